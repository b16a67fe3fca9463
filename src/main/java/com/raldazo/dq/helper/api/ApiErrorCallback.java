/*
 * A success callback that, by default, shows a fixed toast when a request fails; subclasses must
 * still implement onSuccess.
 */
package com.raldazo.dq.helper.api;

import com.syrifen.liblibrary.utils.ToastUtils;

public abstract class ApiErrorCallback<T> implements ApiCallback<T> {
    public void onNetworkError(Throwable throwable) {
        ToastUtils.show("网络异常");
    }
}
