package lg.uplusbox.controller.kakaotalk.api;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.kakao.KakaoLink;
import com.kakao.KakaoParameterException;

import lg.uplusbox.Utils.UBLog;

/**
 * A text message built with the link SDK, for the chat room that token names, as a VIEW intent
 * the messenger handles. Without a usable message there is no intent and isAvailable is false.
 */
public class KakaoLinkV2 {

    private final Context mContext;
    private Intent mIntent = null;

    public KakaoLinkV2(Context context, String token, String text) {
        mContext = context;
        try {
            String link = KakaoLink.getKakaoLink(context).createKakaoTalkLinkMessageBuilder().addText(text).build();
            Uri uri = Uri.parse(link);
            if (token != null)
                uri = uri.buildUpon().appendQueryParameter("token", token).build();
            mIntent = new Intent(Intent.ACTION_VIEW, uri);
        } catch (KakaoParameterException e) {
            UBLog.e(null, "KakaoLinkV2 " + e.getMessage());
        }
    }

    public Intent getIntent() {
        return mIntent;
    }

    public boolean isAvailable() {
        return mIntent != null
                && !mContext.getPackageManager().queryIntentActivities(mIntent, PackageManager.MATCH_DEFAULT_ONLY).isEmpty();
    }
}
