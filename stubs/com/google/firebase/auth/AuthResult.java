// Stand-in for com.google.firebase.auth.AuthResult (Firebase Authentication is not served): what a sign-in task returns.
package com.google.firebase.auth;

public interface AuthResult {
    FirebaseUser getUser();
}
