/*
 * Looks up the required view bt_submit through the ButterKnife finder and casts it into the
 * target's bt_submit field; unbind sets that field back to null.
 */
package com.ixvotor.subsidy;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;

import com.ixvotor.R;

public class HuishouAct$$ViewBinder<T extends HuishouAct> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.bt_submit, "field 'bt_submit'");
    target.bt_submit = finder.castView(view, R.id.bt_submit, "field 'bt_submit'");
  }

  @Override
  public void unbind(T target) {
    target.bt_submit = null;
  }
}
