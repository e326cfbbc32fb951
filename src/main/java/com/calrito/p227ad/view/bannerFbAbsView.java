/*
 * Shows a dismissible banner: initView inflates a layout holding a banner container and a close
 * button into this view. BuildAd then asks GoogleBannerView to load a banner into that container.
 * The close button hides both the container and itself. The single-argument constructor skips
 * initView, so such views need initView called before BuildAd.
 */
package com.calrito.p227ad.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.selsavik.hd.camera.selfie.pro.R;

public class bannerFbAbsView extends RelativeLayout {
    LinearLayout banner_ad_fb_container;
    Button button_bnfb_closeads;
    private LayoutInflater mInflater;
    private Context mcontext;
    private View view_ads;

    public bannerFbAbsView(Context context) {
        super(context);
        this.mcontext=context;
        mInflater=LayoutInflater.from(context);
    }
    /**
     * The constructors used by XML inflation call initView straight away, so their child views are
     * ready once construction finishes.
     */
    public bannerFbAbsView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.mcontext=context;
        mInflater = LayoutInflater.from(context);
        initView();
    }
    public bannerFbAbsView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        this.mcontext=context;
        mInflater = LayoutInflater.from(context);
        initView();
    }




    public void BuildAd() {
        try{
            // Both the success and the failure callback enable the close button, and any exception
            // thrown while starting the load is printed rather than propagated.
            new GoogleBannerView().LoadAdbannergg(mcontext, banner_ad_fb_container, new GoogleBannerView.Callback() {
                @Override
                public void OnFail() {
                    button_bnfb_closeads.setEnabled(true);
                }

                @Override
                public void OnSuccess() {
                    button_bnfb_closeads.setEnabled(true);
                }

                @Override
                public void onClose() {

                }
            });
        }
        catch (Exception e){
            e.printStackTrace();
        }

    }
    public void initView(){
        // With attachToRoot true, inflate returns this view itself, so the lookups below search
        // the children just added here.
        view_ads= mInflater.inflate(R.layout.view_banner_fb_view, this, true);
        banner_ad_fb_container= view_ads.findViewById(R.id.banner_ad_fb_container);
        button_bnfb_closeads= view_ads.findViewById(R.id.button_bnfb_closeads);
        button_bnfb_closeads.setEnabled(true);
        button_bnfb_closeads.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hiding only changes visibility, so a later BuildAd loads into a container that
                // stays hidden.
                banner_ad_fb_container.setVisibility(GONE);
                button_bnfb_closeads.setVisibility(GONE);
            }
        });
    }



}
