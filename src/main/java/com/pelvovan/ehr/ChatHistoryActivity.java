/*
 * Shows one patient's chart history as a tabbed list and offers the app's navigation through a
 * bottom bar and a slide-in side menu. onCreate reads the user's saved ids and the patient details
 * from the launching intent, builds seven tabs and loads the All tab. Each tab change maps the tab
 * label to an item type id and calls bindingViewDetails again. That method fetches rows with a
 * Volley GET and turns each JSON row into a ChartListAdapter row. It then hides all list and
 * no-record views and shows that tab's list, or that tab's no-record text when the status is not
 * "2".
 */
package com.pelvovan.ehr;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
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
import com.pelvovan.ehr.Adapter.ChartListAdapter;
import com.pelvovan.ehr.Application.EHRApplication;
import com.pelvovan.ehr.Model.GetChartHistory;
import com.pelvovan.ehr.Util.Constants;

import java.net.HttpURLConnection;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles clicks for the side-menu rows, the toolbar menu icon and the back row through one
 * onClick switch; the bottom bar and the tabs use their own anonymous listeners set in onCreate.
 */
public class ChatHistoryActivity extends AppCompatActivity implements View.OnClickListener{

    /**
     * Points at this activity, so the network callback can hand it to ChartListAdapter.
     */
    Context context;
    /**
     * Rows of the current fetch. Each bindingViewDetails call replaces it with a new empty list
     * before queuing the request, and the response fills it and passes it to a new adapter.
     */
    ArrayList<GetChartHistory.ResultChart> chartResult;
    /**
     * Header views for the patient and user, plus one no-record text per tab; bindingViewDetails
     * hides all seven texts and reveals the one for the requested tab when the server reports a
     * status other than "2".
     */
    TextView tvName,tvDob,tvDetails,tvUserName,tvSpnName,tvNoRecordAll,tvNoRecordAppt,tvNoRecordNote,tvNoRecordRx,tvNoRecordDocs,tvNoRecordLab,tvNoRecordResult;
    ImageView imgGender,imgRefresh,imgSideMenu;
    /**
     * One list per tab, matching the no-record texts one to one; after a successful load the list
     * of the loaded tab is made visible and the others are hidden.
     */
    RecyclerView recyclerView,recyclerViewAll,recyclerViewAppt,recyclerViewNote,recyclerViewRx,recyclerViewDocs,recyclerViewLab,recyclerViewResult;
    ChartListAdapter chartListAdapter;
    /**
     * The company and staff ids come from saved data and the patient id from the intent; all three
     * go into every chart request URL, and the company and staff ids are also passed to each
     * adapter.
     */
    String strUserName,strCompanyId,strStaffId = "",strPatientProfileId;
    BottomNavigationView bottomNavigation;
    View includedLayout,toolbar;
    /**
     * Side-menu rows and the content panel that slides when the menu icon is tapped; imgBackMove
     * is cast to LinearLayout, so the layout must declare it as one.
     */
    LinearLayout llSearchIcon,llCalenderIcon,llSettingIcon,llLogoutIcon,llKeypadIcon,drawer,content,imgBackMove;
    DrawerLayout drawerLayout;
    ActionBarDrawerToggle actionBarDrawerToggle;
    /**
     * Holds the seven tabs; their tags (All, Appt, Note, Rx, Docs, Lab, Result) are the strings
     * the change listener compares against.
     */
    TabHost host;
    /**
     * Tracks the content panel's slide. At 0 the next menu-icon tap sets the offset to 0 and
     * stores 1; at 1 it sets 158 pixels and stores 0. Every side-menu destination resets it to 1.
     */
    int menuState =0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_history);
        context = this;
        // initViews must run before initListener and everything below, since both read the view
        // fields it fills; in the other order the first setOnClickListener would throw
        // NullPointerException.
        initViews();
        initListener();

        // The shared toolbar's refresh icon gets no listener on this screen and is hidden.
        imgRefresh.setVisibility(View.GONE);

        bottomNavigation = (BottomNavigationView) findViewById(R.id.bottomNavigation);
        // setup must be called before addTab because this TabHost is found by id in a plain
        // activity layout.
        host = findViewById(R.id.tabHost);
        host.setup();
        // Tab order here fixes the tab indices, and each tag is both the label and the id matched
        // later in onTabChanged. Each tab's content is a new empty TextView, so the lists on
        // screen are the layout's RecyclerViews, switched by bindingViewDetails.
        setupTab(new TextView(this), "All");
        setupTab(new TextView(this), "Appt");
        setupTab(new TextView(this), "Note");
        setupTab(new TextView(this), "Rx");
        setupTab(new TextView(this), "Docs");
        setupTab(new TextView(this), "Lab");
        setupTab(new TextView(this), "Result");

        // Registered after all tabs are added, so the automatic selection of the first tab during
        // addTab never reaches it; the first load is made explicitly at the end of onCreate.
        // Selecting Docs, for example, requests ItemTypeId=9.
        host.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(final String tabId) {
                if (tabId.equalsIgnoreCase("All")){
                    bindingViewDetails("0");
                } else if (tabId.equalsIgnoreCase("Appt")){
                    bindingViewDetails("3");
                } else if (tabId.equalsIgnoreCase("Note")){
                    bindingViewDetails("4");
                } else if (tabId.equalsIgnoreCase("Rx")){
                    bindingViewDetails("5");
                } else if (tabId.equalsIgnoreCase("Docs")){
                    bindingViewDetails("9");
                } else if (tabId.equalsIgnoreCase("Lab")){
                    bindingViewDetails("6");
                } else if (tabId.equalsIgnoreCase("Result")){
                    bindingViewDetails("15");
                }
            }
        });

        // Each bottom bar item starts another screen on top of this one without finishing it,
        // except logout, which asks for confirmation first.
        bottomNavigation.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.menu_search:
                        Intent intentSearch = new Intent(ChatHistoryActivity.this, DashboardActivity.class);
                        startActivity(intentSearch);
                        break;
                    case R.id.menu_hospital:
                        Intent intentRounds = new Intent(ChatHistoryActivity.this, RoundsActivity.class);
                        startActivity(intentRounds);
                        break;
                    // Unlike the side menu's calendar row, this path empties the saved
                    // ScheduleDate as well as RoomDetails before the schedule screen starts.
                    case R.id.menu_schedule:
                        Constants.saveData(ChatHistoryActivity.this, "RoomDetails", "");
                        Constants.saveData(ChatHistoryActivity.this, "ScheduleDate", "");

                        Intent intentCalender = new Intent(ChatHistoryActivity.this, ScheduleActivity.class);
                        startActivity(intentCalender);
                        break;
                    case R.id.menu_settings:
                        Intent intent = new Intent(ChatHistoryActivity.this, SettingActivity.class);
                        startActivity(intent);
                        break;
                    // Logout goes through a confirmation dialog; the CANCEL handler is empty and
                    // the dialog closes itself on either button.
                    case R.id.menu_logout:
                        AlertDialog.Builder builder = new AlertDialog.Builder(ChatHistoryActivity.this, R.style.AlertDialogDanger);
                        builder.setTitle("Alert");
                        builder.setMessage("Are you sure to log out ?");
                        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                Constants.saveData(ChatHistoryActivity.this, "ScheduleDate", "");
                                // finishAffinity closes this activity and those below it in the
                                // task before the login screen starts, so pressing back on the
                                // login screen does not return here.
                                finishAffinity();
                                Intent intent = new Intent(ChatHistoryActivity.this, LoginActivity.class);
                                startActivity(intent);
                            }
                        });
                        builder.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });
                        builder.show();
                        break;
                }
                // Returning true marks the tapped item as selected in the bar, including logout
                // even when its dialog is cancelled.
                return true;
            }
        });

        // The patient on this screen comes entirely from the launching intent, which should carry
        // profileName, profileDob, profileDetails and PatientProfileId as string extras.
        Intent intent = getIntent();
        strUserName = Constants.getSavedData(this,"Username");

        strCompanyId = Constants.getSavedData(this,"EnterpriseId");
        strStaffId = Constants.getSavedData(this,"StaffId");
        // Shows the first character of the saved username upper-cased, so "nurse" shows "N".
        // substring(0,1) throws on an empty string, so a non-empty username must be saved before
        // this screen opens.
        tvUserName.setText(strUserName.substring(0,1).toUpperCase());


        // A missing extra yields null, which TextView shows as empty text.
        tvName.setText(intent.getStringExtra("profileName"));
        tvDob.setText(intent.getStringExtra("profileDob"));
        tvDetails.setText(intent.getStringExtra("profileDetails"));
        strPatientProfileId = intent.getStringExtra("PatientProfileId");
        // Picks the gender icon by a case-sensitive search for "Female" in the details text; any
        // other text, including empty text, gets the male icon.
        if (tvDetails.getText().toString().contains("Female")){
            imgGender.setImageResource(R.mipmap.woman);
        } else {
            imgGender.setImageResource(R.mipmap.male_profile);
        }

        // Loads the All tab (item type 0) once, since the tab listener did not exist when the
        // first tab was selected.
        bindingViewDetails("0");
    }

    /**
     * Adds one tab whose indicator is the label from createTabView and whose content is the given
     * view. The factory ignores its own tag argument and returns the same view instance each time.
     */
    private void setupTab(final View view, final String tag) {
        View tabview = createTabView(host.getContext(), tag);
        TabHost.TabSpec tabSpec = host.newTabSpec(tag).setIndicator(tabview).setContent(new TabHost.TabContentFactory() {
            public View createTabContent(String tag) {
                return view;
            }
        });
        host.addTab(tabSpec);
    }


    /**
     * Inflates the tab label layout with no parent, so the root's layout parameters are not
     * applied here; the TabHost attaches the view as the indicator.
     */
    private static View createTabView(final Context context, final String text) {
        View view = LayoutInflater.from(context).inflate(R.layout.tabs_text_bg, null);
        TextView tv = (TextView) view.findViewById(R.id.tabsText);
        tv.setText(text);
        return view;
    }

    /**
     * Sends clicks from the toolbar menu icon, four side-menu rows and the back row to this
     * activity's onClick.
     */
    private void initListener() {
        imgSideMenu.setOnClickListener(this);
        llSettingIcon.setOnClickListener(this);
        llSearchIcon.setOnClickListener(this);
        llLogoutIcon.setOnClickListener(this);
        llCalenderIcon.setOnClickListener(this);
        imgBackMove.setOnClickListener(this);
    }

    /**
     * Fetches chart rows of one item type for the current patient and shows them in that type's
     * list. With no network it only shows a toast and sends nothing.
     */
    private void bindingViewDetails(final String itemTypeId){
        if (Constants.isNetworkAvailable(this)){
            // A new list per call, so rows from an earlier tab are not carried into this one.
            chartResult = new ArrayList<>();
            // The progress dialog shown here is hidden at the end of the response listener and in
            // both branches of the error listener.
            Constants.showProgressDialog(this);

            JSONObject params = new JSONObject();
            System.out.println("params="+ Constants.HKID+"=="+params);

            // Builds the query by plain concatenation, so the ids are sent without URL encoding.
            // EnterpriseId and CompanyId both carry the company id and StartDate is always empty;
            // the Lab tab, for example, ends the URL with &StartDate=&ItemTypeId=6.
            String completeUrl = Constants.DEMO_BASE_URL+Constants.CHART_HISTORY+"EnterpriseId="+strCompanyId+"&CompanyId="+strCompanyId
                    +"&StaffId="+strStaffId+"&PatientId="+strPatientProfileId+"&StartDate=&ItemTypeId="+itemTypeId;

            System.out.println("ChartHistory ==== ItemTypeId="+itemTypeId);

            // Uses the application-wide queue from EHRApplication rather than a queue made for
            // this screen.
            RequestQueue queue = EHRApplication.getInstance().getRequestQueue();
            // GET with no body. Volley delivers both listeners on the main thread, which is why
            // they update views directly. The anonymous subclass below adds a fixed Authorization
            // header.
            JsonObjectRequest getRequest = new JsonObjectRequest(Request.Method.GET, completeUrl, null,
                    new Response.Listener<JSONObject>()
                    {
                        @Override
                        public void onResponse(JSONObject response) {
                            // optString gives an empty string instead of throwing when status is
                            // missing, so this log line cannot fail.
                            System.out.println(Constants.CHART_HISTORY + "==" + response.optString("status"));


                            try {
                                // message is read before the status check, so a response without
                                // it throws JSONException and goes straight to the catch block,
                                // showing neither a list nor a toast.
                                String message = response.getString("message");

                                // Only status "2" is treated as data; any other value goes to the
                                // no-record branch. getString converts a numeric 2 to the text
                                // "2", so either form matches.
                                if (response.getString("status").equalsIgnoreCase("2")) {
                                    System.out.println("Good new=="+itemTypeId);
                                    JSONArray jsonArray = null;

                                    // getJSONArray throws when result is missing or not an array,
                                    // which ends in the catch block.
                                    jsonArray = response.getJSONArray("result");
                                    // An empty result array changes no view, so whatever list or
                                    // no-record text was visible before stays on screen.
                                    if (jsonArray.length() > 0) {

                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            // An element that is not an object throws and abandons
                                            // the whole response, including rows already added.
                                            JSONObject jsonRow = jsonArray.getJSONObject(i);
                                            // A row lacking a key is still listed, with that value
                                            // empty. A JSON null arrives as the text "null".
                                            String description = jsonRow.optString("description");
                                            String extension = jsonRow.optString("extension");
                                            String generic_date = jsonRow.optString("generic_date");
                                            String genericdate = jsonRow.optString("genericdate");
                                            String patient_name = jsonRow.optString("patient_name");

                                            String generic_id = jsonRow.optString("generic_id");
                                            String type_id = jsonRow.optString("type_id");
                                            String generic_name = jsonRow.optString("generic_name");
                                            String messagee = jsonRow.optString("message");
                                            String doctor = jsonRow.optString("doctor");
                                            String signedby = jsonRow.optString("signedby");
                                            String signed_name = jsonRow.optString("signed_name");

                                            String filename = jsonRow.optString("filename");
                                            String notificationicon = jsonRow.optString("notificationicon");
                                            String generic_type = jsonRow.optString("generic_type");
                                            String doctorid = jsonRow.optString("doctorid");
                                            String fileIcon = jsonRow.optString("fileIcon");
                                            String messageicon = jsonRow.optString("messageicon");
                                            String holdflagicon = jsonRow.optString("holdflagicon");
                                            String annotationicon = jsonRow.optString("annotationicon");

                                            // Converts genericdate from MM/dd/yyyy to MMM dd, yyyy
                                            // in the default locale, so month 03 becomes "Mar" in
                                            // an English locale. SimpleDateFormat is lenient by
                                            // default, so an out-of-range month or day rolls over
                                            // instead of failing. Unparseable text is shown as it
                                            // arrived.
                                            SimpleDateFormat output = new SimpleDateFormat("MMM dd, yyyy");
                                            SimpleDateFormat input = new SimpleDateFormat("MM/dd/yyyy");
                                            Date parsedDate = input.parse(genericdate, new ParsePosition(0));                 // parse input
                                            String dateFormate = parsedDate == null ? genericdate : output.format(parsedDate);    // format output
                                            // On the Appt tab (item type 3) a row is kept only
                                            // when its own type_id is also 3; every other tab
                                            // keeps every row the server returned.
                                            if (itemTypeId.equalsIgnoreCase("3")){
                                                if (type_id.equalsIgnoreCase("3")){
                                                    // filename is prefixed with the image base URL, so
                                                    // an empty filename still yields the bare prefix.
                                                    chartResult.add(new GetChartHistory.ResultChart(description, extension, generic_date, dateFormate, patient_name, generic_id, type_id, generic_name, messagee, doctor, Constants.IMAGE_URL+filename, notificationicon, generic_type,doctorid, fileIcon, messageicon, holdflagicon, annotationicon, signedby, signed_name));
                                                }
                                            } else {
                                                chartResult.add(new GetChartHistory.ResultChart(description, extension, generic_date, dateFormate, patient_name, generic_id, type_id, generic_name, messagee, doctor, Constants.IMAGE_URL+filename, notificationicon, generic_type,doctorid, fileIcon, messageicon, holdflagicon, annotationicon, signedby, signed_name));
                                            }
                                        }

                                        // All fourteen list and no-record views are hidden first,
                                        // so after the branch below only the current tab's list is
                                        // visible, whatever the previous tab left showing.
                                        recyclerViewAll.setVisibility(View.GONE);
                                        recyclerViewResult.setVisibility(View.GONE);
                                        recyclerViewLab.setVisibility(View.GONE);
                                        recyclerViewDocs.setVisibility(View.GONE);
                                        recyclerViewRx.setVisibility(View.GONE);
                                        recyclerViewNote.setVisibility(View.GONE);
                                        recyclerViewAppt.setVisibility(View.GONE);
                                        tvNoRecordAll.setVisibility(View.GONE);
                                        tvNoRecordResult.setVisibility(View.GONE);
                                        tvNoRecordLab.setVisibility(View.GONE);
                                        tvNoRecordDocs.setVisibility(View.GONE);
                                        tvNoRecordRx.setVisibility(View.GONE);
                                        tvNoRecordNote.setVisibility(View.GONE);
                                        tvNoRecordAppt.setVisibility(View.GONE);
                                        // Each branch builds a new adapter labelled with the tab
                                        // name, gives its list a new vertical LinearLayoutManager
                                        // on the application context, and makes it visible. On the
                                        // Appt tab the list can be empty after filtering and is
                                        // still shown.
                                        if (itemTypeId.equalsIgnoreCase("0")){
                                            chartListAdapter = new ChartListAdapter(context, chartResult, strCompanyId, strStaffId, "All");
                                            LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());

                                            recyclerViewAll.setLayoutManager(layoutManager);
                                            recyclerViewAll.setItemAnimator(new DefaultItemAnimator());
                                            recyclerViewAll.setAdapter(chartListAdapter);
                                            recyclerViewAll.setVisibility(View.VISIBLE);
                                        } else if (itemTypeId.equalsIgnoreCase("3")){
                                            chartListAdapter = new ChartListAdapter(context, chartResult, strCompanyId, strStaffId, "Appt");
                                            LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());

                                            recyclerViewAppt.setLayoutManager(layoutManager);
                                            recyclerViewAppt.setItemAnimator(new DefaultItemAnimator());
                                            recyclerViewAppt.setAdapter(chartListAdapter);
                                            recyclerViewAppt.setVisibility(View.VISIBLE);
                                        } else if (itemTypeId.equalsIgnoreCase("4")){
                                            chartListAdapter = new ChartListAdapter(context, chartResult, strCompanyId, strStaffId, "Note");
                                            LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());

                                            recyclerViewNote.setLayoutManager(layoutManager);
                                            recyclerViewNote.setItemAnimator(new DefaultItemAnimator());
                                            recyclerViewNote.setAdapter(chartListAdapter);
                                            recyclerViewNote.setVisibility(View.VISIBLE);
                                        } else if (itemTypeId.equalsIgnoreCase("5")){
                                            chartListAdapter = new ChartListAdapter(context, chartResult, strCompanyId, strStaffId, "Rx");
                                            LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());

                                            recyclerViewRx.setLayoutManager(layoutManager);
                                            recyclerViewRx.setItemAnimator(new DefaultItemAnimator());
                                            recyclerViewRx.setAdapter(chartListAdapter);
                                            recyclerViewRx.setVisibility(View.VISIBLE);
                                        }  else if (itemTypeId.equalsIgnoreCase("9")){
                                            chartListAdapter = new ChartListAdapter(context, chartResult, strCompanyId, strStaffId, "Docs");
                                            LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());

                                            recyclerViewDocs.setLayoutManager(layoutManager);
                                            recyclerViewDocs.setItemAnimator(new DefaultItemAnimator());
                                            recyclerViewDocs.setAdapter(chartListAdapter);
                                            recyclerViewDocs.setVisibility(View.VISIBLE);
                                        } else if (itemTypeId.equalsIgnoreCase("6")){
                                            chartListAdapter = new ChartListAdapter(context, chartResult, strCompanyId, strStaffId, "Lab");
                                            LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());

                                            recyclerViewLab.setLayoutManager(layoutManager);
                                            recyclerViewLab.setItemAnimator(new DefaultItemAnimator());
                                            recyclerViewLab.setAdapter(chartListAdapter);
                                            recyclerViewLab.setVisibility(View.VISIBLE);
                                        }  else if (itemTypeId.equalsIgnoreCase("15")){
                                            chartListAdapter = new ChartListAdapter(context, chartResult, strCompanyId, strStaffId, "Result");
                                            LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());

                                            recyclerViewResult.setLayoutManager(layoutManager);
                                            recyclerViewResult.setItemAnimator(new DefaultItemAnimator());
                                            recyclerViewResult.setAdapter(chartListAdapter);
                                            recyclerViewResult.setVisibility(View.VISIBLE);
                                        }
                                    }

                                } else {
                                    // Non-success status: every list and no-record view is hidden,
                                    // then only the current tab's no-record text is revealed.
                                    tvNoRecordAll.setVisibility(View.GONE);
                                    tvNoRecordResult.setVisibility(View.GONE);
                                    tvNoRecordLab.setVisibility(View.GONE);
                                    tvNoRecordDocs.setVisibility(View.GONE);
                                    tvNoRecordRx.setVisibility(View.GONE);
                                    tvNoRecordNote.setVisibility(View.GONE);
                                    tvNoRecordAppt.setVisibility(View.GONE);

                                    recyclerViewAll.setVisibility(View.GONE);
                                    recyclerViewResult.setVisibility(View.GONE);
                                    recyclerViewLab.setVisibility(View.GONE);
                                    recyclerViewDocs.setVisibility(View.GONE);
                                    recyclerViewRx.setVisibility(View.GONE);
                                    recyclerViewNote.setVisibility(View.GONE);
                                    recyclerViewAppt.setVisibility(View.GONE);
                                    // A non-success reply on the Rx tab, for example, leaves
                                    // tvNoRecordRx as the one visible view of the fourteen.
                                    if (itemTypeId.equalsIgnoreCase("0")){
                                        recyclerViewAll.setVisibility(View.GONE);
                                        tvNoRecordAll.setVisibility(View.VISIBLE);
                                    }else if (itemTypeId.equalsIgnoreCase("3")){
                                        recyclerViewAppt.setVisibility(View.GONE);
                                        tvNoRecordAppt.setVisibility(View.VISIBLE);
                                    } else if (itemTypeId.equalsIgnoreCase("4")){
                                        recyclerViewNote.setVisibility(View.GONE);
                                        tvNoRecordNote.setVisibility(View.VISIBLE);
                                    } else if (itemTypeId.equalsIgnoreCase("5")){
                                        recyclerViewRx.setVisibility(View.GONE);
                                        tvNoRecordRx.setVisibility(View.VISIBLE);
                                    } else if (itemTypeId.equalsIgnoreCase("9")){
                                        recyclerViewDocs.setVisibility(View.GONE);
                                        tvNoRecordDocs.setVisibility(View.VISIBLE);
                                    } else if (itemTypeId.equalsIgnoreCase("6")){
                                        recyclerViewLab.setVisibility(View.GONE);
                                        tvNoRecordLab.setVisibility(View.VISIBLE);
                                    } else if (itemTypeId.equalsIgnoreCase("15")){
                                        recyclerViewResult.setVisibility(View.GONE);
                                        tvNoRecordResult.setVisibility(View.VISIBLE);
                                    }
                                    // The toast carries the server's own message, read at the top
                                    // of the handler.
                                    Constants.showToast(ChatHistoryActivity.this,message);
                                }

                            } catch (JSONException e) {
                                // A JSON error is only logged; views keep whatever state they
                                // reached before the exception.
                                e.printStackTrace();
                                System.out.println("Error new=="+itemTypeId);
                            }
                            // Runs after success and after a caught JSON error, so the
                            // progress dialog is dismissed once any response arrives.
                            Constants.hideProgressDialog();
                        }
                    }, new Response.ErrorListener() // Error Listener
            {
                @Override
                public void onErrorResponse(VolleyError error){
                    // A non-null networkResponse means the server answered with an HTTP error
                    // status; 503 and every other status show the same toast.
                    if (error.networkResponse != null) {
                        if (error.networkResponse.statusCode == HttpURLConnection.HTTP_UNAVAILABLE) {
                            Constants.showToast(ChatHistoryActivity.this,"Server Something Went Wrong");
                        } else {
                            Constants.showToast(ChatHistoryActivity.this,"Server Something Went Wrong");
                        }
                        Constants.hideProgressDialog();
                    } else {
                        // No HTTP reply at all, such as a timeout after the retry policy is used
                        // up or no connection; the dialog is hidden before the toast.
                        Constants.hideProgressDialog();
                        Constants.showToast(ChatHistoryActivity.this,"Please check your internet connection");
                    }
                }
            })
            {
                @Override
                public Map getHeaders() throws AuthFailureError {
                    HashMap headers = new HashMap();
                    headers.put("Authorization", "YOUR_API_KEY");
                    return headers;
                }
            };
            // Each attempt times out after 5000 ms, with one retry. With a backoff multiplier of
            // 1.0 the retry's timeout grows by 5000 ms to 10000 ms, so an unanswered request takes
            // about 15 seconds before the error listener runs. It is set before the request is
            // queued, so the network thread cannot run it with the default policy.
            getRequest.setRetryPolicy(new DefaultRetryPolicy(5000,DefaultRetryPolicy.DEFAULT_MAX_RETRIES,DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            queue.add(getRequest);
        } else {
            Constants.showToast(ChatHistoryActivity.this,"Please check your internet connection");
        }
    }

    /**
     * Looks up every view field and must run after setContentView. Toolbar views are searched
     * inside the toolbar and side-menu views inside the included side-menu layout, so an id
     * repeated elsewhere on the screen is not picked up.
     */
    private void initViews() {
        tvName = (TextView)findViewById(R.id.tvName);
        tvDob = (TextView)findViewById(R.id.tvDob);
        tvDetails = (TextView)findViewById(R.id.tvDetails);
        tvUserName = (TextView)findViewById(R.id.tvUserName);
        imgGender = (ImageView) findViewById(R.id.imgGender);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerChartHistory);
        recyclerViewAll = (RecyclerView) findViewById(R.id.recyclerViewAll);
        recyclerViewAppt = (RecyclerView) findViewById(R.id.recyclerViewAppt);
        recyclerViewNote = (RecyclerView) findViewById(R.id.recyclerViewNote);
        recyclerViewRx = (RecyclerView) findViewById(R.id.recyclerViewRx);
        recyclerViewDocs = (RecyclerView) findViewById(R.id.recyclerViewDocs);
        recyclerViewLab = (RecyclerView) findViewById(R.id.recyclerViewLab);
        recyclerViewResult = (RecyclerView) findViewById(R.id.recyclerViewResult);

        tvNoRecordAll = (TextView) findViewById(R.id.tvNoRecordAll);
        tvNoRecordAppt = (TextView) findViewById(R.id.tvNoRecordAppt);
        tvNoRecordNote = (TextView) findViewById(R.id.tvNoRecordNote);
        tvNoRecordRx = (TextView) findViewById(R.id.tvNoRecordRx);
        tvNoRecordDocs = (TextView) findViewById(R.id.tvNoRecordDocs);
        tvNoRecordLab = (TextView) findViewById(R.id.tvNoRecordLab);
        tvNoRecordResult = (TextView) findViewById(R.id.tvNoRecordResult);

        toolbar = findViewById(R.id.toolbar);
        imgSideMenu = toolbar.findViewById(R.id.imgSideMenu);
        imgRefresh = toolbar.findViewById(R.id.imgRefresh);

        content = (LinearLayout) findViewById(R.id.content);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawerLayout);
        includedLayout = findViewById(R.id.sidemenu);
        drawer = (LinearLayout) includedLayout.findViewById(R.id.drawer);
        llSearchIcon = (LinearLayout) includedLayout.findViewById(R.id.llSearchIcon);
        llCalenderIcon = (LinearLayout) includedLayout.findViewById(R.id.llCalenderIcon);
        llSettingIcon = (LinearLayout) includedLayout.findViewById(R.id.llSettingIcon);
        llLogoutIcon = (LinearLayout) includedLayout.findViewById(R.id.llLogoutIcon);
        llKeypadIcon = (LinearLayout) includedLayout.findViewById(R.id.llKeypadIcon);
        imgBackMove = (LinearLayout) findViewById(R.id.imgBackMove);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgSideMenu:
                // Alternates the panel offset: the first tap (menuState 0) sets 0 and stores 1,
                // the next sets 158 pixels and stores 0. The drawer is opened on every tap,
                // whichever branch ran.
                if (menuState == 0){
                    content.setTranslationX(0);
                    menuState = 1;
                } else {
                    content.setTranslationX(158);
                    menuState = 0;
                }
                drawerLayout.openDrawer(Gravity.START);
                break;
            case R.id.llCalenderIcon:
                // Each side-menu destination resets the offset to 0 and menuState to 1, so the
                // next menu-icon tap moves the panel to 158, then closes the drawer before
                // starting its screen.
                content.setTranslationX(0);
                menuState = 1;
                drawerLayout.closeDrawer(Gravity.START);

                // Only RoomDetails is emptied on this path; the saved ScheduleDate keeps its
                // value.
                Constants.saveData(ChatHistoryActivity.this, "RoomDetails", "");
                Intent intentCalender = new Intent(ChatHistoryActivity.this, ScheduleActivity.class);
                startActivity(intentCalender);
                break;
            case R.id.llSettingIcon:
                content.setTranslationX(0);
                menuState = 1;
                drawerLayout.closeDrawer(Gravity.START);
                Intent intent = new Intent(ChatHistoryActivity.this, SettingActivity.class);
                startActivity(intent);
                break;
            case R.id.llSearchIcon:
                content.setTranslationX(0);
                menuState = 1;
                drawerLayout.closeDrawer(Gravity.START);
                Intent intentSearch = new Intent(ChatHistoryActivity.this, DashboardActivity.class);
                startActivity(intentSearch);
                break;
            case R.id.llLogoutIcon:
                // Same confirmation as the bottom bar's logout, but this path leaves the saved
                // ScheduleDate unchanged before returning to login.
                AlertDialog.Builder builder = new AlertDialog.Builder(ChatHistoryActivity.this, R.style.AlertDialogDanger);
                builder.setTitle("Alert");
                builder.setMessage("Are You Sure to Log Out?");
                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // finishAffinity runs before the login screen starts, so back from login
                        // does not reopen this activity or those below it.
                        finishAffinity();
                        Intent intent = new Intent(ChatHistoryActivity.this, LoginActivity.class);
                        startActivity(intent);
                    }
                });
                builder.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                builder.show();
                break;
            case R.id.imgBackMove:
                // Behaves like the system back key: with no fragment back stack this activity
                // finishes and the previous screen in the task returns.
                super.onBackPressed();
                break;
        }
    }
}
