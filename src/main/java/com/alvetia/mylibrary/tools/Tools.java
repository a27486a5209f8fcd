/*
 * Collection of static helpers: a request token built from a user code and the current second, a
 * network check, hint text sizing, date formatting, and a battery gauge. The battery path goes
 * from setBattery to calculateLevel, which turns a 0–100 percentage into a ClipDrawable level.
 */
package com.alvetia.mylibrary.tools;

import android.content.Context;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.LayerDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.widget.ImageView;

import com.alvetia.mylibrary.R;

import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class Tools {


    /**
     * 获取连接服务器的令牌token
     *
     * @return
     */
    public static Map<String, Object> getToken(String usercode, Context context) {

        Map<String, Object> map = new HashMap<String, Object>();

        long currentTime = System.currentTimeMillis();//当前的时间戳


        long times = currentTime / 1000;

        String timestamp = "" + times;

        // The token input is the user code followed by Unix seconds; for example, user code "ab"
        // at 1234 seconds gives "ab1234".
        String temp = usercode + times;

        AppTools tools = new AppTools();
        String token = "";
        // If SHA-1 is unavailable, the exception is only printed and the token is sent as an empty
        // string.
        try {
            token = tools.sha1(temp, context);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        map.put("timestamp", timestamp);
        map.put("token", token);
        map.put("bn", "140617.2");
        //打包传输的参数
        return map;
    }

    /**
     * 检测网络是否可用
     *
     * @return
     */
    public static boolean isConnected(Context context) {

        ConnectivityManager conn = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = conn.getActiveNetworkInfo();

        // getActiveNetworkInfo returns null when no network is active, and that case counts as not
        // connected.
        return info != null && info.isConnected();

    }

    /**
     * 设置提示语的字体大小
     *
     * @param hint 提示语
     * @param size 提示语字体大小
     * @return
     */
    public static SpannableString setHintSize(String hint, int size) {

        SpannableString ss = new SpannableString(hint);//定义hint的值
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(size, true);//设置字体大小 true表示单位是sp
        ss.setSpan(ass, 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        SpannableString ssRet = new SpannableString(ss);
        return ssRet;//返回设置字体大小后的数据
    }

    /**
     * 获取时间
     *
     * @return
     */
    public static String getStrTime(String cc_time) {

        String re_StrTime;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss");
        long lcc_time = Long.valueOf(cc_time);
        // The input is in seconds, so it is multiplied by 1000 for Date. A non-numeric string
        // throws NumberFormatException. The result uses the device's default time zone.
        re_StrTime = sdf.format(new Date(lcc_time * 1000L));

        return re_StrTime;
    }


    /**
     * 显示电池电量
     */
    public static void setBattery(ImageView battery, String engineCode, Context context) {
        LayerDrawable layerDrawable = (LayerDrawable) battery.getDrawable();
        // The ImageView's drawable must be a LayerDrawable with a ClipDrawable layer of id
        // clip_drawable, or a cast fails.
        ClipDrawable clipDrawableTest = (ClipDrawable) layerDrawable.findDrawableByLayerId(R.id.clip_drawable);

        // An empty or null code leaves the level unchanged; a non-numeric code throws
        // NumberFormatException.
        if (!TextUtils.isEmpty(engineCode)) {
            int engine = Integer.parseInt(engineCode);
            clipDrawableTest.setLevel(calculateLevel(context, engine));
        }
    }

    //传进电池的进度   计算电池的进度条
    public static int calculateLevel(Context context, int progress) {
        int leftOffest = DensityTools.dip2px(context, 2);//让电池往右偏移的量
        int powerLength = DensityTools.dip2px(context, 26.5f); //显示电池能量的的长度
        int totalLength = DensityTools.dip2px(context, 32.5f); //电池的背景总长度

        // Maps the filled length plus the left offset onto the 0–10000 level scale. If the lengths
        // come out as 26, 2 and 32 px, then 50% gives (13 + 2) * 10000 / 32 = 4687.
        int level = (powerLength * progress / 100 + leftOffest) * 10000 / totalLength;

        return level;
    }


    //按指定格式获取当前日期时间
    public static String getCurrentTime(String form) {
        String str = "";
        SimpleDateFormat formatter = new SimpleDateFormat(form);
        Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
        str = formatter.format(curDate);

        return str;
    }


    /**
     * @param form 输入格式    yyyy-MM-dd HH
     * @return
     */
    public static String getBeforeTime(String form) {

        SimpleDateFormat formatter = new SimpleDateFormat(form);
        Calendar calendar = Calendar.getInstance(); //得到日历
        Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
        String monthAgo = "";
        calendar.setTime(curDate);//把当前时间赋给日历
        // Calendar.add carries into month and year, so on the first of a month this gives the last
        // day of the previous month.
        calendar.add(Calendar.DAY_OF_MONTH, -1);  //设置为前一天
        monthAgo = formatter.format(calendar.getTime());

        return monthAgo;
    }


}
