/*
 * Sends GET or POST requests through one reused AsyncHttpClient after checking the connection, and
 * can show a loading dialog while they run. A response with a JSON object goes to successData,
 * which closes the dialog and passes the raw string to MyCallBack once it parses into a
 * ResultBean. A failed request goes to failureData, which uses flags set earlier to pick a
 * FailureCallBack call, a toast or silence. The flag setters must be called before the request,
 * because the handlers read the flags only when the response arrives.
 */
package com.alvetia.mylibrary.network;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import androidx.fragment.app.Fragment;

import com.alvetia.mylibrary.bean.ResultBean;
import com.alvetia.mylibrary.custom.CustomDialog;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.alvetia.mylibrary.toast.ShowMessage;
import com.alvetia.mylibrary.tools.AppTools;
import com.alvetia.mylibrary.tools.FastJsonTools;
import com.alvetia.mylibrary.tools.LogTools;

import org.apache.http.Header;
import org.json.JSONObject;

public class RequestData {
    /**
     * Created by the first request that shows progress, and set back to null after each dismissal,
     * so the next request builds a new dialog.
     */
    private Dialog mLoading;
    private Context mContext;
    /**
     * Created on the first request and reused by every later request on this instance, along with
     * any headers and timeouts already set on it.
     */
    private AsyncHttpClient mClient;
    private String mJson;
    /**失败回调**/
    public FailureCallBack mFailureCallBack;
    /**不是刷新功能，isShowProgress = true**/
    private boolean isShowProgress = true;
    /**是否返回到界面失败的回调**/
    private boolean isReturnFailure = false;
    /**如果为true就屏蔽掉失败界面**/
    private boolean isshibutie = false;
    private boolean isMore = false;
    /**
     * The context itself must implement MyCallBack, or the cast throws ClassCastException. It gets
     * both the success results and the dialog.
     */
    public RequestData(Context context) {
        mCallBack = null;
        mLoading = null;
        mContext = null;
        mClient = null;
        mJson = "";
        mFailureCallBack = null;
        this.mContext = context;
        this.mCallBack = (MyCallBack) context;
    }

    /**
     * The dialog and toasts use the context, while success results go to the fragment, which must
     * implement MyCallBack.
     */
    public RequestData(Context context, Fragment fragment) {
        mCallBack = null;
        mLoading = null;
        mContext = null;
        mClient = null;
        mJson = "";
        mFailureCallBack = null;
        this.mContext = context;
        this.mCallBack = (MyCallBack) fragment;
    }

    public void setIsMore(Fragment fragment, boolean more) {
        mFailureCallBack = (FailureCallBack) fragment;
        isMore = more;
    }

    /**不是刷新功能**/
    public void setFlag(boolean showProgress, boolean returnFailure) {
        isReturnFailure = returnFailure;
        isShowProgress = showProgress;
    }

    /**
     * The fragment must implement FailureCallBack; isShowProgress keeps its current value.
     */
    public void setFlag(boolean returnFailure, Fragment fragment) {
        mFailureCallBack = (FailureCallBack) fragment;
        isReturnFailure = returnFailure;
    }
    /**屏蔽掉失败界面**/
    public void initshibutie(Context context, boolean hideFailure) {
        mFailureCallBack = (FailureCallBack) context;
        isshibutie = hideFailure;
    }
    /**需要回调到界面显示失败数据**/
    public void initFailure(Context context, boolean returnFailure) {
        mFailureCallBack = (FailureCallBack) context;
        isReturnFailure = returnFailure;
    }

