/*
 * Stand-in for the QQ Connect SDK's UiError (a service SDK that no registry serves): why a share
 * failed.
 */
package com.tencent.tauth;

public class UiError {
}
