/*
 * Feedback screen where the user types a message and picks up to four gallery images, shown as
 * thumbnails in a four-column grid by FeedBackImageAdapter. Images are chosen through the system
 * image picker. onActivityResult maps the returned media id to a file path through MediaStore and
 * hands the shared path list to the adapter. The adapter removes paths itself and sends a local
 * "refresh_image_path" broadcast, which the receiver here uses to read the list again. Submitting
 * works only with a network connection: it trims the message and writes each chosen image,
 * downsampled, as a JPEG under the public Pictures directory, collecting the written files in
 * imageFiles.
 */
package com.brivolor.library.code.feedback;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.selsavik.hd.camera.selfie.pro.R;
import com.blankj.utilcode.util.ImageUtils;
import com.dravotix.common.p062c.ToastCompat;
import com.brivolor.library.code.util.NetWorkUtils;

import java.io.File;
import java.util.ArrayList;

public class FeedBackCamSelfie15Activity extends AppCompatActivity implements View.OnClickListener{

    private LinearLayout backLayout;
    private EditText etMessage;
    private Button btnSubmit;
    private RelativeLayout rlAddImage;
    private RecyclerView recyclerView;
    private StaggeredGridLayoutManager layoutManager;
    private FeedBackImageAdapter imageAdapter;

    private String message;
    /**
     * After onActivityResult assigns it to the adapter, this is the same list object as the
     * adapter's imagePaths, so removals made in the grid show up here too; onActivityResult keeps
     * it at four entries at most.
     */
    private ArrayList<String> imagePaths = new ArrayList<String>();
    /**
     * Files written by the submit handler, one per saved image, appended on each submit press.
     */
    private ArrayList<File> imageFiles = new ArrayList<File>();
    /**
     * Shared decode options; onCreate sets inSampleSize to 8, so a saved image is 1/8 the source
     * width and height, e.g. 4000x3000 becomes 500x375.
     */
    private BitmapFactory.Options options = new BitmapFactory.Options();
    /**
     * Request code that onActivityResult matches to recognise the image picker's reply.
     */
    private static final int ADD_IMAGE_REQUEST = 1;

