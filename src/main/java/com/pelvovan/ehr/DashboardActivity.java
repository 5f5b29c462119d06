/*
 * Runs a patient search screen with a name field, an account field and three date-of-birth
 * spinners, plus bottom navigation and a side drawer that lead to the schedule, rounds, settings
 * and login screens. onCreate binds the views, attaches the listeners, reads the saved username
 * and enterprise id, and fills the month, day and year spinners, each with a placeholder at
 * position 0. The text watcher and onItemSelected enable the search button when a name, an account
 * or a full date is present. Month and year choices also rebuild the day list. Search sends a
 * Volley GET and opens the patient details screen when the response status is "2"; for any other
 * status it shows the returned message.
 */
package com.pelvovan.ehr;

import android.app.ActivityManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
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
import com.pelvovan.ehr.Util.Constants;

import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;

import org.json.JSONException;
import org.json.JSONObject;

public class DashboardActivity extends AppCompatActivity implements View.OnClickListener, AdapterView.OnItemSelectedListener {
    ImageView imgSideMenu;
    TextView tvUserName;
    TextView tvNoRecord;
    LinearLayout content;
    LinearLayout drawer;
    LinearLayout llSearchIcon;
    LinearLayout llCalenderIcon;
    LinearLayout llSettingIcon;
    LinearLayout llLogoutIcon;
    LinearLayout llKeypadIcon;
    View includedLayout;
    BottomNavigationView bottomNavigation;
    Button btnSearch;
    Button btnClear;
    EditText edAcc;
    EditText edName;
    Spinner spnMonth;
    Spinner spnDate;
    Spinner spnYear;

    /**
     * Enterprise id read from saved data in onCreate. The search query sends it as both
     * EnterpriseId and CompanyId.
     */
    String strCompanyId = "";
    String strUserName;
    String[] arrMonth;
    /**
     * Mutable list built from the month resource array. Its positions match the month spinner's
     * positions, so onItemSelected can look up the selected month name by position.
     */
    List<String> arrMonth1;
    /**
     * Backing list for the day spinner. It starts with the "Day" placeholder and is cleared and
     * refilled whenever the month changes, or the year changes while the month name matches the
     * year branch's check.
     */
    List<String> arrday = new ArrayList<>();
    /**
     * Backing list for the year spinner: the "Year" placeholder, then years counting down from the
     * current year.
     */
    List<String> arrYear = new ArrayList<>();
    DrawerLayout drawerLayout;
    ActionBarDrawerToggle actionBarDrawerToggle;
    /**
     * Side menu toggle flag flipped by the menu icon. The drawer entries set it to 1.
     */
    int menuState = 0;
    int selectedItem = -1;
    /**
     * Day count worked out for the chosen month in onItemSelected and used to refill the day list.
     */
    int daysInMonth = 0;

    private Timer timer ;

    /**
     * One watcher is shared by the name and account fields, so typing in either one recomputes the
     * search button state.
     */
    private TextWatcher changeTextWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            String strPatientName = edName.getText().toString().trim();
            String strAccount = edAcc.getText().toString().trim();

