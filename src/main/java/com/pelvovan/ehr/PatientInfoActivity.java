/*
 * Shows one patient's demographic, pharmacy and guarantor details, plus rooming details when the
 * saved schedule date is today, and lets staff change the patient's room or room status and dial
 * the numbers shown. onCreate binds the views, reads the patient id from the launching Intent and
 * the saved user, enterprise and staff values, then calls LoadingServiceData. LoadingServiceData
 * fires up to three Volley GET requests, and bindingViewDetails routes each reply by keyword into
 * the view fields. A rooming reply fills arrRoom, mapRoomValue and lstGetRoomStatus and records
 * strAppointmentId and strDoctorId, which serviceSave sends when the spinner or a status button is
 * used; after a successful save the screen reloads through LoadingServiceData. A tapped number is
 * kept in strValue while the CALL_PHONE permission is checked or requested.
 */
package com.pelvovan.ehr;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself as the click listener for toolbar, side-menu, room-button and phone views and
 * as the spinner's selection listener, so onClick and onItemSelected dispatch on the view id or
 * the position.
 */
public class PatientInfoActivity extends AppCompatActivity implements View.OnClickListener, AdapterView.OnItemSelectedListener {

    /**
     * Gate for onItemSelected: while false, the next selection callback is swallowed and the flag
     * is set true. It is cleared after each rooming reply sets the spinner, so only later
     * selections reach serviceSave. It starts false by Java default.
     */
    private boolean inispinner;
    TextView tvName, tvAddress, tvEmerg, tvPharmacy1, tvPharmacy2, tvPharmacy3, tvDoB, tvHome, tvSex, tvAcct, tvProvider, tvGuarantorName, tvGuarantorDob,
            tvGuarantorSex, tvGuarnatorAddress, tvGuarantorEmail, tvGuarnatorHome, tvEmployer, tvEmployerStatus, tvGuarantorCell, tvlangraceethn, tvLabel,
            tvCellContact, tvWork, tvGuaranteWork;
    LinearLayout content, llSearchIcon, llCalenderIcon, llSettingIcon, llLogoutIcon, llKeypadIcon,
            llName, llAddress, llEmerg, llpharmacy, llpharmacy2, llpharmacy3, lllrelabel, llProvider, llAcct, llSex, llCellContact,
            llDob, llGuaranteName, llGuaranteSex, llGuaranteAddress, llCell, llGuaranteEmail,
            llGuaranteEmployer, llGuaranteEmployerStatus, llGuarantee, llHome, llMRN,
            llWork, llGuarantorDob, llGuaranteHome, llEmail, llGuaranteWork, llSSN, llRefProvider, llPhone, llFax
            , llVisitType, llVisitDate, llVisitTime;
    LinearLayout llFirstRoom, llSecondRoom, llThirdRoom, llForthRoom, llFifthRoom, llSixthRoom,
            llSeventhRoom, llEightRoom, llNinthRoom, llTenthRoom;
    TextView tvFirstRoom, tvSecondRoom, tvThirdRoom, tvForthRoom, tvFifthRoom, tvSixthRoom,
            tvSeventhRoom, tvEightRoom, tvNinthRoom, tvTenthRoom, tvEmail, tvSSN, tvMRN, tvRefProvider, tvPhone, tvFax, tvVisitType,
            tvVisitDate, tvVisitTime;
    LinearLayout llSmallButton;
    LinearLayout imgBackMove;
    /**
     * Holds 0 or 1; the imgSideMenu case in onClick reads and flips it, and each side-menu action
     * sets it to 1.
     */
    int sideMenuState = 0;
    /**
     * strPatientProfileId comes from the launching Intent; strDoctorId and strAppointmentId stay
     * null until a RoomingInfo reply sets them, and serviceSave sends whatever they hold at that
     * moment.
     */
    String strPatientProfileId, strDoctorId, strAppointmentId;
    /**
     * Loaded from saved data in onCreate; strCompanyId is sent as both the enterprise id and the
     * company id in every request this class builds.
     */
    String strCompanyId, strUserName, strStaffId;
    BottomNavigationView bottomNavigation;
    Calendar c;
    SimpleDateFormat df;
    /**
     * formattedDate is today as MM/dd/yyyy and detailDate is the saved ScheduleDate;
     * LoadingServiceData compares the two before asking for rooming data.
     */
    String formattedDate, detailDate = "";
    /**
     * Statuses of the patient's current room only, in reply order; index i matches
     * llRoomButtons[i] and is what updateClick(i) sends. Each RoomingInfo reply replaces it with a
     * new list, and it is null before the first.
     */
    List<GetRoomStatuses> lstGetRoomStatus;
    /**
     * Ten room-status buttons and their marker texts, ordered so that slot i matches
     * lstGetRoomStatus index i and the position onClick passes to updateClick.
     */
    LinearLayout[] llRoomButtons;
    TextView[] tvRoomButtons;
    /*Spinner*/
    Spinner spnStatus;
    View vwSpinner;
    /**
     * Spinner labels in display order; the position onItemSelected receives indexes this list
     * through the adapter.
     */
    List<String> arrRoom;
    LinearLayout llspinnerVisit;
    /**
     * Maps a room name to the room id that serviceSave sends as roomId. A repeated name keeps the
     * id of its last occurrence, while arrRoom lists it twice.
     */
    HashMap<String, String> mapRoomValue;

    View toolbar;
    View includedLayout;
    ImageView imgSideMenu, imgRefresh;
    TextView tvUserName;


