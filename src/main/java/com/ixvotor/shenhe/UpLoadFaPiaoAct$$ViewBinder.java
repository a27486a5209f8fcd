/*
 * Binds the activity's bt_back field to the view with id R.id.bt_back, failing if that view is
 * absent, and sets the field back to null on unbind.
 */
package com.ixvotor.shenhe;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;

import com.ixvotor.R;

public class UpLoadFaPiaoAct$$ViewBinder<T extends com.ixvotor.shenhe.UpLoadFaPiaoAct> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.bt_back, "field 'bt_back'");
    target.bt_back = finder.castView(view, R.id.bt_back, "field 'bt_back'");
  }

  @Override
  public void unbind(T target) {
    target.bt_back = null;
  }
}
