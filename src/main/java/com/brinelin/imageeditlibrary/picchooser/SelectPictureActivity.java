package com.brinelin.imageeditlibrary.picchooser;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Picks one picture from the device: the folders (BucketsFragment) first, then the pictures of
 * the chosen folder (ImagesFragment), which returns RESULT_OK with the extras "imgPath",
 * "dateTaken" and "imageSize". Both pages fill the whole screen.
 */
public class SelectPictureActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, new BucketsFragment())
                    .commit();
        }
    }
}
