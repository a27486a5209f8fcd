/*
 * Binds the fourteen views of IdCheckAct's layout into the activity's fields and releases them
 * again. bind looks up each view by its resource id in the given source, checks its type and
 * stores it in the matching field. unbind clears the same fields to null. bind has to run before
 * the activity touches any of these fields, and unbind reverses it field for field.
 */
package com.ixvotor.subsidy;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ixvotor.R;

public class IdCheckAct$$ViewBinder<T extends com.ixvotor.subsidy.IdCheckAct> implements ButterKnife.ViewBinder<T> {
  /**
   * Each required lookup fails with an exception if the layout lacks the id, and castView fails
   * the same way if the view is not of the field's type. Both messages use the description string,
   * so a layout change shows up at bind time, naming the field, rather than as a later null.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_result, "field 'tv_result'");
    target.tv_result = (TextView) finder.castView(view, R.id.tv_result, "field 'tv_result'");
    view = finder.findRequiredView(source, R.id.ll_name, "field 'll_name'");
    target.ll_name = (LinearLayout) finder.castView(view, R.id.ll_name, "field 'll_name'");
    view = finder.findRequiredView(source, R.id.ll_gender, "field 'll_gender'");
    target.ll_gender = (LinearLayout) finder.castView(view, R.id.ll_gender, "field 'll_gender'");
    view = finder.findRequiredView(source, R.id.ll_id_number, "field 'll_id_number'");
    target.ll_id_number = (LinearLayout) finder.castView(view, R.id.ll_id_number, "field 'll_id_number'");
    view = finder.findRequiredView(source, R.id.ll_address, "field 'll_address'");
    target.ll_address = (LinearLayout) finder.castView(view, R.id.ll_address, "field 'll_address'");
    view = finder.findRequiredView(source, R.id.ll_before_name, "field 'll_before_name'");
    target.ll_before_name = (LinearLayout) finder.castView(view, R.id.ll_before_name, "field 'll_before_name'");
    // The resource id and the field name differ here. The description string follows the field, so
    // an error message points at ll_true_nume.
    view = finder.findRequiredView(source, R.id.ll_true_name, "field 'll_true_nume'");
    target.ll_true_nume = (LinearLayout) finder.castView(view, R.id.ll_true_name, "field 'll_true_nume'");
    view = finder.findRequiredView(source, R.id.ll_before_gender, "field 'll_before_gender'");
    target.ll_before_gender = (LinearLayout) finder.castView(view, R.id.ll_before_gender, "field 'll_before_gender'");
    view = finder.findRequiredView(source, R.id.ll_true_gender, "field 'll_true_gender'");
    target.ll_true_gender = (LinearLayout) finder.castView(view, R.id.ll_true_gender, "field 'll_true_gender'");
    view = finder.findRequiredView(source, R.id.ll_before_id_number, "field 'll_before_id_number'");
    target.ll_before_id_number = (LinearLayout) finder.castView(view, R.id.ll_before_id_number, "field 'll_before_id_number'");
    view = finder.findRequiredView(source, R.id.ll_true_id_number, "field 'll_true_id_number'");
    target.ll_true_id_number = (LinearLayout) finder.castView(view, R.id.ll_true_id_number, "field 'll_true_id_number'");
    view = finder.findRequiredView(source, R.id.ll_before_address, "field 'll_before_address'");
    target.ll_before_address = (LinearLayout) finder.castView(view, R.id.ll_before_address, "field 'll_before_address'");
    view = finder.findRequiredView(source, R.id.ll_true_address, "field 'll_true_address'");
    target.ll_true_address = (LinearLayout) finder.castView(view, R.id.ll_true_address, "field 'll_true_address'");
    // Same pattern: the id is btn_konw while the field and its description use btn_know.
    view = finder.findRequiredView(source, R.id.btn_konw, "field 'btn_know'");
    target.btn_know = (Button) finder.castView(view, R.id.btn_konw, "field 'btn_know'");
  }

  /**
   * Nulling every field drops the activity's references to its views, so this list must cover
   * exactly the fields that bind sets.
   */
  @Override public void unbind(T target) {
    target.tv_result = null;
    target.ll_name = null;
    target.ll_gender = null;
    target.ll_id_number = null;
    target.ll_address = null;
    target.ll_before_name = null;
    target.ll_true_nume = null;
    target.ll_before_gender = null;
    target.ll_true_gender = null;
    target.ll_before_id_number = null;
    target.ll_true_id_number = null;
    target.ll_before_address = null;
    target.ll_true_address = null;
    target.btn_know = null;
  }
}
