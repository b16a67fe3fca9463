/*
 * Callback that receives the decoded response when an API request succeeds.
 */
package com.raldazo.dq.helper.api;

public interface ApiCallback<T> {
    void onSuccess(T bean);
}
