/*
 * Stand-in for the Kakao link SDK's KakaoTalkLinkMessageBuilder (com.kakao): collects the text and
 * web button of a link message and builds it into the "kakaolink" URI that KakaoLink sends.
 */
package com.kakao;

import android.net.Uri;
import android.text.TextUtils;

public class KakaoTalkLinkMessageBuilder {

    static final String SCHEME = "kakaolink";

    private final String mAppPackage;
    private String mText;
    private String mButtonText;
    private String mButtonUrl;

    KakaoTalkLinkMessageBuilder(String appPackage) {
        mAppPackage = appPackage;
    }

    public KakaoTalkLinkMessageBuilder addText(String text) throws KakaoParameterException {
        if (TextUtils.isEmpty(text)) {
            throw new KakaoParameterException("text is empty");
        }
        mText = text;
        return this;
    }

    public KakaoTalkLinkMessageBuilder addWebButton(String text, String url) throws KakaoParameterException {
        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(url)) {
            throw new KakaoParameterException("button text or url is empty");
        }
        mButtonText = text;
        mButtonUrl = url;
        return this;
    }

    public String build() throws KakaoParameterException {
        if (mText == null && mButtonUrl == null) {
            throw new KakaoParameterException("message is empty");
        }
        Uri.Builder uri = new Uri.Builder().scheme(SCHEME).authority("send")
                .appendQueryParameter("appid", mAppPackage);
        if (mText != null) {
            uri.appendQueryParameter("text", mText);
        }
        if (mButtonUrl != null) {
            uri.appendQueryParameter("button", mButtonText).appendQueryParameter("url", mButtonUrl);
        }
        return uri.build().toString();
    }
}
