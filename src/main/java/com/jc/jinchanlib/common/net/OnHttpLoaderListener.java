/*
 * Callbacks for an HTTP load identified by reqCode: start, finish with a result object, error with
 * a message and JCError, or cancel.
 */
package com.jc.jinchanlib.common.net;

import com.jc.jinchanlib.JCError;

/**
 * {@link AbsHttpLoader} 请求结果回调
 */
public interface OnHttpLoaderListener {
    void onLoadStart(int reqCode);

    void onLoadFinish(int reqCode, Object result);

    void onLoadError(int reqCode, String msg, JCError error);

    void onLoadCanceled(int reqCode);
}
