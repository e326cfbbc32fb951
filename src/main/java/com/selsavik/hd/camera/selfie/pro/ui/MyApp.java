/*
 * Runs a remote check against the Firebase Realtime Database to decide whether the app may keep
 * running. doInBackground reads the value node once and blocks its background thread on a monitor
 * until a listener callback wakes it, and a stored string of "0" makes the result true. Any other
 * string calls showInstallDialog, which reads the package node and shows a dialog that offers that
 * package's store page or closes the app. onPostExecute also shows that dialog whenever the result
 * is false.
 */
package com.selsavik.hd.camera.selfie.pro.ui;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;

import com.selsavik.hd.camera.selfie.pro.R;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.net.HttpURLConnection;
import java.net.URL;

public class MyApp extends AsyncTask<Void, Void, Boolean> {
    private Context mContext;
    private DatabaseReference mDatabase;

    public MyApp(Context context) {
        this.mContext = context;
        mDatabase = FirebaseDatabase.getInstance().getReference();
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        // The one-element array lets the anonymous listener write the result and is also the
        // monitor that wait and notify share.
        final boolean[] isAppLive = {false};
        // Read the "value" node once
        mDatabase.child("value").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // A missing node leaves the flag false, and onPostExecute treats that the same as
                // a value other than "0".
                if (dataSnapshot.exists()) {
                    String packageName = dataSnapshot.getValue(String.class);
                    if ("0".equals(packageName)) {
                        isAppLive[0] = true; // A value of "0" marks the app as live
                    } else {
                        // Firebase delivers listener callbacks on the main thread, so the dialog
                        // can be built from here.
                        showInstallDialog(mContext);
                    }
                } else {
                    Log.e("MyApp", "Value node does not exist in the database");
                }
                // Notify the waiting thread that the data is ready
                synchronized (isAppLive) {
                    isAppLive.notify();
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                // Notify the waiting thread even if an error occurs to avoid it getting stuck
                synchronized (isAppLive) {
                    isAppLive.notify();
                }
                Log.e("MyApp", "Database error: " + databaseError.getMessage());
            }
        });
        // Wait for the flag to be set by the Firebase listener
        synchronized (isAppLive) {
            try {
                isAppLive.wait();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        return isAppLive[0];
    }

    @Override
    protected void onPostExecute(Boolean isAppLive) {
        super.onPostExecute(isAppLive);
        // A false result covers a value other than "0", a missing node and a database error.
        if (!isAppLive) {
            showInstallDialog(mContext);
        }
    }

    /**
     * Opens a connection to the store details page for the given id and returns true only for HTTP
     * 200; any exception, such as having no network, gives false. The call blocks on the network,
     * so it must not run on the main thread.
     */
    public boolean isAppLiveOnPlayStore(String packageName) {
        boolean isLive = false;
        HttpURLConnection httpUrlConnection = null;
        try {
            String playStoreLink = "https://play.google.com/store/apps/details?id=" + packageName;
            httpUrlConnection = (HttpURLConnection) new URL(playStoreLink).openConnection();
            httpUrlConnection.setUseCaches(false);
            httpUrlConnection.connect();
            int responseCode = httpUrlConnection.getResponseCode();
            httpUrlConnection.disconnect();
            if (responseCode == HttpURLConnection.HTTP_OK) {
                isLive = true;
            }
        } catch (Exception e) {
            Log.e("isAppLiveOnPlayStore", e.toString());
        }
        return isLive;
    }

    private void showInstallDialog(Context context) {
        // Read the "package" node once
        mDatabase.child("package").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                if (dataSnapshot.exists()) {
                    final String packageName = dataSnapshot.getValue(String.class);
                    // The context must be an Activity or the cast throws; an activity that is
                    // already finishing gets no dialog.
                    Activity activity = (Activity) context;
                    if (!activity.isFinishing()) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        LayoutInflater inflater = LayoutInflater.from(context);
                        View dialogView = inflater.inflate(R.layout.custom_dialog_layout, null);
                        builder.setView(dialogView);

                        Button btnPositive = dialogView.findViewById(R.id.positive_button);
                        Button btnNegative = dialogView.findViewById(R.id.negative_button);

                        btnPositive.setOnClickListener(view -> {
                            try {
                                Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
                                context.startActivity(marketIntent);
                            } catch (ActivityNotFoundException e) {
                                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
                            }
                        });

                        btnNegative.setOnClickListener(v -> {
                            // finishAffinity also closes the activities below this one in the same
                            // task.
                            activity.finish();
                            activity.finishAffinity();
                        });

                        // Because the dialog is not cancelable, Back and outside taps cannot
                        // dismiss it; only its two buttons act, and the positive one leaves it
                        // open.
                        builder.setCancelable(false);
                        builder.show();
                    }
                }
            }

            // A database error here shows no dialog.
            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
    }
}
