/*
 * Wraps each page in a shared frame with a top toolbar: setContentView(layout, title) inflates the
 * base layout, places the page layout inside its content container, sets the centered title text
 * and makes the back icon finish the page.
 */
package com.alvetia.mylibrary.application;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toolbar;

import com.alvetia.mylibrary.R;

/**
 * 带标题栏的页面基类：setContentView(layout, title) 把页面布局放到标题栏下面。
 * 子类在setContentView之后自己调用setUpView()。
 */
public abstract class BaseActivity extends Activity implements View.OnClickListener {
    protected abstract void setUpView();

    /**
     * @param layoutResID 页面布局
     * @param titleResID  标题文字，0 = 不设置
     */
    public void setContentView(int layoutResID, int titleResID) {
        super.setContentView(R.layout.activity_base);
        FrameLayout content = (FrameLayout) findViewById(R.id.base_content);
        LayoutInflater.from(this).inflate(layoutResID, content, true);
        if (content.findViewById(R.id.toolbar) != null) {// 页面布局自带标题栏时去掉基类的标题栏
            View base = findViewById(R.id.toolbar);
            ((ViewGroup) base.getParent()).removeView(base);
        }
        // Whichever toolbar is left after the removal above is used, so the combined layout must
        // hold a Toolbar with id toolbar and a TextView with id toolbar_title.
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // The toolbar's own title is blanked so only toolbar_title shows text; a titleResID of 0
        // keeps whatever text the layout gives it.
        toolbar.setTitle("");
        TextView toolbar_title = (TextView) findViewById(R.id.toolbar_title);
        if (titleResID != 0) {
            toolbar_title.setText(titleResID);
        }
        toolbar.setNavigationIcon(R.mipmap.ic_toolbar_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Empty by default so subclasses that register themselves as click listeners override it only
     * when they need to.
     */
    @Override
    public void onClick(View v) {
    }
}
