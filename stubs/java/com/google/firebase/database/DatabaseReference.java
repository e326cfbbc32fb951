/* Stand-in for Firebase Realtime Database (not served here): there is no remote data, so every read is cancelled. */
package com.google.firebase.database;

public class DatabaseReference {
    public DatabaseReference child(String path) {
        return new DatabaseReference();
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        listener.onCancelled(new DatabaseError("no remote database"));
    }
}
