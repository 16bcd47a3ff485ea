/*
 * Stand-in for the QQ Connect SDK's IUiListener (a service SDK that no registry serves): told how a
 * share ended.
 */
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
