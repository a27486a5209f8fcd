/*
 * Copies seven views from the activity layout into the matching @Bind fields of ShenHeDetailsAct,
 * and clears them again on unbind. bind looks up each id with findRequiredView, so a missing view
 * stops binding with an error naming the field. castView then converts the view to the field's
 * declared type. unbind must reset exactly the fields that bind sets.
 */
package com.ixvotor.shenhe;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ixvotor.R;

public class ShenHeDetailsAct$$ViewBinder<T extends ShenHeDetailsAct> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.titleText, "field 'titleText'");
    target.titleText = finder.castView(view, R.id.titleText, "field 'titleText'");
    view = finder.findRequiredView(source, R.id.titleText4, "field 'titleText4'");
    target.titleText4 = finder.castView(view, R.id.titleText4, "field 'titleText4'");
    view = finder.findRequiredView(source, R.id.rl_zuzhi, "field 'rl_zuzhi'");
    target.rl_zuzhi = finder.castView(view, R.id.rl_zuzhi, "field 'rl_zuzhi'");
    view = finder.findRequiredView(source, R.id.rl_geren, "field 'rl_geren'");
    target.rl_geren = finder.castView(view, R.id.rl_geren, "field 'rl_geren'");
    view = finder.findRequiredView(source, R.id.bt_tuihui_sh, "field 'bt_tuihui_sh'");
    target.bt_tuihui_sh = finder.castView(view, R.id.bt_tuihui_sh, "field 'bt_tuihui_sh'");
    view = finder.findRequiredView(source, R.id.bt_back_sh, "field 'bt_back_sh'");
    target.bt_back_sh = finder.castView(view, R.id.bt_back_sh, "field 'bt_back_sh'");
    view = finder.findRequiredView(source, R.id.bt_next_sh, "field 'bt_next_sh'");
    target.bt_next_sh = finder.castView(view, R.id.bt_next_sh, "field 'bt_next_sh'");
  }

  /**
   * Runs when the binding is released. The target fields are package-visible, which is what lets
   * this class, in the same package, write and clear them.
   */
  @Override public void unbind(T target) {
    target.titleText = null;
    target.titleText4 = null;
    target.rl_zuzhi = null;
    target.rl_geren = null;
    target.bt_tuihui_sh = null;
    target.bt_back_sh = null;
    target.bt_next_sh = null;
  }
}
