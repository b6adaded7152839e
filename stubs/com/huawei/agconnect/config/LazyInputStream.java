// AppGallery Connect stand-in: a stream that the config opens when it needs it.
package com.huawei.agconnect.config;

import android.content.Context;

import java.io.InputStream;

public abstract class LazyInputStream {
    private final Context mContext;

    public LazyInputStream(Context context) {
        mContext = context;
    }

    public abstract InputStream get(Context context);

    InputStream open() {
        return get(mContext);
    }
}
