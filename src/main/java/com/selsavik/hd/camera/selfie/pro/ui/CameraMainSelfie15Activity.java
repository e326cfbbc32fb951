package com.selsavik.hd.camera.selfie.pro.ui;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.selsavik.hd.camera.selfie.pro.R;

/** The main camera screen. */
public class CameraMainSelfie15Activity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.camera_preview);
    }
}
