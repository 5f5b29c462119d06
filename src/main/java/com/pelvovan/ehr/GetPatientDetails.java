/*
 * Shows one patient's header details and serves as a hub that opens patient-specific screens.
 * onCreate binds the views, wires the click listeners and the bottom navigation, and reads the
 * patient ids from the launching Intent and the user and enterprise ids from saved data. It then
 * calls bindingViewDetails, which fetches the patient over Volley and fills the name, birth date
 * and age/gender views. onClick later forwards the profile id plus whatever those three views show
 * to the chosen screen, so their text is state shared between the fetch and every launch. The
 * side-menu button and the drawer shortcuts share menuState and the content view's horizontal
 * offset.
 */
package com.pelvovan.ehr;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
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
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GetPatientDetails extends AppCompatActivity implements View.OnClickListener
{
    /**
     * The three patient text views are filled by the fetch and read back by onClick as extras;
     * tvUserName shows only the user's initial.
     */
    TextView tvName,tvDob,tvDetails,tvUserName;
    LinearLayout llTakePicture,llChartHistory,llNewAppointment,llChargePosting,llHospitalVisit,llPrescription;
    ImageView imgTakePicture,imgHospitalVisit,imgPrescription,imgGender;
    DrawerLayout drawerLayout;
    ActionBarDrawerToggle actionBarDrawerToggle;
    LinearLayout drawer,imgMoveBack;
    LinearLayout llSearchIcon,llKeypadIcon,llCalenderIcon,llSettingIcon,llLogoutIcon,content;
    View includedLayout,toolbar;
    ImageView imgSideMenu,imgChartHistory,imgNewAppointment,imgChargePosting,imgRefresh;
    /**
     * strPatientProfileId is sent as the PatientId query value in the fetch and forwarded to every
     * patient screen; strCompanyId fills both EnterpriseId and CompanyId in the URL.
     */
    String strPatientProfileId,strUserName,strCompanyId;
    /**
     * onCreate overwrites this empty default with the "PatientId" extra, which is null when the
     * Intent lacks it; only the new-appointment launch forwards it.
     */
    String strPatientId = "";
    private BottomNavigationView bottomNavigation;
    /**
     * Toggle for the side-menu button. Starting at 0, the first press leaves the content at offset
     * 0 and flips this to 1. The second press shifts the content by 158 and flips it back to 0.
     */
    int menuState =0;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_patient_details);
        // initView must run before initListener and before any field use, because the listeners
        // and later calls dereference the views it looks up.
        initView();
        initListener();
        bottomNavigation = (BottomNavigationView) findViewById(R.id.bottomNavigation);
        // Each item opens one screen or the logout dialog; returning true for every item lets the
        // bar mark the tapped item as selected.
        bottomNavigation.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem item)
            {
                switch (item.getItemId()) {
                    case R.id.menu_hospital:
                    {
                        Intent intent = new Intent(GetPatientDetails.this, RoundsActivity.class);
                        startActivity(intent);
                        break;
                    }
                    case R.id.menu_schedule:
                    {
                        // Both keys are reset to empty strings before launch, the same step the
                        // drawer's calendar shortcut performs.
                        Constants.saveData(GetPatientDetails.this, "RoomDetails", "");
                        Constants.saveData(GetPatientDetails.this, "ScheduleDate", "");
                        Intent intent = new Intent(GetPatientDetails.this, ScheduleActivity.class);
                        startActivity(intent);
                        break;
                    }
                    case R.id.menu_search:
                    {
                        Intent intent = new Intent(GetPatientDetails.this, DashboardActivity.class);
                        startActivity(intent);
                        break;
                    }
                    case R.id.menu_settings: {
                        Intent intent = new Intent(GetPatientDetails.this, SettingActivity.class);
                        startActivity(intent);
                        break;
                    }
                    case R.id.menu_logout: {
                        AlertDialog.Builder builder = new AlertDialog.Builder(GetPatientDetails.this,R.style.AlertDialogDanger);
                        builder.setTitle("Alert");
                        builder.setMessage("Are you sure to log out ?");
                        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface di, int i) {
                                // On confirm the saved schedule date is cleared first.
                                // finishAffinity then finishes this activity and those beneath it
                                // in the task that share its affinity, and the login screen is
                                // started as the new entry point.
                                Constants.saveData(GetPatientDetails.this, "ScheduleDate", "");
                                finishAffinity();
                                Intent intent = new Intent(GetPatientDetails.this, LoginActivity.class);
                                startActivity(intent);
                            }
                        });
                        builder.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface di, int i) {
                                // Do nothing
                            }
                        });
                        builder.show();
                        break;
                    }
                }
                return true;
            }
        });
        // The shared toolbar's refresh icon is hidden on this screen, and no listener is attached
        // to it.
        imgRefresh.setVisibility(View.GONE);
        Intent intent = getIntent();
        // A missing extra yields null here, and string concatenation turns that into the text
        // "null" inside the fetch URL.
        strPatientProfileId = intent.getStringExtra("PatientProfileId");
        strPatientId = intent.getStringExtra("PatientId");
        strUserName = Constants.getSavedData(GetPatientDetails.this, "Username");
        strCompanyId = Constants.getSavedData(GetPatientDetails.this, "EnterpriseId");
        // Shows the first character of the saved username in upper case, so "alice" becomes "A".
        // The saved name needs at least one character, or substring throws.
        tvUserName.setText(strUserName.substring(0, 1).toUpperCase());
        // Must come after the ids are read above, because the request URL is built from them.
        bindingViewDetails();
    }

    private void initListener()
    {
        llTakePicture.setOnClickListener(this);
        llChartHistory.setOnClickListener(this);
        imgTakePicture.setOnClickListener(this);
        imgChartHistory.setOnClickListener(this);
        imgSideMenu.setOnClickListener(this);
        imgMoveBack.setOnClickListener(this);
        llNewAppointment.setOnClickListener(this);
        llChargePosting.setOnClickListener(this);
        imgNewAppointment.setOnClickListener(this);
        imgChargePosting.setOnClickListener(this);
        llHospitalVisit.setOnClickListener(this);
        imgHospitalVisit.setOnClickListener(this);
        llPrescription.setOnClickListener(this);
        imgPrescription.setOnClickListener(this);
        llSearchIcon.setOnClickListener(this);
        llCalenderIcon.setOnClickListener(this);
        llSettingIcon.setOnClickListener(this);
        llLogoutIcon.setOnClickListener(this);
    }

    private void bindingViewDetails()
    {
        // Without a network the request is skipped and only a toast is shown, so the patient views
        // keep their layout text.
        if(Constants.isNetworkAvailable(GetPatientDetails.this))
        {
            // The progress dialog opened here is closed by both the success and the error
            // listener.
            Constants.showProgressDialog(GetPatientDetails.this);
            final JSONObject params = new JSONObject();
            System.out.println("params="+Constants.HKID+"=="+params);
            // Example: profile id "15" and enterprise id "3" give
            // "...PatientId=15&EnterpriseId=3&CompanyId=3" after the base and path constants; the
            // same saved id fills both enterprise and company.
            String GET_PATIENT_DETAILS_URL = Constants.DEMO_BASE_URL + Constants.GET_PATIENT_DETAILS_URL +"PatientId="+ strPatientProfileId + "&EnterpriseId="+strCompanyId+"&CompanyId="+strCompanyId;
            System.out.println("GetPatientDetails=="+GET_PATIENT_DETAILS_URL);
            RequestQueue mRequestQueue = EHRApplication.getInstance().getRequestQueue();
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, GET_PATIENT_DETAILS_URL, null, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response)
                {
                    System.out.println(Constants.GET_PATIENT_DETAILS_URL + "==" +response);
                    String strMessage = "";
                    try {
                        // message is read before the status check, so a response lacking it throws
                        // JSONException and skips both the field binding and the toast.
                        strMessage = response.getString("message");
                        // Only status "2", compared ignoring case, counts as success; any other
                        // status shows the server's message as a toast.
                        if(response.getString("status").equalsIgnoreCase("2"))
                        {
                            System.out.println("Good new=="+response);
                            JSONObject details = response.getJSONObject("result");
                            String name = details.getString("name");
                            String birthDate = details.getString("birthDate");
                            String ageGender = details.getString("ageGender");
                            tvName.setText(name);
                            tvDob.setText(birthDate);
                            tvDetails.setText(ageGender);
                            // The icon choice tests the displayed text for "Female"
                            // case-sensitively. Any ageGender containing "Female" picks the woman
                            // icon, while lower-case "female" or any other text falls to the male
                            // icon.
                            if (tvDetails.getText().toString().contains("Female"))
                            {
                                imgGender.setImageResource(R.mipmap.woman);
                            }
                            else
                            {
                                imgGender.setImageResource(R.mipmap.male_profile);
                            }
                        }
                        else
                        {
                            Constants.showToast(GetPatientDetails.this, strMessage);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        System.out.println("Error new=="+response);
                    }
                    // Placed after the try/catch so the dialog closes whether or not the JSON
                    // parsed.
                    Constants.hideProgressDialog();
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // A non-null networkResponse means the server answered with an error status; a
                    // 503 and any other status show the same server toast. A null one means no
                    // HTTP response arrived, as with a timeout or lost connectivity, and gets the
                    // connection toast.
                    if (error.networkResponse != null) {
                        if (error.networkResponse.statusCode == HttpURLConnection.HTTP_UNAVAILABLE) {
                            Constants.showToast(GetPatientDetails.this, "Server Something Went Wrong");
                        } else {
                            Constants.showToast(GetPatientDetails.this, "Server Something Went Wrong");
                        }
                        Constants.hideProgressDialog();
                    } else {
                        Constants.hideProgressDialog();
                        Constants.showToast(GetPatientDetails.this, "Please check your internet connection");
                    }
                }
            }) {
                @Override
                public Map getHeaders() throws AuthFailureError {
                    HashMap headers = new HashMap();
                    headers.put("Authorization", "YOUR_AUTHORIZATION_TOKEN");
                    return headers;
                }
            };

            mRequestQueue.add(jsonObjectRequest);
            // Each attempt gets a 5000 ms timeout, with Volley's default retry count and backoff
            // multiplier.
            jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(5000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        }
        else
        {
            Constants.showToast(GetPatientDetails.this, "Please check your internet connection");
        }
    }

    /**
     * Side-menu controls are searched inside the included side-menu layout, and the two toolbar
     * icons inside the toolbar view, so those ids resolve within their own containers.
     */
    private void initView()
    {
        tvName = (TextView) findViewById(R.id.tvName);
        tvDob = (TextView) findViewById(R.id.tvDob);
        tvDetails = (TextView) findViewById(R.id.tvDetails);
        tvUserName = (TextView) findViewById(R.id.tvUserName);
        llTakePicture = (LinearLayout) findViewById(R.id.llTakePicture);
        llChartHistory = (LinearLayout) findViewById(R.id.llChartHistory);
        llNewAppointment = (LinearLayout) findViewById(R.id.llNewAppointment);
        llChargePosting = (LinearLayout) findViewById(R.id.llChargePosting);
        imgGender = (ImageView) findViewById(R.id.imgGender);
        toolbar = findViewById(R.id.toolbar);
        imgSideMenu = (ImageView) toolbar.findViewById(R.id.imgSideMenu);
        imgRefresh = (ImageView) toolbar.findViewById(R.id.imgRefresh);
        imgMoveBack = (LinearLayout) findViewById(R.id.imgMoveBack);
        content = (LinearLayout) findViewById(R.id.content);
        imgTakePicture = (ImageView) findViewById(R.id.imgTakePicture);
        imgChartHistory = (ImageView) findViewById(R.id.imgChartHistory);
        imgNewAppointment = (ImageView) findViewById(R.id.imgNewAppointment);
        imgChargePosting = (ImageView) findViewById(R.id.imgChargePosting);
        llHospitalVisit = (LinearLayout) findViewById(R.id.llHospitalVisit);
        imgHospitalVisit = (ImageView) findViewById(R.id.imgHospitalVisit);
        llPrescription = (LinearLayout) findViewById(R.id.llPrescription);
        imgPrescription = (ImageView) findViewById(R.id.imgPrescription);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawerLayout);
        includedLayout = findViewById(R.id.sidemenu);
        drawer = (LinearLayout) includedLayout.findViewById(R.id.drawer);
        llSearchIcon = (LinearLayout) includedLayout.findViewById(R.id.llSearchIcon);
        llCalenderIcon = (LinearLayout) includedLayout.findViewById(R.id.llCalenderIcon);
        llSettingIcon = (LinearLayout) includedLayout.findViewById(R.id.llSettingIcon);
        llLogoutIcon = (LinearLayout) includedLayout.findViewById(R.id.llLogoutIcon);
        llKeypadIcon = (LinearLayout) includedLayout.findViewById(R.id.llKeypadIcon);
    }

    /**
     * Most patient actions pass the profile id and the current name, birth date and details text
     * as CharSequence extras. A tap before the fetch completes therefore forwards whatever the
     * views held at that moment.
     */
    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.llTakePicture:
            case R.id.imgTakePicture:
            {
                Intent intent = new Intent(GetPatientDetails.this,TakePictureActivity.class);
                intent.putExtra("PatientProfileId",strPatientProfileId);
                intent.putExtra("profileName",tvName.getText());
                intent.putExtra("profileDob",tvDob.getText());
                intent.putExtra("profileDetails",tvDetails.getText());
                startActivity(intent);
                break;
            }
            // The chart-history row and its icon run identical code in separate cases.
            case R.id.llChartHistory:
            {
                Intent intent = new Intent(GetPatientDetails.this,ChatHistoryActivity.class);
                intent.putExtra("PatientProfileId",strPatientProfileId);
                intent.putExtra("profileName",tvName.getText());
                intent.putExtra("profileDob",tvDob.getText());
                intent.putExtra("profileDetails",tvDetails.getText());
                startActivity(intent);
                break;
            }
            case R.id.imgChartHistory:
            {
                Intent intent = new Intent(GetPatientDetails.this,ChatHistoryActivity.class);
                intent.putExtra("PatientProfileId",strPatientProfileId);
                intent.putExtra("profileName",tvName.getText());
                intent.putExtra("profileDob",tvDob.getText());
                intent.putExtra("profileDetails",tvDetails.getText());
                startActivity(intent);
                break;
            }

            case R.id.llHospitalVisit:
            case R.id.imgHospitalVisit:
            {
                Intent intent = new Intent(GetPatientDetails.this,HospitalVisitActivity.class);
                intent.putExtra("PatientProfileId",strPatientProfileId);
                intent.putExtra("profileName",tvName.getText());
                intent.putExtra("profileDob",tvDob.getText());
                intent.putExtra("profileDetails",tvDetails.getText());
                startActivity(intent);
                break;
            }

            case R.id.llPrescription:
            case R.id.imgPrescription:
            {
                Intent intent = new Intent(GetPatientDetails.this,PrescriptionActivity.class);
                intent.putExtra("PatientProfileId",strPatientProfileId);
                intent.putExtra("profileName",tvName.getText());
                intent.putExtra("profileDob",tvDob.getText());
                intent.putExtra("profileDetails",tvDetails.getText());
                startActivity(intent);
                break;
            }

            case R.id.imgSideMenu:
            {

                // With menuState == 0 the content is put back at 0. Otherwise it is shifted right, and the
                // drawer opens in both cases.
                if (menuState == 0)
                {
                    content.setTranslationX(0);

                    menuState = 1;

                }
                else
                {
                    content.setTranslationX(158);

                    menuState = 0;
                }

                drawerLayout.openDrawer(Gravity.START);
                break;
            }

            // Drawer shortcuts put the content back at 0 and set menuState to 1, so the next side-menu
            // press shifts it to 158 again.
            case R.id.llSettingIcon:
            {
                content.setTranslationX(0);
                menuState = 1;
                drawerLayout.closeDrawer(Gravity.START);
                startActivity(new Intent(GetPatientDetails.this, SettingActivity.class));
                break;
            }
            case R.id.llSearchIcon:
            {
                content.setTranslationX(0);
                menuState = 1;
                drawerLayout.closeDrawer(Gravity.START);
                startActivity(new Intent(GetPatientDetails.this, DashboardActivity.class));
                break;
            }
            case R.id.llCalenderIcon:
            {
                content.setTranslationX(0);
                menuState = 1;
                drawerLayout.closeDrawer(Gravity.START);
                Constants.saveData(GetPatientDetails.this, "RoomDetails", "");
                Constants.saveData(GetPatientDetails.this, "ScheduleDate", "");
                startActivity(new Intent(GetPatientDetails.this, ScheduleActivity.class));
                break;
            }
            case R.id.llLogoutIcon:
            {
                // Confirming finishes this activity's affinity group and starts the login screen;
                // this path leaves the saved schedule date as it is.
                AlertDialog.Builder builder = new AlertDialog.Builder(GetPatientDetails.this,R.style.AlertDialogDanger);
                builder.setTitle("Alert");
                builder.setMessage("Are You Sure to Log Out?");
                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface di, int i)
                    {
                        finishAffinity();
                        Intent intent = new Intent(GetPatientDetails.this, LoginActivity.class);
                        startActivity(intent);
                    }
                });
                builder.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface di, int i) {
                        // Do nothing
                    }
                });
                builder.show();
                break;
            }

            case R.id.llNewAppointment:
            case R.id.imgNewAppointment:
            {
                // Forwards strPatientId in addition to the usual extras; it is null if the
                // launching Intent had no "PatientId".
                Intent intent = new Intent(GetPatientDetails.this,NewAppointmentActivity.class);
                intent.putExtra("PatientProfileId",strPatientProfileId);
                intent.putExtra("profileName",tvName.getText());
                intent.putExtra("profileDob",tvDob.getText());
                intent.putExtra("profileDetails",tvDetails.getText());
                intent.putExtra("PatientId",strPatientId);
                startActivity(intent);
                break;
            }
            case R.id.imgMoveBack:
            {
                // Calls the base back handling directly, so the tap acts like the system back
                // button, which by default finishes this screen.
                super.onBackPressed();
                break;
            }
            case R.id.llChargePosting:
            case R.id.imgChargePosting:
            {
                // The charge screen gets the current local time as RoundsDate in the
                // yyyy-MM-dd'T'HH:mm:ss pattern, formatted with the device's default locale. It
                // also gets "0" for the visit, rounds, hospital, code-count and department extras,
                // and an empty fromType.
                Calendar calendar = Calendar.getInstance();
                SimpleDateFormat mdformat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                String current_time = mdformat.format(calendar.getTime());
                Intent intent = new Intent(GetPatientDetails.this,AddChargesActivity.class);
                intent.putExtra("PatientProfileId",strPatientProfileId);
                intent.putExtra("RoundsDate",current_time);
                intent.putExtra("hospital_visit_id","0");
                intent.putExtra("hospital_rounds_id","0");
                intent.putExtra("hospital_id","0");
                intent.putExtra("codes_count","0");
                intent.putExtra("department_id","0");
                intent.putExtra("fromType","");
                startActivity(intent);
                break;
            }
        }
    }
}
