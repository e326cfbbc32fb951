package com.brinelin.imageeditlibrary.editimage.p064a.p065a;

import android.content.Context;

import com.brinelin.imageeditlibrary.editimage.fragment.IBackgroundEvent;
import com.brinelin.imageeditlibrary.editimage.p073d.p074a.BackgroundResourceUtils;

import java.io.File;

/**
 * Image fills of the first downloaded background pack; position 0 is the white fill.
 */
public final class BgTypeOneAdapter extends BaseBackgroundAdapter {
    /**
     * Set by loadNames, which the base constructor calls before this class's initializers run, so
     * it has none.
     */
    private String[] fillNames;

    public BgTypeOneAdapter(Context context, IBackgroundEvent eventListener) {
        super(context, eventListener);
    }

    @Override
    protected String[] loadNames(Context context) {
        fillNames = BackgroundResourceUtils.listFills(BackgroundResourceUtils.typeOneDir(context));
        return fillNames;
    }

    @Override
    public String getItemPath(Context context, int position) {
        return BackgroundResourceUtils.typeOneDir(context) + File.separator + fillNames[position];
    }
}
