/*
 * Shows one day's clinic schedule as rows of appointments grouped under doctor headers, loaded
 * over HTTP with Volley. Loading runs as a chain: serviceBinding asks for the default provider
 * ids. The reply handler in bindingData then asks for the default department ids, or first falls
 * back to the full doctor list when no provider ids come back. That reply builds the GetSchedule
 * request, which getPatientDetails sends and turns into HeaderItem and EventItem rows for
 * EventsAdapter. For today the rows go to one of three tabs, whose index is kept in the saved
 * TypeValue preference and sent as the schedule filter; any other day uses a single list with
 * filter 0. A Timer reruns the chain at an interval read from the server; it is cancelled before
 * leaving the screen and recreated in onResume.
 */
package com.pelvovan.ehr;

import android.app.ActivityManager;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.pelvovan.ehr.Application.EHRApplication;
import com.pelvovan.ehr.Model.PatientList;
import com.pelvovan.ehr.Util.Constants;

import java.net.HttpURLConnection;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements View.OnClickListener so that one onClick switch serves every toolbar, date bar, side
 * menu and filter sheet view that initListener registers, with the case chosen by view id.
 */
public class ScheduleActivity extends AppCompatActivity implements View.OnClickListener {
    private BottomNavigationView bottomNavigation;
    TabHost host;
    View sheetView;
    View includedLayout;
    LinearLayout drawer;
    ActionBarDrawerToggle actionBarDrawerToggle;
    DrawerLayout drawerLayout;
    LinearLayout llAllData;
    LinearLayout llCalenderIcon, llSearchIcon, llSettingIcon, llLogoutIcon, llKeypadIcon, llclose,imgBackMove;
    ImageView imgFilter;
    LinearLayout content;
    BottomSheetDialog mBottomSheetDialog;
    Dialog dialog;
    /**
     * toggleState is shared by the filter icon and the side-menu icon. Each one flips it between 0
     * and 1, and the side-menu navigation cases set it to 1, so a press on one icon changes what
     * the next press on the other one does.
     */
    int toggleState = 0;
    /**
     * Read once in onCreate from saved preferences. The company id is sent as both EnterpriseId
     * and CompanyId in every request URL built here, and the staff id goes into the default-id,
     * refresh-setting and schedule requests.
     */
    String strCompanyId, strStaffId, strUserName;
    CardView cdViewFilter;
    TextView tvUserName,tvRoomsList;
    TextView tvCalendarDate,tvDepartments,tvProviders;
    /**
     * c tracks the shown date for the previous and next buttons and is moved by whole days. c1 is
     * read only once, to fix todayDate.
     */
    Calendar c1, c;
    /**
     * Both formats use MM/dd/yyyy, and every today check compares formatted strings, so the shown
     * date text must stay in exactly this pattern for those checks to match.
     */
    SimpleDateFormat df1, df;
    /**
     * todayDate stays as today's date in MM/dd/yyyy. Every today-versus-other-day check
     * compares the shown date against it.
     */
    String todayDate = "";
    /**
     * formattedDate follows the previous and next buttons, while todayDate never moves.
     */
    String formattedDate = "";
    private int mYear, mMonth, mDay;
    RecyclerView recyclerView,recyclerViewPatientDetailsUpComing,recyclerViewPatientDetailsActive,recyclerViewAll;
    /**
     * Rebuilt on each getPatientDetails call. It holds the parsed appointments in reply order
     * until toMap groups them by doctor.
     */
    List<PatientList> patNames;
    TextView tvPatient, tvSlot, tvStatus, tvAppSlot, tvAppDateTime, tvLocation,tvProvider;
    HashMap<String, String> mapColor;
    /**
     * Set in serviceBinding and read later by the Providers reply handler to start the Location
     * request, so serviceBinding must run before that reply is handled.
     */
    String strDepartmentURL;
    List<String> arrProvider;
    HashMap<String, String> mapProviderValue;
    List<String> arrDepartment;
    HashMap<String, String> mapDepartmentValue;
    Context context;
    ImageView imgPrevious,imgNext;

    ImageView imgRefresh,imgSideMenu;
    /**
     * Comma-joined department ids built from the Location reply. The trailing comma is cut on the
     * last entry, before the GetSchedule URL uses the list.
     */
    String strDepartment = "";
    /**
     * Comma-joined provider ids. The Providers reply builds it with a trailing comma, e.g. 12,15,
     * and the Location step trims it to 12,15 before it goes into the schedule URL.
     */
    String strDoctorIdValue ="";
    /**
     * Rows handed to EventsAdapter. serviceBinding resets it and getPatientDetails fills it.
     */
    private List<ListItem> items;
    /**
     * The timer drives automatic schedule refresh. It is cancelled before opening another screen
     * and in onPause, and recreated in onResume.
     */
    Timer timer;
    Handler handler = new Handler();

