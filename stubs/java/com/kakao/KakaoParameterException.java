/*
 * Stand-in for the Kakao link SDK's KakaoParameterException (com.kakao): a link message could not
 * be built or sent with the given values.
 */
package com.kakao;

public class KakaoParameterException extends Exception {

    public KakaoParameterException(String message) {
        super(message);
    }
}
