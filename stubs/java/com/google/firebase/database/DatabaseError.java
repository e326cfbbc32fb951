/* Stand-in for Firebase Realtime Database (not served here): there is no remote data, so every read is cancelled. */
package com.google.firebase.database;

public class DatabaseError {
    private final String message;

    DatabaseError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
