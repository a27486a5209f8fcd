/*
 * Copies two buttons from the inflated layout into a JiJuAct's fields and sets them back to null
 * on unbind; findRequiredView fails, naming the quoted field, if either id is missing from the
 * layout.
 */
package com.ixvotor.subsidy;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;

import com.ixvotor.R;

public class JiJuAct$$ViewBinder<T extends JiJuAct> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.bt_upnext, "field 'bt_upnext'");
    target.bt_upnext = finder.castView(view, R.id.bt_upnext, "field 'bt_upnext'");
    view = finder.findRequiredView(source, R.id.bt_submit, "field 'bt_submit'");
    target.bt_submit = finder.castView(view, R.id.bt_submit, "field 'bt_submit'");
  }

  @Override public void unbind(T target) {
    target.bt_upnext = null;
    target.bt_submit = null;
  }
}
