/*
 * Wraps a native ad layout: after inflation it finds its title, body, action, label, social
 * context, advertiser and sponsored child views and exposes them as public fields for code that
 * fills in an ad. setActionCallSize switches between the regular and the default action button,
 * and setAdParentVisible toggles the ad container. performClick runs a stored listener before the
 * normal click handling.
 */
package com.calrito.p227ad.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selsavik.hd.camera.selfie.pro.R;

public class Cam12NativeAdView extends FrameLayout {
    public LinearLayout adParent;
    public MTextView titleText;
    public MTextView bodyText;
    public MTextView actionButton;
    public MTextView defaultActionButton;
    public TextView adLabel;
    public MTextView socialContextText;
    public MTextView advertiserText;
    public MTextView sponsoredLabel;
    public MImageView adIcon;
    public MImageView adCover;
    private Rect tmpRect = new Rect();
    private View.OnClickListener clickListener;

    public Cam12NativeAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public Cam12NativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Cam12NativeAdView(Context context) {
        super(context);
    }

    @Override
    protected void onFinishInflate() {
        // The lookups run once the children are inflated, so every field is null before that
        // point, and any id not found in the layout leaves its field null.
        super.onFinishInflate();
        adParent = ((LinearLayout) findViewById(R.drawable.filter_store_architecture_m));
        titleText = ((MTextView) findViewById(R.drawable.filled));
        bodyText = ((MTextView) findViewById(R.drawable.feedback_icon_address));
        actionButton = ((MTextView) findViewById(R.drawable.feedback_btn_back));
        defaultActionButton = ((MTextView) findViewById(R.drawable.feedback_btn_blue_bg));
        adLabel = ((TextView) findViewById(R.drawable.collage_1x2_slt));
        socialContextText = ((MTextView) findViewById(R.drawable.feedback_message_bg));
        advertiserText = ((MTextView) findViewById(R.drawable.feedback_new_message_bg));
        sponsoredLabel = ((MTextView) findViewById(R.drawable.feedback_btn_gray_bg));
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        return super.onTouchEvent(motionEvent);
    }

    /**
     * Does nothing when the container was not found during inflation.
     */
    public void setAdParentVisible(int i) {
        if (adParent != null) {
            adParent.setVisibility(i);
        }
    }

    /**
     * Needs both action buttons to have been found; for example, 3 shows actionButton and hides
     * the default one, while 0 or a negative value does the reverse.
     */
    public void setActionCallSize(int numberOfEntries) {
        if (numberOfEntries > 0) {
            actionButton.setVisibility(View.VISIBLE);
            defaultActionButton.setVisibility(View.GONE);
        } else {
            actionButton.setVisibility(View.GONE);
            defaultActionButton.setVisibility(View.VISIBLE);
        }
    }

    public LinearLayout getAdParent() {
        // Returns the container found during inflation, or null when the lookup failed.
        return adParent != null ? adParent : null;

    }

    @Override
    public boolean performClick() {
        // The stored listener runs first, then super.performClick fires any listener set through
        // setOnClickListener.
        if (clickListener != null) {
            clickListener.onClick(this);
        }
        return super.performClick();
    }
}
