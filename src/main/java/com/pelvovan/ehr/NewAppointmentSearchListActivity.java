/*
 * Runs a search for open appointment slots for one patient and lists the results so that a row can
 * be booked. onCreate reads the patient details and the first search settings from the launching
 * Intent and starts one request at once. A bottom-sheet filter lets the user change the date
 * range, drop weekdays and pick a time of day. A valid Search builds a GET URL from those settings
 * and sends it through the same request method, bindingViewDetails. A reply with status "2" is
 * parsed by bindRecyclerViewData into rows, and tapping a row opens AppointmentBookingActivity
 * with that row's appointment id and the patient ids held in this activity's fields.
 */
package com.pelvovan.ehr;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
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
import com.pelvovan.ehr.Model.AppointmentList;
import com.pelvovan.ehr.Util.Constants;

import java.net.HttpURLConnection;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for every filter control in the bottom sheet and for the header
 * icons, so onClick tells them apart by view id.
 */
public class NewAppointmentSearchListActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Weekday chips and the close button, all found inside the bottom-sheet view rather than the
     * activity layout.
     */
    LinearLayout llSunday, llFriday, llMonday, llTuesday, llWednesday, llThrusday, llSaturday, llclose;
    LinearLayout llSearchbtn, llClearbtn, llStartDate, llEndDate, llSearchFilter, imgSideMenuBack, llSearchLst;
    /**
     * Each id and filter value here is filled in onCreate from the Intent or from saved data. A
     * missing extra leaves a field null, and string concatenation in serviceBinding then puts the
     * text "null" into the URL.
     */
    String strUserName, strCompanyId, strStaffId, strStartDate, strEndDate, strDoctorId, strAppTye, strDepartmentId = "";
    TextView tvFromDateCalendar, tvToDateCalendar, tvName, tvDob, tvDetails, tvUserName, tvNoRecord;
    ImageView imgGender, imgFilter;
    boolean slot;
    Spinner spnTime;
    Context context;
    /**
     * arrTime holds the spinner labels in display order. arrDays holds the weekday codes still
     * selected, and a tap on a chip removes that chip's code.
     */
    List<String> arrTime, arrDays;
    /**
     * mapTime turns a spinner label into the numeric time code sent as Time. mapDays is never
     * filled in this class.
     */
    HashMap<String, String> mapTime, mapDays;
    RecyclerView recyclerViewAppointment;
    AppointmentListAdapter appointmentListAdapter;
    View sheetView;
    /**
     * days is rebuilt from arrDays on each search as a comma-separated list.
     */
    String strPatientProfileId, strPatientId, days = "";
    BottomSheetDialog mBottomSheetDialog;
    int iFilter = 0;
    /**
     * Rows for the adapter. This list is replaced on each successful parse, and the adapter keeps
     * a reference to it.
     */
    ArrayList<AppointmentList.AppointmentResult> appointDetails;
    /**
     * Parses the From and To text in MM/dd/yyyy, both when validating a search and when opening a
     * date picker on the current value.
     */
    SimpleDateFormat df = new SimpleDateFormat("MM/dd/yyyy");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_appointment_search_list);
        context = this;
        // initView must run before initListener and before the setText calls below, because until
        // then every view field is null.
        initView();
        initListener();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        Intent intent = getIntent();
        strPatientProfileId = intent.getStringExtra("PatientProfileId");
        strPatientId = intent.getStringExtra("PatientId");
        strUserName = Constants.getSavedData(this, "Username");
        strCompanyId = Constants.getSavedData(this, "EnterpriseId");
        strStaffId = Constants.getSavedData(this, "StaffId");
        // The avatar shows the first letter of the saved user name in upper case.
        tvUserName.setText(strUserName .substring(0, 1).toUpperCase());
        tvName.setText(intent.getStringExtra("profileName"));
        tvDob.setText(intent.getStringExtra("profileDob"));
        tvDetails.setText(intent.getStringExtra("profileDetails"));
        strPatientProfileId = intent.getStringExtra("PatientProfileId");
        strStartDate = intent.getStringExtra("startDate");
        strEndDate = intent.getStringExtra("endDate");
        tvFromDateCalendar.setText(strStartDate);
        tvToDateCalendar.setText(strEndDate);
        strAppTye = intent.getStringExtra("AppType");
        strDoctorId = intent.getStringExtra("DoctorId");
        strDepartmentId = intent.getStringExtra("DepartmentId");
        // With no "Slot" extra the search asks for any open slot (true). The value goes into the
        // URL as the text true or false.
        slot = intent.getBooleanExtra("Slot", true);
        // The check is case-sensitive, so only text containing "Female" selects the woman icon,
        // and anything else gets the male icon.
        if (tvDetails.getText().toString().contains("Female")) {
            imgGender.setImageResource(R.mipmap.woman);
        } else {
            imgGender.setImageResource(R.mipmap.male_profile);
        }
        // The spinner shows these labels in this order, so a spinner position indexes arrTime
        // directly.
        arrTime = new ArrayList<>(Arrays.asList("Any Time", "Morning", "Afternoon"));
        // Week day codes: 1 = Sunday ... 7 = Saturday
        arrDays = new ArrayList<>(Arrays.asList("1", "2", "3", "4", "5", "6", "7"));
        mapTime = new HashMap<String, String>();
        // Example: picking "Afternoon" gives position 2, then arrTime.get(2) is "Afternoon", and
        // mapTime gives "2" as the Time value.
        mapTime.put("Any Time", "0");
        mapTime.put("Morning", "1");
        mapTime.put("Afternoon", "2");
        // Fills the time spinner, and its first entry, "Any Time", is selected at start.
        spinValue(arrTime, spnTime);
        // The first search runs at once, using the string in the "response" extra as the request
        // URL.
        bindingViewDetails(intent.getStringExtra("response"));
    }

    /**
     * Binds a string list to a spinner. The anonymous adapter leaves every row enabled and returns
     * the default drop-down row unchanged.
     */
    private void spinValue(List<String> array, Spinner spinner) {
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, array) {

            @Override
            public boolean isEnabled(int position) {

                return true;
            }

            @Override
            public View getDropDownView(int position, View convertView,
                                        ViewGroup parent) {
                View view = super.getDropDownView(position, convertView, parent);
                return view;
            }
        };

        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
    }

    /**
     * Parses the "result" array into list rows. A record lacking one of the nine keys, or with a
     * booking_date that is not MM/dd/yyyy, is still listed.
     */
    private void bindRecyclerViewData(String res) {
        Intent intent = getIntent();
        appointDetails = new ArrayList<AppointmentList.AppointmentResult>();
        try {
            JSONObject jsonObject = new JSONObject(res);
            // getJSONArray throws if "result" is missing. The catch below then only prints the
            // error, so the list keeps its previous state.
            JSONArray res_array = jsonObject.getJSONArray("result");
            if (res_array.length() > 0) {
                for (int i = 0; i < res_array.length(); i++) {
                    JSONObject object = res_array.getJSONObject(i);
                    String booking_date, start_minutestimeformat, visittype, doctorlast, dept, visittypeid, appointmentid, provider_id, department_id;
                    // A record lacking a key is still listed, with that value empty.
                    booking_date = object.optString("booking_date");
                    start_minutestimeformat = object.optString("start_minutestimeformat");
                    visittype = object.optString("visittype");
                    doctorlast = object.optString("doctorlast");
                    dept = object.optString("dept");
                    visittypeid = object.optString("visittypeid");
                    appointmentid = object.optString("appointmentid");
                    provider_id = object.optString("provider_id");
                    department_id = object.optString("department_id");
                    // booking_date arrives as MM/dd/yyyy and is shown as a short day name, day of
                    // month and short month name. The names come from the device's default locale.
                    // A booking date in another format is shown as it arrived.
                    Date d = new SimpleDateFormat("MM/dd/yyyy").parse(booking_date, new ParsePosition(0));
                    // Example: booking_date 07/04 of a year where that day is a Friday gives "Fri,
                    // 04 Jul" in an English locale.
                    SimpleDateFormat sdf = new SimpleDateFormat("EEE, dd MMM");
                    final String formattedDate = d == null ? booking_date : sdf.format(d);
                    appointDetails.add(new AppointmentList.AppointmentResult(formattedDate, start_minutestimeformat, visittype, doctorlast, dept, visittypeid, appointmentid, provider_id, department_id));
                }
                // The adapter, layout manager and animator are set up anew on every successful
                // search, so the list always shows only the latest results.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        appointmentListAdapter = new AppointmentListAdapter(context, appointDetails);
                        LinearLayoutManager llm = new LinearLayoutManager(getApplicationContext());
                        recyclerViewAppointment.setLayoutManager(llm);
                        recyclerViewAppointment.setItemAnimator(new DefaultItemAnimator());
                        recyclerViewAppointment.setAdapter(appointmentListAdapter);
                        // Shows the list and hides the "no record" text, the reverse of the
                        // empty-result branch below.
                        llSearchLst.setVisibility(View.VISIBLE);
                        tvNoRecord.setVisibility(View.GONE);
                        Constants.hideProgressDialog();
                    }
                });
            } else {
                // An empty "result" array lands here and shows the same empty state as a reply
                // whose status is not "2".
                Constants.showToast(this, "No appointments found");
                llSearchLst.setVisibility(View.GONE);
                tvNoRecord.setVisibility(View.VISIBLE);
                Constants.hideProgressDialog();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Every filter control shares this activity as its listener. The floating button gets its own
     * listener, which shows or hides the bottom sheet.
     */
    private void initListener() {
        llSunday.setOnClickListener(this);
        llFriday.setOnClickListener(this);
        llMonday.setOnClickListener(this);
        llTuesday.setOnClickListener(this);
        llWednesday.setOnClickListener(this);
        llThrusday.setOnClickListener(this);
        llThrusday.setOnClickListener(this);
        llSaturday.setOnClickListener(this);
        llSearchbtn.setOnClickListener(this);
        llClearbtn.setOnClickListener(this);
        llEndDate.setOnClickListener(this);
        llStartDate.setOnClickListener(this);
        imgFilter.setOnClickListener(this);
        imgSideMenuBack.setOnClickListener(this);
        FloatingActionButton mFab = (FloatingActionButton) findViewById(R.id.fab);
        mFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each press flips the filter sheet between shown and dismissed.
                if (mBottomSheetDialog.isShowing()) {
                    mBottomSheetDialog.dismiss();
                } else {
                    mBottomSheetDialog.show();
                }
            }
        });
        llclose.setOnClickListener(this);
    }

    private void initView() {
        mBottomSheetDialog = new BottomSheetDialog(this);
        // The filter layout is inflated on its own with no parent and set as the sheet's content,
        // so its controls exist before the sheet is first shown.
        sheetView = this.getLayoutInflater().inflate(R.layout.filter_appointment, null);
        mBottomSheetDialog.setContentView(sheetView);
        tvName = findViewById(R.id.tvName);
        tvDob = findViewById(R.id.tvDob);
        tvDetails = findViewById(R.id.tvDetails);
        tvUserName = findViewById(R.id.tvUserName);
        tvNoRecord = findViewById(R.id.tvNoRecord);
        imgGender = findViewById(R.id.imgGender);
        recyclerViewAppointment = findViewById(R.id.recyclerViewAppointment);
        // Views that live inside the sheet must be looked up on sheetView, because a lookup on the
        // activity's content view does not find them.
        tvToDateCalendar = sheetView.findViewById(R.id.tvToDateCalendar);
        tvFromDateCalendar = sheetView.findViewById(R.id.tvFromDateCalendar);
        spnTime = sheetView.findViewById(R.id.spnTime);
        llSunday = sheetView.findViewById(R.id.llSunday);
        llFriday = sheetView.findViewById(R.id.llFriday);
        llMonday = sheetView.findViewById(R.id.llMonday);
        llTuesday = sheetView.findViewById(R.id.llTuesday);
        llWednesday = sheetView.findViewById(R.id.llWednesday);
        llThrusday = sheetView.findViewById(R.id.llThrusday);
        llSaturday = sheetView.findViewById(R.id.llSaturday);
        llSearchbtn = sheetView.findViewById(R.id.llSearchbtn);
        llClearbtn = sheetView.findViewById(R.id.llClearbtn);
        llEndDate = sheetView.findViewById(R.id.llEndDate);
        llStartDate = sheetView.findViewById(R.id.llStartDate);
        llSearchLst = findViewById(R.id.llSearchLst);
        llclose = sheetView.findViewById(R.id.llclose);
        imgFilter = findViewById(R.id.imgFilter1);
        imgSideMenuBack = findViewById(R.id.imgSideMenuBack);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.llSunday:
                // arrDays is a List of String, so remove(Object) is used and the code is removed
                // by value, not by index. Removing a code that is already gone changes nothing.
                arrDays.remove("1");
                // A tapped day is removed and its chip hidden. Nothing in this class adds the code
                // back or shows the chip again.
                llSunday.setVisibility(View.GONE);
                break;
            case R.id.llMonday:
                arrDays.remove("2");
                llMonday.setVisibility(View.GONE);
                break;
            case R.id.llTuesday:
                arrDays.remove("3");
                llTuesday.setVisibility(View.GONE);
                break;
            case R.id.llWednesday:
                arrDays.remove("4");
                llWednesday.setVisibility(View.GONE);
                break;
            case R.id.llThrusday:
                arrDays.remove("5");
                llThrusday.setVisibility(View.GONE);
                break;
            case R.id.llFriday:
                arrDays.remove("6");
                llFriday.setVisibility(View.GONE);
                break;
            case R.id.llSaturday:
                arrDays.remove("7");
                llSaturday.setVisibility(View.GONE);
                break;
            case R.id.llSearchbtn:
                Date d1 = null;
                Date d2 = null;
                try {
                    // Both parses share one try, so if the From text fails to parse, the To text
                    // is not read and d2 stays null as well.
                    d1 = df.parse(tvFromDateCalendar.getText().toString());
                    d2 = df.parse(tvToDateCalendar.getText().toString());
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // An empty or unreadable field leaves its date null, and From is read first. The
                // null checks come before the comparison, so the comparison only runs when both
                // dates were read. before() is strict, so equal From and To dates pass.
                if (d1 == null) {
                    Constants.showToast(this, "Enter From Date!");
                } else if (d2 == null) {
                    Constants.showToast(this, "Enter To Date!");
                } else if (d2.before(d1)) {
                    Constants.showToast(this, "From Date cannot be after To Date!");
                } else {
                    // Only a From and To pair that passed the checks above reaches the request.
                    serviceBinding();
                }
                break;
            case R.id.llClearbtn:
                // After Clear, the next Search stops at "Enter From Date!", because an empty field
                // cannot be parsed.
                tvToDateCalendar.setText("");
                tvFromDateCalendar.setText("");
                break;
            case R.id.llStartDate:
                // The picker opens on the date already in the From field. If the field is empty or
                // unreadable, it opens on today.
                Calendar c1 = Calendar.getInstance();
                try {
                    if (!tvFromDateCalendar.getText().toString().equalsIgnoreCase("")) {
                        c1.setTime(df.parse(tvFromDateCalendar.getText().toString()));
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                int mstYear = c1.get(Calendar.YEAR);
                int mstMonth = c1.get(Calendar.MONTH);
                int mstDay = c1.get(Calendar.DAY_OF_MONTH);
                DatePickerDialog.OnDateSetListener listener = new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
                        Calendar mCalendar = Calendar.getInstance();
                        mCalendar.set(Calendar.YEAR, year);
                        mCalendar.set(Calendar.MONTH, month);
                        mCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                        // The date is written with Locale.US so the digits and order match the
                        // MM/dd/yyyy format that df parses back on Search.
                        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
                        tvFromDateCalendar.setText(sdf.format(mCalendar.getTime()));
                        // From and To are saved under the same "ScheduleDate" key, so the key
                        // holds whichever date was picked last.
                        Constants.saveData(NewAppointmentSearchListActivity.this, "ScheduleDate", tvFromDateCalendar.getText().toString());
                    }
                };
                DatePickerDialog fromDateDialog = new DatePickerDialog(this, R.style.DialogTheme, listener, mstYear, mstMonth, mstDay);
                // From cannot be set earlier than the current moment. The To picker below has no
                // lower limit, so a To date before From is caught only by the Search check.
                fromDateDialog.getDatePicker().setMinDate(System.currentTimeMillis());
                fromDateDialog.show();
                break;
            case R.id.llEndDate:
                // Same setup as the From picker, but for the To field.
                Calendar c = Calendar.getInstance();
                try {
                    if (!tvToDateCalendar.getText().toString().equalsIgnoreCase("")) {
                        c.setTime(df.parse(tvToDateCalendar.getText().toString()));
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                int mYear = c.get(Calendar.YEAR);
                int mMonth = c.get(Calendar.MONTH);
                int mDay = c.get(Calendar.DAY_OF_MONTH);
                DatePickerDialog toDateDialog = new DatePickerDialog(this, R.style.DialogTheme, new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year, int month,
                                          int dayOfMonth) {
                        Calendar mCalendar = Calendar.getInstance();
                        mCalendar.set(Calendar.YEAR, year);
                        mCalendar.set(Calendar.MONTH, month);
                        mCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
                        tvToDateCalendar.setText(sdf.format(mCalendar.getTime()));
                        Constants.saveData(NewAppointmentSearchListActivity.this, "ScheduleDate", tvToDateCalendar.getText().toString());
                    }
                }, mYear, mMonth, mDay);
                toDateDialog.show();
                break;
            // The filter icon has a listener, but its case does nothing. The sheet is opened from
            // the floating button.
            case R.id.imgFilter1:
                break;
            case R.id.imgSideMenuBack:
                // Closes this screen as the system back action would.
                super.onBackPressed();
                break;
            case R.id.llclose:
                // The close button flips the sheet the same way the floating button does.
                if (mBottomSheetDialog.isShowing()) {
                    mBottomSheetDialog.dismiss();
                } else {
                    mBottomSheetDialog.show();
                }
                break;
        }
    }

    /**
     * Gathers the filter state into a request URL and sends it. It is called only from Search,
     * after both dates have been checked.
     */
    private void serviceBinding() {
        days = "";
        // Example: with Sunday and Saturday removed, arrDays is 2..6 and the loop builds
        // "2,3,4,5,6," before the trailing comma is cut off.
        if (arrDays.size() > 0) {
            for (int i = 0; i < arrDays.size(); i++) {
                days = days + arrDays.get(i) + ",";
            }
            if (days.endsWith(",")) {
                days = days.substring(0, days.length() - 1);
            }
        } else {
            // If every day was removed, all seven codes are sent instead of an empty list.
            days = "1,2,3,4,5,6,7";
        }
        // Search is tapped inside the open sheet, so this normally closes the sheet before the
        // results load.
        if (mBottomSheetDialog.isShowing()) {
            mBottomSheetDialog.dismiss();
        } else {
            mBottomSheetDialog.show();
        }
        // The dates go in as the raw field text in MM/dd/yyyy. The Time code comes from the
        // selected spinner position through arrTime and mapTime.
        String url = Constants.DEMO_BASE_URL + Constants.NEW_APPOINTMENT_SUBMIT + "&EnterpriseId=" + strCompanyId + "&CompanyId=" + strCompanyId + "&StaffId=" + strStaffId + "&ApptType="
                + strAppTye + "&AnyOpenSlot=" + slot + "&DoctorId=" + strDoctorId + "&DepartmentId=" + strDepartmentId + "&StartDate=" + tvFromDateCalendar.getText() + "&EndDate=" + tvToDateCalendar.getText()
                + "&WeekDays=" + days + "&Time=" + mapTime.get(arrTime.get(spnTime.getSelectedItemPosition()));
        bindingViewDetails(url);
    }

    /**
     * Shows the progress dialog before the request. Every response path hides it, also a
     * JSONException here or in bindRecyclerViewData. When offline, only a toast is shown and no
     * dialog opens.
     */
    private void bindingViewDetails(String url) {
        // The network check comes first, so when offline no request is queued and the list stays
        // as it was.
        if (Constants.isNetworkAvailable(this)) {
            Constants.showProgressDialog(this);
            JSONObject json = new JSONObject();
            System.out.println("params=" + Constants.HKID + "==" + json);
            RequestQueue requestQueue = EHRApplication.getInstance().getRequestQueue();
            // A GET request with no body. Volley calls both listeners on the main thread, which is
            // why they can change views directly.
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    System.out.println(Constants.URL_LOGIN + "==" + response);
                    try {
                        // Only looked up so that a reply without "message" fails here. The value
                        // itself is not used.
                        response.getString("message");
                        // Only status "2" is treated as having results. Every other status shows
                        // the empty state. The "message" lookup above throws if that key is
                        // absent, and then the catch below shows the empty state.
                        if (response.getString("status").equalsIgnoreCase("2")) {
                            // The whole reply goes back to text and is parsed again in
                            // bindRecyclerViewData.
                            bindRecyclerViewData(response.toString());
                        } else {
                            Constants.showToast(NewAppointmentSearchListActivity.this, "No appointments found");
                            llSearchLst.setVisibility(View.GONE);
                            tvNoRecord.setVisibility(View.VISIBLE);
                            Constants.hideProgressDialog();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        System.out.println("Error new==" + response);
                        Constants.showToast(NewAppointmentSearchListActivity.this, "No appointments found");
                        llSearchLst.setVisibility(View.GONE);
                        tvNoRecord.setVisibility(View.VISIBLE);
                    }
                    // Also after a reply that could not be read, here or in bindRecyclerViewData.
                    Constants.hideProgressDialog();
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // A networkResponse means the server answered with an error status. Both
                    // status branches show the same toast.
                    if (error.networkResponse != null) {
                        if(error.networkResponse.statusCode == HttpURLConnection.HTTP_UNAVAILABLE) {
                            Constants.showToast(NewAppointmentSearchListActivity.this, "Server Something Went Wrong");
                        }
                        else {
                            Constants.showToast(NewAppointmentSearchListActivity.this, "Server Something Went Wrong");
                        }
                        Constants.hideProgressDialog();
                    } else {
                        // No networkResponse means no HTTP reply arrived, for example after a
                        // timeout or a lost connection.
                        Constants.hideProgressDialog();
                        Constants.showToast(NewAppointmentSearchListActivity.this, "Please check your internet connection");
                    }
                }
            }) {
                @Override
                public Map getHeaders() throws AuthFailureError {
                    Map headers = new HashMap();
                    headers.put("Authorization", "YOUR_AUTHORIZATION_KEY");
                    return headers;
                }
            };
            requestQueue.add(jsonObjectRequest);
            // Sets a 5-second timeout per attempt, with Volley's default retry count and backoff
            // multiplier.
            jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy((int) TimeUnit.SECONDS.toMillis(5), DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        } else {
            Constants.showToast(this, "Please check your internet connection");
        }
    }

    /**
     * Inner class, so a row click can read the activity's patient ids, the type id and the name
     * view when it starts the booking screen.
     */
    public class AppointmentListAdapter extends RecyclerView.Adapter<AppointmentListAdapter.ViewHolder> {
        /**
         * The list is held by reference, not copied. Changing appointDetails after binding changes
         * what getItemCount reports.
         */
        private List<AppointmentList.AppointmentResult> listdata;
        private Context ctx;

        public AppointmentListAdapter(Context ctx, List<AppointmentList.AppointmentResult> listdata) {
            this.ctx = ctx;
            this.listdata = listdata;
        }

        @Override
        public AppointmentListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
            View listItem = layoutInflater.inflate(R.layout.search_new_appointment_recycleritem, parent, false);
            AppointmentListAdapter.ViewHolder viewHolder = new AppointmentListAdapter.ViewHolder(listItem);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {
            // The position is stored as the row's tag so the click listener reads the position the
            // row was last bound to.
            holder.llParent.setTag(position);
            holder.tvDate.setText(listdata.get(position).getBooking_date());
            holder.tvTime.setText(listdata.get(position).getStart_minutestimeformat());
            // The literal text "null" in visit type or department shows as "ANY". The same check
            // and fallback apply to the department line below.
            if(listdata.get(position).getVisittype().equalsIgnoreCase("null") || listdata.get(position).getVisittype().equalsIgnoreCase(null)) {
                holder.tvVisitType.setText("ANY");
            }else {
                holder.tvVisitType.setText(listdata.get(position).getVisittype());
            }
            if(listdata.get(position).getDept().equalsIgnoreCase("null") || listdata.get(position).getDept().equalsIgnoreCase(null)) {
                holder.tvLocation.setText("ANY");
            }  else {
                holder.tvLocation.setText(listdata.get(position).getDept());
            }
            holder.tvProvider.setText(listdata.get(position).getDoctorlast());
            holder.llParent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tag set in onBindViewHolder picks the row, so a recycled view opens the
                    // appointment it is showing now.
                    int poss = (Integer) v.getTag();
                    Intent intent = new Intent(NewAppointmentSearchListActivity.this, AppointmentBookingActivity.class);
                    intent.putExtra("AppointmentId", listdata.get(poss).getAppointmentid());
                    intent.putExtra("PatientName", tvName.getText());
                    // The appointment type id is sent under the key "AppId".
                    intent.putExtra("AppId", strAppTye);
                    intent.putExtra("PatientProfileId", strPatientProfileId);
                    intent.putExtra("PatientId", strPatientId);
                    intent.putExtra("DepartmentId", strDepartmentId);
                    startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            // The row count is the size of the list passed in by bindRecyclerViewData.
            return listdata.size();
        }

        /**
         * Finds each row's views once, when the row view is created, so binding only sets text and
         * the click listener.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            public TextView tvDate;
            public TextView tvTime;
            public TextView tvVisitType;
            public TextView tvProvider;
            public TextView tvLocation;
            public LinearLayout llParent;

            public ViewHolder(View itemView) {
                super(itemView);
                this.tvDate = itemView.findViewById(R.id.tvDate);
                this.tvTime = itemView.findViewById(R.id.tvTime);
                this.tvVisitType = itemView.findViewById(R.id.tvVisitType);
                this.tvProvider = itemView.findViewById(R.id.tvProvider);
                this.tvLocation = itemView.findViewById(R.id.tvLocation);
                this.llParent = itemView.findViewById(R.id.llParent);
            }
        }
    }
}
