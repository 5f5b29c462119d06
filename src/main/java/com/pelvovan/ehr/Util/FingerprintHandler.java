/*
 * Receives the results of a fingerprint scan and shows them in a dialog: each error, failure or
 * help callback writes its message in the accent color, and a success writes in the primary color,
 * sets a done icon and opens the start page through LoginActivity. startAuth must run before
 * stopAuth, since stopAuth cancels the signal that startAuth creates and the field is null until
 * then.
 */
package com.pelvovan.ehr.Util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.CancellationSignal;
import android.support.v4.content.ContextCompat;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvovan.ehr.LoginActivity;
import com.pelvovan.ehr.R;

@TargetApi(Build.VERSION_CODES.M)
public class FingerprintHandler extends FingerprintManager.AuthenticationCallback {

    private Context context;
    private Dialog dialog;
    private CancellationSignal cancellationSignal;

    /**
     * mContext is kept for color lookups and, on success, is cast to Activity; dialog must contain
     * the views paraLabel and fingerprintImage that update looks up.
     */
    public FingerprintHandler(Context mContext, Dialog dialog) {
        context = mContext;
        this.dialog = dialog;
    }

    public void startAuth(FingerprintManager manager, FingerprintManager.CryptoObject cryptoObject) {
        // The signal is kept, so stopAuth can cancel this scan. A null handler delivers
        // callbacks on the main thread.
        cancellationSignal = new CancellationSignal();
        manager.authenticate(cryptoObject, cancellationSignal, 0, this, null);
    }

    public void stopAuth() {
        cancellationSignal.cancel();
    }

    @Override
    public void onAuthenticationError(int errMsgId, CharSequence errString) {
        // The system's errString is appended to a fixed prefix; errMsgId is not used.
        update("There was an Auth Error. " + errString, false);
    }

    @Override
    public void onAuthenticationFailed() {
        update("Auth Failed. ", false);
    }

    @Override
    public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
        // Help hints from the sensor are shown like errors, with the accent color and no icon
        // change.
        update("Error: " + helpString, false);
    }

    @Override
    public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {

        update("You can now access the app.", true);

    }

    private void update(String message, boolean success) {
        TextView textView = (TextView) dialog.findViewById(R.id.paraLabel);
        ImageView imageView = (ImageView)dialog.findViewById(R.id.fingerprintImage);
        textView.setText(message);
        if (!success) {
            textView.setTextColor(ContextCompat.getColor(context, R.color.colorAccent));
        } else {
            textView.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary));
            imageView.setImageResource(R.mipmap.action_done);
            // Context must be an Activity here.
            LoginActivity.openStartPage((Activity) context);
        }
    }
}
