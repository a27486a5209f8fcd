/*
 * Single-field edit screen: the caller passes the item name in the "type" extra, which becomes the
 * toolbar title and the prompt text. The caller gets the typed text back under the "str" extra
 * with RESULT_OK. The hardware back key closes the screen even when the field is empty, and then
 * sets no result. The toolbar arrow refuses to close until something is typed. onCreate registers
 * the activity with CustomApplication's group list, and onDestroy removes it.
 */
package com.ixvotor.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alvetia.mylibrary.application.CustomApplication;
import com.alvetia.mylibrary.toast.ShowMessage;
import com.ixvotor.R;

/**
 * 资料项编辑
 */
public class MyData_Edit extends Activity {
    /**
     * ToolBar
     */
    protected Toolbar toolbar;
    /**
     * toolbar标题
     */
    protected TextView toolbar_title;
    /**
     * 编辑项类型，同时用作标题
     */
    private String type = "";

    private EditText rightResultText = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit);
        // Pairs with the remove call in onDestroy, so the application-level list only holds live
        // instances.
        CustomApplication.getInstance().addGroupActivity(this);
        setUpView();
    }

    protected void setUpView() {
        try {
            // A missing extra makes getStringExtra return null rather than throw, so type can end
            // up null here.
            type = getIntent().getStringExtra("type");
        } catch (NullPointerException e) {
        }
        rightResultText = (EditText) findViewById(R.id.rightResultText);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("");
        toolbar_title = (TextView) findViewById(R.id.toolbar_title);
        // The edited item's name doubles as the title, because the toolbar's own title was blanked
        // on the line above.
        toolbar_title.setText(type);
        toolbar.setNavigationIcon(R.mipmap.ic_toolbar_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });
    }

    /**
     * 点击返回键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // The back key always closes the screen: with empty text it finishes with no
                // result set; otherwise it returns the text as "str" with RESULT_OK.
                String str = rightResultText.getText().toString();
                if ("".equals(str) && str.length() == 0) {
                   finish();
                } else {
                    Intent it = new Intent();
                    it.putExtra("str", str);
                    setResult(RESULT_OK, it);
                    finish();
                }
                break;
        }
        // The key event is still passed to Activity's default handling after the branch above has
        // already called finish.
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 返回
     */
    private void back() {
        // Unlike the back key, the toolbar arrow refuses to leave while the field is empty and
        // prompts for the field named by type.
        String str = rightResultText.getText().toString();
        if ("".equals(str) || str.length() == 0) {
            ShowMessage.showToast(getApplication(), "请填写" + type);
        } else {
            // Uses the same "str" key as the back-key path, so the caller reads one extra
            // whichever way the screen closed.
            Intent it = new Intent();
            it.putExtra("str", str);
            setResult(RESULT_OK, it);
            finish();
        }
    }

    /**
     * 摧毁
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the registration made in onCreate.
        CustomApplication.getInstance().remove(this);
    }
}
