/*
 * Lets staff search for a pharmacy or type one in, and save it as a patient's pharmacy. On create
 * it reads the title, patient, city, state and a list of pharmacy names from the intent. It then
 * loads departments and, only after they arrive, pharmacy types into spinners. A search tap sends
 * the city, state and check box filters and lists the results; tapping a row copies it into the
 * form and records its pharmacy id, which later typing in the form clears. Save posts the form
 * with that id, and both request paths use the shared Volley queue from EHRApplication.
 */
package com.pelvovan.ehr;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The nested adapter writes this activity's form fields and strPharmacy_Id directly, because both
 * nested classes are inner classes and share its state.
 */
public class NewPharmacyActivity extends AppCompatActivity {

    /**
     * strCompanyId comes from the saved EnterpriseId value and is sent as both EnterpriseId and
     * CompanyId in every request built here.
     */
    String Title, strCompanyId, strStaffId, strCity, strState, PatientProfileId;
    CheckBox cbRetail, cbMail, cbSpeciality, cbLong, cbhours, cbFax;
    /**
     * Department names in the order the server returned them, used as the spinner's items.
     */
    List<String> arrDepartment;
    /**
     * Maps a department name to its departmentid; a repeated name keeps the last id while the list
     * shows both entries.
     */
    HashMap<String, String> mapDepartmentValue;
    /**
     * ddlPharmacy comes from the intent; arrPharmacyType holds "All" followed by the server's
     * lookup items.
     */
    List<String> ddlPharmacy, arrPharmacyType;
    /**
     * Maps a pharmacy type's lookup_item to its lookup_id, keeping the last id for a repeated
     * name.
     */
    HashMap<String, String> mapPharmacyTypeValue;
    EditText edName, edStreet, edCity, edZip, edPhone, edState, edDepartmentPharmacy;
    TextView tvtitle;
    LinearLayout llSaveData, llSearch;
    Spinner spnDepartment, spnDepartmentPharmacy, spnDepartmentPharmacyType;
    LinearLayoutManager layoutMgr;
    /**
     * Rows of the latest search; each search replaces the whole list.
     */
    List<NewPharmacyRootObject> newPharmacyRootObject;
    NewSearchPharmacyAdapter newSearchPharmacyAdapter;
    RecyclerView recyclerViewPharmacy;
    /**
     * Stays empty until a search result row is tapped, and is emptied again when the form is
     * typed in. serviceSave sends it as pharmacyId, so a save without a tapped row sends an empty
     * id.
     */
    String strPharmacy_Id = "";

