/*
 * Shows one patient's prescriptions and lets a user act on them or add a new one. onCreate fills
 * the header from the intent and chains two GETs: allergy and weight first, then the RX list for
 * the chosen current or historical filter. serviceCalling sends every GET and routes its reply by
 * a key name, and some replies send further requests. Row switches collect patient_drug_id values
 * in rxCheckedItems, which the Go button joins for the chosen action; that action either opens
 * PrescriptionProcessActivity or calls the server and restarts this activity. Opening the New Med
 * tab loads default ids and lookup lists whose display names map to server ids, and serviceSave
 * posts the form.
 */
package com.pelvovan.ehr;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.pelvovan.ehr.Application.EHRApplication;
import com.pelvovan.ehr.Model.AllergyList;
import com.pelvovan.ehr.Model.IcdList;
import com.pelvovan.ehr.Model.MedicationList;
import com.pelvovan.ehr.Model.RXRootObject;
import com.pelvovan.ehr.Util.Constants;

import java.net.HttpURLConnection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own click, item-selection and touch listener. Clicks are told apart by view
 * id and selections by the Integer tag each spinner carries: 1 is the current filter, 2 the
 * action, 21 the template, and 5 to 8 are unit, route, frequency and frequency description. Every
 * spinner given this listener must have its tag before its first selection callback, because
 * onItemSelected casts the tag to int.
 */
