/*
 * Shows a list of on/off rows in one of three modes, chosen by the "Title" extra: "ScheduleView"
 * offers three fixed view choices, while "Providers" and "Location" load doctors or departments
 * from the server. In the two list modes, bindingDataValue builds SwitchItem rows and turns on
 * each row whose id is among the values of the matching extra map. From then on, checkedListMap
 * (id to name) records which rows are on. Row toggles arrive through mOnCheckedChangeListener and
 * master-switch taps through onClick, and both keep checkedListMap and the master switch's tag (0
 * or 1) in step. The confirm button joins the checked ids with commas and posts them through
 * serviceSave; in view mode it stores the choice on the device.
 */
package com.pelvovan.ehr;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.pelvovan.ehr.Adapter.SwitchRecyclerAdapter;
import com.pelvovan.ehr.Application.EHRApplication;
import com.pelvovan.ehr.Model.SwitchItem;
import com.pelvovan.ehr.Util.Constants;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ScheduleListDetailsActivity extends AppCompatActivity implements View.OnClickListener {
    TextView tvHeading;
    LinearLayout imgSideMenuBack,imgSideSuccess;
    String strTitle;
    /**
     * Only the values of these maps are read, through containsValue, so they must hold ids as
     * values. hashMap is read in both list modes.
     */
    HashMap<String, String> hashMap, hashMapDepartment;

    TextView textTitle;
    LinearLayout llAllListSelection;
    List<String> arrProvider;
    List<String> arrDepartment;
    HashMap<String, String> mapProviderValue;
    HashMap<String, String> mapDepartmentValue;

    /**
     * Both ids start empty and are filled from saved data in onCreate, then sent with every save
     * request.
     */
    String strStaffId = "", strUrl = "";
    int positionIndex = 0;
    String strCompanyId;

    private RecyclerView recyclerView = null;
    private LinearLayoutManager layoutMgr = null;
    /**
     * Stays null in list modes until a load succeeds, which is why onClick checks mAdapter before
     * touching it.
     */
    private List<SwitchItem> mDataList = null;
    private List<SwitchItem> checkedList = new ArrayList<>();
    /**
     * Keys are row ids and values are row titles. Its key set is what gets saved, and its size
     * compared with mDataList decides whether the master switch shows checked.
     */
    HashMap<String, String> checkedListMap = new HashMap<>();

    private SwitchRecyclerAdapter mAdapter = null;
    TextView switchOnOff;
    /**
     * In view mode this holds the title of the chosen row, which imgSideSuccess writes back to
     * "RoomDetails".
     */
    String strCheckedName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schedule_list_details);
        // initView must run before initListener, because the listeners are set on the views it
        // looks up.
        initView();
        initListener();
        Intent intent = getIntent();
        strTitle = intent.getStringExtra("Title");
        // These unchecked casts assume the caller put HashMap<String, String> extras. The list
        // modes dereference them in the response handler, so the matching extra must be present
        // there.
        hashMap = (HashMap<String, String>) intent.getSerializableExtra("hashMap");
        hashMapDepartment = (HashMap<String, String>) intent.getSerializableExtra("hashMapDepartment");
        strCompanyId = Constants.getSavedData(this, "EnterpriseId");
        strStaffId = Constants.getSavedData(this, "StaffId");
        // strTitle is used with equalsIgnoreCase throughout, so the "Title" extra must not be
        // null.
        tvHeading.setText(strTitle);

        String urlStr = "";
        if (strTitle.equalsIgnoreCase("ScheduleView")) {
            llAllListSelection.setVisibility(View.GONE);

            mDataList = new ArrayList<>();
            // A row starts on only if the stored "RoomDetails" equals its title, ignoring case.
            // The three titles differ, so at most one row starts on, and none does if nothing
            // matching was stored. The ids "1", "2" and "3" are not used by the view-mode logic.
            mDataList.add(new SwitchItem("Rooms", Constants.getSavedData(this, "RoomDetails").toString().equalsIgnoreCase("Rooms"), "1"));
            mDataList.add(new SwitchItem("Rooms+List", Constants.getSavedData(this, "RoomDetails").toString().equalsIgnoreCase("Rooms+List"), "2"));
            mDataList.add(new SwitchItem("List", Constants.getSavedData(this, "RoomDetails").toString().equalsIgnoreCase("List"), "3"));
            // Starting from the stored value means confirming without any change writes the same
            // value back.
            strCheckedName = Constants.getSavedData(this, "RoomDetails");

            layoutMgr = new LinearLayoutManager(getApplicationContext());
            recyclerView.setLayoutManager(layoutMgr);

            mAdapter = new SwitchRecyclerAdapter(this, mDataList);

            recyclerView.setAdapter(mAdapter);
            mAdapter.setOnCheckedChangeListener(mOnCheckedChangeListener);

        } else {
            // Both list modes send the enterprise id as both EnterpriseId and CompanyId.
            if (strTitle.equalsIgnoreCase("Providers")) {
                urlStr = Constants.DEMO_BASE_URL + "LookUp/GetDoctors?EnterpriseId=" + strCompanyId
                        + "&CompanyId=" + strCompanyId + "&IncludeAll=false&IncludeResourcesOracle=true&behrProvideronly=true";
                textTitle.setText("All Providers");

            } else if (strTitle.equalsIgnoreCase("Location")) {
                urlStr = Constants.DEMO_BASE_URL + "LookUp/GetDepartments?EnterpriseId=" + strCompanyId
                        + "&CompanyId=" + strCompanyId + "&IncludeAll=false";
                textTitle.setText("All Departments");

            }
            // The select-all row is shown only in the two list modes and stays hidden in view
            // mode.
            llAllListSelection.setVisibility(View.VISIBLE);
            bindingDataValue(urlStr);
        }
    }

    @Override
    public void onBackPressed() {
        // After the default back handling, ScheduleListActivity is started explicitly, the same
        // way the back button in onClick does it.
        super.onBackPressed();
        finish();
        startActivity(new Intent(ScheduleListDetailsActivity.this, ScheduleListActivity.class));
    }

    /**
     * Resets the row list and lookup collections before the request, so rows from an earlier call
     * are not mixed in. Without a network, only a toast is shown and mAdapter stays null, so the
     * master switch and Location save both do nothing.
     */
    private void bindingDataValue(String urlStr) {
        mDataList = new ArrayList<>();
        arrProvider = new ArrayList<>();
        mapProviderValue = new HashMap<>();

        arrDepartment = new ArrayList<>();
        mapDepartmentValue = new HashMap<>();

        if (Constants.isNetworkAvailable(ScheduleListDetailsActivity.this)) {
            Constants.showProgressDialog(ScheduleListDetailsActivity.this);
            JSONObject jsonObjUpdateEHR = new JSONObject();
            System.out.println("params=" + Constants.HKID + "==" + jsonObjUpdateEHR);

            RequestQueue requestQueue = EHRApplication.getInstance().getRequestQueue();
            JsonObjectRequest jsonObjectReq = new JsonObjectRequest(Request.Method.GET, urlStr, null,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            System.out.println(Constants.URL_LOGIN + "==" + response);
                            try {
                                // Both "message" and "status" must be present. If either is
                                // missing, a JSONException skips the rest and only the progress
                                // dialog is hidden.
                                String msg = response.getString("message");
                                String status = response.getString("status");
                                // Only status "2" is treated as success. Any other status shows
                                // the server's message and builds no rows.
                                if (status.equalsIgnoreCase("2")) {
                                    JSONArray jArr = response.getJSONArray("result");
                                    int hashSize = hashMap.size();
                                    int arrSize = jArr.length();
                                    // For example, an entry with doctorid "12" and listname "Dr A"
                                    // becomes an on row if "12" is among the values of hashMap,
                                    // and checkedListMap then gains "12" mapped to "Dr A".
                                    for (int i = 0; i < jArr.length(); i++) {
                                        JSONObject jsonObject = jArr.getJSONObject(i);

                                        if (strTitle.equalsIgnoreCase("Providers")) {
                                            String doctorId = jsonObject.getString("doctorid");
                                            String listname = jsonObject.getString("listname");
                                            // This name-to-id map keeps one id per name if names
                                            // repeat, while arrProvider keeps every name.
                                            mapProviderValue.put(listname, doctorId);
                                            arrProvider.add(listname);
                                            if (hashMap.containsValue(doctorId)) {
                                                mDataList.add(new SwitchItem(listname, true, doctorId));
                                                checkedListMap.put(doctorId, listname);
                                            } else {
                                                mDataList.add(new SwitchItem(listname, false, doctorId));
                                            }

                                        } else if (strTitle.equalsIgnoreCase("Location")) {
                                            String departmentid = jsonObject.getString("departmentid");
                                            String listname = jsonObject.getString("listname");
                                            mapDepartmentValue.put(listname, departmentid);
                                            arrDepartment.add(listname);
                                            // Works the same as the provider branch, but keys on
                                            // departmentid and checks hashMapDepartment.
                                            if (hashMapDepartment.containsValue(departmentid)) {
                                                mDataList.add(new SwitchItem(listname, true, departmentid));
                                                checkedListMap.put(departmentid, listname);
                                            } else {
                                                mDataList.add(new SwitchItem(listname, false, departmentid));
                                            }
                                        }
                                    }

                                    // The adapter is built only after the loop, so it is given the
                                    // full list.
                                    layoutMgr = new LinearLayoutManager(getApplicationContext());
                                    recyclerView.setLayoutManager(layoutMgr);

                                    mAdapter = new SwitchRecyclerAdapter(ScheduleListDetailsActivity.this, mDataList);

                                    recyclerView.setAdapter(mAdapter);

                                    mAdapter.setOnCheckedChangeListener(mOnCheckedChangeListener);

                                    // The master switch shows checked only when every row is on.
                                    // For example, 3 rows with 2 preselected gives 2 != 3, so the
                                    // tag is 0. An empty result gives 0 == 0, so the tag is 1.
                                    if (checkedListMap.size() == mDataList.size()) {
                                        switchOnOff.setBackgroundResource(R.mipmap.checked);
                                        // onClick compares the tag's string form with "0" or "1",
                                        // so only the integers 0 and 1 are stored here.
                                        switchOnOff.setTag(1);
                                    } else {
                                        switchOnOff.setBackgroundResource(R.mipmap.unchecked);
                                        switchOnOff.setTag(0);
                                    }

                                } else {
                                    Constants.showToast(ScheduleListDetailsActivity.this, msg);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                System.out.println("Error new==" + response);
                            }
                            // Runs after both a parsed response and a JSON failure, so the dialog
                            // is hidden either way.
                            Constants.hideProgressDialog();
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // A null networkResponse means no HTTP reply arrived, which is reported as a
                    // connectivity problem. Any HTTP status shows the generic server message.
                    if (error.networkResponse != null) {
                        if (error.networkResponse.statusCode == HttpURLConnection.HTTP_UNAVAILABLE) {
                            Constants.showToast(ScheduleListDetailsActivity.this, "Server Something Went Wrong");
                        } else {
                            Constants.showToast(ScheduleListDetailsActivity.this, "Server Something Went Wrong");
                        }
                        Constants.hideProgressDialog();
                    } else {
                        Constants.hideProgressDialog();
                        Constants.showToast(ScheduleListDetailsActivity.this, "Please check your internet connection");
                    }
                }
            }
            ) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    HashMap<String, String> headers = new HashMap<String, String>();
                    headers.put("Authorization", "YOUR_AUTHORIZATION_KEY");
                    return headers;
                }
            };
            requestQueue.add(jsonObjectReq);
            // Sets a 5000 ms timeout, with Volley's default retry count and backoff multiplier.
            jsonObjectReq.setRetryPolicy(new DefaultRetryPolicy(5000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        } else {
            Constants.showToast(ScheduleListDetailsActivity.this, "Please check your internet connection");
        }
    }

    private void initListener() {
        imgSideMenuBack.setOnClickListener(this);
        imgSideSuccess.setOnClickListener(this);
        switchOnOff.setOnClickListener(this);
    }

    private void initView() {
        tvHeading = (TextView) findViewById(R.id.tvHeading);
        imgSideMenuBack = (LinearLayout) findViewById(R.id.imgSideMenuBack);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerSwitch);
        imgSideSuccess = (LinearLayout) findViewById(R.id.imgSideSuccess);

        textTitle = (TextView) findViewById(R.id.textTitle);

        switchOnOff = (TextView) findViewById(R.id.switchOnOff);
        llAllListSelection = (LinearLayout) findViewById(R.id.llAllListSelection);
    }

    @Override
    public void onClick(View v) {
        // There are three actions: go back to the schedule list, save the current choice, or flip
        // the master switch.
        switch (v.getId()) {
            case R.id.imgSideMenuBack:
                finish();
                startActivity(new Intent(ScheduleListDetailsActivity.this, ScheduleListActivity.class));
                break;

            case R.id.imgSideSuccess:
                String idStr = "";

                if (strTitle.equalsIgnoreCase("Providers")) {
                    // Joins the checked ids with commas and trims the final comma. For example,
                    // keys "12" and "30" give "12,30", in whatever order the HashMap iterates. An
                    // empty map gives "", which is posted as it is.
                    Set set = checkedListMap.entrySet();
                    Iterator iterator = set.iterator();
                    while (iterator.hasNext()) {
                        Map.Entry mentry = (Map.Entry) iterator.next();
                        idStr += mentry.getKey() + ",";
                    }
                    if (idStr.endsWith(",")) {
                        idStr = idStr.substring(0, idStr.length() - 1);
                    }
                    // Providers are always saved as an explicit id list, even when every row is
                    // on.
                    serviceSave("ScheduleDoctorId", idStr);

                } else if (strTitle.equalsIgnoreCase("Location")) {
                    Set set = checkedListMap.entrySet();
                    Iterator iterator = set.iterator();
                    while (iterator.hasNext()) {
                        Map.Entry mentry = (Map.Entry) iterator.next();
                        idStr += mentry.getKey() + ",";
                    }
                    if (idStr.endsWith(",")) {
                        idStr = idStr.substring(0, idStr.length() - 1);
                    }

                    // "0" stands for all departments selected. Until the list has loaded there is
                    // no choice to save.
                    if (mAdapter == null) {
                        break;
                    }
                    // The tag is set during the load, so past the guard above it holds "0" or "1".
                    // A checked master switch saves "0" instead of the id list.
                    if (switchOnOff.getTag().toString().equalsIgnoreCase("1")) {
                        serviceSave("ScheduleDepartmentId", "0");
                    } else {
                        serviceSave("ScheduleDepartmentId", idStr);
                    }

                } else {
                    // The view choice is saved only on the device, not sent to the server.
                    // strCheckedName keeps the stored view until a row is turned on during this
                    // visit.
                    Constants.saveData(this,"RoomDetails",strCheckedName);
                    // This toast follows only the local save, because view mode makes no request.
                    Constants.showToast(ScheduleListDetailsActivity.this, "Updated Successfully");
                }
                break;

            case R.id.switchOnOff:
                // Turning the master switch on switches every row on and adds its id. Turning it
                // off switches every row off and removes its id. The map stays keyed by id, so
                // repeating either action adds no duplicates. Until the list has loaded there are
                // no rows to switch.
                if (mAdapter == null) {
                    break;
                }
                // Tag "0" means the switch is off, so this tap turns every row on. Otherwise every
                // row is turned off.
                if (switchOnOff.getTag().toString().equalsIgnoreCase("0")) {
                    switchOnOff.setBackgroundResource(R.mipmap.checked);
                    switchOnOff.setTag(1);
                    for (int i = 0; i < mDataList.size(); i++) {
                        mDataList.get(i).setIsSwitch(true);
                        checkedListMap.put(mDataList.get(i).getId(), mDataList.get(i).getTitle());
                        positionIndex = -1;
                    }
                    // Refreshes every row so each switch shows its new state from mDataList.
                    mAdapter.notifyDataSetChanged();

                    positionIndex = 1;
                } else {
                    switchOnOff.setBackgroundResource(R.mipmap.unchecked);
                    switchOnOff.setTag(0);
                    for (int i = 0; i < mDataList.size(); i++) {
                        mDataList.get(i).setIsSwitch(false);
                        checkedListMap.remove(mDataList.get(i).getId());
                    }
                    mAdapter.notifyDataSetChanged();
                    positionIndex = 0;
                }
                break;
        }
    }

    /**
     * Posts one setting for the current staff member: enterpriseId and companyId both carry the
     * enterprise id, plus staffId, keyname and keyvalue. The progress dialog covers the request,
     * and the server's message is shown whatever the status.
     */
    private void serviceSave(String strKeyName, String strKeyValue) {
        if (Constants.isNetworkAvailable(ScheduleListDetailsActivity.this)) {
            Constants.showProgressDialog(ScheduleListDetailsActivity.this);
            JSONObject jsonObjUpdateEHR = new JSONObject();
            try {
                jsonObjUpdateEHR.put("enterpriseId", strCompanyId);
                jsonObjUpdateEHR.put("companyId", strCompanyId);
                jsonObjUpdateEHR.put("staffId", strStaffId);
                jsonObjUpdateEHR.put("keyname", strKeyName);
                jsonObjUpdateEHR.put("keyvalue", strKeyValue);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Every setting goes to the same endpoint. keyname, such as "ScheduleDoctorId" or
            // "ScheduleDepartmentId", tells the settings apart.
            String URLFinal = Constants.DEMO_BASE_URL + Constants.COMMON;

            RequestQueue requestQueue = EHRApplication.getInstance().getRequestQueue();
            JsonObjectRequest jsonObjectReq = new JsonObjectRequest(Request.Method.POST, URLFinal, jsonObjUpdateEHR,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            System.out.println(Constants.HKID + "==" + response);
                            // The dialog is hidden before parsing, so a JSON failure cannot leave
                            // it showing.
                            Constants.hideProgressDialog();
                            try {
                                String msg = response.getString("message");
                                String status = response.getString("status");

                                if (status.equalsIgnoreCase("2")) {
                                    Constants.showToast(ScheduleListDetailsActivity.this, msg);
                                } else {
                                    Constants.showToast(ScheduleListDetailsActivity.this, msg);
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
                    // Same error handling as the load: an HTTP reply shows the server message, and
                    // no reply is treated as a lost connection.
                    if (error.networkResponse != null) {
                        if (error.networkResponse.statusCode == HttpURLConnection.HTTP_UNAVAILABLE) {
                            Constants.showToast(ScheduleListDetailsActivity.this, "Server Something Went Wrong");
                        } else {
                            Constants.showToast(ScheduleListDetailsActivity.this, "Server Something Went Wrong");
                        }
                        Constants.hideProgressDialog();
                    } else {
                        Constants.hideProgressDialog();
                        Constants.showToast(ScheduleListDetailsActivity.this, "Please check your internet connection");
                    }
                }
            }
            ) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    HashMap<String, String> headers = new HashMap<String, String>();
                    headers.put("Authorization", "YOUR_AUTHORIZATION_KEY");
                    return headers;
                }
            };
            requestQueue.add(jsonObjectReq);
            jsonObjectReq.setRetryPolicy(new DefaultRetryPolicy(5000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        } else {
            Constants.showToast(ScheduleListDetailsActivity.this, "Please check your internet connection");
        }
    }

    /**
     * The adapter calls this with the row position and its new state. It keeps either the single
     * view choice or checkedListMap and the master switch in step with the rows.
     */
    private SwitchRecyclerAdapter.OnCheckedChangeListener mOnCheckedChangeListener = new SwitchRecyclerAdapter.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(int position, boolean isChecked) {
            Log.e("", ">>> position : " + position + ", isChecked : " + isChecked);
            if (strTitle.equalsIgnoreCase("ScheduleView")) {
                // only one schedule view can be selected at a time
                if (isChecked) {
                    // For example, turning on position 2 switches rows 0 and 1 off and sets
                    // strCheckedName to "List". Turning a row off is not handled here, so
                    // strCheckedName keeps its title.
                    for (int i = 0; i < mDataList.size(); i++) {
                        if (i == position) {
                            mDataList.get(i).setIsSwitch(true);
                            strCheckedName = mDataList.get(i).getTitle();
                        } else {
                            mDataList.get(i).setIsSwitch(false);
                        }
                    }
                    mAdapter.notifyDataSetChanged();
                }
            } else {
                if (isChecked) {
                    // Keyed by id, so turning on a row that is already recorded does not add it
                    // again.
                    checkedListMap.put(mDataList.get(position).getId(), mDataList.get(position).getTitle());
                } else {
                    // Removes the entry whose key matches the row's id, ignoring case. Going
                    // through the iterator allows removal while iterating.
                    Iterator iterator = checkedListMap.entrySet().iterator();
                    while (iterator.hasNext()) {
                        HashMap.Entry mapElement = (HashMap.Entry) iterator.next();
                        if (mDataList.get(position).getId().equalsIgnoreCase((String) mapElement.getKey())) {
                            iterator.remove();
                        }
                        // Once any row is off, the map is smaller than the list, so the master
                        // switch is shown unchecked.
                        if (checkedListMap.size() != mDataList.size()) {
                            switchOnOff.setBackgroundResource(R.mipmap.unchecked);
                            switchOnOff.setTag(0);
                        }
                    }
                }
                // Turning on the last row that was off makes the sizes match, for example 3 == 3
                // rows, so the master switch flips to checked without being tapped.
                if (checkedListMap.size() == mDataList.size()) {
                    switchOnOff.setBackgroundResource(R.mipmap.checked);
                    switchOnOff.setTag(1);
                }
            }
        }
    };
}
