/*
 * Popup with a DatePicker and confirm and cancel buttons, inflated from a layout resource. setDate
 * loads the picker from strings with a one-based month, and confirming converts the picker's
 * zero-based month back before passing year, month and day as strings to OnBirthListener. Either
 * button closes the popup.
 */
package com.alvetia.mylibrary.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.PopupWindow;

import com.alvetia.mylibrary.R;

/**
 * 底部弹出的日期选择（年/月/日），点确定后把选择的日期交给 OnBirthListener（月、日不补零）。
 */
public class ChangeDatePopwindow extends PopupWindow implements View.OnClickListener {
    private DatePicker mDatePicker;
    private OnBirthListener onBirthListener;

    public ChangeDatePopwindow(Context context) {
        super(context);
        // A null parent is passed because the popup has no parent view; setWidth and setHeight
        // below size it instead.
        View view = LayoutInflater.from(context).inflate(R.layout.pop_change_date, null);
        mDatePicker = (DatePicker) view.findViewById(R.id.date_picker);
        Button sure = (Button) view.findViewById(R.id.btn_date_sure);
        Button cancel = (Button) view.findViewById(R.id.btn_date_cancel);
        sure.setOnClickListener(this);
        cancel.setOnClickListener(this);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable plus a background drawable lets the back key and outside touches dismiss the
        // popup.
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
        setAnimationStyle(R.style.ShareAnimationFade);
    }

    /** 设置默认日期，月份从1开始 */
    public void setDate(String year, String month, String day) {
        try {
            // Example: "2000", "3", "5" becomes updateDate(2000, 2, 5). Non-numeric text leaves
            // the current date.
            mDatePicker.updateDate(Integer.parseInt(year), Integer.parseInt(month) - 1, Integer.parseInt(day));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    public void setBirthdayListener(OnBirthListener onBirthListener) {
        this.onBirthListener = onBirthListener;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_date_sure && onBirthListener != null) {
            onBirthListener.onClick(String.valueOf(mDatePicker.getYear()),
                    String.valueOf(mDatePicker.getMonth() + 1),
                    String.valueOf(mDatePicker.getDayOfMonth()));
        }
        // Runs for both buttons, and on confirm even with no listener set.
        dismiss();
    }

    public interface OnBirthListener {
        void onClick(String year, String month, String day);
    }
}
