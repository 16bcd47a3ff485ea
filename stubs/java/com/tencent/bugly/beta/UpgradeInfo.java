/*
 * Stand-in for Bugly's upgrade description (see Beta): no check ever yields one.
 */
package com.tencent.bugly.beta;

public class UpgradeInfo {
}