    private TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                int count) {


        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                int after) {

        }

        // Enables and recolors the submit button whenever the field holds at least one character,
        // including whitespace-only text, and disables and greys it again once the field is
        // emptied.
        @Override
        public void afterTextChanged(Editable s) {
            if (s.length()>0) 
            {
                btnSubmit.setClickable(true);
                btnSubmit.setEnabled(true);
                btnSubmit.setBackgroundResource(R.drawable.feedback_btn_blue_bg);
            }else{
                btnSubmit.setClickable(false);
                btnSubmit.setEnabled(false);
                btnSubmit.setBackgroundResource(R.drawable.feedback_btn_gray_bg);
            }

        }
    };

    /**
     * Handles the local "refresh_image_path" broadcast that FeedBackImageAdapter sends after a
     * cancel tap, pointing imagePaths back at the adapter's list.
     */
    private BroadcastReceiver receiver=new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String action=intent.getAction();
                if(action!=null)
                {
                    if(action.equals("refresh_image_path"))
                    {
                        if(imageAdapter!=null)
                        { 
                            imagePaths=imageAdapter.imagePaths;
                        }
                    }
                }
            }

        }
    };


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        // Registered here and unregistered in onDestroy, so the receiver is active for the
        // activity's whole created lifetime.
        IntentFilter filter=new IntentFilter();
        filter.addAction("refresh_image_path");
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filter);

        backLayout = findViewById(R.id.back_layout);
        etMessage = findViewById(R.id.feedback_et_message);
        btnSubmit = findViewById(R.id.feedback_btn_submit);
        rlAddImage = findViewById(R.id.feedback_rl_addimage);
        recyclerView = findViewById(R.id.recyclerview);
        etMessage.addTextChangedListener(textWatcher);
        backLayout.setOnClickListener(this);
        rlAddImage.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);

        // Four vertical columns, matching the four-image cap in onActivityResult.
        layoutManager = new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL);
        imageAdapter = new FeedBackImageAdapter(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(imageAdapter);

        options.inSampleSize=8;
        // Submit starts disabled because the message field is empty; from here the text watcher
        // decides its state.
        btnSubmit.setClickable(false);
        btnSubmit.setEnabled(false);
    }


    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v)
    {
        Intent intent = null;
        switch (v.getId()) {
        case R.id.back_layout:
            finish();
            break;

        case R.id.feedback_btn_submit:
            // Without a connection nothing is saved and only a toast is shown.
            if(NetWorkUtils.isNetworkAvailable(FeedBackCamSelfie15Activity.this))
            {

                if(etMessage!=null)
                {
                    message=etMessage.getText().toString().trim();
                }
                if(imageAdapter!=null)
                {
                    // Reads the adapter's list, so the images saved are exactly those still shown
                    // in the grid.
                    ArrayList<String> mImages = imageAdapter.imagePaths;
                    if(mImages!=null)
                    {
                        int size=mImages.size();		
                        if(size>0)
                        {
                            for(int i=0;i<size;i++)
                            {
                                try{
                                    Bitmap mBitmap = BitmapFactory.decodeFile(mImages.get(i), options);
                                    // The file name comes from i+1, so two images give file1.jpg
                                    // and file2.jpg in the feedbak folder under Pictures, and a
                                    // later submit writes the same names again. An exception from
                                    // decoding or saving skips adding that file, and the loop
                                    // moves on to the next image.
                                    ImageUtils.save(mBitmap, new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getPath()+File.separator+"feedbak"+File.separator+"file"+(i+1)+".jpg"), Bitmap.CompressFormat.JPEG);
                                    // Rebuilds the same path so that imageFiles records the file
                                    // just written.
                                    File temp=new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getPath()+File.separator+"feedbak"+File.separator+"file"+(i+1)+".jpg");
                                    imageFiles.add(temp);

                                }catch(Exception e){}
                            }
                        }
                    }
                }

                message.length();
            }
            else
            {
                try{
                    ToastCompat.makeText(this, getResources().getString(R.string.feedback_fail_by_without_network)).show();
                }catch(Exception e){}
            }
            break;

        case R.id.feedback_rl_addimage:
            try{
                // ACTION_PICK on the external images URI opens a gallery picker; if no app can
                // handle it, the exception is caught and a not-found toast is shown.
                intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);  
                startActivityForResult(intent, ADD_IMAGE_REQUEST); 
            }
            catch(Exception e)
            {
                try{
                    ToastCompat.makeText(this, getResources().getString(R.string.feedback_no_find_image)).show();
                }catch(Exception e1){}
            }
            break;
        default:
            break;
        }

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() 
    {
        super.onDestroy();
        // Undoes the receiver registration from onCreate and detaches the text watcher from the
        // message field.
        if(receiver!=null)
        {
            LocalBroadcastManager.getInstance(FeedBackCamSelfie15Activity.this).unregisterReceiver(receiver);
        }
        if(etMessage!=null&&textWatcher!=null)
        {
            etMessage.removeTextChangedListener(textWatcher);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) 
    {
        // -1 is RESULT_OK; a cancelled pick or missing data leaves the list unchanged.
        if(requestCode == ADD_IMAGE_REQUEST && resultCode == -1 && data != null){
            Uri uri = data.getData();
            String filePath = uri.toString(); 
            final int dotPos = filePath.lastIndexOf(File.separator);
            final String imageId = filePath.substring(dotPos + 1);
            String filePath2 = "";
            final String[] projection = new String[] { MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA };
            ContentResolver mContentResfeedbak = this.getContentResolver();
            // Queries the id and file path of every external image, then scans all rows for the
            // matching id.
            final Cursor cursor = mContentResfeedbak.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,null, null, null);
            if (cursor != null) 
            {
                // find the picked image's file path by its media id
                while (cursor.moveToNext()) 
                {
                    final int idCol = cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID);
                    final String id = cursor.getString(idCol);
                    if (id.equals(imageId)) {
                        final int pathCol = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                        filePath2 = cursor.getString(pathCol);
                        // Only the first four picks are kept; any further pick is ignored.
                        if(imagePaths.size()<4)
                        {
                            imagePaths.add(filePath2);
                        }
                    }
                }
                cursor.close();
            }
            // Passing the list object makes the adapter and the activity share it, and the refresh
            // then rebinds every thumbnail.
            imageAdapter.imagePaths = imagePaths;
            imageAdapter.notifyDataSetChanged();

        } 
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) { 
        // Back finishes the activity directly and consumes the key event.
        if (keyCode == KeyEvent.KEYCODE_BACK){
            finish();
            return true; 
        }
        return super.onKeyDown(keyCode, event);
    }



}
