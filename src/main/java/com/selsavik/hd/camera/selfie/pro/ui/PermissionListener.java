package com.selsavik.hd.camera.selfie.pro.ui;

/**
 * Callbacks keyed by the request code used when the permission was asked for.
 */
public interface PermissionListener {

    /**
     * @param permissionId    code that given to permission
     */
    void onRequest(int permissionId);

    /**
     * @param permissionId    code that given to permission
     * @param caller                permission that evaluating
     */
    void onPermissionDenied(int permissionId, String caller);
}
