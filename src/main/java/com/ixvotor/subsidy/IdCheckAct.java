/*
 * Shows the result of an identity check in which the data the user entered differs from the data
 * obtained from the ID card. setUpView reads the entered and obtained values from the intent
 * extras and fills an original/new pair of rows for name, gender, ID number and address. It then
 * makes each category visible only where the two strings differ. An int extra "flag" picks the
 * mode: 1 limits the check to the address, while 0 reads and compares all four. A button just
 * closes the screen.
 */
package com.ixvotor.subsidy;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alvetia.mylibrary.application.BaseActivity;
import com.ixvotor.R;

/**
 * Description : 身份验证返回结果提示
 */
public class IdCheckAct extends BaseActivity {

    /**
     * These fields are filled by ButterKnife.bind in onCreate through the generated binder, so
     * they are null until then.
     */
    @Bind(R.id.tv_result)
    TextView tv_result;
    @Bind(R.id.ll_name)
    LinearLayout ll_name;
    @Bind(R.id.ll_gender)
    LinearLayout ll_gender;
    @Bind(R.id.ll_id_number)
    LinearLayout ll_id_number;
    @Bind(R.id.ll_address)
    LinearLayout ll_address;
    @Bind(R.id.ll_before_name)
    LinearLayout ll_before_name;
    @Bind(R.id.ll_true_name)
    LinearLayout ll_true_nume;
    @Bind(R.id.ll_before_gender)
    LinearLayout ll_before_gender;
    @Bind(R.id.ll_true_gender)
    LinearLayout ll_true_gender;
    @Bind(R.id.ll_before_id_number)
    LinearLayout ll_before_id_number;
    @Bind(R.id.ll_true_id_number)
    LinearLayout ll_true_id_number;
    @Bind(R.id.ll_before_address)
    LinearLayout ll_before_address;
    @Bind(R.id.ll_true_address)
    LinearLayout ll_true_address;
    @Bind(R.id.btn_konw)
    Button btn_know;
    /**
     * Every value starts as an empty string, so the equals comparisons in setUpView never run on
     * null, even when extras are absent.
     */
    private String name = "", true_name = "", gender = "", true_gender = "";
    private String id_number = "", true_id_number = "", address = "", true_address = "";
    /**
     * Any flag other than 1 takes the full comparison branch, but only 0 loads the non-address
     * values. With flag 2, for example, name and true_name both stay "" and compare equal, so only
     * the address row can appear.
     */
    private int flag = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_id_check, R.string.title_id_check);
        // This must come before setUpView, which dereferences the bound views.
        ButterKnife.bind(this);
        setUpView();
    }

    @Override
    protected void setUpView() {
        try {
            // If the intent has no extras, bundle is null and getInt throws. The catch then leaves
            // flag at 0 and every string empty, so all pairs compare equal and no category row is
            // made visible.
            Bundle bundle = getIntent().getExtras();
            flag = bundle.getInt("flag");
            if (flag == 0) {
                // The two-argument getString returns the default for a missing key, which keeps
                // these fields non-null.
                name = bundle.getString("name", "");
                true_name = bundle.getString("true_name", "");
                gender = bundle.getString("gender", "");
                true_gender = bundle.getString("true_gender", "");
                id_number = bundle.getString("id_number", "");
                true_id_number = bundle.getString("true_id_number", "");
            }
            address = bundle.getString("address", "");
            true_address = bundle.getString("true_address", "");
        } catch (NullPointerException e) {
        }

        btn_know.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // All four pairs are filled even in address-only mode, where the non-address rows receive
        // empty strings. Original values take one colour resource and new values the other.
        findLinear(ll_before_name, "原数据", name, getResources().getColor(R.color.c333333));
        findLinear(ll_true_nume, "新数据", true_name, getResources().getColor(R.color.c01ae66));
        findLinear(ll_before_gender, "原数据", gender, getResources().getColor(R.color.c333333));
        findLinear(ll_true_gender, "新数据", true_gender, getResources().getColor(R.color.c01ae66));
        findLinear(ll_before_id_number, "原数据", id_number, getResources().getColor(R.color.c333333));
        findLinear(ll_true_id_number, "新数据", true_id_number, getResources().getColor(R.color.c01ae66));
        findLinear(ll_before_address, "原数据", address, getResources().getColor(R.color.c333333));
        findLinear(ll_true_address, "新数据", true_address, getResources().getColor(R.color.c01ae66));

        // The same mismatch message is shown whichever fields differ.
        tv_result.setText("获取到的身份证信息与用户填写的不一致，请认真核对");

        // This code only ever sets rows VISIBLE; their starting visibility comes from the layout.
        // Example: with flag 0, name "A" against "A" and address "X" against "Y", only ll_address
        // is made visible.
        if (flag == 1) {
            //flag 为 1 时只比对地址
            if (!address.equals(true_address)) {
                ll_address.setVisibility(View.VISIBLE);
            }
        } else {
            if (!name.equals(true_name)) {
                ll_name.setVisibility(View.VISIBLE);
            }

            if (!gender.equals(true_gender)) {
                ll_gender.setVisibility(View.VISIBLE);
            }
            if (!id_number.equals(true_id_number)) {
                ll_id_number.setVisibility(View.VISIBLE);
            }
            if (!address.equals(true_address)) {
                ll_address.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 在指定布局中显示标题和内容，并设置内容颜色
     */
    public TextView findLinear(LinearLayout ll, String title, String content, int color) {
        // The search runs within the given row, so the shared child ids tv_title and tv_content
        // resolve to that row's own views. setUpView ignores the returned content view.
        TextView tv_title = (TextView) ll.findViewById(R.id.tv_title);
        tv_title.setText(title);
        TextView tv_content = (TextView) ll.findViewById(R.id.tv_content);
        tv_content.setText(content);
        tv_content.setTextColor(color);
        return tv_content;
    }
}
