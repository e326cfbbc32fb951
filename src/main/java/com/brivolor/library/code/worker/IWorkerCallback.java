package com.brivolor.library.code.worker;

/**
 * Completion callback of a background job (a picture save). A null exception means the job
 * succeeded.
 */
public interface IWorkerCallback {
    void onComplete(Exception e);
}
