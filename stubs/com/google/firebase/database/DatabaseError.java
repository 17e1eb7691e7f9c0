// Stand-in for Firebase Realtime Database (not served here): why the server cancelled a listener (its rules denied the read).
package com.google.firebase.database;

/**
 * No code or message, unlike Firebase's DatabaseError.
 */
public class DatabaseError {
}
