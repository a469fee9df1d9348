// Stand-in for com.google.firebase.auth.FirebaseAuth (Firebase Authentication is not served): e-mail accounts
// kept in memory for the process; registration and sign-in check e-mail and password as the service does.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

public class FirebaseAuth {
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    private final Map<String, String> passwords = new HashMap<>();
    private final Map<String, FirebaseUser> users = new HashMap<>();
    private FirebaseUser currentUser;

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public synchronized FirebaseUser getCurrentUser() {
        return currentUser;
    }

    /** Creates the account and signs it in; the e-mail must be new and the password 6 characters or more. */
    public synchronized Task<AuthResult> createUserWithEmailAndPassword(String email, String password) {
        // E-mail format is not checked here, unlike the service.
        String key = email.trim().toLowerCase(Locale.ROOT);
        if (password.length() < 6) {
            // Plain Java exceptions here; Firebase fails with its own exception classes.
            return Tasks.forException(new IllegalArgumentException("The given password is invalid. [ Password should be at least 6 characters ]"));
        }
        if (users.containsKey(key)) {
            return Tasks.forException(new IllegalStateException("The email address is already in use by another account."));
        }
        passwords.put(key, password);
        users.put(key, new FirebaseUser(UUID.randomUUID().toString().replace("-", "")));
        return signInWithEmailAndPassword(email, password);
    }

    public synchronized Task<AuthResult> signInWithEmailAndPassword(String email, String password) {
        String key = email.trim().toLowerCase(Locale.ROOT);
        if (!password.equals(passwords.get(key))) {
            return Tasks.forException(new IllegalArgumentException("The supplied auth credential is incorrect, malformed or has expired."));
        }
        FirebaseUser user = users.get(key);
        currentUser = user;
        return Tasks.forResult(() -> user);
    }

    public synchronized void signOut() {
        currentUser = null;
    }
}
