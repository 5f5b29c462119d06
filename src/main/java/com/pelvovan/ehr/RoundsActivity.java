/*
 * Shows a provider's hospital rounds for a date range and lets each row be edited in place.
 * Loading is a chain of GET requests through getBindingRegularViewData, told apart by keyName: the
 * saved filter defaults come first, their reply starts the doctor, department and hospital lists,
 * and the hospital reply starts the no-visit and rounds requests, whose rows both land in
 * roundsArrayList for RoundListAdapter. Edits from the filter sheets, spinners and rows go through
 * serviceSave as POST requests, and setting, ban and delete saves rerun ServiceBinding, which
 * restarts the whole chain. The userChecked and userSelect flags tell touches apart from
 * selections made in code.
 */
package com.pelvovan.ehr;

import android.app.ActivityManager;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.pelvovan.ehr.Util.Constants;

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

/**
 * Lists the rounds and hosts both filter sheets. The activity is its own click, spinner-selection
 * and touch listener, so onClick, onItemSelected and onTouch each receive events from several
 * views and tell them apart by view id.
 */
public class RoundsActivity extends AppCompatActivity implements AdapterView.OnItemSelectedListener, View.OnClickListener, View.OnTouchListener {

    RecyclerView recyclerViewRoundDetails;
    RoundListAdapter roundListAdapter;
    Context context;
    TextView tvFromDate, tvDepartment, tvToDate, tvStatus, tvHospital;
    ImageView imgRefresh;
    Spinner spnHospital;
    Spinner spnDepartment;
    Spinner spnStatus;
    /**
     * Some of these layouts live in the activity layout and some in the two bottom-sheet views;
     * init decides which by the view it searches, so a new field must be looked up in the right
     * one.
     */
    LinearLayout llDetails, llclose, llStartDate, llEndDate, llDonebtn, llSettingFilter, llGuarantor, llBanFilter;
    LinearLayout llDateBanFilter, llcloseBanFilter, llNoLocationbtn;
    TextView tvToDateCalendar, tvFromDateCalendar, tvDateBanFilter, tvNoDataAvailable;
    BottomSheetDialog mBottomSheetDialog, mBottonSheetDialogPatientBan;
    BottomNavigationView bottomNavigation;
    View sheetView, sheetViewBan;
    CheckBox cbDocument;
    /**
     * The strDefault ids come from the Default reply, with a "null" reply turned into "0" for
     * department and hospital and "-1" for status. These ids, not the current spinner positions,
     * go into every rounds query.
     */
    String strDefaultDepartmentId, strDefaultDepartmentValue, strDefaultStatusId, strCompanyId, strStaffId, strDefaultHospitalValue, strDefaultHospitalId, strDefaultStatusValue;
    /**
     * Lookup URLs built by ServiceBinding and read only when the Default reply starts the next
     * three requests, so they must be set before that reply arrives.
     */
    String departmentURL, hospitalURL, DoctorURL = "", strDocumention = "";
    /**
     * In onCreate c stays at today, c1 ends one day ahead and c2 one day back; the date pickers in
     * onClick use their own local calendars.
     */
    Calendar c, c1, c2;
    SimpleDateFormat df;
    /**
     * Today's, yesterday's and tomorrow's dates as MM/dd/yyyy strings, fixed once in onCreate.
     * Rows compare their discharge date against formDate, previousDate and tomorrowDate to choose
     * the discharge spinner position.
     */
    String formattedDate, formDate = "", previousDate = "", tomorrowDate = "";
    /**
     * Each map turns a spinner label into the id the server uses, and the matching arr list holds
     * the same labels in spinner order, so a save looks up position, then label, then id.
     */
    HashMap<String, String> mapDoctorValue, mapDepartmentValue, mapStatusValue, mapHospitalValue, mapDischargeValue, mapStatusListValue;
    List<String> arrDepartment, arrHospital, arrStatus, arrDischarge, arrDoctor, arrStatusList, arrStatusId;
    Spinner spnProviderFilter, spnHospitalFilter;
    /**
     * Rows of the current load. Each getBindingRegularViewData call replaces it with an empty
     * list, and the no-visit and rounds replies both add to whatever list the field holds when
     * they arrive.
     */
    ArrayList<Rounds.ResultRounds> roundsArrayList;
    /**
     * iturned is 0 while llDetails is hidden and 1 while it is shown; the floating button flips
     * both. indexHospital and indexDepartment keep the last matched list position between loads.
     */
    int indexHospital = 0, indexDepartment = 0, iturned = 0;
    private boolean inispinner, isInispinner1;
    /**
     * userChecked becomes true on a touch of a filter spinner and false again after each selection
     * set in code, so only touched selections are saved. showDocument is the staff-level
     * documentation setting that every bound row follows.
     */
    boolean userChecked = false, showDocument = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rounds);

        context = RoundsActivity.this;
        // The same stored EnterpriseId is sent as both EnterpriseId and CompanyId in every request
        // on this screen.
        strCompanyId = Constants.getSavedData(RoundsActivity.this, "EnterpriseId");
        strStaffId = Constants.getSavedData(RoundsActivity.this, "StaffId");

        // init must run first: initListener attaches listeners to views that init finds, several
        // of them inside the bottom-sheet layouts.
        init();
        initListener();

        bottomNavigation = findViewById(R.id.bottomNavigation);
        // The tab is selected before the listener is attached, so marking it here does not start
        // another activity.
        bottomNavigation.setSelectedItemId(R.id.menu_hospital);
        bottomNavigation.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.menu_hospital:
                        // Opens a new RoundsActivity on top of this one, which runs the whole load
                        // again from onCreate.
                        Intent intent = new Intent(RoundsActivity.this, RoundsActivity.class);
                        startActivity(intent);
                        break;
                    case R.id.menu_schedule:
                        Intent intent1 = new Intent(RoundsActivity.this, ScheduleActivity.class);
                        startActivity(intent1);
                        break;
                    case R.id.menu_settings:
                        Intent intent4 = new Intent(RoundsActivity.this, SettingActivity.class);
                        startActivity(intent4);
                        break;
                    case R.id.menu_logout:
                        AlertDialog.Builder builder = new AlertDialog.Builder(RoundsActivity.this, R.style.AlertDialogDanger);
                        builder.setTitle("Alert");
                        builder.setMessage("Are you sure to log out ?");
                        builder.setPositiveButton("OK",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Clears the saved ScheduleDate, then finishAffinity
                                        // closes this task's activities before the login screen
                                        // starts.
                                        Constants.saveData(RoundsActivity.this, "ScheduleDate", "");
                                        finishAffinity();
                                        Intent intent = new Intent(RoundsActivity.this, LoginActivity.class);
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
                    case R.id.menu_search:
                        Intent intent3 = new Intent(RoundsActivity.this, DashboardActivity.class);
                        startActivity(intent3);
                        break;
                }
                return true;
            }
        });

        mapStatusValue = new HashMap<>();
        // List order matches the ids, so position equals id + 1: status -1 is position 0 ("All")
        // and 1 is position 2 ("Complete"). The Default reply selects the spinner by this rule.
        arrStatus = new ArrayList<>(Arrays.asList("All", "Pending", "Complete"));
        mapStatusValue.put("All", "-1");
        mapStatusValue.put("Pending", "0");
        mapStatusValue.put("Complete", "1");

        mapDischargeValue = new HashMap<>();
        // Positions 0 to 3 are the ones onBindViewHolder selects. Each id is a day offset from
        // today, empty for None, and goes to the server as the discharge value.
        arrDischarge = new ArrayList<>(Arrays.asList("None", "Yesterday", "Today", "Tomorrow"));
        mapDischargeValue.put("None", "");
        mapDischargeValue.put("Yesterday", "-1");
        mapDischargeValue.put("Today", "0");
        mapDischargeValue.put("Tomorrow", "1");

        mapStatusListValue = new HashMap<>();
        arrStatusList = new ArrayList<>(Arrays.asList("Not Seen Yet", "Seen(Face-to-Face)", "Seen(TeleHealth)", "Seen(Teaching)", "Transferred", "No Show", "Did Not See", "Vacation/Off"));
        // arrStatusId holds each label's id at the same position, so a row's status id equals its
        // spinner position, e.g. "4" selects "Transferred".
        arrStatusId = new ArrayList<>(Arrays.asList("0", "1", "2", "3", "4", "5", "6", "7"));
        mapStatusListValue.put("Not Seen Yet", "0");
        mapStatusListValue.put("Seen(Face-to-Face)", "1");
        mapStatusListValue.put("Seen(TeleHealth)", "2");
        mapStatusListValue.put("Seen(Teaching)", "3");
        mapStatusListValue.put("Transferred", "4");
        mapStatusListValue.put("No Show", "5");
        mapStatusListValue.put("Did Not See", "6");
        mapStatusListValue.put("Vacation/Off", "7");

        // Only the status spinner is filled here; department and hospital get their lists from the
        // server replies.
        spinValue(arrStatus, spnStatus);

        // Tags 1 to 3 mark the three filter spinners; onItemSelected reads the tag back as an int.
        spnDepartment.setTag(1);
        spnHospital.setTag(2);
        spnStatus.setTag(3);

        c = Calendar.getInstance();
        c1 = Calendar.getInstance();
        c2 = Calendar.getInstance();
        System.out.println("Current time => " + c.getTime());

        // MM/dd/yyyy is the format for every date shown in the header and sheets and sent in the
        // rounds queries; df also parses the sheet dates back in onClick.
        df = new SimpleDateFormat("MM/dd/yyyy");
        formattedDate = df.format(c.getTime());
        formDate = df.format(c1.getTime());
        // c2 moves back one day and c1 forward one day only after formDate was taken from c1, so
        // formDate stays today.
        c2.add(Calendar.DATE, -1);
        previousDate = df.format(c2.getTime());
        c1.add(Calendar.DATE, +1);
        tomorrowDate = df.format(c1.getTime());

        // The range starts as today to today, and these header texts go straight into the first
        // rounds query.
        tvFromDate.setText(formattedDate);
        tvToDate.setText(formattedDate);
        tvDateBanFilter.setText(formattedDate);

        // Starts the load; the work itself runs after onCreate returns because ServiceBinding
        // posts it.
        ServiceBinding();
    }

    /**
     * Handler.post queues the Runnable on the thread that created the handler, so the load starts
     * after the current callback has finished. It is also called from the refresh icon and after
     * successful saves.
     */
    private void ServiceBinding() {
        Handler handler = new Handler();
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Fresh lists and maps on each run, so a refresh or a reload after a save does not
                // add a second copy of each entry.
                arrDepartment = new ArrayList<>();
                mapDepartmentValue = new HashMap<>();
                arrHospital = new ArrayList<>();
                mapHospitalValue = new HashMap<>();
                arrDoctor = new ArrayList<>();
                mapDoctorValue = new HashMap<>();

                Constants.showProgressDialog(RoundsActivity.this);
                // Only this request is sent now; the three lookup URLs wait in fields for its
                // reply.
                String URL = Constants.DEMO_BASE_URL + Constants.DEFAULT_FILTER_DROP_DOWN_VALUE + "EnterpriseId=" + strCompanyId + "&CompanyId=" + strCompanyId + "&StaffId=" + strStaffId;
                departmentURL = Constants.DEMO_BASE_URL + Constants.GET_DEPARTMENT_DROP_DOWN_VALUE + "EnterpriseId=" + strCompanyId + "&CompanyId=" + strCompanyId + "&IncludeAll=true";
                hospitalURL = Constants.DEMO_BASE_URL + Constants.GET_HOSPITAL_DROP_DOWN_VALUE + "EnterpriseId=" + strCompanyId + "&CompanyId=" + strCompanyId + "&IncludeAll=true";
                DoctorURL = Constants.DEMO_BASE_URL + Constants.GET_PROVIDER_DROP_VALUE + "EnterpriseId=" + strCompanyId + "&CompanyId=" + strCompanyId + "&IncludeAll=false&IncludeOtherDoc=true&GetAllDoctors=false";
                // The "Default" key makes the reply branch read the saved defaults and then start
                // the next three requests.
                getBindingRegularViewData(URL, "Default");
            }
        });
    }

    private void initListener() {

        llGuarantor.setOnClickListener(this);
        llclose.setOnClickListener(this);
        llEndDate.setOnClickListener(this);
        llStartDate.setOnClickListener(this);
        llDonebtn.setOnClickListener(this);
        llSettingFilter.setOnClickListener(this);
        llBanFilter.setOnClickListener(this);
        llcloseBanFilter.setOnClickListener(this);
        llDateBanFilter.setOnClickListener(this);
        llNoLocationbtn.setOnClickListener(this);

        ((FloatingActionButton) findViewById(R.id.fab)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (iturned == 0) {
                    llDetails.setVisibility(View.VISIBLE);
                    iturned = 1;
                } else {
                    llDetails.setVisibility(View.GONE);
                    iturned = 0;
                }
            }
        });

        spnDepartment.setOnItemSelectedListener(this);
        spnHospital.setOnItemSelectedListener(this);
        spnStatus.setOnItemSelectedListener(this);

        // The touch listeners set userChecked before the selection arrives, which is how
        // onItemSelected knows the user made it.
        spnDepartment.setOnTouchListener(this);
        spnHospital.setOnTouchListener(this);
        spnStatus.setOnTouchListener(this);

        // Both views go through onClick; the refresh icon reruns the full load.
        cbDocument.setOnClickListener(this);
        imgRefresh.setOnClickListener(this);
    }

    private void init() {

        // Both sheets are built once and reused by show and dismiss; their views are inflated
        // without a parent because the dialog hosts them.
        mBottomSheetDialog = new BottomSheetDialog(RoundsActivity.this);
        sheetView = getLayoutInflater().inflate(R.layout.rounds_filter, null);
        mBottomSheetDialog.setContentView(sheetView);

        mBottonSheetDialogPatientBan = new BottomSheetDialog(RoundsActivity.this);
        sheetViewBan = getLayoutInflater().inflate(R.layout.filter_patient_rounds, null);
        mBottonSheetDialogPatientBan.setContentView(sheetViewBan);

        recyclerViewRoundDetails = findViewById(R.id.recyclerViewRoundDetails);

        tvFromDate = findViewById(R.id.tvFromDate);
        tvDepartment = findViewById(R.id.tvDepartment);
        tvHospital = findViewById(R.id.tvHospital);
        tvStatus = findViewById(R.id.tvStatus);
        tvToDate = findViewById(R.id.tvToDate);
        llSettingFilter = findViewById(R.id.llSettingFilter);
        llBanFilter = findViewById(R.id.llBanFilter);
        spnStatus = findViewById(R.id.spnStatus);
        tvNoDataAvailable = findViewById(R.id.tvNoDataAvailable);
        spnHospital = findViewById(R.id.spnHospital);
        llDetails = findViewById(R.id.llDetails);
        llGuarantor = findViewById(R.id.llGuarantor);
        imgRefresh = findViewById(R.id.imgRefresh);

        // These views exist only in the sheet layouts, so they are looked up in sheetView and
        // sheetViewBan.
        spnDepartment = sheetView.findViewById(R.id.spnDepartment);
        llclose = sheetView.findViewById(R.id.llclose);
        tvFromDateCalendar = sheetView.findViewById(R.id.tvFromDateCalendar);
        tvToDateCalendar = sheetView.findViewById(R.id.tvToDateCalendar);
        llStartDate = sheetView.findViewById(R.id.llStartDate);
        llEndDate = sheetView.findViewById(R.id.llEndDate);
        llDonebtn = sheetView.findViewById(R.id.llDonebtn);
        cbDocument = sheetView.findViewById(R.id.cbDocument);

        llDateBanFilter = sheetViewBan.findViewById(R.id.llDateBanFilter);
        tvDateBanFilter = sheetViewBan.findViewById(R.id.tvDateBanFilter);
        spnProviderFilter = sheetViewBan.findViewById(R.id.spnProviderFilter);
        spnHospitalFilter = sheetViewBan.findViewById(R.id.spnHospitalFilter);
        llNoLocationbtn = sheetViewBan.findViewById(R.id.llNoLocationbtn);
        llcloseBanFilter = sheetViewBan.findViewById(R.id.llcloseBanFilter);
    }

    /**
     * Fills a filter spinner with the given labels through an ArrayAdapter; the isEnabled override
     * keeps every entry selectable.
     */
    private void spinValue(List<String> arrDevices, Spinner spnDevice) {
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(RoundsActivity.this, R.layout.spinner_text_rounds, arrDevices) {
            @Override
            public boolean isEnabled(int position) {
                return true;
            }

            @Override
            public View getDropDownView(int position, View convertView, @NonNull ViewGroup parent) {
                View v = super.getDropDownView(position, convertView, parent);
                return v;
            }

        };

        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spnDevice.setAdapter(adapter);
    }

    /**
     * Same as spinValue but with the row item layout; each ViewHolder uses it for its three
     * spinners.
     */
    private void spinValueList(List<String> arrDevices, Spinner spnDevice) {
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(RoundsActivity.this, R.layout.textview_spinner_layout, arrDevices) {
            @Override
            public boolean isEnabled(int position) {
                return true;
            }

            @Override
            public View getDropDownView(int position, View convertView, @NonNull ViewGroup parent) {
                View v = super.getDropDownView(position, convertView, parent);
                return v;
            }

        };

        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spnDevice.setAdapter(adapter);
    }

    /**
     * Sends one GET and handles the reply by keyName: "Default", "Doctor", "Department",
     * "Hospital", "NoRounds", and any other key (the empty string is used) as the rounds list. The
     * progress dialog opened for a load is closed by the rounds reply, by a failed status, by a
     * parse error, by a network error, or here when offline.
     */
    private void getBindingRegularViewData(String url, final String keyName) {
        if (Constants.isNetworkAvailable(RoundsActivity.this)) {
            // Replaced before each request, so the NoRounds and rounds calls, sent back to back,
            // both fill the list made by the second call.
            roundsArrayList = new ArrayList<>();

            JSONObject params = new JSONObject();
            System.out.println("params=" + Constants.HKID + "==" + params);
            JsonObjectRequest josnobj = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    System.out.println(Constants.URL_LOGIN + "==" + response);
                    try {
                        String strMessage = response.getString("message");
                        // Status "2" means success. On any other status only the rounds-list
                        // request (empty key) shows the message, while no row is listed. For the
                        // other steps the chain stops there. Either way the progress dialog closes.
                        boolean bStatus = response.getString("status").equalsIgnoreCase("2");
                        if (bStatus) {
                            if (keyName.equalsIgnoreCase("Default")) {
                                JSONObject jsonObject = response.getJSONObject("result");
                                strDefaultDepartmentId = jsonObject.getString("departmentId");
                                // org.json returns the text "null" for a JSON null, hence the
                                // string checks here and in the adapter.
                                strDefaultDepartmentId = strDefaultDepartmentId.equalsIgnoreCase("null") ? "0" : strDefaultDepartmentId;
                                strDefaultHospitalId = jsonObject.getString("hospitalId");
                                strDefaultHospitalId = strDefaultHospitalId.equalsIgnoreCase("null") ? "0" : strDefaultHospitalId;
                                strDefaultStatusId = jsonObject.getString("statusId");
                                strDefaultStatusId = strDefaultStatusId.equalsIgnoreCase("null") ? "-1" : strDefaultStatusId;
                                strDocumention = jsonObject.getString("documentationId");


                                // Finds the label for the saved status id and selects position id
                                // + 1, e.g. "0" selects position 1, "Pending", and "-1" selects
                                // position 0.
                                if (!strDefaultStatusId.equalsIgnoreCase("")) {
                                    for (Map.Entry<String, String> entry : mapStatusValue.entrySet()) {
                                        if (entry.getValue().equals(strDefaultStatusId)) {
                                            tvStatus.setText(entry.getKey());
                                            int indexStatus = Integer.valueOf(strDefaultStatusId);
                                            spnStatus.setSelection(indexStatus + 1);
                                            // Cleared so that the selection made here is not saved
                                            // back as a user change.
                                            userChecked = false;
                                        }
                                    }
                                } else {
                                    // An empty status id falls back to "-1", the "All" entry.
                                    strDefaultStatusId = "-1";
                                }
                                // documentationId "1" turns the staff-level documentation column
                                // on for every row the adapter binds.
                                if (strDocumention.equalsIgnoreCase("1")) {
                                    cbDocument.setChecked(true);
                                    showDocument = true;
                                } else {
                                    cbDocument.setChecked(false);
                                    showDocument = false;
                                }

                                // The three lookups go out together and their replies may arrive
                                // in any order. Only the Hospital reply continues the chain, so
                                // the rounds load waits for the hospital list but not for the
                                // doctor or department lists.
                                getBindingRegularViewData(DoctorURL, "Doctor");
                                getBindingRegularViewData(departmentURL, "Department");
                                getBindingRegularViewData(hospitalURL, "Hospital");
                            } else if (keyName.equalsIgnoreCase("Doctor")) {
                                // Fills the provider list used by the ban sheet and the row
                                // spinners; each label maps to its doctorid. A repeated label
                                // appears twice in the list while the map keeps the last id.
                                JSONArray jsonArray = response.getJSONArray("result");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    String strId = jsonObject.getString("doctorid");
                                    String strListName = jsonObject.getString("listname");
                                    mapDoctorValue.put(strListName, strId);
                                    arrDoctor.add(strListName);
                                }

                                spinValue(arrDoctor, spnProviderFilter);
                                // Rows shown before the doctors arrived get provider lists now.
                                if (roundListAdapter != null) {
                                    roundListAdapter = new RoundListAdapter(context, roundsArrayList);
                                    recyclerViewRoundDetails.setAdapter(roundListAdapter);
                                }
                            } else if (keyName.equalsIgnoreCase("Department")) {
                                // Department labels fill the filter spinner; the entry whose id
                                // equals the saved default becomes the header text and the
                                // selected position. If no id matches, indexDepartment keeps its
                                // earlier value, 0 on the first load.
                                JSONArray jsonArray = response.getJSONArray("result");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    String strId = jsonObject.getString("departmentid");
                                    String strListName = jsonObject.getString("listname");
                                    mapDepartmentValue.put(strListName, strId);
                                    arrDepartment.add(strListName);
                                    if (strDefaultDepartmentId.equalsIgnoreCase(strId)) {
                                        strDefaultDepartmentValue = strListName;
                                        tvDepartment.setText(strDefaultDepartmentValue);
                                        indexDepartment = i;
                                    }
                                }
                                spinValue(arrDepartment, spnDepartment);
                                spnDepartment.setSelection(indexDepartment);
                                userChecked = false;

                            } else if (keyName.equalsIgnoreCase("Hospital")) {
                                // Same matching as the department list, on hospital_id against the
                                // saved default hospital id.
                                JSONArray jsonArray = response.getJSONArray("result");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    String strId = jsonObject.getString("hospital_id");
                                    String strListName = jsonObject.getString("listname");
                                    mapHospitalValue.put(strListName, strId);
                                    arrHospital.add(strListName);
                                    if (strDefaultHospitalId.equalsIgnoreCase(strId)) {
                                        strDefaultHospitalValue = strListName;
                                        tvHospital.setText(strDefaultHospitalValue);
                                        indexHospital = i;
                                    }
                                }

                                spinValue(arrHospital, spnHospital);
                                spnHospital.setSelection(indexHospital);
                                userChecked = false;

                                // The ban sheet's hospital spinner shares arrHospital, so a
                                // position in either spinner looks up the same label and id.
                                spinValue(arrHospital, spnHospitalFilter);
                                // Both queries use the header dates and the saved default ids;
                                // they differ only in the endpoint name.
                                String URL = Constants.DEMO_BASE_URL + "MobileHospitalRounds/GetRoundsNoVisit?" + "EnterpriseId=" + strCompanyId + "&CompanyId=" + strCompanyId + "&Startdate=" + tvFromDate.getText() + "&Stopdate=" + tvToDate.getText() + "&Hosplocid=" + strDefaultHospitalId + "&Statusid=" + strDefaultStatusId + "&Deptid=" + strDefaultDepartmentId;
                                String URL1 = Constants.DEMO_BASE_URL + "MobileHospitalRounds/GetHospitalRounds?" + "EnterpriseId=" + strCompanyId + "&CompanyId=" + strCompanyId + "&Startdate=" + tvFromDate.getText() + "&Stopdate=" + tvToDate.getText() + "&Hosplocid=" + strDefaultHospitalId + "&Statusid=" + strDefaultStatusId + "&Deptid=" + strDefaultDepartmentId;
                                // NoRounds is sent first and the rounds list second; both replies
                                // add into the list made by the second call, in whichever order
                                // they arrive.
                                getBindingRegularViewData(URL, "NoRounds");
                                getBindingRegularViewData(URL1, "");
                            } else if (keyName.equalsIgnoreCase("NoRounds")) {
                                // No-visit rows carry only the visit id, profile id, admit date,
                                // location, doctor name and doctor id, while the leading fields
                                // stay empty; an empty getDoctorname() is what makes the adapter
                                // draw the ban layout. The progress dialog is left for the rounds
                                // reply to close, and an empty result changes nothing on screen.
                                JSONArray jsonArray = response.getJSONArray("result");
                                if (jsonArray.length() > 0) {
                                    tvNoDataAvailable.setVisibility(View.GONE);
                                    recyclerViewRoundDetails.setVisibility(View.VISIBLE);
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                                        String strhospital_visit_id = jsonObject.getString("hospital_visit_id");
                                        String strpatientprofileid = jsonObject.getString("patientprofileid");
                                        String stradmit_date = jsonObject.getString("admit_date");
                                        String strhospital_loc = jsonObject.getString("hospital_loc");
                                        String strdoctorname = jsonObject.getString("doctorname");
                                        String strdoctorID = jsonObject.getString("doctorID");

                                        roundsArrayList.add(new Rounds.ResultRounds("", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", strhospital_visit_id, strpatientprofileid, stradmit_date, strhospital_loc, strdoctorname, strdoctorID, "", "", "", "", "", ""));

                                        // The adapter is set over the whole list on each pass, so
                                        // after the last pass it covers every no-visit row plus
                                        // any rounds rows already added.
                                        roundListAdapter = new RoundListAdapter(context, roundsArrayList);
                                        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
                                        recyclerViewRoundDetails.setLayoutManager(mLayoutManager);
                                        recyclerViewRoundDetails.setItemAnimator(new DefaultItemAnimator());
                                        recyclerViewRoundDetails.setAdapter(roundListAdapter);
                                    }
                                }
                            } else {
                                JSONArray jsonArray = response.getJSONArray("result");
                                String noDataText = response.getString("message");
                                if (jsonArray.length() > 0) {
                                    tvNoDataAvailable.setVisibility(View.GONE);
                                    recyclerViewRoundDetails.setVisibility(View.VISIBLE);

                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        // Each row is parsed in its own try block, so a row
                                        // missing a field is skipped while the others still load.
                                        try {
                                            JSONObject jsonObject = jsonArray.getJSONObject(i);

                                            String patientName = jsonObject.getString("pat_Name");
                                            String admitDate = jsonObject.getString("admit_date");
                                            String patientAdmittedLoc = jsonObject.getString("hospital_loc");
                                            String wing = jsonObject.getString("wing");
                                            String room = jsonObject.getString("room");
                                            String strdoctorid = jsonObject.getString("doctorid");
                                            String strdepartment_id = jsonObject.getString("department_id");
                                            String strdoctorName = jsonObject.getString("doctorname");
                                            String strcomments = jsonObject.getString("comments");
                                            String strsignedby = jsonObject.getString("signedby");
                                            String strsignstaff = jsonObject.getString("signstaff");
                                            String strstatus = jsonObject.getString("status");
                                            String strhospital_Rounds_id = jsonObject.getString("hospital_visit_rounds_id");
                                            String strhospital_visit_id = jsonObject.getString("hospital_visit_id");
                                            String strCallFrom = jsonObject.getString("callFrom");
                                            String strpatientprofileid = jsonObject.getString("patientprofileid");
                                            String strdischarge_date = jsonObject.getString("discharge_date");
                                            String strroundsdt = jsonObject.getString("roundsdt");
                                            String strfacesheet = jsonObject.getString("facesheet");
                                            String strDocumentation = jsonObject.getString("documentation");
                                            String strcodecount = jsonObject.getString("codecount");
                                            String strmother_name = jsonObject.getString("mother_name");
                                            String strhospital_id = jsonObject.getString("hospital_id");

                                            // Rounds rows pass the doctor name first, so they draw
                                            // as rounds rows; the six empty strings are the
                                            // no-visit fields.
                                            roundsArrayList.add(new Rounds.ResultRounds(strdoctorName, patientName, admitDate, strcomments, strsignedby, patientAdmittedLoc, room, strdoctorid, wing, strstatus, strhospital_Rounds_id, strhospital_visit_id, strCallFrom, strpatientprofileid, strroundsdt, strfacesheet, strDocumentation, "", "", "", "", "", "", strcodecount, strmother_name, strhospital_id, strdischarge_date, strdepartment_id, strsignstaff));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    // The new adapter shows these rows together with any no-visit
                                    // rows already in the list, then closes the progress dialog
                                    // opened for the load.
                                    RoundsActivity.this.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            roundListAdapter = new RoundListAdapter(context, roundsArrayList);
                                            LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
                                            recyclerViewRoundDetails.setLayoutManager(mLayoutManager);
                                            recyclerViewRoundDetails.setItemAnimator(new DefaultItemAnimator());
                                            recyclerViewRoundDetails.setAdapter(roundListAdapter);
                                            Constants.hideProgressDialog();
                                        }
                                    });

                                } else {
                                    // The message shows only while no row is listed: the
                                    // no-visit reply may have added rows.
                                    tvNoDataAvailable.setText(noDataText);
                                    tvNoDataAvailable.setVisibility(roundsArrayList.isEmpty() ? View.VISIBLE : View.GONE);
                                    recyclerViewRoundDetails.setVisibility(roundsArrayList.isEmpty() ? View.GONE : View.VISIBLE);
                                    Constants.hideProgressDialog();
                                }
                            }
                        } else {
                            if (keyName.equalsIgnoreCase("")) {
                                tvNoDataAvailable.setText(strMessage);
                                tvNoDataAvailable.setVisibility(roundsArrayList.isEmpty() ? View.VISIBLE : View.GONE);
                                recyclerViewRoundDetails.setVisibility(roundsArrayList.isEmpty() ? View.GONE : View.VISIBLE);
                            }
                            Constants.hideProgressDialog();
                        }
                    } catch (JSONException e) {
                        // A missing top-level field ends this step and closes the dialog; later
                        // steps of the chain are not started.
                        e.printStackTrace();
                        System.out.println("Error new==" + response);
                        Constants.hideProgressDialog();
                    }

                }
            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    // A reply with an HTTP status gives the server message; no reply at all, as
                    // with no connection or a timeout, gives the connectivity message. The dialog
                    // closes either way and the chain stops.
                    if (error.networkResponse != null) {
                        if (error.networkResponse.statusCode == HttpURLConnection.HTTP_UNAVAILABLE) {
                            Constants.showToast(RoundsActivity.this, "Server Something Went Wrong");
                        } else {
                            Constants.showToast(RoundsActivity.this, "Server Something Went Wrong");
                        }
                        Constants.hideProgressDialog();
                    } else {
                        Constants.hideProgressDialog();
                        Constants.showToast(RoundsActivity.this, "Please check your internet connection");
                    }
                }
            }) {
                @Override
                public Map getHeaders() throws AuthFailureError {
                    // Every request on this screen adds the same Authorization header here.
                    HashMap<String, String> headers = new HashMap<String, String>();
                    headers.put("Authorization", "YOUR_AUTHORIZATION_KEY");
                    return headers;
                }
            };
            // Queued on the app-wide Volley queue held by EHRApplication; the reply callbacks
            // above run later.
            EHRApplication.getInstance().getRequestQueue().add(josnobj);

        } else {
            // Offline, nothing is sent and the chain stops at this step.
            Constants.showToast(RoundsActivity.this, "Please check your internet connection");
            Constants.hideProgressDialog();
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        // Only touched selections are saved. Each one stores the new default as a staff setting
        // through serviceSave, whose success reruns ServiceBinding; the reload reads the new
        // default back and queries the rounds again.
        if (userChecked) {
            int pos = (int) adapterView.getTag();
            String selectedItemText = (String) adapterView.getItemAtPosition(i);
            if (adapterView.getId() == R.id.spnDepartment) {
                // The label at the selected position is turned into its id through the map, so the
                // spinner order and the map must come from the same reply.
                serviceSave("UpdateStaff", "MobileScheduleDepartmentID", i, mapDepartmentValue.get(arrDepartment.get(spnDepartment.getSelectedItemPosition())));
            } else if (adapterView.getId() == R.id.spnHospital) {
                serviceSave("UpdateStaff", "MobileScheduleHospId", i, mapHospitalValue.get(arrHospital.get(spnHospital.getSelectedItemPosition())));
            } else if (adapterView.getId() == R.id.spnStatus) {
                // Status saves -1, 0 or 1 from mapStatusValue.
                serviceSave("UpdateStaff", "MobileScheduleRoundsStatus", i, mapStatusValue.get(arrStatus.get(spnStatus.getSelectedItemPosition())));
            }
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // getRunningTasks(10) lists up to ten tasks, top first; after going back, the top task's
        // top activity decides which tab to mark. Class names are matched with contains, in this
        // order.
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(10);
        if (taskInfo.get(0).topActivity.getClassName().contains("ScheduleActivity")) {
            bottomNavigation.setSelectedItemId(R.id.menu_schedule);
        } else if (taskInfo.get(0).topActivity.getClassName().contains("SettingActivity")) {
            bottomNavigation.setSelectedItemId(R.id.menu_settings);
        } else if (taskInfo.get(0).topActivity.getClassName().contains("DashboardActivity")) {
            bottomNavigation.setSelectedItemId(R.id.menu_search);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Toggles the filter sheet: closes it if showing, otherwise opens it.
            case R.id.llclose:
                if (mBottomSheetDialog.isShowing()) {
                    mBottomSheetDialog.dismiss();
                } else {
                    mBottomSheetDialog.show();
                }
                break;

            case R.id.llcloseBanFilter:
                if (mBottonSheetDialogPatientBan.isShowing()) {
                    mBottonSheetDialogPatientBan.dismiss();
                } else {
                    mBottonSheetDialogPatientBan.show();
                }
                break;

            // Saves the documentation setting. The reload after success re-reads documentationId
            // and applies it to cbDocument and showDocument again.
            case R.id.cbDocument:
                // The checkbox has already toggled when onClick runs, so isChecked gives the new
                // state; showDocument changes at once for rows bound before the reload.
                if (cbDocument.isChecked()) {
                    showDocument = true;
                    serviceSave("UpdateStaff", "MobileShowDocumentField", 0, "1");
                } else {
                    showDocument = false;
                    serviceSave("UpdateStaff", "MobileShowDocumentField", 0, "0");
                }
                break;

            case R.id.llDateBanFilter:
                // Starts the picker from the date in the field when it parses; empty or
                // unparseable text leaves today's date.
                final Calendar c = Calendar.getInstance();
                try {
                    if (!tvDateBanFilter.getText().toString().equalsIgnoreCase("")) {
                        c.setTime(df.parse(tvDateBanFilter.getText().toString()));
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                int mYear = c.get(Calendar.YEAR);
                int mMonth = c.get(Calendar.MONTH);
                int mDay = c.get(Calendar.DAY_OF_MONTH);


                DatePickerDialog datePickerDialog = new DatePickerDialog(RoundsActivity.this,
                        R.style.DialogTheme, new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {

                        // monthOfYear is zero-based, hence + 1: month index 0 shows as 1. The
                        // fields are not zero-padded, and df still parses such text when it is
                        // read back.
                        tvDateBanFilter.setText((monthOfYear + 1) + "/" + dayOfMonth + "/" + year);

                    }
                }, mYear, mMonth, mDay);
                datePickerDialog.show();


                break;
            case R.id.llStartDate:

                final Calendar c1 = Calendar.getInstance();
                try {
                    if (!tvFromDateCalendar.getText().toString().equalsIgnoreCase("")) {
                        c1.setTime(df.parse(tvFromDateCalendar.getText().toString()));
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                int mYear1 = c1.get(Calendar.YEAR);
                int mMonth1 = c1.get(Calendar.MONTH);
                int mDay1 = c1.get(Calendar.DAY_OF_MONTH);


                DatePickerDialog datePickerDialog1 = new DatePickerDialog(RoundsActivity.this,
                        R.style.DialogTheme, new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {

                        tvFromDateCalendar.setText((monthOfYear + 1) + "/" + dayOfMonth + "/" + year);
                    }
                }, mYear1, mMonth1, mDay1);
                datePickerDialog1.show();


                break;

            case R.id.llEndDate:

                final Calendar c2 = Calendar.getInstance();
                try {
                    if (!tvToDateCalendar.getText().toString().equalsIgnoreCase("")) {
                        c2.setTime(df.parse(tvToDateCalendar.getText().toString()));
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                int mYear2 = c2.get(Calendar.YEAR);
                int mMonth2 = c2.get(Calendar.MONTH);
                int mDay2 = c2.get(Calendar.DAY_OF_MONTH);


                DatePickerDialog datePickerDialog2 = new DatePickerDialog(RoundsActivity.this,
                        R.style.DialogTheme, new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {

                        tvToDateCalendar.setText((monthOfYear + 1) + "/" + dayOfMonth + "/" + year);

                    }
                }, mYear2, mMonth2, mDay2);
                datePickerDialog2.show();

                break;

            case R.id.llDonebtn:

                // date1 is the To date and date2 the From date. before() is strict, so equal dates
                // pass and a one-day range is allowed.
                Date date1 = null;
                Date date2 = null;
                try {
                    date1 = df.parse(tvToDateCalendar.getText().toString());
                    date2 = df.parse(tvFromDateCalendar.getText().toString());
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                if (date1.before(date2)) {
                    Constants.showToast(RoundsActivity.this, "From Date cannot be after To Date!");
                } else {
                    // The header now shows the sheet's range and the spinner labels; the header
                    // dates feed the query below.
                    tvFromDate.setText(tvFromDateCalendar.getText());
                    tvToDate.setText(tvToDateCalendar.getText());
                    tvHospital.setText(arrHospital.get(spnHospital.getSelectedItemPosition()));
                    tvStatus.setText(arrStatus.get(spnStatus.getSelectedItemPosition()));
                    tvDepartment.setText(arrDepartment.get(spnDepartment.getSelectedItemPosition()));
                    mBottomSheetDialog.dismiss();
                    Constants.showProgressDialog(RoundsActivity.this);

                    // The query takes the header dates but the strDefault ids, which follow a
                    // touched spinner once its save has reloaded them.
                    String URL1 = Constants.DEMO_BASE_URL + "MobileHospitalRounds/GetHospitalRounds?" + "EnterpriseId=" + strCompanyId + "&CompanyId=" + strCompanyId + "&Startdate=" + tvFromDate.getText() + "&Stopdate=" + tvToDate.getText() + "&Hosplocid=" + strDefaultHospitalId + "&Statusid=" + strDefaultStatusId + "&Deptid=" + strDefaultDepartmentId;
                    // The no-visit URL is the same query with the endpoint name swapped; it is
                    // sent before the rounds request so both replies fill the same new list.
                    getBindingRegularViewData(URL1.replace("GetHospitalRounds", "GetRoundsNoVisit"), "NoRounds");
                    getBindingRegularViewData(URL1, "");
                }

                break;
            case R.id.llNoLocationbtn:
                mBottonSheetDialogPatientBan.dismiss();
                // docRoundsExits "false" asks first; if the server replies that rounds exist for
                // the doctor, serviceSave's reply asks the user and resends with "true".
                serviceSave("BanLocation", mapDoctorValue.get(arrDoctor.get(spnProviderFilter.getSelectedItemPosition())), 2, "false");
                break;

            case R.id.llSettingFilter:
                // Seeds the sheet's date fields from the applied range, so the sheet opens on what
                // the list shows.
                tvFromDateCalendar.setText(tvFromDate.getText());
                tvToDateCalendar.setText(tvToDate.getText());
                // Only one sheet is shown at a time, so the ban sheet closes before the filter
                // sheet toggles.
                if (mBottonSheetDialogPatientBan.isShowing()) {
                    mBottonSheetDialogPatientBan.dismiss();
                }
                if (mBottomSheetDialog.isShowing()) {
                    mBottomSheetDialog.dismiss();
                } else {
                    mBottomSheetDialog.show();
                }
                break;
            case R.id.llBanFilter:
                if (mBottomSheetDialog.isShowing()) {
                    mBottomSheetDialog.dismiss();
                }
                if (mBottonSheetDialogPatientBan.isShowing()) {
                    mBottonSheetDialogPatientBan.dismiss();
                } else {
                    mBottonSheetDialogPatientBan.show();
                }
                break;

            case R.id.llGuarantor:
                Intent intent = new Intent(RoundsActivity.this, GuarantorRoundsActivity.class);
                startActivity(intent);
                break;

            case R.id.imgRefresh:
                // Reloads defaults, lookups and rounds from the start.
                ServiceBinding();
                break;

        }
    }

    /**
     * Posts one change, with body and endpoint chosen by strKeyName compared ignoring case:
     * "BanLocation", "delete", "UpdateStaff", "Discharge", or any other key as a row update. The
     * meaning of strValue and strCallFrom depends on the key, and position indexes roundsArrayList
     * only for "Discharge" and row updates.
     */
    private void serviceSave(final String strKeyName, String strValue, int position, String strCallFrom) {

        if (Constants.isNetworkAvailable(RoundsActivity.this)) {
            RequestQueue requestQueue;

            // Shown before the body is built; the reply or error handler closes it.
            Constants.showProgressDialog(RoundsActivity.this);
            String URL = "";
            JSONObject params = new JSONObject();
            // The ban body reads the ban sheet directly: hospital and doctor ids come from its two
            // spinners through the label maps, the date is the sheet's MM/dd/yyyy text, and
            // strCallFrom carries the docRoundsExits flag.
            if (strKeyName.equalsIgnoreCase("BanLocation")) {
                try {
                    params.put("enterprise_id", strCompanyId);
                    params.put("company_id", strCompanyId);
                    params.put("staffId", strStaffId);
                    params.put("hospitalId", mapHospitalValue.get(arrHospital.get(spnHospitalFilter.getSelectedItemPosition())));
                    params.put("hosVisitDate", tvDateBanFilter.getText());
                    params.put("doctorid", mapDoctorValue.get(arrDoctor.get(spnProviderFilter.getSelectedItemPosition())));
                    params.put("docRoundsExits", strCallFrom);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                URL = Constants.DEMO_BASE_URL + Constants.UPDATE_NO_PATIENT_SEEN_LOCATION;
            } else if (strKeyName.equalsIgnoreCase("delete")) {
                try {
                    params.put("enterprise_id", strCompanyId);
                    params.put("company_id", strCompanyId);
                    params.put("staffId", strStaffId);
                    params.put("hospital_visit_id", strValue);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                URL = Constants.DEMO_BASE_URL + Constants.DELETE_HOSPITAL_VISIT;
            } else if (strKeyName.equalsIgnoreCase("UpdateStaff")) {
                try {
                    params.put("enterpriseId", strCompanyId);
                    params.put("companyId", strCompanyId);
                    params.put("staffId", strStaffId);
                    params.put("keyname", strValue);
                    params.put("keyvalue", strCallFrom);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                URL = Constants.DEMO_BASE_URL + Constants.COMMON;
            } else if (strKeyName.equalsIgnoreCase("Discharge")) {
                try {
                    String strVisidId = roundsArrayList.get(position).getHospital_visit_id();
                    String patprofid = roundsArrayList.get(position).getPatientprofileid();
                    params.put("enterpriseid", strCompanyId);
                    params.put("companyid", strCompanyId);
                    params.put("staffId", strStaffId);
                    params.put("hospvisid", strVisidId);
                    params.put("dischargedate", strValue);
                    params.put("patprofid", patprofid);
                    params.put("callFrom", "MobileHospitalRounds-DischargeUpdate");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                URL = Constants.DEMO_BASE_URL + "MobileHospitalRounds/UpdateDischargeDate";
            } else {
                try {
                    // Row updates start from the row's current doctor, status, discharge date and
                    // comments.
                    String strdoctorid = roundsArrayList.get(position).getDoctorid();
                    String strStatus = roundsArrayList.get(position).getStatus();
                    String strDischarge = roundsArrayList.get(position).getDischarge_date();
                    String strComments = roundsArrayList.get(position).getComments();
                    // Only the field named by strCallFrom takes strValue. The other fields are
                    // resent from the row, so the server receives the whole row on every update.
                    if (strCallFrom.equalsIgnoreCase("Provider")) {
                        strdoctorid = strValue;
                    } else if (strCallFrom.equalsIgnoreCase("Status")) {
                        strStatus = strValue;
                    } else if (strCallFrom.equalsIgnoreCase("Commands")) {
                        strComments = strValue;
                    }
                    // The row keeps the sent values for the next edit of the same row.
                    roundsArrayList.get(position).setDoctorid(strdoctorid);
                    roundsArrayList.get(position).setStatus(strStatus);
                    roundsArrayList.get(position).setComments(strComments);

                    // The row's roundsdt arrives as yyyy-MM-dd'T'HH:mm:ss; only its date part is
                    // sent, formatted as MM/dd/yyyy.
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                    SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy");

                    Date datePickup = simpleDateFormat.parse(roundsArrayList.get(position).getRoundsdt());
                    final String strroundsdt = sdf.format(datePickup);

                    params.put("enterprise_id", strCompanyId);
                    params.put("company_id", strCompanyId);
                    params.put("staffId", strStaffId);
                    params.put("hospital_visit_rounds_id", roundsArrayList.get(position).getHospital_visit_rounds_id());
                    params.put("hospital_visit_id", roundsArrayList.get(position).getHospital_visit_id());
                    params.put("date", strroundsdt);
                    params.put("wing", roundsArrayList.get(position).getWing());
                    params.put("room", roundsArrayList.get(position).getRoom());
                    params.put("doctorid", strdoctorid);
                    params.put("status", strStatus);
                    params.put("comments", strComments);
                    params.put("signedby", roundsArrayList.get(position).getSignedby());
                    params.put("documentation", roundsArrayList.get(position).getDocumentation());
                    params.put("callFrom", "MobileHospitalRounds-GridUpdate");
                    params.put("patientprofileid", roundsArrayList.get(position).getPatientprofileid());

                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                URL = Constants.DEMO_BASE_URL + Constants.UPDATE_HOSPITAL_ROUNDS;
            }

            requestQueue = EHRApplication.getInstance().getRequestQueue();
            // The body built above is sent as the POST's JSON.
            JsonObjectRequest josnobj = new JsonObjectRequest(Request.Method.POST, URL, params, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    System.out.println(Constants.HKID + "==" + response);
                    Constants.hideProgressDialog();
                    String strMessage;

                    try {
                        strMessage = response.getString("message");
                        boolean bStatus = response.getString("status").equalsIgnoreCase("2");
                        // On success, ban, delete and staff-setting saves reload through
                        // ServiceBinding; row updates keep the values already stored in the row
                        // instead of reloading.
                        if (bStatus) {
                            if (strKeyName.equalsIgnoreCase("BanLocation")) {
                                ServiceBinding();
                            } else if (strKeyName.equalsIgnoreCase("delete")) {
                                ServiceBinding();
                            } else if (strKeyName.equalsIgnoreCase("delete")) {
                                ServiceBinding();
                            } else if (strKeyName.equalsIgnoreCase("UpdateStaff")) {
                                ServiceBinding();
                            }
                        } else {
                            if (strKeyName.equalsIgnoreCase("BanLocation")) {
                                // Only this exact message opens the confirm dialog; other failed
                                // statuses show nothing.
                                if (strMessage.equalsIgnoreCase("Hospital rounds exists for selected doctor")) {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(RoundsActivity.this, R.style.AlertDialogDanger);
                                    builder.setTitle("Alert");
                                    builder.setMessage("There are rounds entered for patients at this location for the selected provider on this date. Press Ok to continue marking as no patients seen or Cancel");
                                    builder.setPositiveButton("OK",
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int which) {
                                                    // Resends with docRoundsExits "true" after the user
                                                    // accepts the dialog's warning.
                                                    serviceSave("BanLocation", mapDoctorValue.get(arrDoctor.get(spnProviderFilter.getSelectedItemPosition())), 2, "true");
                                                    mBottonSheetDialogPatientBan.dismiss();
                                                }
                                            });
                                    builder.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {

                                        }
                                    });
                                    builder.show();
                                }
                            }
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
                            Constants.showToast(RoundsActivity.this, "Server Something Went Wrong");
                        } else {
                            Constants.showToast(RoundsActivity.this, "Server Something Went Wrong");
                        }
                        Constants.hideProgressDialog();
                    } else {
                        Constants.hideProgressDialog();
                        Constants.showToast(RoundsActivity.this, "Please check your internet connection");
                    }

                }
            }) {
                @Override
                public Map getHeaders() throws AuthFailureError {
                    HashMap<String, String> headers = new HashMap<String, String>();
                    headers.put("Authorization", "YOUR_AUTHORIZATION_KEY");
                    return headers;
                }
            };
            requestQueue.add(josnobj);
            // Timeout of 5000 ms with Volley's default retry count and backoff multiplier.
            josnobj.setRetryPolicy(new DefaultRetryPolicy(5000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        } else {
            Constants.showToast(RoundsActivity.this, "Please check your internet connection");
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Runs on each touch of a filter spinner, before its selection; returning false lets the
        // spinner handle the touch and open.
        userChecked = true;
        return false;
    }

    /**
     * Binds roundsArrayList rows to round_recycler_item. Each row draws one of two layouts: rounds
     * rows, with a non-empty doctor name, in llParent, and no-visit rows in llBanList.
     */
    public class RoundListAdapter extends RecyclerView.Adapter<RoundListAdapter.ViewHolder> {
        private List<Rounds.ResultRounds> listdata;
        private Context ctx;

        /**
         * Keeps the list it is given; serviceSave edits rows through roundsArrayList, which is
         * this same list whenever the adapter was built from the field.
         */
        public RoundListAdapter(Context context, List<Rounds.ResultRounds> listdata) {
            this.ctx = context;
            this.listdata = listdata;
        }

        @Override
        @NonNull
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
            View listItem = layoutInflater.inflate(R.layout.round_recycler_item, parent, false);
            return new ViewHolder(listItem);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            // Selections made below while binding are not the user's, also in a recycled holder.
            holder.userSelect = false;

            // Rounds rows: the position goes into each clickable view's tag, so the listeners read
            // the row from the clicked view even after the holder is reused.
            if (!listdata.get(position).getDoctorname().equalsIgnoreCase("")) {
                holder.llAddChargesbtn.setTag(position);
                holder.llFacesheetbtn.setTag(position);
                holder.edCommands.setTag(position);
                holder.btnDone.setTag(position);

                holder.llAddChargesbtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Passes the round's date as MM/dd/yyyy plus the row's ids and charge
                        // count to the charges screen.
                        int pos = (int) v.getTag();
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy");
                        Date date = null;
                        try {
                            date = simpleDateFormat.parse(listdata.get(pos).getRoundsdt());
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        final String strroundsdt = sdf.format(date);

                        Intent intent = new Intent(RoundsActivity.this, AddChargesActivity.class);
                        intent.putExtra("PatientProfileId", listdata.get(pos).getPatientprofileid());
                        intent.putExtra("RoundsDate", strroundsdt);
                        intent.putExtra("hospital_visit_id", listdata.get(pos).getHospital_visit_id());
                        intent.putExtra("hospital_rounds_id", listdata.get(pos).getHospital_visit_rounds_id());
                        intent.putExtra("hospital_id", listdata.get(pos).getHospital_id());
                        intent.putExtra("codes_count", listdata.get(pos).getCodecount());
                        intent.putExtra("department_id", listdata.get(pos).getDepartment_id());
                        intent.putExtra("fromType", "Rounds");

                        startActivity(intent);
                    }
                });

                holder.btnDone.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int pos = (int) v.getTag();
                        // Sends the typed comment as a "Commands" row update, which also stores it
                        // in the row.
                        String commands = holder.edCommands.getText().toString();
                        serviceSave("MobileHospitalsRounds", commands, pos, "Commands");
                    }
                });

                holder.llFacesheetbtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int pos = (int) v.getTag();
                        Intent intent = new Intent(RoundsActivity.this, UploadFaceSheetActivity.class);
                        intent.putExtra("PatientProfileId", listdata.get(pos).getPatientprofileid());
                        intent.putExtra("hospital_visit_id", listdata.get(pos).getHospital_visit_id());
                        intent.putExtra("FaceSheetid", listdata.get(pos).getFacesheet());
                        startActivity(intent);
                    }
                });
                // A JSON null arrives as the text "null", so the mother's name line hides for it.
                if (listdata.get(position).getMother_name().equalsIgnoreCase("null")) {
                    holder.tvmother_Name.setVisibility(View.GONE);
                } else {
                    holder.tvmother_Name.setVisibility(View.VISIBLE);
                    holder.tvmother_Name.setText(listdata.get(position).getMother_name());
                }

                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy");
                Date dateRound = null, dateDischarge = null;
                try {
                    // Dates arrive as yyyy-MM-dd'T'HH:mm:ss and are compared as MM/dd/yyyy
                    // strings.
                    dateRound = simpleDateFormat.parse(listdata.get(position).getRoundsdt());
                    dateDischarge = simpleDateFormat.parse(listdata.get(position).getDischarge_date());
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                final String strroundsdt = sdf.format(dateRound);
                // A visit without a discharge date falls through to "None"
                final String strdischarge_date = dateDischarge != null ? sdf.format(dateDischarge) : "";

                // Matches the formatted discharge date against the strings fixed in onCreate:
                // today selects position 2 "Today", yesterday 1, tomorrow 3, and any other date or
                // none 0 "None". setSelection with false skips the animation, and since userSelect
                // is false no save follows.
                if (strdischarge_date.equalsIgnoreCase(formDate)) {
                    holder.spnDischargeList.setSelection(2, false);
                    inispinner = false;
                } else if (strdischarge_date.equalsIgnoreCase(previousDate)) {
                    holder.spnDischargeList.setSelection(1, false);
                    inispinner = false;
                } else if (strdischarge_date.equalsIgnoreCase(tomorrowDate)) {
                    holder.spnDischargeList.setSelection(3, false);
                    inispinner = false;
                } else {
                    holder.spnDischargeList.setSelection(0, false);
                    inispinner = false;
                }
                holder.tvround_date.setText(strroundsdt);

                // Visibility is set both ways because holders are reused between rounds rows and
                // no-visit rows.
                holder.llBanList.setVisibility(View.GONE);
                holder.llParent.setVisibility(View.VISIBLE);
                holder.llParent.setTag(position);
                holder.spnStatusList.setTag(position);
                holder.spnDischargeList.setTag(position);
                holder.spnProvider.setTag(position);

                holder.tvpat_Name.setText(listdata.get(position).getPat_Name());
                holder.tvadmit_date.setText(listdata.get(position).getAdmit_date());

                // A null location shows as empty text.
                if (listdata.get(position).getHospital_loc().equalsIgnoreCase("null")) {
                    holder.tvhospital_loc.setText("");
                } else {
                    holder.tvhospital_loc.setText(listdata.get(position).getHospital_loc());
                }

                // Wing and room are joined with one space.
                holder.tvWingRoom.setText(listdata.get(position).getWing() + " " + listdata.get(position).getRoom());
                if (listdata.get(position).getSignedby().equalsIgnoreCase("0")) {
                    holder.llSignedBy.setVisibility(View.GONE);
                    holder.llAlreadySigned.setVisibility(View.GONE);
                } else {
                    holder.llAlreadySigned.setVisibility(View.GONE);
                    holder.llSignedBy.setVisibility(View.GONE);
                    holder.tvSignedBy.setText(listdata.get(position).getSignedby());
                }

                if (listdata.get(position).getDocumentation().equalsIgnoreCase("0")) {
                    holder.llDocum.setVisibility(View.GONE);
                } else {
                    holder.llDocum.setVisibility(View.VISIBLE);
                }

                // The provider spinner is set by matching the row's doctor name to the labels,
                // ignoring case; the first match wins.
                for (int i = 0; i < arrDoctor.size(); i++) {

                    if (arrDoctor.get(i).equalsIgnoreCase(listdata.get(position).getDoctorname())) {
                        holder.spnProvider.setSelection(i, false);
                        inispinner = false;
                        break;
                    }

                }

                // Status labels and ids share positions, so the match by id selects the same
                // position, e.g. status "2" selects "Seen(TeleHealth)".
                for (int i = 0; i < arrStatusList.size(); i++) {

                    if (arrStatusId.get(i).equalsIgnoreCase(listdata.get(position).getStatus())) {
                        holder.spnStatusList.setSelection(i, false);
                        isInispinner1 = false;
                        break;
                    }

                }

                // This block decides the final visibility. The staff-level setting (showDocument,
                // from cbDocument) overrides the row-based choice above. The row's documentation
                // flag only sets the check state.
                if (showDocument) {//Documentation Checkbox Show
                    holder.llDocum.setVisibility(View.VISIBLE);
                    if (listdata.get(position).getDocumentation().equalsIgnoreCase("1")) {
                        holder.cbDocum.setChecked(true);
                    } else {
                        holder.cbDocum.setChecked(false);
                    }
                } else { //Documentation hide
                    holder.llDocum.setVisibility(View.GONE);
                }

                // The comment box shows the row's saved comment, and the text watcher shows
                // btnDone only while it is not empty.
                holder.edCommands.setText(listdata.get(position).getComments());
                // facesheet "0" means none yet, so the button offers to add one.
                if (listdata.get(position).getFacesheet().equalsIgnoreCase("0")) {
                    holder.tvFaceSheet.setText("Add Facesheet");
                } else {
                    holder.tvFaceSheet.setText("Update Facesheet");
                }

                // codecount "0" means no charges yet, so the button offers to add them.
                if (listdata.get(position).getCodecount().equalsIgnoreCase("0")) {
                    holder.tvAddCharges.setText("Add Charges");
                } else {
                    holder.tvAddCharges.setText("Update Charges");
                }
            } else {
                // No-visit rows: only the ban layout shows, with the admit date reformatted as MMM
                // dd, yyyy.
                holder.llBanList.setTag(position);
                holder.imgCancel.setTag(position);

                holder.llBanList.setVisibility(View.VISIBLE);
                holder.llParent.setVisibility(View.GONE);

                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                SimpleDateFormat sdf = new SimpleDateFormat("MMM dd, yyyy");
                Date dateRound = null;
                try {
                    dateRound = simpleDateFormat.parse(listdata.get(position).getAdmit_date_Ban());
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                final String strDate = sdf.format(dateRound);

                String strhospital_loc = listdata.get(position).getHospital_loc_Ban();
                // A null location arrives as "null" and shows blank.
                if (strhospital_loc.equalsIgnoreCase("null")) {
                    strhospital_loc = "";
                }

                holder.tvDoctorNameBan.setText(strhospital_loc);
                holder.tvHospitalNameBan.setText(listdata.get(position).getDoctorname_Ban());
                holder.tvDateBanItem.setText(strDate);

            }

            // Reads the row from the icon's tag, which is set only while binding a no-visit row.
            holder.imgCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int tag = (int) v.getTag();
                    AlertDialog.Builder builder = new AlertDialog.Builder(RoundsActivity.this, R.style.AlertDialogDanger);
                    builder.setTitle("Alert");
                    builder.setMessage("Are you sure to you want to delete ?");
                    builder.setPositiveButton("OK",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // Deletes the no-visit entry by its visit id; "Delete" matches
                                    // the "delete" branch ignoring case, and success reloads the
                                    // screen.
                                    serviceSave("Delete", listdata.get(tag).getHospital_visit_id_Ban(), 2, "");
                                }
                            });

                    builder.setNegativeButton("CANCEL",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            });
                    builder.show();
                }
            });
        }

        @Override
        public int getItemCount() {
            return listdata.size();
        }

        /**
         * Shows the button only while the watched text is not empty.
         */
        public class MyTextWatcher implements TextWatcher {
            private EditText editText;
            private Button btn;

            public MyTextWatcher(EditText editText, Button btn) {
                this.editText = editText;
                this.btn = btn;
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                int pos = (int) editText.getTag();
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                int pos = (int) editText.getTag();
                if (editText.getText().length() > 0) {
                    btn.setVisibility(View.VISIBLE);
                } else {
                    btn.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                int pos = (int) editText.getTag();
            }
        }

        /**
         * Holds one row's views and is its own selection and touch listener for the three row
         * spinners and the comment box.
         */
        public class ViewHolder extends RecyclerView.ViewHolder implements AdapterView.OnItemSelectedListener, View.OnTouchListener {
            public TextView tvpat_Name, tvadmit_date, tvhospital_loc, tvWingRoom;
            Spinner spnProvider, spnStatusList, spnDischargeList;
            CheckBox cbDocum;
            public LinearLayout llDocum, llParent;
            /**
             * userSelect becomes true on a touch of a row spinner and is cleared at each bind.
             */
            boolean userSelect = false;
            Button btnDone;
            EditText edCommands;
            public TextView tvSignedBy;
            public LinearLayout llAlreadySigned, llSignedBy, llFacesheetbtn, llAddChargesbtn;
            public LinearLayout llBanList;
            public TextView tvPatientLocBan, tvDoctorNameBan, tvHospitalNameBan, tvDateBanItem;
            ImageView imgCancel;
            public TextView tvAddCharges, tvFaceSheet, tvmother_Name, tvround_date;

            public ViewHolder(View itemView) {
                super(itemView);

                tvpat_Name = itemView.findViewById(R.id.tvpat_Name);
                tvadmit_date = itemView.findViewById(R.id.tvadmit_date);
                tvhospital_loc = itemView.findViewById(R.id.tvhospital_loc);
                tvWingRoom = itemView.findViewById(R.id.tvWingRoom);
                spnProvider = itemView.findViewById(R.id.spnProvider);
                spnStatusList = itemView.findViewById(R.id.spnStatusList);
                spnDischargeList = itemView.findViewById(R.id.spnDischargeList);
                cbDocum = itemView.findViewById(R.id.cbDocum);
                llDocum = itemView.findViewById(R.id.llDocum);
                llParent = itemView.findViewById(R.id.llParent);
                btnDone = itemView.findViewById(R.id.btnDone);
                edCommands = itemView.findViewById(R.id.edCommands);

                // The watcher shows btnDone only while the comment box has text.
                MyTextWatcher mytxt = new MyTextWatcher(edCommands, btnDone);
                edCommands.addTextChangedListener(mytxt);
                // The touch listener lets the comment box scroll inside the list.
                edCommands.setOnTouchListener(this);

                tvSignedBy = itemView.findViewById(R.id.tvSignedBy);
                llAlreadySigned = itemView.findViewById(R.id.llAlreadySigned);
                llSignedBy = itemView.findViewById(R.id.llSignedBy);
                llFacesheetbtn = itemView.findViewById(R.id.llFacesheetbtn);
                llAddChargesbtn = itemView.findViewById(R.id.llAddChargesbtn);
                llBanList = itemView.findViewById(R.id.llBanList);
                tvPatientLocBan = itemView.findViewById(R.id.tvPatientLocBan);
                tvDoctorNameBan = itemView.findViewById(R.id.tvDoctorNameBan);
                tvHospitalNameBan = itemView.findViewById(R.id.tvHospitalNameBan);
                tvDateBanItem = itemView.findViewById(R.id.tvDateBanItem);
                imgCancel = itemView.findViewById(R.id.imgCancel);
                tvAddCharges = itemView.findViewById(R.id.tvAddCharges);
                tvFaceSheet = itemView.findViewById(R.id.tvFaceSheet);
                tvmother_Name = itemView.findViewById(R.id.tvmother_Name);
                tvround_date = itemView.findViewById(R.id.tvround_date);

                // The row spinners use arrDoctor, arrDischarge and arrStatusList as they are when
                // the holder is created; their positions line up with the maps read in
                // onItemSelected.
                spinValueList(arrDoctor, spnProvider);
                spinValueList(arrDischarge, spnDischargeList);
                spinValueList(arrStatusList, spnStatusList);

                spnProvider.setOnItemSelectedListener(this);
                spnProvider.setOnTouchListener(this);
                spnStatusList.setOnTouchListener(this);
                spnStatusList.setOnItemSelectedListener(this);
                spnDischargeList.setOnTouchListener(this);
                spnDischargeList.setOnItemSelectedListener(this);

            }

            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // userSelect becomes true on a touch of any of this row's spinners and is cleared
                // at each bind, so selections made while binding send no updates.
                if (userSelect) {
                    int pos = (int) adapterView.getTag();
                    String selectedItemText = (String) adapterView.getItemAtPosition(i);
                    if (adapterView.getId() == R.id.spnProvider) {
                        // Provider: the selected label is mapped to its doctor id and sent as a
                        // row update.
                        serviceSave("MobileHospitalsRounds", mapDoctorValue.get(arrDoctor.get(spnProvider.getSelectedItemPosition())), pos, "Provider");
                    } else if (adapterView.getId() == R.id.spnStatusList) {
                        // Status: the label's id, 0 to 7, is sent as a row update.
                        serviceSave("MobileScheduleRoundsStatus", mapStatusListValue.get(arrStatusList.get(spnStatusList.getSelectedItemPosition())), pos, "Status");
                    } else if (adapterView.getId() == R.id.spnDischargeList) {
                        // Discharge: the day offset goes as strValue, and only it and the row
                        // position are read by the "Discharge" branch.
                        serviceSave("Discharge", mapDischargeValue.get(arrDischarge.get(spnDischargeList.getSelectedItemPosition())), pos, "roundsArrayList.get(tag).getHospital_visit_id()");
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (v.getId() == R.id.edCommands) {
                    // For the comment box the parent is told not to intercept, so a drag scrolls
                    // the text rather than the list.
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    switch (event.getAction() & MotionEvent.ACTION_MASK) {
                        case MotionEvent.ACTION_UP:
                            // Allow ScrollView to intercept touch events once again.
                            v.getParent().requestDisallowInterceptTouchEvent(false);
                            break;
                    }
                } else {
                    // Any other view here is a row spinner: the next selection counts as the
                    // user's, and false lets the spinner open.
                    userSelect = true;
                    return false;
                }
                return false;
            }
        }
    }
}
