// Host SDK stand-in: an HTTP status code and body.
package com.ly.utils;

public class HttpResponse {
    private final int mCode;
    private final String mBody;

    public HttpResponse(int code, String body) {
        mCode = code;
        mBody = body;
    }

    public int getCode() {
        return mCode;
    }

    public String getBody() {
        return mBody;
    }
}
