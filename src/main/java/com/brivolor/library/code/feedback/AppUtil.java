package com.brivolor.library.code.feedback;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.blankj.utilcode.util.Utils;
import com.brivolor.library.code.util.NetWorkUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

/**
 * Helpers of the feedback chat: the install's user id, and the chat's JSON form, which is both
 * the saved history and the feedback server's reply list: an array of objects with "content",
 * "date", "time", "type" and "highlighted".
 */
public final class AppUtil {
    private static final String UID_KEY = "feedback_uid";
    private static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";

    private AppUtil() {
    }

    /**
     * A random id made on first use and kept in the default preferences, so every post and reply
     * poll of this install carries the same id.
     */
    public static synchronized String getUid() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(Utils.getApp());
        String uid = prefs.getString(UID_KEY, null);
        if (TextUtils.isEmpty(uid)) {
            uid = UUID.randomUUID().toString();
            prefs.edit().putString(UID_KEY, uid).apply();
        }
        return uid;
    }

    public static boolean isNetworkAvailable(Context context) {
        return NetWorkUtils.isNetworkAvailable(context);
    }

    /**
     * Reads a JSON array of messages, keeping its order. An entry without "type" is a server
     * reply (1); one without "time" takes it from its "date", and one without "date" shows its
     * "time". Text that is not a JSON array gives
     * an empty list.
     */
    public static List<MessageInfo> parseMessages(String json) {
        List<MessageInfo> messages = new ArrayList<MessageInfo>();
        if (TextUtils.isEmpty(json)) {
            return messages;
        }
        JSONArray array;
        try {
            array = new JSONArray(json);
        } catch (JSONException e) {
            return messages;
        }
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            if (item == null) {
                continue;
            }
            MessageInfo message = new MessageInfo();
            message.content = item.optString("content", "");
            message.date = item.optString("date", "");
            message.time = item.optLong("time", 0);
            if (message.time == 0 && !TextUtils.isEmpty(message.date)) {
                message.time = parseDate(message.date);
            } else if (TextUtils.isEmpty(message.date) && message.time > 0) {
                message.date = new SimpleDateFormat(DATE_FORMAT, Locale.US).format(new Date(message.time));
            }
            message.type = item.optInt("type", 1);
            message.highlighted = item.optBoolean("highlighted", false);
            messages.add(message);
        }
        return messages;
    }

    public static JSONArray toJsonArray(List<MessageInfo> messages) {
        JSONArray array = new JSONArray();
        if (messages == null) {
            return array;
        }
        for (MessageInfo message : messages) {
            JSONObject item = new JSONObject();
            try {
                item.put("content", message.content);
                item.put("date", message.date);
                item.put("time", message.time);
                item.put("type", message.type);
                item.put("highlighted", message.highlighted);
            } catch (JSONException e) {
                continue;
            }
            array.put(item);
        }
        return array;
    }

    private static long parseDate(String date) {
        try {
            return new SimpleDateFormat(DATE_FORMAT, Locale.US).parse(date).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }
}