public class PrescriptionActivity extends AppCompatActivity implements View.OnClickListener, AdapterView.OnItemSelectedListener, View.OnTouchListener {
    TextView tvName, tvDob, tvDetails, switchOnOff, tvAllergy, tvWeight, tvNoRecordManageRx, tvDateCalendar, tvExpireDate;
    Spinner spnCurrent, spnProcessSelected, spnRouteIns, spnTypes, spnProvider, spnTemplate, spnDepartment, spnUnit, spnQualifier, spnRoute, spnFrequency, spnFolder, spnStatusEdit, spnStrength, spnDosageForm, spnFrequencyDescription;
    RecyclerView recyclerViewRX, recyclerViewMedicationList, recyclerViewAllergyList, recyclerViewIcdList;
    ImageView imgGender;
    LinearLayout llGoCheck, imgBackMove, llRefreshPage, llFreehandType, llSaveNewMeds;
    SwitchCompat switchFreeHand, switchAutoExpire, switchSubstitution, switchDispensedMed, switchAssistant;
    EditText edTemplate, edDurDays, edRefill, edQuantity, edMedicine, edPrescriptionText, edComments;
    RadioButton radioCompound, radioSupply;
    Context context;
    TabHost host;
    /**
     * The ids come from saved data and from the intent. The strSave fields hold values from the
     * last TemplateDetails reply and are sent only by serviceSave, so they stay null until a
     * template has been loaded.
     */
    String strStaffId, strCompanyId, strUserName, strPatientProfileId, strSaveMM_Drug_Id, strSavenc_drug_name_id, strSaveDeaClassCode, strSavePresc_Type, strSaveDirDose, strSaveDirDoseUnit;
    /**
     * Filled by the Default reply and compared, ignoring case, against the ids in the Doctor,
     * Department and Folder replies to choose which entry is preselected.
     */
    String strMobileDefaultDoctor, strMobileDefaultDepartment, strMobileDefaultFolder;
    /**
     * Built in the New Med tab branch and read by the Default reply branch. They are set before
     * the Default request is sent, so they are ready when its reply fans out into the lookup
     * calls.
     */
    String DoctorUrl, Templateurl, DeparmentUrl, GetDrugQtyQualifiersUrl, GetDrugSigRouteUrl, GetDrugFreqUrl, GetDrugSigOptUrl, GetCategoryUrl;
    /**
     * Each arr list is paired with the map of the same stem. The spinner shows the list, and the
     * server id is found with map.get(arr.get(position)). If a name occurs twice it shows twice in
     * the list, but the map keeps only the id put last.
     */
    List<String> arrCurrent, arrAction, arrProvider, arrTemplate, arrDepartment, arrUnit, arrQualifier, arrRoute, arrFrequency, arrFrequencyDes, arrFolder, arrStatus, sDrugStrength, sRoute, sDoseform, sPresType;
    /**
     * mapCurrentValue and mapActionValue hold fixed codes set in onCreate; the others are filled
     * from replies. Placeholder entries such as "Unit" or "" map to an empty id, so a form saved
     * without a choice sends "".
     */
    HashMap<String, String> mapCurrentValue, mapActionValue, mapProviderValue, mapTemplateValue, mapDepartmentValue, mapUnitValue, mapQualifierValue, mapRouteValue, mapFrequency, mapFrequencyDes, mapFolderValue, mapStatusValue;
    /**
     * strPatientDrugIdQuery holds the comma-joined ids that onClick builds for the last Toggle,
     * Process Selected or Delete action, and stays "" until one of them runs.
     */
    String strDrugNameAlert = "", strDrugIdAlerts, strGenDrugIdAlerts, strPatientDrugIdQuery = "", strSaveDrugName;
    /**
     * onTouch sets these flags and onItemSelected clears them, so only a selection that follows a
     * user touch sends a request. A selection changed by setSelection or by setting an adapter
     * does not reload anything, because the flag is still false then.
     */
    boolean bCurrent = false, bProcessSelected = false, bTemplate = false;
    /**
     * The patient_drug_id of every row switched on, in the order the rows were switched. It is
     * null until the action spinner's first selection callback or the first RX reply creates it.
     */
    List<String> rxCheckedItems;
    private LinearLayoutManager layoutMgr, layoutMgrMed, layoutMgrAllergy;
    private int mYear, mMonth, mDay;
    private LinearLayoutManager layoutMgrIcd = null;
    /**
     * Every row from the last RX reply, unfiltered. The adapter may show a filtered subset made of
     * the same objects, so switch flags set through either list are seen by both.
     */
    private List<RXRootObject.ResultRX> rxRootObjects;
    SwitchRecyclerRXAdapter switchRecyclerRxAdaper = null;
    /**
     * Called by SwitchRecyclerRXAdapter with a position in the list the adapter currently shows.
     * It keeps rxCheckedItems and the row's switch flag in step.
     */
    private OnCheckedChangeListener mOnCheckedChangeListener = new OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(int position, boolean isChecked) {
            // The position comes from the switch tag set in onBindViewHolder and is looked up in
            // the list the adapter shows, filtered or not. The item's switch flag is kept in step
            // so a recycled row shows the same state.
            RXRootObject.ResultRX item = switchRecyclerRxAdaper.mDataList.get(position);
            if (isChecked) {
                rxCheckedItems.add(item.getPatient_drug_id());
                item.setSwitch(true);
            } else {
                // remove(Object) drops only the first equal id, so one entry goes per switch
                // turned off.
                rxCheckedItems.remove(item.getPatient_drug_id());
                item.setSwitch(false);
            }
        }
    };
    /**
     * Replaced with new instances on every Alert reply, so each reply's rows fully replace the
     * ones before.
     */
    MedListAdapter medListAdapter = null;
    AllergyListAdapter allergyListAdapter = null;
    ICDListAdapter icdListAdapter = null;
    /**
     * Written only by the refill reply branches, and both start empty for each instance of the
     * activity.
     */
    String sRefillIds = "", sSelectedIds = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prescription);

        context = PrescriptionActivity.this;
        initView();
        initListener();
        // Keeps the soft keyboard closed when the screen opens, even though the screen has edit
        // fields.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        // The enterprise id is sent as both EnterpriseId and CompanyId in every URL built in this
        // activity.
        strCompanyId = Constants.getSavedData(PrescriptionActivity.this, "EnterpriseId");
        strStaffId = Constants.getSavedData(PrescriptionActivity.this, "StaffId");

        Intent intent = getIntent();
        // These four extras are the contract for starting the screen. The Toggle, Delete and
        // refresh paths pass the same keys when they restart it.
        tvName.setText(intent.getStringExtra("profileName"));
        tvDob.setText(intent.getStringExtra("profileDob"));
        tvDetails.setText(intent.getStringExtra("profileDetails"));
        strPatientProfileId = intent.getStringExtra("PatientProfileId");

        // A case-sensitive substring test on the details text: any text containing "Female" picks
        // the woman icon, and anything else, including empty text, picks the male icon.
        if (tvDetails.getText().toString().contains("Female")) {
            imgGender.setImageResource(R.mipmap.woman);
        } else {
            imgGender.setImageResource(R.mipmap.male_profile);
        }

        // The select-all control starts off. onClick compares the tag's text with "0", so the
        // Integer tag written here and in onClick is what the comparison reads.
        switchOnOff.setTag(0);

        host = (TabHost) findViewById(R.id.tabHost);
        // A TabHost not hosted by a TabActivity must have setup() called before addTab, or adding
        // tabs fails.
        host.setup();

        //Tabs
        setNewTab(context, host, "RX", "RX", R.id.tab1);
        setNewTab(context, host, "New Med", "New Med", R.id.tab2);
        setNewTab(context, host, "Alerts", "Alerts", R.id.tab3);
        setNewTab(context, host, "Eligibility", "Eligibility", R.id.tab4);

        // Index 2 is the Alerts tab. It stays hidden until a row title is tapped in
        // SwitchRecyclerRXAdapter.
        host.getTabWidget().getChildTabViewAt(2).setVisibility(View.GONE);
        arrProvider = new ArrayList<>();
        mapProviderValue = new HashMap<>();

        // Lists with a placeholder keep it at index 0. Their reply branches clear only from index
        // 1, so the placeholder survives reloads and spinners with tags 5 to 8 draw it in gray.
        arrTemplate = new ArrayList<>();
        mapTemplateValue = new HashMap<>();
        arrTemplate.add("");
        mapTemplateValue.put("", "");

        // Department, provider and folder lists have no placeholder; their reply branches clear
        // them fully and preselect the default entry.
        arrDepartment = new ArrayList<>();
        mapDepartmentValue = new HashMap<>();

        arrUnit = new ArrayList<>();
        mapUnitValue = new HashMap<>();
        arrUnit.add("Unit");
        mapUnitValue.put("Unit", "");

        arrQualifier = new ArrayList<>();
        mapQualifierValue = new HashMap<>();
        arrQualifier.add("");
        mapQualifierValue.put("", "");

        arrRoute = new ArrayList<>();
        mapRouteValue = new HashMap<>();
        arrRoute.add("Route");
        mapRouteValue.put("Route", "");

        arrFrequency = new ArrayList<>();
        mapFrequency = new HashMap<>();
        arrFrequency.add("Frequency");
        mapFrequency.put("Frequency", "");

        arrFrequencyDes = new ArrayList<>();
        mapFrequencyDes = new HashMap<>();
        arrFrequencyDes.add("Freq. Desc");
        mapFrequencyDes.put("Freq. Desc", "");

        arrFolder = new ArrayList<>();
        mapFolderValue = new HashMap<>();

        // Gives the status spinner, filled each time the New Med tab opens, its two fixed choices.
        arrStatus = new ArrayList<>();
        mapStatusValue = new HashMap<>();
        mapStatusValue.put("Current", "-1");
        mapStatusValue.put("Historic", "0");
        arrStatus.add("Current");
        arrStatus.add("Historic");

        //Current Date set
        Calendar cal = Calendar.getInstance();
        // The pattern pads month and day to two digits, while the date pickers in onClick write
        // them without padding. Both date fields start as today in this format, and the same text
        // is posted by serviceSave.
        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy");
        String currentDate = sdf.format(cal.getTime());
        tvDateCalendar.setText(currentDate);
        tvExpireDate.setText(currentDate);

        host.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String tabId) {
                // The New Med branch runs on every switch to that tab, not only the first, and
                // each run sends the defaults and lookup requests again; each reply refills its
                // list.
                if (tabId.equalsIgnoreCase("RX")) {
                } else if (tabId.equalsIgnoreCase("New Med")) {
                    // The tags are set here, before the Default reply fans out into the lookup
                    // requests whose replies give these spinners their adapters. This way
                    // onItemSelected can read a tag when the first selection callback arrives.
                    spnUnit.setTag(5);
                    spnTemplate.setTag(21);
                    spnRoute.setTag(6);
                    spnFrequency.setTag(7);
                    spnFrequencyDescription.setTag(8);

                    // Rebinds the two fixed status entries each time the tab opens.
                    spinValue(arrStatus, spnStatusEdit);
                    // Only the Default request is sent here. Its reply sends the eight lookup
                    // requests, so the default ids are stored before the Doctor, Department and
                    // Folder replies compare against them.
                    String sUrl = Constants.DEMO_BASE_URL + "MobileChartDocument/GetTAPDefaultValue?EnterpriseId=" + strCompanyId + "&CompanyId=" + strCompanyId + "&StaffId=" + strStaffId + "&PatientId=" + strPatientProfileId;

                    DoctorUrl = Constants.DEMO_BASE_URL + "LookUp/GetDoctors?EnterpriseId=" + strCompanyId + "&CompanyId=" + strCompanyId + "&IncludeOtherDoc=true";
                    Templateurl = Constants.DEMO_BASE_URL + "MobilePrescription/GetDrugTemplates?EnterpriseId=" + strCompanyId + "&CompanyId=" + strCompanyId;
                    DeparmentUrl = Constants.DEMO_BASE_URL + "LookUp/GetDepartments?EnterpriseId=" + strCompanyId + "&CompanyId=" + strCompanyId;
                    GetDrugQtyQualifiersUrl = Constants.DEMO_BASE_URL + "MobilePrescription/GetDrugQtyQualifiers?EnterpriseId=" + strCompanyId + "&CompanyId=" + strCompanyId;
                    GetDrugSigRouteUrl = Constants.DEMO_BASE_URL + "MobilePrescription/GetDrugSigRoute?EnterpriseId=" + strCompanyId + "&CompanyId=" + strCompanyId;
                    GetDrugFreqUrl = Constants.DEMO_BASE_URL + "MobilePrescription/GetDrugFreq?EnterpriseId=" + strCompanyId + "&CompanyId=" + strCompanyId;
                    GetDrugSigOptUrl = Constants.DEMO_BASE_URL + "MobilePrescription/GetDrugSigOpt?EnterpriseId=" + strCompanyId + "&CompanyId=" + strCompanyId;
                    GetCategoryUrl = Constants.DEMO_BASE_URL + "LookUp/GetCategory?EnterpriseId=" + strCompanyId + "&CompanyId=" + strCompanyId;
                    // This dialog is closed by a Folder reply with at least one row, by a
                    // non-success status, a parse error or a failed request. The other lookup
                    // replies may still be on their way when it closes.
                    Constants.showProgressDialog(PrescriptionActivity.this);
                    serviceCalling(sUrl, "Default", "");
                } else if (tabId.equalsIgnoreCase("Alerts")) {
                } else if (tabId.equalsIgnoreCase("Eligibility")) {
                }
            }
        });

        // Filter choices for the RX list. Their codes "1" and "0" are turned into "true" or
        // "false" for the Current query value.
        arrCurrent = new ArrayList<>();
        arrAction = new ArrayList<>();
        mapCurrentValue = new HashMap<>();
        mapActionValue = new HashMap<>();

        arrCurrent.add("Current");
        arrCurrent.add("Historical");

        mapCurrentValue.put("Current", "1");
        mapCurrentValue.put("Historical", "0");

        // onClick dispatches on the codes "1" to "4"; "None" maps to "0", which matches no branch,
        // so Go does nothing.
        arrAction.add("None");
        arrAction.add("Process Current");
        arrAction.add("Process Selected");
        arrAction.add("Toggle Current Flag");
        arrAction.add("Delete/Remove");

        mapActionValue.put("None", "0");
        mapActionValue.put("Process Current", "1");
        mapActionValue.put("Process Selected", "2");
        mapActionValue.put("Toggle Current Flag", "3");
        mapActionValue.put("Delete/Remove", "4");

        // Setting these adapters triggers a selection callback during layout. The tag-2 callback
        // creates rxCheckedItems, and the tag-1 callback does nothing because bCurrent is still
        // false.
        spinValue(arrCurrent, spnCurrent);
        spinValue(arrAction, spnProcessSelected);

        // Set after the adapters but before the selection callbacks, which run during layout, so
        // onItemSelected can read them.
        spnCurrent.setTag(1);
        spnProcessSelected.setTag(2);

        //Service for header data
        Constants.showProgressDialog(PrescriptionActivity.this);
        // The first request of the load chain: the Header reply fills allergy and weight, then
        // requests the RX list, and the RX reply closes the dialog shown above.
        String sUrl = Constants.DEMO_BASE_URL + "MobilePrescription/GetAllergyandWeight?EnterpriseId=" + strCompanyId + "&CompanyId=" + strCompanyId + "&PatientId=" + strPatientProfileId;
        serviceCalling(sUrl, "Header", "");

    }

    /**
     * Sends a GET and routes the JSON response by strKeyName. The third parameter is read only by
     * the refill branches. Without a network connection nothing is sent; the loading dialog is
     * closed and a toast is shown.
     */
    private void serviceCalling(String strUrl, final String strKeyName, final String strDrugIdAlerts) {
        // Offline, no request is queued and the else branch closes the dialog the caller may have
        // opened.
        if (Constants.isNetworkAvailable(PrescriptionActivity.this)) {
            JSONObject jsonObject = new JSONObject();
            // One request queue is shared through the application object by every call in this
            // activity.
            RequestQueue requestQueue = EHRApplication.getInstance().getRequestQueue();
            // A GET with no body. Volley delivers both listeners on the main thread, so the
            // branches below can update views directly.
            JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET, strUrl, null,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            System.out.println(Constants.URL_LOGIN + "==" + response);
                            try {
                                // Every reply must carry "message" and "status" strings. Without
                                // them a JSONException goes to the catch below, which closes the
                                // dialog, and no branch runs.
                                String strMessage = response.getString("message");
                                String strStatus = response.getString("status");
                                // Only status "2" enters the key branches below. Any other status
                                // goes to the else branch, which handles only Toggle, Delete and
                                // Rx.
                                if (strStatus.equalsIgnoreCase("2")) {
                                    if (strKeyName.equalsIgnoreCase("Header")) {
                                        JSONObject jsonObject1 = response.getJSONObject("result");
                                        String allergy = jsonObject1.getString("allergy");
                                        String weight = jsonObject1.getString("weight");
                                        // The server's strings are shown as they are, with no
                                        // formatting.
                                        tvAllergy.setText(allergy);
                                        tvWeight.setText(weight);
                                        // Preselects the action that fits the list shown. Current
                                        // (position 0) gets "Process Selected" (index 2) and
                                        // Historical gets "Toggle Current Flag" (index 3). This
                                        // change fires onItemSelected with tag 2.
                                        if(spnCurrent.getSelectedItemPosition() == 0) {
                                            spnProcessSelected.setSelection(2);
                                        } else {
                                            spnProcessSelected.setSelection(3);
                                        }
                                        // This local String shadows the boolean field bCurrent, so
                                        // the touch flag used by onItemSelected is not changed
                                        // here.
                                        String bCurrent;
                                        if(spnCurrent.getSelectedItemPosition() == 0) {
                                            bCurrent = "true";
                                        } else {
                                            bCurrent = "false";
                                        }
                                        // Loads the RX list for the current filter; the Rx branch
                                        // hides the progress dialog once it answers.
                                        String sUrl = Constants.DEMO_BASE_URL + "MobilePrescription/GetQuickRx?EnterpriseId=" + strCompanyId + "&CompanyId=" + strCompanyId + "&PatientId=" + strPatientProfileId + "&Current=" + bCurrent;
                                        // A nested call with the same dispatcher. The progress
                                        // dialog opened in onCreate stays up until the Rx branch,
                                        // or a failure path, closes it.
                                        serviceCalling(sUrl, "Rx", "");
                                    } else if (strKeyName.equalsIgnoreCase("Toggle")) {
                                        // Restarts this activity with the same four extras, so
                                        // onCreate reloads the header and the RX list and shows
                                        // the toggled flags.
                                        Intent intent = new Intent(PrescriptionActivity.this, PrescriptionActivity.class);
                                        intent.putExtra("PatientProfileId", strPatientProfileId);
                                        intent.putExtra("profileName", tvName.getText());
                                        intent.putExtra("profileDob", tvDob.getText());
                                        intent.putExtra("profileDetails", tvDetails.getText());
                                        startActivity(intent);
                                    } else if (strKeyName.equalsIgnoreCase("Delete")) {
                                        // Same restart as Toggle, so the list is reloaded after
                                        // rows are removed.
                                        Intent intent = new Intent(PrescriptionActivity.this, PrescriptionActivity.class);
                                        intent.putExtra("PatientProfileId", strPatientProfileId);
                                        intent.putExtra("profileName", tvName.getText());
                                        intent.putExtra("profileDob", tvDob.getText());
                                        intent.putExtra("profileDetails", tvDetails.getText());
                                        startActivity(intent);
                                    } else if (strKeyName.equalsIgnoreCase("TemplateDetails")) {
                                        // Each TemplateDetails reply replaces these lists, so the
                                        // strength, route, dose form and type spinners hold at
                                        // most one entry, the template's value.
                                        sDrugStrength = new ArrayList<>();
                                        sRoute = new ArrayList<>();
                                        sDoseform = new ArrayList<>();
                                        sPresType = new ArrayList<>();

                                        JSONObject jsonObject1 = response.getJSONObject("result");
                                        String drug_strength = jsonObject1.getString("drug_strength");
                                        String route = jsonObject1.getString("route");
                                        String doseform = jsonObject1.getString("doseform");
                                        String quantity = jsonObject1.getString("quantity");
                                        String doseform_one = jsonObject1.getString("doseform");
                                        String duration = jsonObject1.getString("duration");
                                        String refills = jsonObject1.getString("refills");

                                        // Stored for serviceSave, which posts them as drugid,
                                        // drugname, drugnameid, deaclass, presctype, dirdose and
                                        // dirdoseunit.
                                        strSaveMM_Drug_Id = jsonObject1.getString("mm_drug_id");
                                        strSaveDrugName = jsonObject1.getString("drug_name");
                                        strSavenc_drug_name_id = jsonObject1.getString("nc_drug_name_id");
                                        strSaveDeaClassCode = jsonObject1.getString("deaclasscode");
                                        strSavePresc_Type = jsonObject1.getString("presc_type");
                                        strSaveDirDose = jsonObject1.getString("dirdose");
                                        strSaveDirDoseUnit = jsonObject1.getString("dirdoseunit");

                                        String presc_type = jsonObject1.getString("presc_type");

                                        // An empty type leaves the type spinner with no entries,
                                        // but strSavePresc_Type still holds the empty string that
                                        // serviceSave posts.
                                        if(!presc_type.equalsIgnoreCase("")) {
                                            sPresType.add(presc_type);
                                        }
                                        spinValue(sPresType, spnTypes);

                                        //Set Drug Strength
                                        sDrugStrength.add(drug_strength);
                                        spinValue(sDrugStrength, spnStrength);

                                        //Set Route
                                        sRoute.add(route);
                                        spinValue(sRoute, spnRouteIns);

                                        //Set Dose From
                                        sDoseform.add(doseform);
                                        spinValue(sDoseform, spnDosageForm);

                                        // Quantity, duration and refills are prefilled as editable
                                        // text. The user's edits are what serviceSave posts.
                                        edQuantity.setText(quantity);
                                        edDurDays.setText(duration);
                                        edRefill.setText(refills);

                                    } else if (strKeyName.equalsIgnoreCase("Rx")) {
                                        // The result must be an array; a missing or non-array
                                        // result raises JSONException and the catch closes the
                                        // dialog.
                                        JSONArray jsonArray = response.getJSONArray("result");
                                        // Each load rebuilds the list with every switch off and
                                        // no id checked; an empty result shows the no-record text
                                        // instead.
                                        rxRootObjects = new ArrayList<>();
                                        rxCheckedItems = new ArrayList<>();
                                        if (jsonArray.length() > 0) {

                                            for (int i = 0; i < jsonArray.length(); i++) {
                                                JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                                String drug_name = jsonObject1.getString("drug_name");
                                                String drug_strength = jsonObject1.getString("drug_strength");
                                                String route = jsonObject1.getString("route");
                                                String doseform = jsonObject1.getString("doseform");
                                                String frequency = jsonObject1.getString("frequency");
                                                String presc_type = jsonObject1.getString("presc_type");
                                                String category = jsonObject1.getString("category");
                                                String deaclasscode = jsonObject1.getString("deaclasscode");
                                                String refills = jsonObject1.getString("refills");
                                                String quantity = jsonObject1.getString("quantity");
                                                String substitution = jsonObject1.getString("substitution");
                                                String prescription = jsonObject1.getString("prescription");
                                                String patient_drug_id = jsonObject1.getString("patient_drug_id");
                                                String signedby = jsonObject1.getString("signedby");
                                                String start_date = jsonObject1.getString("start_date");
                                                String current_med_flag = jsonObject1.getString("current_med_flag");
                                                String mm_drug_id = jsonObject1.getString("mm_drug_id");
                                                String mm_drug_gen_id = jsonObject1.getString("mm_drug_gen_id");

                                                // Each row starts with its switch flag false, which
                                                // matches the new empty rxCheckedItems.
                                                rxRootObjects.add(new RXRootObject.ResultRX(deaclasscode, drug_name, quantity, substitution, doseform, signedby, drug_strength, mm_drug_id, mm_drug_gen_id, frequency, route, refills, prescription, patient_drug_id, presc_type, category, current_med_flag, start_date, false));
                                            }

                                            // A new adapter is built for each load, so any filter
                                            // typed before does not carry over until the search
                                            // text changes again.
                                            layoutMgr = new LinearLayoutManager(getApplicationContext());
                                            recyclerViewRX.setLayoutManager(layoutMgr);
                                            switchRecyclerRxAdaper = new SwitchRecyclerRXAdapter(PrescriptionActivity.this, rxRootObjects, host);
                                            recyclerViewRX.setAdapter(switchRecyclerRxAdaper);
                                            tvNoRecordManageRx.setVisibility(View.GONE);
                                            recyclerViewRX.setVisibility(View.VISIBLE);
                                            Constants.hideProgressDialog();
                                            // The listener is attached after setAdapter. Rows are
                                            // bound only on the next layout pass, so the user
                                            // cannot toggle a switch before this runs.
                                            switchRecyclerRxAdaper.setOnCheckedChangeListener(mOnCheckedChangeListener);
                                        } else {
                                            tvNoRecordManageRx.setVisibility(View.VISIBLE);
                                            recyclerViewRX.setVisibility(View.GONE);
                                            Constants.hideProgressDialog();
                                        }
                                    } else if (strKeyName.equalsIgnoreCase("RefillQuickRx")) {
                                        // The result string is recorded against the drug id passed
                                        // as the third argument, in the form id:result.
                                        String sRefItem = response.getString("result");
                                        if(!sRefillIds.equalsIgnoreCase("")) {
                                            sRefillIds = sRefillIds + sRefillIds + strDrugIdAlerts + ":" + sRefItem + "|";
                                        } else {
                                            sRefillIds = strDrugIdAlerts + ":" + sRefItem;
                                        }

                                    } else if (strKeyName.equalsIgnoreCase("RefillQuickRxPS")) {
                                        // sRefillIds is written only while empty, and each result
                                        // is also added to sSelectedIds with ":" between pieces.
                                        String sRefItem = response.getString("result");
                                        if(sRefillIds.equalsIgnoreCase("")) {
                                            sRefillIds = strDrugIdAlerts + ":" + sRefItem;
                                        }

                                        if(!sSelectedIds.equalsIgnoreCase("")) {
                                            sSelectedIds = sSelectedIds + sSelectedIds + ":" + sRefItem;
                                        } else {
                                            sSelectedIds = sRefItem;
                                        }

                                    } else if (strKeyName.equalsIgnoreCase("UpdateHistoricCurrent")) {

                                    } else if (strKeyName.equalsIgnoreCase("UpdateHistoricCurrentPS")) {

                                    } else if (strKeyName.equalsIgnoreCase("UpdateToggleCurrentMed")) {

                                    } else if (strKeyName.equalsIgnoreCase("DeletePrescription")) {

                                    } else if (strKeyName.equalsIgnoreCase("Alert")) {
                                        // Three lists are built from result.medicationList,
                                        // result.allergyList and result.icdList. If a key is
                                        // missing, JSONException stops the branch and the lists
                                        // already rebound keep their new rows.
                                        List<MedicationList> medicationLists = new ArrayList<>();
                                        List<AllergyList> allergyLists = new ArrayList<>();
                                        List<IcdList> icdLists = new ArrayList<>();

                                        JSONObject jsonObject1 = response.getJSONObject("result");
                                        // Each of the three lists is rebound, so an empty list
                                        // shows no rows.
                                        JSONArray jsonArrayMedList = jsonObject1.getJSONArray("medicationList");
                                        for(int i=0; i<jsonArrayMedList.length(); i++) {
                                            JSONObject jsonObject2 = jsonArrayMedList.getJSONObject(i);
                                            // Each field must be present in every entry, or the
                                            // parse stops at that entry.
                                            String patient_drug_id = jsonObject2.getString("patient_drug_id");
                                            String prescription = jsonObject2.getString("prescription");
                                            String mm_drug_id = jsonObject2.getString("mm_drug_id");
                                            String mm_drug_gen_id = jsonObject2.getString("mm_drug_gen_id");
                                            medicationLists.add(new MedicationList(prescription, patient_drug_id, mm_drug_id, mm_drug_gen_id));
                                        }

                                        // A fresh layout manager and adapter per reply. A
                                        // RecyclerView needs a layout manager before its rows can
                                        // be shown.
                                        layoutMgrMed = new LinearLayoutManager(getApplicationContext());
                                        recyclerViewMedicationList.setLayoutManager(layoutMgrMed);
                                        medListAdapter = new MedListAdapter(PrescriptionActivity.this, medicationLists);
                                        recyclerViewMedicationList.setAdapter(medListAdapter);

                                        JSONArray jsonArrayAllergyList = jsonObject1.getJSONArray("allergyList");
                                        for(int i=0; i<jsonArrayAllergyList.length(); i++) {
                                            JSONObject jsonObject2 = jsonArrayAllergyList.getJSONObject(i);
                                            String allergy_id = jsonObject2.getString("allergy_id");
                                            String allergy = jsonObject2.getString("allergy");
                                            String drug_allergy_cat_id = jsonObject2.getString("drug_allergy_cat_id");
                                            allergyLists.add(new AllergyList(allergy_id, allergy, drug_allergy_cat_id));
                                        }
                                        layoutMgrAllergy = new LinearLayoutManager(getApplicationContext());
                                        recyclerViewAllergyList.setLayoutManager(layoutMgrAllergy);
                                        allergyListAdapter = new AllergyListAdapter(PrescriptionActivity.this, allergyLists);
                                        recyclerViewAllergyList.setAdapter(allergyListAdapter);

                                        JSONArray jsonArrayIcdList = jsonObject1.getJSONArray("icdList");
                                        for(int i=0; i<jsonArrayIcdList.length(); i++) {
                                            JSONObject jsonObject2 = jsonArrayIcdList.getJSONObject(i);
                                            String diagnosisid = jsonObject2.getString("diagnosisid");
                                            String status_id = jsonObject2.getString("status_id");
                                            String codedesc = jsonObject2.getString("codedesc");
                                            String status = jsonObject2.getString("status");
                                            String problem_desc = jsonObject2.getString("problem_desc");
                                            String problem_datetime = jsonObject2.getString("problem_datetime");
                                            String num = jsonObject2.getString("num");
                                            String code = jsonObject2.getString("code");
                                            String description = jsonObject2.getString("description");
                                            icdLists.add(new IcdList(problem_datetime, status_id, code, codedesc, diagnosisid, num, problem_desc, description, status));
                                        }
                                        layoutMgrIcd = new LinearLayoutManager(getApplicationContext());
                                        recyclerViewIcdList.setLayoutManager(layoutMgrIcd);
                                        icdListAdapter = new ICDListAdapter(PrescriptionActivity.this, icdLists);
                                        recyclerViewIcdList.setAdapter(icdListAdapter);

                                    } else if (strKeyName.equalsIgnoreCase("Default")) {
                                        // The three default ids are stored first, and then eight
                                        // lookup requests go out together. Their replies can
                                        // arrive in any order, and each one fills only its own
                                        // list and spinner.
                                        JSONObject jsonObject = response.getJSONObject("result");
                                        strMobileDefaultDepartment = jsonObject.getString("mobilechartdocdepartment");
                                        strMobileDefaultFolder = jsonObject.getString("mobilechartdocfolder");
                                        strMobileDefaultDoctor = jsonObject.getString("mobilechartdocdoc");

                                        serviceCalling(DoctorUrl, "Doctor", "");
                                        serviceCalling(Templateurl, "Template", "");
                                        serviceCalling(DeparmentUrl, "Department", "");
                                        serviceCalling(GetDrugQtyQualifiersUrl, "Unit", "");
                                        serviceCalling(GetDrugSigRouteUrl, "Route", "");
                                        serviceCalling(GetDrugFreqUrl, "Frequency", "");
                                        serviceCalling(GetDrugSigOptUrl, "FrequencyDes", "");
                                        serviceCalling(GetCategoryUrl, "Folder", "");

                                    } else if (strKeyName.equalsIgnoreCase("Doctor")) {
                                        //API Calling Data
                                        JSONArray jsonArray = response.getJSONArray("result");
                                        // With an empty array the provider list keeps whatever it
                                        // held. When ids repeat, the last match wins, and when
                                        // none matches, position 0 is chosen. For example, with a
                                        // default of "12" and ids "5", "12", "9", position 1 is
                                        // selected.
                                        if (jsonArray.length() > 0) {
                                            int iSelectedPosition = 0;
                                            String doctorid = "", listname = "";
                                            // Cleared because every visit to the New Med tab runs
                                            // this branch again.
                                            arrProvider.clear();
                                            for (int i = 0; i < jsonArray.length(); i++) {
                                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                                doctorid = jsonObject.getString("doctorid");
                                                listname = jsonObject.getString("listname");

                                                if (doctorid.equalsIgnoreCase(strMobileDefaultDoctor)) {
                                                    iSelectedPosition = i;
                                                }
                                                // Keyed by display name, so two doctors with the
                                                // same listname share the id put last.
                                                mapProviderValue.put(listname, doctorid);
                                                arrProvider.add(listname);
                                            }

                                            spinValue(arrProvider, spnProvider);
                                            // setSelection runs after the new adapter is set. The
                                            // provider spinner has no selection listener, so this
                                            // fires no request.
                                            spnProvider.setSelection(iSelectedPosition);
                                        }
                                    } else if (strKeyName.equalsIgnoreCase("Template")) {
                                        //API Calling Data
                                        JSONArray jsonArray = response.getJSONArray("result");
                                        if (jsonArray.length() > 0) {
                                            String drug_Template_ID = "", template_name = "";
                                            // Removes everything after the "" placeholder. The
                                            // list always has that placeholder from onCreate, so
                                            // subList(1, size) is valid even for a list of size 1.
                                            arrTemplate.subList(1, arrTemplate.size()).clear();
                                            for (int i = 0; i < jsonArray.length(); i++) {
                                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                                drug_Template_ID = jsonObject.getString("drug_Template_ID");
                                                template_name = jsonObject.getString("template_name");
                                                mapTemplateValue.put(template_name, drug_Template_ID);
                                                // Template ids are looked up by name in
                                                // onItemSelected, so a duplicated template name
                                                // loads the template put last.
                                                arrTemplate.add(template_name);
                                            }
                                            spinValue(arrTemplate, spnTemplate);
                                        }
                                    } else if (strKeyName.equalsIgnoreCase("Department")) {
                                        //API Calling Data
                                        JSONArray jsonArray = response.getJSONArray("result");
                                        if (jsonArray.length() > 0) {
                                            int iSelectedPosition = 0;
                                            String departmentid = "", listname = "";
                                            // Cleared fully: the department list has no
                                            // placeholder, so position 0 is the first server entry
                                            // unless the default id matches another one.
                                            arrDepartment.clear();
                                            for (int i = 0; i < jsonArray.length(); i++) {
                                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                                departmentid = jsonObject.getString("departmentid");
                                                listname = jsonObject.getString("listname");
                                                if (departmentid.equalsIgnoreCase(strMobileDefaultDepartment)) {
                                                    iSelectedPosition = i;
                                                }
                                                mapDepartmentValue.put(listname, departmentid);
                                                arrDepartment.add(listname);
                                            }

                                            spinValue(arrDepartment, spnDepartment);
                                            spnDepartment.setSelection(iSelectedPosition);
                                        }
                                    } else if (strKeyName.equalsIgnoreCase("Unit")) {
                                        //API Calling Data
                                        JSONArray jsonArray = response.getJSONArray("result");
                                        if (jsonArray.length() > 0) {
                                            String code = "", initcap_description = "";
                                            // The unit and qualifier spinners are filled from the
                                            // same rows, each after its own placeholder: "Unit"
                                            // for the first and "" for the second.
                                            arrUnit.subList(1, arrUnit.size()).clear();
                                            arrQualifier.subList(1, arrQualifier.size()).clear();
                                            for (int i = 0; i < jsonArray.length(); i++) {
                                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                                code = jsonObject.getString("code");
                                                initcap_description = jsonObject.getString("initcap_description");
                                                mapUnitValue.put(initcap_description, code);
                                                arrUnit.add(initcap_description);

                                                mapQualifierValue.put(initcap_description, code);
                                                arrQualifier.add(initcap_description);
                                            }
                                            // spnUnit has tag 5, so its selection callback colors
                                            // the shown text: gray while the "Unit" placeholder is
                                            // selected.
                                            spinValue(arrUnit, spnUnit);
                                            spinValue(arrQualifier, spnQualifier);
                                        }
                                    } else if (strKeyName.equalsIgnoreCase("Route")) {
                                        //API Calling Data
                                        JSONArray jsonArray = response.getJSONArray("result");
                                        if (jsonArray.length() > 0) {
                                            String dirrouteD = "", description = "";
                                            arrRoute.subList(1, arrRoute.size()).clear();
                                            for (int i = 0; i < jsonArray.length(); i++) {
                                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                                // The key casing must match the server exactly,
                                                // since JSONObject key lookups are case-sensitive;
                                                // the same holds for frequencY_ID and diropT_ID
                                                // below.
                                                dirrouteD = jsonObject.getString("dirroutE_ID");
                                                description = jsonObject.getString("description");
                                                mapRouteValue.put(description, dirrouteD);
                                                arrRoute.add(description);
                                            }
                                            spinValue(arrRoute, spnRoute);
                                        }
                                    } else if (strKeyName.equalsIgnoreCase("Frequency")) {
                                        //API Calling Data
                                        JSONArray jsonArray = response.getJSONArray("result");
                                        if (jsonArray.length() > 0) {
                                            String frequencyId = "", frequency = "";
                                            // Keeps the "Frequency" placeholder at index 0, which
                                            // maps to "" and is what serviceSave posts if nothing
                                            // is picked.
                                            arrFrequency.subList(1, arrFrequency.size()).clear();
                                            for (int i = 0; i < jsonArray.length(); i++) {
                                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                                frequencyId = jsonObject.getString("frequencY_ID");
                                                frequency = jsonObject.getString("frequency");
                                                mapFrequency.put(frequency, frequencyId);
                                                arrFrequency.add(frequency);
                                            }
                                            spinValue(arrFrequency, spnFrequency);
                                        }
                                    } else if (strKeyName.equalsIgnoreCase("FrequencyDes")) {
                                        //API Calling Data
                                        JSONArray jsonArray = response.getJSONArray("result");
                                        if (jsonArray.length() > 0) {
                                            String diroptId = "", description = "";
                                            // Keeps the "Freq. Desc" placeholder, whose empty id
                                            // is posted as diropt when no description is chosen.
                                            arrFrequencyDes.subList(1, arrFrequencyDes.size()).clear();
                                            for (int i = 0; i < jsonArray.length(); i++) {
                                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                                diroptId = jsonObject.getString("diropT_ID");
                                                description = jsonObject.getString("description");
                                                mapFrequencyDes.put(description, diroptId);
                                                arrFrequencyDes.add(description);
                                            }
                                            spinValue(arrFrequencyDes, spnFrequencyDescription);
                                        }
                                    } else if (strKeyName.equalsIgnoreCase("Folder")) {
                                        //API Calling Data
                                        JSONArray jsonArray = response.getJSONArray("result");
                                        if (jsonArray.length() > 0) {
                                            String category_id = "", category_name = "";
                                            int iSelectedPosition = 0;
                                            // Cleared fully, so the folder spinner holds only
                                            // server rows, and the default category is preselected
                                            // by the same last-match rule used for doctors.
                                            arrFolder.clear();
                                            for (int i = 0; i < jsonArray.length(); i++) {
                                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                                category_id = jsonObject.getString("category_id");
                                                category_name = jsonObject.getString("category_name");
                                                if (category_id.equalsIgnoreCase(strMobileDefaultFolder)) {
                                                    iSelectedPosition = i;
                                                }
                                                mapFolderValue.put(category_name, category_id);
                                                arrFolder.add(category_name);
                                            }
                                            spinValue(arrFolder, spnFolder);
                                            spnFolder.setSelection(iSelectedPosition);
                                            // The folder reply is the one that closes the dialog
                                            // opened for the New Med tab, but only when it has at
                                            // least one row.
                                            Constants.hideProgressDialog();
                                        }
                                    }
                                } else {
                                    // With a non-success status, Toggle and Delete still restart
                                    // the activity, and Rx shows the no-record text instead of the
                                    // list.
                                    if (strKeyName.equalsIgnoreCase("Toggle")) {
                                        Intent intent = new Intent(PrescriptionActivity.this, PrescriptionActivity.class);
                                        intent.putExtra("PatientProfileId", strPatientProfileId);
                                        intent.putExtra("profileName", tvName.getText());
                                        intent.putExtra("profileDob", tvDob.getText());
                                        intent.putExtra("profileDetails", tvDetails.getText());
                                        startActivity(intent);
                                    } else if (strKeyName.equalsIgnoreCase("Delete")) {
                                        Intent intent = new Intent(PrescriptionActivity.this, PrescriptionActivity.class);
                                        intent.putExtra("PatientProfileId", strPatientProfileId);
                                        intent.putExtra("profileName", tvName.getText());
                                        intent.putExtra("profileDob", tvDob.getText());
                                        intent.putExtra("profileDetails", tvDetails.getText());
                                        startActivity(intent);
                                    } else if (strKeyName.equalsIgnoreCase("Rx")) {
                                        tvNoRecordManageRx.setVisibility(View.VISIBLE);
                                        recyclerViewRX.setVisibility(View.GONE);
                                    }
                                    // Every non-success status closes the dialog, whatever the
                                    // key.
                                    Constants.hideProgressDialog();
                                }
                            } catch (JSONException e) {
                                // A parse error prints the reply and closes the dialog; the UI
                                // keeps its previous state.
                                e.printStackTrace();
                                System.out.println("Error new==" + response);
                                Constants.hideProgressDialog();
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // A reply with an HTTP status shows the server toast. No reply at all, such as
                    // a timeout or a dropped connection, shows the connection toast. Both paths
                    // close the dialog.
                    if (error.networkResponse != null) {
                        if (error.networkResponse.statusCode == HttpURLConnection.HTTP_UNAVAILABLE) {
                            Constants.showToast(PrescriptionActivity.this, "Server Something Went Wrong");
                        } else {
                            Constants.showToast(PrescriptionActivity.this, "Server Something Went Wrong");
                        }
                        Constants.hideProgressDialog();
                    } else {
                        Constants.hideProgressDialog();
                        Constants.showToast(PrescriptionActivity.this, "Please check your internet connection");
                    }
                }
            }) {

                @Override
                public Map getHeaders() throws AuthFailureError {
                    HashMap<String, String> params = new HashMap<String, String>();
                    params.put("Authorization", "YOUR_API_AUTH_KEY");
                    return params;
                }
            };
            requestQueue.add(jsonObjReq);
            // The first attempt times out after 5000 ms, with Volley's default retry count and
            // backoff multiplier.
            jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(5000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        } else {
            // Nothing will answer, so the loading dialog shown for this request is closed.
            Constants.hideProgressDialog();
            Constants.showToast(PrescriptionActivity.this, "Please check your internet connection");
        }
    }

    /**
     * The adapter is built on the list passed in, so every reply branch mutates its list and then
     * calls this again to bind a fresh adapter. isEnabled returning true lets every entry be
     * picked, including placeholders.
     */
    private void spinValue(List<String> spnArr, Spinner spinner) {
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(PrescriptionActivity.this, R.layout.prescription_spinner_dropdown, spnArr) {
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View mView = super.getDropDownView(position, convertView, parent);
                return mView;
            }

            public boolean isEnabled(int position) {
                return true;
            }
        };

        // The closed spinner uses prescription_spinner_dropdown, while the open dropdown rows use
        // the platform's simple dropdown item layout.
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
    }

    private void setNewTab(Context context, TabHost tabHost, String tag, String title, int contentId) {
        // The tag becomes the tab id reported to onTabChanged, and the title is the text shown on
        // the custom indicator.
        TabHost.TabSpec tabSpec = tabHost.newTabSpec(tag);
        tabSpec.setIndicator(getTabIndicator(tabHost.getContext(), title));
        tabSpec.setContent(contentId);
        tabHost.addTab(tabSpec);
    }

    private View getTabIndicator(Context context, String title) {
        // Inflated without a parent, so the indicator's own root layout parameters are not applied
        // until the TabWidget adds it.
        View view = LayoutInflater.from(context).inflate(R.layout.tabs_text_bg, null);
        TextView tv = (TextView) view.findViewById(R.id.tabsText);
        tv.setText(title);
        return view;
    }

    /**
     * Only the spinners registered here reach onItemSelected. Provider, department, folder,
     * qualifier, status, strength, dose form, route instruction and type changes send nothing.
     */
    private void initListener() {
        spnTemplate.setOnItemSelectedListener(this);
        spnCurrent.setOnItemSelectedListener(this);
        llSaveNewMeds.setOnClickListener(this);
        imgBackMove.setOnClickListener(this);
        llRefreshPage.setOnClickListener(this);
        spnProcessSelected.setOnItemSelectedListener(this);
        // The touch listeners set the flags that let the next selection of these three spinners
        // count as a user choice.
        spnCurrent.setOnTouchListener(this);
        spnTemplate.setOnTouchListener(this);
        spnProcessSelected.setOnTouchListener(this);
        switchOnOff.setOnClickListener(this);
        llGoCheck.setOnClickListener(this);
        spnUnit.setOnItemSelectedListener(this);
        spnRoute.setOnItemSelectedListener(this);
        spnFrequency.setOnItemSelectedListener(this);
        spnFrequencyDescription.setOnItemSelectedListener(this);
        tvDateCalendar.setOnClickListener(this);
        tvExpireDate.setOnClickListener(this);

        // Shows the freehand section while the switch is on and hides it otherwise. The switch
        // state is also posted as chkfreehand.
        switchFreeHand.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    llFreehandType.setVisibility(View.VISIBLE);
                } else {
                    llFreehandType.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * The row layout also uses the id switchOnOff, but the row switches never get this activity as
     * click listener, so onClick only sees the header control.
     */
    private void initView() {
        tvName = (TextView) findViewById(R.id.tvName);
        tvDob = (TextView) findViewById(R.id.tvDob);
        tvDetails = (TextView) findViewById(R.id.tvDetails);
        imgGender = (ImageView) findViewById(R.id.imgGender);
        spnCurrent = (Spinner) findViewById(R.id.spnCurrent);
        spnProcessSelected = (Spinner) findViewById(R.id.spnProcessSelected);
        tvAllergy = (TextView) findViewById(R.id.tvAllergy);
        tvWeight = (TextView) findViewById(R.id.tvWeight);
        recyclerViewRX = (RecyclerView) findViewById(R.id.recyclerViewRX);
        recyclerViewMedicationList = (RecyclerView) findViewById(R.id.recyclerViewMedicationList);
        recyclerViewAllergyList = (RecyclerView) findViewById(R.id.recyclerViewAllergyList);
        recyclerViewIcdList = (RecyclerView) findViewById(R.id.recyclerViewIcdList);
        switchOnOff = (TextView) findViewById(R.id.switchOnOff);
        llGoCheck = (LinearLayout) findViewById(R.id.llGoCheck);
        spnRouteIns = (Spinner) findViewById(R.id.spnRouteIns);
        spnTypes = (Spinner) findViewById(R.id.spnType);
        spnProvider = (Spinner) findViewById(R.id.spnProvider);
        edTemplate = (EditText) findViewById(R.id.edTemplate);
        edDurDays = (EditText) findViewById(R.id.edDurDays);
        edRefill = (EditText) findViewById(R.id.edRefill);
        edQuantity = (EditText) findViewById(R.id.edQuantity);
        spnTemplate = (Spinner) findViewById(R.id.spnTemplate);
        spnDepartment = (Spinner) findViewById(R.id.spnDepartment);
        tvDateCalendar = (TextView) findViewById(R.id.tvDateCalendar);
        switchFreeHand = (SwitchCompat) findViewById(R.id.switchFreeHand);
        switchAutoExpire = (SwitchCompat) findViewById(R.id.switchAutoExpire);
        llFreehandType = (LinearLayout) findViewById(R.id.llFreehandType);
        spnUnit = (Spinner) findViewById(R.id.spnUnit);
        spnQualifier = (Spinner) findViewById(R.id.spnQualifier);
        spnRoute = (Spinner) findViewById(R.id.spnRoute);
        spnFrequency = (Spinner) findViewById(R.id.spnFrequency);
        spnFolder = (Spinner) findViewById(R.id.spnFolder);
        spnStatusEdit = (Spinner) findViewById(R.id.spnStatusEdit);
        spnStrength = (Spinner) findViewById(R.id.spnStrength);
        spnDosageForm = (Spinner) findViewById(R.id.spnDosageForm);
        spnFrequencyDescription = (Spinner) findViewById(R.id.spnFrequencyDescription);
        tvNoRecordManageRx = (TextView) findViewById(R.id.tvNoRecordManageRx);
        imgBackMove = (LinearLayout) findViewById(R.id.imgBackMove);
        llRefreshPage = (LinearLayout) findViewById(R.id.llRefreshPage);
        tvExpireDate = (TextView) findViewById(R.id.tvExpireDate);
        llSaveNewMeds = (LinearLayout) findViewById(R.id.llSaveNewMeds);
        radioCompound = (RadioButton) findViewById(R.id.radioCompound);
        radioSupply = (RadioButton) findViewById(R.id.radioSupply);
        edMedicine = (EditText) findViewById(R.id.edMedicine);
        switchSubstitution = (SwitchCompat) findViewById(R.id.switchSubstitution);
        edPrescriptionText = (EditText) findViewById(R.id.edPrescriptionText);
        switchDispensedMed = (SwitchCompat) findViewById(R.id.switchDispensedMed);
        switchAssistant = (SwitchCompat) findViewById(R.id.switchAssistant);
        edComments = (EditText) findViewById(R.id.edComments);

        // Every edit of the medicine field reruns the filter on the full row list, so deleting
        // characters widens the match again.
        edMedicine.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString();
                filter(text);
            }
        });
    }

    //Search Medicine
    private void filter(String text) {
        // Case-insensitive substring match on the drug name; empty text matches every row. There
        // is nothing to filter until a load has shown rows.
        if (switchRecyclerRxAdaper == null) {
            return;
        }
        // The matching rows themselves are handed to the adapter, so their switch flags stay in
        // step with rxRootObjects, which keeps every row.
        List<RXRootObject.ResultRX> resultRX = new ArrayList<>();

        // Scans rxRootObjects rather than the adapter's list, so each search starts from every
        // loaded row. For example, "ami" matches a row whose drug name contains "AMI" as well.
        for (RXRootObject.ResultRX drugName : rxRootObjects) {
            if (drugName.getDrug_name().toLowerCase().contains(text.toLowerCase())) {
                resultRX.add(drugName);
            }
        }
        // Positions the row switches report from now on are positions in this filtered list.
        switchRecyclerRxAdaper.filterList(resultRX);
    }

    @Override
    public void onClick(View view) {
        // Select-all: the tag flips between 0 and 1, and every row's switch flag and id follow it.
        // It does nothing until a load has shown rows.
        if (view.getId() == R.id.switchOnOff && switchRecyclerRxAdaper != null) {
            // The tag is an Integer, so it is compared through toString: 0 means select-all is
            // off.
            if (switchOnOff.getTag().toString().equalsIgnoreCase("0")) {
                switchOnOff.setBackgroundResource(R.mipmap.rx_checked);
                switchOnOff.setTag(1);
                for (int i = 0; i < rxRootObjects.size(); i++) {
                    // A row checked on its own already has its id in the list.
                    if (!rxRootObjects.get(i).isSwitch()) {
                        rxCheckedItems.add(rxRootObjects.get(i).getPatient_drug_id());
                    }
                    rxRootObjects.get(i).setSwitch(true);
                }
                // Rebinds every row so the switches show the new flags. The listeners are detached
                // while binding, so no per-row callback adds ids twice.
                switchRecyclerRxAdaper.notifyDataSetChanged();
            } else {
                switchOnOff.setBackgroundResource(R.mipmap.rx_unchecked);
                switchOnOff.setTag(0);
                // Clears the flags and ids of every loaded row, including rows hidden by the
                // current filter.
                for (int i = 0; i < rxRootObjects.size(); i++) {
                    rxRootObjects.get(i).setSwitch(false);
                    rxCheckedItems.remove(rxRootObjects.get(i).getPatient_drug_id());
                }
                switchRecyclerRxAdaper.notifyDataSetChanged();
            }
        } else if (view.getId() == R.id.llSaveNewMeds) {
            // Posts the New Med form. The result is shown only as a toast, and the RX list is not
            // reloaded.
            serviceSave();
        } else if (view.getId() == R.id.tvDateCalendar) {
            // Each picker opens at today's date, not at the date already shown in the field.
            final Calendar c = Calendar.getInstance();
            mYear = c.get(Calendar.YEAR);
            mMonth = c.get(Calendar.MONTH);
            mDay = c.get(Calendar.DAY_OF_MONTH);
            DatePickerDialog datePickerDialog = new DatePickerDialog(this,
                    R.style.DialogTheme, new DatePickerDialog.OnDateSetListener() {

                @Override
                public void onDateSet(DatePicker view, int year,
                        int monthOfYear, int dayOfMonth) {
                    // monthOfYear is zero-based, and monthOfYear + 1 is added as numbers before
                    // the string concatenation starts. For example, a month index of 2 gives "3/",
                    // and days and months stay unpadded.
                    tvDateCalendar.setText(monthOfYear + 1 + "/" + dayOfMonth + "/" + year);
                }
            }, mYear, mMonth, mDay);
            datePickerDialog.show();
        } else if (view.getId() == R.id.tvExpireDate) {
            final Calendar c = Calendar.getInstance();
            mYear = c.get(Calendar.YEAR);
            mMonth = c.get(Calendar.MONTH);
            mDay = c.get(Calendar.DAY_OF_MONTH);
            DatePickerDialog datePickerDialog = new DatePickerDialog(this,
                    R.style.DialogTheme, new DatePickerDialog.OnDateSetListener() {

                @Override
                public void onDateSet(DatePicker view, int year,
                        int monthOfYear, int dayOfMonth) {
                    // Same month arithmetic as the start date, written to the expiry field that
                    // serviceSave posts as sExpDate.
                    tvExpireDate.setText(monthOfYear + 1 + "/" + dayOfMonth + "/" + year);
                }
            }, mYear, mMonth, mDay);
            datePickerDialog.show();
        } else if (view.getId() == R.id.imgBackMove) {
            // Leaves through the platform back handling, so the activity finishes as if the back
            // key were pressed.
            super.onBackPressed();
        } else if (view.getId() == R.id.llRefreshPage) {
            // Restarts this screen with the same four extras, reloading the header and the RX list
            // from scratch.
            Intent intent = new Intent(PrescriptionActivity.this, PrescriptionActivity.class);
            intent.putExtra("PatientProfileId", strPatientProfileId);
            intent.putExtra("profileName", tvName.getText());
            intent.putExtra("profileDob", tvDob.getText());
            intent.putExtra("profileDetails", tvDetails.getText());
            startActivity(intent);
        } else if (view.getId() == R.id.llGoCheck) {
            // The action code is found by position: arrAction gives the label, and mapActionValue
            // turns it into "1" to "4". Code "1" opens the process screen without rebuilding the
            // id list, so Values carries strPatientDrugIdQuery as the last action left it.
            if (mapActionValue.get(arrAction.get(spnProcessSelected.getSelectedItemPosition())).equalsIgnoreCase("1")) {
                Intent intent = new Intent(PrescriptionActivity.this, PrescriptionProcessActivity.class);
                String current = mapCurrentValue.get(arrCurrent.get(spnCurrent.getSelectedItemPosition()));
                if (current.equalsIgnoreCase("1")) {
                    intent.putExtra("Current", "true");
                } else {
                    intent.putExtra("Current", "false");
                }
                intent.putExtra("Action", "1");
                intent.putExtra("Values", strPatientDrugIdQuery);
                intent.putExtra("PatientProfileId", strPatientProfileId);
                intent.putExtra("profileName", tvName.getText());
                intent.putExtra("profileDob", tvDob.getText());
                intent.putExtra("profileDetails", tvDetails.getText());
                intent.putExtra("allergy", tvAllergy.getText());
                intent.putExtra("weight", tvWeight.getText());
                startActivity(intent);
            } else if (mapActionValue.get(arrAction.get(spnProcessSelected.getSelectedItemPosition())).equalsIgnoreCase("3")) {
                // Ids are joined with commas and the trailing one is cut. For example, the ids
                // "11" and "42" become "11,42," and then "11,42"; an empty list stays "".
                strPatientDrugIdQuery = "";
                for (int i = 0; i < rxCheckedItems.size(); i++) {
                    strPatientDrugIdQuery += rxCheckedItems.get(i) + ",";
                }
                if ((strPatientDrugIdQuery.contains(",")) && (strPatientDrugIdQuery.endsWith(","))) {
                    strPatientDrugIdQuery = strPatientDrugIdQuery.substring(0, strPatientDrugIdQuery.length() - 1);
                }
                String current = mapCurrentValue.get(arrCurrent.get(spnCurrent.getSelectedItemPosition()));
                String bCurrent = "";
                if (current.equalsIgnoreCase("1")) {
                    bCurrent = "true";
                } else {
                    bCurrent = "false";
                }
                // Action value 3 toggles the current flag of the listed rows, and the Toggle reply
                // restarts the screen.
                String sUrl = Constants.DEMO_BASE_URL + "MobilePrescription/RxProcessResult?EnterpriseId=" + strCompanyId + "&CompanyId=" + strCompanyId + "&StaffId=" + strStaffId + "&PatID=" + strPatientProfileId + "&bCurrent=" + bCurrent + "&Actionvalue=" + "3" + "&sDurgids=" + strPatientDrugIdQuery;
                serviceCalling(sUrl, "Toggle", "");
            } else if (mapActionValue.get(arrAction.get(spnProcessSelected.getSelectedItemPosition())).equalsIgnoreCase("2")) {
                strPatientDrugIdQuery = "";
                for (int i = 0; i < rxCheckedItems.size(); i++) {
                    strPatientDrugIdQuery += rxCheckedItems.get(i) + ",";
                }
                if ((strPatientDrugIdQuery.contains(",")) && (strPatientDrugIdQuery.endsWith(","))) {
                    strPatientDrugIdQuery = strPatientDrugIdQuery.substring(0, strPatientDrugIdQuery.length() - 1);
                }
                // Process Selected needs at least one checked row; otherwise only a toast is
                // shown.
                if(!strPatientDrugIdQuery.equalsIgnoreCase("")) {
                    Intent intent = new Intent(PrescriptionActivity.this, PrescriptionProcessActivity.class);
                    String current = mapCurrentValue.get(arrCurrent.get(spnCurrent.getSelectedItemPosition()));
                    if (current.equalsIgnoreCase("1")) {
                        intent.putExtra("Current", "true");
                    } else {
                        intent.putExtra("Current", "false");
                    }
                    intent.putExtra("Action", "2");
                    intent.putExtra("Values", strPatientDrugIdQuery);
                    intent.putExtra("PatientProfileId", strPatientProfileId);
                    intent.putExtra("profileName", tvName.getText());
                    intent.putExtra("profileDob", tvDob.getText());
                    intent.putExtra("profileDetails", tvDetails.getText());
                    intent.putExtra("allergy", tvAllergy.getText());
                    intent.putExtra("weight", tvWeight.getText());
                    startActivity(intent);
                } else {
                    Constants.showToast(PrescriptionActivity.this, "Please select atleast one med to process");
                }
            } else if (mapActionValue.get(arrAction.get(spnProcessSelected.getSelectedItemPosition())).equalsIgnoreCase("4")) {
                strPatientDrugIdQuery = "";
                for (int i = 0; i < rxCheckedItems.size(); i++) {
                    strPatientDrugIdQuery += rxCheckedItems.get(i) + ",";
                }
                if ((strPatientDrugIdQuery.contains(",")) && (strPatientDrugIdQuery.endsWith(","))) {
                    strPatientDrugIdQuery = strPatientDrugIdQuery.substring(0, strPatientDrugIdQuery.length() - 1);
                }
                String current = mapCurrentValue.get(arrCurrent.get(spnCurrent.getSelectedItemPosition()));
                String bCurrent = "";
                if (current.equalsIgnoreCase("1")) {
                    bCurrent = "true";
                } else {
                    bCurrent = "false";
                }
                // Action value 4 deletes the listed rows on the server, and the Delete reply
                // restarts the screen whatever the status.
                String sUrl = Constants.DEMO_BASE_URL + "MobilePrescription/RxProcessResult?EnterpriseId=" + strCompanyId + "&CompanyId=" + strCompanyId + "&StaffId=" + strStaffId + "&PatID=" + strPatientProfileId + "&bCurrent=" + bCurrent + "&Actionvalue=" + "4" + "&sDurgids=" + strPatientDrugIdQuery;
                serviceCalling(sUrl, "Delete", "");
            }
        }
    }

    /**
     * Posts the new-med form. The strength, dose form and route spinners are filled only by a
     * TemplateDetails response; before a template is loaded those fields and the drug are left
     * out, and the server answers with its message. Every other spinner read here must hold at
     * least one item.
     */
    private void serviceSave() {
        // Offline, only a toast is shown; no dialog is opened and no body is built.
        if (Constants.isNetworkAvailable(PrescriptionActivity.this)) {
            Constants.showProgressDialog(PrescriptionActivity.this);
            // If a put throws, the catch only prints it and the request is still sent with the
            // fields added so far. Editable and CharSequence values are written as their text when
            // the body is serialized.
            JSONObject jsonObject1 = new JSONObject();
            try {
                jsonObject1.put("enterpriseid", strCompanyId);
                jsonObject1.put("companyid", strCompanyId);
                jsonObject1.put("staffid", strStaffId);
                jsonObject1.put("chkfreehand", switchFreeHand.isChecked());
                jsonObject1.put("rbfreehandcompound", radioCompound.isChecked());
                jsonObject1.put("rbfreehandsupply", radioSupply.isChecked());
                jsonObject1.put("autoexpirechck", switchAutoExpire.isChecked());
                jsonObject1.put("shpname", "");
                jsonObject1.put("lhpid", "");
                jsonObject1.put("patient_drug_id", "0");
                jsonObject1.put("patprofid", strPatientProfileId);
                // Each spinner-backed id is resolved through its arr and map pair, so the posted
                // value is the server id, not the shown name.
                jsonObject1.put("doctorid", mapProviderValue.get(arrProvider.get(spnProvider.getSelectedItemPosition())));
                jsonObject1.put("drugid", strSaveMM_Drug_Id);
                jsonObject1.put("drugname", strSaveDrugName);
                // getSelectedItem returns null for an empty spinner, and putting null removes the
                // key, which is why these fields can be missing before a template loads.
                jsonObject1.put("drugstrength", spnStrength.getSelectedItem());
                jsonObject1.put("doseform", spnDosageForm.getSelectedItem());
                jsonObject1.put("route", spnRouteIns.getSelectedItem());
                // The frequency id is posted twice, as frequency here and as dirfreq further down.
                jsonObject1.put("frequency", mapFrequency.get(arrFrequency.get(spnFrequency.getSelectedItemPosition())));
                jsonObject1.put("duration", edDurDays.getText());
                jsonObject1.put("quantity", edQuantity.getText());
                jsonObject1.put("refills", edRefill.getText());
                jsonObject1.put("start_date", tvDateCalendar.getText());
                jsonObject1.put("substitution", switchSubstitution.isChecked());
                jsonObject1.put("prescriptiontext", edPrescriptionText.getText());
                jsonObject1.put("comments", edComments.getText());
                jsonObject1.put("currentmedflag", "");
                jsonObject1.put("holdflag", "");
                // The category is sent both as its id and as its display name under category.
                jsonObject1.put("categoryid", mapFolderValue.get(arrFolder.get(spnFolder.getSelectedItemPosition())));
                jsonObject1.put("freeform", "");
                jsonObject1.put("sample", "");
                jsonObject1.put("sideeffect", "");
                jsonObject1.put("lot_number", "");
                jsonObject1.put("drugnameid", strSavenc_drug_name_id);
                jsonObject1.put("deaclass", strSaveDeaClassCode);
                jsonObject1.put("category", arrFolder.get(spnFolder.getSelectedItemPosition()));
                jsonObject1.put("auto_expire", switchAutoExpire.isChecked());
                jsonObject1.put("presctype", strSavePresc_Type);
                jsonObject1.put("pharminstr", "");
                // The department chosen in the spinner is posted as the location id.
                jsonObject1.put("locid", mapDepartmentValue.get(arrDepartment.get(spnDepartment.getSelectedItemPosition())));
                jsonObject1.put("med_dispensedflag", "");
                jsonObject1.put("autocreated_flag", "");
                jsonObject1.put("interaction_comment", "");
                jsonObject1.put("autocreated_renewal", "");
                jsonObject1.put("pm_rx_id", "");
                jsonObject1.put("sExpDate", tvExpireDate.getText());
                jsonObject1.put("hpid", ""); //Blanks Value
                jsonObject1.put("hpname", ""); //Blanks Value
                jsonObject1.put("coverage", ""); //Blanks Value
                jsonObject1.put("pbmelig", ""); //Blanks Value
                // total_refills and refills carry the same edited text.
                jsonObject1.put("total_refills", edRefill.getText());
                jsonObject1.put("iassistant", switchAssistant.isChecked());
                jsonObject1.put("iconfid", "");
                jsonObject1.put("sqtyqual", ""); //Blanks Value
                jsonObject1.put("sformularydispflags", ""); //Blanks Value
                jsonObject1.put("frequencyvalue", "");
                jsonObject1.put("sqtyqualunit", ""); //Blanks Value
                jsonObject1.put("linknoteid", ""); //Blanks Value
                jsonObject1.put("bcompletefuturerecord", ""); //Blanks Value
                jsonObject1.put("bdroprecord", ""); //Blanks Value
                jsonObject1.put("dirdose", strSaveDirDose);
                jsonObject1.put("dirdoseunit", strSaveDirDoseUnit);
                jsonObject1.put("dirfreq", mapFrequency.get(arrFrequency.get(spnFrequency.getSelectedItemPosition())));
                // The route and frequency description ids come from the tagged spinners; with the
                // placeholder chosen, each is "".
                jsonObject1.put("dirroute", mapRouteValue.get(arrRoute.get(spnRoute.getSelectedItemPosition())));
                jsonObject1.put("diropt", mapFrequencyDes.get(arrFrequencyDes.get(spnFrequencyDescription.getSelectedItemPosition())));
                jsonObject1.put("diraddtlinst", "");
                jsonObject1.put("lsupervisingprovider", "");
                jsonObject1.put("sdocoldid", "");
                jsonObject1.put("sdeptoldid", "");
                jsonObject1.put("srxnorm", "");
                jsonObject1.put("srxndc", "");
                jsonObject1.put("linkcontrol_id", ""); //Blanks Value
                jsonObject1.put("ldrugdosageid", ""); //Blanks Value
                jsonObject1.put("sdrugdosestrength", ""); //Blanks Value
                jsonObject1.put("bchecklocking", ""); //Blanks Value
                jsonObject1.put("sfrom", ""); //Blanks Value

            } catch (JSONException e) {
                e.printStackTrace();
            }
            // A POST with the JSON object as its body, sent through the same queue as the GETs.
            String sUrl = Constants.DEMO_BASE_URL + "MobilePrescription/SaveEditMedQuickProcess";
            RequestQueue requestQueue = EHRApplication.getInstance().getRequestQueue();
            JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST, sUrl, jsonObject1,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            System.out.println(Constants.HKID + "==" + response);
                            // The dialog is closed before parsing, so a parse error cannot leave
                            // it open. The server's message is toasted whatever the status.
                            Constants.hideProgressDialog();
                            try {
                                String strMessage = response.getString("message");
                                String strStatus = response.getString("status");

                                if (strStatus.equalsIgnoreCase("2")) {
                                    Constants.showToast(PrescriptionActivity.this, strMessage);
                                } else {
                                    Constants.showToast(PrescriptionActivity.this, strMessage);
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
                    // The same split as in serviceCalling: an HTTP status gives the server toast,
                    // and no reply gives the connection toast.
                    if (error.networkResponse != null) {
                        if (error.networkResponse.statusCode == HttpURLConnection.HTTP_UNAVAILABLE) {
                            Constants.showToast(PrescriptionActivity.this, "Server Something Went Wrong");
                        } else {
                            Constants.showToast(PrescriptionActivity.this, "Server Something Went Wrong");
                        }
                        Constants.hideProgressDialog();
                    } else {
                        Constants.hideProgressDialog();
                        Constants.showToast(PrescriptionActivity.this, "Please check your internet connection");
                    }
                }
            }) {

                @Override
                public Map getHeaders() throws AuthFailureError {
                    HashMap<String, String> params = new HashMap<String, String>();
                    params.put("Authorization", "YOUR_API_AUTH_KEY");
                    return params;
                }
            };
            requestQueue.add(jsonObjReq);
            // The save gets a 10000 ms first timeout, twice the 5000 ms used for the GET requests.
            jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        } else {
            Constants.showToast(PrescriptionActivity.this, "Please check your internet connection");
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int i, long l) {
        // Unboxes the Integer tag set in onCreate or in the New Med tab branch; a spinner without
        // a tag cannot take this path.
        int iTag = (int) parent.getTag();
        // Tag 1 changes the filter: position 0 reloads current rows and preselects Process
        // Selected, and position 1 reloads historical rows and preselects Toggle Current Flag. The
        // flag is cleared so the programmatic setSelection that follows does not reload again.
        if (iTag == 1) {
            if (bCurrent) {
                if (i == 0) {
                    spnProcessSelected.setSelection(2);
                    String sUrl = Constants.DEMO_BASE_URL + "MobilePrescription/GetQuickRx?EnterpriseId=" + strCompanyId + "&CompanyId=" + strCompanyId + "&PatientId=" + strPatientProfileId + "&Current=true";
                    Constants.showProgressDialog(PrescriptionActivity.this);
                    serviceCalling(sUrl, "Rx", "");
                } else {
                    spnProcessSelected.setSelection(3);
                    String sUrl = Constants.DEMO_BASE_URL + "MobilePrescription/GetQuickRx?EnterpriseId=" + strCompanyId + "&CompanyId=" + strCompanyId + "&PatientId=" + strPatientProfileId + "&Current=false";
                    Constants.showProgressDialog(PrescriptionActivity.this);
                    serviceCalling(sUrl, "Rx", "");
                }
                bCurrent = false;
            }

        } else if (iTag == 2) {
            // The first selection callback of spnProcessSelected (tag 2) creates rxCheckedItems,
            // which makes it usable before any row switch is touched. A later change of action
            // keeps the ids checked so far; each RX load starts a new empty list.
            if (rxCheckedItems == null) {
                rxCheckedItems = new ArrayList<>();
            }
        } else if (iTag == 21) {
            // Only a touch-driven template choice loads details. Position 0 is the "" placeholder,
            // which maps to an empty id, so choosing it still sends a request with an empty
            // TemplateID.
            if (bTemplate) {
                bTemplate = false;
                String SelectedTemplate = (String) parent.getItemAtPosition(i);
                edTemplate.setText(SelectedTemplate);
                // The id is looked up with the spinner's current position, which is the same
                // position i reported to this callback.
                String sUrl = Constants.DEMO_BASE_URL + "MobilePrescription/GetDrugTemplateDetail?EnterpriseID=" + strCompanyId + "&CompanyId=" + strCompanyId + "&TemplateID=" + mapTemplateValue.get(arrTemplate.get(spnTemplate.getSelectedItemPosition()));
                serviceCalling(sUrl, "TemplateDetails", "");
            }

        } else if (iTag == 5 || iTag == 6 || iTag == 7 || iTag == 8) {
            // getChildAt(0) is the view shown in the closed spinner. The placeholder at position 0
            // is drawn gray and any real choice black.
            if (i == 0) {
                ((TextView) parent.getChildAt(0)).setTextColor(Color.GRAY);
            } else {
                ((TextView) parent.getChildAt(0)).setTextColor(Color.BLACK);
            }
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Flags are set on every touch event of these spinners and stay set until a selection
        // callback clears them. Returning false lets the spinner still handle the touch and open
        // its list.
        if (view.getId() == R.id.spnCurrent) {
            bCurrent = true;
        } else if (view.getId() == R.id.spnProcessSelected) {
            bProcessSelected = true;
        } else if (view.getId() == R.id.spnTemplate) {
            bTemplate = true;
        }
        return false;
    }

    /**
     * Reports a row switch change; the position is an index into the adapter's current list,
     * filtered or not.
     */
    public interface OnCheckedChangeListener {
        void onCheckedChanged(int position, boolean isChecked);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * Shows one row per prescription with a switch. Positions it reports are positions in
     * mDataList, which filterList can replace with the filtered rows.
     */
    public class SwitchRecyclerRXAdapter extends RecyclerView.Adapter<SwitchRecyclerRXAdapter.ViewHolder> {
        private Context mContext = null;
        private List<RXRootObject.ResultRX> mDataList = null;
        String strDrugIdAlerts1, strDrugNameAlert1, strGenDrugIdAlerts1;

        private OnCheckedChangeListener onItemCheckedListener;

        /**
         * Used to reveal the hidden Alerts tab when a row title is tapped.
         */
        TabHost host1;

        public SwitchRecyclerRXAdapter(Context mContext, List<RXRootObject.ResultRX> mDataList, TabHost host) {
            this.mContext = mContext;
            this.mDataList = mDataList;
            this.host1 = host;
        }

        /**
         * Replaces the shown list with the one given and rebinds every row; the full list stays in
         * the activity's rxRootObjects.
         */
        public void filterList(List<RXRootObject.ResultRX> filterdNames) {
            this.mDataList = filterdNames;
            notifyDataSetChanged();
        }

        /**
         * Must be called for switch changes to reach the activity; until then the row listener
         * drops them.
         */
        public void setOnCheckedChangeListener(OnCheckedChangeListener onItemCheckedListener) {
            this.onItemCheckedListener = onItemCheckedListener;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.prescription_rx_recycler_item, parent, false);
            return new ViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            final RXRootObject.ResultRX item = mDataList.get(position);
            holder.title.setText(item.getPrescription());
            // A title tap reveals the Alerts tab without switching to it and requests alerts for
            // the row's drug. The name is URL-encoded, so spaces and symbols survive in the query.
            holder.title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    host1.getTabWidget().getChildTabViewAt(2).setVisibility(View.VISIBLE);
                    String url = Constants.DEMO_BASE_URL + "MobilePrescription/GetAlertDetails?EnterpriseId=" + strCompanyId + "&CompanyId=" + strCompanyId + "&Staffid=" + strStaffId +"&PatId=" + strPatientProfileId + "&DrugId=" + item.getMm_drug_id() + "&Gendrugid=" + item.getMm_drug_gen_id() + "&DrugName=" + Uri.encode(item.getDrug_name());
                    serviceCalling(url, "Alert", "");
                }
            });

            holder.llParent.setTag(position);
            // Rows whose signedby is "0" get a different background. Both branches set a color, so
            // a recycled row never keeps the previous row's color.
            if(item.getSignedby().equalsIgnoreCase("0")) {
                holder.llParent.setBackgroundColor(Color.parseColor("#dcf2f9"));
            } else {
                holder.llParent.setBackgroundColor(Color.parseColor("#FFFFFF"));
            }

            //Detach the listener of a recycled holder so restoring the state does not report a change
            holder.switchBtn.setOnCheckedChangeListener(null);

            //Restore the switch state from the item's isSwitch value
            if (item.isSwitch()) {
                // setChecked runs with the listener detached, so restoring the state reports
                // nothing to the activity.
                holder.switchBtn.setChecked(true);
            } else {
                holder.switchBtn.setChecked(false);
            }

            holder.switchBtn.setTag(position);//The listener reads the item position from this tag

            //Forward switch changes to the activity listener
            holder.switchBtn.setOnCheckedChangeListener(mOnCheckedChangeListener);
        }

        /**
         * One listener instance serves every row. It tells rows apart only by the position stored
         * in the switch tag at bind time.
         */
        private CompoundButton.OnCheckedChangeListener mOnCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                int position = (Integer) compoundButton.getTag();
                if (onItemCheckedListener != null) {
                    onItemCheckedListener.onCheckedChanged(position, isChecked);
                }
            }
        };

        @Override
        public int getItemCount() {
            // Counts the shown list, so after filtering the row count is the number of matches.
            return mDataList.size();
        }

        /**
         * Holds the row container, the title and the row switch, looked up once per inflated row.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            LinearLayout llParent;
            TextView title;
            SwitchCompat switchBtn;

            public ViewHolder(View view) {
                super(view);
                llParent = (LinearLayout) view.findViewById(R.id.llParent);
                title = (TextView) view.findViewById(R.id.textTitle);
                switchBtn = (SwitchCompat) view.findViewById(R.id.switchOnOff);
            }
        }
    }

    //Medication list item
    public class MedListAdapter extends RecyclerView.Adapter<MedListAdapter.ViewHolder> {
        private List<MedicationList> listdata;
        private Context ctx;

        public MedListAdapter(Context ctx,List<MedicationList> listdata) {
            this.ctx=ctx;
            this.listdata = listdata;
        }

        @Override
        public MedListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
            View listItem= layoutInflater.inflate(R.layout.medlist_recycleritem, parent, false);
            MedListAdapter.ViewHolder viewHolder = new MedListAdapter.ViewHolder(listItem);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(MedListAdapter.ViewHolder holder, final int position) {
            // All three texts are set on every bind, so a recycled row shows only the current
            // item's values.
            holder.tvprescription.setText(listdata.get(position).getPrescription());
            holder.tvmm_drug_gen_id.setText(listdata.get(position).getMm_drug_gen_id());
            holder.tvmm_drug_id.setText(listdata.get(position).getMm_drug_id());
        }

        @Override
        public int getItemCount() {
            // An empty medication array gives zero rows.
            return listdata.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            public TextView tvprescription;
            public TextView tvmm_drug_gen_id;
            public TextView tvmm_drug_id;
            ImageView imgArrow;

            public ViewHolder(View itemView) {
                super(itemView);
                this.tvprescription = (TextView) itemView.findViewById(R.id.prescription);
                this.tvmm_drug_gen_id = (TextView) itemView.findViewById(R.id.mm_drug_gen_id);
                this.tvmm_drug_id = (TextView) itemView.findViewById(R.id.mm_drug_id);
            }
        }
    }

    //Allergy list item
    public class AllergyListAdapter extends RecyclerView.Adapter<AllergyListAdapter.ViewHolder> {
        private List<AllergyList> listdata;
        private Context ctx;

        public AllergyListAdapter(Context ctx,List<AllergyList> listdata) {
            this.ctx=ctx;
            this.listdata = listdata;
        }

        @Override
        public AllergyListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
            View listItem= layoutInflater.inflate(R.layout.allergies_icd, parent, false);
            AllergyListAdapter.ViewHolder viewHolder = new AllergyListAdapter.ViewHolder(listItem);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(AllergyListAdapter.ViewHolder holder, final int position) {
            // The allergy text goes into the first field and the category id into the second.
            holder.allergy.setText(listdata.get(position).getAllergy());
            holder.drug_allergy_cat_id.setText(listdata.get(position).getDrug_allergy_cat());
        }

        @Override
        public int getItemCount() {
            return listdata.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            public TextView allergy;
            public TextView drug_allergy_cat_id;
            ImageView imgArrow;

            public ViewHolder(View itemView) {
                super(itemView);
                this.allergy = (TextView) itemView.findViewById(R.id.allergy);
                this.drug_allergy_cat_id = (TextView) itemView.findViewById(R.id.drug_allergy_cat_id);
            }
        }
    }

    //ICD list item
    public class ICDListAdapter extends RecyclerView.Adapter<ICDListAdapter.ViewHolder> {
        private List<IcdList> listdata;
        private Context ctx;

        public ICDListAdapter(Context ctx,List<IcdList> listdata) {
            this.ctx=ctx;
            this.listdata = listdata;
        }

        @Override
        public ICDListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
            View listItem= layoutInflater.inflate(R.layout.allergies_icd, parent, false);
            ICDListAdapter.ViewHolder viewHolder = new ICDListAdapter.ViewHolder(listItem);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(ICDListAdapter.ViewHolder holder, final int position) {
            // The code is written to the view named allergy and the description to the view named
            // drug_allergy_cat_id.
            holder.allergy.setText(listdata.get(position).getCode());
            holder.drug_allergy_cat_id.setText(listdata.get(position).getDescription());
        }

        @Override
        public int getItemCount() {
            // Zero rows when the icdList array is empty.
            return listdata.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            public TextView allergy;
            public TextView drug_allergy_cat_id;
            ImageView imgArrow;

            public ViewHolder(View itemView) {
                super(itemView);
                this.allergy = (TextView) itemView.findViewById(R.id.allergy);
                this.drug_allergy_cat_id = (TextView) itemView.findViewById(R.id.drug_allergy_cat_id);
            }
        }
    }


}
