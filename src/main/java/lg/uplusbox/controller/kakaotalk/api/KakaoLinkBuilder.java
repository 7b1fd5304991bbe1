package lg.uplusbox.controller.kakaotalk.api;

import android.content.Context;

import lg.uplusbox.controller.kakaotalk.KakaoLinkV1;

/**
 * Builds the messenger share links: v1 (link and text) and v2 (text to a chat room token).
 */
public class KakaoLinkBuilder {

    public static KakaoLinkV1 build_V1(Context context, String url, String msg) {
        return new KakaoLinkV1(context, url, msg);
    }

    public static KakaoLinkV2 build_V2_1(Context context, String token, String text) {
        return new KakaoLinkV2(context, token, text);
    }
}
