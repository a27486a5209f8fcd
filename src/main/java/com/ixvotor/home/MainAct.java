/*
 * Hosts three tab fragments in main_container and creates each one only the first time it is
 * shown, so each switch is a single show/hide transaction. At setup the user_key from the
 * login_message preferences is copied into mUserKey. onResume compares the stored value with it
 * again. A mismatch, or a confirmed logout through sure, removes every fragment and recreates only
 * the current tab so that it loads for the new login. Tags let the fragments be found again after
 * the activity is recreated. Back must be pressed twice within two seconds to exit.
 */
package com.ixvotor.home;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentActivity;

import cn.jpush.android.api.JPushInterface;

import com.alvetia.mylibrary.application.CustomApplication;
import com.alvetia.mylibrary.custom.CustomDialog;
import com.alvetia.mylibrary.preference.PreferenceService;
import com.alvetia.mylibrary.toast.ShowMessage;
import com.ixvotor.R;
import com.umeng.analytics.MobclickAgent;

/**
 * 主界面：首页、人员审核、我的 三个标签页
 */
public class MainAct extends FragmentActivity implements View.OnClickListener, CustomDialog.MyDialog {
    /** 三个标签页的tag */
    private static final String[] TAGS = {"home", "people", "personal"};
    /** 首页、人员审核、我的 */
    private Fragment[] mFragments = new Fragment[3];
    /**
     * Tab views, indexed the same as TAGS and mFragments; the selected state marks the current
     * tab.
     */
    private TextView[] mTabs = new TextView[3];
    /** 当前标签页 */
    private int mIndex = 0;
    /**
     * Opened on login_message in setUpView, so onResume can read user_key before any rebuild.
     */
    private PreferenceService mPreference = null;
    /** 页面建立时的登录（user_key） */
    private String mUserKey = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        CustomApplication.getInstance().addGroupActivity(this);
        setUpView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // JPush resume and pause calls are paired with the activity lifecycle.
        JPushInterface.onResume(this);
        // 在别处重新登录后，各页面按新的登录重新加载；旧页面在恢复（发出请求）之前就移除
        if (!mPreference.getString("user_key", "").equals(mUserKey)) {
            // Rebuilds only when the key changed, so on the first resume after onCreate nothing
            // happens because both values match.
            rebuildTabs();
            // Runs the queued remove and add at once, so old fragments are gone before they would
            // resume with the old login.
            getSupportFragmentManager().executePendingTransactions();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        JPushInterface.onPause(this);
    }

    private void setUpView() {
        mPreference = new PreferenceService(this);
        mPreference.open("login_message");
        mUserKey = mPreference.getString("user_key", "");
        mTabs[0] = (TextView) findViewById(R.id.tab_home);
        mTabs[1] = (TextView) findViewById(R.id.tab_people);
        mTabs[2] = (TextView) findViewById(R.id.tab_personal);
        FragmentManager fm = getSupportFragmentManager();
        for (int i = 0; i < 3; i++) {
            mTabs[i].setOnClickListener(this);
            // 界面重建时取回已有的页面
            mFragments[i] = fm.findFragmentByTag(TAGS[i]);
        }
        // 从推送通知进入时打开人员审核
        if ("true".equals(getIntent().getStringExtra("people"))) {
            // The intent extra is compared as the string true; if it is missing or has any other
            // value, the home tab opens.
            showTab(1);
        } else {
            showTab(0);
        }
    }

    /**
     * 显示第index个标签页，其余隐藏
     */
    private void showTab(int index) {
        // Saved first so that rebuildTabs can reopen the same tab later.
        mIndex = index;
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < 3; i++) {
            if (i == index) {
                if (mFragments[i] == null) {
                    if (i == 0) {
                        mFragments[i] = new HomeFragment();
                    } else if (i == 1) {
                        mFragments[i] = new MessageFragment();
                    } else {
                        mFragments[i] = new PersonalFragment();
                    }
                    // Added with its tag so that setUpView can find it after recreation; for
                    // example, showTab(1) the first time adds a MessageFragment tagged people and
                    // hides home if it exists.
                    ft.add(R.id.main_container, mFragments[i], TAGS[i]);
                } else {
                    ft.show(mFragments[i]);
                }
            } else if (mFragments[i] != null) {
                ft.hide(mFragments[i]);
            }
            mTabs[i].setSelected(i == index);
        }
        ft.commit();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tab_home) {
            showTab(0);
        } else if (v.getId() == R.id.tab_people) {
            showTab(1);
        } else if (v.getId() == R.id.tab_personal) {
            showTab(2);
        }
    }

    /**
     * 退出登录确认
     */
    @Override
    public void sure() {
        mPreference.open("login_message");
        mPreference.putString("user_key", "");
        mPreference.putInt("state", 0);
        mPreference.putString("role_id", "");
        mPreference.putString("sheng", "");
        mPreference.putString("shi", "");
        mPreference.commit();
        // An empty alias clears the push alias for this device.
        JPushInterface.setAlias(this, "", null);
        rebuildTabs();
    }

    /**
     * 页面重建：我的 显示未登录，其余页面再打开时按当前登录重新加载
     */
    private void rebuildTabs() {
        // Updated before the rebuild so that the next onResume sees matching keys and does not
        // rebuild again.
        mUserKey = mPreference.getString("user_key", "");
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < 3; i++) {
            if (mFragments[i] != null) {
                ft.remove(mFragments[i]);
                mFragments[i] = null;
            }
        }
        // Removal is committed first; showTab then commits a second transaction that adds a fresh
        // fragment for mIndex, and the other tabs are recreated only when opened.
        ft.commit();
        showTab(mIndex);
    }

    /**
     * Dismissing the logout confirmation leaves the login state unchanged.
     */
    @Override
    public void cancel() {
    }

    /** 两次退出的时间差 */
    private long exitTime = 0;

    /**
     * 重写返回键时间
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Example: the first press at 10000 ms with exitTime 0 gives a difference of 10000,
            // which is over 2000, so a toast is shown; a second press at 11500 gives 1500, so the
            // app exits.
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                ShowMessage.showToast(this, "再按一次返回键退出应用");
                exitTime = System.currentTimeMillis();
            } else {
                MobclickAgent.onKillProcess(this);
                CustomApplication.getInstance().exitGroup();
                finish();
            }
            // Consumes the back key in both branches, so the default finish never runs here.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the registration in onCreate, so the application's activity group no longer holds
        // this activity.
        CustomApplication.getInstance().remove(this);
    }
}
