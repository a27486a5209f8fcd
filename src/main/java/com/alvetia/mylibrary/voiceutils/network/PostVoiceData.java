/*
 * Uploads a recorded voice file as a multipart form with a seconds timestamp and a SHA-1 token,
 * then passes the server's state and URL back to the caller through a Handler. The upload's
 * response comes back as the return value of PostPicData.post, so the calling thread waits for it.
 * A message is sent only when that response is non-empty and parses into a VoiceBean.
 */
package com.alvetia.mylibrary.voiceutils.network;

import com.alvetia.mylibrary.constants.Constant;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.alvetia.mylibrary.bean.VoiceBean;
import com.alvetia.mylibrary.photoutils.FormFile;
import com.alvetia.mylibrary.photoutils.PostPicData;
import com.alvetia.mylibrary.tools.AppTools;
import com.alvetia.mylibrary.tools.FastJsonTools;
import com.alvetia.mylibrary.tools.FileTools;

import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

public class PostVoiceData {
    public static String mVoiceFile = "";

    public static void submitVoice(Context context, String xtype,
                                   final Handler handler, String voicePath){
        
        // Unix time in seconds; the same value is sent as the timestamp field and hashed into the
        // token, so both sides can derive the same hash.
        long timestamp = System.currentTimeMillis() / 1000;
        // the upload token is the SHA-1 of the shared key followed by the timestamp
        String token = "YOUR_VOICE_UPLOAD_KEY"+timestamp;
        String sha1 = "";
        AppTools mAppTools = new AppTools();
        try {
            sha1 = mAppTools.sha1(token,context);
        } catch (NoSuchAlgorithmException e1) {
            e1.printStackTrace();
        }
        Map<String, String> textParams = new HashMap<String, String>();
        textParams.put("xtype", xtype);
        textParams.put("timestamp",timestamp+"");
        textParams.put("token", sha1);
        byte[] byteFromSdcard = FileTools.readFile(voicePath);
        // The file part is named after the token hash with an .amr extension and goes in the form
        // field Filedata.
        FormFile formfile = new FormFile(sha1+".amr", byteFromSdcard, "Filedata", null);
        FormFile[] files = {formfile};
        String result = PostPicData.post(Constant.photoUpLoadUrl, textParams,files);
        // An empty response or an unparseable body sends no message, so the handler then hears
        // nothing about this upload.
        if(!result.equals("")){
            VoiceBean mBean = FastJsonTools.getBean(result, VoiceBean.class);
            if(mBean!=null){
                String state = mBean.getState();
                String url = mBean.getUrl();

                Bundle mBundle = new Bundle();
                mBundle.putString("code",state);
                mBundle.putString("url",url);
                Message msg = new Message();
                // What value 6 marks this reply for the handler, which reads the code and url keys
                // from the bundle.
                msg.what = 6;
                msg.setData(mBundle);
                handler.sendMessage(msg);
            }
        }
    }
}
