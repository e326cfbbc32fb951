/* Stand-in for Firebase Realtime Database (not served here): there is no remote data, so every read is cancelled. */
package com.google.firebase.database;

public class DataSnapshot {
    public boolean exists() {
        return false;
    }

    public <T> T getValue(Class<T> type) {
        return null;
    }
}
