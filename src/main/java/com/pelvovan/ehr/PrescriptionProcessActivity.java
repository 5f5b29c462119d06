/*
 * Shows the prescriptions a patient has waiting to be processed and lets the user edit one of
 * them. onCreate reads the patient header and filter values from the launching Intent, then
 * ServiceBinding with an empty key fetches one result that fills the phone number, the eSend box,
 * the patient title and the drug cards bound by the inner adapter. Tapping a card's edit icon
 * resets the shared lookup lists and maps and opens showCustomDialog, which starts a chain of four
 * GET lookups keyed "Unit", "Route", "Frequency" and "FrequencyDes", each filling dialog spinners
 * and then starting the next. serviceSave posts the edited values read from those lists and, when
 * the server answers status "2", starts a new instance of this activity with the same extras so
 * the list is fetched again.
 */
package com.pelvovan.ehr;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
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
import com.pelvovan.ehr.Model.GetPrescriptionProcessList;
import com.pelvovan.ehr.Util.Constants;

import java.net.HttpURLConnection;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements both listener interfaces itself: onClick switches on the view id (eSend checkbox,
 * back row) and onItemSelected acts only on the spinner tagged 22. The fields are shared by the
 * network callbacks, the inner adapter and the edit dialog, which all run on the main thread.
 */
public class PrescriptionProcessActivity extends AppCompatActivity implements View.OnClickListener, AdapterView.OnItemSelectedListener {

