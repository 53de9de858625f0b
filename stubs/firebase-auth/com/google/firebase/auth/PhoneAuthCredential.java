// Stand-in for firebase-auth's PhoneAuthCredential (com.google.firebase.auth), which no registry
// serves: the verification id and the code the user typed, made by PhoneAuthProvider.getCredential
// and checked by FirebaseAuth.signInWithCredential.
package com.google.firebase.auth;

public class PhoneAuthCredential {

    final String verificationId;
    final String smsCode;

    PhoneAuthCredential(String verificationId, String smsCode) {
        this.verificationId = verificationId;
        this.smsCode = smsCode;
    }
}