    /**
     * Attached to the name, street, city, zip and state fields but not phone. It fires on any
     * change, including setText from code, so filling the form from a row would clear the id if
     * the id were set first.
     */
    private TextWatcher formTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            strPharmacy_Id = "";
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_pharmacy);

        // Ids saved earlier in the app; they go into the lookup URLs, the search URL and the save
        // body.
        strCompanyId = Constants.getSavedData(this, "EnterpriseId");
        strStaffId = Constants.getSavedData(this, "StaffId");
        Intent myIntent = getIntent(); // gets the previously created intent

        // Title goes into the header text, and city and state pre-fill the form and so the first
        // search.
        Title = myIntent.getStringExtra("Title");
        strCity = myIntent.getStringExtra("city");
        strState = myIntent.getStringExtra("state");
        PatientProfileId = myIntent.getStringExtra("PatientProfileId");

        ddlPharmacy = new ArrayList<>();
        // The intent's list feeds the pharmacy spinner and the count text; with three entries the
        // text reads "3 Pharmacy(s) available".
        ddlPharmacy = myIntent.getStringArrayListExtra("arrayList");

        // Must run before the setText calls below, which need the looked-up views. Because it also
        // attaches the text watcher, those calls already fire it.
        initIntialization();

        tvtitle.setText("PATIENT PHARMACY - " + Title);

        edCity.setText(strCity);
        edState.setText(strState);

        spinValue(ddlPharmacy, spnDepartmentPharmacy);
        edDepartmentPharmacy.setText(ddlPharmacy.size() + " Pharmacy(s) available");

        // Five of the six type boxes start checked; fax starts unchecked, so a first search sends
        // fax=false.
        cbRetail.setChecked(true);
        cbMail.setChecked(true);
        cbSpeciality.setChecked(true);
        cbLong.setChecked(true);
        cbhours.setChecked(true);

        arrDepartment = new ArrayList<>();
        mapDepartmentValue = new HashMap<>();

        arrPharmacyType = new ArrayList<>();
        mapPharmacyTypeValue = new HashMap<>();
        // "All" is the first pharmacy type, so the type spinner lists it before any server items.
        arrPharmacyType.add("All");
        mapDepartmentValue.put("All", "");

        // Starts the lookup chain: the department response handler requests pharmacy types next.
        String urlDepartment = Constants.DEMO_BASE_URL + "LookUp/GetDepartments?EnterpriseId=" + strCompanyId + "&CompanyId=" + strCompanyId;
        serviceCalling(urlDepartment, "Department", "");
    }

    /**
     * Sends a GET to url and routes the response by strKeyName ("Department", "GetPharmacytype" or
     * "Search"). It shows no progress dialog itself, but hides one on status 2, on a JSON error
     * and on any Volley error. Without a network it only shows a toast.
     */
    private void serviceCalling(String url, final String strKeyName, String strMemberId) {
        if (Constants.isNetworkAvailable(this)) {
            final JSONObject jsonObject = new JSONObject();
            // Add the request to the RequestQueue.
            RequestQueue requestQueue = EHRApplication.getInstance().getRequestQueue();
            JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET, url, null,
                    new Response.Listener<JSONObject>() {

                        @Override
                        public void onResponse(JSONObject response) {
                            System.out.println(Constants.URL_LOGIN + "==" + response);
                            try {
                                String strMessage = response.getString("message");
                                String strStatus = response.getString("status");

                                // Only status "2" is acted on; any other status leaves lists and
                                // spinners unchanged and does not hide the dialog.
                                if (strStatus.equalsIgnoreCase("2")) {

                                    if (strKeyName.equalsIgnoreCase("Department")) {
                                        JSONArray rsltArray = response.getJSONArray("result");

                                        // An empty department result ends the chain: the
                                        // department spinner gets no adapter and pharmacy types
                                        // are never requested.
                                        if (rsltArray.length() > 0) {
                                            for (int i = 0; i < rsltArray.length(); i++) {
                                                JSONObject obj = rsltArray.getJSONObject(i);
                                                String departmentid = obj.getString("departmentid");
                                                String listname = obj.getString("listname");

                                                // The name is both the spinner text and the key to
                                                // look up the department id later.
                                                mapDepartmentValue.put(listname, departmentid);
                                                arrDepartment.add(listname);
                                            }
                                            spinValue(arrDepartment, spnDepartment);

                                            // Requested only from here, so pharmacy types load
                                            // only after a non-empty department result.
                                            String urlPharmacyType = Constants.DEMO_BASE_URL + "MobilePrescription/GetPharmacytypeddl?EnterpriseId=" + strCompanyId + "&CompanyId=" + strCompanyId;
                                            serviceCalling(urlPharmacyType, "GetPharmacytype", "");
                                        }
                                    } else if (strKeyName.equalsIgnoreCase("GetPharmacytype")) {
                                        JSONArray rsltArray = response.getJSONArray("result");

                                        // With no server types, the type spinner gets no adapter,
                                        // even though arrPharmacyType already holds "All".
                                        if (rsltArray.length() > 0) {
                                            for (int i = 0; i < rsltArray.length(); i++) {
                                                JSONObject obj = rsltArray.getJSONObject(i);
                                                String lookup_id = obj.getString("lookup_id");
                                                String lookup_item = obj.getString("lookup_item");

                                                mapPharmacyTypeValue.put(lookup_item, lookup_id);
                                                arrPharmacyType.add(lookup_item);
                                            }
                                            spinValue(arrPharmacyType, spnDepartmentPharmacyType);
                                        }
                                    } else if (strKeyName.equalsIgnoreCase("Search")) {
                                        // Each search starts a fresh list, so an empty result
                                        // shows no rows.
                                        newPharmacyRootObject = new ArrayList<>();
                                        JSONArray rsltArray = response.getJSONArray("result");
                                        // A missing key in any row throws to the catch below;
                                        // since the adapter is set after the loop, none of that
                                        // batch's rows are shown and the earlier list stays.
                                        for (int i = 0; i < rsltArray.length(); i++) {
                                            JSONObject obj = rsltArray.getJSONObject(i);
                                            String name = obj.getString("name");
                                            String address = obj.getString("address");
                                            String crossstreet = obj.getString("crossstreet");
                                            String city = obj.getString("city");
                                            String state = obj.getString("state");
                                            String zip = obj.getString("zip");
                                            String pharmacy_id = obj.getString("pharmacy_id");

                                            NewPharmacyRootObject mNewPharmacyRootObject = new NewPharmacyRootObject(name, address, crossstreet, city, state, zip, pharmacy_id);
                                            newPharmacyRootObject.add(mNewPharmacyRootObject);
                                        }
                                        // A new layout manager and adapter are set on every
                                        // search, not updated in place.
                                        layoutMgr = new LinearLayoutManager(getApplicationContext());
                                        recyclerViewPharmacy.setLayoutManager(layoutMgr);

                                        // The adapter holds this same list object, so its item
                                        // count is the size of this search's result.
                                        newSearchPharmacyAdapter = new NewSearchPharmacyAdapter(NewPharmacyActivity.this, newPharmacyRootObject);
                                        recyclerViewPharmacy.setAdapter(newSearchPharmacyAdapter);
                                    }
                                    Constants.hideProgressDialog();
                                }

                            } catch (JSONException e) {
                                // Any missing or mistyped key, including message or status, lands
                                // here; the dialog is hidden and no toast is shown.
                                e.printStackTrace();
                                System.out.println("Error new==" + response);
                                Constants.hideProgressDialog();
                            }
                        }

                    }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    // A Volley error with a server response, whatever its status code, shows the
                    // same server message; with no response, as on a timeout or lost connection,
                    // it shows the connection message.
                    if (error.networkResponse != null) {
                        if (error.networkResponse.statusCode == HttpURLConnection.HTTP_UNAVAILABLE) {
                            Constants.showToast(NewPharmacyActivity.this, "Server Something Went Wrong");
                        } else {
                            Constants.showToast(NewPharmacyActivity.this, "Server Something Went Wrong");
                        }
                        Constants.hideProgressDialog();
                    } else {
                        Constants.hideProgressDialog();
                        Constants.showToast(NewPharmacyActivity.this, "Please check your internet connection");
                    }
                }
            }) {
                @Override
                public Map getHeaders() throws AuthFailureError {
                    Map<String, String> headers = new HashMap<>();
                    headers.put("Authorization", "YOUR_AUTHORIZATION_KEY");
                    return headers;
                }
            };
            requestQueue.add(jsonObjReq);
            // Initial timeout of 5000 ms for lookups and search, with Volley's default retry count
            // and backoff multiplier.
            jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(
                    5000,
                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        } else {
            Constants.showToast(this, "Please check your internet connection");
        }
    }

    /**
     * Looks up the form's views, attaches the text watcher and sets the search and save click
     * handlers; views stay null until this runs.
     */
    private void initIntialization() {
        tvtitle = (TextView) findViewById(R.id.tvtitle);
        llSaveData = (LinearLayout) findViewById(R.id.llSaveData);

        edName = (EditText) findViewById(R.id.edName);
        edStreet = (EditText) findViewById(R.id.edStreet);
        edCity = (EditText) findViewById(R.id.edCity);
        edZip = (EditText) findViewById(R.id.edZip);
        edPhone = (EditText) findViewById(R.id.edPhone);
        edState = (EditText) findViewById(R.id.edState);
        edName.addTextChangedListener(formTextWatcher);
        edStreet.addTextChangedListener(formTextWatcher);
        edCity.addTextChangedListener(formTextWatcher);
        edZip.addTextChangedListener(formTextWatcher);
        edState.addTextChangedListener(formTextWatcher);

        spnDepartmentPharmacy = (Spinner) findViewById(R.id.spnDepartmentPharmacy);
        edDepartmentPharmacy = (EditText) findViewById(R.id.edDepartmentPharmacy);

        cbRetail = (CheckBox) findViewById(R.id.cbRetail);
        cbMail = (CheckBox) findViewById(R.id.cbMail);
        cbSpeciality = (CheckBox) findViewById(R.id.cbSpeciality);
        cbLong = (CheckBox) findViewById(R.id.cbLong);
        cbhours = (CheckBox) findViewById(R.id.cbhours);
        cbFax = (CheckBox) findViewById(R.id.cbFax);

        spnDepartment = (Spinner) findViewById(R.id.spnDepartment);
        spnDepartmentPharmacyType = (Spinner) findViewById(R.id.spnDepartmentPharmacyType);

        llSearch = (LinearLayout) findViewById(R.id.llSearch);
        recyclerViewPharmacy = (RecyclerView) findViewById(R.id.recyclerViewPharmacy);

        // Search click. The request is built from the saved ids, the city and state fields and
        // the check boxes.
        llSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // City and state go through Uri.encode, so "San Jose" is sent as San%20Jose. Check
                // boxes are sent as true or false, and bIncludeInactive is always true.
                String searchUrl = Constants.DEMO_BASE_URL + "MobilePrescription/SearchPharmacy?EnterpriseId=" + strCompanyId + "&CompanyId=" + strCompanyId + "&StaffId=" + strStaffId + "&sCity=" + Uri.encode(edCity.getText().toString()) + "&sState=" + Uri.encode(edState.getText().toString()) + "&bIncludeInactive=true&retail=" + cbRetail.isChecked() + "&mailorder=" + cbMail.isChecked() + "&fax=" + cbFax.isChecked() + "&longterm=" + cbLong.isChecked() + "&specialty=" + cbSpeciality.isChecked() + "&twentyfour=" + cbhours.isChecked();
                serviceCalling(searchUrl, "Search", "");
            }
        });

        llSaveData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                serviceSave();
            }
        });

    }

    /**
     * Posts the form and patient ids to SavePatientPharmacy, showing a progress dialog while the
     * request runs. Fields the form lacks are sent as empty strings.
     */
    private void serviceSave() {

        if (Constants.isNetworkAvailable(this)) {
            Constants.showProgressDialog(this);

            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("enterpriseid", strCompanyId);
                jsonObject.put("companyid", strCompanyId);
                jsonObject.put("staffid", strStaffId);
                jsonObject.put("patientId", PatientProfileId);
                // Empty unless a search row was tapped; see strPharmacy_Id.
                jsonObject.put("pharmacyId", strPharmacy_Id);

                // The field texts are put as Editable values, read at this moment, not when the
                // request is sent.
                jsonObject.put("name", edName.getText());
                jsonObject.put("selectedPharm", "");
                jsonObject.put("address", edStreet.getText());
                jsonObject.put("city", edCity.getText());
                jsonObject.put("zip", edZip.getText());
                jsonObject.put("phone", edPhone.getText());
                jsonObject.put("state", edState.getText());
                jsonObject.put("fax", "");
                // The form has no cross street field, so crossStreet is sent empty.
                jsonObject.put("crossStreet", "");
                jsonObject.put("alldrugs", "");
                jsonObject.put("selectedPharmacy", "");

            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            String url = Constants.DEMO_BASE_URL + "MobilePrescription/SavePatientPharmacy";

            // Add the request to the RequestQueue.
            RequestQueue requestQueue = EHRApplication.getInstance().getRequestQueue();
            JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST, url, jsonObject,
                    new Response.Listener<JSONObject>() {

                        @Override
                        public void onResponse(JSONObject response) {
                            System.out.println(Constants.HKID + "==" + response);
                            // The dialog is hidden before parsing and again after, so a parse
                            // error still leaves it closed.
                            Constants.hideProgressDialog();
                            try {
                                String strMessage = response.getString("message");
                                String strStatus = response.getString("status");

                                // The server's message is shown whatever the status, so success
                                // and failure read the same way to the user.
                                if (strStatus.equalsIgnoreCase("2")) {
                                    Constants.showToast(NewPharmacyActivity.this, strMessage);
                                } else {
                                    Constants.showToast(NewPharmacyActivity.this, strMessage);
                                }

                            } catch (JSONException e) {
                                // A response without message or status shows no toast at all.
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
                            Constants.showToast(NewPharmacyActivity.this, "Server Something Went Wrong");
                        } else {
                            Constants.showToast(NewPharmacyActivity.this, "Server Something Went Wrong");
                        }
                        Constants.hideProgressDialog();
                    } else {
                        Constants.hideProgressDialog();
                        Constants.showToast(NewPharmacyActivity.this, "Please check your internet connection");
                    }
                }
            }) {
                // The save request carries the same fixed Authorization header as the lookups.
                @Override
                public Map getHeaders() throws AuthFailureError {
                    Map<String, String> headers = new HashMap<>();
                    headers.put("Authorization", "YOUR_AUTHORIZATION_KEY");
                    return headers;
                }
            };
            requestQueue.add(jsonObjReq);
            // Save allows 10000 ms before a retry, twice the lookup timeout.
            jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(
                    10000,
                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        } else {
            Constants.showToast(NewPharmacyActivity.this, "Please check your internet connection");
        }
    }

    /**
     * Sets a new adapter on spinner for the given list, drawing the closed spinner with
     * prescription_spinner_dropdown and open rows with the platform's standard dropdown item.
     */
    private void spinValue(List<String> arrayList, Spinner spinner) {
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, R.layout.prescription_spinner_dropdown, arrayList) {

            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View mView = super.getDropDownView(position, convertView, parent);

                return mView;
            }

            @Override
            public boolean isEnabled(int position) {
                // Every item is selectable, "All" included.
                return true;
            }
        };
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(dataAdapter);
    }

    /**
     * One search result row, filled from the result JSON and read by the adapter for display and
     * for filling the form.
     */
    public class NewPharmacyRootObject {
        public String name, address, crossstreet, city, state, zip, pharmacy_id;

        public NewPharmacyRootObject(String name, String address, String crossstreet, String city, String state, String zip, String pharmacy_id) {
            this.name = name;
            this.address = address;
            this.crossstreet = crossstreet;
            this.city = city;
            this.state = state;
            this.zip = zip;
            this.pharmacy_id = pharmacy_id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getCrossstreet() {
            return crossstreet;
        }

        public void setCrossstreet(String crossstreet) {
            this.crossstreet = crossstreet;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }

        public String getZip() {
            return zip;
        }

        public void setZip(String zip) {
            this.zip = zip;
        }

        public String getPharmacy_id() {
            return pharmacy_id;
        }

        public void setPharmacy_id(String pharmacy_id) {
            this.pharmacy_id = pharmacy_id;
        }
    }

    /**
     * Shows the search rows; tapping a row copies it into the activity's form.
     */
    public class NewSearchPharmacyAdapter extends RecyclerView.Adapter<NewSearchPharmacyAdapter.ViewHolder> {

        private List<NewPharmacyRootObject> listdata;
        private Context ctx;

        public NewSearchPharmacyAdapter(Context ctx, List<NewPharmacyRootObject> listdata) {
            this.ctx = ctx;
            this.listdata = listdata;
        }

        @Override
        public NewSearchPharmacyAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.pharmacy_search_list_layout, parent, false);
            ViewHolder viewHolder = new ViewHolder(view);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(final NewSearchPharmacyAdapter.ViewHolder holder, final int position) {

            // The position is kept as the tag, so the click reads the position of the latest
            // binding of this recycled row view.
            holder.llParent1.setTag(position);
            holder.tvPharmacyName.setText(listdata.get(position).getName());
            holder.tvPharmacyAddress.setText(listdata.get(position).getAddress());
            holder.tvPharmacyCrossShreet.setText(listdata.get(position).getCrossstreet());
            holder.tvPharmacyCity.setText(listdata.get(position).getCity());
            holder.tvPharmacyState.setText(listdata.get(position).getState());
            holder.tvPharmacyZip.setText(listdata.get(position).getZip());

            holder.llParent1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads back the tag set at bind time; this shadows the bound position
                    // parameter.
                    int position = (int) v.getTag();

                    // Fills the form from the tapped row. Phone is left as it is.
                    edName.setText(listdata.get(position).getName());
                    edCity.setText(listdata.get(position).getCity());
                    edState.setText(listdata.get(position).getState());
                    edStreet.setText(listdata.get(position).getAddress());
                    edZip.setText(listdata.get(position).getZip());
                    // Records the chosen pharmacy id for the next save, after the form's own
                    // changes above. Typing in the form afterwards clears it.
                    strPharmacy_Id = listdata.get(position).getPharmacy_id();

                }
            });
        }

        @Override
        public int getItemCount() {
            // Counts the list passed in, which is the latest search's list.
            return listdata.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {

            public TextView tvPharmacyName, tvPharmacyAddress, tvPharmacyCrossShreet,
                    tvPharmacyCity, tvPharmacyState, tvPharmacyZip;
            LinearLayout llParent1;

            /**
             * Looks up the row's text views and clickable container once per inflated row, so
             * binding only sets text.
             */
            public ViewHolder(View itemView) {
                super(itemView);
                this.tvPharmacyName = (TextView) itemView.findViewById(R.id.tvPharmacyName);
                this.tvPharmacyAddress = (TextView) itemView.findViewById(R.id.tvPharmacyAddress);
                this.tvPharmacyCrossShreet = (TextView) itemView.findViewById(R.id.tvPharmacyCrossShreet);
                this.tvPharmacyCity = (TextView) itemView.findViewById(R.id.tvPharmacyCity);
                this.tvPharmacyState = (TextView) itemView.findViewById(R.id.tvPharmacyState);
                this.tvPharmacyZip = (TextView) itemView.findViewById(R.id.tvPharmacyZip);
                this.llParent1 = (LinearLayout) itemView.findViewById(R.id.llParent1);

            }
        }
    }
}
