/*
 * Settings screen for the signed-in staff member: it shows the user's name, a fingerprint login
 * switch, two default-page switches that act as a pair, and a schedule refresh value in a text
 * field. onCreate binds views through initView, attaches listeners through initListener, restores
 * switch states from values saved through Constants, and then asks the server for the stored
 * refresh value through checkingUpdateTime. Switch changes go to onCheckedChanged, which saves
 * them locally and, for the default page, posts a profile update through updateStaffProfileKey;
 * the Done button posts the refresh value the same way. The bottom bar and the side menu start
 * other activities, and both logout paths confirm in a dialog before finishAffinity closes this
 * task's activities and LoginActivity opens.
 */
package com.pelvovan.ehr;

import android.app.ActivityManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SwitchCompat;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.pelvovan.ehr.Application.EHRApplication;
import com.pelvovan.ehr.Util.Constants;

import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own click and checked-change listener, so onClick and onCheckedChanged pick
 * their action by the id of the view that fired.
 */
public class SettingActivity extends AppCompatActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    LinearLayout drawer, imgSideMenuBack;
    View toolbar;
    TextView tvUserName, tvUserN;

    ImageView imgSideMenu,imgRefresh;
    LinearLayout content;
    View includedLayout;
    DrawerLayout drawerLayout;
    ActionBarDrawerToggle actionBarDrawerToggle;
    LinearLayout llSearchIcon, llCalenderIcon, llLogoutIcon, llDonebtn, llKeypadIcon;
    LinearLayout llSettingIcon;
    SwitchCompat switchFingerPrint, switchDefaultSchedule, switchDafaultHospitalRounds;
    EditText edScheduleTime;
    String strUserName = "";
    /**
     * 1 means the content sits at translation 0 with the side menu hidden, 0 means it is shifted
     * to reveal the menu; each side-menu navigation resets it to 1.
     */
    int sideMenuState = 1;
    /**
     * Both are loaded in onCreate before the setChecked calls, so a profile update fired from
     * those calls already sends real ids.
     */
    String strCompanyId, strStaffId;
BottomNavigationView  bottomNavigation;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);

        // initView must come first: initListener attaches listeners to the fields it fills, which
        // would still be null otherwise.
        initView();
        initListener();
bottomNavigation = findViewById(R.id.bottomNavigation);
        // The listener is attached only on the next statement, so marking Settings as selected
        // here runs no navigation code.
        bottomNavigation.setSelectedItemId(R.id.menu_settings);
bottomNavigation.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Each tab starts its activity without finishing this one, so earlier screens stay on the
        // back stack; returning true lets the tapped item show as selected.
        switch (item.getItemId())
        {
            case R.id.menu_search:{
                Intent intent=new Intent(SettingActivity.this,DashboardActivity.class);
                startActivity(intent);
            }
            break;
            case R.id.menu_logout:{
                AlertDialog.Builder builder=new AlertDialog.Builder(SettingActivity.this,R.style.AlertDialogDanger);

                builder.setTitle("Alert");
                builder.setMessage("Are you sure to log out ?");
                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        // ScheduleDate is blanked before the task's activities are finished and
                        // the login screen is started.
                        Constants.saveData(SettingActivity.this,"ScheduleDate","");

                        finishAffinity();
                        Intent intent=new Intent(SettingActivity.this,LoginActivity.class);
                        startActivity(intent);
                    }
                });
                builder.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Do nothing
                    }
                });

                builder.show();




            }
            break;
            case R.id.menu_schedule:{
                // RoomDetails and ScheduleDate are cleared before ScheduleActivity opens, the same
                // as the side menu's calendar entry.
                Constants.saveData(SettingActivity.this,"RoomDetails","");
                Constants.saveData(SettingActivity.this,"ScheduleDate","");
                Intent intent=new Intent(SettingActivity.this,ScheduleActivity.class);
                startActivity(intent);
            }
