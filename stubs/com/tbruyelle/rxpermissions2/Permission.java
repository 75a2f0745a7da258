/*
 * One permission answer, lacking RxPermissions' name field.
 */
package com.tbruyelle.rxpermissions2;

/**
 * Stand-in for com.tbruyelle.rxpermissions2.Permission (RxPermissions 0.10, not served): one
 * permission's answer.
 */
public class Permission {
    public final boolean granted;
    public final boolean shouldShowRequestPermissionRationale;

    public Permission(boolean granted, boolean shouldShowRequestPermissionRationale) {
        this.granted = granted;
        this.shouldShowRequestPermissionRationale = shouldShowRequestPermissionRationale;
    }
}