    TextView tvName, tvDob, tvDetails, tvAllergy, tvWeight, tvTitle, tvContactAddress, tvTotalPrescription;
    ImageView imgGender;
    RecyclerView recyclerViewPrescriptionDetails;
    /**
     * Value, strCurrent and strAction come from the "Values", "Current" and "Action" extras;
     * getStringExtra returns null for an absent extra, and Java string concatenation then puts the
     * text null into the request URL.
     */
    String strCompanyId, strStaffId, strPatientProfileId, Value, strCurrent, strAction = "";
    String strPharm, strUserName;
    /**
     * Filled only by a successful first load that has a non-empty prescription array. The adapter,
     * the lookup branches, the dialog and serviceSave all index this same list by card position.
     */
    private List<GetPrescriptionProcessList> getPrescriptionProcessList;
    private LinearLayoutManager layoutMgr = null;
    Intent intent;
    CheckBox cbEsend, cbClearNotes, cbClearComments, cbAutoExpire, cbComments;
    EditText edPhone, edPharmNameEdit, edInternalCommentsEdit, edAmtEdit, edQuantityEdit, edDaySupplyEdit, edRefillsEdit;
    /**
     * The dialog spinners are looked up again on every showCustomDialog call, so these fields
     * always refer to the views of the most recently opened dialog. llSpnEdit is a Spinner and
     * holds the pharmacy choice inside the dialog.
     */
    Spinner spnNumber, spnMgEdit, spnSubEdit, spnQualifierEdit, spnUnitEdit, spnRouteEdit, spnFrequencyEdit, spnFreqDescriptionEdit, llSpnEdit, spnInternalCommentsEdit;
    LinearLayout imgBackMove, llShowComments, llSaveData, llCancel;
    /**
     * strInternal and strPharm keep the text removed by the two clear checkboxes, so unchecking
     * can put it back. showCustomDialog resets both to "" whenever a dialog opens.
     */
    String strInternal = "";
    TextView tvDrugNameEdit, tvdispense, tvWrittenDateEdit, tvValidEdit;
    boolean bEsend = false;
    /**
     * Each list holds display strings in server order and the map with the same suffix turns a
     * display string back into its server id. The adapter's edit click recreates the unit, route,
     * frequency and option pairs before the dialog opens; the phone pair is created by the
     * first-load response.
     */
    List<String> arrPhoneNumber, strengthList, substitutionList, arrUnit, arrRoute, arrFrequency, arrFrequencyDes;
    HashMap<String, String> mapPhoneNumber, mapUnitValue, mapRouteValue, mapFrequency, mapFrequencyDes;
    /**
     * Holds only the latest edit dialog; the cancel and close buttons and a successful save
     * dismiss it through this field.
     */
    Dialog alertDialog = null;
    LinearLayout llAlertEdit;
    Spinner spnPharmNameEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prescription_process);
        // The stored enterprise id is sent as both EnterpriseId and CompanyId in every request
        // this screen makes.
        strCompanyId = Constants.getSavedData(this, "EnterpriseId");
        strStaffId = Constants.getSavedData(this, "StaffId");

        // Kept in a field because serviceSave copies its "Current", "Action", "Values" and
        // "PatientProfileId" extras into the Intent that reloads the screen.
        intent = getIntent();
        Value = intent.getStringExtra("Values");
        strCurrent = intent.getStringExtra("Current");
        strAction = intent.getStringExtra("Action");

        // The views must be bound before listeners are attached and before the setText calls
        // below, which would otherwise run on null fields.
        initIntialization();
        initListener();

        tvName.setText(intent.getStringExtra("profileName"));
        tvDob.setText(intent.getStringExtra("profileDob"));
        tvDetails.setText(intent.getStringExtra("profileDetails"));
        tvAllergy.setText(intent.getStringExtra("allergy"));
        tvWeight.setText(intent.getStringExtra("weight"));
        strPatientProfileId = intent.getStringExtra("PatientProfileId");

        // The icon depends only on whether the details text contains "Female" with that exact
        // case; for example "female" or an empty extra gives the male icon.
        if (tvDetails.getText().toString().contains("Female")) {
            imgGender.setImageResource(R.mipmap.woman);
        } else {
            imgGender.setImageResource(R.mipmap.male_profile);
        }
        // The spinner stays up until ServiceBinding hides it: on success, on a status other than
        // "2", on a JSON error, on a network error or when no network is found.
        Constants.showProgressDialog(PrescriptionProcessActivity.this);
        // Every parameter is appended as the text it holds, without encoding, and the "Values"
        // extra is sent as sDurgids.
        String url = Constants.DEMO_BASE_URL + "MobilePrescription/RxProcessResult?" +
                "EnterpriseId=" + strCompanyId +
                "&CompanyId=" + strCompanyId +
                "&StaffId=" + strStaffId +
                "&PatID=" + strPatientProfileId +
                "&bCurrent=" + strCurrent +
                "&Actionvalue=" + strAction +
                "&sDurgids=" + Value;
        // The empty key selects the first-load branch of ServiceBinding; the position 0 is ignored
        // by that branch.
        ServiceBinding(url, "", 0);
    }

    private void initListener() {
        // The checkbox and the back row both go to this activity's onClick, which tells them apart
        // by view id.
        cbEsend.setOnClickListener(this);
        // Tag identifies the phone number spinner in onItemSelected
        spnNumber.setTag(22);
        spnNumber.setOnItemSelectedListener(this);
        imgBackMove.setOnClickListener(this);
    }

    /**
     * Single GET helper for the first load and all four dialog lookups. keyName picks the branch
     * that parses the answer, and position is the card index the lookup branches use to preselect
     * the card's current values and to hand on to the next lookup. Every branch acts only when the
     * response status is "2".
     */
    private void ServiceBinding(String url, final String keyName, final int position) {
        if (Constants.isNetworkAvailable(this)) {
            JSONObject jsonObject = new JSONObject();
            RequestQueue queue = EHRApplication.getInstance().getRequestQueue();
            // Volley delivers both callbacks on the main thread, so the views can be changed
            // directly inside them.
            JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    System.out.println(Constants.URL_LOGIN + "==" + response);
                    try {
                        // Both keys must exist; a missing one throws JSONException, which the
                        // catch below turns into a closed progress dialog with nothing else
                        // changed.
                        String strMsg = response.getString("message");
                        String strStatus = response.getString("status");
                        // The status is compared as text, ignoring case; any value other than "2"
                        // only closes the progress dialog and leaves every view as it was.
                        if (strStatus.equalsIgnoreCase("2")) {
                            if (keyName.equalsIgnoreCase("")) {
                                JSONObject jsonResult = response.getJSONObject("result");
                                String strphonenumber = jsonResult.getString("phonenumber");
                                edPhone.setText(strphonenumber);
                                String strsendSms = jsonResult.getString("sendSms");
                                // Only the text "true" (any case) checks the box; "false", "null"
                                // or any other value unchecks it.
                                if (strsendSms.equalsIgnoreCase("true")) {
                                    cbEsend.setChecked(true);
                                } else {
                                    cbEsend.setChecked(false);
                                }
                                JSONArray jaryPhonenumberList = jsonResult.getJSONArray("phonenumberlist");
                                // When the array is empty the phone list and map stay as before
                                // (null on a first load) and the spinner gets no adapter.
                                // Otherwise a "Phone Numbers" prompt is placed at index 0 with an
                                // empty number so the spinner starts on a row that onItemSelected
                                // ignores.
                                if (jaryPhonenumberList.length() > 0) {
                                    arrPhoneNumber = new ArrayList<String>();
                                    mapPhoneNumber = new HashMap<>();
                                    mapPhoneNumber.put("Phone Numbers", "");
                                    arrPhoneNumber.add("Phone Numbers");
                                    for (int i = 0; i < jaryPhonenumberList.length(); i++) {
                                        JSONObject jsonObjectPhone = jaryPhonenumberList.getJSONObject(i);
                                        String strcellPhoneNumber = jsonObjectPhone.getString("cellPhoneNumber");
                                        String strdescription = jsonObjectPhone.getString("description");
                                        // The map is keyed by description, so two entries named
                                        // alike keep only the later number; for example
                                        // "Home"->111 then "Home"->222 shows "Home" twice and both
                                        // rows fill in 222.
                                        mapPhoneNumber.put(strdescription, strcellPhoneNumber);
                                        arrPhoneNumber.add(strdescription);
                                    }
                                    spinValue(arrPhoneNumber, spnNumber);
                                }
                                // Both objects are required; if either is missing the exception
                                // lands after the phone number and eSend box were already set, so
                                // those stay filled while the cards do not appear.
                                JSONObject jsonPatientDemog = jsonResult.getJSONObject("patientDemog");
                                JSONObject jsonDrugDetails = jsonResult.getJSONObject("getDrugDetails");
                                String strtitle = jsonPatientDemog.getString("title");
                                String strpatientcontact = jsonPatientDemog.getString("patientcontact");
                                tvTitle.setText(strtitle);
                                tvContactAddress.setText(strpatientcontact);
                                String strtotalPrescription = jsonDrugDetails.getString("totalPrescription");
                                tvTotalPrescription.setText(strtotalPrescription);
                                JSONArray jaryPrescrprocesslist = jsonDrugDetails.getJSONArray("getPrescriptionProcesslist");
                                // An empty array leaves the list field as before and sets no
                                // adapter, so no card appears and no edit dialog can be opened.
                                if (jaryPrescrprocesslist.length() > 0) {
                                    getPrescriptionProcessList = new ArrayList<GetPrescriptionProcessList>();
                                    for (int i = 0; i < jaryPrescrprocesslist.length(); i++) {
                                        JSONObject jsonObjectDrug = jaryPrescrprocesslist.getJSONObject(i);
                                        String strdrug_name = jsonObjectDrug.getString("drug_name");
                                        String strdrug_strength = jsonObjectDrug.getString("drug_strength");
                                        String strroute = jsonObjectDrug.getString("route");
                                        String strdoseform = jsonObjectDrug.getString("doseform");
                                        String strfrequency = jsonObjectDrug.getString("frequency");
                                        String strquantity = jsonObjectDrug.getString("quantity");
                                        String strduration = jsonObjectDrug.getString("duration");
                                        String strrefills = jsonObjectDrug.getString("refills");
                                        String strsubstitution = jsonObjectDrug.getString("substitution");
                                        String strpharmacist_text = jsonObjectDrug.getString("pharmacist_text");
                                        String strstart_date = jsonObjectDrug.getString("start_date");
                                        String strdoctor = jsonObjectDrug.getString("doctor");
                                        String straddress1 = jsonObjectDrug.getString("address1");
                                        String strformularycoverage = jsonObjectDrug.getString("formularycoverage");
                                        String strclasslabel = jsonObjectDrug.getString("classlabel");
                                        String strdrugFrequencyErrorlabel = jsonObjectDrug.getString("drugFrequencyErrorlabel");
                                        String strrefillerrorlbl = jsonObjectDrug.getString("refillerrorlbl");
                                        String strquantityerrorlbl = jsonObjectDrug.getString("quantityerrorlbl");
                                        String strdirdose = jsonObjectDrug.getString("dirdose");
                                        String strdirdoseunit = jsonObjectDrug.getString("dirdoseunit");
                                        String strdirroute = jsonObjectDrug.getString("dirroute");
                                        String strdirfreq = jsonObjectDrug.getString("dirfreq");
                                        String strdiropt = jsonObjectDrug.getString("diropt");
                                        String strqty_qual_desc = jsonObjectDrug.getString("qty_qual_desc");
                                        String strnc_drug_id = jsonObjectDrug.getString("nc_drug_id");
                                        String strpatient_drug_id = jsonObjectDrug.getString("patient_drug_id");
                                        String strcity = jsonObjectDrug.getString("city");
                                        String strstate = jsonObjectDrug.getString("state");
                                        // The "<<Choose default Pharmacy>>" prompt is added at
                                        // index 0 only when the server sends at least one
                                        // pharmacy; an empty array yields an empty list, which the
                                        // card and dialog spinners show as having no rows.
                                        JSONArray jaryDdlpharmacy = jsonObjectDrug.getJSONArray("ddlpharmacy");
                                        List<String> ddlpharmacy = new ArrayList<>();
                                        if (jaryDdlpharmacy.length() > 0) {
                                            ddlpharmacy.add("<<Choose default Pharmacy>>");
                                            for (int j = 0; j < jaryDdlpharmacy.length(); j++) {
                                                JSONObject jsonObjectPharma = jaryDdlpharmacy.getJSONObject(j);
                                                String strphamacy = jsonObjectPharma.getString("pharmacydetails");
                                                ddlpharmacy.add(strphamacy);
                                            }

                                        }
                                        // The constructor arguments are positional: ddlpharmacy
                                        // sits after strrefillerrorlbl and strquantityerrorlbl
                                        // comes last rather than beside the other labels, so any
                                        // change to the model must keep this order.
                                        getPrescriptionProcessList.add(new GetPrescriptionProcessList(strdrug_name, strdrug_strength, strroute, strdoseform,
                                                strfrequency, strquantity, strduration, strrefills, strsubstitution, strpharmacist_text, strstart_date, strdoctor,
                                                straddress1, strformularycoverage, strclasslabel, strdrugFrequencyErrorlabel, strrefillerrorlbl, ddlpharmacy, strdirdose, strdirdoseunit, strdirroute,
                                                strdirfreq, strdiropt, strqty_qual_desc, strnc_drug_id, strpatient_drug_id, strcity, strstate, strquantityerrorlbl));
                                    }
                                    // A new layout manager and adapter are made on each load; the
                                    // adapter receives this same list object, so mDataList and
                                    // getPrescriptionProcessList refer to one list.
                                    layoutMgr = new LinearLayoutManager(getApplicationContext());
                                    recyclerViewPrescriptionDetails.setLayoutManager(layoutMgr);
                                    PrescriptionDetailsAdaper prescriptionDetailsAdaper = new PrescriptionDetailsAdaper(PrescriptionProcessActivity.this, getPrescriptionProcessList);
                                    recyclerViewPrescriptionDetails.setAdapter(prescriptionDetailsAdaper);
                                }
                                // The progress dialog is hidden whether or not the prescription
                                // list has entries.
                                Constants.hideProgressDialog();

                            } else if (keyName.equalsIgnoreCase("Unit")) {
                                // Lookups are chained: Unit -> Route -> Frequency -> FrequencyDes
                                JSONArray jaryresult = response.getJSONArray("result");
                                if (jaryresult.length() > 0) {
                                    // One qualifier list feeds two spinners. Each index is the
                                    // last row whose initcap_description equals, ignoring case,
                                    // the card's dirdoseunit or qty_qual_desc, and 0 when none
                                    // does; for example rows "Tablet", "Capsule", "Tablet" with
                                    // dirdoseunit "tablet" give unitPosition 2.
                                    int unitPosition = 0, qualifierPosition = 0;
                                    for (int i = 0; i < jaryresult.length(); i++) {
                                        JSONObject jsonObjectUnit = jaryresult.getJSONObject(i);
                                        String strcode = jsonObjectUnit.getString("code");
                                        String strinitcap_description = jsonObjectUnit.getString("initcap_description");
                                        if (getPrescriptionProcessList.get(position).getDirdoseunit().equalsIgnoreCase(strinitcap_description)) {
                                            unitPosition = i;
                                        }
                                        if (getPrescriptionProcessList.get(position).getQty_qual_desc().equalsIgnoreCase(strinitcap_description)) {
                                            qualifierPosition = i;
                                        }
                                        // A description repeated by the server keeps only its last
                                        // code in the map, while the list gets both rows. The
                                        // lists start empty because the edit click recreated them,
                                        // so a second dialog does not double the rows.
                                        mapUnitValue.put(strinitcap_description, strcode);
                                        arrUnit.add(strinitcap_description);
                                    }
                                    // An empty result skips this block, which also skips the Route
                                    // request, so the later spinners keep no adapter and the Save
                                    // button keeps refusing.
                                    spinValue(arrUnit, spnUnitEdit);
                                    spnUnitEdit.setSelection(unitPosition);
                                    // The qualifier spinner gets a second adapter over the same
                                    // arrUnit list; serviceSave turns its selection into a code
                                    // through mapUnitValue.
                                    spinValue(arrUnit, spnQualifierEdit);
                                    spnQualifierEdit.setSelection(qualifierPosition);

                                    // The Route request is only sent after the unit spinners are
                                    // filled, so the four lookups never overlap and each response
                                    // finds its own lists ready.
                                    String strRoute = Constants.DEMO_BASE_URL + "MobilePrescription/GetDrugSigRoute?" +
                                            "EnterpriseId=" + strCompanyId +
                                            "&CompanyId=" + strCompanyId;
                                    ServiceBinding(strRoute, "Route", position);
                                }
                            } else if (keyName.equalsIgnoreCase("Route")) {
                                JSONArray jaryresult = response.getJSONArray("result");
                                if (jaryresult.length() > 0) {
                                    int routePosition = 0;
                                    for (int i = 0; i < jaryresult.length(); i++) {
                                        JSONObject jsonObjectRoute = jaryresult.getJSONObject(i);
                                        // org.json keys are case-sensitive, so "dirroutE_ID" (like
                                        // "frequencY_ID" and "diropT_ID" below) must match the
                                        // server's spelling exactly or the whole branch fails in
                                        // the catch.
                                        String strdirroute_id = jsonObjectRoute.getString("dirroutE_ID");
                                        String strdescription = jsonObjectRoute.getString("description");
                                        // Same last-match rule as the unit step, tested against
                                        // the card's dirroute; no match leaves the first route
                                        // selected.
                                        if (getPrescriptionProcessList.get(position).getDirroute().equalsIgnoreCase(strdescription)) {
                                            routePosition = i;
                                        }
                                        mapRouteValue.put(strdescription, strdirroute_id);
                                        arrRoute.add(strdescription);
                                    }
                                    spinValue(arrRoute, spnRouteEdit);
                                    spnRouteEdit.setSelection(routePosition);
                                    String strFreq = Constants.DEMO_BASE_URL + "MobilePrescription/GetDrugFreq?" +
                                            "EnterpriseId=" + strCompanyId +
                                            "&CompanyId=" + strCompanyId;
                                    // The same card position travels down the chain unchanged, so
                                    // every step preselects values of the card whose edit icon was
                                    // tapped.
                                    ServiceBinding(strFreq, "Frequency", position);
                                }
                            } else if (keyName.equalsIgnoreCase("Frequency")) {
                                JSONArray jaryresult = response.getJSONArray("result");
                                if (jaryresult.length() > 0) {
                                    int frequencyPosition = 0;
                                    for (int i = 0; i < jaryresult.length(); i++) {
                                        JSONObject jsonObjectFreq = jaryresult.getJSONObject(i);
                                        String strfrequency_id = jsonObjectFreq.getString("frequencY_ID");
                                        String strfrequency = jsonObjectFreq.getString("frequency");
                                        // The frequency text itself, ignoring case, is compared
                                        // with the card's dirfreq; the id is only stored in the
                                        // map.
                                        if (getPrescriptionProcessList.get(position).getDirfreq().equalsIgnoreCase(strfrequency)) {
                                            frequencyPosition = i;
                                        }
                                        mapFrequency.put(strfrequency, strfrequency_id);
                                        arrFrequency.add(strfrequency);
                                    }
                                    spinValue(arrFrequency, spnFrequencyEdit);
                                    spnFrequencyEdit.setSelection(frequencyPosition);
                                    String strOpt = Constants.DEMO_BASE_URL + "MobilePrescription/GetDrugSigOpt?" +
                                            "EnterpriseId=" + strCompanyId +
                                            "&CompanyId=" + strCompanyId;
                                    // Last request of the chain; its response fills the spinner
                                    // whose adapter the Save button checks.
                                    ServiceBinding(strOpt, "FrequencyDes", position);
                                }

                            } else if (keyName.equalsIgnoreCase("FrequencyDes")) {
                                JSONArray jaryresult = response.getJSONArray("result");
                                if (jaryresult.length() > 0) {
                                    int frequencyDesPosition = 0;
                                    for (int i = 0; i < jaryresult.length(); i++) {
                                        JSONObject jsonObjectFrequencyDes = jaryresult.getJSONObject(i);
                                        String strdiropt_id = jsonObjectFrequencyDes.getString("diropT_ID");
                                        String strdescription = jsonObjectFrequencyDes.getString("description");
                                        // The option description is matched, ignoring case,
                                        // against the card's diropt; the last equal row wins and
                                        // no match gives index 0.
                                        if (getPrescriptionProcessList.get(position).getDiropt().equalsIgnoreCase(strdescription)) {
                                            frequencyDesPosition = i;
                                        }
                                        mapFrequencyDes.put(strdescription, strdiropt_id);
                                        arrFrequencyDes.add(strdescription);
                                    }
                                    spinValue(arrFrequencyDes, spnFreqDescriptionEdit);
                                    spnFreqDescriptionEdit.setSelection(frequencyDesPosition);
                                    // Only this final step closes the progress dialog among the
                                    // four lookup branches; the earlier ones leave it as it is
                                    // while the next request runs.
                                    Constants.hideProgressDialog();
                                }
                            }
                        } else {
                            // A status other than "2" on any branch ends here; for a lookup this
                            // also stops the chain, since the next request is sent only from a
                            // successful branch.
                            Constants.hideProgressDialog();
                        }
                    } catch (JSONException e) {
                        // Views already changed before the failing key keep their new values; only
                        // the progress dialog is closed.
                        e.printStackTrace();
                        System.out.println("Error new==" + response);
                        Constants.hideProgressDialog();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // A null networkResponse means no HTTP answer arrived, as with a timeout or no
                    // connection, and gives the connection message; any HTTP error status, 503 or
                    // another, shows the same server message.
                    if (error.networkResponse != null) {
                        if (error.networkResponse.statusCode == HttpURLConnection.HTTP_UNAVAILABLE) {
                            Constants.showToast(PrescriptionProcessActivity.this, "" + "Server Something Went Wrong");
                        } else {
                            Constants.showToast(PrescriptionProcessActivity.this, "" + "Server Something Went Wrong");
                        }
                        Constants.hideProgressDialog();
                    } else {
                        Constants.hideProgressDialog();
                        Constants.showToast(PrescriptionProcessActivity.this, "Please check your internet connection");
                    }
                }
            }) {
                @Override
                public Map getHeaders() throws AuthFailureError {
                    HashMap<String, String> headers = new HashMap<String, String>();
                    headers.put("Authorization", "YOUR_AUTHORIZATION_KEY");
                    return headers;
                }
            };
            // Goes through the queue shared by the application object; each attempt times out
            // after 5000 ms, with the default retry count and backoff multiplier.
            queue.add(request);
            request.setRetryPolicy(new DefaultRetryPolicy(5000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        } else {
            // Nothing will answer, so the loading dialog shown for the first load is closed.
            Constants.hideProgressDialog();
            Constants.showToast(this, "Please check your internet connection");
        }
    }

    /**
     * Binds only the views of the activity layout; the dialog's views are bound in
     * showCustomDialog and each card's views in ViewHolder.
     */
    private void initIntialization() {
        tvName = (TextView) findViewById(R.id.tvName);
        tvDob = (TextView) findViewById(R.id.tvDob);
        tvDetails = (TextView) findViewById(R.id.tvDetails);
        imgGender = (ImageView) findViewById(R.id.imgGender);
        tvAllergy = (TextView) findViewById(R.id.tvAllergy);
        tvWeight = (TextView) findViewById(R.id.tvWeight);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvContactAddress = (TextView) findViewById(R.id.tvContactAddress);
        tvTotalPrescription = (TextView) findViewById(R.id.tvTotalPrescription);
        recyclerViewPrescriptionDetails = (RecyclerView) findViewById(R.id.recyclerViewPrescriptionDetails);
        cbEsend = (CheckBox) findViewById(R.id.cbEsend);
        edPhone = (EditText) findViewById(R.id.edPhone);
        spnNumber = (Spinner) findViewById(R.id.spnNumber);
        imgBackMove = (LinearLayout) findViewById(R.id.imgBackMove);
    }

    /**
     * Used for every spinner on the screen: phone numbers, the four lookup lists, substitution,
     * strength and the pharmacy lists. The ArrayAdapter wraps the given list, the closed spinner
     * uses prescription_spinner_dropdown, the open list uses the platform dropdown row, and
     * isEnabled returning true keeps every row selectable, prompt rows included.
     */
    public void spinValue(List<String> strings, Spinner spinner) {
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.prescription_spinner_dropdown, strings) {
            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                return super.getDropDownView(position, convertView, parent);
            }

            @Override
            public boolean isEnabled(int position) {
                return true;
            }
        };
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cbEsend:
                // Only clicks reach this case; bEsend mirrors the box after the user taps it.
                if (cbEsend.isChecked()) {
                    // bEsend follows the checkbox only through clicks. The setChecked calls made
                    // while loading do not fire this listener, so it stays false until the user
                    // taps.
                    bEsend = true;
                } else {
                    bEsend = false;
                }
                break;

            case R.id.imgBackMove:
                // Calls the superclass back handling directly, so the back row behaves like the
                // system back key.
                super.onBackPressed();
                break;
        }
    }

    /**
     * Inner adapter with one card per prescription. It formats the row fields, builds the e-send
     * alert text from the quantity and the server labels, and wires the edit icon to
     * showCustomDialog and the add-pharmacy row to NewPharmacyActivity. Being a non-static inner
     * class, it reads and writes the activity's fields directly.
     */
    public class PrescriptionDetailsAdaper extends RecyclerView.Adapter<PrescriptionDetailsAdaper.ViewHolder> {
        private Context mContext = null;
        private List<GetPrescriptionProcessList> mDataList = null;

        public PrescriptionDetailsAdaper(Context context, List<GetPrescriptionProcessList> mDataList) {
            mContext = context;
            this.mDataList = mDataList;
        }

        @Override
        public PrescriptionDetailsAdaper.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.prescription_process_details_recycleritems, parent, false);
            return new PrescriptionDetailsAdaper.ViewHolder(v);
        }

        @Override
        public void onBindViewHolder(PrescriptionDetailsAdaper.ViewHolder holder, int position) {
            // Holders are reused, so the row index is stored as a tag on every bind; the click
            // listeners read it back instead of relying on the holder.
            holder.llPharmacyAdd.setTag(position);
            String valid = "";
            GetPrescriptionProcessList getPrescriptionProcessList = mDataList.get(position);
            // Input uses the server pattern "yyyy-MM-dd'T'HH:mm:ss"; output shows month/day/year
            // with the time dropped. A date in any other form is shown as the server sent it.
            DateFormat formatter = new SimpleDateFormat("MM/dd/yyyy");
            DateFormat inputFormatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
            Date date = null;
            try {
                date = inputFormatter.parse(getPrescriptionProcessList.getStart_date());
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // For example "2024-03-05T10:15:00" becomes "03/05/2024"; a null parse result keeps
            // the raw server text.
            String dateFormatted = date == null ? getPrescriptionProcessList.getStart_date() : formatter.format(date);

            holder.imgEdit.setTag(position);
            String strTitle = getPrescriptionProcessList.getDrug_name() + " " + getPrescriptionProcessList.getDrug_strength() + " " + getPrescriptionProcessList.getRoute() + " " + getPrescriptionProcessList.getDoseform();
            // The title always contains three spaces, so it is never empty and substring(0, 1)
            // cannot fail; only its first character is upper-cased.
            String capi = strTitle.substring(0, 1).toUpperCase() + strTitle.substring(1);
            holder.tvDrugName.setText(capi);
            holder.tvDirections.setText(getPrescriptionProcessList.getFrequency());
            // For example quantity "30" and doseform "tablet" show as "30(tablet)".
            holder.tvQuantity.setText(getPrescriptionProcessList.getQuantity() + "(" + getPrescriptionProcessList.getDoseform() + ")");
            holder.tvDaySupply.setText(getPrescriptionProcessList.getDuration());
            String strSubs = "";
            // Only the exact text "0" (ignoring case) reads as "As Written"; every other value,
            // "1" or "" included, gives "Substitution Allowed", so refills "2" shows "2-As
            // Written" or "2-Substitution Allowed".
            if (getPrescriptionProcessList.getSubstitution().equalsIgnoreCase("0")) {
                strSubs = "As Written";
            } else {
                strSubs = "Substitution Allowed";
            }
            holder.tvRefills.setText(getPrescriptionProcessList.getRefills() + "-" + strSubs);
            holder.tvPharmacyNote.setText(getPrescriptionProcessList.getPharmacist_text());
            holder.tvWrittenDate.setText(dateFormatted);
            // Shows the doctor followed by the first address line in parentheses, for example
            // "Smith (12 Main St )".
            holder.tvPrescribedBy.setText(getPrescriptionProcessList.getDoctor() + " (" + getPrescriptionProcessList.getAddress1() + " )");
            // An empty coverage string shows "-"; the literal text "null" is shown as it is.
            if (getPrescriptionProcessList.getFormularycoverage().equalsIgnoreCase("")) {
                holder.tvPatientCov.setText("-");
            } else {
                holder.tvPatientCov.setText(getPrescriptionProcessList.getFormularycoverage());
            }
            // The quantity is flagged when it is exactly "0", empty, the literal "null", or longer
            // than 11 characters; "00" passes because only the exact text "0" is tested, and a
            // 12-character value is flagged while an 11-character one is not.
            if (getPrescriptionProcessList.getQuantity().equalsIgnoreCase("0") || getPrescriptionProcessList.getQuantity().equalsIgnoreCase("") || (getPrescriptionProcessList.getQuantity().equalsIgnoreCase("null"))
                    || (getPrescriptionProcessList.getQuantity().length() > 11)) {
                valid += "" + "A numeric non-zero quantity (less than 10 digits) must be selected for drugs to be electronically sent. ";
                holder.llAlert.setVisibility(View.VISIBLE);
                holder.llSpn.setVisibility(View.GONE);
            }
            // Each server label that is neither empty nor the literal "null" is appended with
            // spaces around it; any flag shows the alert row and hides the pharmacy row.
            if (!(getPrescriptionProcessList.getClasslabel().equalsIgnoreCase("null")) && !(getPrescriptionProcessList.getClasslabel().equalsIgnoreCase(""))) {
                valid += " " + getPrescriptionProcessList.getClasslabel() + " ";
                holder.llAlert.setVisibility(View.VISIBLE);
                holder.llSpn.setVisibility(View.GONE);
            }
            if (!(getPrescriptionProcessList.getDrugFrequencyErrorlabel().equalsIgnoreCase("null")) && !(getPrescriptionProcessList.getDrugFrequencyErrorlabel().equalsIgnoreCase(""))) {
                valid += " " + getPrescriptionProcessList.getDrugFrequencyErrorlabel() + " ";
                holder.llAlert.setVisibility(View.VISIBLE);
                holder.llSpn.setVisibility(View.GONE);
            }
            if (!(getPrescriptionProcessList.getRefillerrorlbl().equalsIgnoreCase("null")) && !(getPrescriptionProcessList.getRefillerrorlbl().equalsIgnoreCase(""))) {
                valid += " " + getPrescriptionProcessList.getRefillerrorlbl() + " ";
                holder.llAlert.setVisibility(View.VISIBLE);
                holder.llSpn.setVisibility(View.GONE);
            }
            if (!(getPrescriptionProcessList.getQuantityerrorlbl().equalsIgnoreCase("null")) && !(getPrescriptionProcessList.getQuantityerrorlbl().equalsIgnoreCase(""))) {
                valid += " " + getPrescriptionProcessList.getQuantityerrorlbl() + " ";
                holder.llAlert.setVisibility(View.VISIBLE);
                holder.llSpn.setVisibility(View.GONE);
            }
            // With no message the pharmacy spinner is filled and the alert hidden; with a message
            // the checks above already set both rows, so every bind sets both visibilities, which
            // a reused holder needs.
            if (valid.equalsIgnoreCase("")) {
                spinValue(getPrescriptionProcessList.getDdlpharmacy(), holder.spnCurrent);
                holder.llAlert.setVisibility(View.GONE);
                holder.llSpn.setVisibility(View.VISIBLE);
            }
            // Set even when empty, so a reused holder does not keep the previous card's alert
            // text.
            holder.tvValid.setText(valid);

            // The edit click rebuilds the four lookup lists and maps before opening the dialog
            // because the lookup responses only append; without this a second edit would add its
            // rows after the first dialog's rows.
            holder.imgEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tag was set from an int, so the boxed Integer unboxes back to the card's
                    // index.
                    int tag = (int) v.getTag();
                    arrUnit = new ArrayList<String>();
                    mapUnitValue = new HashMap<>();
                    arrRoute = new ArrayList<String>();
                    mapRouteValue = new HashMap<>();
                    arrFrequency = new ArrayList<String>();
                    mapFrequency = new HashMap<>();
                    arrFrequencyDes = new ArrayList<String>();
                    mapFrequencyDes = new HashMap<>();
                    showCustomDialog(tag);
                }
            });

            // Sends the patient name shown in the header, the card's city and state, the patient
            // id and the card's pharmacy list to NewPharmacyActivity.
            holder.llPharmacyAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int tag = (int) v.getTag();
                    Intent intent = new Intent(PrescriptionProcessActivity.this, NewPharmacyActivity.class);
                    intent.putExtra("Title", tvName.getText());
                    intent.putExtra("city", mDataList.get(tag).getCity());
                    intent.putExtra("state", mDataList.get(tag).getState());
                    intent.putExtra("PatientProfileId", strPatientProfileId);
                    // The cast relies on the getter returning an ArrayList, as the list built in
                    // ServiceBinding is.
                    ArrayList<String> ddlpharmacy = (ArrayList<String>) mDataList.get(tag).getDdlpharmacy();
                    intent.putStringArrayListExtra("arrayList", ddlpharmacy);
                    startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            return mDataList.size();
        }

        /**
         * Looks up every card view once per holder so onBindViewHolder only sets values and
         * listeners.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            LinearLayout llParent;
            TextView tvDrugName, tvDirections, tvQuantity, tvDaySupply, tvRefills, tvPharmacyNote, tvWrittenDate, tvPrescribedBy, tvPatientCov, tvValid;
            LinearLayout llAlert, llSpn;
            Spinner spnCurrent;
            ImageView imgEdit;
            LinearLayout llPharmacyAdd;
            SwitchCompat switchPrintAll, switchEsendAll, switchSignOnly;

            public ViewHolder(View v) {
                super(v);
                llParent = (LinearLayout) v.findViewById(R.id.llParent);
                tvDrugName = (TextView) v.findViewById(R.id.tvDrugName);
                tvDirections = (TextView) v.findViewById(R.id.tvDirections);
                tvQuantity = (TextView) v.findViewById(R.id.tvQuantity);
                tvDaySupply = (TextView) v.findViewById(R.id.tvDaySupply);
                tvRefills = (TextView) v.findViewById(R.id.tvRefills);
                tvPharmacyNote = (TextView) v.findViewById(R.id.tvPharmacyNote);
                tvWrittenDate = (TextView) v.findViewById(R.id.tvWrittenDate);
                tvPrescribedBy = (TextView) v.findViewById(R.id.tvPrescribedBy);
                tvPatientCov = (TextView) v.findViewById(R.id.tvPatientCov);
                tvValid = (TextView) v.findViewById(R.id.tvValid);
                llAlert = (LinearLayout) v.findViewById(R.id.llAlert);
                llSpn = (LinearLayout) v.findViewById(R.id.llSpn);
                spnCurrent = (Spinner) v.findViewById(R.id.spnCurrent);
                imgEdit = (ImageView) v.findViewById(R.id.imgEdit);
                llPharmacyAdd = (LinearLayout) v.findViewById(R.id.llPharmacyAdd);
                switchPrintAll = (SwitchCompat) v.findViewById(R.id.switchPrintAll);
                switchEsendAll = (SwitchCompat) v.findViewById(R.id.switchEsendAll);
                switchSignOnly = (SwitchCompat) v.findViewById(R.id.switchSignOnly);
            }
        }
    }

    /**
     * Builds a new full-screen dialog for the card at position, binds its views into the activity
     * fields, fills the static fields from the card, starts the Unit lookup chain and runs the
     * same alert checks as the card before showing it. The lookup answers arrive after show() and
     * fill the spinners while the dialog is open.
     */
    private void showCustomDialog(final int position) {
        alertDialog = new Dialog(this);
        alertDialog.setContentView(R.layout.prescription_process_edit_details_recycleritems);
        strPharm = "";
        strInternal = "";
        // The window size is set after setContentView, filling the screen in both directions.
        alertDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);

        String valid = "";
        tvDrugNameEdit = (TextView) alertDialog.findViewById(R.id.tvDrugNameEdit);
        spnMgEdit = (Spinner) alertDialog.findViewById(R.id.spnMgEdit);
        edAmtEdit = (EditText) alertDialog.findViewById(R.id.edAmtEdit);
        spnUnitEdit = (Spinner) alertDialog.findViewById(R.id.spnUnitEdit);
        spnRouteEdit = (Spinner) alertDialog.findViewById(R.id.spnRouteEdit);
        spnFrequencyEdit = (Spinner) alertDialog.findViewById(R.id.spnFrequencyEdit);
        spnFreqDescriptionEdit = (Spinner) alertDialog.findViewById(R.id.spnFreqDescriptionEdit);
        edQuantityEdit = (EditText) alertDialog.findViewById(R.id.edQuantityEdit);
        edDaySupplyEdit = (EditText) alertDialog.findViewById(R.id.edDaySupplyEdit);
        edRefillsEdit = (EditText) alertDialog.findViewById(R.id.edRefillsEdit);
        spnQualifierEdit = (Spinner) alertDialog.findViewById(R.id.spnQualifierEdit);
        spnSubEdit = (Spinner) alertDialog.findViewById(R.id.spnSubEdit);
        tvdispense = (TextView) alertDialog.findViewById(R.id.tvdispense);
        tvWrittenDateEdit = (TextView) alertDialog.findViewById(R.id.tvWrittenDateEdit);
        cbAutoExpire = (CheckBox) alertDialog.findViewById(R.id.cbAutoExpire);
        cbComments = (CheckBox) alertDialog.findViewById(R.id.cbComments);
        // Checked in code; the comments block changes visibility only when this box is clicked,
        // and serviceSave sends its state as hidshoworhidecomments.
        cbComments.setChecked(true);
        cbClearNotes = (CheckBox) alertDialog.findViewById(R.id.cbClearNotes);
        cbClearComments = (CheckBox) alertDialog.findViewById(R.id.cbClearComments);
        edPharmNameEdit = (EditText) alertDialog.findViewById(R.id.edPharmNameEdit);
        llSpnEdit = (Spinner) alertDialog.findViewById(R.id.llSpnEdit);
        llAlertEdit = (LinearLayout) alertDialog.findViewById(R.id.llAlertEdit);
        tvValidEdit = (TextView) alertDialog.findViewById(R.id.tvValidEdit);
        spnPharmNameEdit = (Spinner) alertDialog.findViewById(R.id.spnPharmNameEdit);
        edInternalCommentsEdit = (EditText) alertDialog.findViewById(R.id.edInternalCommentsEdit);
        spnInternalCommentsEdit = (Spinner) alertDialog.findViewById(R.id.spnInternalCommentsEdit);
        llShowComments = (LinearLayout) alertDialog.findViewById(R.id.llShowComments);
        llSaveData = (LinearLayout) alertDialog.findViewById(R.id.llSaveData);
        llCancel = (LinearLayout) alertDialog.findViewById(R.id.llCancel);
        ImageView imageViewClosePopup = (ImageView) alertDialog.findViewById(R.id.imgClosePopup);
        // Each listener captures this call's position, so Save always writes the card whose edit
        // icon opened this dialog.
        llSaveData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Save reads the looked-up lists, which are complete once the last lookup of the
                // chain has filled its spinner.
                if (spnFreqDescriptionEdit.getAdapter() == null) {
                    Constants.showToast(PrescriptionProcessActivity.this, "Please wait until the lists are loaded");
                    return;
                }
                serviceSave(position);
            }
        });
        llCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        imageViewClosePopup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        cbComments.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cbComments.isChecked()) {
                    llShowComments.setVisibility(View.VISIBLE);
                } else {
                    llShowComments.setVisibility(View.GONE);
                }
            }
        });
        // Checking stores the field text and empties it; unchecking writes the stored text back.
        // For example "Call first" becomes "" on check and returns on uncheck, replacing anything
        // typed in between.
        cbClearNotes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cbClearNotes.isChecked()) {
                    strPharm = edPharmNameEdit.getText().toString();
                    edPharmNameEdit.setText("");
                } else {
                    edPharmNameEdit.setText(strPharm);
                }
            }
        });
        // Same store-and-restore rule as the pharmacy note, applied to the internal comments field
        // through strInternal.
        cbClearComments.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cbClearComments.isChecked()) {
                    strInternal = edInternalCommentsEdit.getText().toString();
                    edInternalCommentsEdit.setText("");
                } else {
                    edInternalCommentsEdit.setText(strInternal);
                }
            }
        });
        tvDrugNameEdit.setText(getPrescriptionProcessList.get(position).getDrug_name());
        // The strength spinner offers only the card's current strength, and serviceSave sends that
        // strength from the card rather than from this spinner.
        strengthList = new ArrayList<>();
        strengthList.add(getPrescriptionProcessList.get(position).getDrug_strength());
        substitutionList = new ArrayList<>();
        substitutionList.add("Yes");
        substitutionList.add("No");
        spinValue(substitutionList, spnSubEdit);
        // Only "1" (ignoring case) preselects "Yes" at index 0; any other value selects "No".
        // serviceSave maps "Yes" back to "1" and "No" to "0".
        if (getPrescriptionProcessList.get(position).getSubstitution().equalsIgnoreCase("1")) {
            spnSubEdit.setSelection(0);
        } else {
            spnSubEdit.setSelection(1);
        }
        spinValue(strengthList, spnMgEdit);
        edAmtEdit.setText(getPrescriptionProcessList.get(position).getDirdose());

        String strUnit = Constants.DEMO_BASE_URL + "MobilePrescription/GetDrugQtyQualifiers?" +
                "EnterpriseId=" + strCompanyId +
                "&CompanyId=" + strCompanyId;
        // Starts the chain Unit -> Route -> Frequency -> FrequencyDes; the lines below run at
        // once, without waiting for any lookup to answer.
        ServiceBinding(strUnit, "Unit", position);

        edQuantityEdit.setText(getPrescriptionProcessList.get(position).getQuantity());
        edDaySupplyEdit.setText(getPrescriptionProcessList.get(position).getDuration());
        edRefillsEdit.setText(getPrescriptionProcessList.get(position).getRefills());
        // The dispense text joins duration and doseform, for example "30 tablet".
        tvdispense.setText(getPrescriptionProcessList.get(position).getDuration() + " " + getPrescriptionProcessList.get(position).getDoseform());
        DateFormat formatter = new SimpleDateFormat("MM/dd/yyyy");
        DateFormat inputFormatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        Date date = null;
        try {
            date = inputFormatter.parse(getPrescriptionProcessList.get(position).getStart_date());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Same checks as on the card; here llSpnEdit is the pharmacy spinner itself and is hidden
        // when any message is built.
        if (getPrescriptionProcessList.get(position).getQuantity().equalsIgnoreCase("0") || getPrescriptionProcessList.get(position).getQuantity().equalsIgnoreCase("") || (getPrescriptionProcessList.get(position).getQuantity().equalsIgnoreCase("null"))
                || (getPrescriptionProcessList.get(position).getQuantity().length() > 11)) {
            valid += "" + "A numeric non-zero quantity (less than 10 digits) must be selected for drugs to be electronically sent. ";
            llAlertEdit.setVisibility(View.VISIBLE);
            llSpnEdit.setVisibility(View.GONE);
        }
        if (!(getPrescriptionProcessList.get(position).getClasslabel().equalsIgnoreCase("null")) && !(getPrescriptionProcessList.get(position).getClasslabel().equalsIgnoreCase(""))) {
            valid += " " + getPrescriptionProcessList.get(position).getClasslabel() + " ";
            llAlertEdit.setVisibility(View.VISIBLE);
            llSpnEdit.setVisibility(View.GONE);
        }
        if (!(getPrescriptionProcessList.get(position).getDrugFrequencyErrorlabel().equalsIgnoreCase("null")) && !(getPrescriptionProcessList.get(position).getDrugFrequencyErrorlabel().equalsIgnoreCase(""))) {
            valid += " " + getPrescriptionProcessList.get(position).getDrugFrequencyErrorlabel() + " ";
            llAlertEdit.setVisibility(View.VISIBLE);
            llSpnEdit.setVisibility(View.GONE);
        }
        if (!(getPrescriptionProcessList.get(position).getRefillerrorlbl().equalsIgnoreCase("null")) && !(getPrescriptionProcessList.get(position).getRefillerrorlbl().equalsIgnoreCase(""))) {
            valid += " " + getPrescriptionProcessList.get(position).getRefillerrorlbl() + " ";
            llAlertEdit.setVisibility(View.VISIBLE);
            llSpnEdit.setVisibility(View.GONE);
        }
        if (!(getPrescriptionProcessList.get(position).getQuantityerrorlbl().equalsIgnoreCase("null")) && !(getPrescriptionProcessList.get(position).getQuantityerrorlbl().equalsIgnoreCase(""))) {
            valid += " " + getPrescriptionProcessList.get(position).getQuantityerrorlbl() + " ";
            llAlertEdit.setVisibility(View.VISIBLE);
            llSpnEdit.setVisibility(View.GONE);
        }
        if (valid.equalsIgnoreCase("")) {
            spinValue(getPrescriptionProcessList.get(position).getDdlpharmacy(), llSpnEdit);
            llAlertEdit.setVisibility(View.GONE);
            llSpnEdit.setVisibility(View.VISIBLE);
        }
        tvValidEdit.setText(valid);
        // As on the card, a date that does not parse is shown as the server sent it.
        String dateFormatted = date == null ? getPrescriptionProcessList.get(position).getStart_date() : formatter.format(date);
        tvWrittenDateEdit.setText(dateFormatted);
        alertDialog.show();
    }

    /**
     * Reads the dialog fields and the card at position into one JSON body and POSTs it. On status
     * "2" it shows the server message, closes the dialog and starts a new instance of this
     * activity with the same extras; this instance is not finished, so it stays beneath the new
     * one.
     */
    private void serviceSave(int position) {
        if (Constants.isNetworkAvailable(this)) {
            Constants.showProgressDialog(PrescriptionProcessActivity.this);
            JSONObject jsonObjectSave = new JSONObject();
            try {
                // If a put throws, the exception is only printed and the partly built object is
                // still posted below.
                String strSubstitution = "", strShowComments;
                if (substitutionList.get(spnSubEdit.getSelectedItemPosition()).equalsIgnoreCase("Yes")) {
                    strSubstitution = "1";
                } else {
                    strSubstitution = "0";
                }
                if (cbComments.isChecked()) {
                    strShowComments = "1";
                } else {
                    strShowComments = "0";
                }
                // The staff, patient and enterprise ids come from onCreate, the drug ids from the
                // card.
                jsonObjectSave.put("enterpriseid", strCompanyId);
                jsonObjectSave.put("companyid", strCompanyId);
                jsonObjectSave.put("staffid", strStaffId);
                jsonObjectSave.put("patientid", strPatientProfileId);
                jsonObjectSave.put("drugid", getPrescriptionProcessList.get(position).getNc_drug_id());
                jsonObjectSave.put("processids", getPrescriptionProcessList.get(position).getPatient_drug_id());
                jsonObjectSave.put("directions", "");
                jsonObjectSave.put("dirdose", edAmtEdit.getText());
                jsonObjectSave.put("ddldosage", getPrescriptionProcessList.get(position).getDrug_strength());
                // The unit, route, frequency and option are sent as the selected display text,
                // read from the lists by spinner index; this needs the lists filled, which the
                // adapter check on Save ensures.
                jsonObjectSave.put("dirdoseunit", arrUnit.get(spnUnitEdit.getSelectedItemPosition()));
                jsonObjectSave.put("drugname", getPrescriptionProcessList.get(position).getDrug_name());
                jsonObjectSave.put("dirroute",arrRoute.get(spnRouteEdit.getSelectedItemPosition()));
                jsonObjectSave.put("dirfreq",arrFrequency.get(spnFrequencyEdit.getSelectedItemPosition()));
                jsonObjectSave.put("diropt",arrFrequencyDes.get(spnFreqDescriptionEdit.getSelectedItemPosition()));
                jsonObjectSave.put("hiddrugid", getPrescriptionProcessList.get(position).getNc_drug_id());
                jsonObjectSave.put("hdndosageselect", getPrescriptionProcessList.get(position).getDrug_strength());
                jsonObjectSave.put("daysupply", edDaySupplyEdit.getText());
                jsonObjectSave.put("quantity", edQuantityEdit.getText());
                jsonObjectSave.put("pharmacydetails", "");
                jsonObjectSave.put("refill", edRefillsEdit.getText());
                jsonObjectSave.put("perdayqty", "");
                // Only the qualifier is turned into a server code, through mapUnitValue; with a
                // description the server repeated, the last code read wins.
                jsonObjectSave.put("quantityqualify", mapUnitValue.get(arrUnit.get(spnQualifierEdit.getSelectedItemPosition())));
                jsonObjectSave.put("substitution", strSubstitution);
                jsonObjectSave.put("chkboxautoexpire", "");
                jsonObjectSave.put("hidshoworhidecomments", strShowComments);
                jsonObjectSave.put("hidecheckbox", false);
                jsonObjectSave.put("drugquantity", "");
                jsonObjectSave.put("pharmacynotes", edPharmNameEdit.getText());
                jsonObjectSave.put("comments", edInternalCommentsEdit.getText());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String url = Constants.DEMO_BASE_URL + "MobilePrescription/SaveEditMedQuickProcess";
            RequestQueue queue = EHRApplication.getInstance().getRequestQueue();
            JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, jsonObjectSave, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    System.out.println(Constants.HKID + "==" + response);
                    // Closed before parsing and again at the end of this callback, so it closes
                    // whether or not parsing succeeds.
                    Constants.hideProgressDialog();
                    try {
                        String strMsg = response.getString("message");
                        String strStatus = response.getString("status");
                        if (strStatus.equalsIgnoreCase("2")) {
                            Constants.showToast(PrescriptionProcessActivity.this, strMsg);
                            alertDialog.dismiss();
                            // The ids come from the stored launching Intent, while the patient
                            // header extras are read back from the TextViews that onCreate filled.
                            Intent newIntent = new Intent(PrescriptionProcessActivity.this, PrescriptionProcessActivity.class);
                            newIntent.putExtra("Current", intent.getStringExtra("Current"));
                            newIntent.putExtra("Action", intent.getStringExtra("Action"));
                            newIntent.putExtra("Values", intent.getStringExtra("Values"));
                            newIntent.putExtra("PatientProfileId",intent.getStringExtra("PatientProfileId"));
                            newIntent.putExtra("profileName", tvName.getText());
                            newIntent.putExtra("profileDob", tvDob.getText());
                            newIntent.putExtra("profileDetails", tvDetails.getText());
                            newIntent.putExtra("allergy", tvAllergy.getText());
                            newIntent.putExtra("weight", tvWeight.getText());
                            startActivity(newIntent);
                        } else {
                            Constants.showToast(PrescriptionProcessActivity.this, strMsg);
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
                    if (error.networkResponse != null) {
                        if (error.networkResponse.statusCode == HttpURLConnection.HTTP_UNAVAILABLE) {
                            Constants.showToast(PrescriptionProcessActivity.this, "" + "Server Something Went Wrong");
                        } else {
                            Constants.showToast(PrescriptionProcessActivity.this, "" + "Server Something Went Wrong");
                        }
                        Constants.hideProgressDialog();
                    } else {
                        Constants.hideProgressDialog();
                        Constants.showToast(PrescriptionProcessActivity.this, "Please check your internet connection");
                    }
                }
            }) {
                @Override
                public Map getHeaders() throws AuthFailureError {
                    HashMap<String, String> headers = new HashMap<String, String>();
                    headers.put("Authorization", "YOUR_AUTHORIZATION_KEY");
                    return headers;
                }
            };
            queue.add(request);
            // Save allows 10000 ms per attempt, twice the lookup timeout, with the default retries
            // and backoff.
            request.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        } else {
            // The progress dialog is shown only inside the network branch, so nothing needs
            // closing here.
            Constants.showToast(this, "Please check your internet connection");
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Only spnNumber registers this listener and carries tag 22, which the test requires
        // before any phone logic runs.
        int iTag = (int) parent.getTag();
        if (iTag == 22) {
            String strSpn = (String) parent.getItemAtPosition(position);
            // A Spinner reports its first selection, here the "Phone Numbers" prompt at index 0,
            // right after an adapter is set; skipping it keeps the phone number the first load put
            // in the field.
            if (!strSpn.equalsIgnoreCase("Phone Numbers")) {
                String strValue = mapPhoneNumber.get(strSpn);
                edPhone.setText(strValue);
            }
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
