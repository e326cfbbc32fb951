package com.brivolor.library.code.feedback;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.selsavik.hd.camera.selfie.pro.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Fetches the feedback server's replies while the feedback screen is bound to it. Every
 * POLL_INTERVAL_MS it asks the feedback address (R.string.feedback_server_url) with GET for the
 * replies to this install's uid newer than the last one seen ("time" in the screen's "cache"
 * preferences, which the screen updates on each update). New replies go out, newest first and
 * unread, as a JSON array in EXTRA_MESSAGES of a local ACTION_CHAT_UPDATE broadcast.
 */
public class GetFeedBackService extends Service {
    public static final String ACTION_CHAT_UPDATE = "com.brivolor.library.code.feedback.ACTION_CHAT_UPDATE";
    public static final String EXTRA_MESSAGES = "messages";
    public static final long POLL_INTERVAL_MS = 5000;

    private final IBinder binder = new LocalBinder();
    private Handler handler;
    private boolean polling;
    private boolean requestRunning;
    /** Newest reply time handed out by this service, so a reply is never sent twice. */
    private long lastReplyTime;

    public class LocalBinder extends Binder {
        public GetFeedBackService getService() {
            return GetFeedBackService.this;
        }
    }

    private final Runnable pollRunnable = new Runnable() {
        @Override
        public void run() {
            if (!polling) {
                return;
            }
            pollOnce();
            handler.postDelayed(this, POLL_INTERVAL_MS);
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        handler = new Handler(Looper.getMainLooper());
    }

    @Override
    public IBinder onBind(Intent intent) {
        if (!polling) {
            polling = true;
            handler.post(pollRunnable);
        }
        return binder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        polling = false;
        handler.removeCallbacks(pollRunnable);
        return false;
    }

    @Override
    public void onDestroy() {
        polling = false;
        handler.removeCallbacks(pollRunnable);
        super.onDestroy();
    }

    /** Asks the server once, off the main thread; one request at a time. */
    private void pollOnce() {
        if (requestRunning || !AppUtil.isNetworkAvailable(this)) {
            return;
        }
        requestRunning = true;
        final long since = Math.max(lastReplyTime,
                getSharedPreferences("cache", Context.MODE_PRIVATE).getLong("time", 0));
        final String address = getString(R.string.feedback_server_url);
        final String uid = AppUtil.getUid();
        new Thread(new Runnable() {
            @Override
            public void run() {
                String body = fetchReplies(address, uid, since);
                final List<MessageInfo> replies = new ArrayList<MessageInfo>();
                for (MessageInfo message : AppUtil.parseMessages(body)) {
                    if (message.type != 0 && message.time > since) {
                        message.highlighted = false;
                        replies.add(message);
                    }
                }
                Collections.sort(replies, new Comparator<MessageInfo>() {
                    @Override
                    public int compare(MessageInfo a, MessageInfo b) {
                        return Long.compare(b.time, a.time);
                    }
                });
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        requestRunning = false;
                        if (replies.isEmpty() || !polling) {
                            return;
                        }
                        lastReplyTime = Math.max(lastReplyTime, replies.get(0).time);
                        Intent update = new Intent(ACTION_CHAT_UPDATE);
                        update.putExtra(EXTRA_MESSAGES, AppUtil.toJsonArray(replies).toString());
                        LocalBroadcastManager.getInstance(GetFeedBackService.this).sendBroadcast(update);
                    }
                });
            }
        }).start();
    }

    /** The reply list as text, or null when the server cannot be reached or answers non-200. */
    static String fetchReplies(String address, String uid, long since) {
        HttpURLConnection connection = null;
        try {
            String query = Uri.parse(address).buildUpon()
                    .appendQueryParameter("uid", uid)
                    .appendQueryParameter("time", String.valueOf(since))
                    .build().toString();
            connection = (HttpURLConnection) new URL(query).openConnection();
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            connection.setRequestMethod("GET");
            connection.setUseCaches(false);
            if (connection.getResponseCode() != 200) {
                return null;
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            in.close();
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException | RuntimeException e) {
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
