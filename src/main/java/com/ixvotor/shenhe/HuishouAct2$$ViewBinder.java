/*
 * ButterKnife binder for HuishouAct2. bind looks up the required bt_submit view in source and
 * stores it in the target's field. unbind sets that field back to null.
 */
package com.ixvotor.shenhe;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;

import com.ixvotor.R;

public class HuishouAct2$$ViewBinder<T extends HuishouAct2> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.bt_submit, "field 'bt_submit'");
    target.bt_submit = finder.castView(view, R.id.bt_submit, "field 'bt_submit'");
  }

  @Override public void unbind(T target) {
    target.bt_submit = null;
  }
}
