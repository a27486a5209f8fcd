/*
 * Shows a paged list of auditors under review and lets the user reject, pass, disable, enable or
 * delete one, all through signed requests to the server. onActivityCreated builds the views and
 * fetches page one. Pull-to-refresh and load-more set page and isMore before calling
 * requestServiceData. Row actions arrive at the handler, which records the action code and target
 * key and calls requestAction. Both request kinds share one RequestData whose callback is success,
 * which tells them apart only by if_request; a successful action resets to page one and fetches
 * the list again.
 */
package com.ixvotor.home;

import com.alvetia.mylibrary.constants.Constant;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import android.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvetia.mylibrary.network.RequestData;
import com.loopj.android.http.RequestParams;
import com.alvetia.mylibrary.preference.PreferenceService;
import com.alvetia.mylibrary.recyclerview.MyItemClickListener;
import com.alvetia.mylibrary.recyclerview.PullLoadMoreRecyclerView;
import com.alvetia.mylibrary.toast.ShowMessage;
import com.alvetia.mylibrary.tools.FastJsonTools;
import com.alvetia.mylibrary.tools.LogTools;
import com.alvetia.mylibrary.tools.UrlSignTools;
import com.ixvotor.R;
import com.ixvotor.home.adapter.MessageFragmentAdapter;
import com.ixvotor.home.adapter.MessageFragmentbean;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MessageFragment extends Fragment implements View.OnClickListener, MyItemClickListener, RequestData.MyCallBack, PullLoadMoreRecyclerView.PullLoadMoreListener {

    private View view = null;

    private PreferenceService mPreference = null;

    private PullLoadMoreRecyclerView recyclerview = null;

    private RequestData mRequestData = null;
    private RequestParams mParams = null;

    private String user_key = "";// 用户验证码
    /**
     * One-based page sent to the server. onLoadMore raises it before requesting, and success
     * lowers it again when a load-more finds nothing, so it stays on the last page actually shown.
     */
    private int page = 1;
    /**
     * Number of rows asked for per request.
     */
    private int limit = 5;
    /**
     * True while the latest list request is a load-more and false for a refresh. It decides
     * whether an empty reply shows the empty-state views or only a toast, and which adapter method
     * receives the rows.
     */
    private boolean isMore = false;

    private MessageFragmentbean mResult = null;
    /**
     * Holds only the rows of the latest reply, not the whole list; initListData hands it to the
     * adapter.
     */
    private ArrayList<MessageFragmentbean.Auditors> mList = null;
    private MessageFragmentAdapter mAdapter = null;

    private ImageView iv_ifgone = null;
    private TextView tv_gone = null;

    /**
     * Kind of the last request started: 0 to 4 for the five row actions and 5 for the list fetch.
     * success reads it to decide how to parse a reply. The starting value matches none of these.
     */
    private int if_request = 6;
    /**
     * Target of the next action, taken from the latest handler message.
     */
    private String object_user_key = "";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("MainScreen"); //统计页面，"MainScreen"为页面名称，可自定义
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MainScreen");
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();// 初始化部件
        // initView must run first, because it loads user_key and sets up recyclerview, which the
        // request and its reply use.
        requestServiceData();// 请求服务器端获取数据
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_publish_list, container, false);
        return view;
    }

    private void initView() {

        iv_ifgone = (ImageView) view.findViewById(R.id.iv_ifgone);
        tv_gone = (TextView) view.findViewById(R.id.tv_gone);

        mList = new ArrayList<>();

        Toolbar toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        toolbar.setTitle("");
        TextView title = (TextView) view.findViewById(R.id.toolbar_title);
        title.setText("人员审核");


        // 首先要打开一个表格，（打开这个表格之后，才能对存储的数据进行读写工作）
        mPreference = new PreferenceService(getActivity());
        // The table must be opened before reading. user_key is read once here, and every later
        // request reuses it.
        mPreference.open("login_message");
        user_key = mPreference.getString("user_key", ""); // 用户验证码

        recyclerview = (PullLoadMoreRecyclerView) view.findViewById(R.id.recyclerview);
        // Shows the loading indicator while the first page loads; complete() ends it when any list
        // reply arrives.
        recyclerview.setRefreshing(true);
        recyclerview.setPullRefreshEnable(true);
        recyclerview.setFooterViewBackgroundColor(R.color.transparent);
        recyclerview.setLinearLayout();
        recyclerview.setOnPullLoadMoreListener(this);

        recyclerview.setEmptyView(LayoutInflater.from(getActivity()).inflate(R.layout.empty_layout, null));
    }

    // -------------------------------------------------------------

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // obj is read before the switch, so a message with any other what still replaces
            // object_user_key but sends nothing.
            object_user_key = (String) msg.obj;

            switch (msg.what) {
                //拒绝
                case 0:
                    if_request = 0;
                    requestAction();
                    break;

                //通过
                case 1:
                    if_request = 1;
                    requestAction();
                    break;

                //停用
                case 2:
                    if_request = 2;
                    requestAction();
                    break;

                //启用
                case 3:
                    if_request = 3;
                    requestAction();
                    break;

                //删除
                case 4:
                    if_request = 4;
                    requestAction();
                    break;

            }

        }
    };

    // -------------------------------------------------------------

    /**
     * 请求审核操作（拒绝、通过、停用、启用、删除）
     */
    private void requestAction() {

        // Created lazily and shared with the list fetch, with this fragment as its callback.
        if (mRequestData == null) {
            mRequestData = new RequestData(getActivity(), this);
        }
        mRequestData.setFlag(false, false);

        Map<String, String> map = new HashMap<String, String>();
        // Empty keys are left out of the signed map rather than sent as empty values.
        if (!"".equals(user_key)) {
            map.put("user_key", user_key);
        }
        if (!"".equals(object_user_key)) {
            map.put("object_user_key", object_user_key);
        }

        try {
            // Builds the signed parameters from map. An IOException skips sending, and it is only
            // logged.
            mParams = UrlSignTools.getSignature(map);
            String url = "";
            //拒绝
            if(if_request == 0) {
                url = Constant.baseUrl + "auditor/reject.do";
            }
            //通过
            if(1 == if_request) {
                url = Constant.baseUrl + "auditor/pass.do";
            }
            //停用
            if(2 == if_request) {
                url = Constant.baseUrl + "auditor/disable.do";
            }
            //启用
            if(3 == if_request) {
                url = Constant.baseUrl + "auditor/enable.do";
            }
            //删除
            if(4 == if_request) {
                url = Constant.baseUrl + "auditor/delete.do";
            }

            mRequestData.getData(url, mParams);
            LogTools.e("===>auditor/list.do = " + mParams);
        } catch (IOException e) {
            LogTools.e("===>auditor/list.do = " + e);
        }
    }

    // -------------------------------------------------------------

    /**
     * 请求审核列表
     */
    private void requestServiceData() {

        // Set before sending so that success parses the reply as a list page.
        if_request = 5;

        if (mRequestData == null) {
            mRequestData = new RequestData(getActivity(), this);
        }
        mRequestData.setFlag(false, false);

        Map<String, String> map = new HashMap<String, String>();
        if (!"".equals(user_key)) {
            map.put("user_key", user_key);
        }
        // page + "" is never empty, so page and limit are always sent.
        if (!"".equals(page + "")) {
            map.put("page", page + "");
        }
        if (!"".equals(limit + "")) {
            map.put("limit", limit + "");
        }


        try {
            mParams = UrlSignTools.getSignature(map);
            String url = Constant.baseUrl + "auditor/list.do";
            mRequestData.getData(url, mParams);
            LogTools.e("===>auditor/list.do = " + mParams);
        } catch (IOException e) {
            LogTools.e("===>auditor/list.do = " + e);
        }
    }

    // -------------------------------------------------------------

    @Override
    public void success(String json) {

        // The branch is chosen by if_request as it stands when the reply arrives. Because both
        // request kinds share that field, the request started most recently decides how a reply is
        // read.
        if (5 == if_request) {

            // Ends the pull indicator for every list reply, even one that fails to parse.
            complete();
            mResult = FastJsonTools.getBean(json, MessageFragmentbean.class);
            if (mResult != null) {
                switch (mResult.getCode()) {

                    // 未找到相应的数据---------------------------------------------------------------
                    case 100000:

                        // Code 100000 means no data. On load-more the page increment is undone:
                        // page 3 goes to 4 in onLoadMore and back to 3 here, so the next load asks
                        // for 4 again. On refresh the empty-state image and text are shown.
                        if (isMore) {
                            page -= 1;
                        } else {
                            iv_ifgone.setVisibility(View.VISIBLE);
                            tv_gone.setVisibility(View.VISIBLE);
                        }

                        ShowMessage.showToast(getActivity(), mResult.getMsg());
                        break;

                    // 成功---------------------------------------------------------------
                    case 111111:

                        // 列表为空情况
                        if (mResult.getAuditors() == null) {

                            // With no auditors field, a load-more only reports that loading is
                            // finished. A refresh pushes a fresh empty list to the adapter and
                            // shows the empty-state views.
                            if (isMore) { // 当前是加载状态

                                ShowMessage.showToast(getActivity(), "数据加载完毕");
                            } else { // 当前是刷新状态

                                mList = new ArrayList<>();
                                initListData();

                                iv_ifgone.setVisibility(View.VISIBLE);
                                tv_gone.setVisibility(View.VISIBLE);
                            }
                        }

                        // data中存在数据
                        else {

                            // Rows of this page only; initListData passes them to the adapter
                            // according to isMore.
                            mList = mResult.getAuditors();
                            try {

                                // 加载第一页到最后一页时候走的方法
                                if (mList.size() != 0) {

                                    // Only a refresh hides the empty-state views; a load-more
                                    // leaves them as they were.
                                    if (!isMore) {

                                        iv_ifgone.setVisibility(View.GONE);
                                        tv_gone.setVisibility(View.GONE);
                                    }

                                    initListData();
                                    // mList is non-null here, so initListData has made sure
                                    // mAdapter exists before the listener is set.
                                    mAdapter.setOnItemClick(this);
                                }
                                // 到最后一页时候加载
                                else {

                                    // 而刷新时，确没有的话，调出无评论图片
                                    if (!isMore) {

                                        // 设置无评论图片
                                        iv_ifgone.setVisibility(View.VISIBLE);
                                        tv_gone.setVisibility(View.VISIBLE);
                                    }
                                }
                            } catch (NullPointerException e) {
                            }
                        }
                        break;

                    // 默认---------------------------------------------------------------
                    default:
                        break;
                }
            }

            // 为空的情况-----------------------------------------------------------
            else {

                // When the reply does not parse, a load-more undoes its page increment and a
                // refresh shows a toast.
                if (isMore) {
                    page -= 1;
                } else {
                    ShowMessage.showToast(getActivity(), "抱歉未找到您所需要的数据");
                }
            }
        } else {
            // Reply to a row action; only its code and message are used.
            mResult = FastJsonTools.getBean(json, MessageFragmentbean.class);
            if (mResult != null) {
                switch (mResult.getCode()) {

                    // 未找到相应的数据---------------------------------------------------------------
                    case 100000:
                        ShowMessage.showToast(getActivity(), mResult.getMsg());
                        break;

                    // 成功---------------------------------------------------------------
                    case 111111:
                        ShowMessage.showToast(getActivity(), mResult.getMsg());
                        //请求服务器端获取数据
                        page = 1;
                        // Resetting page and isMore turns the reload into a refresh, and
                        // requestServiceData sets if_request back to 5 for its reply.
                        isMore = false;
                        requestServiceData();
                        break;
                    //默认
                    default:

                        break;
                }
            }

        }

    }

    // -------------------------------------------------------------

    @Override
    public void onItemClick(View view, int postion) {

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Whatever the result code, returning from another activity reloads page one as a refresh.
        page = 1;
        isMore = false;
        requestServiceData();
    }

    /**
     * 刷新完成
     */
    private void complete() {
        // Ends the refresh or load-more indicator started by the pull gesture or by initView.
        recyclerview.setPullLoadMoreCompleted();
    }


    /**
     * 设置列表数据
     */
    private void initListData() throws NullPointerException {
        // The first call with a non-null mList creates the adapter with the handler and attaches
        // it, whatever the mode. Later calls give mList to setListData on refresh or setModeData
        // on load-more, then notify. A null mList with no adapter does nothing.
        if (!isMore) { // 当前是刷新状态
            if (mAdapter == null) {
                if (mList != null) {
                    mAdapter = new MessageFragmentAdapter(getActivity(), mList, handler);
                    recyclerview.setAdapter(mAdapter);
                    mAdapter.setOnItemClick(this);
                }
            } else {
                mAdapter.setListData(mList);
                mAdapter.notifyDataSetChanged();
            }

        } else { // 当前是加载状态

            if (mAdapter == null) {
                if (mList != null) {
                    mAdapter = new MessageFragmentAdapter(getActivity(), mList, handler);
                    recyclerview.setAdapter(mAdapter);
                    mAdapter.setOnItemClick(this);
                }
            } else {
                mAdapter.setModeData(mList);
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    // ----刷新数据----------------------------------------------
    @Override
    public void onRefresh() {

        // A refresh always restarts at page one.
        page = 1;
        isMore = false;
        requestServiceData();    // 请求服务器端获取数据
    }

    // ---加载更多数据-----------------------------------------------
    @Override
    public void onLoadMore() {

        // Moves to the next page; success moves it back if that page is empty.
        isMore = true;
        page += 1;
        requestServiceData();    // 请求服务器端获取数据
    }

}
