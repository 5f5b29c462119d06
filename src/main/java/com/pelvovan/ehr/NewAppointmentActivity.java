/*
 * Screen that collects search criteria for a new appointment for one patient and hands them to the
 * search results screen. On creation it shows the patient header from the launching intent and
 * seeds the provider and department lists with an "(Any)" entry. It then fires three GET lookups
 * whose replies fill the visit type, provider and department spinners through bindingViewDetails
 * and spinValue. Each spinner's label list and a label-to-id map are kept in step, so a selected
 * label can be turned back into the id sent to the server. Picking a "When" entry recomputes the
 * start and end dates, and the checkbox sets the open-slot flag. The search button builds a query
 * URL from all of these and passes it, with the patient details, to the results screen instead of
 * requesting it here.
 */
package com.pelvovan.ehr;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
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
import com.pelvovan.ehr.Util.Constants;

import java.net.HttpURLConnection;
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
 * Listens for its own button and checkbox clicks and for selections on the "When" spinner, which
 * is the only spinner given this listener.
 */
public class NewAppointmentActivity extends AppCompatActivity implements
        View.OnClickListener, AdapterView.OnItemSelectedListener {

    /**
     * Label lists backing the spinners; each label also appears as a key in the matching map
     * below, and spinner positions index into these lists.
     */
    List<String> arrProvider, arrDepartment, arrVisitorType, arrWhenValue;
    Spinner spnAppType, spnLocation, spnProvider, spnWhen;
    CheckBox cbSlot;
    TextView tvName, tvDob, tvDetails, tvUserName;
    ImageView imgGender;
    LinearLayout llSearchbtn, llClearbtn, imgSideMenuBack;
    /**
     * strStartDate and strEndDate hold MM/dd/yyyy strings written by onItemSelected and read when
     * a search is launched.
     */
    String strCompanyId, strPatientProfileId, strPatientId = "", strUserName, strStaffId, strStartDate, strEndDate;
    /**
     * Label-to-id maps: a duplicate label from the server overwrites the earlier id, so both list
     * entries for that label resolve to the last id received.
     */
    HashMap<String, String> mapProviderValue, mapDepartmentValue, mapVisitorTypeValue, mapWhenValue;
    /**
     * Mirrors the checkbox and is sent as AnyOpenSlot; it is kept in step by onClick, not read
     * from the box at search time.
     */
    boolean slot = false;
    BottomNavigationView bottomNavigation;

    /**
     * Order matters: views must be found before listeners are attached and before the intent data
     * is written into them, and the lists must exist before the lookups that append to them are
     * sent.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_appointment);
        initView();
        initListener();
        bottomNavigation = (BottomNavigationView)findViewById(R.id.bottomNavigation);
        bottomNavigation.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener(){
            @Override
            public boolean onNavigationItemSelected(MenuItem item) {
                // Returning true below marks the tapped item as selected even when the logout
                // dialog is cancelled.
                switch (item.getItemId()){
                    case R.id.menu_schedule:
                        // Saved room and schedule date are blanked so the schedule screen opens
                        // without a previous selection.
                        Constants.saveData(NewAppointmentActivity.this,"RoomDetails","");
                        Constants.saveData(NewAppointmentActivity.this,"ScheduleDate","");
                        Intent scheduleIntent = new Intent(NewAppointmentActivity.this,ScheduleActivity.class);
                        startActivity(scheduleIntent);
                        break;
                    case R.id.menu_hospital:
                        Intent roundsIntent = new Intent(NewAppointmentActivity.this,RoundsActivity.class);
                        startActivity(roundsIntent);
                        break;
                    case R.id.menu_settings:
                        Intent settingsIntent = new Intent(NewAppointmentActivity.this,SettingActivity.class);
                        startActivity(settingsIntent);
                        break;
                    case R.id.menu_search:
                        Intent searchIntent = new Intent(NewAppointmentActivity.this,DashboardActivity.class);
                        startActivity(searchIntent);
                        break;
                    case R.id.menu_logout:
                        AlertDialog.Builder aleretBuilder = new AlertDialog.Builder(NewAppointmentActivity.this,R.style.AlertDialogDanger);
                        aleretBuilder.setTitle("Alert");
                        aleretBuilder.setMessage("Are you sure to log out ?");
                        aleretBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Constants.saveData(NewAppointmentActivity.this,"ScheduleDate","");
                                // finishAffinity closes this task's activities before the login
                                // screen is started, so Back from login cannot return into the
                                // app.
                                finishAffinity();
                                Intent loginIntent = new Intent(NewAppointmentActivity.this,LoginActivity.class);
                                startActivity(loginIntent);
                            }
                        });
                        aleretBuilder.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });
                        aleretBuilder.show();
                        break;
                }
                return true;
            }
        });
        // Patient header values come only from intent extras; any that is missing leaves its view
        // empty or its id null.
        Intent intent = getIntent();
        strPatientProfileId = intent.getStringExtra("PatientProfileId");
        strUserName = Constants.getSavedData(this, "Username");
        strCompanyId = Constants.getSavedData(this, "EnterpriseId");
        strStaffId = Constants.getSavedData(this, "StaffId");
        // The avatar shows the first letter of the saved user name, so that value must be
        // non-empty here.
        tvUserName.setText(strUserName.substring(0, 1).toUpperCase());
        tvName.setText(intent.getStringExtra("profileName"));
        tvDob.setText(intent.getStringExtra("profileDob"));
        strPatientId = intent.getStringExtra("PatientId");
        tvDetails.setText(intent.getStringExtra("profileDetails"));
        strPatientProfileId = intent.getStringExtra("PatientProfileId");
        // Gender icon is chosen by a text match on the details line: any text containing "Female"
        // shows the woman icon, anything else the male one.
        if(tvDetails.getText().toString().contains("Female")) {
            imgGender.setImageResource(R.mipmap.woman);
        } else {
            imgGender.setImageResource(R.mipmap.male_profile);
        }
        // The "(Any)" entries map to id "0" and sit at position 0, which the Clear button selects
        // again.
        arrProvider = new ArrayList<>();
        arrProvider.add("(Any)");

        mapProviderValue = new HashMap<>();
        mapProviderValue.put("(Any)", "0");
        arrDepartment = new ArrayList<>();
        arrDepartment.add("(Any)");

        mapDepartmentValue = new HashMap<>();
        mapDepartmentValue.put("(Any)", "0");
        // Shown before the lookups answer, so a search without them still sends "(Any)".
        spinValue(arrProvider, spnProvider);
        spinValue(arrDepartment, spnLocation);
        // Visit types have no "(Any)" entry, so every position holds a type returned by the
        // server. Until one arrives the spinner has no selected item, and a search sends the
        // type as "null".
        arrVisitorType = new ArrayList<>();
        mapVisitorTypeValue = new HashMap<>();

        // Ten fixed ranges; their labels are parsed by onItemSelected, so a new label must contain
        // "Weeks" with a leading number, contain "Months", or it is treated as one year.
        arrWhenValue = new ArrayList<String>(Arrays.asList("Next Available","1 Weeks","2 Weeks","3 Weeks","4 Weeks","6 Weeks","8 Weeks","12 Weeks", "6 Months","1 Year"));
        createMap();
        // Tag 1 is what onItemSelected checks before treating a selection as a date range.
        spnWhen.setTag(1);
        spinValue(arrWhenValue, spnWhen);

        // All three lookups send the enterprise id as both EnterpriseId and CompanyId.
        String strVisitorTypeUrl = Constants.DEMO_BASE_URL + Constants.NEW_APPOINTMENT_VISITOR_TYPR +
                "EnterpriseId="+strCompanyId + "&CompanyId="+strCompanyId;
        String strDoctorUrl = Constants.DEMO_BASE_URL + "LookUp/GetDoctors?EnterpriseId="+strCompanyId + "&CompanyId="+strCompanyId +
                "&IncludeAll=false&IncludeResourcesOracle=true&IncludeOtherDoc=false&IncludeBlankDoc=false&GetAllDoctors=false&behrProvideronly=true&ProviderFilter=0";
        String strDepartmentUrl = Constants.DEMO_BASE_URL + "LookUp/GetDepartments?EnterpriseId="+strCompanyId + "&CompanyId="+strCompanyId +
                "&IncludeAll=false&bTrimNameto35=false";
        // The three requests run independently and may answer in any order; each reply only
        // touches its own list, map and spinner.
        bindingViewDetails(strVisitorTypeUrl, "VisitorType");
        bindingViewDetails(strDoctorUrl, "Doctor");
        bindingViewDetails(strDepartmentUrl, "Department");
    }
    /**
     * Maps each When label to its position as a string, "0" through "9", not to a count of weeks:
     * for example "6 Weeks" maps to "5" and "1 Year" to "9".
     */
    private Map<String, String> createMap() {
        mapWhenValue = new HashMap<>();
        mapWhenValue.put("Next Available", "0");
        mapWhenValue.put("1 Weeks", "1");
        mapWhenValue.put("2 Weeks", "2");
        mapWhenValue.put("3 Weeks", "3");
        mapWhenValue.put("4 Weeks", "4");
        mapWhenValue.put("6 Weeks", "5");
        mapWhenValue.put("8 Weeks", "6");
        mapWhenValue.put("12 Weeks", "7");
        mapWhenValue.put("6 Months", "8");
        mapWhenValue.put("1 Year", "9");
        return mapWhenValue;
    }

        /**
         * Sends one GET request on the shared Volley queue and routes the reply by spinValueData:
         * "SubmitAppointement" opens the results screen with the whole reply, while "Doctor",
         * "Department" and "VisitorType" append each result to that spinner's list and map.
         * Without a network it only shows a toast.
         */
        private void bindingViewDetails(String strBase, String spinValueData){
            if(Constants.isNetworkAvailable(NewAppointmentActivity.this)) {

                // params is only printed; the request itself is sent with a null body.
                JSONObject params = new JSONObject();
                System.out.println("params=" + Constants.HKID + "==" + params);
                RequestQueue requestQueue = EHRApplication.getInstance().getRequestQueue();
                JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET,
                        strBase, null,
                        new Response.Listener<JSONObject>() {
                            @Override
                            public void onResponse(JSONObject response) {
                                System.out.println(Constants.URL_LOGIN + "==" + response);
                                try {
                                    response.getString("message");
                                    // Only status "2" is treated as success; any other status, for
                                    // a lookup as well as a search, shows the "No appointments
                                    // found" toast.
                                    if (response.getString("status").equalsIgnoreCase("2")) {
                                        JSONArray resultArray = response.getJSONArray("result");
                                        // A non-empty result opens the results screen with the raw
                                        // reply and the current selections; an empty array only
                                        // shows a toast.
                                        if (spinValueData.equalsIgnoreCase("SubmitAppointement")) {
                                            if (resultArray.length() > 0) {
                                                Intent intent = new Intent(NewAppointmentActivity.this, NewAppointmentSearchListActivity.class);
                                                intent.putExtra("PatientProfileId", strPatientProfileId);
                                                intent.putExtra("profileName", tvName.getText());
                                                intent.putExtra("profileDob", tvDob.getText());
                                                intent.putExtra("profileDetails", tvDetails.getText());
                                                intent.putExtra("response", response.toString());
                                                intent.putExtra("startDate", strStartDate);
                                                intent.putExtra("endDate", strEndDate);
                                                intent.putExtra("AppType", mapVisitorTypeValue.get(spnAppType.getSelectedItem()));
                                                intent.putExtra("DoctorId", mapProviderValue.get(arrProvider.get(spnProvider.getSelectedItemPosition())));
                                                intent.putExtra("DepartmentId", mapDepartmentValue.get(arrDepartment.get(spnLocation.getSelectedItemPosition())));
                                                intent.putExtra("Slot", slot);
                                                intent.putExtra("PatientId", strPatientId);
                                                startActivity(intent);
                                            } else {
                                                Constants.showToast(NewAppointmentActivity.this, "No appointments found");
                                            }
                                        } else {
                                            // Items are processed in order; if one lacks a field,
                                            // getString throws and the catch below stops the loop,
                                            // leaving the items already added in the spinner.
                                            for (int i = 0; i < resultArray.length(); i++) {
                                                JSONObject oneObject = resultArray.getJSONObject(i);
                                                if (spinValueData.equalsIgnoreCase("Doctor")) {
                                                    String strDoctorId = oneObject.getString("doctorid");
                                                    String strDoctorName = oneObject.getString("listname");
                                                    // The map entry is written before the list entry so
                                                    // that any label the spinner can show already
                                                    // resolves to an id.
                                                    mapProviderValue.put(strDoctorName, strDoctorId);
                                                    arrProvider.add(strDoctorName);
                                                    // The adapter is rebuilt after every item, so a
                                                    // reply of n items sets n new adapters on the same
                                                    // spinner.
                                                    spinValue(arrProvider, spnProvider);
                                                } else if (spinValueData.equalsIgnoreCase("Department")) {
                                                    String strDepartmentId = oneObject.getString("departmentid");
                                                    String strDepartmentName = oneObject.getString("listname");
                                                    mapDepartmentValue.put(strDepartmentName, strDepartmentId);
                                                    arrDepartment.add(strDepartmentName);
                                                    spinValue(arrDepartment, spnLocation);
                                                } else if (spinValueData.equalsIgnoreCase("VisitorType")) {
                                                    String strVisitTypeId = oneObject.getString("visit_type_id");
                                                    String strVisitTypeName = oneObject.getString("description");
                                                    mapVisitorTypeValue.put(strVisitTypeName, strVisitTypeId);
                                                    arrVisitorType.add(strVisitTypeName);
                                                    spinValue(arrVisitorType, spnAppType);
                                                }
                                            }
                                        }
                                    } else {
                                        Constants.showToast(NewAppointmentActivity.this, "No appointments found");
                                    }
                                } catch (JSONException e1) {
                                    // A parse failure is only logged; no toast is shown and the
                                    // spinner keeps whatever it already held.
                                    e1.printStackTrace();
                                    System.out.println("Error new==" + response);
                                }
                            }
                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A reply with an HTTP status shows the server message whatever the code
                        // is; no reply at all is reported as a connection problem. Both paths hide
                        // the shared progress dialog.
                        if (error.networkResponse != null) {
                            int statusCode = error.networkResponse.statusCode;
                            if (statusCode == HttpURLConnection.HTTP_UNAVAILABLE) {
                                Constants.showToast(NewAppointmentActivity.this, "Server Something Went Wrong");
                            } else {
                                Constants.showToast(NewAppointmentActivity.this, "Server Something Went Wrong");
                            }
                            Constants.hideProgressDialog();
                        } else {
                            Constants.hideProgressDialog();
                            Constants.showToast(NewAppointmentActivity.this, "Please check your internet connection");
                        }
                    }
                }) {
                    /**
                     * Passing some request headers
                     */
                    @Override
                    public Map getHeaders() throws AuthFailureError {
                        // Every lookup carries an Authorization header built here.
                        HashMap<String, String> headers = new HashMap<String, String>();
                        headers.put("Authorization", "YOUR_AUTH_TOKEN");
                        return headers;
                    }
                };
                requestQueue.add(jsonObjectRequest);
                // Timeout of 5000 ms per attempt, with Volley's default retry count and backoff
                // multiplier.
                jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(5000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            } else {
                Constants.showToast(this, "Please check your internet connection");
            }

        }
    /**
     * Wraps the given list in a new ArrayAdapter and sets it on the spinner, so the spinner shows
     * the list's current contents and every call replaces the previous adapter.
     */
    private void spinValue(List<String> arrData, Spinner spVal) {
        ArrayAdapter adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, arrData) {
            @Override
            public boolean isEnabled(int position) {
                // All rows are selectable, including "(Any)".
                return true;
            }

            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View view = super.getDropDownView(position, convertView, parent);
                return view;
            }
        };
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spVal.setAdapter(adapter);
    }

    /**
     * Only spnWhen gets the item-selected listener; the other spinners are read only when Search
     * is pressed.
     */
    private void initListener() {
        llSearchbtn.setOnClickListener(this);
        spnWhen.setOnItemSelectedListener(this);
        cbSlot.setOnClickListener(this);
        imgSideMenuBack.setOnClickListener(this);
        llClearbtn.setOnClickListener(this);
    }

    private void initView() {
        tvName = (TextView) findViewById(R.id.tvName);
        tvDob = (TextView) findViewById(R.id.tvDob);
        tvDetails = (TextView) findViewById(R.id.tvDetails);
        tvUserName = (TextView) findViewById(R.id.tvUserName);
        imgGender = (ImageView) findViewById(R.id.imgGender);
        spnAppType = (Spinner) findViewById(R.id.spnAppType);
        spnLocation = (Spinner) findViewById(R.id.spnLocation);
        spnProvider = (Spinner) findViewById(R.id.spnProvider);
        spnWhen = (Spinner) findViewById(R.id.spnWhen);
        llSearchbtn = (LinearLayout) findViewById(R.id.llSearchbtn);
        llClearbtn = (LinearLayout) findViewById(R.id.llClearbtn);
        cbSlot = (CheckBox) findViewById(R.id.cbSlot);
        imgSideMenuBack = (LinearLayout) findViewById(R.id.imgSideMenuBack);
    }

    /**
     * Search builds the query URL and passes it as the "response" extra, leaving the request to
     * the results screen; the checkbox mirrors its state into slot; Clear resets every spinner and
     * the checkbox.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.llSearchbtn:
                // Visit type is looked up by the selected item itself, while provider and
                // department are looked up by position in their lists; WeekDays is always the
                // fixed list 2 to 6.
                String strUrl = Constants.DEMO_BASE_URL + Constants.NEW_APPOINTMENT_SUBMIT + "&EnterpriseId=" + strCompanyId + "&CompanyId=" + strCompanyId + "&StaffId=" + strStaffId +
                        "&ApptType=" + mapVisitorTypeValue.get(spnAppType.getSelectedItem())
                        + "&AnyOpenSlot=" + slot + "&DoctorId=" + mapProviderValue.get(arrProvider.get(spnProvider.getSelectedItemPosition()))
                        + "&DepartmentId=" + mapDepartmentValue.get(arrDepartment.get(spnLocation.getSelectedItemPosition()))
                        + "&StartDate=" + strStartDate + "&EndDate=" + strEndDate + "&WeekDays=2,3,4,5,6";
                Intent intent = new Intent(this, NewAppointmentSearchListActivity.class);
                intent.putExtra("PatientProfileId", strPatientProfileId);
                intent.putExtra("profileName", tvName.getText());
                intent.putExtra("profileDob", tvDob.getText());
                intent.putExtra("profileDetails", tvDetails.getText());
                // The extras match those sent from the "SubmitAppointement" reply, except that
                // "response" holds the URL instead of a server reply.
                intent.putExtra("response", strUrl);
                intent.putExtra("startDate", strStartDate);
                intent.putExtra("endDate", strEndDate);
                // With no visit type loaded the selected item is null, so this lookup yields a
                // null extra.
                intent.putExtra("AppType", mapVisitorTypeValue.get(spnAppType.getSelectedItem()));
                intent.putExtra("DoctorId", mapProviderValue.get(arrProvider.get(spnProvider.getSelectedItemPosition())));
                intent.putExtra("DepartmentId", mapDepartmentValue.get(arrDepartment.get(spnLocation.getSelectedItemPosition())));
                intent.putExtra("Slot", slot);
                intent.putExtra("PatientId", strPatientId);
                startActivity(intent);
                break;
            case R.id.cbSlot:
                // slot takes the box state after the click has toggled it.
                if(cbSlot.isChecked()) {
                    slot = true;
                } else  {
                    slot = false;
                }
                break;
            case R.id.imgSideMenuBack:
                super.onBackPressed();
                break;
            case R.id.llClearbtn:
                // Resetting spnWhen to position 0 fires onItemSelected again when the position
                // changes, so the dates go back to the "Next Available" range.
                spnAppType.setSelection(0);
                spnProvider.setSelection(0);
                spnLocation.setSelection(0);
                spnWhen.setSelection(0);
                // setChecked does not fire the click listener, so slot is reset by hand to stay
                // in step with the box.
                cbSlot.setChecked(false);
                slot = false;
                break;
        }
    }
    /**
     * Recomputes strStartDate and strEndDate from the chosen When label, counting from the current
     * date; Android also calls this for the first selection when the adapter is set, so the dates
     * exist before the first search.
     */
    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        // getTag is cast straight to int, so any spinner using this listener must carry an Integer
        // tag.
        int spinnerTag = (int) adapterView.getTag();
        if(spinnerTag == 1){
            String value = (String) adapterView.getItemAtPosition(i);
            final SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy");
            Date date = null;
            Calendar c = Calendar.getInstance();
            // Next Available: start is today and end is 14 days later; the first set leaves the
            // date unchanged, and the second relies on Calendar carrying day overflow into the
            // next month.
            if (value.equalsIgnoreCase("Next Available")) {
                c.set(Calendar.DATE, c.get(Calendar.DATE));
                date = c.getTime();
                System.out.println("Date = " + sdf.format(date));
                strStartDate = sdf.format(date);
                c.set(Calendar.DATE, c.get(Calendar.DATE) + 14);
                date = c.getTime();
                strEndDate = sdf.format(date);
                System.out.println("Date = " + sdf.format(date));
            } else if (value.contains("Weeks")) {
                // The number before the space is the week count: "3 Weeks" moves the start 21 days
                // ahead, and the end 14 days after that, 35 days from today.
                int numberValueCount = Integer.parseInt(value.split(" ")[0]);
                // Adding to DAY_OF_WEEK moves the date by whole days and rolls into later months
                // and years, so "12 Weeks" lands 84 days ahead.
                c.add(Calendar.DAY_OF_WEEK, (numberValueCount * 7));
                date = c.getTime();
                strStartDate = sdf.format(date);
                System.out.println("Date = " + sdf.format(date));
                // the search range ends two weeks after the start date
                c.add(Calendar.DAY_OF_WEEK, (2 * 7));
                date = c.getTime();
                strEndDate = sdf.format(date);
                System.out.println("Date = " + sdf.format(date));
            } else if (value.contains("Months")) {
                // Only "6 Months" contains "Months"; the start is six calendar months ahead and
                // the end 14 days later.
                c.add(Calendar.MONTH, 6);
                date = c.getTime();
                strStartDate = sdf.format(date);
                System.out.println("Date = " + sdf.format(date));
                c.add(Calendar.DATE, 14);
                date = c.getTime();
                strEndDate = sdf.format(date);
                System.out.println("Date = " + sdf.format(date));
            } else {
                // Any other label, which in the fixed list is "1 Year", starts one year ahead and
                // ends 14 days after that.
                c.add(Calendar.YEAR, 1);
                date = c.getTime();
                strStartDate = sdf.format(date);
                System.out.println("Date = " + sdf.format(date));
                c.add(Calendar.DATE, 14);
                date = c.getTime();
                strEndDate = sdf.format(date);
                System.out.println("Date = " + sdf.format(date));
            }
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }
}
