// Huawei SDK stand-in: the finished result of an SDK call; a listener added to it runs at once.
package com.huawei.hmf.tasks;

public class Task<T> {
    private final T mResult;
    private final Exception mException;

    private Task(T result, Exception exception) {
        mResult = result;
        mException = exception;
    }

    public static <T> Task<T> forResult(T result) {
        return new Task<>(result, null);
    }

    public static <T> Task<T> forException(Exception exception) {
        return new Task<>(null, exception);
    }

    public Task<T> addOnSuccessListener(OnSuccessListener<T> listener) {
        if (mException == null) {
            listener.onSuccess(mResult);
        }
        return this;
    }

    public Task<T> addOnFailureListener(OnFailureListener listener) {
        if (mException != null) {
            listener.onFailure(mException);
        }
        return this;
    }
}
