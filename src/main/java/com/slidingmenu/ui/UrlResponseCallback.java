/*
 * Handles an HTTP reply: a 200 body is URL-decoded and parsed as JSON, and for request code 0 its
 * non-empty url field is posted to the activity's handler as message 0, which shows the update
 * dialog.
 */
package com.slidingmenu.ui;

import android.os.Message;
import android.text.TextUtils;

import java.net.URLDecoder;

import org.json.JSONObject;

import cn.dalbemex.android.http.HttpCallback;

class UrlResponseCallback implements HttpCallback {
    
    final SlidingActivity activity;

    UrlResponseCallback(SlidingActivity slidingActivity) {
        activity = slidingActivity;
    }

    @Override
    public void onResult(int statusCode, String response, int code) {
        // Any other status is dropped; a body that fails to decode or parse, or lacks a url key,
        // only prints a stack trace.
        if (statusCode == 200) {
            try {
                String decodeString = URLDecoder.decode(response);
                JSONObject jsonObject = new JSONObject(decodeString);
                if (code == 0) {
                    String get_program_url = jsonObject.getString("url");
                    if (!TextUtils.isEmpty(get_program_url)) {
                        // The URL travels in obj, which the handler casts back to String for
                        // showUpdateDialog.
                        Message message = new Message();
                        message.what = 0;
                        message.obj = get_program_url;
                        activity.handler.sendMessage(message);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
