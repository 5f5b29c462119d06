/*
 * Fills the schedule filter header with the saved room and date, plus provider and department
 * names fetched from the server. onCreate sends two requests through bindingData for the staff
 * member's saved default doctor and department IDs. An empty result or a non-"2" status makes
 * bindingData call itself with the full lookup URL and type "ID", and a full lookup never triggers
 * another fallback. Each response adds to name-to-id maps and name lists kept in fields. onClick
 * hands both maps to the details screen, and the calendar icon edits the saved schedule date.
 */
package com.pelvovan.ehr;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.DatePicker;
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
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ScheduleListActivity extends AppCompatActivity implements View.OnClickListener {

    ImageView imgCalendar;

    LinearLayout imgSideMenuBack;

    TextView tvLocationdepartment;

    TextView tvProviderDoctor;

    TextView tvDateCalendar;

    TextView tvScheduleViewRoom;

    ImageView imgLocation;

    ImageView imgProvider;

    ImageView imgScheduleView;

    /**
     * Start values for the date picker, taken from the shown date each time the calendar icon is
     * tapped.
     */
    private int mYear, mMonth, mDay;

    /**
     * The saved EnterpriseId is sent as both the EnterpriseId and CompanyId query parameters in
     * every URL built here.
     */
    String strCompanyId, strStaffId;
    /**
     * Department IDs found so far, each followed by a comma, so IDs 4 and 6 give "4,6,".
     */
    String strDepartment = "";
    List<String> arrProvider;
    List<String> arrDepartment;
    /**
     * Map display name to ID, so two entries with the same name keep only the later ID, while the
     * name lists keep both names.
     */
    HashMap<String, String> mapProviderValue,mapDepartmentValue;

    /**
     * Provider IDs built the same comma-terminated way as strDepartment.
     */
    String strDoctorIdValue="";

    /**
     * Reads the date text shown in tvDateCalendar when the picker opens, using the device's
     * default locale.
     */
    SimpleDateFormat df = new SimpleDateFormat("MM/dd/yyyy");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schedule_list);
        initView();
        initListener();

        // Both IDs come from saved preferences and are put into the query strings as they are,
        // with no encoding.
        strCompanyId= Constants.getSavedData(ScheduleListActivity.this,"EnterpriseId");
        strStaffId= Constants.getSavedData(ScheduleListActivity.this,"StaffId");

        tvScheduleViewRoom.setText(Constants.getSavedData(ScheduleListActivity.this,"RoomDetails"));
        tvDateCalendar.setText(Constants.getSavedData(ScheduleListActivity.this,"ScheduleDate"));

        // Type "D" URLs ask for the staff member's saved defaults, and their result rows carry
        // "id" and "name" keys.
        String getDoctorIdAPI=Constants.DEMO_BASE_URL+"Schedule/GetScheduleDefaultDoctorId?EnterpriseId="+strCompanyId
                +"&CompanyId="+strCompanyId+"&StaffId="+strStaffId+"&Keyname=ScheduleDoctorId";

        String getDepartmentIdAPI=Constants.DEMO_BASE_URL+"Schedule/GetScheduleDefaultDeparmentId?EnterpriseId="+strCompanyId
                +"&CompanyId="+strCompanyId+"&StaffId="+strStaffId+"&Keyname=ScheduleDepartmentId";

        // One dialog covers both requests. Only the Location branch, an error response, an empty or
        // failed full lookup or no network dismisses it, so the provider branch alone leaves it
        // showing.
        Constants.showProgressDialog(this);
        // Both requests are queued at once and their responses can arrive in either order, so each
        // callback updates only its own label.
        bindingData("Providers",getDoctorIdAPI,"D");
        bindingData("Location",getDepartmentIdAPI,"D");
        // The callbacks fill these collections. Volley delivers responses on the main thread after
        // onCreate returns, so they exist by the time a callback runs.
        arrProvider=new ArrayList<String>();
        mapProviderValue= new HashMap<>();

        arrDepartment=new ArrayList<String>();
        mapDepartmentValue= new HashMap<>();
    }

    /**
     * strResponse ("Providers" or "Location") chooses which label and collections a reply fills.
     * strType chooses the row keys and the fallback: "D" falls back to a full lookup, and "ID"
     * ends the load.
     */
    private void bindingData(final String strResponse, String strURL, final String strType) {

        if (Constants.isNetworkAvailable(this)) {

            // Only printed in the log. The request below is a GET with a null body.
            JSONObject jsonObject = new JSONObject();
            System.out.println("params=" + Constants.HKID + "==" + jsonObject);
            RequestQueue requestQueue = EHRApplication.getInstance().getRequestQueue();
            final JsonObjectRequest req = new JsonObjectRequest(Request.Method.GET, strURL,null, new Response.Listener<JSONObject>() {

                @Override
                public void onResponse(JSONObject response) {

                    System.out.println(Constants.URL_LOGIN + "==" + response);

                    try {
                        // The value is discarded, but a missing "message" key throws
                        // JSONException, so the rest of the reply is skipped and only logged.
                        response.getString("message");
                        // Only status "2" counts as success, and the comparison ignores case.
                        if (response.getString("status").equalsIgnoreCase("2")) {

                            JSONArray jsonArray = response.getJSONArray("result");

                            if (jsonArray.length() > 0) {

                                // Each row adds to the list before the label is set, so the label
                                // is rewritten once for every row.
                                for (int i = 0; i < jsonArray.length(); i++) {

                                    JSONObject jsonObject = jsonArray.getJSONObject(i);

                                    if (strResponse.equalsIgnoreCase("Providers")) {

                                        // Default rows use "id"/"name". Full lookup rows use
                                        // "doctorid"/"listname".
                                        if (strType.equalsIgnoreCase("D")) {
                                            String strProviderID=jsonObject.getString("id");
                                            String strProviderName=jsonObject.getString("name");

                                            mapProviderValue.put(strProviderName,strProviderID);
                                            strDoctorIdValue=strDoctorIdValue+strProviderID+",";
                                            arrProvider.add(strProviderName);

                                            String strProviderName1;
                                            // One provider shows its own name. Two or more show
                                            // "Multiple Providers" here but "All Providers" in the
                                            // full-lookup branch.
                                            if(arrProvider.size()>1)
                                                strProviderName1="Multiple Providers";
                                            else
                                                strProviderName1=arrProvider.get(0).toString();

                                            tvProviderDoctor.setText(strProviderName1);
                                        } else {
                                            // Full lookup rows append to the same map, list and ID
                                            // string as default rows.
                                            String strProviderID=jsonObject.getString("doctorid");
                                            String strProviderName=jsonObject.getString("listname");
                                            mapProviderValue.put(strProviderName,strProviderID);
                                            strDoctorIdValue=strDoctorIdValue+strProviderID+",";
                                            arrProvider.add(strProviderName);

                                            String strProviderName1;
                                            if(arrProvider.size()>1)
                                                strProviderName1="All Providers";
                                            else
                                                strProviderName1=arrProvider.get(0).toString();

                                            tvProviderDoctor.setText(strProviderName1);
                                        }


                                    } else if (strResponse.equalsIgnoreCase("Location")) {

                                        // Department rows follow the provider pattern, using
                                        // "departmentid"/"listname" in the full lookup.
                                        if (strType.equalsIgnoreCase("D")) {
                                            String strLocationId=jsonObject.getString("id");
                                            String strLocationName=jsonObject.getString("name");

                                            mapDepartmentValue.put(strLocationName,strLocationId);
                                            arrDepartment.add(strLocationName);

                                            strDepartment=strDepartment+strLocationId+",";

                                            String strLocationName1;
                                            // Size counts duplicate names too, so two rows with
                                            // the same name still show "Multiple Departments".
                                            if(arrDepartment.size()>1)
                                                strLocationName1="Multiple Departments";
                                            else
                                                strLocationName1=arrDepartment.get(0).toString();

                                            tvLocationdepartment.setText(strLocationName1);
                                            // Hidden once for each department row, so the dialog
                                            // closes after the first row whatever the provider
                                            // request is doing.
                                            Constants.hideProgressDialog();
                                        } else {

                                            String strLocationId=jsonObject.getString("departmentid");
                                            String strLocationName=jsonObject.getString("listname");

                                            mapDepartmentValue.put(strLocationName,strLocationId);
                                            arrDepartment.add(strLocationName);

                                            strDepartment=strDepartment+strLocationId+",";


                                            String strLocationName1;
                                            if(arrDepartment.size()>1)
                                                strLocationName1="All Departments";
                                            else
                                                strLocationName1=arrDepartment.get(0).toString();

                                            tvLocationdepartment.setText(strLocationName1);
                                            Constants.hideProgressDialog();
                                        }
                                    }
                                }
                            } else {
                                // No saved defaults: fall back to the full lookup lists. An empty
                                // full list ends the load.
                                if (strType.equalsIgnoreCase("ID")) {
                                    // A full lookup that is also empty stops here, so the
                                    // recursion is at most one level deep for each branch.
                                    Constants.hideProgressDialog();
                                } else if (strResponse.equalsIgnoreCase("Providers")) {
                                    String getDoctorListAPI = Constants.DEMO_BASE_URL + "LookUp/GetDoctors?EnterpriseId="+strCompanyId+"&CompanyId="+
                                            strCompanyId+"&IncludeAll=false&IncludeResourcesOracle=true&behrProvideronly=true";

                                    // The label is set before the lookup is sent, so it reads "All
                                    // Providers" even if that request later fails.
                                    tvProviderDoctor.setText("All Providers");
                                    // The same dialog stays up during this second request.
                                    bindingData("Providers", getDoctorListAPI,"ID");

                                }else if (strResponse.equalsIgnoreCase("Location")) {

                                    String getDepartmentListAPI = Constants.DEMO_BASE_URL + "LookUp/GetDepartments?EnterpriseId="+strCompanyId+"&CompanyId="+
                                            strCompanyId+"&IncludeAll=false";

                                    tvLocationdepartment.setText("All Departments");

                                    bindingData("Location", getDepartmentListAPI,"ID");

                                }
                            }

                        } else {
                            // A status other than "2" falls back to the same lookup, but keeps
                            // whatever header text is already shown. A failed full lookup ends
                            // the load.
                            if (strType.equalsIgnoreCase("ID")) {
                                Constants.hideProgressDialog();
                            } else if (strResponse.equalsIgnoreCase("Providers")) {
                                String getDoctorListAPI = Constants.DEMO_BASE_URL + "LookUp/GetDoctors?EnterpriseId="+strCompanyId+"&CompanyId="+
                                        strCompanyId+"&IncludeAll=false&IncludeResourcesOracle=true&behrProvideronly=true";

                                // Unlike the empty-result branch, no label text is set before the
                                // lookup is sent.
                                bindingData("Providers", getDoctorListAPI,"ID");

                            }else if (strResponse.equalsIgnoreCase("Location")) {

                                String getDepartmentListAPI = Constants.DEMO_BASE_URL + "LookUp/GetDepartments?EnterpriseId="+strCompanyId+"&CompanyId="+
                                        strCompanyId+"&IncludeAll=false";

                                bindingData("Location", getDepartmentListAPI,"ID");

                            }
                        }

                    } catch (JSONException e) {
                        // Parse failures are only logged, and the labels keep any text already set
                        // by earlier rows.
                        e.printStackTrace();
                        System.out.println("Error new==" + response);
                    }
                }
            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {

                    // A null networkResponse means no HTTP reply came back at all, such as a
                    // timeout or no connection.
                    if (error.networkResponse != null) {
                        // A 503 and any other HTTP error show the same message.
                        if (error.networkResponse.statusCode == HttpURLConnection.HTTP_UNAVAILABLE) {
                            Constants.showToast(ScheduleListActivity.this, "Server Something Went Wrong");
                        } else {
                            Constants.showToast(ScheduleListActivity.this, "Server Something Went Wrong");
                        }
                        Constants.hideProgressDialog();
                    } else {

                        Constants.hideProgressDialog();
                        Constants.showToast(ScheduleListActivity.this, "Please check your internet connection");

                    }

                }
            }) {

                /**
                 * Passing some request headers
                 * */
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    // A new header map is built for each call, and the same Authorization header
                    // is sent with every request made here.
                    HashMap<String, String> headers = new HashMap<String, String>();

                    headers.put("Authorization", "YOUR_API_KEY");
                    return headers;
                }

            };
            requestQueue.add(req);
            // 5000 ms socket timeout with Volley's default retry count and backoff multiplier.
            req.setRetryPolicy(new DefaultRetryPolicy(5000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        } else {
            // Without a network no request is sent, and no fallback lookup is tried.
            Constants.hideProgressDialog();
            Constants.showToast(ScheduleListActivity.this, "Please check your internet connection");
        }
    }

    /**
     * All five views share this activity's onClick, which tells them apart by view ID.
     */
    private void initListener() {

        imgLocation.setOnClickListener(this);
        imgProvider.setOnClickListener(this);
        imgScheduleView.setOnClickListener(this);
        imgSideMenuBack.setOnClickListener(this);
        imgCalendar.setOnClickListener(this);
    }

    /**
     * Must run before initListener and before the saved values are written into the TextViews in
     * onCreate.
     */
    private void initView() {
        imgLocation= (ImageView) findViewById(R.id.imgLocation);
        imgProvider= (ImageView) findViewById(R.id.imgProvider);
        imgScheduleView= (ImageView) findViewById(R.id.imgScheduleView);
        imgSideMenuBack= (LinearLayout) findViewById(R.id.imgSideMenuBack);
        imgCalendar= (ImageView) findViewById(R.id.imgCalendar);
        tvDateCalendar= (TextView) findViewById(R.id.tvDateCalendar);
        tvLocationdepartment= (TextView) findViewById(R.id.tvLocationdepartment);
        tvProviderDoctor= (TextView) findViewById(R.id.tvProviderDoctor);
        tvScheduleViewRoom= (TextView) findViewById(R.id.tvScheduleViewRoom);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id == R.id.imgLocation || id == R.id.imgProvider || id == R.id.imgScheduleView){
            String strTitle="";
            // This screen closes before the details screen opens, so returning from details does
            // not land back here.
            finish();
            Intent intent=new Intent(ScheduleListActivity.this,ScheduleListDetailsActivity.class);
            if(id == R.id.imgProvider){
                strTitle="Providers";
            }else if(id == R.id.imgScheduleView){
                strTitle="ScheduleView";
            }else if(id == R.id.imgLocation){
                strTitle="Location";
            }
            intent.putExtra("Title",strTitle);
            // HashMap is Serializable, so both maps go in as extras with whatever entries have
            // arrived so far, possibly none.
            intent.putExtra("hashMap", mapProviderValue);
            intent.putExtra("hashMapDepartment", mapDepartmentValue);
            startActivity(intent);
        }else if(id == R.id.imgSideMenuBack) {
            // The back control finishes this screen and opens ScheduleActivity in its place.
            finish();
            Intent intent = new Intent(ScheduleListActivity.this, ScheduleActivity.class);
            startActivity(intent);
        }else if(id == R.id.imgCalendar){
            Calendar c = Calendar.getInstance();
            try {
                // If the text does not parse as MM/dd/yyyy, the exception is only logged and c
                // keeps today's date.
                c.setTime(df.parse(tvDateCalendar.getText().toString()));
            } catch (ParseException e) {
                e.printStackTrace();
            }

            mYear = c.get(Calendar.YEAR);
            // Calendar.MONTH is zero-based, so a shown month of 03 becomes 2, which is what
            // DatePickerDialog expects.
            mMonth = c.get(Calendar.MONTH);
            mDay = c.get(Calendar.DAY_OF_MONTH);


            DatePickerDialog datePickerDialog=new DatePickerDialog(this, R.style.DialogTheme,new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                    // The hour and minute stay at the current time. Only the formatted date part
                    // is used.
                    Calendar calender = Calendar.getInstance();
                    calender.set(Calendar.YEAR, year);
                    calender.set(Calendar.MONTH, monthOfYear);
                    calender.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                    // Formats with Locale.US, while df parses with the default locale.
                    SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
                    tvDateCalendar.setText(dateFormat.format(calender.getTime()));

                    // Saved under the same key that onCreate reads, so the new date is shown the
                    // next time this screen opens. Nothing is reloaded now.
                    Constants.saveData(ScheduleListActivity.this,"ScheduleDate", tvDateCalendar.getText().toString());

                }
            }, mYear, mMonth, mDay);

            datePickerDialog.show();

        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed already finishes the activity. ScheduleActivity is then started
        // explicitly, matching the side-menu back control.
        super.onBackPressed();
        finish();
        Intent intent=new Intent(ScheduleListActivity.this,ScheduleActivity.class);
        startActivity(intent);
    }
}
