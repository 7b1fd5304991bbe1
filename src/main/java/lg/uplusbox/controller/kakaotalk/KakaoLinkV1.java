package lg.uplusbox.controller.kakaotalk;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import lg.uplusbox.Utils.UBAppInfo;

/**
 * A message with a link, sent to the messenger as a "kakaolink://sendurl" VIEW intent.
 */
public class KakaoLinkV1 {

    private final Context mContext;
    private final String mUrl;
    private final String mMsg;
    private final Intent mIntent;

    public KakaoLinkV1(Context context, String url, String msg) {
        mContext = context;
        mUrl = url;
        mMsg = msg;
        Uri uri = new Uri.Builder().scheme("kakaolink").authority("sendurl")
                .appendQueryParameter("msg", msg == null ? "" : msg)
                .appendQueryParameter("url", url == null ? "" : url)
                .appendQueryParameter("appid", context.getPackageName())
                .appendQueryParameter("appver", String.valueOf(UBAppInfo.getVersionName(context)))
                .appendQueryParameter("apiver", "2.0")
                .appendQueryParameter("type", "link")
                .build();
        mIntent = new Intent(Intent.ACTION_VIEW, uri);
    }

    public Intent getIntent() {
        return mIntent;
    }

    public String getMsg() {
        return mMsg;
    }

    public String getUrl() {
        return mUrl;
    }

    /** true when an installed app takes the link intent. */
    public boolean isAvailable() {
        return !mContext.getPackageManager().queryIntentActivities(mIntent, PackageManager.MATCH_DEFAULT_ONLY).isEmpty();
    }
}