    /**
     * 通过get方法请求网络
     */
    public void getData(String httpUrl, RequestParams requestParams) {
        if (!NetWork.checkNetwork(mContext)) {
            ShowMessage.showToast(mContext, "请检查您的网络连接情况");
            // Flag 0 marks a missing connection; failureData reports -1 for a failed request.
            if (isReturnFailure)
                mFailureCallBack.failure(0, "");
        } else {
            if (isShowProgress) {
                if (mLoading == null) {
                    mLoading = CustomDialog.createLoadingDialog(mContext);
                }
                mLoading.show();
            }
            if (mClient == null) {
                mClient = new AsyncHttpClient();
            }
            // Both timeouts are 20000 milliseconds and stay on the shared client for any later
            // postData calls on this instance.
            mClient.setTimeout(20000);
            mClient.setConnectTimeout(20000);
            PackageInfo mInfo = AppTools.getVersion(mContext);
            if (mInfo != null) {
                // The header carries the app's versionName and is skipped when AppTools gives no
                // PackageInfo.
                mClient.addHeader("user-agent", "Android sdbt-app-debug version" + mInfo.versionName);
            }
            // A null parameter set uses the get overload without params; both branches send
            // results to the same successData and failureData.
            if (requestParams == null) {
                mClient.get(httpUrl, new JsonHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          JSONObject jsonObject) {
                        super.onSuccess(statusCode, headers, jsonObject);
                        successData(jsonObject.toString());
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          Throwable throwable, JSONObject jsonObject) {
                        super.onFailure(statusCode, headers, throwable, jsonObject);
                        failureData();
                    }
                });
            } else {
                mClient.get(httpUrl, requestParams,
                        new JsonHttpResponseHandler() {
                            @Override
                            public void onSuccess(int statusCode, Header[] headers,
                                                  JSONObject jsonObject) {
                                super.onSuccess(statusCode, headers, jsonObject);
                                successData(jsonObject.toString());
                            }

                            @Override
                            public void onFailure(int statusCode, Header[] headers,
                                                  Throwable throwable, JSONObject jsonObject) {
                                super.onFailure(statusCode, headers, throwable, jsonObject);
                                failureData();
                            }
                        });
            }
        }
    }


    //post请求
    public void postData(String url, RequestParams requestParams) {
        //判断网络
        if (!NetWork.checkNetwork(mContext)) {
            // Unlike getData, this path only shows the toast and never calls the failure callback.
            ShowMessage.showToast(mContext, "请检查您的网络连接情况");
        } else {
            if (isShowProgress) {
                if (mLoading == null) {
                    mLoading = CustomDialog.createLoadingDialog(mContext);
                }
                mLoading.show();
            }
            if (mClient == null) {
                mClient = new AsyncHttpClient();
            }
            PackageInfo mInfo = AppTools.getVersion(mContext);
            if (mInfo != null) {
                // This user-agent text differs from the one getData sends.
                mClient.addHeader("user-agent", "Android shandong butie app version" + mInfo.versionName);
            }
            mClient.post(url, requestParams, new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers,
                                      JSONObject jsonObject) {
                    super.onSuccess(statusCode, headers, jsonObject);
                    successData(jsonObject.toString());
                }

                @Override
                public void onFailure(int statusCode, Header[] headers,
                                      Throwable throwable, JSONObject jsonObject) {
                    super.onFailure(statusCode, headers, throwable, jsonObject);
                    failureData();
                }
            });
        }
    }

    /**
     * 不设置user-agent的post请求
     **/
    public void postData(String url, RequestParams requestParams, String other) {
        // Same flow as the two-argument postData, but no user-agent is added here; the third
        // argument is not read.
        if (!NetWork.checkNetwork(mContext)) {
            ShowMessage.showToast(mContext, "请检查您的网络连接情况");
        } else {
            if (isShowProgress) {
                if (mLoading == null) {
                    mLoading = CustomDialog.createLoadingDialog(mContext);
                }
                mLoading.show();
            }
            if (mClient == null) {
                mClient = new AsyncHttpClient();
            }
            mClient.post(url, requestParams, new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers,
                                      JSONObject jsonObject) {
                    super.onSuccess(statusCode, headers, jsonObject);
                    successData(jsonObject.toString());
                }

                @Override
                public void onFailure(int statusCode, Header[] headers,
                                      Throwable throwable, JSONObject jsonObject) {
                    super.onFailure(statusCode, headers, throwable, jsonObject);
                    failureData();
                }
            });
        }
    }

    /**
     * 接口回调
     */
    public MyCallBack mCallBack = null;

    /**
     * Receives the raw response string, not the parsed bean. It is called only when the string is
     * non-empty and parses into a ResultBean.
     */
    public interface MyCallBack {
        public void success(String result);
    }

    private void failureData() {
        // The silencing flag wins over isReturnFailure; the dialog below is closed whichever
        // branch runs.
        if (!isshibutie) {
            if (isReturnFailure) {
                mFailureCallBack.failure(-1, "网速不给力");
            } else {
                ShowMessage.showToast(mContext, "网速不给力");
            }
        }
        if (isShowProgress && mLoading != null) {
            mLoading.dismiss();
            mLoading = null;
        }
    }

    /**
     * The dialog is closed before parsing, so an empty or unparseable response still closes it but
     * calls no callback.
     */
    private void successData(String result) {
        LogTools.e("+===>result = " + result);
        if (isShowProgress && mLoading != null) {
            mLoading.dismiss();
            mLoading = null;
        }
        if (result != null && !"".equals(result)) {
            ResultBean resultBean = FastJsonTools.getBean(result, ResultBean.class);
            if (resultBean == null)
                return;
            resultBean.getCode();
            mCallBack.success(result);
        }
    }

    /**
     * The flag is 0 with an empty message when getData finds no connection, and -1 with the toast
     * text when a request fails.
     */
    public interface FailureCallBack {
        public void failure(int flag, String msg);
    }
}
