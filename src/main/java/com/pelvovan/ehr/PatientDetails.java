/*
 * Shows a list of patients parsed from a JSON string passed in through the launching intent's
 * "response" extra, and offers navigation to the app's other screens. onCreate first wires the
 * views through initView and initClickListener, then the bottom bar, then fills the list, and
 * finally shows the saved username's first letter. The view fields must therefore be found before
 * any listener or list code runs. Taps on the side-menu entries and on the back arrow all arrive
 * at the single onClick, which also keeps menuState in step with the content panel's horizontal
 * offset. Both logout paths ask for confirmation before closing the task and opening the login
 * screen.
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
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvovan.ehr.Adapter.PatientListAdapter;
import com.pelvovan.ehr.Model.FindPatient;
import com.pelvovan.ehr.Util.Constants;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PatientDetails extends AppCompatActivity implements View.OnClickListener{

    /**
     * Holds 0 or 1 and is flipped by the side-menu icon; each side-menu entry that leaves this
     * screen sets it to 1.
     */
    int menuState;

    /**
     * Rows shown by the list; bindRecyclerViewData appends to it, and the adapter is built over
     * this same list.
     */
    ArrayList<FindPatient.Result> patients = new ArrayList<>();

    RecyclerView recyclerView;
    ImageView imgRefresh;
    LinearLayout backArrowImg;
    TextView tvUserName;
    /**
     * Only strCompanyId starts as an empty string; both values are read from saved data in
     * onCreate.
     */
    String strUserName,strCompanyId = "";

    ImageView imgSideMenu;
    PatientListAdapter patientListAdapter;
    Context context;
    LinearLayout content, drawer, llCalenderIcon;
    LinearLayout llSearchIcon, llKeypadIcon, llSettingIcon, llLogoutIcon;
    View includedLayout;
    DrawerLayout drawerLayout;
    ActionBarDrawerToggle actionBarDrawerToggle;
    BottomNavigationView bottomNavigation;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_patient_details);
        // Starting at 0 means the first tap on the side-menu icon takes the branch that sets the
        // state to 1 and the content offset to 0.
        menuState = 0;
        context = this;
        // initView must run before initClickListener and before the refresh icon, list and
        // username label are touched below, since all of them use the fields it fills.
        initView();
        initClickListener();


        bottomNavigation = (BottomNavigationView) findViewById(R.id.bottomNavigation);
        // Every item returns true, so the tapped item is shown as selected; an item not named in
        // the switch does nothing else.
        bottomNavigation.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.menu_search:
                        Intent intent = new Intent(PatientDetails.this, DashboardActivity.class);
                        startActivity(intent);
                        break;
                    case R.id.menu_hospital:
                        Intent intent3 = new Intent(PatientDetails.this, RoundsActivity.class);
                        startActivity(intent3);
                        break;
                    case R.id.menu_schedule:
                        // Only RoomDetails is cleared on this path before the schedule screen
                        // opens; the saved ScheduleDate is kept.
                        Constants.saveData(PatientDetails.this, "RoomDetails", "");
                        Intent intent2 = new Intent(PatientDetails.this, ScheduleActivity.class);
                        startActivity(intent2);
                        break;
                    case R.id.menu_settings:
                        Intent intent1 = new Intent(PatientDetails.this, SettingActivity.class);
                        startActivity(intent1);
                        break;
                    case R.id.menu_logout:
                        AlertDialog.Builder builder = new AlertDialog.Builder(PatientDetails.this, R.style.AlertDialogDanger);
                        builder.setTitle("Alert");
                        builder.setMessage("Are you sure to log out ?");
                        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which)
                            {
                                // ScheduleDate is cleared first, then finishAffinity closes this
                                // activity and those below it in the task before LoginActivity
                                // starts.
                                Constants.saveData(PatientDetails.this, "ScheduleDate", "");
                                finishAffinity();
                                Intent intent1 = new Intent(PatientDetails.this, LoginActivity.class);
                                startActivity(intent1);
                            }
                        });
                        // Cancel does nothing beyond closing the dialog.
                        builder.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
                        builder.show();
                        break;
                }
                return true;
            }
        });

        imgRefresh.setVisibility(View.GONE);
        bindRecyclerViewData();

        strUserName = Constants.getSavedData(PatientDetails.this,"Username");
        strCompanyId = Constants.getSavedData(PatientDetails.this,"EnterpriseId");

        // Shows only the first letter of the saved username, upper-cased, so the saved value needs
        // at least one character for substring(0,1).
        tvUserName.setText(strUserName.substring(0,1).toUpperCase());

    }

    /**
     * Every registered view reports to this activity's onClick; llKeypadIcon is looked up in
     * initView but is given no listener here.
     */
    private void initClickListener() {
        imgSideMenu.setOnClickListener(this);
        llSettingIcon.setOnClickListener(this);
        llSearchIcon.setOnClickListener(this);
        llLogoutIcon.setOnClickListener(this);
        llCalenderIcon.setOnClickListener(this);
        backArrowImg.setOnClickListener(this);
    }

    /**
     * Builds the list from the "result" array in the "response" extra. An entry lacking "name",
     * "patientid", "birthdate" or "patientprofileid" is still listed, with that value empty.
     */
    private void bindRecyclerViewData() {

        String filterResponse = getIntent().getStringExtra("response");

        try {
            JSONObject jsonObject = new JSONObject(filterResponse);
            // A response without a "result" array throws JSONException here, which is caught
            // below, and an empty array adds no rows; in both cases no adapter is ever attached.
            JSONArray jsonArray = jsonObject.getJSONArray("result");
            for(int i = 0; i < jsonArray.length(); i++){
                JSONObject rslt = jsonArray.getJSONObject(i);
                final String nameResult = rslt.optString("name");
                final String patientIdResult = rslt.optString("patientid");
                final String birthdateResult = rslt.optString("birthdate");
                // Birthdate arrives as "yyyy-MM-dd'T'HH:mm:ss" and is shown as "MM/dd/yyyy". For
                // example "1980-04-07T00:00:00" becomes "04/07/1980". A birthdate in another
                // format is shown as it arrived.
                Date date1=new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").parse(birthdateResult, new ParsePosition(0));
                String dateFor=date1 == null ? birthdateResult : new SimpleDateFormat("MM/dd/yyyy").format(date1);
                final String patientProfileId = rslt.optString("patientprofileid");

                FindPatient.Result result = new FindPatient.Result(dateFor, patientIdResult, nameResult, patientProfileId);
                patients.add(result);
                // The adapter is attached inside the loop, so it is rebuilt with each entry.
                patientListAdapter = new PatientListAdapter(context, patients);
                RecyclerView.LayoutManager recyclerViewLayoutManager = new LinearLayoutManager(getApplicationContext());
                recyclerView.setLayoutManager(recyclerViewLayoutManager);
                recyclerView.setItemAnimator(new DefaultItemAnimator());
                recyclerView.setAdapter(patientListAdapter);
            }
        }catch (JSONException e)
        {
            // If a JSON failure happens partway through, the rows already added stay, shown by the
            // adapter that was last attached.
            e.printStackTrace();
        }
    }

    private void initView() {
        tvUserName = (TextView)findViewById(R.id.tvUserName);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerViewPatient);

        imgSideMenu = findViewById(R.id.imgSideMenu);
        imgRefresh = findViewById(R.id.imgRefresh);
        content = (LinearLayout) findViewById(R.id.content);
        backArrowImg = findViewById(R.id.backArrowImg);

        drawerLayout = (DrawerLayout) findViewById(R.id.drawerLayout);
        includedLayout = findViewById(R.id.sidemenu);
        // The drawer entries live inside the included side-menu layout, so they are looked up from
        // includedLayout rather than from the activity.
        drawer = (LinearLayout) includedLayout.findViewById(R.id.drawer);
        llSearchIcon = (LinearLayout) includedLayout.findViewById(R.id.llSearchIcon);
        llCalenderIcon = (LinearLayout) includedLayout.findViewById(R.id.llCalenderIcon);
        llSettingIcon = (LinearLayout) includedLayout.findViewById(R.id.llSettingIcon);
        llLogoutIcon = (LinearLayout) includedLayout.findViewById(R.id.llLogoutIcon);
        llKeypadIcon = (LinearLayout) includedLayout.findViewById(R.id.llKeypadIcon);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imgSideMenu:
                // From state 0 the content offset is set to 0 and the state becomes 1; from state
                // 1 the content is shifted 158 pixels along X and the state returns to 0. The
                // drawer opens in both cases.
                if (menuState == 0) {
                    menuState = 1;
                    content.setTranslationX(0);
                } else {
                    content.setTranslationX(158.0F);
                    menuState = 0;
                }
                drawerLayout.openDrawer(Gravity.START);
                break;
            case R.id.llSettingIcon:
                // Each drawer entry resets the content offset to 0 and menuState to 1, and closes
                // the drawer before starting its screen.
                content.setTranslationX(0);
                menuState = 1;
                drawerLayout.closeDrawer(Gravity.START);
                startActivity(new Intent(PatientDetails.this, SettingActivity.class));
                break;
            case R.id.llCalenderIcon:
                content.setTranslationX(0);
                menuState = 1;
                drawerLayout.closeDrawer(Gravity.START);
                // This entry clears both the saved RoomDetails and ScheduleDate before the
                // schedule screen opens.
                Constants.saveData(PatientDetails.this, "RoomDetails", "");
                Constants.saveData(PatientDetails.this, "ScheduleDate", "");
                startActivity(new Intent(PatientDetails.this, ScheduleActivity.class));
                break;
            case R.id.llSearchIcon:
                content.setTranslationX(0);
                menuState = 1;
                drawerLayout.closeDrawer(Gravity.START);
                startActivity(new Intent(PatientDetails.this, DashboardActivity.class));
                break;
            case R.id.llLogoutIcon:
                AlertDialog.Builder builder = new AlertDialog.Builder(PatientDetails.this, R.style.AlertDialogDanger);
                builder.setTitle("Alert");
                builder.setMessage("Are You Sure to Log Out?");
                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        // Closes the task's activities and opens LoginActivity; on this path the
                        // saved ScheduleDate is left as it is.
                        finishAffinity();
                        Intent intent1 = new Intent(PatientDetails.this, LoginActivity.class);
                        startActivity(intent1);
                    }
                });
                builder.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                builder.show();
                break;

            case R.id.backArrowImg:
                // Starts a new DashboardActivity instead of finishing this one, so this screen
                // stays in the back stack.
                startActivity(new Intent(PatientDetails.this, DashboardActivity.class));
        }
    }
}