    /**
     * Number from the last tapped phone view, kept so onRequestPermissionsResult can dial it once
     * CALL_PHONE is granted.
     */
    String strValue = "";
    ActionBarDrawerToggle actionBarDrawerToggle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_patient_info);


        // Views must be bound before initListener attaches listeners to them and before the lines
        // below touch imgRefresh or tvUserName.
        initView();
        initListener();

        bottomNavigation = findViewById(R.id.bottomNavigation);
        // Bottom bar: each item opens a screen or asks to confirm logout; returning true marks the
        // tapped item as selected.
        bottomNavigation.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem menuItem) {
                switch (menuItem.getItemId()) {

                    case R.id.menu_schedule:
                        // Both saved values are blanked before the schedule opens.
                        // LoadingServiceData compares ScheduleDate with today, and a blank value
                        // cannot equal today's non-empty formatted date.
                        Constants.saveData(PatientInfoActivity.this, "RoomDetails", "");
                        Constants.saveData(PatientInfoActivity.this, "ScheduleDate", "");
                        Intent ij = new Intent(PatientInfoActivity.this, ScheduleActivity.class);
                        startActivity(ij);
                        break;
                    case R.id.menu_logout:
                        // Logout asks first. Only OK clears ScheduleDate, finishes the activities
                        // in this task's affinity with finishAffinity and opens LoginActivity;
                        // CANCEL only closes the dialog.
                        AlertDialog.Builder builder = new AlertDialog.Builder(PatientInfoActivity.this, R.style.AlertDialogDanger);
                        builder.setTitle("Alert");
                        builder.setMessage("Are you sure to log out ?");
                        builder.setPositiveButton("OK",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        Constants.saveData(PatientInfoActivity.this, "ScheduleDate", "");
                                        // finishAffinity runs before startActivity, so
                                        // LoginActivity starts without the finished screens
                                        // beneath it; the finishing activity can still start the
                                        // new one.
                                        finishAffinity();
                                        Intent intent = new Intent(PatientInfoActivity.this, LoginActivity.class);
                                        startActivity(intent);
                                    }
                                });
                        builder.setNegativeButton("CANCEL",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                    }
                                });
                        builder.show();
                        break;
                    case R.id.menu_hospital:
                        Intent intent = new Intent(PatientInfoActivity.this, RoundsActivity.class);
                        startActivity(intent);
                        break;
                    case R.id.menu_settings:
                        Intent ik = new Intent(PatientInfoActivity.this, SettingActivity.class);
                        startActivity(ik);
                        break;
                    case R.id.menu_search:
                        Intent im = new Intent(PatientInfoActivity.this, DashboardActivity.class);
                        startActivity(im);

                        break;

                }
                return true;
            }
        });

        // The shared toolbar's refresh icon is not offered on this screen.
        imgRefresh.setVisibility(View.GONE);
        Intent data = getIntent();
        // Every request URL and save body uses this patient id. If the launch lacks the
        // PatientProfileId extra it is null, and string concatenation then puts the text null into
        // the URLs.
        strPatientProfileId = data.getStringExtra("PatientProfileId");
        strUserName = Constants.getSavedData(this, "Username");
        strCompanyId = Constants.getSavedData(this, "EnterpriseId");
        strStaffId = Constants.getSavedData(this, "StaffId");

        // Shows the user's initial in the toolbar badge. The saved Username must be non-empty:
        // substring(0, 1) throws StringIndexOutOfBoundsException on an empty string, and a null
        // value throws NullPointerException.
        tvUserName.setText(strUserName.substring(0, 1).toUpperCase());

        // The arrays are built after initView so they hold bound views. The rooming reply indexes
        // them, and it runs later on the main thread, after onCreate has returned.
        llRoomButtons = new LinearLayout[]{llFirstRoom, llSecondRoom, llThirdRoom, llForthRoom,
                llFifthRoom, llSixthRoom, llSeventhRoom, llEightRoom, llNinthRoom, llTenthRoom};
        tvRoomButtons = new TextView[]{tvFirstRoom, tvSecondRoom, tvThirdRoom, tvForthRoom,
                tvFifthRoom, tvSixthRoom, tvSeventhRoom, tvEightRoom, tvNinthRoom, tvTenthRoom};

        // The argument is only passed through to bindingViewDetails; serviceSave calls this same
        // method with Updated after a save.
        LoadingServiceData("Details");

    }



    /**
     * Starts the patient and guarantor requests unconditionally and the rooming request after the
     * date check. The replies can arrive in any order, and each one updates only its own views.
     */
    private void LoadingServiceData(String Details) {
        // Both query strings put strCompanyId into EnterpriseId and into CompanyId, and the
        // patient id into Patientid.
        String strPatientInfoURL = Constants.DEMO_BASE_URL
                + "Schedule/GetPatientDetailInfo?EnterpriseId=" + strCompanyId + "&CompanyId=" + strCompanyId
                + "&Patientid=" + strPatientProfileId;
        String strGuarantorInfoURL = Constants.DEMO_BASE_URL
                + "Schedule/GetGuarantorInfo?EnterpriseId=" + strCompanyId + "&CompanyId=" + strCompanyId
                + "&Patientid=" + strPatientProfileId;

        // One progress dialog covers every request started here. It is hidden by a successful
        // GuarantorInfo reply, by any reply whose status is not 2, and by any error; successful
        // PatientInfo and RoomingInfo replies leave it showing.
        Constants.showProgressDialog(PatientInfoActivity.this);
        bindingViewDetails(strPatientInfoURL, "PatientInfo", Details);
        bindingViewDetails(strGuarantorInfoURL, "GuarantorInfo", Details);

        c = Calendar.getInstance();
        System.out.println("Current time => " + c.getTime());
        // The pattern writes month and day with leading zeros, so the saved ScheduleDate has to
        // have exactly this shape to match below; a month written without a leading zero never
        // matches. equalsIgnoreCase changes nothing for digits and slashes.
        df = new SimpleDateFormat("MM/dd/yyyy");
        formattedDate = df.format(c.getTime());

        // The returned value must not be null, because calling toString on null throws
        // NullPointerException.
        detailDate = Constants.getSavedData(this, "ScheduleDate").toString();

        // Rooming info is only loaded for today's schedule
        if (formattedDate.equalsIgnoreCase(detailDate)) {
            String strRoomingInfoURL = Constants.DEMO_BASE_URL
                    + "Schedule/GetRoomingInfo?EnterpriseId=" + strCompanyId + "&CompanyId=" + strCompanyId
                    + "&Patientid=" + strPatientProfileId;

            bindingViewDetails(strRoomingInfoURL, "RoomingInfo", Details);
        }
    }

    /**
     * Sends one GET to URL when the network check passes and routes the JSON reply by KeyWord:
     * PatientInfo, GuarantorInfo or RoomingInfo. Views are updated only when the reply's status
     * field is the string 2.
     */
    private void bindingViewDetails(String URL, String KeyWord, String Details) {
        if (Constants.isNetworkAvailable(this)) {

            // jsonParams stays empty and is only printed; the GET request below is built with a
            // null body.
            JSONObject jsonParams = new JSONObject();
            System.out.println("params=" + Constants.HKID + "==" + jsonParams);
            System.out.println("params=" + "PatientInfoActivity_URL" + "==" + URL);

            // Shared Volley queue from the application object. Volley delivers both listeners on
            // the main thread, so they can touch views directly.
            RequestQueue queue = EHRApplication.getInstance().getRequestQueue();
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, URL, null,
                    new Response.Listener<JSONObject>() {

                        @Override
                        public void onResponse(JSONObject response) {
                            System.out.println(Constants.URL_LOGIN + "==" + response);
                            try {
                                // If the reply lacks message or status, JSONException is thrown
                                // here and none of the view updates run; the catch below only
                                // logs.
                                String strMessage = response.getString("message");
                                String status = response.getString("status");

                                if (status.equalsIgnoreCase("2")) {
                                    if (KeyWord.equalsIgnoreCase("PatientInfo")) {
                                        JSONObject jsonObj_profile = response.getJSONObject("result");
                                        // Only the first element of patdetailinfo is used; an
                                        // empty array throws JSONException, which goes to the
                                        // catch below.
                                        JSONObject jsonObj_user = jsonObj_profile.getJSONArray("patdetailinfo").getJSONObject(0);

                                        // org.json's getString returns the text null for a JSON
                                        // null, so both the empty string and null count as
                                        // missing. phone1 fills the home row and is also a
                                        // candidate for tvEmerg.
                                        if (!jsonObj_user.getString("phone1").toString().equalsIgnoreCase("") && !jsonObj_user.getString("phone1").toString().equalsIgnoreCase("null")) {
                                            tvEmerg.setText(jsonObj_user.getString("phone1"));
                                            llEmerg.setVisibility(View.VISIBLE);
                                            tvHome.setText(jsonObj_user.getString("phone1"));
                                            llHome.setVisibility(View.VISIBLE);

                                        } else {
                                            llHome.setVisibility(View.GONE);
                                        }

                                        // Each usable phone from phone1 to phone4 overwrites
                                        // tvEmerg, so the last usable one wins: with phone1 and
                                        // phone3 set and the others empty, tvEmerg shows phone3.
                                        // phone2 also fills the work row.
                                        if (!jsonObj_user.getString("phone2").toString().equalsIgnoreCase("")
                                                && !jsonObj_user.getString("phone2").toString().equalsIgnoreCase("null")) {

                                            tvEmerg.setText(jsonObj_user.getString("phone2"));
                                            llEmerg.setVisibility(View.VISIBLE);
                                            tvWork.setText(jsonObj_user.getString("phone2"));
                                            llWork.setVisibility(View.VISIBLE);

                                        } else  {
                                            llWork.setVisibility(View.GONE);
                                        }

                                        // phone3 also fills the cell-contact row.
                                        if (!jsonObj_user.getString("phone3").toString().equalsIgnoreCase("") && !jsonObj_user.getString("phone3").toString().equalsIgnoreCase("null")) {
                                            tvEmerg.setText(jsonObj_user.getString("phone3"));
                                            llEmerg.setVisibility(View.VISIBLE);
                                            tvCellContact.setText(jsonObj_user.getString("phone3"));
                                            llCellContact.setVisibility(View.VISIBLE);

                                        } else {
                                            llCellContact.setVisibility(View.GONE);
                                        }

                                        // phone4 has no row of its own and only feeds tvEmerg.
                                        if (!jsonObj_user.getString("phone4").toString().equalsIgnoreCase("") && !jsonObj_user.getString("phone4").toString().equalsIgnoreCase("null")) {
                                            tvEmerg.setText(jsonObj_user.getString("phone4"));
                                            llEmerg.setVisibility(View.VISIBLE);
                                        }

                                        // This check runs after all four phones, so llEmerg is
                                        // hidden only when none of them wrote a number and
                                        // tvEmerg's text is still empty.
                                        if (tvEmerg.getText().toString().equalsIgnoreCase("")) {
                                            llEmerg.setVisibility(View.GONE);
                                        }


                                        // Only M, F and the empty string are handled. Any other
                                        // value, including null or U, leaves llSex and tvSex as
                                        // they were.
                                        if (jsonObj_user.getString("sex").toString().equalsIgnoreCase("M")) {
                                            tvSex.setText("Male");
                                            llSex.setVisibility(View.VISIBLE);
                                        } else if (jsonObj_user.getString("sex").toString().equalsIgnoreCase("F")) {
                                            tvSex.setText("Female");
                                            llSex.setVisibility(View.VISIBLE);
                                        } else if (jsonObj_user.getString("sex").toString().equalsIgnoreCase("")) {
                                            llSex.setVisibility(View.GONE);
                                        }

                                        /*lrelabel, lrevalue*/
                                        if (jsonObj_user.getString("lrelabel").toString().equalsIgnoreCase("")) {
                                            lllrelabel.setVisibility(View.GONE);
                                        } else {
                                            // lrelabel supplies the label text and lrevalue the
                                            // value. Only an empty label hides the row, so a JSON
                                            // null label shows the text null.
                                            lllrelabel.setVisibility(View.VISIBLE);
                                            tvLabel.setText(jsonObj_user.getString("lrelabel"));
                                            tvlangraceethn.setText(jsonObj_user.getString("lrevalue").toString());
                                        }

                                        // The email row is shown only when the value is neither
                                        // null nor empty.
                                        if (!jsonObj_user.getString("emailaddress").toString().equalsIgnoreCase("null") &&
                                                !jsonObj_user.getString("emailaddress").toString().equalsIgnoreCase("")) {
                                            tvEmail.setText(jsonObj_user.getString("emailaddress"));
                                            llEmail.setVisibility(View.VISIBLE);
                                        } else {
                                            llEmail.setVisibility(View.GONE);
                                        }

                                        // The name here and the account id patientid below are set
                                        // without any empty check, and their rows' visibility is
                                        // not changed.
                                        tvName.setText(jsonObj_user.getString("name"));

                                        // An address made only of two CRLF pairs is treated the
                                        // same as a missing or null one.
                                        if (!jsonObj_user.getString("address").toString().equalsIgnoreCase("null") &&
                                                !jsonObj_user.getString("address").toString().equalsIgnoreCase("")
                                                && !jsonObj_user.getString("address").toString().equalsIgnoreCase("\r\n" +
                                                "\r\n")) {
                                            tvAddress.setText(jsonObj_user.getString("address"));
                                            llAddress.setVisibility(View.VISIBLE);
                                        } else {
                                            llAddress.setVisibility(View.GONE);
                                        }

                                        // dob, ssn and mrn follow the same rule: the row shows
                                        // only for a value that is neither null nor empty, and the
                                        // text is displayed exactly as received.
                                        if (!jsonObj_user.getString("dob").equalsIgnoreCase("null") &&
                                                !jsonObj_user.getString("dob").toString().equalsIgnoreCase("")) {
                                            tvDoB.setText(jsonObj_user.getString("dob"));
                                            llDob.setVisibility(View.VISIBLE);
                                        } else {
                                            llDob.setVisibility(View.GONE);
                                        }

                                        if (!jsonObj_user.getString("ssn").equalsIgnoreCase("null") && !jsonObj_user.getString("ssn").toString().equalsIgnoreCase("")) {
                                            tvSSN.setText(jsonObj_user.getString("ssn"));
                                            llSSN.setVisibility(View.VISIBLE);
                                        } else {
                                            llSSN.setVisibility(View.GONE);
                                        }

                                        if (!jsonObj_user.getString("mrn").equalsIgnoreCase("null") && !jsonObj_user.getString("mrn").toString().equalsIgnoreCase("")) {
                                            tvMRN.setText(jsonObj_user.getString("mrn"));
                                            llMRN.setVisibility(View.VISIBLE);
                                        } else {
                                            llMRN.setVisibility(View.GONE);
                                        }

                                        // The referring provider may span lines. Each CRLF becomes
                                        // a br tag and Html.fromHtml renders it, so the TextView
                                        // breaks lines there; any other HTML markup in the value
                                        // is rendered too.
                                        if (!jsonObj_user.getString("refprovider").equalsIgnoreCase("null") && !jsonObj_user.getString("refprovider").equalsIgnoreCase("")) {
                                            String strRefProvider = jsonObj_user.getString("refprovider");
                                            String line;
                                            if (strRefProvider.contains("\r\n")) {
                                                line = strRefProvider.replace("\r\n", "<br>");
                                            } else {
                                                line = strRefProvider;
                                            }
                                            tvRefProvider.setText(Html.fromHtml(line));

                                            llRefProvider.setVisibility(View.VISIBLE);
                                        } else {
                                            llRefProvider.setVisibility(View.GONE);
                                        }

                                        // refdocphone1 goes to the phone row, which onClick can
                                        // dial, and refdocphone2 goes to the fax row, which has no
                                        // click listener.
                                        if (!jsonObj_user.getString("refdocphone1").equalsIgnoreCase("null") &&
                                                !jsonObj_user.getString("refdocphone1").toString().equalsIgnoreCase("")) {
                                            tvPhone.setText(jsonObj_user.getString("refdocphone1"));
                                            llPhone.setVisibility(View.VISIBLE);
                                        } else {
                                            llPhone.setVisibility(View.GONE);
                                        }

                                        if (!jsonObj_user.getString("refdocphone2").equalsIgnoreCase("null") &&
                                                !jsonObj_user.getString("refdocphone2").toString().equalsIgnoreCase("")) {
                                            tvFax.setText(jsonObj_user.getString("refdocphone2"));
                                            llFax.setVisibility(View.VISIBLE);
                                        } else {
                                            llFax.setVisibility(View.GONE);
                                        }

                                        tvAcct.setText(jsonObj_user.getString("patientid"));

                                        if (!jsonObj_user.getString("doctorname").toString().equalsIgnoreCase("null") &&
                                                !jsonObj_user.getString("doctorname").toString().equalsIgnoreCase("")) {
                                            tvProvider.setText(jsonObj_user.getString("doctorname"));
                                            llProvider.setVisibility(View.VISIBLE);
                                        } else {
                                            llProvider.setVisibility(View.GONE);
                                        }
                                        /*Pharmacy*/

                                        JSONObject jsonObj_pharmacy = jsonObj_profile.getJSONArray("patpharmacyinfo").getJSONObject(0);

                                        // Only the first element of patpharmacyinfo is read. Each
                                        // of the three names becomes Not Selected when the server
                                        // sends JSON null; an empty string shows as empty text,
                                        // and the pharmacy rows are not hidden here.
                                        String strPhamcyName = "";
                                        String strPhamcyName2 = "";
                                        String strPhamcyName3 = "";

                                        if (jsonObj_pharmacy.getString("pharmacy_name").equalsIgnoreCase("null")) {
                                            strPhamcyName = "Not Selected";
                                        } else {
                                            strPhamcyName = jsonObj_pharmacy.getString("pharmacy_name");
                                        }
                                        tvPharmacy1.setText(strPhamcyName);


                                        if (jsonObj_pharmacy.getString("pharmacy2_name").equalsIgnoreCase("null")) {
                                            strPhamcyName2 = "Not Selected";
                                        } else {
                                            strPhamcyName2 = jsonObj_pharmacy.getString("pharmacy2_name");
                                        }
                                        tvPharmacy2.setText(strPhamcyName2);


                                        if (jsonObj_pharmacy.getString("pharmacy3_name").equalsIgnoreCase("null")) {
                                            strPhamcyName3 = "Not Selected";
                                        } else {
                                            strPhamcyName3 = jsonObj_pharmacy.getString("pharmacy3_name");
                                        }
                                        tvPharmacy3.setText(strPhamcyName3);
                                        /*End Pharmacy*/
                                    } else if (KeyWord.equalsIgnoreCase("GuarantorInfo")) {

                                        // GuarantorInfo carries its fields directly in result, not
                                        // in an array.
                                        JSONObject jsonObj_user = response.getJSONObject("result");
                                        tvGuarantorName.setText(jsonObj_user.getString("name"));
                                        // dob is written once unconditionally and again when
                                        // usable, so only the row's visibility depends on the
                                        // check.
                                        tvGuarantorDob.setText(jsonObj_user.getString("dob"));
                                        if (!jsonObj_user.getString("dob").toString().equalsIgnoreCase("null") &&
                                                !jsonObj_user.getString("dob").toString().equalsIgnoreCase("")) {
                                            tvGuarantorDob.setText(jsonObj_user.getString("dob"));
                                            llGuarantorDob.setVisibility(View.VISIBLE);
                                        } else {
                                            llGuarantorDob.setVisibility(View.GONE);
                                        }

                                        // U is treated like a missing sex and hides the row. M and
                                        // F set the text; any other value shows the row with
                                        // whatever tvGuarantorSex held before.
                                        if (!jsonObj_user.getString("sex").toString().equalsIgnoreCase("null") &&
                                                !jsonObj_user.getString("sex").toString().equalsIgnoreCase("") &&
                                                !jsonObj_user.getString("sex").toString().equalsIgnoreCase("U")) {

                                            if (jsonObj_user.getString("sex").toString().equalsIgnoreCase("M")) {
                                                tvGuarantorSex.setText("Male");
                                            }
                                            if (jsonObj_user.getString("sex").toString().equalsIgnoreCase("F")) {
                                                tvGuarantorSex.setText("Female");
                                            }
                                            llGuaranteSex.setVisibility(View.VISIBLE);
                                        } else {
                                            llGuaranteSex.setVisibility(View.GONE);
                                        }

                                        if (!jsonObj_user.getString("email").toString().equalsIgnoreCase("null") &&
                                                !jsonObj_user.getString("email").toString().equalsIgnoreCase("")) {
                                            tvGuarantorEmail.setText(jsonObj_user.getString("email"));
                                            llGuaranteEmail.setVisibility(View.VISIBLE);
                                        } else {
                                            llGuaranteEmail.setVisibility(View.GONE);
                                        }

                                        // The guarantor's home and work phone views have click
                                        // listeners for dialing, as does the cell view below.
                                        if (!jsonObj_user.getString("home_phone").toString().equalsIgnoreCase("null") &&
                                                !jsonObj_user.getString("home_phone").toString().equalsIgnoreCase("")) {
                                            tvGuarnatorHome.setText(jsonObj_user.getString("home_phone"));
                                            llGuaranteHome.setVisibility(View.VISIBLE);
                                        } else {
                                            llGuaranteHome.setVisibility(View.GONE);
                                        }

                                        if (!jsonObj_user.getString("work_phone").toString().equalsIgnoreCase("null") &&
                                                !jsonObj_user.getString("work_phone").toString().equalsIgnoreCase("")) {
                                            tvGuaranteWork.setText(jsonObj_user.getString("work_phone"));
                                            llGuaranteWork.setVisibility(View.VISIBLE);
                                        } else {
                                            llGuaranteWork.setVisibility(View.GONE);
                                        }

                                        if (!jsonObj_user.getString("employer").toString().equalsIgnoreCase("null") &&
                                                !jsonObj_user.getString("employer").toString().equalsIgnoreCase("")) {
                                            tvEmployer.setText(jsonObj_user.getString("employer"));
                                            llGuaranteEmployer.setVisibility(View.VISIBLE);
                                        } else {
                                            llGuaranteEmployer.setVisibility(View.GONE);
                                        }

                                        if (!jsonObj_user.getString("cell_phone").toString().equalsIgnoreCase("null") &&
                                                !jsonObj_user.getString("cell_phone").toString().equalsIgnoreCase("")) {
                                            tvGuarantorCell.setText(jsonObj_user.getString("cell_phone"));
                                            llCell.setVisibility(View.VISIBLE);
                                        } else {
                                            llCell.setVisibility(View.GONE);
                                        }

                                        // Same address rule as for the patient: null, empty or two
                                        // bare CRLF pairs hide the row.
                                        if (!jsonObj_user.getString("address").toString().equalsIgnoreCase("null")
                                                && !jsonObj_user.getString("address").toString().equalsIgnoreCase("")
                                        && !jsonObj_user.getString("address").toString().equalsIgnoreCase("\r\n" +
                                                "\r\n")) {
                                            tvGuarnatorAddress.setText(jsonObj_user.getString("address"));
                                            llGuaranteAddress.setVisibility(View.VISIBLE);
                                        } else {
                                            llGuaranteAddress.setVisibility(View.GONE);
                                        }

                                        if (!jsonObj_user.getString("employment_Status").toString().equalsIgnoreCase("null")
                                                && !jsonObj_user.getString("employment_Status").toString().equalsIgnoreCase("")) {
                                            tvEmployerStatus.setText(jsonObj_user.getString("employment_Status"));
                                            llGuaranteEmployerStatus.setVisibility(View.VISIBLE);
                                        } else {
                                            llGuaranteEmployerStatus.setVisibility(View.GONE);
                                        }

                                        // The guarantor section is shown, and the shared progress
                                        // dialog hidden, only after every guarantor field is set;
                                        // on a normal load this is the reply that closes the
                                        // dialog.
                                        llGuarantee.setVisibility(View.VISIBLE);
                                        Constants.hideProgressDialog();
                                    } else if (KeyWord.equalsIgnoreCase("RoomingInfo")) {

                                        // Every rooming reply gets fresh collections, so a reload
                                        // after a save rebuilds the spinner and buttons from
                                        // scratch instead of appending.
                                        lstGetRoomStatus = new ArrayList<>();
                                        arrRoom = new ArrayList<>();
                                        mapRoomValue = new HashMap<>();
                                        JSONObject jsonObj_user = response.getJSONObject("result");
                                        // patientTodayAppts must be an object. Its appointment and
                                        // doctor ids are kept in fields because serviceSave sends
                                        // them later.
                                        JSONObject roomInfo = jsonObj_user.getJSONObject("patientTodayAppts");
                                        strAppointmentId = roomInfo.getString("appointmentid");
                                        strDoctorId = roomInfo.getString("doctorid");
                                        String type_name = roomInfo.getString("type");
                                        String current_room_status_id = roomInfo.getString("current_room_status_id");
                                        String current_room_id = roomInfo.getString("current_room_id");
                                        String statusName = roomInfo.getString("status");
                                        String apptstart = roomInfo.getString("apptstart");
                                        // apptstart is split into a date, a time and an AM/PM
                                        // marker separated by spaces, with the date as
                                        // year-month-day. A value shaped A-B-C T P gives the date
                                        // B/C/A and the time T P. Fewer parts throw
                                        // ArrayIndexOutOfBoundsException, which is not a
                                        // JSONException.
                                        String apptStartDate =
                                                (apptstart.split(" ")[0].split("-")[1] + "/" +
                                                        apptstart.split(" ")[0].split("-")[2] + "/" +
                                                        apptstart.split(" ")[0].split("-")[0]);
                                        String apptStartTime = (roomInfo.getString("apptstart").split(" ")[1] + " " +
                                                roomInfo.getString("apptstart").split(" ")[2]);

                                        JSONArray ddlGetroom = jsonObj_user.getJSONArray("ddlGetroom");
                                        JSONArray getRoomStatuses = jsonObj_user.getJSONArray("getRoomStatuses");

                                        // Spinner position to select. It stays 0 unless one of the
                                        // loop's two matching cases sets it.
                                        int intIndex = 0;
                                        // Admitted with no current room puts an Admitted entry at
                                        // position 0, mapped to itself as its id. The loop then
                                        // never changes intIndex in this case, so that entry is
                                        // selected.
                                        if (current_room_id.equalsIgnoreCase("0") && statusName.equalsIgnoreCase("Admitted")) {
                                            mapRoomValue.put("Admitted", "Admitted");
                                            arrRoom.add("Admitted");
                                        }
                                        // The status Appt Kept is shown as Discharged, and the
                                        // loop matches this renamed value against room names.
                                        if (statusName.equalsIgnoreCase("Appt Kept"))
                                            statusName = "Discharged";

                                        for (int i = 0; i < ddlGetroom.length(); i++) {
                                            JSONObject jsonObj_room = ddlGetroom.getJSONObject(i);

                                            String room_id = jsonObj_room.getString("room_id");
                                            String room_name = jsonObj_room.getString("room_name");
                                            // These three names are states rather than rooms, so
                                            // their id is forced to 0, both in mapRoomValue and
                                            // when compared with current_room_id.
                                            if (room_name.equalsIgnoreCase("Discharged") || room_name.equalsIgnoreCase("No Show") || room_name.equalsIgnoreCase("Admitted"))
                                                room_id = "0";

                                            // With no current room, the last room whose name
                                            // contains the status text (case-sensitive) is
                                            // selected; status Discharged, for example, selects a
                                            // room named Discharged. With a current room and
                                            // status Admitted, the last room whose id equals
                                            // current_room_id is selected. Any other combination
                                            // keeps position 0.
                                            if (current_room_id.equalsIgnoreCase("0") && statusName.equalsIgnoreCase("Admitted") == false) {
                                                if (room_name.contains(statusName))
                                                    intIndex = i;
                                            } else if (current_room_id.equalsIgnoreCase("0") == false && statusName.equalsIgnoreCase("Admitted")) {
                                                if (current_room_id.equalsIgnoreCase(room_id))
                                                    intIndex = i;
                                            }

                                            // Every room, including the three state names, is
                                            // added in reply order after the optional Admitted
                                            // entry.
                                            mapRoomValue.put(room_name, room_id);
                                            arrRoom.add(room_name);
                                        }

                                        // A new adapter is set before selecting, and setSelection
                                        // with animate false picks intIndex without animation.
                                        // inispinner is then cleared so that onItemSelected
                                        // ignores the callback from this selection instead of
                                        // posting it to the server.
                                        spinValue(arrRoom, spnStatus);
                                        spnStatus.setSelection(intIndex, false);
                                        inispinner = false;

                                        // Statuses are kept only for the room the patient is in
                                        // now; an empty status array hides the whole button bar.
                                        if (getRoomStatuses.length() > 0) {
                                            llSmallButton.setVisibility(View.VISIBLE);
                                            for (int i = 0; i < getRoomStatuses.length(); i++) {
                                                JSONObject jsonObject = getRoomStatuses.getJSONObject(i);

                                                String room_id = jsonObject.getString("room_id");
                                                // room_id is compared as text with current_room_id,
                                                // so statuses of other rooms are skipped.
                                                if (room_id.equalsIgnoreCase(current_room_id)) {
                                                    String room_status_id = jsonObject.getString("room_status_id");
                                                    String description = jsonObject.getString("description");
                                                    String status_color = jsonObject.getString("status_color");
                                                    String short_desc = jsonObject.getString("short_desc");
                                                    String notification_mins = jsonObject.getString("notification_mins");

                                                    lstGetRoomStatus.add(new GetRoomStatuses(room_status_id, room_id, short_desc, description, status_color, notification_mins));
                                                }
                                            }
                                        } else {
                                            llSmallButton.setVisibility(View.GONE);
                                        }

                                        // Each kept status takes the slot with the same index in
                                        // llRoomButtons/tvRoomButtons. There are ten slots, so the list is
                                        // expected to hold at most ten entries. All slots are
                                        // hidden first, so a previous room's buttons don't stay.
                                        for (int i = 0; i < llRoomButtons.length; i++) {
                                            llRoomButtons[i].setVisibility(View.GONE);
                                            tvRoomButtons[i].setVisibility(View.GONE);
                                        }
                                        if (lstGetRoomStatus.size() > 0) {
                                            for (int i = 0; i < lstGetRoomStatus.size(); i++) {
                                                llRoomButtons[i].setVisibility(View.VISIBLE);
                                                // status_color is lowercased and looked up as a
                                                // color resource name in this package, so RED, for
                                                // example, finds R.color.red. getIdentifier returns
                                                // 0 for an unknown name, and
                                                // setBackgroundResource(0) removes the background.
                                                int colour = getResources().getIdentifier(lstGetRoomStatus.get(i).status_color.toLowerCase(), "color", getPackageName());
                                                llRoomButtons[i].setBackgroundResource(colour);
                                                // A slot shows its marker text only when its status
                                                // id equals current_room_status_id, marking the
                                                // patient's present status.
                                                if (lstGetRoomStatus.get(i).getRoom_status_id().equalsIgnoreCase(current_room_status_id)) {
                                                    tvRoomButtons[i].setVisibility(View.VISIBLE);
                                                } else {
                                                    tvRoomButtons[i].setVisibility(View.GONE);
                                                }
                                            }
                                        }

                                        // The visit rows and the spinner are made visible only by
                                        // this branch, so on days other than today they keep their
                                        // layout visibility.
                                        tvVisitType.setText(type_name);
                                        tvVisitDate.setText(apptStartDate);
                                        tvVisitTime.setText(apptStartTime);

                                        llspinnerVisit.setVisibility(View.VISIBLE);
                                        vwSpinner.setVisibility(View.VISIBLE);
                                        llVisitDate.setVisibility(View.VISIBLE);
                                        llVisitType.setVisibility(View.VISIBLE);
                                        llVisitTime.setVisibility(View.VISIBLE);
                                    }

                                } else {
                                    // A status other than 2 for GuarantorInfo hides the whole
                                    // guarantor section; for the other keywords the views keep
                                    // what an earlier reply put there.
                                    if (KeyWord.equalsIgnoreCase("GuarantorInfo")) {
                                        llGuarantee.setVisibility(View.GONE);
                                    }
                                    Constants.hideProgressDialog();
                                }

                            } catch (JSONException e) {

                                // JSON errors are only logged, and views set before the failing
                                // field keep their new values.
                                e.printStackTrace();
                                System.out.println("Error new==" + response);
                            }
                        }
                    }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {

                    // show error message
                    if (error.networkResponse != null) {
                        if (error.networkResponse.statusCode == HttpURLConnection.HTTP_UNAVAILABLE) {
                            Constants.showToast(PatientInfoActivity.this, "Server Something Went Wrong");
                        } else {
                            Constants.showToast(PatientInfoActivity.this, "Server Something Went Wrong");
                        }
                        Constants.hideProgressDialog();
                    } else {
                        Constants.hideProgressDialog();
                        Constants.showToast(PatientInfoActivity.this, "Please check your internet connection");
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

            queue.add(jsonObjectRequest);
            // Each attempt gets a 5000 ms timeout, with Volley's default retry count and backoff
            // multiplier.
            jsonObjectRequest.setRetryPolicy(
                    new DefaultRetryPolicy(5000,
                            DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                            DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        } else {
            // Offline, nothing is requested. Each call from LoadingServiceData hides the dialog
            // and shows its own toast, so up to three toasts appear.
            Constants.hideProgressDialog();
            Constants.showToast(this, "Please check your internet connection");
        }
    }


    /**
     * Fills spnDemo with models using the platform's simple spinner layouts. The adapter is backed
     * by the list it is given, and every row reports itself enabled, so any entry can be picked.
     */
    private void spinValue(final List<String> models, final Spinner spnDemo) {
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, models) {

            @Override
            public View getDropDownView(int position, View convertView,
                                        ViewGroup parent) {
                View view = super.getDropDownView(position, convertView, parent);

                return view;
            }

            @Override
            public boolean isEnabled(int position) {
                return true;

            }
        };

        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // attaching data adapter to spinner
        spnDemo.setAdapter(dataAdapter);
    }

    /**
     * Connects every interactive view to this activity. It must run after initView, because each
     * call dereferences a bound view and throws NullPointerException on an unbound one. tvFax and
     * the email views get no listener, so they cannot be tapped.
     */
    private void initListener() {
        imgSideMenu.setOnClickListener(this);

        llFirstRoom.setOnClickListener(this);
        llSecondRoom.setOnClickListener(this);
        llThirdRoom.setOnClickListener(this);
        llForthRoom.setOnClickListener(this);
        llFifthRoom.setOnClickListener(this);
        llSixthRoom.setOnClickListener(this);
        llSeventhRoom.setOnClickListener(this);
        llEightRoom.setOnClickListener(this);
        llNinthRoom.setOnClickListener(this);
        llTenthRoom.setOnClickListener(this);

        spnStatus.setOnItemSelectedListener(this);
        llSearchIcon.setOnClickListener(this);
        llCalenderIcon.setOnClickListener(this);
        llSettingIcon.setOnClickListener(this);
        llLogoutIcon.setOnClickListener(this);
        llKeypadIcon.setOnClickListener(this);

        imgBackMove.setOnClickListener(this);
        tvEmerg.setOnClickListener(this);
        tvGuarantorCell.setOnClickListener(this);
        tvHome.setOnClickListener(this);
        tvWork.setOnClickListener(this);
        tvCellContact.setOnClickListener(this);
        tvPhone.setOnClickListener(this);
        tvGuarnatorHome.setOnClickListener(this);
        tvGuaranteWork.setOnClickListener(this);

    }

    /**
     * Binds the fields to layout views. Toolbar children are looked up inside the toolbar view and
     * side-menu icons inside the included sidemenu layout, so both containers must exist in
     * activity_patient_info.
     */
    private void initView() {

        content = (LinearLayout) findViewById(R.id.content);

        //Toolbar
        toolbar = findViewById(R.id.toolbar);
        includedLayout = findViewById(R.id.sidemenu);
        imgSideMenu = (ImageView) toolbar.findViewById(R.id.imgSideMenu);
        imgRefresh = (ImageView) toolbar.findViewById(R.id.imgRefresh);
        tvUserName = (TextView) toolbar.findViewById(R.id.tvUserName);

        llSearchIcon = (LinearLayout) includedLayout.findViewById(R.id.llSearchIcon);
        llCalenderIcon = (LinearLayout) includedLayout.findViewById(R.id.llCalenderIcon);
        llSettingIcon = (LinearLayout) includedLayout.findViewById(R.id.llSettingIcon);
        llLogoutIcon = (LinearLayout) includedLayout.findViewById(R.id.llLogoutIcon);
        llKeypadIcon = (LinearLayout) includedLayout.findViewById(R.id.llKeypadIcon);
        //End Toolbar

        tvName = (TextView) findViewById(R.id.tvName);
        tvAddress = (TextView) findViewById(R.id.tvAddress);
        tvEmerg = (TextView) findViewById(R.id.tvEmerg);
        tvPharmacy1 = (TextView) findViewById(R.id.tvPharmacy1);
        tvPharmacy2 = (TextView) findViewById(R.id.tvPharmacy2);
        tvPharmacy3 = (TextView) findViewById(R.id.tvPharmacy3);
        tvDoB = (TextView) findViewById(R.id.tvDoB);
        tvHome = (TextView) findViewById(R.id.tvHome);
        tvSex = (TextView) findViewById(R.id.tvSex);
        tvlangraceethn = (TextView) findViewById(R.id.tvlangraceethn);
        tvAcct = (TextView) findViewById(R.id.tvAcct);
        tvProvider = (TextView) findViewById(R.id.tvProvider);

        tvGuarantorName = (TextView) findViewById(R.id.tvGuarantorName);
        tvGuarantorDob = (TextView) findViewById(R.id.tvGuarantorDob);
        tvGuarantorSex = (TextView) findViewById(R.id.tvGuarantorSex);
        tvGuarnatorAddress = (TextView) findViewById(R.id.tvGuarnatorAddress);
        tvGuarantorEmail = (TextView) findViewById(R.id.tvGuarantorEmail);
        tvGuarnatorHome = (TextView) findViewById(R.id.tvGuarnatorHome);
        tvEmployer = (TextView) findViewById(R.id.tvEmployer);
        tvEmployerStatus = (TextView) findViewById(R.id.tvEmployerStatus);
        tvGuarantorCell = (TextView) findViewById(R.id.tvGuarantorCell);

        lllrelabel = (LinearLayout) findViewById(R.id.lllrelabel);

        llName = (LinearLayout) findViewById(R.id.llName);
        llAddress = (LinearLayout) findViewById(R.id.llAddress);
        llEmerg = (LinearLayout) findViewById(R.id.llEmerg);
        llpharmacy = (LinearLayout) findViewById(R.id.llpharmacy);
        llpharmacy2 = (LinearLayout) findViewById(R.id.llpharmacy2);
        llpharmacy3 = (LinearLayout) findViewById(R.id.llpharmacy3);
        llProvider = (LinearLayout) findViewById(R.id.llProvider);
        llAcct = (LinearLayout) findViewById(R.id.llAcct);
        llSex = (LinearLayout) findViewById(R.id.llSex);
        llDob = (LinearLayout) findViewById(R.id.llDob);
        llGuaranteName = (LinearLayout) findViewById(R.id.llGuaranteName);
        llGuaranteSex = (LinearLayout) findViewById(R.id.llGuaranteSex);
        llGuaranteAddress = (LinearLayout) findViewById(R.id.llGuaranteAddress);
        llCell = (LinearLayout) findViewById(R.id.llCell);
        llGuaranteEmail = (LinearLayout) findViewById(R.id.llGuaranteEmail);
        llGuaranteEmployer = (LinearLayout) findViewById(R.id.llGuaranteEmployer);
        llGuaranteEmployerStatus = (LinearLayout) findViewById(R.id.llGuaranteEmployerStatus);
        llGuarantee = (LinearLayout) findViewById(R.id.llGuarantee);
        /*Demographic*/
        llHome = (LinearLayout) findViewById(R.id.llHome);
        llWork = (LinearLayout) findViewById(R.id.llWork);
        tvWork = (TextView) findViewById(R.id.tvWork);
        llCellContact = (LinearLayout) findViewById(R.id.llCellContact);
        tvCellContact = (TextView) findViewById(R.id.tvCellContact);
        /*Guarantor*/
        llGuarantorDob = (LinearLayout) findViewById(R.id.llGuarantorDob);
        llGuaranteHome = (LinearLayout) findViewById(R.id.llGuaranteHome);
        llEmail = (LinearLayout) findViewById(R.id.llEmail);
        tvEmail = (TextView) findViewById(R.id.tvEmail);
        llGuaranteWork = (LinearLayout) findViewById(R.id.llGuaranteWork);
        tvGuaranteWork = (TextView) findViewById(R.id.tvGuaranteWork);
        /*Additional Info*/
        llSSN = (LinearLayout) findViewById(R.id.llSSN);
        llMRN = (LinearLayout) findViewById(R.id.llMRN);
        llRefProvider = (LinearLayout) findViewById(R.id.llRefProvider);
        llPhone = (LinearLayout) findViewById(R.id.llPhone);
        llFax = (LinearLayout) findViewById(R.id.llFax);
        tvSSN = (TextView) findViewById(R.id.tvSSN);
        tvMRN = (TextView) findViewById(R.id.tvMRN);
        tvRefProvider = (TextView) findViewById(R.id.tvRefProvider);
        tvPhone = (TextView) findViewById(R.id.tvPhone);
        tvFax = (TextView) findViewById(R.id.tvFax);

        /*Spinner*/
        llspinnerVisit = (LinearLayout) findViewById(R.id.llspinnerVisit);
        spnStatus = (Spinner) findViewById(R.id.spnStatus);
        vwSpinner = findViewById(R.id.vwSpinner);
        llVisitType = (LinearLayout) findViewById(R.id.llVisitType);
        llVisitDate = (LinearLayout) findViewById(R.id.llVisitDate);
        llVisitTime = (LinearLayout) findViewById(R.id.llVisitTime);

        tvVisitType = (TextView) findViewById(R.id.tvVisitType);
        tvVisitDate = (TextView) findViewById(R.id.tvVisitDate);
        tvVisitTime = (TextView) findViewById(R.id.tvVisitTime);


        llFirstRoom = (LinearLayout) findViewById(R.id.llFirstRoom);
        llSecondRoom = (LinearLayout) findViewById(R.id.llSecondRoom);
        llThirdRoom = (LinearLayout) findViewById(R.id.llThirdRoom);
        llForthRoom = (LinearLayout) findViewById(R.id.llForthRoom);
        llFifthRoom = (LinearLayout) findViewById(R.id.llFifthRoom);
        llSixthRoom = (LinearLayout) findViewById(R.id.llSixthRoom);
        llSeventhRoom = (LinearLayout) findViewById(R.id.llSeventhRoom);
        llEightRoom = (LinearLayout) findViewById(R.id.llEightRoom);
        llNinthRoom = (LinearLayout) findViewById(R.id.llNinthRoom);
        llTenthRoom = (LinearLayout) findViewById(R.id.llTenthRoom);

        tvFirstRoom = (TextView) findViewById(R.id.tvFirstRoom);
        tvSecondRoom = (TextView) findViewById(R.id.tvSecondRoom);
        tvThirdRoom = (TextView) findViewById(R.id.tvThirdRoom);
        tvForthRoom = (TextView) findViewById(R.id.tvForthRoom);
        tvFifthRoom = (TextView) findViewById(R.id.tvFifthRoom);
        tvSixthRoom = (TextView) findViewById(R.id.tvSixthRoom);
        tvSeventhRoom = (TextView) findViewById(R.id.tvSeventhRoom);
        tvEightRoom = (TextView) findViewById(R.id.tvEightRoom);
        tvNinthRoom = (TextView) findViewById(R.id.tvNinthRoom);
        tvTenthRoom = (TextView) findViewById(R.id.tvTenthRoom);
        llSmallButton = (LinearLayout) findViewById(R.id.llSmallButton);

        /*End Spinner*/

        imgBackMove = (LinearLayout) findViewById(R.id.imgBackMove);
        tvLabel = (TextView) findViewById(R.id.tvLabel);

    }

    /**
     * super finishes this activity first, then a new ScheduleActivity is started, so back leads to
     * the schedule whatever screen opened this one.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();

        Intent im = new Intent(PatientInfoActivity.this, ScheduleActivity.class);
        startActivity(im);
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id for every view registered in initListener.
        switch (v.getId()) {

            case R.id.imgSideMenu:
                // Alternates the content offset between 0 and 158 px; setTranslationX takes
                // pixels. sideMenuState records which one comes next.
                if (sideMenuState == 0) {
                    content.setTranslationX(0);
                    sideMenuState = 1;
                } else {
                    content.setTranslationX(158);
                    sideMenuState = 0;
                }
                break;

            // Each menu action resets the content offset to 0 and sets sideMenuState to 1, so the next
            // side-menu tap shifts by 158 again.
            case R.id.llCalenderIcon:
                content.setTranslationX(0);
                sideMenuState = 1;
                // RoomDetails is cleared here as in the bottom bar's schedule item, but
                // ScheduleDate is kept on this path.
                Constants.saveData(PatientInfoActivity.this, "RoomDetails", "");
                Intent ik = new Intent(PatientInfoActivity.this, ScheduleActivity.class);
                startActivity(ik);
                break;
            case R.id.llSettingIcon:
                content.setTranslationX(0);
                sideMenuState = 1;
                Intent ib = new Intent(PatientInfoActivity.this, SettingActivity.class);
                startActivity(ib);
                break;
            case R.id.llSearchIcon:
                content.setTranslationX(0);
                sideMenuState = 1;
                Intent im = new Intent(PatientInfoActivity.this, DashboardActivity.class);
                startActivity(im);
                break;
            case R.id.llLogoutIcon:

                // Same confirmation as the bottom bar's logout, except that OK here does not clear
                // ScheduleDate.
                AlertDialog.Builder builder = new AlertDialog.Builder(PatientInfoActivity.this, R.style.AlertDialogDanger);
                builder.setTitle("Alert");
                builder.setMessage("Are You Sure to Log Out?");
                builder.setPositiveButton("OK",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                finishAffinity();
                                Intent intent = new Intent(PatientInfoActivity.this, LoginActivity.class);
                                startActivity(intent);
                            }
                        });
                builder.setNegativeButton("CANCEL",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
                builder.show();
                break;
         /*CheckIn and CheckOut*/
            case R.id.llFirstRoom:
                // Each room slot passes its array index, which updateClick uses to index
                // lstGetRoomStatus. The rooming reply makes only slots below the list size
                // visible.
                updateClick(0);
                break;
            case R.id.llSecondRoom:
                updateClick(1);
                break;
            case R.id.llThirdRoom:
                updateClick(2);
                break;
            case R.id.llForthRoom:
                updateClick(3);
                break;
            case R.id.llFifthRoom:
                updateClick(4);
                break;
            case R.id.llSixthRoom:
                updateClick(5);
                break;
            case R.id.llSeventhRoom:
                updateClick(6);
                break;
            case R.id.llEightRoom:
                updateClick(7);
                break;
            case R.id.llNinthRoom:
                updateClick(8);
                break;
            case R.id.llTenthRoom:
                updateClick(9);
                break;
            // The back arrow starts a new ScheduleActivity without finishing this one.
            case R.id.imgBackMove:
                Intent is = new Intent(PatientInfoActivity.this, ScheduleActivity.class);
                startActivity(is);
                break;
            case R.id.tvEmerg:
                // Each phone view stores its text in strValue before the permission check. If the
                // permission is granted later in onRequestPermissionsResult, the same number is
                // dialed; if it is already held, the number is dialed at once.
                strValue = tvEmerg.getText().toString();
                if (isPermissionGranted()) {
                    call_action(tvEmerg.getText().toString());
                }
                break;
            case R.id.tvGuarantorCell:
                strValue = tvGuarantorCell.getText().toString();
                if (isPermissionGranted()) {
                    call_action(tvGuarantorCell.getText().toString());
                }
                break;
            case R.id.tvHome:
                strValue = tvHome.getText().toString();
                if (isPermissionGranted()) {
                    call_action(tvHome.getText().toString());
                }
                break;
            case R.id.tvWork:
                strValue = tvWork.getText().toString();
                if (isPermissionGranted()) {
                    call_action(tvWork.getText().toString());
                }
                break;
            case R.id.tvCellContact:
                strValue = tvCellContact.getText().toString();
                if (isPermissionGranted()) {
                    call_action(tvCellContact.getText().toString());
                }
                break;
            case R.id.tvPhone:
                strValue = tvPhone.getText().toString();
                if (isPermissionGranted()) {
                    call_action(tvPhone.getText().toString());
                }
                break;
            case R.id.tvGuarnatorHome:
                strValue = tvGuarnatorHome.getText().toString();
                if (isPermissionGranted()) {
                    call_action(tvGuarnatorHome.getText().toString());
                }
                break;
            case R.id.tvGuaranteWork:
                strValue = tvGuaranteWork.getText().toString();
                if (isPermissionGranted()) {
                    call_action(tvGuaranteWork.getText().toString());
                }
                break;
        }
    }

    /**
     * Dials the number directly through ACTION_CALL, which needs CALL_PHONE; the displayed text
     * goes into the tel URI unchanged.
     */
    public void call_action(String phoneNo) {
        Intent callIntent = new Intent(Intent.ACTION_CALL);
        callIntent.setData(Uri.parse("tel:" + phoneNo));
        startActivity(callIntent);
    }

    /**
     * Returns true when dialing may go ahead. On API 23 and later it checks CALL_PHONE at runtime;
     * if the permission is missing, it requests it with code 1 and returns false, leaving the call
     * to onRequestPermissionsResult. Earlier versions grant the permission at install, so it
     * returns true.
     */
    public boolean isPermissionGranted() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(android.Manifest.permission.CALL_PHONE)
                    == PackageManager.PERMISSION_GRANTED) {
                Log.v("TAG", "Permission is granted");
                return true;
            } else {
                Log.v("TAG", "Permission is revoked");
                ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.CALL_PHONE}, 1);
                return false;
            }
        } else { //permission is automatically granted on sdk<23 upon installation
            Log.v("TAG", "Permission is granted");
            return true;
        }
    }

    /**
     * Handles request code 1 from isPermissionGranted. On grant it dials strValue; on denial, or a
     * cancelled request with empty results, it only shows a toast.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 1:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(getApplicationContext(), "Permission granted", Toast.LENGTH_SHORT).show();
                    call_action(strValue);
                } else {
                    Toast.makeText(getApplicationContext(), "Permission denied", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * One status of the current room, built from a getRoomStatuses entry. As a non-static inner
     * class, each instance holds a reference to the activity. The activity reads room_status_id,
     * short_desc and status_color when it colours buttons and saves.
     */
    public class GetRoomStatuses {
        private String room_status_id, room_id, short_desc, description, status_color, notification_mins;

        public GetRoomStatuses(String room_status_id, String room_id, String short_desc, String description, String status_color, String notification_mins) {
            this.room_status_id = room_status_id;
            this.room_id = room_id;
            this.short_desc = short_desc;
            this.description = description;
            this.status_color = status_color;
            this.notification_mins = notification_mins;
        }

        public void setRoom_status_id(String room_status_id) {
            this.room_status_id = room_status_id;
        }

        public String getRoom_status_id() {
            return room_status_id;
        }

        public void setRoom_id(String room_id) {
            this.room_id = room_id;
        }

        public String getRoom_id() {
            return this.room_id;
        }

        public void setShort_desc(String short_desc) {
            this.short_desc = short_desc;
        }

        public String getShort_desc() {
            return this.short_desc;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getDescription() {
            return this.description;
        }

        public void setStatus_color(String status_color) {
            this.status_color = status_color;
        }

        public String getStatus_color() {
            return this.status_color;
        }

        public void setNotification_mins(String notification_mins) {
            this.notification_mins = notification_mins;
        }

        public String getNotification_mins() {
            return this.notification_mins;
        }

    }

    /**
     * Saves the status at pos: its room_status_id, status_color and short_desc go through
     * serviceSave's non-dll branch as roomStatusId, statusColor and roomStatus. lstGetRoomStatus
     * must hold an entry at pos, which is true for the buttons the last rooming reply made
     * visible.
     */
    private void updateClick(int pos) {
        serviceSave(lstGetRoomStatus.get(pos).getRoom_status_id(), lstGetRoomStatus.
                get(pos).getStatus_color(), "", lstGetRoomStatus.get(pos).getShort_desc());
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long l) {
        // Skip the selection made programmatically after the rooms are loaded
        if (!inispinner) {
            inispinner = true;
            return;
        }
        // The picked label is sent as appointmentStatus and its mapped id as roomId. For the
        // prepended Admitted entry the id is the text Admitted; for the Discharged, No Show and
        // Admitted rooms it is 0.
        String item = (String) parent.getItemAtPosition(position);
        serviceSave(item, mapRoomValue.get(item), "dll", "");
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

   /**
    * Posts one update and reloads the screen on success. With strType dll (a spinner choice),
    * strSelected is the room or state name and strdata its room id. Any other strType means a
    * status button: strSelected is the room status id, strdata the colour and strStatus the short
    * description.
    */
   private void serviceSave(final String strSelected, final String strdata, final String strType, final String strStatus) {

        if (Constants.isNetworkAvailable(this)) {
            // The dialog is shown only when online; offline, only the toast below appears and
            // nothing is sent.
            Constants.showProgressDialog(PatientInfoActivity.this);
            String SaveUrl = "";

            JSONObject jsonParams = new JSONObject();
            if (strType.equalsIgnoreCase("dll")) {
                try {
                    // org.json's put with a null value removes the key, so an appointment or
                    // doctor id still null before any rooming reply is left out of the body.
                    jsonParams.put("appointmenttId", strAppointmentId);
                    jsonParams.put("roomId", strdata);
                    jsonParams.put("patientId", strPatientProfileId);
                    jsonParams.put("companyId", strCompanyId);
                    jsonParams.put("enterpriseId", strCompanyId);
                    jsonParams.put("appointmentStatus", strSelected);
                    jsonParams.put("staffId", strStaffId);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                SaveUrl = Constants.DEMO_BASE_URL + Constants.SCHEDULE_UPDATE;
            } else {
                try {
                    jsonParams.put("enterpriseId", strCompanyId);
                    jsonParams.put("companyId", strCompanyId);
                    jsonParams.put("staffId", strStaffId);
                    jsonParams.put("appointmenttId", strAppointmentId);
                    jsonParams.put("doctorId", strDoctorId);
                    jsonParams.put("patientId", strPatientProfileId);
                    jsonParams.put("roomStatusId", strSelected);
                    jsonParams.put("roomStatus", strStatus);
                    jsonParams.put("statusColor", strdata);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                SaveUrl = Constants.DEMO_BASE_URL + Constants.SCHEDULE_UPDATE_CLICK;
            }

            System.out.println("params=" + "PatientInfoActivitySchedule_URL" + "==" + SaveUrl);
            RequestQueue queue = EHRApplication.getInstance().getRequestQueue();
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, SaveUrl, jsonParams,
                    new Response.Listener<JSONObject>() {

                        @Override
                        public void onResponse(JSONObject response) {
                            System.out.println(Constants.HKID + "==" + response);
                            // The dialog is hidden as soon as any reply arrives, before the status
                            // is read.
                            Constants.hideProgressDialog();
                            try {
                                String strMessage = response.getString("message");
                                String status = response.getString("status");

                                if (status.equalsIgnoreCase("2")) {
                                    // After a successful save the whole screen is reloaded, so
                                    // rooms, statuses and the spinner reflect the new state. A
                                    // reply status other than "2" leaves the screen unchanged.
                                    // The reload's own dialog stays up until its replies arrive.
                                    LoadingServiceData("Updated");
                                    return;
                                }
                            } catch (JSONException e) {

                                e.printStackTrace();
                                System.out.println("Error new==" + response);
                            }
                            Constants.hideProgressDialog();
                        }
                    }, new Response.ErrorListener() {

                // Same error handling as bindingViewDetails: an HTTP error and a missing response
                // get different toasts, and both hide the dialog.
                @Override
                public void onErrorResponse(VolleyError error) {

                    // show error message
                    if (error.networkResponse != null) {
                        if (error.networkResponse.statusCode == HttpURLConnection.HTTP_UNAVAILABLE) {
                            Constants.showToast(PatientInfoActivity.this, "Server Something Went Wrong");
                        } else {
                            Constants.showToast(PatientInfoActivity.this, "Server Something Went Wrong");
                        }
                        Constants.hideProgressDialog();
                    } else {
                        Constants.hideProgressDialog();
                        Constants.showToast(PatientInfoActivity.this, "Please check your internet connection");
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

            queue.add(jsonObjectRequest);
            // Same 5000 ms timeout policy as the load requests.
            jsonObjectRequest.setRetryPolicy(
                    new DefaultRetryPolicy(5000,
                            DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                            DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        } else {
            Constants.showToast(PatientInfoActivity.this, "Please check your internet connection");
        }

    }

}
