/*
 * Stand-in for the Kakao link SDK's KakaoLink (com.kakao): sends a link message by handing it, as a
 * "kakaolink" URI, to the messenger app in a VIEW Intent. When no installed app takes that Intent
 * (the messenger is not installed) sending fails with KakaoParameterException.
 */
package com.kakao;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class KakaoLink {

    private final Context mContext;

    private KakaoLink(Context context) {
        mContext = context;
    }

    public static KakaoLink getKakaoLink(Context context) throws KakaoParameterException {
        if (context == null) {
            throw new KakaoParameterException("context is null");
        }
        return new KakaoLink(context);
    }

    public KakaoTalkLinkMessageBuilder createKakaoTalkLinkMessageBuilder() {
        return new KakaoTalkLinkMessageBuilder(mContext.getPackageName());
    }

    public void sendMessage(String linkMessage, Context context) throws KakaoParameterException {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(linkMessage));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            throw new KakaoParameterException("no app handles " + KakaoTalkLinkMessageBuilder.SCHEME + " links");
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            throw new KakaoParameterException(e.getMessage());
        }
    }
}
