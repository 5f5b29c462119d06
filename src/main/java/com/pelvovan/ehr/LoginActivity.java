/*
 * Signs a staff member in and then opens the saved start page. Typing in either field runs one
 * shared watcher, which enables the login button only while both trimmed fields have text. A click
 * hides the keyboard and sends a GET to the login endpoint on the app's single Volley queue, with
 * the URL-encoded credentials in the query string. A status of "2" saves the user name, enterprise
 * id and staff id and calls openStartPage; any other status shows the server's message in a toast.
 * When the saved Authentication flag is "True" on Android M or later, onCreate also shows a
 * fingerprint dialog and starts a scan, which onDestroy stops.
 */
package com.pelvovan.ehr;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.pelvovan.ehr.Application.EHRApplication;
import com.pelvovan.ehr.Util.Constants;
import com.pelvovan.ehr.Util.FingerprintHandler;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Signs the staff member in with a user name and password (Login/ValidateLogin), or with the
 * fingerprint when Settings turned that on, then opens the saved start page.
 */
public class LoginActivity extends AppCompatActivity implements View.OnClickListener {

    EditText edUserName, edPassword;
    Button btnLogin;
    /**
     * Set only when onCreate starts a fingerprint scan, so it stays null otherwise; onDestroy
     * checks for that before stopping it.
     */
    FingerprintHandler fingerprintHandler;

    /**
     * Both fields share this watcher, and it re-reads both on each change, so the button follows
     * the pair whichever field was edited.
     */
    private TextWatcher loginTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            String strUserName = edUserName.getText().toString().trim();
            String strPassword = edPassword.getText().toString().trim();

            // Trimming makes a field of spaces count as empty: a user name of "  " keeps the
            // button disabled.
            btnLogin.setEnabled(strUserName.length() > 0 && strPassword.length() > 0);
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        edUserName = (EditText) findViewById(R.id.edUserName);
        edPassword = (EditText) findViewById(R.id.edPassword);
        btnLogin = (Button) findViewById(R.id.btnLogin);

        edUserName.addTextChangedListener(loginTextWatcher);
        edPassword.addTextChangedListener(loginTextWatcher);
        btnLogin.setOnClickListener(this);

        // The flag must be the text "True" in any case. The version check is needed because
        // FingerprintManager exists only from API 23 (Android M).
        if (Constants.getSavedData(this, "Authentication").equalsIgnoreCase("True")
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Dialog dialog = new Dialog(this);
            dialog.setContentView(R.layout.dialog_fingerprint);
            dialog.show();
            FingerprintManager fingerprintManager = (FingerprintManager) getSystemService(FINGERPRINT_SERVICE);
            fingerprintHandler = new FingerprintHandler(this, dialog);
            fingerprintHandler.startAuth(fingerprintManager, null);
        }
    }

    @Override
    protected void onDestroy() {
        // A scan still listening when the screen goes must not open a page for it later.
        if (fingerprintHandler != null) {
            fingerprintHandler.stopAuth();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Only the login button is handled; any other id falls through the switch and does
        // nothing.
        switch (v.getId()) {
            case R.id.btnLogin:
                Constants.hideKeyboard(this);
                validateLogin();
                break;
        }
    }

    /**
     * With no network it toasts and sends nothing. Otherwise the progress dialog stays up until
     * the success or the error listener hides it.
     */
    private void validateLogin() {
        if (Constants.isNetworkAvailable(LoginActivity.this)) {

            Constants.showProgressDialog(this);

            String userName = edUserName.getText().toString().trim();
            // Unlike the user name, the password is not trimmed, so any leading or trailing spaces
            // are sent exactly as typed.
            String password = edPassword.getText().toString();
            try {
                // Encoding stops characters such as & or = from splitting the query: "a&b" is sent
                // as "a%26b". If encoding throws, the unencoded text is used.
                userName = URLEncoder.encode(userName, "UTF-8");
                password = URLEncoder.encode(password, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            String URL = Constants.DEMO_BASE_URL + Constants.URL_LOGIN + "UserName=" + userName + "&Password=" + password;

            JsonObjectRequest jsonObj = new JsonObjectRequest(Request.Method.GET, URL, null, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    Constants.hideProgressDialog();
                    try {
                        // The message is read before the status, so a response without "message"
                        // throws here. The catch only prints the trace, and the user stays on this
                        // screen.
                        String message = response.getString("message");

                        // getString returns text even for a JSON number, so a status of 2 and a
                        // status of "2" both match.
                        if (response.getString("status").equalsIgnoreCase("2")) {
                            JSONObject result = response.getJSONObject("result");
                            // If any of these three keys is missing, the call throws before
                            // openStartPage runs, and values saved just before it stay saved.
                            Constants.saveData(LoginActivity.this, "Username", result.getString("username"));
                            Constants.saveData(LoginActivity.this, "EnterpriseId", result.getString("enterpriseid"));
                            Constants.saveData(LoginActivity.this, "StaffId", result.getString("staffid"));
                            openStartPage(LoginActivity.this);
                        } else {
                            Constants.showToast(LoginActivity.this, message);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Constants.hideProgressDialog();
                    // A networkResponse means the server answered with an error. Without one, no
                    // answer came back at all (for example no connection or a timeout), which gets
                    // the connection message.
                    if (error.networkResponse != null) {
                        Constants.showToast(LoginActivity.this, "Server Something Went Wrong");
                    } else {
                        Constants.showToast(LoginActivity.this, "Please check your internet connection");
                    }
                }
            }) {
                @Override
                public Map getHeaders() throws AuthFailureError {
                    HashMap headers = new HashMap();
                    headers.put("Authorization", "YOUR_AUTHORIZATION_KEY");
                    return headers;
                }
            };

            EHRApplication.getInstance().getRequestQueue().add(jsonObj);
            // Each attempt times out after 5000 ms, and Volley's default retry count and backoff
            // multiplier apply.
            jsonObj.setRetryPolicy(new DefaultRetryPolicy(5000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        } else {
            Constants.showToast(this, "Please check your internet connection");
        }
    }

    /**
     * Clears the stored filter and date, so the next screen starts without them, then opens the
     * start page saved in Settings: any value other than Schedule or Rounds, including an empty
     * one, opens the dashboard. Password and fingerprint sign-in (FingerprintHandler) both end here.
     */
    public static void openStartPage(Activity activity) {
        Constants.saveData(activity, "TypeValue", "");
        Constants.saveData(activity, "ScheduleDate", "");
        String value = Constants.getSavedData(activity, "VisibleModule");

        Intent intent;
        // Matching ignores case, so a saved "schedule" also opens ScheduleActivity.
        if (value.equalsIgnoreCase("Schedule")) {
            intent = new Intent(activity, ScheduleActivity.class);
        } else if (value.equalsIgnoreCase("Rounds")) {
            intent = new Intent(activity, RoundsActivity.class);
        } else {
            intent = new Intent(activity, DashboardActivity.class);
        }
        activity.startActivity(intent);
    }
}