            // Because && binds tighter than ||, this reads as name OR account OR (month AND day
            // AND year all chosen). For example, empty text with only month and year chosen leaves
            // the button disabled.
            btnSearch.setEnabled(strPatientName.length() > 0 || strAccount.length() > 0 || !spnMonth.getSelectedItem().toString().equalsIgnoreCase("Month") && !spnDate.getSelectedItem().toString().equalsIgnoreCase("Day") && !spnYear.getSelectedItem().toString().equalsIgnoreCase("Year"));
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);
        initView();
        initListener();

        // Keeps the soft keyboard hidden when the screen opens, even though the screen has text
        // fields.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        //Set Menu Item
        bottomNavigation = findViewById(R.id.bottomNavigation);

        // Returning true from this listener marks the tapped item as selected in the bar.
        bottomNavigation.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.menu_schedule:
                        // Clears the saved room details so the schedule screen opens without a
                        // room from an earlier visit.
                        Constants.saveData(DashboardActivity.this, "RoomDetails","");
                        Intent intent1 = new Intent(DashboardActivity.this, ScheduleActivity.class);
                        startActivity(intent1);

                        break;
                    case R.id.menu_hospital:
                        Intent intent3 = new Intent(DashboardActivity.this, RoundsActivity.class);
                        startActivity(intent3);

                        break;
                    case R.id.menu_search:
                        // Starts a new instance of this same activity, which gives a fresh, empty
                        // search form.
                        Intent intent = new Intent(DashboardActivity.this, DashboardActivity.class);
                        startActivity(intent);

                        break;
                    case R.id.menu_logout:
                        AlertDialog.Builder builder = new AlertDialog.Builder(DashboardActivity.this, R.style.AlertDialogDanger);
                        builder.setTitle("Alert");
                        builder.setMessage("Are you sure to log out ?");

                        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {

                                // Clears the saved schedule date before logging out.
                                // finishAffinity closes this task's activities, and then the login
                                // screen starts.
                                Constants.saveData(DashboardActivity.this, "ScheduleDate","");
                                finishAffinity();

                                Intent i = new Intent(DashboardActivity.this, LoginActivity.class);
                                startActivity(i);

                            }
                        });

                        builder.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {

                            }
                        });

                        builder.show();


                        break;
                    case R.id.menu_settings:
                        Intent intent2 = new Intent(DashboardActivity.this, SettingActivity.class);
                        startActivity(intent2);

                        break;
                }
                return true;
            }
        });

        strUserName = Constants.getSavedData(this, "Username");
        strCompanyId = Constants.getSavedData(this, "EnterpriseId");

        // Shows the first character of the saved username in upper case. substring(0, 1) needs a
        // username of at least one character, or it throws.
        tvUserName.setText(strUserName.substring(0, 1).toUpperCase());

        // Month names come from resources. The code later compares against "Month", so position 0
        // of this array acts as the placeholder, which the adapter disables.
        arrMonth = getResources().getStringArray(R.array.month);
        arrMonth1 = new ArrayList<>(Arrays.asList(arrMonth));
        arrday.add("Day");
        arrYear.add("Year");

        // Adds years from the current year down to 1900, so position 1 of the year spinner is
        // always the current year.
        int year = Calendar.getInstance().get(Calendar.YEAR);
        while (year >= 1900) {
            String yearString = Integer.toString(year--);
            arrYear.add(yearString);
        }

        spinValue(arrMonth1, spnMonth);
        spinValue(arrday, spnDate);
        spinValue(arrYear, spnYear);

    }


    /**
     * The drawer entries live inside the included side menu layout, so they are looked up through
     * includedLayout rather than the activity root.
     */
    private void initView() {
        imgSideMenu = findViewById(R.id.imgSideMenu);
        tvUserName = findViewById(R.id.tvUserName);

        content = findViewById(R.id.content);

        drawerLayout = (DrawerLayout) findViewById(R.id.drawerLayout);
        includedLayout = findViewById(R.id.sidemenu);
        drawer = includedLayout.findViewById(R.id.drawer);

        llSearchIcon = includedLayout.findViewById(R.id.llSearchIcon);
        llCalenderIcon = includedLayout.findViewById(R.id.llCalenderIcon);
        llSettingIcon = includedLayout.findViewById(R.id.llSettingIcon);
        llLogoutIcon = includedLayout.findViewById(R.id.llLogoutIcon);
        llKeypadIcon = includedLayout.findViewById(R.id.llKeypadIcon);

        spnMonth = findViewById(R.id.spnMonth);
        spnDate = findViewById(R.id.spnDate);
        spnYear = findViewById(R.id.spnYear);

        edAcc = findViewById(R.id.edAcc);
        edName = findViewById(R.id.edName);
        btnSearch = findViewById(R.id.btnSearch);
        btnClear = findViewById(R.id.btnClear);
        tvNoRecord = findViewById(R.id.tvNoRecord);

    }

    private void initListener() {
        imgSideMenu.setOnClickListener(this);

        llSettingIcon.setOnClickListener(this);

        spnMonth.setOnItemSelectedListener(this);
        spnDate.setOnItemSelectedListener(this);
        spnYear.setOnItemSelectedListener(this);

        //Setting spinner tag
        spnMonth.setTag(1);
        // All three spinners share one selection listener. These tags (month 1, day 2, year 3) let
        // onItemSelected tell them apart.
        spnDate.setTag(2);
        spnYear.setTag(3);

        edAcc.addTextChangedListener(changeTextWatcher);
        edName.addTextChangedListener(changeTextWatcher);

        btnSearch.setOnClickListener(this);
        btnClear.setOnClickListener(this);

        llLogoutIcon.setOnClickListener(this);
        llCalenderIcon.setOnClickListener(this);
    }

    /**
     * Builds an adapter in which position 0, the placeholder, cannot be picked from the dropdown
     * and is drawn gray, while every other row is drawn black. It runs at start-up and each time
     * the day list is refilled. Setting a new adapter puts the spinner back at position 0, which
     * is why the year branch of onItemSelected restores the day position afterwards.
     */
    private void spinValue(List<String> list, Spinner spn) {
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, list) {
            @Override
            public boolean isEnabled(int position) {
                if (position == 0) {
                    return false;
                } else {
                    return true;
                }
            }

            @Override
            public View getDropDownView(int position, View convertView,
                                        ViewGroup parent) {
                View view = super.getDropDownView(position, convertView, parent);
                TextView tv = (TextView) view;
                if (position == 0) {
                    // Set the hint text color gray
                    tv.setTextColor(Color.GRAY);
                } else {
                    tv.setTextColor(Color.BLACK);
                }
                return view;
            }
        };
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spn.setAdapter(adapter);
    }

    @Override
    public void onBackPressed() {
        // super finishes this activity, and then the home screen is launched on top.
        super.onBackPressed();

        Intent startMain = new Intent(Intent.ACTION_MAIN);
        startMain.addCategory(Intent.CATEGORY_HOME);
        startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(startMain);

        //Set Menu Item
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        // Reads the top activity of the most recent task and selects the matching bottom
        // navigation item. taskInfo.get(0) needs at least one running task to be returned.
        List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(10);

        String componentInfo = taskInfo.get(0).topActivity.getClassName();
        if (componentInfo.contains("RoundsActivity"))
            bottomNavigation.setSelectedItemId(R.id.menu_hospital);
        else if (componentInfo.contains("ScheduleActivity"))
            bottomNavigation.setSelectedItemId(R.id.menu_schedule);
        else if (componentInfo.contains("RoundsActivity"))
            bottomNavigation.setSelectedItemId(R.id.menu_hospital);
    }

    @Override
    public void onClick(View v) {

        // Dispatches clicks by view id for the drawer entries, the menu icon and the search and
        // clear buttons.
        switch (v.getId()) {
            case R.id.imgSideMenu:
                // In state 0 the content is reset to no offset and the state becomes 1. Otherwise
                // the content is shifted by 158 and the state becomes 0. The drawer opens in both
                // cases.
                if (menuState == 0) {
                    content.setTranslationX(0);
                    menuState = 1;
                } else {
                    content.setTranslationX(158);
                    menuState = 0;
                }
                drawerLayout.openDrawer(Gravity.START);
                break;

            case R.id.llCalenderIcon:
                // Resets the content offset and closes the drawer before leaving. It also clears
                // the saved room, date and type so the schedule screen starts without earlier
                // choices.
                content.setTranslationX(0);
                menuState = 1;
                drawerLayout.closeDrawer(Gravity.START);
                //SideMenu
                Constants.saveData(this, "RoomDetails","");
                Constants.saveData(this, "ScheduleDate","");
                Constants.saveData(this, "TypeValue","");
                Intent intent = new Intent(this, ScheduleActivity.class);
                startActivity(intent);

                break;

            case R.id.llSettingIcon:
                content.setTranslationX(0);
                menuState = 1;
                drawerLayout.closeDrawer(Gravity.START);
                //SideMenu
                Intent intent1 = new Intent(this, SettingActivity.class);
                startActivity(intent1);
                break;

            case R.id.btnSearch:

                // The button is only clickable once the enabling rules in the watcher and
                // onItemSelected have passed.
                FindPatientDetails();

                break;

            case R.id.llLogoutIcon:
                AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AlertDialogDanger);
                builder.setTitle("Alert");
                builder.setMessage("Are You Sure to Log Out?");

                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {

                        finishAffinity();

                        Intent i = new Intent(DashboardActivity.this, LoginActivity.class);
                        startActivity(i);

                    }
                });

                builder.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {

                    }
                });

                builder.show();

                break;

            case R.id.btnClear:
                // Clearing the fields fires the text watcher. Moving each spinner back to its
                // placeholder fires onItemSelected when the selection changes, and this recomputes
                // the button state.
                edName.setText("");
                edAcc.setText("");

                spnDate.setSelection(0);
                spnMonth.setSelection(0);
                spnYear.setSelection(0);

                break;


        }

    }

    /**
     * Builds the search query from the form, sends it, and routes the response either to the
     * details screen or to the no-record message. Nothing is sent when the network check fails.
     */
    private void FindPatientDetails() {
        if (Constants.isNetworkAvailable(DashboardActivity.this)) {

            // DOB stays empty unless all three date parts are chosen, so a search by name or
            // account alone sends an empty DOB.
            String DOB = "";
            String monthNumber = "";
            Date date ;

            try {
                // Parses the month name in the default locale. "March" gives Calendar.MONTH 2, so
                // monthNumber is "3", with no zero padding. The placeholder fails to parse,
                // which leaves monthNumber empty.
                date = new SimpleDateFormat("MMMM").parse(spnMonth.getSelectedItem().toString());
                Calendar cal = Calendar.getInstance();
                cal.setTime(date);
                monthNumber = String.valueOf(cal.get(Calendar.MONTH)+1);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            // DOB is written as month/day/year with no padding. For example, March, day 5 and a
            // chosen year give "3/5/" followed by that year.
            if(!spnMonth.getSelectedItem().toString().equalsIgnoreCase("Month") && !spnDate.getSelectedItem().toString() .equalsIgnoreCase("Day")
                    && !spnYear.getSelectedItem().toString().equalsIgnoreCase("Year"))

            DOB = monthNumber+"/"+spnDate.getSelectedItem().toString()+"/"+spnYear.getSelectedItem().toString();

            // The progress dialog is shown before the request, and each response and error
            // callback below hides it.
            Constants.showProgressDialog(this);

            JSONObject params = new JSONObject();

            System.out.println("params=" + Constants.HKID + "==" + params);

            // Encode the typed values so they cannot alter the query string
            String patientName = edName.getText().toString();
            String patientId = edAcc.getText().toString();
            try {
                patientName = URLEncoder.encode(patientName, "UTF-8");
                patientId = URLEncoder.encode(patientId, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            // The query carries the encoded name and patient id, the DOB, and the enterprise id,
            // which is sent twice under two parameter names.
            String URL =  Constants.DEMO_BASE_URL + Constants.DASHBOARD_URL + "PatientName=" + patientName + "&DOB=" + DOB + "&PatientID=" + patientId + "&EnterpriseId=" + strCompanyId + "&CompanyId=" + strCompanyId;
            System.out.println("Dashboard_Search==" + URL);

            // Uses the shared request queue held by the application instance.
            RequestQueue requestQueue = EHRApplication.getInstance().getRequestQueue();

            JsonObjectRequest jsonObj = new JsonObjectRequest(Request.Method.GET, URL, null, new Response.Listener<JSONObject>() {


                @Override
                public void onResponse(JSONObject response) {

                    // Hides any earlier no-record message before the new result is handled.
                    tvNoRecord.setVisibility(View.GONE);

                    System.out.println(Constants.DASHBOARD_URL + "==" + response);

                    try {
                        // The message is read before the status check. A missing key throws
                        // JSONException, which skips both branches, but the dialog is still hidden
                        // after the catch.
                        String message = response.getString("message");

                        // Status "2" means a match. The whole response is passed on as a string
                        // extra for PatientDetails to parse.
                        if (response.getString("status").equalsIgnoreCase("2")) {
                            System.out.println("Good new==" + response);

                            Intent i = new Intent(DashboardActivity.this, PatientDetails.class);
                            i.putExtra("response", response.toString());
                            startActivity(i);


                        } else {



                            // Any other status shows the server's message on screen and as a
                            // toast.
                            tvNoRecord.setText(message);
                            tvNoRecord.setVisibility(View.VISIBLE);

                            Constants.showToast(DashboardActivity.this, message);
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

                    // A non-null networkResponse means the server replied with an HTTP status, and
                    // both status branches show the same toast. A null value means no reply
                    // arrived, such as a timeout or a lost connection.
                    if (error.networkResponse != null) {

                        if (error.networkResponse.statusCode == HttpURLConnection.HTTP_UNAVAILABLE) {
                            Constants.showToast(DashboardActivity.this, "Server Something Went Wrong");
                        } else {
                            Constants.showToast(DashboardActivity.this, "Server Something Went Wrong");
                        }

                        Constants.hideProgressDialog();
                    } else {
                        Constants.hideProgressDialog();
                        Constants.showToast(DashboardActivity.this, "Please check your internet connection");

                    }
                }
            })

            {

                // Adds an Authorization header to the search request.
                @Override
                public Map getHeaders() throws AuthFailureError {
                    HashMap headers = new HashMap();
                    headers.put("Authorization", "YOUR_AUTHORIZATION_KEY");
                    return headers;
                }

            };

            requestQueue.add(jsonObj);
            // Sets a 5000 ms timeout per attempt, with Volley's default retry count and backoff
            // multiplier.
            jsonObj.setRetryPolicy(new DefaultRetryPolicy(5000,DefaultRetryPolicy.DEFAULT_MAX_RETRIES,DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        } else {
            // Without a network no dialog is shown and no request is made.
            Constants.showToast(this, "Please check your internet connection");

        }
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {

        // The cast unboxes the Integer tag set in initListener. A spinner without a tag would
        // throw here.
        int ID = (int) adapterView.getTag();

        if (position != 0) {
            // Child 0 is the view showing the current selection. It is drawn black for a real
            // value and gray for the placeholder.
            TextView selectedTextView = (TextView) adapterView.getChildAt(0);
            selectedTextView.setTextColor(Color.BLACK);


            // This branch only turns the button on when the full date is chosen. It never disables
            // it, so text in the name or account field keeps its effect.
            if (!spnMonth.getSelectedItem().toString().equalsIgnoreCase("Month") && !spnDate.getSelectedItem().toString().equalsIgnoreCase("Day")
                    && !spnYear.getSelectedItem().toString().equalsIgnoreCase("Year")) {

                btnSearch.setEnabled(true);

            }

        } else {
            TextView selectedTextView = (TextView) adapterView.getChildAt(0);
            selectedTextView.setTextColor(Color.GRAY);


            // A placeholder leaves the date incomplete, so the button depends only on the two text
            // fields.
            btnSearch.setEnabled(edName.getText().toString().trim().length() > 0 || edAcc.getText().toString().trim().length() > 0);

        }

        if (position != 0) {

            // The month spinner rebuilds the day list. Positions 4, 6, 9 and 11 get 30 days,
            // position 2 gets 28 or 29, and every other position gets 31.
            if (ID == 1) {
                arrday.clear();
                arrday.add("Day");

                if (position == 4 || position == 6 || position == 9 || position == 11) {
                    daysInMonth = 30;
                } else if (position == 2) {

                    // This month gets 29 days when the chosen year is a leap year, and 28
                    // otherwise or when no year is chosen.
                    String year = arrYear.get(spnYear.getSelectedItemPosition());
                    if (!year.equalsIgnoreCase("Year")) {
                        boolean isLeap;
                        isLeap = new GregorianCalendar().isLeapYear(Integer.parseInt(year));
                        if (isLeap) {
                            daysInMonth = 29;
                        } else
                            daysInMonth = 28;

                    }else
                        daysInMonth = 28;
                } else
                    daysInMonth = 31;
                // Pre-increment makes the list run from "1" to daysInMonth. For example, 30 days
                // gives "1" to "30" after the placeholder, 31 entries in all.
                int i = 0;

                while (i < daysInMonth) {
                    String days = Integer.toString(++i);
                    arrday.add(days);
                }
                // The new adapter resets the day spinner to its placeholder, so changing the month
                // always clears the chosen day.
                spinValue(arrday, spnDate);

            } else if (ID == 3) {

                // The placeholder year never reaches this point because of the position check, so
                // parseInt always gets a real year.
                String year = (String) adapterView.getItemAtPosition(position);

                int y = Integer.parseInt(year);

                // The day list is only adjusted when the selected month name matches this literal,
                // ignoring case. For any other month the year has no effect on the days.
                if (arrMonth1.get(spnMonth.getSelectedItemPosition()).equalsIgnoreCase("Feburary")) {
                    if (new GregorianCalendar().isLeapYear(y)) {

                        // Keeps the chosen day across the rebuild, because the new adapter would
                        // otherwise reset it to the placeholder.
                        int rememberSelection = spnDate.getSelectedItemPosition();
                        arrday.clear();
                        arrday.add("Day");
                        int i = 0;
                        while (i < 29) {
                            String days = Integer.toString(++i);
                            arrday.add(days);
                        }

                        spinValue(arrday, spnDate);
                        spnDate.setSelection(rememberSelection);

                    } else {
                        int rememberSelection = spnDate.getSelectedItemPosition();
                        arrday.clear();
                        arrday.add("Day");
                        int i = 0;
                        while (i < 28) {
                            String days = Integer.toString(++i);
                            arrday.add(days);
                        }
                        spinValue(arrday, spnDate);

                        // With 28 days, the highest valid position is 28. A remembered day 29 at
                        // position 29 falls back to position 28, which is day 28.
                        if (rememberSelection > 28) {
                            spnDate.setSelection(rememberSelection - 1);
                        } else {
                            spnDate.setSelection(rememberSelection);
                        }

                    }
                }
            }

        }


    }

    /**
     * Nothing to do when the selection disappears. Button state and the day list only change on a
     * real selection.
     */
    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

}
