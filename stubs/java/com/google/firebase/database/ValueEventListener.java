/* Stand-in for Firebase Realtime Database (not served here): there is no remote data, so every read is cancelled. */
package com.google.firebase.database;

public interface ValueEventListener {
    void onDataChange(DataSnapshot snapshot);

    void onCancelled(DatabaseError error);
}