    TextView tvNoDataAvailable,tvNoDataAvailableActive,tvNoDataAvailableAll,tvNoDataAvailableUpcoming;
    View toolbar;
    TextView tvScheduledList;

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_schedule);
        context = this;
        // initView must run before initListener, because initListener registers listeners on the
        // views that initView looks up. Both must finish before the tab, user name and date code
        // below touches those views.
        initView();
        initListener();
        // A first Timer exists so that the cancel calls in onResume, onPause and the navigation
        // handlers always have an instance to act on.
        timer = new Timer();

        host = (TabHost) findViewById(R.id.tabHost);
        // setup must be called on a TabHost found with findViewById before any tab is added.
        host.setup();

        // All tab accordingly ALL tabcontent have to show the contest that fitted with current tag.
        setNewTab(context, host, "All", "All", R.id.tab1);

        // Active tab accordingly Active tabcontent have to show the contest that fitted with current tag.
        setNewTab(context, host, "Active", "Active", R.id.tab2);

        setNewTab(context, host, "Upcoming", "Upcoming", R.id.tab3);
        // The listener is attached only after the three tabs exist. Each tab stores its index as
        // TypeValue (0 for All, 1 for Active, 2 for Upcoming) and reruns the load chain. The
        // Location step and getPatientDetails read TypeValue back to choose the filter they send
        // and the list that gets the rows.
        host.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String tabId) {
                if(tabId.equalsIgnoreCase("All")){
                    Constants.hideProgressDialog();
                    Constants.saveData(ScheduleActivity.this,"TypeValue", "0");
                    serviceBinding();
                }
                else if(tabId.equalsIgnoreCase("Active")){
                    Constants.hideProgressDialog();
                    Constants.saveData(ScheduleActivity.this,"TypeValue", "1");
                    serviceBinding();
                }
                else if(tabId.equalsIgnoreCase("Upcoming")){
                    Constants.hideProgressDialog();
                    Constants.saveData(ScheduleActivity.this,"TypeValue", "2");
                    serviceBinding();
                }
            }
        });

        strCompanyId = Constants.getSavedData(this, "EnterpriseId");
        strStaffId = Constants.getSavedData(this, "StaffId");
        strUserName = Constants.getSavedData(this, "Username");
        // Shows the upper-cased first letter of the saved user name, so that name must be at least
        // one character long.
        tvUserName.setText(strUserName.substring(0,1).toUpperCase());

        // The schedule item is selected before the listener is set, so marking this screen does
        // not run the restart case below.
        bottomNavigation.setSelectedItemId(R.id.menu_schedule);
        bottomNavigation.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                Intent intent;
                switch (item.getItemId()) {

                    case R.id.menu_search:
                        // Each navigation case cancels the refresh timer first, so no scheduled
                        // reload runs while another screen is in front; onResume starts a new
                        // timer on return.
                        timer.cancel();
                        intent = new Intent(ScheduleActivity.this, DashboardActivity.class);
                        startActivity(intent);
                        break;

                    case R.id.menu_settings:
                        timer.cancel();
                        intent = new Intent(ScheduleActivity.this, SettingActivity.class);
                        startActivity(intent);
                        break;

                    case R.id.menu_hospital:
                        timer.cancel();
                        intent = new Intent(ScheduleActivity.this, RoundsActivity.class);
                        startActivity(intent);
                        break;

                    case R.id.menu_logout:

                        // Logging out from here clears the saved schedule date, closes every
                        // activity in this task with finishAffinity, and then opens the login
                        // screen. CANCEL only closes the dialog.
                        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(ScheduleActivity.this, R.style.AlertDialogDanger);
                        // Setting Dialog Title
                        builder.setTitle("Alert");
                        builder.setMessage("Are you sure to log out ?");
                        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                timer.cancel();
                                Constants.saveData(ScheduleActivity.this, "ScheduleDate", "");
                                finishAffinity();
                                Intent intent = new Intent(ScheduleActivity.this, LoginActivity.class);
                                startActivity(intent);
                            }

                        });

                        builder.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });

                        builder.show();
                        break;

                    // Restarting this screen with RoomDetails and ScheduleDate cleared makes the
                    // new instance fall back to the Rooms label and today's date in onCreate.
                    case  R.id.menu_schedule :
                        Constants.saveData(ScheduleActivity.this, "RoomDetails", "");
                        Constants.saveData(ScheduleActivity.this, "ScheduleDate", "");
                        intent = new Intent(ScheduleActivity.this, ScheduleActivity.class);
                        startActivity(intent);
                        break;

                }
                return true;
            }
        });
        FloatingActionButton fab = findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the filter bottom sheet that holds the Providers, Departments and Rooms
                // entries.
                mBottomSheetDialog.show();
            }
        });

        // Each RecyclerView gets its own LinearLayoutManager, because a layout manager can be
        // attached to only one RecyclerView at a time.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        LinearLayoutManager linearLayoutManagerActive = new LinearLayoutManager(this);
        recyclerViewPatientDetailsActive.setLayoutManager(linearLayoutManagerActive);
        recyclerViewPatientDetailsActive.setItemAnimator(new DefaultItemAnimator());

        LinearLayoutManager linearLayoutManagerUpcoming = new LinearLayoutManager(this);
        recyclerViewPatientDetailsUpComing.setLayoutManager(linearLayoutManagerUpcoming);
        recyclerViewPatientDetailsUpComing.setItemAnimator(new DefaultItemAnimator());

        LinearLayoutManager linearLayoutManagerAll = new LinearLayoutManager(this);
        recyclerViewAll.setLayoutManager(linearLayoutManagerAll);
        recyclerViewAll.setItemAnimator(new DefaultItemAnimator());
        // c starts at the current time, and formattedDate at today's text. Only the previous and
        // next handlers move c afterwards.
        c = Calendar.getInstance();
        System.out.println("Current time => " + c.getTime());

        df = new SimpleDateFormat("MM/dd/yyyy");
        formattedDate = df.format(c.getTime());

        c1 = Calendar.getInstance();
        System.out.println("Current time => " + c1.getTime());

        df1 = new SimpleDateFormat("MM/dd/yyyy");
        todayDate = df1.format(c1.getTime());


        // An empty saved RoomDetails is replaced by Rooms, one of the labels for which
        // getPatientDetails builds rows. Any other saved value is shown unchanged.
        if(Constants.getSavedData(this,"RoomDetails").toString().equalsIgnoreCase("")){
            Constants.saveData(ScheduleActivity.this, "RoomDetails", "Rooms");
            tvRoomsList.setText(Constants.getSavedData(this,"RoomDetails"));
        }
        else{
            tvRoomsList.setText(Constants.getSavedData(this,"RoomDetails"));
        }

        // A saved ScheduleDate lets the screen reopen on the day chosen last. When none is saved,
        // today's date is saved and shown.
        if(Constants.getSavedData(this,"ScheduleDate").toString().equalsIgnoreCase("")){
            Constants.saveData(ScheduleActivity.this, "ScheduleDate", formattedDate);
            tvCalendarDate.setText(formattedDate);
        }
        else{
            tvCalendarDate.setText(Constants.getSavedData(this,"ScheduleDate"));
        }

        // Today shows the three tabs and hides the single list; any other day does the reverse.
        // The same rule is applied again in onResume, after each previous or next step, and in the
        // date picker.
        if (tvCalendarDate.getText().toString().equalsIgnoreCase(todayDate)) {
            llAllData.setVisibility(View.GONE);
            host.setVisibility(View.VISIBLE);
        } else {
            llAllData.setVisibility(View.VISIBLE);
            host.setVisibility(View.GONE);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // A cancelled java.util.Timer cannot take new tasks, so onResume replaces it before the
        // ScheduleTime reply schedules the periodic reload.
        timer.cancel();
        timer = new Timer();
        if (tvCalendarDate.getText().toString().equalsIgnoreCase(todayDate)) {
            host.setVisibility(View.VISIBLE);
            llAllData.setVisibility(View.GONE);
            // With no saved tab, Active is chosen and saved. This branch and the 1 and 2 branches
            // do not call serviceBinding themselves: the load comes from the tab listener, which
            // TabHost calls only when setCurrentTab really changes the current tab.
            if (Constants.getSavedData(this, "TypeValue").toString().equalsIgnoreCase("")) {
                host.setCurrentTab(1);
                Constants.saveData(ScheduleActivity.this,"TypeValue", "1");
                // Every branch also asks for the mobileScheduleRefresh setting. Its reply, handled
                // as ScheduleTime in bindingData, sets the refresh interval in minutes.
                String strUrl = Constants.DEMO_BASE_URL + "Common/GetStaffProfileDetail?EnterpriseId=" + strCompanyId + "&CompanyId=" + strCompanyId + "&StaffId=" + strStaffId + "&Keyname=mobileScheduleRefresh";
                bindingData("ScheduleTime", strUrl, "");
            } else {
                // setCurrentTab(0) fires the listener only when another tab was current, so
                // serviceBinding is called here directly.
                if (Constants.getSavedData(this, "TypeValue").toString().equalsIgnoreCase("0")) {
                    host.setCurrentTab(0);
                    Constants.saveData(ScheduleActivity.this, "TypeValue", "0");
                    serviceBinding();
                    String strUrl = Constants.DEMO_BASE_URL + "Common/GetStaffProfileDetail?EnterpriseId=" + strCompanyId + "&CompanyId=" + strCompanyId + "&StaffId=" + strStaffId + "&Keyname=mobileScheduleRefresh";
                    bindingData("ScheduleTime", strUrl, "");
                } else if (Constants.getSavedData(this, "TypeValue").toString().equalsIgnoreCase("1")) {
                    host.setCurrentTab(1);
                    Constants.saveData(ScheduleActivity.this, "TypeValue", "1");
                    String strUrl = Constants.DEMO_BASE_URL + "Common/GetStaffProfileDetail?EnterpriseId=" + strCompanyId + "&CompanyId=" + strCompanyId + "&StaffId=" + strStaffId + "&Keyname=mobileScheduleRefresh";
                    bindingData("ScheduleTime", strUrl, "");
                } else if (Constants.getSavedData(this, "TypeValue").toString().equalsIgnoreCase("2")) {
                    host.setCurrentTab(2);
                    Constants.saveData(ScheduleActivity.this, "TypeValue", "2");
                    String strUrl = Constants.DEMO_BASE_URL + "Common/GetStaffProfileDetail?EnterpriseId=" + strCompanyId + "&CompanyId=" + strCompanyId + "&StaffId=" + strStaffId + "&Keyname=mobileScheduleRefresh";
                    bindingData("ScheduleTime", strUrl, "");
                }
            }
        } else {
            // Other days use the single list and always load directly; the chain forces the filter
            // to 0 for them.
            host.setVisibility(View.GONE);
            llAllData.setVisibility(View.VISIBLE);
            serviceBinding();
            String strUrl = Constants.DEMO_BASE_URL + "Common/GetStaffProfileDetail?EnterpriseId=" + strCompanyId + "&CompanyId=" + strCompanyId + "&StaffId=" + strStaffId + "&Keyname=mobileScheduleRefresh";
            bindingData("ScheduleTime", strUrl, "");
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the periodic reload while the screen is not in front.
        timer.cancel();
    }

    /**
     * Builds one tab. The tag is the id that onTabChanged receives, the indicator is a custom
     * inflated view, and the content is an existing child view of the TabHost.
     */
    private void setNewTab(Context context, TabHost tabHost, String tag, String title, int contentId) {
        TabHost.TabSpec tabSpec = tabHost.newTabSpec(tag);
        tabSpec.setIndicator(getTabIndicator(tabHost.getContext(), title)); // new function to inflate custom view
        tabSpec.setContent(contentId);
        tabHost.addTab(tabSpec);
    }

    /**
     * Inflates tabs_text_bg with no parent, so its root layout parameters are not applied, and
     * puts the title into tabsText.
     */
    private View getTabIndicator(Context context, String title) {
        View view = LayoutInflater.from(context).inflate(R.layout.tabs_text_bg, null);
        TextView tv = (TextView) view.findViewById(R.id.tabsText);
        tv.setText(title);
        return view;
    }

    /**
     * This starts the load chain: default provider ids, then default department ids from
     * strDepartmentURL, then GetSchedule. items is reset first, so a grouping mode that builds
     * nothing gives an empty adapter. The progress dialog shown here is hidden when the schedule
     * response or an error arrives, when no doctor is found, or when there is no network.
     */
    private void serviceBinding() {
        items = new ArrayList<>();
        Constants.showProgressDialog(this);
        // Both URLs are built from the saved company and staff ids. Only the provider request is
        // sent now; strDepartmentURL waits until the Providers reply has been read.
        String strProviderURL = Constants.DEMO_BASE_URL + "Schedule/GetScheduleDefaultDoctorId?EnterpriseId=" + strCompanyId + "&CompanyId=" + strCompanyId + "&StaffId=" + strStaffId + "&Keyname=ScheduleDoctorId";
        strDepartmentURL = Constants.DEMO_BASE_URL + "Schedule/GetScheduleDefaultDeparmentId?EnterpriseId=" + strCompanyId + "&CompanyId=" + strCompanyId + "&StaffId=" + strStaffId + "&Keyname=ScheduleDepartmentId";
        bindingData("Providers", strProviderURL, "D");
    }

    /**
     * Sends one GET whose reply is handled according to strResponse: Providers, Location,
     * ScheduleTime or Appointment. type says how to read the reply: D for the default id lists, ID
     * for the full doctor list from LookUp/GetDoctors, and for Appointment it carries the patient
     * name passed on to the appointment screen. Providers and Location replies call bindingData or
     * getPatientDetails again, so one serviceBinding call runs as a chain of requests, each
     * started from the previous reply.
     */
    private void bindingData(final String strResponse, String url, final String type) {
        System.out.println("params=" + "ScheduleActivity_URL" + "==" + url);
        // These lists and maps are recreated on every call, including each step of the chain.
        arrProvider = new ArrayList<String>();
        mapProviderValue = new HashMap<String, String>();
        arrDepartment = new ArrayList<String>();
        mapDepartmentValue = new HashMap<String, String>();
        // Without a network no request is queued and the progress dialog is hidden at once, which
        // also ends any chain still in progress.
        if (Constants.isNetworkAvailable(this)) {
            JSONObject jsonBody = new JSONObject();
            System.out.println("params=" + Constants.HKID + "==" + jsonBody);
            RequestQueue requestQueue = EHRApplication.getInstance().getRequestQueue();
            JsonObjectRequest request = new JsonObjectRequest
                    (Request.Method.GET, url, null,
                            (JSONObject response) -> {
                                System.out.println(Constants.URL_LOGIN + "==" + response);

                                try {
                                    // throws if the field is missing
                                    response.getString("message");
                                    // Only status 2 is read as success. The else branch at the end
                                    // handles any other status.
                                    if (response.getString("status").equalsIgnoreCase("2")) {
                                        if (strResponse.equalsIgnoreCase("Appointment")) {
                                            JSONObject appointment = response.getJSONObject("result");
                                            openAppointmentDetails(appointment, type);
                                        }
                                        if (strResponse.equalsIgnoreCase("ScheduleTime")) {
                                            // keyvalue is a whole number of minutes, e.g. 5 gives
                                            // a first delay and a period of 5 * 60000 = 300000 ms.
                                            // Zero, negative or empty values cancel the timer, so
                                            // no periodic reload runs.
                                            String strTime = response.getJSONObject("result").getString("keyvalue");
                                            if (!strTime.equalsIgnoreCase("")) {
                                                int times = Integer.parseInt(strTime);
                                                if (times > 0) {
                                                    try {
                                                        // A TimerTask runs on the timer's own thread, so the
                                                        // reload is posted to the UI thread, because
                                                        // serviceBinding touches views and dialogs.
                                                        timer.scheduleAtFixedRate(new TimerTask() {
                                                                                      @Override
                                                                                      public void run() {
                                                                                          runOnUiThread(new Runnable() {
                                                                                              public void run() {
                                                                                                  serviceBinding();
                                                                                              }
                                                                                          });
                                                                                      }
                                                                                  }
                                                                , times * 60000, times * 60000);
                                                    } catch (IllegalStateException e) {
                                                        // The timer was cancelled when the screen
                                                        // was left before this reply came. onResume
                                                        // starts a new timer and asks again.
                                                    }
                                                } else {
                                                    timer.cancel();
                                                }
                                            } else {
                                                timer.cancel();
                                            }
                                        } else {
                                            //API GET CALL SUCCESS
                                            JSONArray jsonArray = response.getJSONArray("result");

                                            // Providers and Location replies carry result as an
                                            // array of id entries. An empty array goes to the
                                            // fallback branch below.
                                            if (jsonArray.length() > 0) {
                                                if (strResponse.equalsIgnoreCase("Providers")) {
                                                    // The id list is rebuilt from scratch on each
                                                    // Providers reply, so ids from an earlier load never
                                                    // carry over.
                                                    strDoctorIdValue = "";
                                                    for (int i = 0; i < jsonArray.length(); i++) {
                                                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                                        String strId = "";
                                                        // the name fields are read only to fail on incomplete entries
                                                        if (type.equalsIgnoreCase("ID")) {
                                                            // Entries from the full doctor list use doctorid and
                                                            // default entries use id. A missing key throws
                                                            // JSONException, which stops the chain at the catch
                                                            // below.
                                                            strId = jsonObject1.getString("doctorid");
                                                            jsonObject1.getString("listname");
                                                        } else {
                                                            strId = jsonObject1.getString("id");
                                                            jsonObject1.getString("name");
                                                        }
                                                        strDoctorIdValue = strDoctorIdValue + strId + ",";
                                                        // The label shows how many entries came back, e.g.
                                                        // Providers (3) for a three-entry reply.
                                                        tvProviders.setText("Providers (" + jsonArray.length() + ")");
                                                        if (strDoctorIdValue != "") {
                                                            // The Location request starts only once, after the
                                                            // last provider id has been appended, so
                                                            // strDoctorIdValue is complete when the Location
                                                            // reply uses it.
                                                            if (i == jsonArray.length() - 1) {
                                                                bindingData("Location", strDepartmentURL, "D");
                                                            }
                                                        }
                                                    }
                                                } else if (strResponse.equalsIgnoreCase("Location")) {
                                                    // Department ids are rebuilt from scratch the same
                                                    // way; e.g. entries with ids 3 and 7 give 3,7, here.
                                                    strDepartment = "";
                                                    for (int i = 0; i < jsonArray.length(); i++) {
                                                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                                        String strId = "";
                                                        strId = jsonObject1.getString("id");
                                                        jsonObject1.getString("name");
                                                        strDepartment = strDepartment + strId + ",";
                                                        tvDepartments.setText("Department (" + jsonArray.length() + ")");
                                                        if (strDepartment != "") {
                                                            if (strDoctorIdValue != "") {
                                                                // The schedule request is built once, on the last
                                                                // department entry, after both id lists are
                                                                // complete.
                                                                if (i == jsonArray.length() - 1) {
                                                                    // The trailing commas are cut so the URL lists 12,15
                                                                    // and not 12,15,. The endsWith checks leave a list
                                                                    // without a trailing comma unchanged.
                                                                    if (strDoctorIdValue.endsWith(",")) {
                                                                        strDoctorIdValue = strDoctorIdValue.substring(0, strDoctorIdValue.length() - 1);
                                                                    }
                                                                    if (strDepartment.endsWith(",")) {
                                                                        strDepartment = strDepartment.substring(0, strDepartment.length() - 1);
                                                                    }
                                                                    // Schedulefilter is 0 for any day but today. For
                                                                    // today it is the saved tab index, and the tab host
                                                                    // is moved to that tab so the list on screen matches
                                                                    // the filter sent.
                                                                    String strTypeID = "0";
                                                                    if (!tvCalendarDate.getText().toString().equalsIgnoreCase(todayDate)) {
                                                                        strTypeID = "0";
                                                                    } else {
                                                                        if(Constants.getSavedData(ScheduleActivity.this, "TypeValue").toString().equalsIgnoreCase("")){
                                                                            strTypeID = "0";
                                                                        }
                                                                        else{
                                                                            strTypeID = Constants.getSavedData(ScheduleActivity.this, "TypeValue").toString();
                                                                            // parseInt relies on TypeValue holding a tab index,
                                                                            // as the tab listener and onResume save it.
                                                                            host.setCurrentTab(Integer.parseInt(strTypeID));
                                                                        }
                                                                    }
                                                                    // ApptDate is the shown date text in MM/dd/yyyy. The
                                                                    // rooms label is passed along because it decides
                                                                    // whether getPatientDetails builds rows.
                                                                    String strURL = Constants.DEMO_BASE_URL + "Schedule/GetSchedule?EnterpriseId=" + strCompanyId + "&CompanyId=" + strCompanyId + "&StaffId=" + strStaffId + "&ApptDate=" + tvCalendarDate.getText() + "&DoctorIds=" + strDoctorIdValue + "&DepartmentIds=" + strDepartment + "&IsIntendedInclude=false&UsedAppt=false&CheckinAppt=true&IsMobile=true&Schedulefilter=" + strTypeID + "";
                                                                    getPatientDetails(strURL, tvRoomsList.getText().toString());
                                                                }
                                                            }

                                                        }

                                                    }
                                                }
                                            } else {
                                                // An empty default provider list falls back to every
                                                // doctor from LookUp/GetDoctors. That call re-enters
                                                // this handler as "Providers" with type "ID", where an
                                                // empty list ends the load.
                                                if (type.equalsIgnoreCase("ID")) {
                                                    // Type ID means the full doctor list has already
                                                    // been tried, so an empty reply here means there is
                                                    // no doctor at all. The load stops with the dialog
                                                    // hidden and the lists unchanged.
                                                    Constants.hideProgressDialog();
                                                } else if (strResponse.equalsIgnoreCase("Providers")) {
                                                    String strDoctorsURL = Constants.DEMO_BASE_URL + "LookUp/GetDoctors?EnterpriseId=" + strCompanyId + "&CompanyId=" + strCompanyId + "&IncludeAll=false&IncludeResourcesOracle=true&behrProvideronly=true";
                                                    // Type ID marks the retry, so its reply is read by
                                                    // doctorid and listname, and a second empty reply
                                                    // ends the chain instead of looping.
                                                    bindingData("Providers", strDoctorsURL, "ID");
                                                } else if (strResponse.equalsIgnoreCase("Location")) {

                                                    // No departments came back, so only the doctor ids
                                                    // are trimmed, and DepartmentIds=0 is sent instead
                                                    // of a list.
                                                    if (strDoctorIdValue.endsWith(",")) {
                                                        strDoctorIdValue = strDoctorIdValue.substring(0, strDoctorIdValue.length() - 1);
                                                    }

                                                    String strTypeID = "0";
                                                    if (!tvCalendarDate.getText().toString().equalsIgnoreCase(todayDate)) {
                                                        strTypeID = "0";
                                                    } else {
                                                        if(Constants.getSavedData(ScheduleActivity.this, "TypeValue").toString().equalsIgnoreCase("")){
                                                            strTypeID = "0";
                                                        }
                                                        else{
                                                            strTypeID = Constants.getSavedData(ScheduleActivity.this, "TypeValue").toString();
                                                            host.setCurrentTab(Integer.parseInt(strTypeID));
                                                        }
                                                    }
                                                    String strURL = Constants.DEMO_BASE_URL + "Schedule/GetSchedule?EnterpriseId=" + strCompanyId + "&CompanyId=" + strCompanyId + "&StaffId=" + strStaffId + "&ApptDate=" + tvCalendarDate.getText() + "&DoctorIds=" + strDoctorIdValue + "&DepartmentIds=0&IsIntendedInclude=false&UsedAppt=false&CheckinAppt=true&IsMobile=true&Schedulefilter=" + strTypeID + "";
                                                    getPatientDetails(strURL, tvRoomsList.getText().toString());
                                                }
                                            }
                                        }
                                    } else {
                                        // A non-success status runs the same three branches as an
                                        // empty list: it stops after the full doctor list, falls
                                        // back to all doctors for Providers, and requests the
                                        // schedule with DepartmentIds=0 for Location. A
                                        // ScheduleTime or Appointment reply with another status
                                        // matches none of them and is ignored.
                                        if (type.equalsIgnoreCase("ID")) {
                                            Constants.hideProgressDialog();
                                        } else if (strResponse.equalsIgnoreCase("Providers")) {
                                            String strDoctorsURL = Constants.DEMO_BASE_URL + "LookUp/GetDoctors?EnterpriseId=" + strCompanyId + "&CompanyId=" + strCompanyId + "&IncludeAll=false&IncludeResourcesOracle=true&behrProvideronly=true";
                                            bindingData("Providers", strDoctorsURL, "ID");
                                        } else if (strResponse.equalsIgnoreCase("Location")) {

                                            if (strDoctorIdValue.endsWith(",")) {
                                                strDoctorIdValue = strDoctorIdValue.substring(0, strDoctorIdValue.length() - 1);
                                            }

                                            String strTypeID = "0";
                                            if (!tvCalendarDate.getText().toString().equalsIgnoreCase(todayDate)) {
                                                strTypeID = "0";
                                            } else {
                                                if(Constants.getSavedData(ScheduleActivity.this, "TypeValue").toString().equalsIgnoreCase("")){
                                                    strTypeID = "0";
                                                }
                                                else{
                                                    strTypeID = Constants.getSavedData(ScheduleActivity.this, "TypeValue").toString();
                                                    host.setCurrentTab(Integer.parseInt(strTypeID));
                                                }
                                            }
                                            String strURL = Constants.DEMO_BASE_URL + "Schedule/GetSchedule?EnterpriseId=" + strCompanyId + "&CompanyId=" + strCompanyId + "&StaffId=" + strStaffId + "&ApptDate=" + tvCalendarDate.getText() + "&DoctorIds=" + strDoctorIdValue + "&DepartmentIds=0&IsIntendedInclude=false&UsedAppt=false&CheckinAppt=true&IsMobile=true&Schedulefilter=" + strTypeID + "";
                                            getPatientDetails(strURL, tvRoomsList.getText().toString());
                                        }
                                    }

                                } catch (JSONException e) {
                                    // A malformed reply is only logged; no toast is shown.
                                    e.printStackTrace();
                                    System.out.println("Error new" + "==" + response);
                                }
                            }, (error) -> {
                        // A VolleyError with a networkResponse means the server answered with an
                        // error status. Without one, no reply arrived (e.g. a timeout or no
                        // connection), hence the connectivity message.
                        if (error.networkResponse != null) {

                            if (error.networkResponse.statusCode == HttpURLConnection.HTTP_UNAVAILABLE) {
                                Constants.showToast(ScheduleActivity.this, "Server Something Went Wrong");
                            } else {
                                Constants.showToast(ScheduleActivity.this, "Server Something Went Wrong");
                            }
                            Constants.hideProgressDialog();
                        } else {
                            Constants.hideProgressDialog();
                            Constants.showToast(ScheduleActivity.this, "Please check your internet connection");
                        }
                    }) {
                /** Passing some request headers
                 */
                @Override
                public Map getHeaders() throws AuthFailureError {
                    // Each request built here carries the same Authorization header.
                    HashMap headers = new HashMap();
                    headers.put("Authorization", "YOUR_AUTHORIZATION_KEY");
                    return headers;
                }
            };
            // The shared queue comes from the application object. The retry policy gives a 5000 ms
            // initial timeout with Volley's default retry count and backoff multiplier.
            requestQueue.add(request);
            request.setRetryPolicy(new DefaultRetryPolicy(5000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        } else {
            Constants.hideProgressDialog();
            Constants.showToast(this, "Please check your internet connection");
        }
    }

    /**
     * Packs the first three array values as red, green and blue into an opaque color int, e.g.
     * {255, 0, 0} gives 0xFFFF0000. The array needs at least three entries, and each value is
     * expected to be in 0 to 255.
     */
    public static int getHexColor(int[] rgb) {
        return Color.rgb(rgb[0], rgb[1], rgb[2]);
    }

    /**
     * Sends the GetSchedule request and fills the list that matches the shown date and tab.
     * strValue is the rooms label; only Rooms, Rooms+List and List produce rows. finalTypeid is
     * fixed when the request is built, so the reply goes to the list that was chosen then, even if
     * the tab changes before the reply arrives.
     */
    private void getPatientDetails(String url,String strValue) {
        patNames = new ArrayList<>();
        final String finalTypeid;
        if (!tvCalendarDate.getText().toString().equalsIgnoreCase(todayDate)) {
            finalTypeid = "0";
        } else {
            if(Constants.getSavedData(ScheduleActivity.this, "TypeValue").toString().equalsIgnoreCase("")){
                finalTypeid = "0";
            }
            else{
                finalTypeid = Constants.getSavedData(ScheduleActivity.this, "TypeValue").toString();
            }
        }
        StringRequest mStringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (!response.equals(null)) {
                    Log.e("Your Array Response", response.length() + " characters");
                    try {
                        // Each entry must hold all eleven fields read below. One missing key
                        // throws JSONException and the whole reply is dropped in the catch,
                        // leaving the lists as they were.
                        JSONObject jsonObject = new JSONObject(response);
                        JSONArray jsonArray = jsonObject.getJSONArray("result");
                        if (jsonArray.length() > 0) {
                            for (int i1 = 0; i1 < jsonArray.length(); i1++) {
                                JSONObject jsonObject1 = jsonArray.getJSONObject(i1);
                                String start_minutes = jsonObject1.getString("start_minutes");
                                String patientprofileid = jsonObject1.getString("patientprofileid");
                                String type = jsonObject1.getString("type");
                                String pat_name = jsonObject1.getString("pat_name");
                                String patientid = jsonObject1.getString("patientid");
                                String doctor = jsonObject1.getString("doctor");
                                String status = jsonObject1.getString("status");
                                String duration = jsonObject1.getString("duration");
                                String appointmentid = jsonObject1.getString("appointmentid");
                                String roomname = jsonObject1.getString("room_name");
                                String non_pat_comment = jsonObject1.getString("non_pat_comment");

                                // A JSON null value comes back from getString as the text null;
                                // the adapter checks for that text in the patient name, room and
                                // duration.
                                PatientList patientList = new PatientList(pat_name, start_minutes, doctor, patientid, type, status, duration, patientprofileid,appointmentid,roomname,non_pat_comment);
                                patNames.add(patientList);
                            }
                            // toMap groups by doctor in a TreeMap, so the headers come out in
                            // sorted doctor-name order while each doctor's appointments keep the
                            // reply order.
                            Map<String, List<PatientList>> mapedEventsDoctor =  toMap(patNames);

                            // Header and event rows are built when the rooms label reads
                            // "Rooms", "Rooms+List" or "List". For any other label, items stays the
                            // empty list that serviceBinding created.
                            if(strValue.equalsIgnoreCase("Rooms") || strValue.equalsIgnoreCase("Rooms+List") || strValue.equalsIgnoreCase("List")) {
                                items = new ArrayList<>();
                                for (String doctorName : mapedEventsDoctor.keySet()) {
                                    // The header count covers real patient visits only: entries
                                    // with status Open or No Show, or with profile id 0, are left
                                    // out. For a doctor with Booked (profile 42), Open and Arrived
                                    // (profile 0) entries, the count is 1.
                                    Integer count = 0;
                                    for (PatientList event : mapedEventsDoctor.get(doctorName)) {
                                        EventItem eventItem = new EventItem(event);
                                        if(!eventItem.getEvent().getStatus().equalsIgnoreCase("Open") && !eventItem.getEvent().getStatus().equalsIgnoreCase("No Show") && !eventItem.getEvent().getPatientprofileid().equalsIgnoreCase("0")) {
                                            count = count + 1;
                                        }
                                    }
                                    HeaderItem headerItem = new HeaderItem(doctorName, count);
                                    items.add(headerItem);
                                    // A second pass adds the rows after the header, so each header
                                    // sits directly above its own appointments.
                                    for (PatientList event : mapedEventsDoctor.get(doctorName)) {
                                        EventItem eventItem = new EventItem(event);
                                        items.add(eventItem);
                                    }
                                }
                            }

                            // Replies for other days always go to the single list. For today,
                            // finalTypeid 0, 1 and 2 choose All, Active and Upcoming. The list is
                            // made visible and its no-data text hidden, since an earlier empty
                            // reply may have swapped them.
                            if (!tvCalendarDate.getText().toString().equalsIgnoreCase(todayDate)) {
                                recyclerViewAll.setAdapter(new EventsAdapter(items));
                                recyclerViewAll.setVisibility(View.VISIBLE);
                                tvNoDataAvailableAll.setVisibility(View.GONE);
                            }
                            else {
                                if (finalTypeid.equalsIgnoreCase("0")) {
                                    recyclerView.setAdapter(new EventsAdapter(items));
                                    recyclerView.setVisibility(View.VISIBLE);
                                    tvNoDataAvailable.setVisibility(View.GONE);
                                } else if (finalTypeid.equalsIgnoreCase("1")) {
                                    recyclerViewPatientDetailsActive.setAdapter(new EventsAdapter(items));
                                    recyclerViewPatientDetailsActive.setVisibility(View.VISIBLE);
                                    tvNoDataAvailableActive.setVisibility(View.GONE);
                                } else if (finalTypeid.equalsIgnoreCase("2")) {
                                    recyclerViewPatientDetailsUpComing.setAdapter(new EventsAdapter(items));
                                    recyclerViewPatientDetailsUpComing.setVisibility(View.VISIBLE);
                                    tvNoDataAvailableUpcoming.setVisibility(View.GONE);
                                }
                            }
                            Constants.hideProgressDialog();
                        } else {
                            // An empty result hides the chosen list and shows its no-data text
                            // instead; the old adapter stays attached but out of sight.
                            if (!tvCalendarDate.getText().toString().equalsIgnoreCase(todayDate)) {
                                tvNoDataAvailableAll.setVisibility(View.VISIBLE);
                                recyclerViewAll.setVisibility(View.GONE);
                            }
                            else {
                                if (finalTypeid.equalsIgnoreCase("0")) {
                                    tvNoDataAvailable.setVisibility(View.VISIBLE);
                                    recyclerView.setVisibility(View.GONE);
                                } else if (finalTypeid.equalsIgnoreCase("1")) {
                                    tvNoDataAvailableActive.setVisibility(View.VISIBLE);
                                    recyclerViewPatientDetailsActive.setVisibility(View.GONE);
                                } else if (finalTypeid.equalsIgnoreCase("2")) {
                                    tvNoDataAvailableUpcoming.setVisibility(View.VISIBLE);
                                    recyclerViewPatientDetailsUpComing.setVisibility(View.GONE);
                                }
                            }
                            Constants.hideProgressDialog();
                        }
                        Constants.hideProgressDialog();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    Log.e("YResponse", "Null");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Handle error
                if (error.networkResponse != null) {

                    // Both status branches show the same toast, and the dialog is hidden either
                    // way, so a failed load does not leave it on screen.
                    if (error.networkResponse.statusCode == HttpURLConnection.HTTP_UNAVAILABLE) {
                        Constants.showToast(ScheduleActivity.this, "Server Something Went Wrong");
                    } else {
                        Constants.showToast(ScheduleActivity.this, "Server Something Went Wrong");
                    }
                    Constants.hideProgressDialog();
                    Log.e("error", "" + error);
                } else {
                    Constants.hideProgressDialog();
                    Constants.showToast(ScheduleActivity.this, "Please check your internet connection");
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

        // Add StringRequest to the RequestQueue
        RequestQueue requestQueue = EHRApplication.getInstance().getRequestQueue();

        requestQueue.add(mStringRequest);

        mStringRequest.setRetryPolicy(new DefaultRetryPolicy(5000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    }


    /**
     * Groups appointments by doctor name. TreeMap sorts keys by String natural order, which is
     * case-sensitive, so upper-case initials sort before lower-case ones. Each doctor gets a new
     * list the first time the name is seen.
     */
    private Map<String, List<PatientList>> toMap(@NonNull List<PatientList> events) {
        Map<String, List<PatientList>> map = new TreeMap<String, List<PatientList>>();

        for (PatientList event : events) {
            List<PatientList> eventsForDoctor = map.get(event.getDoctor());
            if (eventsForDoctor == null) {
                eventsForDoctor = new ArrayList<>();
                map.put(event.getDoctor(), eventsForDoctor);
            }
            eventsForDoctor.add(event);
        }
        return map;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.imgFilter:
                // Shows or hides the filter card and flips toggleState. The side-menu icon reads
                // the same flag, so the two toggles affect each other.
                if (toggleState == 0) {
                    cdViewFilter.setVisibility(view.VISIBLE);
                    toggleState = 1;
                    break;
                } else {
                    cdViewFilter.setVisibility(view.GONE);
                    toggleState = 0;
                    break;
                }

            // Moves the shown date back one day. Calendar.add rolls over months and years, so the
            // first of a month becomes the last day of the month before. If the text cannot be
            // parsed, c keeps its earlier value and the step is taken from there.
            case  R.id.imgPrevious:
                tvNoDataAvailable.setVisibility(view.GONE);
                String strCreatedDate = tvCalendarDate.getText().toString();
                try {
                    c.setTime(df.parse(strCreatedDate));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                c.add(Calendar.DATE, -1);
                formattedDate = df.format(c.getTime());
                Log.v("PREVIOUS DATE : ", formattedDate);
                tvCalendarDate.setText(formattedDate);
                // The new date is saved so that onCreate shows it again when the screen is
                // recreated.
                Constants.saveData(ScheduleActivity.this, "ScheduleDate", tvCalendarDate.getText().toString());
                if (!tvCalendarDate.getText().toString().equalsIgnoreCase(todayDate)) {
                    host.setVisibility(View.GONE);
                    llAllData.setVisibility(View.VISIBLE);
                } else {
                    host.setVisibility(View.VISIBLE);
                    llAllData.setVisibility(View.GONE);
                }
                // Reloading after the visibility switch lets the chain send filter 0 for other
                // days or the saved tab for today.
                serviceBinding();
                break;

            // Works like the previous button, but moves one day forward.
            case  R.id.imgNext:
                tvNoDataAvailable.setVisibility(view.GONE);
                String strCreatedDate1 = tvCalendarDate.getText().toString();
                try {
                    c.setTime(df.parse(strCreatedDate1));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                c.add(Calendar.DATE, 1);
                formattedDate = df.format(c.getTime());
                Log.v("NEXT DATE : ", formattedDate);
                tvCalendarDate.setText(formattedDate);
                Constants.saveData(ScheduleActivity.this, "ScheduleDate", tvCalendarDate.getText().toString());
                if (!tvCalendarDate.getText().toString().equalsIgnoreCase(todayDate)) {
                    host.setVisibility(View.GONE);
                    llAllData.setVisibility(View.VISIBLE);
                } else {
                    host.setVisibility(View.VISIBLE);
                    llAllData.setVisibility(View.GONE);
                }
                serviceBinding();
                break;

            // Opens a date picker seeded from the shown date. This local c shadows the field c, so
            // the calendar used by the previous and next buttons is left untouched here.
            case  R.id.tvCalendarDate:
                // Start from the date currently shown
                final Calendar c = Calendar.getInstance();

                try {
                    c.setTime(df.parse(tvCalendarDate.getText().toString()));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // Calendar.MONTH is zero-based, as DatePickerDialog expects, so the month goes in
                // without adjustment.
                mYear = c.get(Calendar.YEAR);
                mMonth = c.get(Calendar.MONTH);
                mDay = c.get(Calendar.DAY_OF_MONTH);


                DatePickerDialog datePickerDialog = new DatePickerDialog(ScheduleActivity.this, R.style.DialogTheme,
                        new DatePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {

                                // The picked month is also zero-based and is set back unchanged.
                                // The time of day stays at the current time, which has no effect
                                // once only the date part is formatted.
                                Calendar c = Calendar.getInstance();

                                // Calendar object is now set to selected date
                                c.set(Calendar.YEAR, year);
                                c.set(Calendar.MONTH, monthOfYear);
                                c.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                                SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
                                // Set selected day
                                tvCalendarDate.setText(sdf.format(c.getTime()));
                                Constants.saveData(ScheduleActivity.this, "ScheduleDate", tvCalendarDate.getText().toString());
                                if (!tvCalendarDate.getText().toString().equalsIgnoreCase(todayDate)) {
                                    host.setVisibility(View.GONE);
                                    llAllData.setVisibility(View.VISIBLE);
                                } else {
                                    host.setVisibility(View.VISIBLE);
                                    llAllData.setVisibility(View.GONE);
                                }
                                serviceBinding();

                            }
                        }, mYear, mMonth, mDay);
                datePickerDialog.show();
                break;

            // The three filter entries open the same list screen. The timer is cancelled first,
            // and onResume reloads the schedule on return.
            case  R.id.tvProviders:
                timer.cancel();
                Intent intent_search1 = new Intent(ScheduleActivity.this, ScheduleListActivity.class);
                startActivity(intent_search1);
                break;

            case  R.id.tvDepartments:
                timer.cancel();
                Intent intent_search = new Intent(ScheduleActivity.this, ScheduleListActivity.class);
                startActivity(intent_search);
                break;

            case  R.id.tvRoomsList:
                timer.cancel();
                Intent intent_search3 = new Intent(ScheduleActivity.this, ScheduleListActivity.class);
                startActivity(intent_search3);
                break;

            // Manual reload through the same chain; the periodic timer keeps its own schedule.
            case  R.id.imgRefresh:
                serviceBinding();
                break;

            // Toggles the content offset between 0 and 158 pixels using the shared toggleState,
            // then opens the drawer in both cases.
            case  R.id.imgSideMenu:
                if (toggleState == 0) {
                    content.setTranslationX(0);
                    toggleState = 1;
                } else {
                    content.setTranslationX(158);
                    toggleState = 0;
                }

                drawerLayout.openDrawer(Gravity.START);
                break;

            // Each side-menu item cancels the timer, resets the offset, sets toggleState to 1 and
            // closes the drawer before leaving.
            case R.id.llSettingIcon:
                timer.cancel();
                content.setTranslationX(0);
                toggleState = 1;
                drawerLayout.closeDrawer(Gravity.START);
                Intent intentSettings = new Intent(ScheduleActivity.this, SettingActivity.class);
                startActivity(intentSettings);
                break;

            case R.id.llSearchIcon:
                timer.cancel();
                content.setTranslationX(0);
                toggleState = 1;
                drawerLayout.closeDrawer(Gravity.START);
                Intent intent_search5 = new Intent(ScheduleActivity.this, DashboardActivity.class);
                startActivity(intent_search5);
                break;

            // This logout leaves the saved ScheduleDate as it is, while the bottom-navigation
            // logout clears it before opening the login screen.
            case R.id.llLogoutIcon:
                android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(ScheduleActivity.this, R.style.AlertDialogDanger);
                // Setting Dialog Title
                builder.setTitle("Alert");
                builder.setMessage("Are You Sure to Log Out?");
                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        timer.cancel();
                        finishAffinity();
                        Intent intent_logout = new Intent(ScheduleActivity.this, LoginActivity.class);
                        startActivity(intent_logout);
                    }

                });

                builder.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });

                builder.show();
                break;

            // Restarts the schedule with the room label and date cleared, as the bottom-navigation
            // schedule item does.
            case R.id.llCalenderIcon:
                timer.cancel();
                content.setTranslationX(0);
                toggleState = 1;
                drawerLayout.closeDrawer(Gravity.START);
                Constants.saveData(ScheduleActivity.this, "RoomDetails", "");
                Constants.saveData(ScheduleActivity.this, "ScheduleDate", "");
                Intent intent_calender = new Intent(ScheduleActivity.this, ScheduleActivity.class);
                startActivity(intent_calender);
                break;

            case R.id.llclose:
                // llclose lives inside the sheet, so it can only be pressed while the sheet is
                // showing, which makes this press dismiss it.
                if (mBottomSheetDialog.isShowing()) {
                    mBottomSheetDialog.dismiss();
                } else {
                    mBottomSheetDialog.show();
                }

                break;
            case R.id.imgBackMove:
                // Calls the base class back handling, so the bottom-navigation sync in this
                // class's onBackPressed does not run for this button.
                super.onBackPressed();
                break;
                }
            }

    /**
     * After the base handling finishes this activity, reads the top activity of the running tasks
     * and selects the matching bottom-navigation item. Class names are matched with contains, and
     * the task list is expected to be non-empty.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        ActivityManager am = (ActivityManager) this.getSystemService(ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(10);
        if(taskInfo.get(0).topActivity.getClassName().contains("RoundsActivity")) {
            bottomNavigation.setSelectedItemId(R.id.menu_hospital);
        }
        else if(taskInfo.get(0).topActivity.getClassName().contains("SettingActivity")) {
            bottomNavigation.setSelectedItemId(R.id.menu_settings);
        }
        else if(taskInfo.get(0).topActivity.getClassName().contains("DashboardActivity")) {
            bottomNavigation.setSelectedItemId(R.id.menu_search);
        }
    }

    /**
     * Every listener points to this activity's onClick; the views must already have been set by
     * initView.
     */
    private void initListener() {
        imgPrevious.setOnClickListener(this);
        imgFilter.setOnClickListener(this);
        imgNext.setOnClickListener(this);
        tvCalendarDate.setOnClickListener(this);
        tvProviders.setOnClickListener(this);
        tvDepartments.setOnClickListener(this);
        tvRoomsList.setOnClickListener(this);
        imgRefresh.setOnClickListener(this);
        imgSideMenu.setOnClickListener(this);
        llSettingIcon.setOnClickListener(this);
        llCalenderIcon.setOnClickListener(this);
        llSearchIcon.setOnClickListener(this);
        llLogoutIcon.setOnClickListener(this);
        llclose.setOnClickListener(this);
        imgBackMove.setOnClickListener(this);
    }

    /**
     * Builds the filter bottom sheet first, because tvProviders, tvDepartments, tvRoomsList and
     * llclose are looked up in its sheetView and not in the activity layout. Toolbar and side-menu
     * views are found inside their included layouts in the same way.
     */
    private void initView() {
        mBottomSheetDialog = new BottomSheetDialog(ScheduleActivity.this);
        sheetView = this.getLayoutInflater().inflate(R.layout.filter_bottom, null);
        mBottomSheetDialog.setContentView(sheetView);

        this.toolbar = findViewById(R.id.toolbar);
        imgSideMenu = (ImageView) toolbar.findViewById(R.id.imgSideMenu);
        imgFilter = (ImageView) toolbar.findViewById(R.id.imgFilter);
        tvUserName = (TextView) toolbar.findViewById(R.id.tvUserName);

        bottomNavigation = (BottomNavigationView) findViewById(R.id.bottomNavigation);

        imgFilter.setVisibility(View.VISIBLE);

        content = (LinearLayout) findViewById(R.id.content);

        drawerLayout = (DrawerLayout) findViewById(R.id.drawerLayout);
        includedLayout = findViewById(R.id.sidemenu);
        drawer = (LinearLayout) includedLayout.findViewById(R.id.drawer);
        llSearchIcon = (LinearLayout) includedLayout.findViewById(R.id.llSearchIcon);
        llCalenderIcon = (LinearLayout) includedLayout.findViewById(R.id.llCalenderIcon);
        llSettingIcon = (LinearLayout) includedLayout.findViewById(R.id.llSettingIcon);
        llLogoutIcon = (LinearLayout) includedLayout.findViewById(R.id.llLogoutIcon);
        llKeypadIcon = (LinearLayout) includedLayout.findViewById(R.id.llKeypadIcon);

        llAllData = (LinearLayout) findViewById(R.id.llAllData);

        cdViewFilter = (CardView) findViewById(R.id.cdViewFilter);
        tvCalendarDate = (TextView)  findViewById(R.id.tvCalendarDate);
        imgPrevious = (ImageView)  findViewById(R.id.imgPrevious);
        imgNext = (ImageView)   findViewById(R.id.imgNext);

        tvProviders = (TextView) sheetView.findViewById(R.id.tvProviders);
        tvDepartments = (TextView) sheetView.findViewById(R.id.tvDepartments);
        tvRoomsList = (TextView)   sheetView.findViewById(R.id.tvRoomsList);
        llclose = (LinearLayout) sheetView.findViewById(R.id.llclose);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerViewPatientDetails);
        recyclerViewPatientDetailsActive = (RecyclerView) findViewById(R.id.recyclerViewPatientDetailsActive);
        recyclerViewPatientDetailsUpComing = (RecyclerView) findViewById(R.id.recyclerViewPatientDetailsUpComing);
        recyclerViewAll = (RecyclerView) findViewById(R.id.recyclerViewAll);

        tvNoDataAvailableActive = (TextView) findViewById(R.id.tvNoDataAvailableActive);
        tvNoDataAvailableAll = (TextView) findViewById(R.id.tvNoDataAvailableAll);
        tvNoDataAvailableUpcoming = (TextView) findViewById(R.id.tvNoDataAvailableUpcoming);
        imgRefresh = (ImageView)   findViewById(R.id.imgRefresh);

        tvNoDataAvailable = (TextView) findViewById(R.id.tvNoDataAvailable);
        imgBackMove = (LinearLayout) findViewById(R.id.imgBackMove);
    }



    /**
     * Holds the doctor header row inflated from view_list_item_header.
     */
    private class HeaderViewHolder extends RecyclerView.ViewHolder {
        TextView txt_header;

        HeaderViewHolder(View itemView) {
            super(itemView);
            txt_header = (TextView) itemView.findViewById(R.id.txt_header);
        }
    }

    // VIEW HOLDER CLASS FOR EVENT ITEM
    private class EventViewHolder extends RecyclerView.ViewHolder {
        public TextView pat_name,start_minutes, types, doctor_Name,duration;
        public LinearLayout llParent;
        public ImageView imgDetatils;
        public TextView status1,roomname;

        /**
         * Looks up the row views of patient_list. The click listeners set in onBindViewHolder read
         * positions from tags on llParent, imgDetatils and start_minutes.
         */
        public EventViewHolder(View view) {
            super(view);
            pat_name = (TextView) view.findViewById(R.id.ptname);
            start_minutes = (TextView) view.findViewById(R.id.sttime);
            types = (TextView) view.findViewById(R.id.type);
            doctor_Name = (TextView) view.findViewById(R.id.drName);
            llParent = (LinearLayout) view.findViewById(R.id.llParent);
            duration = (TextView) view.findViewById(R.id.duration);
            imgDetatils = (ImageView) view.findViewById(R.id.imgDetatils);
            status1 = (TextView) view.findViewById(R.id.status1);
            roomname = (TextView) view.findViewById(R.id.roomname);
        }
    }

    /**
     * Uses the same txt_header id as HeaderViewHolder, but inside the sub_header layout.
     */
    private class SubHeaderViewHolder extends RecyclerView.ViewHolder {
        TextView txt_header;
        SubHeaderViewHolder(View itemView) {
            super(itemView);
            txt_header = (TextView) itemView.findViewById(R.id.txt_header);
        }
    }

    /**
     * getType values double as RecyclerView view types, so the adapter picks a layout and a view
     * holder from them; any other value throws in the adapter.
     */
    public abstract class ListItem {
        public static final int TYPE_HEADER = 0;
        public static final int TYPE_EVENT = 1;
        public static final int SUB_HEADER = 2;
        public abstract int getType();
    }

    /**
     * doctorName holds the group key, which is the doctor name, and count holds the header count.
     */
    public class HeaderItem extends ListItem {
        @NonNull
        private String doctorName;
        /**
         * A count of 0 makes the header show the doctor name alone.
         */
        private Integer count;

        public Integer getCount() {
            return count;
        }

        public void setCount(Integer count) {
            this.count = count;
        }

        public HeaderItem(@NonNull String doctorName,Integer count) {
            this.doctorName = doctorName;
            this.count = count;
        }

        @NonNull
        public String getDoctorName() {
            return doctorName;
        }

        @Override
        public int getType() {
            return TYPE_HEADER;
        }
    }

    // SUB HEADER CLASS
    public class SubHeaderItem extends ListItem {
        /**
         * date is shown as it is in the txt_header of a sub_header row.
         */
        @NonNull
        private String date;
        public SubHeaderItem(@NonNull String date) {
            this.date = date;
        }
        @NonNull
        public String getDate() {
            return date;
        }
        @Override
        public int getType() {
            return SUB_HEADER;
        }
    }

    /**
     * Renders a mixed list of header, event and sub-header rows from one List<ListItem>. The list
     * is stored, not copied, so later changes to the passed list show up here.
     */
    public class EventsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * The emptyList default is replaced in the constructor.
         */
        private List<ListItem> items = Collections.emptyList();

        public EventsAdapter(@NonNull List<ListItem> items) {
            this.items = items;
        }

        @Override
        public int getItemViewType(int position) {
            return items.get(position).getType();
        }
        @Override
        public int getItemCount() {
            return items.size();
        }
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            switch (viewType) {
                case ListItem.TYPE_HEADER:
                    View view = inflater.inflate(R.layout.view_list_item_header, parent, false);
                    return new HeaderViewHolder(view);

                case ListItem.TYPE_EVENT:
                    View eventView = inflater.inflate(R.layout.patient_list, parent, false);
                    return new EventViewHolder(eventView);

                case ListItem.SUB_HEADER:
                    View view2 = inflater.inflate(R.layout.sub_header, parent, false);
                    return new SubHeaderViewHolder(view2);

                default:
                    throw new IllegalStateException("unsupported item type");
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            switch (getItemViewType(position)) {
                case ListItem.TYPE_HEADER:
                    HeaderItem headerItem = (HeaderItem) items.get(position);
                    HeaderViewHolder hvh = (HeaderViewHolder) holder;
                    // The count is compared as text: 0 shows just the name, and e.g. 4 shows Name
                    // (4).
                    if(String.valueOf(headerItem.getCount()).equalsIgnoreCase("0")){
                        hvh.txt_header.setText(headerItem.getDoctorName());
                    }
                    else {
                        hvh.txt_header.setText(headerItem.getDoctorName() + " (" + String.valueOf(headerItem.getCount() + ")"));
                    }
                    break;

                case ListItem.TYPE_EVENT:

                    final EventItem eventItem = (EventItem) items.get(position);
                    EventViewHolder eventViewHolder = (EventViewHolder) holder;
                    // Positions are stored as tags because the click listeners look up the item by
                    // tag at click time, after binding.
                    eventViewHolder.llParent.setTag(position);
                    eventViewHolder.imgDetatils.setTag(position);
                    eventViewHolder.start_minutes.setTag(position);
                    // A JSON null name arrives as the text null and is shown blank; the room name
                    // below is handled the same way.
                    if(eventItem.getEvent().getPatName().equalsIgnoreCase("null")){
                        eventViewHolder.pat_name.setText("");
                    }
                    else {
                        eventViewHolder.pat_name.setText(eventItem.getEvent().getPatName());
                    }

                    eventViewHolder.status1.setText(eventItem.getEvent().getStatus());

                    eventViewHolder.start_minutes.setText(eventItem.getEvent().getStartMins());

                    // Open slots and patient entries show the appointment type. A non-Open entry
                    // with profile id 0 shows the non-patient comment instead.
                    if(eventItem.getEvent().getStatus().equalsIgnoreCase("Open") || !eventItem.getEvent().getPatientprofileid().equalsIgnoreCase("0")) {
                        eventViewHolder.types.setText(eventItem.getEvent().getType());
                    }
                    else{
                        eventViewHolder.types.setText(eventItem.getEvent().getNon_pat_comment());
                    }


                    eventViewHolder.doctor_Name.setText(eventItem.getEvent().getDoctor());
                    if(eventItem.getEvent().getRoom_name().equalsIgnoreCase("null")){
                        eventViewHolder.roomname.setText("");
                    }
                    else {
                        eventViewHolder.roomname.setText(eventItem.getEvent().getRoom_name());
                    }


                    // The details icon appears only for entries that are not Open and have a
                    // patient profile.
                    if(eventItem.getEvent().getStatus().equalsIgnoreCase("Open") || eventItem.getEvent().getPatientprofileid().equalsIgnoreCase("0")) {
                        eventViewHolder.imgDetatils.setVisibility(View.GONE);
                    }
                    else{
                        eventViewHolder.imgDetatils.setVisibility(View.VISIBLE);
                    }

                    // Duration is wrapped in parentheses, e.g. 15 becomes (15). Empty text or the
                    // text null hides it.
                    if(!eventItem.getEvent().getDuration().equalsIgnoreCase("") && !(eventItem.getEvent().getDuration().equalsIgnoreCase("null")) ) {
                        eventViewHolder.duration.setVisibility(View.VISIBLE);
                        eventViewHolder.duration.setText("("+eventItem.getEvent().getDuration() + ")");
                    }
                    else{
                        eventViewHolder.duration.setVisibility(View.GONE);
                    }


                    // Tapping a row opens the patient info screen only for a non-Open entry with a
                    // patient profile; the timer is cancelled first.
                    eventViewHolder.llParent.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            int pos = (int) view.getTag();
                            EventItem eventItem1 = (EventItem) items.get(pos);

                            if(!eventItem1.getEvent().getStatus().equalsIgnoreCase("Open") ) {
                                if(!eventItem1.getEvent().getPatientprofileid().equalsIgnoreCase("0") ) {
                                    timer.cancel();
                                    Intent intent = new Intent(ScheduleActivity.this, PatientInfoActivity.class);
                                    intent.putExtra("PatientProfileId", eventItem1.getEvent().getPatientprofileid());
                                    ScheduleActivity.this.startActivity(intent);
                                }
                            }
                        }
                    });

                    // The details icon opens GetPatientDetails for any entry with a patient
                    // profile, whatever its status.
                    eventViewHolder.imgDetatils.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            int pos = (int) view.getTag();
                            EventItem eventItem1 = (EventItem) items.get(pos);
                            if(!eventItem1.getEvent().getPatientprofileid().equalsIgnoreCase("0") ) {
                                timer.cancel();
                                Intent intent = new Intent(ScheduleActivity.this, GetPatientDetails.class);
                                intent.putExtra("PatientProfileId", eventItem1.getEvent().getPatientprofileid());
                                ScheduleActivity.this.startActivity(intent);
                            }
                        }
                    });

                    // Tapping the start time asks for booking details. The patient name goes in as
                    // type so openAppointmentDetails can pass it on, and a status 2 reply opens
                    // the appointment screen.
                    eventViewHolder.start_minutes.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            int pos = (int) view.getTag();
                            EventItem eventItem1 = (EventItem) items.get(pos);

                            if(!eventItem1.getEvent().getPatientprofileid().equalsIgnoreCase("0") ) {
                                if(!eventItem1.getEvent().getStatus().equalsIgnoreCase("Open")) {
                                    String strUrl = Constants.DEMO_BASE_URL + "MobileChartDocument/GetBookingDetails?EnterpriseId=" + strCompanyId + "&CompanyId=" + strCompanyId + "&Appointmentid=" + eventItem1.getEvent().getAppointmentid();
                                    bindingData("Appointment", strUrl, eventItem1.getEvent().getPatName());
                                }
                            }
                        }
                    });

                    // The first matching rule sets the color. A non-Open entry without a patient
                    // gets NoPatient whatever its status; after that, status names are compared
                    // ignoring case. Discharged and Appt Kept share a color, and any unlisted
                    // status gets noopitons.
                    if(!eventItem.getEvent().getStatus().equalsIgnoreCase("Open") && eventItem.getEvent().getPatientprofileid().equalsIgnoreCase("0") ) {
                        eventViewHolder.llParent.setBackgroundColor(ContextCompat.getColor(ScheduleActivity.this, R.color.NoPatient));
                    }else if(eventItem.getEvent().getStatus().equalsIgnoreCase("Booked")) {
                        eventViewHolder.llParent.setBackgroundColor(ContextCompat.getColor(ScheduleActivity.this, R.color.booked));
                    }
                    else if(eventItem.getEvent().getStatus().equalsIgnoreCase("Arrived")) {
                        eventViewHolder.llParent.setBackgroundColor(ContextCompat.getColor(ScheduleActivity.this, R.color.arrived));
                    }
                    else if(eventItem.getEvent().getStatus().equalsIgnoreCase("All Booked")) {
                        eventViewHolder.llParent.setBackgroundColor(ContextCompat.getColor(ScheduleActivity.this, R.color.allbooked));
                    }
                    else if(eventItem.getEvent().getStatus().equalsIgnoreCase("No Template")) {
                        eventViewHolder.llParent.setBackgroundColor(ContextCompat.getColor(ScheduleActivity.this, R.color.notemplate));
                    }
                    else if(eventItem.getEvent().getStatus().equalsIgnoreCase("Registered")) {
                        eventViewHolder.llParent.setBackgroundColor(ContextCompat.getColor(ScheduleActivity.this, R.color.registered));
                    }
                    else if(eventItem.getEvent().getStatus().equalsIgnoreCase("Admitted")) {
                        eventViewHolder.llParent.setBackgroundColor(ContextCompat.getColor(ScheduleActivity.this, R.color.admitted));
                    }
                    else if(eventItem.getEvent().getStatus().equalsIgnoreCase("Discharged") || eventItem.getEvent().getStatus().equalsIgnoreCase("Appt Kept")) {
                        eventViewHolder.llParent.setBackgroundColor(ContextCompat.getColor(ScheduleActivity.this, R.color.discharged));
                    }
                    else if(eventItem.getEvent().getStatus().equalsIgnoreCase("No Show")) {
                        eventViewHolder.llParent.setBackgroundColor(ContextCompat.getColor(ScheduleActivity.this, R.color.noshow));
                    }
                    else if(eventItem.getEvent().getStatus().equalsIgnoreCase("Reschedule")) {
                        eventViewHolder.llParent.setBackgroundColor(ContextCompat.getColor(ScheduleActivity.this, R.color.reschedule));
                    }
                    else if(eventItem.getEvent().getStatus().equalsIgnoreCase("Nonpatient")) {
                        eventViewHolder.llParent.setBackgroundColor(ContextCompat.getColor(ScheduleActivity.this, R.color.nonpatient));
                    }
                    else if(eventItem.getEvent().getStatus().equalsIgnoreCase("Over Booked")) {
                        eventViewHolder.llParent.setBackgroundColor(ContextCompat.getColor(ScheduleActivity.this, R.color.overbooked));
                    }
                    else if(eventItem.getEvent().getStatus().equalsIgnoreCase("Confirmed")) {
                        eventViewHolder.llParent.setBackgroundColor(ContextCompat.getColor(ScheduleActivity.this, R.color.confirmed));
                    }
                    else{
                        eventViewHolder.llParent.setBackgroundColor(ContextCompat.getColor(ScheduleActivity.this, R.color.noopitons));
                    }
                    break;

                case ListItem.SUB_HEADER:
                    SubHeaderItem subHeaderItem = (SubHeaderItem) items.get(position);
                    final SubHeaderViewHolder subHeaderViewHolder = (SubHeaderViewHolder) holder;
                    subHeaderViewHolder.txt_header.setText(subHeaderItem.getDate());
                    break;

                default:
                    throw new IllegalStateException("unsupported item type");
            }

        }

    }

    /**
     * Wraps one PatientList so it can sit in the same list as the header rows.
     */
    public class EventItem extends ListItem {
        @NonNull
        private PatientList event;
        public EventItem(@NonNull PatientList event) {
            this.event = event;
        }
        @NonNull
        public PatientList getEvent() {
            return event;
        }
        @Override
        public int getType() {
            return TYPE_EVENT;
        }
    }

    /**
     * Groups appointments by status the same way toMap groups them by doctor, with status names as
     * sorted TreeMap keys.
     */
    private Map<String, List<PatientList>> toMap1(@NonNull List<PatientList> events) {
        Map<String, List<PatientList>> map = new TreeMap<String, List<PatientList>>();

        for (PatientList event : events) {
            List<PatientList> eventsForStatus = map.get(event.getStatus());
            if (eventsForStatus == null) {
                eventsForStatus = new ArrayList<>();
                map.put(event.getStatus(), eventsForStatus);
            }
            eventsForStatus.add(event);
        }
        return map;
    }

    /**
     * Cancels the timer, then opens the appointment screen with the whole result object as JSON
     * text under datas and the patient name under Type.
     */
    private void openAppointmentDetails(JSONObject jsonObject, String type){

            timer.cancel();
            Intent intent_appt = new Intent(ScheduleActivity.this, DisplayAppointmentActivity.class);
            intent_appt.putExtra("datas",jsonObject.toString());
            intent_appt.putExtra("Type",type);
          startActivity(intent_appt);
    }
}
