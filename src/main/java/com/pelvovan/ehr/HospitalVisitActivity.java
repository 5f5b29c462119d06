/*
 * Shows one patient's hospital visit and its daily rounds, and sends the user's edits of those
 * rounds to a server. onCreate fills the header from the launching intent. It then starts
 * bindingViewDetails, a chain of GET requests in which each successful step sends the next: the
 * visit id, then either the visit's details or the staff defaults, then the hospital, provider,
 * folder and department lookups, and last the rounds list. Each lookup fills a list of names and a
 * name-to-id map that back a spinner, and the default ids read earlier pick the selected entries.
 * RoundVisitListAdapter shows the rows held in roundsArrayList. Its controls call serviceSave,
 * which POSTs a delete, a sign-off or a one-field update for the row at that index and then
 * reloads the rounds list, or reruns the whole chain after a delete.
 */
package com.pelvovan.ehr;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.pelvovan.ehr.Application.EHRApplication;
import com.pelvovan.ehr.Model.Rounds;

import java.net.HttpURLConnection;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import static com.pelvovan.ehr.Util.Constants.*;

/**
 * Acts as its own click listener, so onClick handles the four views registered in initListener.
 * All request callbacks and row listeners share the fields below, so the order in which responses
 * fill them matters.
 */
public class HospitalVisitActivity extends AppCompatActivity implements View.OnClickListener {

    TextView tvName, tvDob, tvDetails, tvUserName, tvAdmitCalendar, tvDischargeCalendar;
    CheckBox cball;
    EditText edFloor, edComment;
    Spinner spnHospital, spnFolder, spnProvider, spnDept, spnReferring;
    ImageView imgGender;
    RadioGroup radioPatientType;
    RadioButton radioIn, radioOut;
    /**
     * Set to the activity at the start of onCreate, before any request is sent; the List step
     * passes it to each new RoundVisitListAdapter.
     */
    Context context;
    /**
     * Replaced by a new adapter on every row of each List response; the one set on the last pass
     * is the one shown.
     */
    RoundVisitListAdapter roundListAdapter;
    boolean inispinner;
    boolean isInispinner1;
    RecyclerView recyclerViewRoundDetails;
    LinearLayout llCPTDetails;
    /**
     * Today's year, zero-based month and day, refilled just before either date picker opens and
     * used as the picker's starting date.
     */
    private int mYear, mMonth, mDay;
    /**
     * sAdmitDate and sDischargeDate start as today's date and become the start and stop of the
     * rounds list request; the Department step replaces them with the calendar fields' text when
     * that text is not empty. The strDefault and default values come from the visit's details or
     * from the staff defaults, and decide what the form shows and which spinner entries are
     * selected. formattedDate keeps the date read in onCreate and is the range used for list
     * reloads after a save.
     */
    String strStaffId, strUserName, strCompanyId, strHospitalVisitId, strPatientProfileId, sAdmitDate, sDischargeDate = "", formattedDate, strDefaultCategoryId, strDefaultRefDoctorId,
            strDefaultFloor, strDefaultAdmitDate, strDefaultDischargeDate, strDefaultComments, defaultHospitalId, defaultPatientTypeFlag, defaultdoctorId, defaultdepartment_Id;
    /**
     * Rows of the latest rounds list. It is null until the first List response arrives.
     * serviceSave reads the row at the adapter position from it, which works because the adapter
     * is built over this same list.
     */
    ArrayList<Rounds.ResultRounds> roundsArrayList;
    /**
     * Spinner contents in display order. arrStatusList and arrStatusId are parallel, so index i in
     * one matches index i in the other. arrDepartment keeps a blank first entry, so real
     * departments start at index 1. arrReffering and arrRefferingAll hold the referring names from
     * the normal lookup and from the all-doctors lookup.
     */
    List<String> arrHospital, arrFolder, arrProvider, arrDepartment, arrReffering, arrRefferingAll, arrStatusList, arrStatusId;
    /**
     * Each map turns a display name into the id that requests send. A name seen twice keeps the id
     * of its later entry. The hospital, folder and department maps are never cleared, so entries
     * from earlier loads stay in them.
     */
    HashMap<String, String> mapHospitalValue, mapFolderValue, mapProviderValue, mapDepartmentValue, mapRefferingValue, mapReferringValueAll, mapStatusListValue;
    /**
     * Built once in onCreate from the stored company id, which is sent as both EnterpriseId and
     * CompanyId.
     */
    String hospitalURL, FolderCategoryURL, ProviderURL, DepartmentURL, PatientVisitIdURL;

