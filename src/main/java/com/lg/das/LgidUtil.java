/*
 * Static helpers for the LGID screen flow. processCancel decides, on cancel, whether to close the
 * screen or to post the last stored page back into its web view.
 */
package com.lg.das;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.List;
import java.util.Map;

import org.apache.http.util.EncodingUtils;

public class LgidUtil {
    static int REQ_CODE_MYLGID = 20000;

    public static void callMylgid(Context context, String servicCode) {

    }


    /**
     * Treats the last entry of lgidList as the page to return to. A null, empty or login-page URL
     * closes the HybridWebView; otherwise the entry's url is posted again with its param as the
     * body. A null or empty list closes the Activity. context must be a HybridWebView whenever the
     * list is non-empty.
     */
    static void processCancel(Context context,int requestCode, android.content.Intent data, List<Map<String,String>> lgidList){
        if(lgidList !=null && lgidList.size() >0){
            Map<String,String> lgidMap = lgidList.get(lgidList.size()-1);
            String url = lgidMap.get("url");
            String method =  lgidMap.get("method");
            String urlParam  =  lgidMap.get("param");
            if(url == null || "".equals(url) || url.contains("/login/lgidCtnLoginView.do") || url.contains("/login/lgidLoginView.do")){
                ((HybridWebView) context).finish();
            }else{
                ((HybridWebView) context).mWebView.postUrl(url, EncodingUtils.getBytes(urlParam, "BASE64"));
            }
        }else {
            ((Activity) context).finish();
        }
    }

    public static void processResult(Context context, int requestCode, android.content.Intent data, List<Map<String,String>> lgidList) {

    }
}