break;
            case R.id.menu_hospital:{
                Intent intent =new Intent(SettingActivity.this,RoundsActivity.class);
                startActivity(intent);
            }
                break;
            case R.id.menu_settings:{
                Intent intent =new Intent(SettingActivity.this,SettingActivity.class);
                startActivity(intent);
            }
            break;
        }
        return true;
    }
});
        // The toolbar's refresh icon is hidden on this screen.
        imgRefresh.setVisibility(View.GONE);

        strUserName = Constants.getSavedData(SettingActivity.this, "Username");
        // substring(0, 1) needs a username of at least one character; for "smith" the toolbar
        // shows "S" and tvUserN shows "SMITH".
        tvUserName.setText(strUserName.substring(0, 1).toUpperCase());
        tvUserN.setText(strUserName.toUpperCase());
        strCompanyId = Constants.getSavedData(SettingActivity.this, "EnterpriseId");
        strStaffId = Constants.getSavedData(SettingActivity.this, "StaffId");
        String strAuth = Constants.getSavedData(SettingActivity.this, "Authentication");
        // VisibleModule is written as "Schedule" or "Rounds" by onCheckedChanged; any value other
        // than "Schedule", the empty string included, checks the Rounds switch below.
        String strVisibleModule=Constants.getSavedData(SettingActivity.this,"VisibleModule");
        // The listeners are attached in initListener before these setChecked calls. Any state
        // change made here reaches onCheckedChanged, which saves the same values again. It sends a
        // MobileDefaultPage update to the server only when no default page was saved yet.
        if (strAuth.equalsIgnoreCase("True")) {
            switchFingerPrint.setChecked(true);
        } else {
            switchFingerPrint.setChecked(false);
        }
