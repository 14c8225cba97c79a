/*
 * Turns JSON messages sent by page JavaScript into navigation. adIntent parses the string and acts
 * only on "type" 1, reading "url" and "title" from the nested "data" object. If a JsCallBack was
 * supplied, the URL goes to it; otherwise ReadWebViewActivity is started with the title and URL.
 * Malformed JSON or missing keys are printed and swallowed.
 */
package com.lormetro.reader.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.lormetro.reader.user.ReadWebViewActivity;

import org.json.JSONObject;

public class JsInterrupter {

    private Context context;

    private JsCallBack callBack;

    public JsInterrupter(Context context,JsCallBack callBack) {
        this.context = context;
        this.callBack=callBack;
    }

    /**
     * The annotation makes the method callable from page scripts once the object is registered as
     * a JavaScript interface; such calls run on the WebView's background bridge thread, not the
     * main thread.
     */
    @JavascriptInterface
    public void adIntent(String data) {
        if (!TextUtils.isEmpty(data)){
            Log.e("JS_CALL",data);
            try{
                JSONObject json = new JSONObject(data);
                if (json.has("type")){
                    int jumpType = json.getInt("type");
                    switch (jumpType){
                        case 1:
                            // A missing "data", "url" or "title" throws JSONException, which is
                            // caught below, so nothing opens.
                            JSONObject jumpData = json.getJSONObject("data");
                            String url = jumpData.getString("url");
                            String title = jumpData.getString("title");
                            // The callback takes precedence, and in that case the title is not
                            // used.
                            if (callBack != null){
                                callBack.onAdClicked(url);
                            }else{
                                ReadWebViewActivity.startActivity(context, title,url);
                            }

                            break;
                        default:
                            break;
                    }

                }
            }catch (Exception e){
                e.printStackTrace();
            }

        }
    }

}
