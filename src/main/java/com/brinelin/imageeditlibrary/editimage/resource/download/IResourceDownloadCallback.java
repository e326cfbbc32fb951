package com.brinelin.imageeditlibrary.editimage.resource.download;

/**
 * How a ResourceDownloadHelper download goes. All three run on the main thread; exactly one of
 * onSuccess and onFailure follows onStart.
 */
public interface IResourceDownloadCallback {

    void onStart();

    void onSuccess();

    void onFailure();
}