if(strVisibleModule.equalsIgnoreCase("Schedule")){

    switchDefaultSchedule.setChecked(true);
    switchDafaultHospitalRounds.setChecked(false);
}else{
    switchDafaultHospitalRounds.setChecked(true);
    switchDefaultSchedule.setChecked(false);
}

        // Runs last, after the ids are loaded and edScheduleTime is bound, because the response
        // writes into that field.
        checkingUpdateTime();
    }

    /**
     * Reads the saved refresh value with a GET and, when status is "2", puts it into
     * edScheduleTime; any other status leaves the field as it was, with no message.
     */
    private void checkingUpdateTime() {
        // The same stored EnterpriseId fills both EnterpriseId and CompanyId. Keyname must match
        // the key that llDonebtn writes through updateStaffProfileKey.
        final String strUrl = Constants.DEMO_BASE_URL + "Common/GetStaffProfileDetail?EnterpriseId=" + strCompanyId + "&CompanyId=" + strCompanyId + "&StaffId=" + strStaffId + "&Keyname=mobileScheduleRefresh";
        if (Constants.isNetworkAvailable(SettingActivity.this)) {
            JSONObject jsonObject = new JSONObject();
            RequestQueue requestQueue = EHRApplication.getInstance().getRequestQueue();

            JsonObjectRequest jsonRequest = new JsonObjectRequest(Request.Method.GET, strUrl, null,
                    new Response.Listener<JSONObject>() {

                        @Override
                        public void onResponse(JSONObject response) {
                            System.out.println(Constants.URL_LOGIN + "==" + response);
                            try {
                                String strMessage = response.getString("message");
                                String strStatus = response.getString("status");
                                // Only status "2" counts as success; a missing result or keyvalue
                                // throws JSONException, which is caught below and logged together
                                // with the response.
                                if (strStatus.equalsIgnoreCase("2")) {
                                    JSONObject objResult = response.getJSONObject("result");
                                    String strTime = objResult.getString("keyvalue");
                                    edScheduleTime.setText(strTime);
                                    // Puts the cursor after the last character, so a value of "15"
                                    // leaves it at position 2.
                                    edScheduleTime.setSelection(edScheduleTime.getText().length());
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                System.out.println("Error new==" + response);
                            }

                        }
                    }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    // A null networkResponse means no HTTP reply came back at all, such as a
                    // timeout or no connection, so the user is told to check the connection; any
                    // HTTP status gets the server message.
                    if (error.networkResponse != null) {
                        if (error.networkResponse.statusCode == HttpURLConnection.HTTP_UNAVAILABLE) {
                            Constants.showToast(SettingActivity.this, "Server Something Went Wrong");
                        } else {
                            Constants.showToast(SettingActivity.this, "Server Something Went Wrong");
                        }
                        Constants.hideProgressDialog();
                    } else {
                        Constants.hideProgressDialog();
                        Constants.showToast(SettingActivity.this, "Please check your internet connection");
                    }
                }
            }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    HashMap<String, String> headers = new HashMap<String, String>();
                    // The same Authorization header goes out on every attempt, retries included.
                    headers.put("Authorization", "YOUR_AUTHORIZATION_KEY");
                    return headers;
                }
            };
            requestQueue.add(jsonRequest);
            // 5000 ms is the timeout for the first attempt; the retry count and backoff multiplier
            // are Volley's defaults.
            jsonRequest.setRetryPolicy(new DefaultRetryPolicy(5000,
                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        } else {
            // When offline no request is queued, so the field keeps whatever the layout gave it.
            Constants.showToast(SettingActivity.this, "Please check your internet connection");
        }
    }

    /**
     * Toolbar and side-menu children are looked up inside their included views, and the rest from
     * the activity's root layout.
     */
    private void initView() {
        toolbar = findViewById(R.id.toolbar);
        tvUserName = toolbar.findViewById(R.id.tvUserName);
        tvUserN = findViewById(R.id.tvUserN);
        imgSideMenu = findViewById(R.id.imgSideMenu);
        content = findViewById(R.id.content);
        includedLayout = findViewById(R.id.sidemenu);
        drawer = includedLayout.findViewById(R.id.drawer);
        llSearchIcon = includedLayout.findViewById(R.id.llSearchIcon);
        llCalenderIcon = includedLayout.findViewById(R.id.llCalenderIcon);
        llSettingIcon = includedLayout.findViewById(R.id.llSettingIcon);
        llLogoutIcon = includedLayout.findViewById(R.id.llLogoutIcon);
        llKeypadIcon = includedLayout.findViewById(R.id.llKeypadIcon);
        switchFingerPrint = findViewById(R.id.switchFingerPrint);
        llDonebtn = findViewById(R.id.llDonebtn);
        edScheduleTime = findViewById(R.id.edScheduleTime);
        switchDefaultSchedule = findViewById(R.id.switchDefaultSchedule);
        switchDafaultHospitalRounds = findViewById(R.id.switchDafaultHospitalRounds);
        imgRefresh = findViewById(R.id.imgRefresh);
        imgSideMenuBack=findViewById(R.id.imgSideMenuBack);
    }

    /**
     * Every view registered here is handled by this activity's onClick or onCheckedChanged.
     */
    private void initListener() {
        imgSideMenu.setOnClickListener(this);
        llSettingIcon.setOnClickListener(this);
        llSearchIcon.setOnClickListener(this);
        switchFingerPrint.setOnCheckedChangeListener(this);
        switchDefaultSchedule.setOnCheckedChangeListener(this);
        switchDafaultHospitalRounds.setOnCheckedChangeListener(this);
        llLogoutIcon.setOnClickListener(this);
        llCalenderIcon.setOnClickListener(this);
        llDonebtn.setOnClickListener(this);
        imgSideMenuBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgSideMenu:
                // Toggle the side menu by shifting the content
                if (sideMenuState == 0) {
                    content.setTranslationX(0);
                    sideMenuState = 1;
                } else {
                    // setTranslationX takes pixels, so the 158 shift covers a different share of
                    // the screen on screens of different density.
                    content.setTranslationX(158);
                    sideMenuState = 0;
                }

                break;
            case R.id.llSettingIcon:
                // Each side-menu destination first puts the content back at 0 and sets the state
                // to 1, so the menu is closed when the user comes back to this screen.
                content.setTranslationX(0);
                sideMenuState = 1;
                Intent intent = new Intent(SettingActivity.this, SettingActivity.class);
                startActivity(intent);
                break;
            case R.id.llSearchIcon:
                content.setTranslationX(0);
                sideMenuState = 1;
                Intent intent5 = new Intent(SettingActivity.this, DashboardActivity.class);
                startActivity(intent5);
                break;
            case R.id.llLogoutIcon:
                AlertDialog.Builder builder=new AlertDialog.Builder(SettingActivity.this,R.style.AlertDialogDanger);

                builder.setTitle("Alert");
                builder.setMessage("Are You Sure to Log Out?");
                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        // Unlike the bottom-bar logout, this path leaves ScheduleDate as it is
                        // before the task is finished and the login screen starts.
                        finishAffinity();
                        Intent intent=new Intent(SettingActivity.this,LoginActivity.class);
                        startActivity(intent);
                    }
                });
                builder.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Do nothing
                    }
                });

                builder.show();



                break;
            case R.id.llCalenderIcon:
                content.setTranslationX(0);
                sideMenuState = 1;
                Constants.saveData(SettingActivity.this,"RoomDetails","");
                Constants.saveData(SettingActivity.this,"ScheduleDate","");
                Intent intent51 = new Intent(SettingActivity.this, ScheduleActivity.class);
                startActivity(intent51);
                break;
            case R.id.llDonebtn:
                // The text goes to the server just as typed, with no check; an empty field sends
                // an empty string.
                updateStaffProfileKey("mobileScheduleRefresh", edScheduleTime.getText().toString());
                break;

            case R.id.imgSideMenuBack:
                // Calls the superclass directly, which skips the tab selection done in this
                // class's onBackPressed.
                super.onBackPressed();
                break;
        }
    }
    /**
     * After the superclass handles back, this looks at the top activity of the first task
     * returned, which is the most recent one, and picks the bottom tab by a class-name match; for
     * example, a class name holding "RoundsActivity" selects menu_hospital, and a name that
     * matches none of the three leaves the selection unchanged.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(10);
        if (taskInfo.get(0).topActivity.getClassName().contains("RoundsActivity")) {
            bottomNavigation.setSelectedItemId(R.id.menu_hospital);
        }
        else if (taskInfo.get(0).topActivity.getClassName().contains("ScheduleActivity")) {
            bottomNavigation.setSelectedItemId(R.id.menu_schedule);
        }
        else if (taskInfo.get(0).topActivity.getClassName().contains("DashboardActivity")) {
            bottomNavigation.setSelectedItemId(R.id.menu_search);
        }

    }
    /**
     * Posts one key/value pair of the staff profile, used here for mobileScheduleRefresh and
     * MobileDefaultPage, while a progress dialog is shown; success is silent and a failure shows a
     * toast.
     */
    private void updateStaffProfileKey(final String key, final String value) {

        if (Constants.isNetworkAvailable(SettingActivity.this)) {

            // The dialog is shown only on the online path, and each response and error path hides
            // it.
            Constants.showProgressDialog(SettingActivity.this);
            JSONObject updateStaffProfile = new JSONObject();
            try {
                // As in the GET, the one stored EnterpriseId fills both enterpriseId and
                // companyId.
                updateStaffProfile.put("enterpriseId", strCompanyId);
                updateStaffProfile.put("companyId", strCompanyId);
                updateStaffProfile.put("staffId", strStaffId);
                updateStaffProfile.put("keyname", key);
                updateStaffProfile.put("keyvalue", value);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String strUrl = Constants.DEMO_BASE_URL + Constants.COMMON;
            RequestQueue requestQueue = EHRApplication.getInstance().getRequestQueue();

            JsonObjectRequest jsonRequest = new JsonObjectRequest(Request.Method.POST, strUrl, updateStaffProfile,
                    new Response.Listener<JSONObject>() {

                        @Override
                        public void onResponse(JSONObject response) {
                            System.out.println(Constants.HKID + "==" + response);
                            Constants.hideProgressDialog();
                            try {

                                String strMessage = response.getString("message");
                                String strStatus = response.getString("status");
                                // Status "2" is success and shows nothing; any other status shows
                                // the server's own message.
                                if (strStatus.equalsIgnoreCase("2")) {


                                } else {

                                    Constants.showToast(SettingActivity.this, strMessage);
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                                System.out.println("Error new==" + response);
                            }
                            Constants.hideProgressDialog();
                        }
                    }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    if (error.networkResponse != null) {
                        if (error.networkResponse.statusCode == HttpURLConnection.HTTP_UNAVAILABLE) {
                            Constants.showToast(SettingActivity.this, "Server Something Went Wrong");
                        } else {
                            Constants.showToast(SettingActivity.this, "Server Something Went Wrong");
                        }
                        Constants.hideProgressDialog();
                    } else {
                        Constants.hideProgressDialog();
                        Constants.showToast(SettingActivity.this, "Please check your internet connection");
                    }
                }
            }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    HashMap<String, String> headers = new HashMap<String, String>();
                    headers.put("Authorization", "YOUR_AUTHORIZATION_KEY");
                    return headers;
                }
            };
            requestQueue.add(jsonRequest);
            jsonRequest.setRetryPolicy(new DefaultRetryPolicy(5000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        } else {
            Constants.showToast(SettingActivity.this, "Please check your internet connection");
        }
    }

    /**
     * Called both for taps and for setChecked from code, including the calls in onCreate and the
     * ones these cases make to each other.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.switchFingerPrint:
                if (isChecked) {
                    // Saved as the strings "True" and "False", which onCreate compares ignoring
                    // case.
                    Constants.saveData(SettingActivity.this, "Authentication", "True");
                } else {
                    Constants.saveData(SettingActivity.this, "Authentication", "False");
                }
                break;
            case R.id.switchDefaultSchedule:
                if (isChecked) {
                    // Turning one default on turns the other off, and turning one off turns the
                    // other on, so one of the two stays checked. Trace: the user switches Schedule
                    // off, so Rounds is set checked; its case then sets Schedule to false, which
                    // is already false and fires nothing, posts "1" if the saved value is not
                    // "Rounds", and saves "Rounds".
                    switchDafaultHospitalRounds.setChecked(false);
                    // MobileDefaultPage is sent as "0" for Schedule and "1" for Rounds, only when
                    // it differs from the saved VisibleModule string, which onCreate reads back.
                    if (!Constants.getSavedData(SettingActivity.this, "VisibleModule").equals("Schedule")) {
                        updateStaffProfileKey("MobileDefaultPage", "0");
                    }
                    // Saved after the comparison above, so that check sees the previous value and
                    // a repeat choice posts nothing.
                    Constants.saveData(SettingActivity.this, "VisibleModule", "Schedule");
                } else {
                    switchDafaultHospitalRounds.setChecked(true);
                }
                break;
            case R.id.switchDafaultHospitalRounds:
                if (isChecked) {
                    switchDefaultSchedule.setChecked(false);
                    // Mirrors the Schedule case with "Rounds" and the value "1".
                    if (!Constants.getSavedData(SettingActivity.this, "VisibleModule").equals("Rounds")) {
                        updateStaffProfileKey("MobileDefaultPage", "1");
                    }
                    Constants.saveData(SettingActivity.this, "VisibleModule", "Rounds");
                } else {
                    switchDefaultSchedule.setChecked(true);

                }
                break;

        }
    }
}