    /**
     * Reads the stored user, company and staff values and the patient's header from the launching
     * intent. It then prepares today's date, the status lists and the empty spinner lists and
     * maps, builds the lookup URLs, and starts the request chain. The lists and maps must exist
     * before the first response arrives, because each lookup step adds to them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hospital_visit);
        context = this;

        // On API levels above Gingerbread, StrictMode gets a thread policy that permits
        // everything, so disk or network use on the main thread is neither reported nor penalized.
        if (android.os.Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
        // initView must come first, because initListener and every line below use the view fields
        // it assigns, and those fields are null until then.
        initView();
        initListener();
        // Keeps the soft keyboard hidden when the screen opens, although the form has text fields.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        Intent i = getIntent();

        strUserName = getSavedData(this, "Username");
        strCompanyId = getSavedData(this, "EnterpriseId");
        strStaffId = getSavedData(this, "StaffId");
        // Shows the first letter of the user name in upper case, so "abc" gives "A". substring(0,
        // 1) throws StringIndexOutOfBoundsException on an empty name.
        tvUserName.setText(strUserName.substring(0, 1).toUpperCase());
        // The extras are shown as they arrive; a missing extra gives null, which TextView shows as
        // empty text.
        tvName.setText(i.getStringExtra("profileName"));
        tvDob.setText(i.getStringExtra("profileDob"));
        tvDetails.setText(i.getStringExtra("profileDetails"));
        // Patient id used in the visit id request, in the defaults request, and again when the
        // chain restarts after a delete.
        strPatientProfileId = i.getStringExtra("PatientProfileId");

        // The check is case-sensitive and looks for "Female" anywhere in the details text. Any
        // other text, empty text included, gets the male icon.
        if (tvDetails.getText().toString().contains("Female")) {
            imgGender.setImageResource(R.mipmap.woman);
        } else {
            imgGender.setImageResource(R.mipmap.male_profile);
        }

        // Today's date as MM/dd/yyyy with month and day zero-padded: the seventh day of the third
        // month becomes 03/07 followed by the four-digit year. It stays the list range until the
        // calendar fields hold dates.
        final Calendar c = Calendar.getInstance();
        SimpleDateFormat date = new SimpleDateFormat("MM/dd/yyyy");
        formattedDate = date.format(c.getTime());
        sAdmitDate = formattedDate;
        sDischargeDate = formattedDate;

        spnProvider.setTag(21);
        spnDept.setTag(31);
        spnFolder.setTag(41);
        spnReferring.setTag(51);
        spnHospital.setTag(61);

        // The label list, the id list and this map pair label i with id i, so "Transferred", at
        // index 4, maps to "4". The row status spinner shows arrStatusList, binding finds a row's
        // status through arrStatusId, and a user's choice is turned back into its id through this
        // map.
        mapStatusListValue = new HashMap<>();
        arrStatusList = new ArrayList<>(Arrays.asList("Not Seen Yet", "Seen(Face-to-Face)", "Seen(TeleHealth)", "Seen(Teaching)", "Transferred", "No Show", "Did Not See", "Vacation/Off"));
        arrStatusId = new ArrayList<>(Arrays.asList("0", "1", "2", "3", "4", "5", "6", "7"));
        mapStatusListValue.put("Not Seen Yet", "0");
        mapStatusListValue.put("Seen(Face-to-Face)", "1");
        mapStatusListValue.put("Seen(TeleHealth)", "2");
        mapStatusListValue.put("Seen(Teaching)", "3");
        mapStatusListValue.put("Transferred", "4");
        mapStatusListValue.put("No Show", "5");
        mapStatusListValue.put("Did Not See", "6");
        mapStatusListValue.put("Vacation/Off", "7");

        arrProvider = new ArrayList<>();
        mapProviderValue = new HashMap<>();
        arrDepartment = new ArrayList<>();
        mapDepartmentValue = new HashMap<>();
        arrFolder = new ArrayList<>();
        mapFolderValue = new HashMap<>();

        arrHospital = new ArrayList<>();
        mapHospitalValue = new HashMap<>();
        // The blank first department, mapped to "0", lets the department spinner show no
        // department. The Department step keeps this entry when it reloads and shifts its
        // selection by one to allow for it.
        arrDepartment.add("");
        mapDepartmentValue.put("", "0");
        arrReffering = new ArrayList<>();
        mapRefferingValue = new HashMap<>();

        arrRefferingAll = new ArrayList<>();
        mapReferringValueAll = new HashMap<>();

        hospitalURL = DEMO_BASE_URL + GET_HOSPITAL_DROP_DOWN_VALUE + "EnterpriseId=" + strCompanyId + "&CompanyId=" + strCompanyId + "&IncludeAll=false";
        FolderCategoryURL = DEMO_BASE_URL + "LookUp/GetCategory?EnterpriseId=" + strCompanyId + "&CompanyId=" + strCompanyId + "&IncludeAll=false";
        // ProviderURL passes GetAllDoctors=false. Checking the all-doctors box requests a doctor
        // list with GetAllDoctors=true instead.
        ProviderURL = DEMO_BASE_URL + GET_PROVIDER_DROP_VALUE + "EnterpriseId=" + strCompanyId + "&CompanyId=" + strCompanyId + "&IncludeAll=false&IncludeResourcesOracle=false&IncludeOtherDoc=true&IncludeBlankDoc=false&GetAllDoctors=false";
        DepartmentURL = DEMO_BASE_URL + "LookUp/GetDepartments?EnterpriseId=" + strCompanyId + "&CompanyId=" + strCompanyId + "&IncludeAll=false";
        // First request of the chain: it asks for the patient's hospital visit id. After a delete,
        // serviceSave rebuilds it with the same values.
        PatientVisitIdURL = DEMO_BASE_URL + "MobileHospitalRounds/GetHospitalVisitId?EnterpriseId=" + strCompanyId + "&CompanyId=" + strCompanyId + "&PatientId=" + strPatientProfileId;

        // The first request starts the chain of lookups. The progress dialog shown first is closed
        // by the List or "All" response, or by a failed or empty step, a request error or no
        // network.
        showProgressDialog(this);
        bindingViewDetails(PatientVisitIdURL, "PatientVisit");
    }

    /**
     * Sends one GET request and handles its response according to spinValueData, which names the
     * step: PatientVisit, PatientVisitIdDetailsURL, PatientVisitDefaultValuesURL, Hospital,
     * Provider, Folder, Department, List or All. Every step except List and All fills fields or a
     * spinner and then calls this method again with the next step's URL. The whole chain therefore
     * runs through nested callbacks, one request at a time, and stops at the first step that
     * fails.
     */
    private void bindingViewDetails(String finalUrl, final String spinValueData) {
        // Without a network no request is sent, the chain stops where it is, and the progress
        // dialog closes.
        if (isNetworkAvailable(this)) {
            JSONObject params = new JSONObject();
            System.out.println("params=" + HKID + "==" + params);
            // The shared queue from EHRApplication carries every request of this screen.
            RequestQueue requestQueue = EHRApplication.getInstance().getRequestQueue();
            // A GET with no body; everything the server needs is in the query string.
            JsonObjectRequest jsonobj = new JsonObjectRequest(Request.Method.GET, finalUrl, null, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    System.out.println(URL_LOGIN + "==" + response);
                    try {
                        String strMsg = response.getString("message");
                        // A status of "2" is handled as success. Any other status shows the
                        // server's message and stops the chain at this step, as does a response
                        // that can't be read; the progress dialog then closes.
                        if (response.getString("status").equalsIgnoreCase("2")) {
                            // The visit lookup decides the path. With a visit, its details are
                            // loaded; with none, the defaults for this staff member and patient
                            // are loaded. Either path then goes on to the Hospital step.
                            if (spinValueData.equalsIgnoreCase("PatientVisit")) {
                                JSONArray array = response.getJSONArray("result");
                                // Only the first entry of result is used. On the defaults path
                                // strHospitalVisitId keeps whatever value it held before.
                                if (array.length() > 0) {
                                    strHospitalVisitId = array.getJSONObject(0).getString("hospital_visit_id");
                                    String hospitalVisitIdURL = DEMO_BASE_URL + "MobileHospitalRounds/GetHospitalVisit?EnterpriseId=" + strCompanyId + "&CompanyId=" + strCompanyId + "&HospVisId=" + strHospitalVisitId;
                                    bindingViewDetails(hospitalVisitIdURL, "PatientVisitIdDetailsURL");
                                } else {
                                    String hospitalVisitIdDefaultURL = DEMO_BASE_URL + "MobileHospitalRounds/GetAddHosDefaultValue?EnterpriseId=" + strCompanyId + "&CompanyId=" + strCompanyId + "&StaffId=" + strStaffId + "&PatientId=" + strPatientProfileId;
                                    bindingViewDetails(hospitalVisitIdDefaultURL, "PatientVisitDefaultValuesURL");
                                }
                            }  else if (spinValueData.equalsIgnoreCase("PatientVisitIdDetailsURL")) {
                                // The details come as an array whose first entry holds the visit.
                                // An empty array makes getJSONObject(0) throw JSONException, which
                                // ends the chain and closes the dialog.
                                JSONArray array = response.getJSONArray("result");
                                strDefaultCategoryId = array.getJSONObject(0).getString("category_id");
                                strDefaultRefDoctorId = array.getJSONObject(0).getString("doctorid");
                                defaultHospitalId = array.getJSONObject(0).getString("hospital_id");
                                defaultPatientTypeFlag = array.getJSONObject(0).getString("inpatient_flag");
                                defaultdoctorId = array.getJSONObject(0).getString("def_doctorid");
                                defaultdepartment_Id = array.getJSONObject(0).getString("department_id");
                                // Wing and room are joined with one space, so wing "B" and room
                                // "12" show as "B 12" in the floor field.
                                strDefaultFloor = array.getJSONObject(0).getString("wing") + " " + array.getJSONObject(0).getString("room");
                                strDefaultAdmitDate = array.getJSONObject(0).getString("admit_date");
                                strDefaultDischargeDate = array.getJSONObject(0).getString("discharge_date");
                                strDefaultComments = array.getJSONObject(0).getString("general_comment");
                                edComment.setText(strDefaultComments);
                                edFloor.setText(strDefaultFloor);
                                // An inpatient_flag of "0" checks radioIn; any other value checks
                                // radioOut.
                                if (defaultPatientTypeFlag.equalsIgnoreCase("0")) {
                                    radioIn.setChecked(true);
                                } else {
                                    radioOut.setChecked(true);
                                }
                                // Server dates have the form yyyy-MM-dd'T'HH:mm:ss and are shown
                                // as MM/dd/yyyy. A date that doesn't parse throws ParseException,
                                // caught below, which ends the chain.
                                SimpleDateFormat date = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                                SimpleDateFormat formation = new SimpleDateFormat("MM/dd/yyyy");
                                String finalAdmitDate, finalDischargeDate;
                                Date fd = date.parse(strDefaultAdmitDate);
                                Date fd1 = date.parse(strDefaultDischargeDate);

                                finalAdmitDate = formation.format(fd);
                                finalDischargeDate = formation.format(fd1);

                                // A date that formats to 01/01/0001 is shown as an empty field.
                                // For an empty field, the Department step keeps the earlier range
                                // date.
                                if (finalAdmitDate.equalsIgnoreCase("01/01/0001")) {
                                    tvAdmitCalendar.setText("");
                                } else {
                                    tvAdmitCalendar.setText(finalAdmitDate);
                                }

                                if (finalDischargeDate.equalsIgnoreCase("01/01/0001")) {
                                    tvDischargeCalendar.setText("");
                                } else {
                                    tvDischargeCalendar.setText(finalDischargeDate);
                                }

                                // All defaults are set before the Hospital step, because that step
                                // and the steps after it read the default ids to pick their
                                // selections.
                                bindingViewDetails(hospitalURL, "Hospital");
                            } else if (spinValueData.equalsIgnoreCase("PatientVisitDefaultValuesURL")) {
                                // The defaults arrive as one object rather than an array, under
                                // their own key names.
                                JSONObject jo = response.getJSONObject("result");
                                defaultHospitalId = jo.getString("defhospitalid");
                                defaultPatientTypeFlag = jo.getString("definpat");
                                defaultdoctorId = jo.getString("defdocid");
                                defaultdepartment_Id = jo.getString("defdeptid");
                                // Everything the defaults don't supply is cleared, both in the
                                // fields and on screen, so a chain rerun after a delete keeps no
                                // values from the visit shown before. With empty category and
                                // referring ids, those spinners keep their first entry unless a
                                // lookup id is itself empty.
                                strDefaultFloor = "";
                                strDefaultAdmitDate = "";
                                strDefaultDischargeDate = "";
                                strDefaultComments = "";
                                strDefaultCategoryId = "";
                                strDefaultRefDoctorId = "";
                                edFloor.setText("");
                                edComment.setText("");
                                tvAdmitCalendar.setText("");
                                tvDischargeCalendar.setText("");

                                // The same flag rule as for a visit's details: "0" checks radioIn
                                // and anything else checks radioOut.
                                if (defaultPatientTypeFlag.equalsIgnoreCase("0")) {
                                    radioIn.setChecked(true);
                                } else {
                                    radioOut.setChecked(true);
                                }

                                bindingViewDetails(hospitalURL, "Hospital");
                            } else if (spinValueData.equalsIgnoreCase("List")) {
                                // Builds the rows of the rounds list and shows them; this step
                                // sends no further request.
                                JSONArray array = response.getJSONArray("result");
                                // Only a List response makes a new list, fills it and gives it to
                                // a new adapter. Other responses leave the rows' list as it is.
                                roundsArrayList = new ArrayList<>();
                                if (array.length() > 0) {
                                    recyclerViewRoundDetails.setVisibility(View.VISIBLE);
                                    // A row missing any key throws inside the inner try. That row
                                    // is printed and skipped, and the loop goes on with the next
                                    // row.
                                    for (int i = 0; i < array.length(); i++) {
                                        try {
                                            JSONObject jsonObject = array.getJSONObject(i);
                                            String strPatName = jsonObject.getString("pat_Name");
                                            String strAdmitDate = jsonObject.getString("admit_date");
                                            String strHospitalName = jsonObject.getString("hospital_loc");
                                            String strFloor = jsonObject.getString("wing");
                                            String strRoom = jsonObject.getString("room");
                                            String strDoctorId = jsonObject.getString("doctorid");
                                            String strDepartmentId = jsonObject.getString("department_id");
                                            String strDoctorName = jsonObject.getString("doctorname");
                                            String strComments = jsonObject.getString("comments");
                                            String strSignedBy = jsonObject.getString("signedby");
                                            String strStatus = jsonObject.getString("status");
                                            String strHospitalVisitRoundsId = jsonObject.getString("hospital_visit_rounds_id");
                                            String strHospitalVisitId = jsonObject.getString("hospital_visit_id");
                                            String strCallFrom = jsonObject.getString("callFrom");
                                            String strPatientProfileId = jsonObject.getString("patientprofileid");
                                            String strDischargeDate = jsonObject.getString("discharge_date");
                                            String strRoundsDate = jsonObject.getString("roundsdt");
                                            String strFaceSheet = jsonObject.getString("facesheet");
                                            String strDocument = jsonObject.getString("documentation");
                                            String strCodeCount = jsonObject.getString("codecount");
                                            String strMotherName = jsonObject.getString("mother_name");
                                            String strHospitalId = jsonObject.getString("hospital_id");
                                            String strSignedByName = jsonObject.getString("signstaff");

                                            // Arguments are passed by position, so their order
                                            // must match the ResultRounds constructor. The six
                                            // empty strings fill slots this response doesn't
                                            // supply.
                                            roundsArrayList.add(new Rounds.ResultRounds(strDoctorName, strPatName, strAdmitDate, strComments, strSignedBy, strHospitalName, strRoom, strDoctorId,
                                                    strFloor, strStatus, strHospitalVisitRoundsId, strHospitalVisitId, strCallFrom, strPatientProfileId, strRoundsDate, strFaceSheet,
                                                    strDocument, "", "", "", "", "", "", strCodeCount, strMotherName, strHospitalId, strDischargeDate, strDepartmentId, strSignedByName));

                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        // These lines run inside the loop, once per row, so a new
                                        // adapter and layout manager are set on each pass. The
                                        // adapter from the last pass shows the whole list. The
                                        // dialog is closed once per row as well.
                                        roundListAdapter = new RoundVisitListAdapter(context, roundsArrayList);
                                        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
                                        recyclerViewRoundDetails.setLayoutManager(mLayoutManager);
                                        recyclerViewRoundDetails.setItemAnimator(new DefaultItemAnimator());
                                        recyclerViewRoundDetails.setAdapter(roundListAdapter);
                                        hideProgressDialog();
                                    }
                                } else {
                                    // An empty list hides the RecyclerView and closes the dialog,
                                    // leaving roundsArrayList as an empty list.
                                    recyclerViewRoundDetails.setVisibility(View.GONE);
                                    hideProgressDialog();
                                }
                            } else {
                                // The lookup steps and All read result as an array of entries.
                                JSONArray array = response.getJSONArray("result");
                                if (spinValueData.equalsIgnoreCase("Hospital")) {
                                    // position becomes the index whose hospital_id equals the
                                    // default hospital id, or stays 0 when none matches or the
                                    // default is empty.
                                    int position = 0;
                                    if (array.length() > 0) {
                                        // Only the name list is cleared; mapHospitalValue keeps
                                        // older entries.
                                        arrHospital.clear();
                                        for (int i = 0; i < array.length(); i++) {
                                            JSONObject jsonObject = array.getJSONObject(i);
                                            String strHospitalId = jsonObject.getString("hospital_id");
                                            String strHospitalName = jsonObject.getString("listname");

                                            mapHospitalValue.put(strHospitalName, strHospitalId);
                                            arrHospital.add(strHospitalName);

                                            // A new adapter is set after every entry, so only the
                                            // last one, which holds all names, stays. For that
                                            // reason the selection is set after the loop.
                                            spinValue(arrHospital, spnHospital);

                                            // The chain goes on only after the last item:
                                            // Hospital, then Provider, then Folder, then
                                            // Department, then List. An empty result array skips
                                            // this step, so no later request is sent, the rounds
                                            // list is never loaded and the dialog is closed below.
                                            if (i == array.length() - 1) {
                                                bindingViewDetails(ProviderURL, "Provider");
                                            }
                                            if (!defaultHospitalId.equalsIgnoreCase("")) {
                                                if (strHospitalId.equalsIgnoreCase(defaultHospitalId)) {
                                                    position = i;
                                                }
                                            }
                                        }
                                        // The Provider request is only queued inside the loop, so
                                        // its response comes later through the queue, after this
                                        // selection is made.
                                        spnHospital.setSelection(position);
                                    }
                                }  else if (spinValueData.equalsIgnoreCase("Provider")) {
                                    // Fills the provider spinner and the referring spinner from
                                    // the same entries. The referring list has one entry per
                                    // provider, with "-" in place of any provider whose id is "0",
                                    // so both lists keep the same indexes and i serves as a
                                    // position in either. Entries (0, "A") and (12, "B") give the
                                    // provider list A, B and the referring list -, B.
                                    int referringPosition = 0, providerPosition = 0;
                                    if (array.length() > 0) {
                                        // Both lists and both maps are cleared because this step
                                        // also runs again when the all-doctors box is unchecked.
                                        arrReffering.clear();
                                        arrProvider.clear();
                                        mapRefferingValue.clear();
                                        mapProviderValue.clear();
                                        for (int i = 0; i < array.length(); i++) {
                                            JSONObject jsonObject = array.getJSONObject(i);
                                            String strProviderId = jsonObject.getString("doctorid");
                                            String strProviderName = jsonObject.getString("listname");

                                            mapProviderValue.put(strProviderName, strProviderId);
                                            arrProvider.add(strProviderName);

                                            if (!strProviderId.equalsIgnoreCase("0")) {
                                                mapRefferingValue.put(strProviderName, strProviderId);
                                                arrReffering.add(strProviderName);
                                            } else {
                                                mapRefferingValue.put("-", "-");
                                                arrReffering.add("-");
                                            }

                                            spinValue(arrReffering, spnReferring);
                                            spinValue(arrProvider, spnProvider);

                                            // The provider selection follows the default doctor id
                                            // and the referring selection follows the visit's
                                            // referring doctor id. Either stays at 0 when nothing
                                            // matches.
                                            if (strProviderId.equalsIgnoreCase(defaultdoctorId)) {
                                                providerPosition = i;
                                            }
                                            if (strProviderId.equalsIgnoreCase(strDefaultRefDoctorId)) {
                                                referringPosition = i;
                                            }
                                            // The last entry queues the Folder step. This step
                                            // therefore reruns Folder, Department and List also
                                            // when the checkbox starts it.
                                            if (i == array.length() - 1) {
                                                bindingViewDetails(FolderCategoryURL, "Folder");
                                            }
                                        }
                                        spnReferring.setSelection(referringPosition);
                                        spnProvider.setSelection(providerPosition);

                                    }
                                }  else if (spinValueData.equalsIgnoreCase("All")) {
                                    // Replaces the referring spinner with the all-doctors list,
                                    // writing "-" for id "0" as the Provider step does.
                                    // mapRefferingValue is added to, not cleared. This step ends
                                    // the chain and closes the dialog itself.
                                    int referringPosition = 0;
                                    if (array.length() > 0) {
                                        arrRefferingAll.clear();
                                        for (int i = 0; i < array.length(); i++) {
                                            JSONObject jsonObject = array.getJSONObject(i);
                                            String strProviderId = jsonObject.getString("doctorid");
                                            String strProviderName = jsonObject.getString("listname");

                                            if (!strProviderId.equalsIgnoreCase("0")) {
                                                mapRefferingValue.put(strProviderName, strProviderId);
                                                arrRefferingAll.add(strProviderName);
                                            } else {
                                                mapRefferingValue.put("-", "-");
                                                arrRefferingAll.add("-");
                                            }

                                            spinValue(arrRefferingAll, spnReferring);

                                            if (strProviderId.equalsIgnoreCase(strDefaultRefDoctorId)) {
                                                referringPosition = i;
                                            }
                                        }
                                        spnReferring.setSelection(referringPosition);
                                        hideProgressDialog();
                                    }
                                } else if (spinValueData.equalsIgnoreCase("Folder")) {
                                    // Selects the folder whose category_id equals the default
                                    // category id, or the first folder when none matches, and
                                    // queues the Department step at the last entry. mapFolderValue
                                    // is never cleared.
                                    int position = 0;
                                    if (array.length() > 0) {
                                        arrFolder.clear();
                                        for (int i = 0; i < array.length(); i++) {
                                            JSONObject jsonObject = array.getJSONObject(i);
                                            String strFolderId = jsonObject.getString("category_id");
                                            String strFolderName = jsonObject.getString("category_name");

                                            mapFolderValue.put(strFolderName, strFolderId);
                                            arrFolder.add(strFolderName);
                                            spinValue(arrFolder, spnFolder);

                                            if (strFolderId.equalsIgnoreCase(strDefaultCategoryId)) {
                                                position = i;
                                            }
                                            if (i == array.length() - 1) {
                                                bindingViewDetails(DepartmentURL, "Department");
                                            }
                                        }
                                        spnFolder.setSelection(position);
                                    }
                                } else if (spinValueData.equalsIgnoreCase("Department")) {
                                    int position = 0;
                                    if (array.length() > 0) {
                                        // Removes every department after the blank first entry.
                                        // That entry is added in onCreate and never removed, so
                                        // subList(1, size) is always valid.
                                        arrDepartment.subList(1, arrDepartment.size()).clear();
                                        for (int i = 0; i < array.length(); i++) {
                                            JSONObject jsonObject = array.getJSONObject(i);
                                            String strDepartmentId = jsonObject.getString("departmentid");
                                            String strDepartmentName = jsonObject.getString("listname");

                                            mapDepartmentValue.put(strDepartmentName, strDepartmentId);
                                            arrDepartment.add(strDepartmentName);

                                            spinValue(arrDepartment, spnDept);

                                            // position is an index in the server array, one less
                                            // than the spinner index because of the blank entry.
                                            if (strDepartmentId.equalsIgnoreCase(defaultdepartment_Id)) {
                                                position = i;
                                            }

                                            if (i == array.length() - 1) {
                                                // At the last department the list range is fixed. A
                                                // non-empty calendar field replaces its range date;
                                                // an empty one keeps the earlier value, today's date
                                                // at first. The date text goes into the URL as it is
                                                // shown.
                                                if (!tvAdmitCalendar.getText().toString().equalsIgnoreCase("")) {
                                                    sAdmitDate = tvAdmitCalendar.getText().toString();
                                                }
                                                if (!tvDischargeCalendar.getText().toString().equalsIgnoreCase("")) {
                                                    sDischargeDate = tvDischargeCalendar.getText().toString();
                                                }
                                                String URL = DEMO_BASE_URL + "MobileHospitalRounds/GetHospitalRoundsList?EnterpriseId=" + strCompanyId + "&CompanyId=" + strCompanyId
                                                        + "&HosptialVisitId=" + strHospitalVisitId + "&Startdate=" + sAdmitDate
                                                        + "&Stopdate=" + sDischargeDate;

                                                bindingViewDetails(URL, "List");
                                            }
                                        }
                                        // A default department of "0" selects the blank entry.
                                        // Otherwise the matched department is shown at position +
                                        // 1, so a default matching array index 2 selects spinner
                                        // index 3. With no match position stays 0, and the first
                                        // real department, at spinner index 1, is selected.
                                        if (defaultdepartment_Id.equalsIgnoreCase("0")) {
                                            spnDept.setSelection(0);
                                        } else {
                                            spnDept.setSelection(position + 1);
                                        }
                                    }
                                }
                                // An empty result in any lookup step, or in All, closes the dialog
                                // here. Because only a loop's last entry sends the next request,
                                // the chain also stops here.
                                if (array.length() == 0) {
                                    hideProgressDialog();
                                }
                            }
                        } else {
                            showToast(HospitalVisitActivity.this, strMsg);
                            hideProgressDialog();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        System.out.println("Error new==" + response);
                        hideProgressDialog();
                    } catch (ParseException e) {
                        e.printStackTrace();
                        hideProgressDialog();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // A networkResponse means the server answered with an HTTP error, and both
                    // status branches show the same message. Without one, as on a timeout or a
                    // lost connection, the internet message is shown. The chain stops either way.
                    if (error.networkResponse != null) {
                        if (error.networkResponse.statusCode == HttpURLConnection.HTTP_UNAVAILABLE) {
                            showToast(HospitalVisitActivity.this, "Server Something Went Wrong");
                        } else {
                            showToast(HospitalVisitActivity.this, "Server Something Went Wrong");
                        }
                        hideProgressDialog();
                    } else {
                        hideProgressDialog();
                        showToast(HospitalVisitActivity.this, "Please check your internet connection");
                    }
                }
            }) {
                // Every GET request of this screen carries the same Authorization header.
                @Override
                public Map getHeaders() throws AuthFailureError {
                    HashMap params = new HashMap();
                    params.put("Authorization", "YOUR_AUTHORIZATION_KEY");
                    return params;
                }
            };
            requestQueue.add(jsonobj);
            // Each attempt times out after 5000 ms, with Volley's default retry count and backoff
            // multiplier.
            jsonobj.setRetryPolicy(new DefaultRetryPolicy(5000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        } else {
            showToast(HospitalVisitActivity.this, "Please check your internet connection");
            hideProgressDialog();
        }
    }

    /**
     * Sets a new ArrayAdapter over arr on the given spinner, using the platform's simple spinner
     * layouts. The overrides change nothing: getDropDownView returns the default view and
     * isEnabled returns true for every position. Because the adapter is replaced on every call,
     * callers set the selection after their last call.
     */
    private void spinValue(List<String> arr, Spinner spnDropDown) {
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, arr) {
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View v = super.getDropDownView(position, convertView, parent);
                return v;
            }

            @Override
            public boolean isEnabled(int pos) {
                if (pos == 0) {
                    return true;
                } else {
                    return true;
                }
            }
        };
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spnDropDown.setAdapter(adapter);
    }

    /**
     * Routes clicks on the two date fields, the all-doctors checkbox and the CPT row to onClick.
     */
    private void initListener() {
        tvAdmitCalendar.setOnClickListener(this);
        tvDischargeCalendar.setOnClickListener(this);
        cball.setOnClickListener(this);
        llCPTDetails.setOnClickListener(this);
    }

    /**
     * Looks up each view once. findViewById returns null for an id that activity_hospital_visit
     * lacks, and that field then stays null.
     */
    private void initView() {
        tvName = findViewById(R.id.tvName);
        tvDob = findViewById(R.id.tvDob);
        tvDetails = findViewById(R.id.tvDetails);
        tvUserName = findViewById(R.id.tvUserName);
        imgGender = findViewById(R.id.imgGender);
        spnHospital = findViewById(R.id.spnHospital);
        spnFolder = findViewById(R.id.spnFolder);
        spnProvider = findViewById(R.id.spnProvider);
        spnDept = findViewById(R.id.spnDept);
        spnReferring = findViewById(R.id.spnReferring);
        radioPatientType = findViewById(R.id.radioPatientType);
        edFloor = findViewById(R.id.edFloor);
        edComment = findViewById(R.id.edComment);
        tvAdmitCalendar = findViewById(R.id.tvAdmitCalendar);
        tvDischargeCalendar = findViewById(R.id.tvDischargeCalendar);
        radioIn = findViewById(R.id.radioIn);
        radioOut = findViewById(R.id.radioOut);
        recyclerViewRoundDetails = findViewById(R.id.recyclerViewRoundDetails);
        cball = findViewById(R.id.cball);
        llCPTDetails = findViewById(R.id.llCPTDetails);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvAdmitCalendar:
                // The picker always opens on today, not on the date already shown. The chosen date
                // is written as month/day/year without zero-padding, with the zero-based month
                // raised by one, so month index 2 and day 5 give "3/5/" followed by the year. The
                // new text changes the rounds range only when the Department step runs again.
                final Calendar c = Calendar.getInstance();
                mYear = c.get(Calendar.YEAR);
                mMonth = c.get(Calendar.MONTH);
                mDay = c.get(Calendar.DAY_OF_MONTH);
                DatePickerDialog datePickerDialog = new DatePickerDialog(this, R.style.DialogTheme,
                        new DatePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {
                                tvAdmitCalendar.setText((monthOfYear + 1) + "/" + dayOfMonth + "/" + year);
                            }

                        }, mYear, mMonth, mDay);
                datePickerDialog.show();
                break;
            case R.id.tvDischargeCalendar:
                // Works like the admit picker, for the discharge field.
                final Calendar c1 = Calendar.getInstance();
                mYear = c1.get(Calendar.YEAR);
                mMonth = c1.get(Calendar.MONTH);
                mDay = c1.get(Calendar.DAY_OF_MONTH);
                DatePickerDialog datePickerDialog1 = new DatePickerDialog(this, R.style.DialogTheme,
                        new DatePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {
                                tvDischargeCalendar.setText((monthOfYear + 1) + "/" + dayOfMonth + "/" + year);
                            }

                        }, mYear, mMonth, mDay);
                datePickerDialog1.show();
                break;
            // Checking the box shows the dialog and loads all doctors into the referring spinner,
            // and the All step closes the dialog. Unchecking reruns the normal Provider step
            // without showing the dialog, and that step goes on through Folder, Department and
            // List.
            case R.id.cball:
                if (cball.isChecked()) {
                    showProgressDialog(this);
                    String allURL = DEMO_BASE_URL + "LookUp/GetDoctors?EnterpriseId=" + strCompanyId + "&CompanyId=" + strCompanyId + "&IncludeAll=false&IncludeResourcesOracle=false&IncludeOtherDoc=true&IncludeBlankDoc=false&GetAllDoctors=true";
                    bindingViewDetails(allURL, "All");
                } else {
                    String spinValueData = "Provider";
                    bindingViewDetails(ProviderURL, spinValueData);
                }
                break;
            case R.id.llCPTDetails:
                // Opens CPTICDActivity with no extras.
                Intent intentCPT = new Intent(this, CPTICDActivity.class);
                startActivity(intentCPT);
                break;
        }
    }

    /**
     * Works like spinValue but uses textview_spinner_layout for the closed spinner; the row
     * spinners use it.
     */
    private void spinValueList(List<String> arr, Spinner spnDropDown) {
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.textview_spinner_layout, arr) {
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View v = super.getDropDownView(position, convertView, parent);
                return v;
            }

            @Override
            public boolean isEnabled(int pos) {
                if (pos == 0) {
                    return true;
                } else {
                    return true;
                }
            }
        };
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spnDropDown.setAdapter(adapter);
    }

    /**
     * Binds each round to a row and turns the row's controls into serviceSave calls. The row index
     * reaches the listeners through view tags set in each bind. serviceSave reads the same index
     * from roundsArrayList, the list this adapter is given.
     */
    public class RoundVisitListAdapter extends RecyclerView.Adapter<RoundVisitListAdapter.ViewHolder> {

        private List<Rounds.ResultRounds> listdata;
        private Context ctx;

        public RoundVisitListAdapter(Context ctx, List<Rounds.ResultRounds> listdata) {
            this.ctx = ctx;
            this.listdata = listdata;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflated with attachToRoot false, so the RecyclerView adds the row itself.
            View listItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.addhospitalvisit_recycleritem, parent, false);
            return new ViewHolder(listItem);
        }

        /**
         * Fills one row from listdata at position and attaches fresh listeners. Every bind sets
         * the enabled state, selections and text again, so a recycled holder shows only this row's
         * values, except where a match below fails.
         */
        @Override
        public void onBindViewHolder(final ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
            String finalDate;
            // Selections made below while binding are not the user's, also in a recycled holder.
            holder.userSelect = false;
            // Tags carry this position to the click and selection listeners. They are reset on
            // every bind, so a recycled holder reports its new row.
            holder.cbDocum.setTag(position);
            holder.edCommands.setTag(position);
            holder.btnDone.setTag(position);
            holder.llSignbtn.setTag(position);
            holder.llwrong.setTag(position);

            // The rounds date must have the form yyyy-MM-dd'T'HH:mm:ss; it is shown as MM/dd/yyyy.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
            Date date = null;
            SimpleDateFormat formation = new SimpleDateFormat("MM/dd/yyyy");
            try {
                date = dateFormat.parse(listdata.get(position).getRoundsdt());
            } catch (ParseException e) {
                e.printStackTrace();
            }
            finalDate = formation.format(date);
            holder.tvRoundsDate.setText(finalDate);

            holder.spnStatusList.setTag(position);
            // Done sends the comment text as the new Commands value for this row.
            holder.btnDone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = (int) v.getTag();
                    String comments = holder.edCommands.getText().toString();
                    serviceSave("MobileHospitalsRounds", comments, pos, "Commands");
                }
            });

            // A signedby of "0" leaves the row editable and shows the button row. Any other value
            // disables the controls and shows the signer's name instead.
            if (listdata.get(position).getSignedby().equalsIgnoreCase("0")) {

                holder.spnProvider.setEnabled(true);
                holder.spnStatusList.setEnabled(true);
                holder.edCommands.setEnabled(true);
                holder.cbDocum.setEnabled(true);
                holder.llcodes.setEnabled(true);
                holder.llbtn.setVisibility(View.VISIBLE);
                holder.lltxt.setVisibility(View.GONE);

            } else {
                holder.spnProvider.setEnabled(false);
                holder.spnStatusList.setEnabled(false);
                holder.edCommands.setEnabled(false);
                holder.cbDocum.setEnabled(false);
                holder.llcodes.setEnabled(false);
                holder.lltxt.setVisibility(View.VISIBLE);
                holder.tvSignedByName.setText(listdata.get(position).getSignstaff());
                holder.llbtn.setVisibility(View.GONE);
            }

            // After confirmation, the row's hospital_visit_id goes to serviceSave as a delete. On
            // success the whole chain reruns from the visit id lookup. Cancel does nothing.
            holder.llwrong.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = (int) v.getTag();
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(HospitalVisitActivity.this, R.style.AlertDialogDanger);
                    alertDialog.setTitle("Alert");
                    alertDialog.setMessage("Are you sure you want to delete this item?");
                    alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            serviceSave("delete", listdata.get(pos).getHospital_visit_id(), pos, "Commands");
                        }
                    });
                    alertDialog.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
                    alertDialog.show();

                }
            });

            // After confirmation, the row's hospital_visit_rounds_id goes to serviceSave as a
            // sign-off. On success the rounds list reloads.
            holder.llSignbtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = (int) v.getTag();
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(HospitalVisitActivity.this, R.style.AlertDialogDanger);
                    alertDialog.setTitle("Alert");
                    alertDialog.setMessage("'Sign off (make round readonly)' and selected codes to billing?");
                    alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            serviceSave("Signed", listdata.get(pos).getHospital_visit_rounds_id(), pos, "Commands");
                        }
                    });
                    alertDialog.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
                    alertDialog.show();

                }
            });

            holder.cbDocum.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Integer pos = (Integer) holder.cbDocum.getTag();
                    // The value sent is the opposite of the row's documentation flag: "1" sends
                    // "0", and any other value sends "1". The row's own value is refreshed only by
                    // the list reload that follows a successful save.
                    if (listdata.get(pos).getDocumentation().equalsIgnoreCase("1")) {
                        listdata.get(pos).getDocumentation().equalsIgnoreCase("0");
                        serviceSave("MobileHospitalsRounds", "0", pos, "document");

                    } else {
                        listdata.get(pos).getDocumentation().equalsIgnoreCase("1");
                        serviceSave("MobileHospitalsRounds", "1", pos, "document");

                    }
                }
            });

            holder.spnProvider.setTag(position);

            // Only "0" leaves the box unchecked.
            if (listdata.get(position).getDocumentation().equalsIgnoreCase("0")) {
                holder.cbDocum.setChecked(false);
            } else {
                holder.cbDocum.setChecked(true);
            }

            // The provider spinner is matched by name, ignoring case, against arrProvider, and
            // setSelection(i, false) skips the animation. With no match the selection stays as it
            // was.
            for (int i = 0; i < arrProvider.size(); i++) {
                if (arrProvider.get(i).equalsIgnoreCase(listdata.get(position).getDoctorname())) {
                    holder.spnProvider.setSelection(i, false);
                    inispinner = false;
                    break;
                }
            }

            // The status is matched by id through the parallel lists. "Not Seen Yet" disables the
            // sign button, and any other known status enables it. A status outside the eight ids
            // changes neither the button nor the selection.
            for (int i = 0; i < arrStatusList.size(); i++) {
                if (arrStatusId.get(i).equalsIgnoreCase(listdata.get(position).getStatus())) {
                    if (arrStatusList.get(i).equalsIgnoreCase("Not Seen Yet")) {
                        holder.llSignbtn.setEnabled(false);
                    } else {
                        holder.llSignbtn.setEnabled(true);
                    }
                    holder.spnStatusList.setSelection(i, false);
                    isInispinner1 = false;
                    break;
                }
            }

            // Setting the text runs MyTextWatcher, which shows the Done button only when the
            // comment is not empty.
            holder.edCommands.setText(listdata.get(position).getComments());
        }

        @Override
        public int getItemCount() {
            return listdata.size();
        }

        /**
         * Ties the Done button's visibility to whether the comment field holds text.
         */
        public class MyTextWatcher implements TextWatcher {
            private EditText editText;
            private Button btn;

            public MyTextWatcher(EditText editText, Button btn) {
                this.editText = editText;
                this.btn = btn;
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                int position = (Integer) editText.getTag();

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                int position = (Integer) editText.getTag();
                // Any text shows the button and an empty field hides it, so clearing a comment
                // also hides Done.
                if (editText.getText().length() > 0) {
                    btn.setVisibility(View.VISIBLE);
                } else {
                    btn.setVisibility(View.GONE);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
                int position = (Integer) editText.getTag();
            }
        }

        /**
         * Holds one row's views. It also listens to selections on both row spinners and to touches
         * on them and on the comment field.
         */
        public class ViewHolder extends RecyclerView.ViewHolder implements AdapterView.OnItemSelectedListener, View.OnTouchListener {
            public TextView tvRoundsDate;
            public TextView tvSignedByName;
            EditText edCommands;
            Spinner spnProvider, spnStatusList;
            CheckBox cbDocum;
            LinearLayout llwrong;
            Button btnDone, llSignbtn;
            LinearLayout llcodes, llbtn, lltxt;
            boolean userSelect = false;

            public ViewHolder(View itemView) {
                super(itemView);

                tvRoundsDate = (TextView) itemView.findViewById(R.id.tvRoundsDate);
                spnProvider = (Spinner) itemView.findViewById(R.id.spnProvider);
                spnStatusList = (Spinner) itemView.findViewById(R.id.spnStatusList);
                cbDocum = (CheckBox) itemView.findViewById(R.id.cbDocum);
                llSignbtn = (Button) itemView.findViewById(R.id.llSignbtn);
                llwrong = (LinearLayout) itemView.findViewById(R.id.llwrong);
                llbtn = (LinearLayout) itemView.findViewById(R.id.llbtn);
                lltxt = (LinearLayout) itemView.findViewById(R.id.lltxt);
                btnDone = (Button) itemView.findViewById(R.id.btnDone);
                tvSignedByName = (TextView) itemView.findViewById(R.id.tvSignedByName);
                llcodes = (LinearLayout) itemView.findViewById(R.id.llcodes);
                edCommands = (EditText) itemView.findViewById(R.id.edCommands);
                // Each holder gets its own adapters over arrProvider and arrStatusList, so a row
                // spinner's index is an index into those lists, as onItemSelected expects.
                MyTextWatcher myTextWatcher = new MyTextWatcher(edCommands, btnDone);
                edCommands.addTextChangedListener(myTextWatcher);
                edCommands.setOnTouchListener(this);
                spinValueList(arrProvider, spnProvider);
                spinValueList(arrStatusList, spnStatusList);
                spnProvider.setOnItemSelectedListener(this);
                spnProvider.setOnTouchListener(this);
                spnStatusList.setOnTouchListener(this);
                spnStatusList.setOnItemSelectedListener(this);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (userSelect) {
                    // The spinner's tag holds the row position from the last bind.
                    int pos = (int) parent.getTag();
                    String selectedItemText = (String) parent.getItemAtPosition(position);
                    if (parent.getId() == R.id.spnProvider) {
                        int selectedPosition = spnProvider.getSelectedItemPosition();
                        String providerName = arrProvider.get(selectedPosition);
                        String providerId = mapProviderValue.get(providerName);
                        // onItemSelected also fires when an adapter is attached or setSelection is
                        // called during binding. The userSelect flag is set only by a touch on a
                        // spinner, so only a change the user started sends a save. Each bind
                        // clears it again.
                        serviceSave("MobileHospitalsRounds", providerId, pos, "Provider");
                    } else if (parent.getId() == R.id.spnStatusList) {
                        int selectedPosition = spnStatusList.getSelectedItemPosition();
                        String statusName = arrStatusList.get(selectedPosition);
                        // The chosen label is turned into its id, so picking "No Show" sends "5".
                        String statusId = mapStatusListValue.get(statusName);
                        serviceSave("MobileHospitalsRounds", statusId, pos, "Status");
                    }

                }
            }

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // While a finger is on the comment field, the parent may not intercept the touch,
                // so the field gets the gesture instead of the list; lifting the finger releases
                // it.
                if (v.getId() == R.id.edCommands) {
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                    }
                } else {
                    // a touch on a spinner marks following selections as made by the user
                    userSelect = true;
                }
                // Returning false lets each view still handle the touch itself, so spinners open
                // and the field takes focus.
                return false;
            }
        }
    }

    /**
     * POSTs one change for the row at position. strKeyName "delete" deletes the visit given in
     * sValue, "Signed" signs the round given in sValue, and any other key updates the round with
     * the named field set to sValue. The row's other values come from roundsArrayList, so position
     * must index that list. On success the rounds list reloads, or the whole chain reruns after a
     * delete.
     */
    private void serviceSave(final String strKeyName, String sValue, int position, String field) {
        // Without a network only a message is shown, and the dialog is not opened on that path.
        if (isNetworkAvailable(this)) {
            showProgressDialog(this);
            String savingURl;
            JSONObject params = new JSONObject();
            if (strKeyName.equalsIgnoreCase("delete")) {
                try {
                    params.put("enterprise_id", strCompanyId);
                    params.put("company_id", strCompanyId);
                    params.put("staffId", strStaffId);
                    params.put("hospital_visit_id", sValue);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                savingURl = DEMO_BASE_URL + DELETE_HOSPITAL_VISIT;

            } else if (strKeyName.equalsIgnoreCase("Signed")) {
                try {
                    params.put("enterprise_id", strCompanyId);
                    params.put("company_id", strCompanyId);
                    params.put("staffId", strStaffId);
                    params.put("hospital_visit_rounds_id", sValue);
                    // The sign-off also sends the row's patient id and a fixed callfrom value.
                    params.put("patientid", roundsArrayList.get(position).getPatientId());
                    params.put("callfrom", "HospitalRoundsSign");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                savingURl = DEMO_BASE_URL + "MobileHospitalRounds/SignHospitalVisitRounds";

            } else {
                try {

                    String dischargeDate, status, comments, selectedProviderId, signedBy, document;
                    // If the status spinner sends "4", status becomes "4" while doctor, comments
                    // and documentation keep the row's values.
                    selectedProviderId = roundsArrayList.get(position).getDoctorid();
                    status = roundsArrayList.get(position).getStatus();
                    dischargeDate = roundsArrayList.get(position).getDischarge_date();
                    comments = roundsArrayList.get(position).getComments();
                    document = roundsArrayList.get(position).getDocumentation();

                    // The update sends the whole row as currently held. Only the one field named
                    // by field is replaced with sValue, and every other value is resent unchanged.
                    if (field.equalsIgnoreCase("Provider")) {
                        selectedProviderId = sValue;
                    } else if (field.equalsIgnoreCase("Status")) {
                        status = sValue;
                    } else if (field.equalsIgnoreCase("Commands")) {
                        comments = sValue;
                    } else if (field.equalsIgnoreCase("document")) {
                        document = sValue;
                    }

                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                    Date date = null;
                    SimpleDateFormat formation = new SimpleDateFormat("MM/dd/yyyy");
                    String finalDate;
                    // The rounds date goes from yyyy-MM-dd'T'HH:mm:ss to MM/dd/yyyy before it is
                    // sent.
                    date = dateFormat.parse(roundsArrayList.get(position).getRoundsdt());
                    finalDate = formation.format(date);

                    params.put("enterprise_id", strCompanyId);
                    params.put("company_id", strCompanyId);
                    params.put("staffId", strStaffId);
                    params.put("hospital_visit_rounds_id", roundsArrayList.get(position).getHospital_visit_rounds_id());
                    params.put("hospital_visit_id", roundsArrayList.get(position).getHospital_visit_id());
                    params.put("date", finalDate);
                    params.put("wing", roundsArrayList.get(position).getWing());
                    params.put("room", roundsArrayList.get(position).getRoom());
                    params.put("doctorid", selectedProviderId);
                    params.put("status", status);
                    params.put("comments", comments);
                    signedBy = roundsArrayList.get(position).getSignedby();
                    params.put("signedby", signedBy);
                    params.put("documentation", document);
                    params.put("callFrom", "ChartHospitalRounds-GridUpdate");
                    params.put("patientprofileid", roundsArrayList.get(position).getPatientprofileid());
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                savingURl = DEMO_BASE_URL + UPDATE_HOSPITAL_ROUNDS;

            }

            RequestQueue requestQueue = EHRApplication.getInstance().getRequestQueue();
            // Unlike the requests in bindingViewDetails, this POST sends params as its JSON body.
            JsonObjectRequest jsonobj = new JsonObjectRequest(Request.Method.POST, savingURl, params, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    System.out.println(HKID + "==" + response);
                    // The dialog closes as soon as any response arrives. A List reload that
                    // follows doesn't show it again, but still closes it when its rows arrive.
                    hideProgressDialog();
                    try {
                        String strMsg = response.getString("message");
                        if (response.getString("status").equalsIgnoreCase("2")) {
                            if (strKeyName.equalsIgnoreCase("Signed")) {
                                showToast(HospitalVisitActivity.this, strMsg);
                                // After a sign-off the list reloads with formattedDate, the date
                                // read in onCreate, as both start and stop, not with the calendar
                                // fields' range; an update reloads the same way.
                                String finalListURL = DEMO_BASE_URL + "MobileHospitalRounds/GetHospitalRoundsList?EnterpriseId=" + strCompanyId + "&CompanyId=" + strCompanyId
                                        + "&HosptialVisitId=" + strHospitalVisitId + "&Startdate=" + formattedDate + "&Stopdate=" + formattedDate;
                                String strSpin = "List";
                                bindingViewDetails(finalListURL, strSpin);
                            } else if (strKeyName.equalsIgnoreCase("delete")) {
                                showToast(HospitalVisitActivity.this, strMsg);
                                // After a delete, the URL is rebuilt from the same values and the
                                // chain starts again from the visit id, so the form and spinners
                                // are filled anew.
                                PatientVisitIdURL = DEMO_BASE_URL + "MobileHospitalRounds/GetHospitalVisitId?EnterpriseId=" + strCompanyId + "&CompanyId=" + strCompanyId + "&PatientId=" + strPatientProfileId;
                                String strSpin = "PatientVisit";
                                bindingViewDetails(PatientVisitIdURL, strSpin);
                            } else {
                                String finalListURL = DEMO_BASE_URL + "MobileHospitalRounds/GetHospitalRoundsList?EnterpriseId=" + strCompanyId + "&CompanyId=" + strCompanyId
                                        + "&HosptialVisitId=" + strHospitalVisitId + "&Startdate=" + formattedDate + "&Stopdate=" + formattedDate;
                                String strSpin = "List";
                                bindingViewDetails(finalListURL, strSpin);
                            }
                        } else {
                            showToast(HospitalVisitActivity.this, strMsg);
                            hideProgressDialog();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        System.out.println("Error new==" + response);
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Errors are handled as for the GET requests, and no reload follows.
                    if (error.networkResponse != null) {
                        if (error.networkResponse.statusCode == HttpURLConnection.HTTP_UNAVAILABLE) {
                            showToast(HospitalVisitActivity.this, "Server Something Went Wrong");
                        } else {
                            showToast(HospitalVisitActivity.this, "Server Something Went Wrong");
                        }
                        hideProgressDialog();
                    } else {
                        hideProgressDialog();
                        showToast(HospitalVisitActivity.this, "Please check your internet connection");
                    }
                }
            }) {
                // The same Authorization header as the GET requests.
                @Override
                public Map getHeaders() throws AuthFailureError {
                    HashMap params = new HashMap();
                    params.put("Authorization", "YOUR_AUTHORIZATION_KEY");

                    return params;
                }
            };
            requestQueue.add(jsonobj);
            // The same 5000 ms timeout and default retry settings as the GET requests.
            jsonobj.setRetryPolicy(new DefaultRetryPolicy(5000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        } else {
            showToast(HospitalVisitActivity.this, "Please check your internet connection");
        }
    }
}
