// Stand-in for Firebase Realtime Database (not served here): the in-memory tree cancels no listener.
package com.google.firebase.database;

public class DatabaseError {
}
