/*
 * Stand-in for the FIDO SDK's Result (com.priralio.fido.api): the outcome of a FIDO request, its
 * code, a description and the response (null unless the request succeeded).
 */
package com.priralio.fido.api;

public class Result<T> {

    private final ResultCode mResultCode;
    private final String mDescription;
    private final T mApiResponse;

    Result(ResultCode resultCode, String description, T apiResponse) {
        mResultCode = resultCode;
        mDescription = description;
        mApiResponse = apiResponse;
    }

    public ResultCode getResultCode() {
        return mResultCode;
    }

    public String getDescription() {
        return mDescription;
    }

    public T getApiResponse() {
        return mApiResponse;
    }

    @Override
    public String toString() {
        return mResultCode + " : " + mDescription;
    }
}
