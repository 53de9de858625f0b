// Stand-in for firebase-auth's AuthResult (com.google.firebase.auth), which no registry serves.
// This app only uses it as the result type of a sign-in task.
package com.google.firebase.auth;

public interface AuthResult {
}
