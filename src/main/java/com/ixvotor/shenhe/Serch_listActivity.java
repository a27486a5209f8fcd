/*
 * Lets a reviewer search application records by keyword, machine type and apply-time order, list
 * the matches and open one for details. Confirming the toolbar edit box, picking a sort option in
 * the popup, or returning from the type chooser each updates keyword, orderby or pinmu and resends
 * the list query through one shared RequestData, whose success callback fills the ListView. A
 * message with what 2 on the handler sends a print request for an apply id instead. The if_dabiao
 * flag records which request was sent last, so success knows how to treat the reply, and a
 * successful print reply triggers a fresh list query. The chosen type comes back through pinmu_id
 * and pinmu_name on the CustomApplication singleton, which this screen clears when it is
 * destroyed.
 */
package com.ixvotor.shenhe;

import com.alvetia.mylibrary.constants.Constant;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvetia.mylibrary.application.CustomApplication;
import com.alvetia.mylibrary.custom.ClearEditText;
import com.alvetia.mylibrary.network.RequestData;
import com.loopj.android.http.RequestParams;
import com.alvetia.mylibrary.preference.PreferenceService;
import com.alvetia.mylibrary.toast.ShowMessage;
import com.alvetia.mylibrary.tools.FastJsonTools;
import com.alvetia.mylibrary.tools.IntentTools;
import com.alvetia.mylibrary.tools.LogTools;
import com.alvetia.mylibrary.tools.UrlSignTools_Sel;
import com.ixvotor.R;
import com.ixvotor.adapter.DanXuanChoiceAct2;
import com.ixvotor.shenhe.adapter.PublicityAdapter;
import com.ixvotor.shenhe.bean.Filter;
import com.ixvotor.shenhe.bean.check_Querylisr_bean;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class Serch_listActivity extends Activity implements RequestData.MyCallBack, View.OnClickListener, Filter.setOnFilterItemClick {
    private ListView rv_RecyclerView = null;
    private PreferenceService mPreference = null;
    private ImageView iv_filter_zn = null;
    private TextView tv_filter_zn = null;
    private final int oneLinear = 3;
    private RequestData mRequestData = null;
    private String url = "";
    private String user_key = "";
    private check_Querylisr_bean regionsResult = null;
    private List<check_Querylisr_bean.Applications> mList = null;
    private PublicityAdapter mAdapter = null;
    private ImageView iv_ifgone = null;
    private TextView tv_gone = null;
    private ImageView iv_serch = null;
    private TextView tv_queryEdit = null;
    public String apply_id = "";
    private int if_dabiao = 0;
    private TextView toolbar_title;
    private TextView toolbar_title2;
    /**
     * Passed to each PublicityAdapter built in success. what 2 carries an apply id String in obj
     * and starts the print request, what 4 switches the toolbar into search-edit mode, and other
     * values are ignored.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // apply_id must be stored before RequestData2 runs, because that method reads the
                // field to build its parameters.
                case 2:
                    apply_id = (String) msg.obj;
                    RequestData2();
                    break;
                // Same visibility state that setUpView sets at start: title and search icon
                // hidden, edit box and query button shown.
                case 4:
                    toolbar_title.setVisibility(View.INVISIBLE);
                    iv_serch.setVisibility(View.INVISIBLE);
                    toolbar_title2.setVisibility(View.VISIBLE);
                    tv_queryEdit.setVisibility(View.VISIBLE);
                    break;

                default:
                    break;
            }
        }
    };
    /**
     * Current query filters. An empty keyword or pinmu is left out of the request, and orderby
     * starts as desc, which matches the second sort option (id 20).
     */
    private String keyword = "";
    private String pinmu = "";
    private String orderby = "desc";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publicity_list2);
        // Registered with the application's activity group; onDestroy removes it again.
        CustomApplication.getInstance().addGroupActivity(this);

        setUpView();
        // When launched with if_intent ok, the type label and pinmu come from the bean and bean_id
        // extras. No query is sent here, so the list stays empty until the user searches or
        // changes a filter.
        Intent intent = getIntent();
        String if_intent =  intent.getStringExtra("if_intent");
        if ("ok".equals(if_intent)){
            String str_object =  intent.getStringExtra("bean");
            typeText.setText(str_object);
            pinmu ="" +intent.getStringExtra("bean_id");

        }


    }

    /**
     * Sends the print request for apply_id. Setting if_dabiao to 1 first tells success to treat
     * the reply as a print result: toast its message and reload the list. The "" prefix lets the
     * emptiness checks run on null fields without throwing.
     */
    private void RequestData2() {
        if_dabiao = 1;
        if (mRequestData == null) {
            mRequestData = new RequestData(Serch_listActivity.this);
        }
        Map<String, String> map = new HashMap<String, String>();
        if (!"".equals("" + user_key)) {
            map.put("user_key", "" + user_key);
        }
        if (!"".equals("" + apply_id)) {
            map.put("apply_id", "" + apply_id);
        }
        try {
            RequestParams params = UrlSignTools_Sel.getSignature(map);
            url = Constant.baseUrl + "check/print.do";
            mRequestData.getData(url, params);
        } catch (IOException e) {
            LogTools.e("===>check/print.do = " + e);
        }
    }

    /**
     * Sends the list query with the current keyword, pinmu and orderby, and resets if_dabiao to 0
     * so success fills the ListView. Each trigger changes one filter and then calls this, so
     * earlier filters stay in effect. For example, choosing ascending after searching abc sends
     * keyword=abc and orderby=asc.
     */
    private void RequestData() {
        if_dabiao = 0;
        if (mRequestData == null) {
            mRequestData = new RequestData(Serch_listActivity.this);
        }
        Map<String, String> map = new HashMap<String, String>();
        map.put("areaCode", "980201000000");
        if (!"".equals("" + user_key)) {
            map.put("user_key", "" + user_key);
        }
        if (!"".equals("" + keyword)) {
            map.put("keyword", "" + keyword);
        }
        if (!"".equals("" + pinmu)) {
            map.put("pinmu", "" + pinmu);
        }
        if (!"".equals("" + orderby)) {
            map.put("orderby", "" + orderby);
        }
        try {
            // If signing throws IOException, no request is sent and only a log line is written, so
            // the list keeps its previous contents.
            RequestParams params = UrlSignTools_Sel.getSignature(map);
            url = Constant.baseUrl + "apply/checkquery.do";
            // the signed params carry the user_key, so they are not logged
            LogTools.e("===>apply/checkquery.do");
            LogTools.e("===>apply/checkquery.do = " + "keyword====" + keyword + "-----" + "pinmu=====" + pinmu + "-----" + "orderby=====" + orderby);
            mRequestData.getData(url, params);
        } catch (IOException e) {
            LogTools.e("===>apply/checkquery.do = " + e);
        }
    }

    /**
     * 请求成功的回调
     */
    @Override
    public void success(String json) {
        // One callback serves both requests, so the branch depends on if_dabiao as set by the last
        // request sent. A null parse result, or any code other than 100000 or 111111, leaves the
        // screen unchanged.
        regionsResult = FastJsonTools.getBean(json, check_Querylisr_bean.class);

        if (null != regionsResult) {
            switch (regionsResult.getCode()) {
                // For a list query this shows the empty-state image and text; for a print request
                // only the message toast appears.
                case 100000:
                    if (if_dabiao == 0) {
                        iv_ifgone.setVisibility(View.VISIBLE);
                        tv_gone.setVisibility(View.VISIBLE);
                    }
                    ShowMessage.showToast(Serch_listActivity.this, regionsResult.getMsg());
                    break;
                case 111111:
                    if (if_dabiao == 0) {
                        // Both branches build a new adapter, so an empty result also clears rows
                        // left from the previous search; only the empty-state views differ. Each
                        // adapter receives the handler defined above.
                        mList = regionsResult.getApplications();
                        if (mList != null && mList.size() != 0 && !"".equals(mList)) {
                            iv_ifgone.setVisibility(View.GONE);
                            tv_gone.setVisibility(View.GONE);
                            mAdapter = new PublicityAdapter(Serch_listActivity.this, mList, handler);
                            mAdapter.if_Dabiao("1");
                            mAdapter.if_Shenhe("yes");
                            rv_RecyclerView.setAdapter(mAdapter);
                        } else {
                            mAdapter = new PublicityAdapter(Serch_listActivity.this, mList, handler);
                            mAdapter.if_Dabiao("1");
                            mAdapter.if_Shenhe("yes");
                            rv_RecyclerView.setAdapter(mAdapter);
                            iv_ifgone.setVisibility(View.VISIBLE);
                            tv_gone.setVisibility(View.VISIBLE);
                        }

                    }

                    // After a print request succeeds, the list is fetched again. RequestData sets
                    // if_dabiao back to 0, so that second reply fills the list.
                    if (if_dabiao == 1 || if_dabiao == 2) {
                        ShowMessage.showToast(Serch_listActivity.this, regionsResult.getMsg());
                        RequestData();
                    }

                    break;

                default:
                    break;
            }
        }
    }

    private TextView typeText;

    private List<Map<String, Object>> mZnList = null;
    private Map<String, Object> mZnMap = null;
    private RelativeLayout mFilterZn;
    private RelativeLayout mFilterType = null;
    private ImageView iv_filter_type = null;
    /**
     * Builds the sort options, reads the login key, binds views and listeners, and schedules the
     * keyboard to appear. It must run after setContentView, since every findViewById here looks in
     * that layout, and before onCreate writes to typeText.
     */
    protected void setUpView() {
        mZnList = new ArrayList<Map<String, Object>>();
        mZnMap = new HashMap<String, Object>();
        // The ids 10 and 20 are the values onFilterItemClick maps to asc and desc; the names are
        // the labels shown in the popup.
        mZnMap.put("id", 10);
        mZnMap.put("name", "申请时间正序");
        mZnList.add(mZnMap);
        mZnMap = new HashMap<String, Object>();
        mZnMap.put("id", 20);
        mZnMap.put("name", "申请时间倒序");
        mZnList.add(mZnMap);


        mPreference = new PreferenceService(Serch_listActivity.this);
        mPreference.open("login_message");
        // user_key comes from the login_message preferences. When it is absent it stays empty and
        // both requests omit it.
        user_key = mPreference.getString("user_key", "");
        rv_RecyclerView = (ListView) findViewById(R.id.rv_RecyclerView);
        rv_RecyclerView.setDivider(null);
        findViewById(R.id.filterLinear).setVisibility(View.GONE);
        iv_ifgone = (ImageView) findViewById(R.id.iv_ifgone);
        tv_gone = (TextView) findViewById(R.id.tv_gone);
        // 筛选指南
        iv_filter_zn = (ImageView) findViewById(R.id.znImage);
        tv_filter_zn = (TextView) findViewById(R.id.znText);
        // 顶部
        iv_back = (RelativeLayout) findViewById(R.id.iv_back);
        iv_serch = (ImageView) findViewById(R.id.iv_serch);
        toolbar_title = (TextView) findViewById(R.id.toolbar_title);
        toolbar_title2 = (ClearEditText) findViewById(R.id.toolbar_title2);
        tv_queryEdit = (TextView) findViewById(R.id.tv_queryEdit);

        typeText = (TextView) findViewById(R.id.typeText);


        mFilterZn = (RelativeLayout) findViewById(R.id.ll_zn);
        mFilterType = (RelativeLayout) findViewById(R.id.ll_type);

        iv_filter_type = (ImageView) findViewById(R.id.typeImage);
        // 初始化
        toolbar_title.setVisibility(View.INVISIBLE);
        iv_serch.setVisibility(View.INVISIBLE);
        toolbar_title2.setVisibility(View.VISIBLE);
        tv_queryEdit.setVisibility(View.VISIBLE);

        // The soft keyboard is requested after about one second on the Timer's own thread, and the
        // timer cancels itself after that single run.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                InputMethodManager inputManager =
                        (InputMethodManager) toolbar_title2.getContext().getSystemService(Activity.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(toolbar_title2, 0);
                timer.cancel();
            }

        }, 998L);
        // Any editor action, such as the IME search key, reads the box into keyword and runs the
        // query. It returns true only for an Enter key event, so an IME action with a null event
        // still returns false.
        toolbar_title2.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                keyword = toolbar_title2.getText().toString();
                RequestData();
                hideKeyboard();
                return event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER;
            }
        });
        rv_RecyclerView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes mList, the list handed to the current adapter. The if_gs value
                // sh is written and committed to preferences before ShenHeDetailsAct opens with
                // that row's application_id.
                Bundle bundle = new Bundle();
                mPreference.putString("if_gs", "sh");
                mPreference.commit();
                bundle.putString("application_id", "" + mList.get(position).getApplication_id());
                IntentTools.getInstance().openActivity(Serch_listActivity.this, ShenHeDetailsAct.class, bundle);
            }
        });

        iv_back.setOnClickListener(this);
        iv_serch.setOnClickListener(this);
        tv_queryEdit.setOnClickListener(this);
        mFilterZn.setOnClickListener(this);

        iv_filter_type.setOnClickListener(this);

        mFilterType.setOnClickListener(this);

    }


    RelativeLayout iv_back = null;

    /**
     * Handles back (hide the keyboard and close), the query button (same as the editor action),
     * the sort popup and the type chooser; any other view falls to default.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:

                hideKeyboard();
                finish();
                break;
            case R.id.tv_queryEdit:
                keyword = toolbar_title2.getText().toString();
                RequestData();
                hideKeyboard();
                break;
            case R.id.ll_zn:

                // Passing this activity, which implements the filter's item-click interface, lets
                // the chosen option come back to onFilterItemClick; the arrow icon is then
                // changed.
                Filter.getInstance().getSingleFilter(Serch_listActivity.this, mZnList, true, iv_filter_zn, tv_filter_zn);
                Filter.getInstance().showSinglePop(mFilterZn);
                setHeadImage(iv_filter_zn, R.mipmap.dd_xxk_xzxl);
                break;

            case R.id.ll_type:
                // Request code 3 ties the result to the check in onActivityResult. The chooser's
                // selection is read there from CustomApplication, not from the returned Intent.
                intent = new Intent(Serch_listActivity.this, DanXuanChoiceAct2.class);
                intent.putExtra("jiju_type", "big_type");
                intent.putExtra("type", "type");

                startActivityForResult(intent, 3);
                break;


            default:
                break;
        }
    }

    private Intent intent = null;

    private void setHeadImage(ImageView imageView, int image) {
        imageView.setBackgroundResource(image);
    }

    @Override
    public void onFilterItemClick(String name, int id, int countSelectType) {
        // Maps the sort ids built in setUpView: 10 sends orderby=asc and 20 sends desc. Any other
        // id is ignored without a request.
        switch (id) {
            case 10:
                orderby = "asc";
                RequestData();
                break;
            case 20:
                orderby = "desc";
                RequestData();
                break;
            default:
                break;
        }
    }

     private final int fourLinear = 2;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        CustomApplication.getInstance().remove(this);
        CustomApplication.getInstance().pinmu_id = "";
        CustomApplication.getInstance().pinmu_name = "";
    }

    /**
     * Page start and session resume are reported to the analytics library, and onPause reports the
     * matching end, so the two must stay paired.
     */
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("SplashScreen"); // 统计页面
        MobclickAgent.onResume(this); // 统计时长
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("SplashScreen");
        MobclickAgent.onPause(this);
    }


    /**
     * 隐藏软件盘
     */
    private void hideKeyboard() {
        // 隐藏软件盘
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the decor view's window token, so the keyboard is hidden whichever view holds
        // focus.
        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
    }

    /**
     * A cancelled type chooser (code 3 without RESULT_OK) returns at once. Any other result reads
     * pinmu and its name from CustomApplication. A non-empty name is shown in green and the list
     * is reloaded, while an empty or null name restores the default label without a request.
     * RESULT_OK with request code 2 also sets keyword from the bean extra and queries again, so
     * that case can send two requests.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 3 && resultCode != Activity.RESULT_OK) { // 机具类型没有选择
            return;
        }
        LogTools.e("===>RESULT_OK = yes");

        pinmu = CustomApplication.getInstance().pinmu_id;
        String str_object = CustomApplication.getInstance().pinmu_name;
        // A null name passes the first test because "".equals(null) is false, and the null check
        // then stops it.
        if (!"".equals(str_object) && str_object != null) {
            typeText.setText(str_object);
            typeText.setTextColor(0xFF01AE66);
            RequestData();

        } else {
            typeText.setText("机具类型");
            typeText.setTextColor(0xFF333333);
        }

        if (Activity.RESULT_OK == resultCode) {

            switch (requestCode) {
                case 2:
                    if (data != null) {
                        try {
                            keyword = data.getExtras().getString("bean");
                            RequestData();
                        } catch (Exception e) {
                            ShowMessage.showToast(getApplication(), "程序异常");
                        }
                    }
                    break;


                default:
                    break;
            }
        }

    }

    /**
     * Back hides the keyboard and finishes the activity before the default handling runs; other
     * keys go straight to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            hideKeyboard();
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
}
