// Stand-in for firebase-auth's PhoneAuthProvider (com.google.firebase.auth), which no registry
// serves. Phone sign-in is a service that can't be had here, so verifyPhoneNumber "sends" a random
// 6-digit code by writing it to <java.io.tmpdir>/phone-auth/<phone number>.txt on this machine
// and logging it, then calls onCodeSent(verificationId, token) on the main thread (or
// onVerificationFailed if the file can't be written). FirebaseAuth.signInWithCredential checks a
// credential against the code sent for its verification id.
package com.google.firebase.auth;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.firebase.FirebaseException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

public class PhoneAuthProvider {

    private static final String TAG = "PhoneAuthProvider";
    private static final PhoneAuthProvider instance = new PhoneAuthProvider();
    /** Code sent for each verification id. */
    private static final Map<String, String> sentCodes = new HashMap<>();
    private final SecureRandom random = new SecureRandom();

    public static PhoneAuthProvider getInstance() {
        return instance;
    }

    public static PhoneAuthCredential getCredential(String verificationId, String code) {
        return new PhoneAuthCredential(verificationId, code);
    }

    static synchronized String sentCode(String verificationId) {
        return sentCodes.get(verificationId);
    }

    public void verifyPhoneNumber(String phoneNumber, long timeout, TimeUnit unit, Activity activity,
            final OnVerificationStateChangedCallbacks callbacks) {
        String code = String.format(Locale.US, "%06d", random.nextInt(1000000));
        final String verificationId = UUID.randomUUID().toString();
        Handler main = new Handler(Looper.getMainLooper());
        File file = new File(new File(System.getProperty("java.io.tmpdir"), "phone-auth"), phoneNumber + ".txt");
        try {
            file.getParentFile().mkdirs();
            OutputStream out = new FileOutputStream(file);
            try {
                out.write(code.getBytes(StandardCharsets.UTF_8));
            } finally {
                out.close();
            }
        } catch (final IOException e) {
            Log.e(TAG, "could not send the code to " + phoneNumber, e);
            main.post(new Runnable() {
                @Override
                public void run() {
                    callbacks.onVerificationFailed(new FirebaseException("The code could not be sent: " + e.getMessage()));
                }
            });
            return;
        }
        synchronized (PhoneAuthProvider.class) {
            sentCodes.put(verificationId, code);
        }
        Log.i(TAG, "code " + code + " sent to " + phoneNumber + " (" + file + ")");
        main.post(new Runnable() {
            @Override
            public void run() {
                callbacks.onCodeSent(verificationId, new ForceResendingToken());
            }
        });
    }

    public static class ForceResendingToken {
        ForceResendingToken() {
        }
    }

    public abstract static class OnVerificationStateChangedCallbacks {

        public abstract void onVerificationCompleted(PhoneAuthCredential credential);

        public abstract void onVerificationFailed(FirebaseException e);

        public void onCodeSent(String verificationId, ForceResendingToken token) {
        }
    }
}
