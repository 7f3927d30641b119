package com.syteno.stencil.global.model;

/**
 * Called once an operation succeeded, with its result (for a rename, the new name).
 */
public interface ISuccessCallback {
    void onSuccess(Object result);
}
