package com.brinelin.imageeditlibrary.editimage.fragment;

import android.content.Context;

import com.brinelin.imageeditlibrary.editimage.EditPhotoCamSelfie15Activity;

/**
 * Base of the tool pages whose link to the editor is not set by the editor: they take it from the
 * activity they are attached to.
 */
public abstract class BaseCommonFragment extends BaseEditFragment {
    public EditPhotoCamSelfie15Activity editActivity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof EditPhotoCamSelfie15Activity) {
            editActivity = (EditPhotoCamSelfie15Activity) context;
        }
    }
}
