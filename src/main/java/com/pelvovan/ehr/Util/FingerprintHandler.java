package com.pelvovan.ehr.Util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.CancellationSignal;
import android.support.v4.content.ContextCompat;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvovan.ehr.DashboardActivity;
import com.pelvovan.ehr.R;
import com.pelvovan.ehr.RoundsActivity;
import com.pelvovan.ehr.ScheduleActivity;

/**
 * FingerprintManager exists only from API 23, so this class must not be loaded below it.
 */
@TargetApi(Build.VERSION_CODES.M)
public class FingerprintHandler extends FingerprintManager.AuthenticationCallback {

    private Context context;
    private Dialog dialog;

    public FingerprintHandler(Context mContext, Dialog dialog) {
        context = mContext;
        this.dialog = dialog;
    }

    public void startAuth(FingerprintManager manager, FingerprintManager.CryptoObject cryptoObject) {
        // The signal is not kept, so this scan cannot be cancelled from here. A null handler
        // delivers callbacks on the main thread.
        CancellationSignal cancellationSignal = new CancellationSignal();
        manager.authenticate(cryptoObject, cancellationSignal, 0, this, null);
    }

    @Override
    public void onAuthenticationError(int errMsgId, CharSequence errString) {
        update("There was an Auth Error. " + errString, false);
    }

    @Override
    public void onAuthenticationFailed() {
        update("Auth Failed. ", false);
    }

    @Override
    public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
        update("Error: " + helpString, false);
    }

    @Override
    public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {

        update("You can now access the app.", true);

    }

    private void update(String e, boolean success) {
        // The dialog must contain both views, or the calls below throw.
        TextView textView = (TextView) dialog.findViewById(R.id.paraLabel);
        ImageView imageView = (ImageView)dialog.findViewById(R.id.fingerprintImage);
        textView.setText(e);
        if (!success) {
            textView.setTextColor(ContextCompat.getColor(context, R.color.colorAccent));
        } else {
            // Clears these entries before leaving, so the next screen starts without a stored
            // filter or date.
            Constants.saveData(context,"TypeValue","");
            Constants.saveData(context,"ScheduleDate","");
            textView.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary));
            imageView.setImageResource(R.mipmap.action_done);
            // Context must be an Activity here. Any value other than Schedule or Rounds, including
            // an empty one, opens the dashboard.
            String Value = Constants.getSavedData((Activity) context,"VisibleModule");

            if(Value.equalsIgnoreCase("Schedule")){
                Intent intent=new Intent(context,ScheduleActivity.class);
                context.startActivity(intent);
            }else if(Value.equalsIgnoreCase("Rounds"))
            {
                Intent intent=new Intent(context,RoundsActivity.class);
                context.startActivity(intent);
            }else
            {
                Intent intent = new Intent(context, DashboardActivity.class);
                context.startActivity(intent);
            }

        }
    }
}
