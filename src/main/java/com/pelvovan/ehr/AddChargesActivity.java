/*
 * Lets a user pick procedure codes (CPT) and diagnosis codes (ICD) for one patient's hospital
 * visit, review them grouped by procedure, and post them to the server as a signed charge.
 * onCreate reads the visit ids from the launching Intent. It then opens either the summary tab,
 * which loads the codes already saved for the visit, or the CPT tab, which starts a request chain:
 * the saved default picklist name, then all picklist names for the spinner, then the chosen
 * picklist's codes. Every request goes through bindingViewDetails and is told apart by a key
 * string. The checkbox adapters and the summary's remove icons all edit two shared pick lists,
 * rebuild the summary rows in data from them, and redraw through UpdateRecyclerView; submit reads
 * the same lists in serviceSave.
 */
package com.pelvovan.ehr;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.pelvovan.ehr.Model.CPTRootObject;
import com.pelvovan.ehr.Model.ICDRootObject;
import com.pelvovan.ehr.Util.Constants;

import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the listener for both spinners' selection and touch events and for the submit, back
 * and two clear clicks. The selection handler tells the spinners apart by the Integer tags set in
 * initView, 1 for CPT and 2 for ICD, while the click and touch handlers switch on view ids.
 */
public class AddChargesActivity extends AppCompatActivity implements AdapterView.OnItemSelectedListener, View.OnClickListener, View.OnTouchListener {

    LinearLayout llSubmitbtn, imgMoveBack, llCPTClear, llICDClear;
    Spinner spnCPT, spnICD;
    TabHost host;
    TextView tvName, tvDob, tvDetails;
    RecyclerView recyclerViewCPT, recyclerViewICD, recyclerViewSummary;

    /**
     * cptListArray holds the codes of the CPT picklist now shown and is emptied and refilled in
     * place by each "List" response. cptListArrayChecked holds the user's picks, which outlive
     * picklist changes and are emptied only by the CPT clear button.
     */
    ArrayList<CPTRootObject.Cptlists> cptListArray, cptListArrayChecked;
    CPTListAdapter cptListAdapter;
    /**
     * Same split for ICD codes: icdListArray is the picklist shown, filled by "ListICD" responses.
     * icdListArrayChecked keeps the picks, is capped at four when adding through the checkboxes,
     * and is emptied by the ICD clear button or refilled by an "UpdateCharges" response.
     */
    ArrayList<ICDRootObject.Icd9andicd10lists> icdListArray, icdListArrayChecked;
    ICDListAdapter icdListAdapter;
    ImageView imgGender;

    /**
     * Visit and user context for every URL and for the save body. Apart from the two read from
     * saved data, all come from Intent extras in onCreate, where strcodes_count is compared at
     * once, so the launching Intent must carry codes_count. A value other than "0" makes the
     * screen open on the summary and fetch the visit's saved codes.
     */
    String strPatientProfileId = "", strRoundsDate = "",strhospital_visit_id = "", strhospital_rounds_id = "", strhospital_id = "", strcodes_count = "", strdepartment_id = "",
            strCompanyId = "", strStaffId = "", strUserName = "", strDefaultCPT = "", strfromType = "";

    SummaryRecyclerViewAdapter customAdapter;
    /**
     * Summary rows: one per pair of checked CPT and checked ICD, or one per CPT with empty
     * contents while no ICD is checked. The rows are rebuilt from scratch after every pick change
     * and regrouped by UpdateRecyclerView, and each SummaryRecyclerViewAdapter receives this same
     * list object.
     */
    List<ItemObject> data = new ArrayList<>();
    List<ItemObject> dataCopy = new ArrayList<>();
    // Set only when the user touches a spinner, so that only user-made picks are saved
    boolean userCPT, userICD = false;

    /**
     * Picklist names shown by each spinner, in spinner order, so a spinner position indexes them
     * directly. Each stays null until its first "dropdown" or "dropdownICD" response and is
     * replaced by a new list on every such response.
     */
    List<String> arrPickCPT, arrPickICD;
    /**
     * Default ICD picklist name from the "defaultICD" response, used to preselect the ICD spinner.
     */
    String strDefaultICD = "";

    /**
     * initView must run before initListener, because the listeners are attached to the views it
     * looks up. Both must run before the Intent is handled, since the tab host must exist when
     * setCurrentTab runs.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_charges);
        initView();
        initListener();
        // Extras are read after the views exist but before any request, since every URL below is
        // built from them.
        Intent i = getIntent();
        strPatientProfileId = i.getStringExtra("PatientProfileId");
        strRoundsDate = i.getStringExtra("RoundsDate");
        strhospital_visit_id = i.getStringExtra("hospital_visit_id");
        strhospital_rounds_id = i.getStringExtra("hospital_rounds_id");
        strhospital_id = i.getStringExtra("hospital_id");
        strcodes_count = i.getStringExtra("codes_count");
        strfromType = i.getStringExtra("fromType");
        strdepartment_id = i.getStringExtra("department_id");
        // The saved enterprise id fills both the EnterpriseId and CompanyId parameters in every
        // request on this screen.
        strCompanyId = Constants.getSavedData(this, "EnterpriseId");
        strStaffId = Constants.getSavedData(this, "StaffId");
        // Patient header request, handled under the key "Top".
        String urlTopPatientDetails = Constants.DEMO_BASE_URL + Constants.GET_PATIENT_DETAILS_URL + "PatientId=" + strPatientProfileId + "&EnterpriseId=" + strCompanyId + "&CompanyId=" + strCompanyId;
        // The "Top" response does not close the dialog opened here. It stays until a later
        // picklist, list or summary response, a server message or an error closes it.
        Constants.showProgressDialog(this);
        bindingViewDetails(urlTopPatientDetails, "Top");
        // setCurrentTab(2) fires the tab listener with "Summary", and since nothing is checked
        // yet, that loads the saved codes. Tab 0 is already current from the first addTab, which
        // ran before the listener was attached, so selecting it again raises no tab event; the
        // default CPT chain is therefore started here directly.
        if (!strcodes_count.equalsIgnoreCase("0")) {
            host.setCurrentTab(2);
        } else {
            host.setCurrentTab(0);
            String getDefaultCPTDetails = Constants.DEMO_BASE_URL + Constants.COMMONGET + "EnterpriseId=" + strCompanyId + "&CompanyId=" + strCompanyId + "&StaffId=" + strStaffId + "&Keyname=ChargePostingPickListCPT";
            bindingViewDetails(getDefaultCPTDetails, "defaultCPT");
        }


    }


    /**
     * Spinner touch listeners only raise the user-pick flags; the selection itself is handled in
     * onItemSelected.
     */
    private void initListener() {
        spnCPT.setOnItemSelectedListener(this);
        spnICD.setOnItemSelectedListener(this);
        llSubmitbtn.setOnClickListener(this);
        imgMoveBack.setOnClickListener(this);
        spnICD.setOnTouchListener(this);
        spnCPT.setOnTouchListener(this);
        llCPTClear.setOnClickListener(this);
        llICDClear.setOnClickListener(this);

    }

    /**
     * The tab tags "CPT", "ICD" and "Summary" are also the ids the tab listener compares, so a
     * renamed tab needs both places changed.
     */
    private void initView() {
        tvName = (TextView) findViewById(R.id.tvName);
        tvDob = (TextView) findViewById(R.id.tvDob);
        tvDetails = (TextView) findViewById(R.id.tvDetails);
        recyclerViewCPT = (RecyclerView) findViewById(R.id.recyclerViewCPT);
        recyclerViewICD = (RecyclerView) findViewById(R.id.recyclerViewICD);
        recyclerViewSummary = (RecyclerView) findViewById(R.id.recyclerViewSummary);
        llSubmitbtn = (LinearLayout) findViewById(R.id.llSubmitbtn);
        spnCPT = (Spinner) findViewById(R.id.spnCPT);
        // Tag 1 marks the CPT spinner and tag 2 the ICD spinner. onItemSelected casts the tag to
        // int, so both tags must stay Integer.
        spnCPT.setTag(1);
        spnICD = (Spinner) findViewById(R.id.spnICD);
        llCPTClear = (LinearLayout) findViewById(R.id.llCPTClear);
        llICDClear = (LinearLayout) findViewById(R.id.llICDClear);
        imgMoveBack = (LinearLayout) findViewById(R.id.imgMoveBack);

        spnICD.setTag(2);

        imgGender = (ImageView) findViewById(R.id.imgGender);

        host = (TabHost) findViewById(R.id.tabHost);
        // setup() must run before addTab when the TabHost is found by id rather than hosted by a
        // TabActivity.
        host.setup();

        // The lists are created before the listener and requests are set up, because the tab
        // listener and the response handlers read their sizes.
        cptListArray = new ArrayList<>();
        icdListArray = new ArrayList<>();
        cptListArrayChecked = new ArrayList<>();
        icdListArrayChecked = new ArrayList<>();

        setupTab(new TextView(this), "CPT", R.id.tab1);
        setupTab(new TextView(this), "ICD", R.id.tab2);
        setupTab(new TextView(this), "Summary", R.id.tab3);

        // Entering the CPT or ICD tab only switches visibility when its list is already loaded.
        // Otherwise it starts the default, names, codes chain, whose responses set visibility and
        // close the dialog. An empty list counts as not loaded, so a picklist with no codes is
        // requested again on every visit to its tab.
        host.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String tabId) {
                if (tabId.equalsIgnoreCase("CPT")) {
                    if (cptListArray.size() > 0) {
                        spnCPT.setVisibility(View.VISIBLE);
                        llCPTClear.setVisibility(View.VISIBLE);
                        spnICD.setVisibility(View.GONE);
                        llICDClear.setVisibility(View.GONE);
                        recyclerViewCPT.setVisibility(View.VISIBLE);
                        recyclerViewICD.setVisibility(View.GONE);
                        recyclerViewSummary.setVisibility(View.GONE);
                        llSubmitbtn.setVisibility(View.GONE);
                    } else {
                        // Default CPT chain: defaultCPT gives the saved picklist name, dropdown
                        // fills the spinner, and the spinner's selection then loads the codes with
                        // key List.
                        Constants.showProgressDialog(AddChargesActivity.this);
                        String getDefaultCPTDetails = Constants.DEMO_BASE_URL + Constants.COMMONGET + "EnterpriseId=" + strCompanyId + "&CompanyId=" + strCompanyId + "&StaffId=" + strStaffId + "&Keyname=ChargePostingPickListCPT";
                        bindingViewDetails(getDefaultCPTDetails, "defaultCPT");
                    }

                } else if (tabId.equalsIgnoreCase("ICD")) {
                    if (icdListArray.size() > 0) {
                        spnCPT.setVisibility(View.GONE);
                        llCPTClear.setVisibility(View.GONE);
                        spnICD.setVisibility(View.VISIBLE);
                        llICDClear.setVisibility(View.VISIBLE);
                        recyclerViewSummary.setVisibility(View.GONE);
                        llSubmitbtn.setVisibility(View.GONE);
                        recyclerViewCPT.setVisibility(View.GONE);
                        recyclerViewICD.setVisibility(View.VISIBLE);
                    } else {
                        // Default ICD chain, with keys defaultICD, dropdownICD and, through the
                        // spinner's selection, ListICD.
                        String getDefaultICDDetails = Constants.DEMO_BASE_URL + Constants.COMMONGET + "EnterpriseId=" + strCompanyId + "&CompanyId=" + strCompanyId + "&StaffId=" + strStaffId + "&Keyname=ChargePostingPickListICD";
                        Constants.showProgressDialog(AddChargesActivity.this);
                        bindingViewDetails(getDefaultICDDetails, "defaultICD");

                    }

                } else if (tabId.equalsIgnoreCase("Summary")) {
                    // The summary tab shows only the submit button and the summary list; both
                    // spinners and their clear buttons are hidden.
                    llSubmitbtn.setVisibility(View.VISIBLE);
                    spnCPT.setVisibility(View.GONE);
                    llCPTClear.setVisibility(View.GONE);
                    spnICD.setVisibility(View.GONE);
                    llICDClear.setVisibility(View.GONE);
                    recyclerViewCPT.setVisibility(View.GONE);
                    recyclerViewICD.setVisibility(View.GONE);
                    recyclerViewSummary.setVisibility(View.VISIBLE);
                    // The visit's saved codes are fetched only when the visit had codes and
                    // nothing is checked in either list yet. Once the user checks anything,
                    // returning to this tab keeps the local picks instead of fetching again.
                    if (!strcodes_count.equalsIgnoreCase("0") && cptListArrayChecked.size() == 0 && icdListArrayChecked.size() == 0) {
                        String getVisitAndRounds = Constants.DEMO_BASE_URL + "MobileHospitalRounds/GetVisitAndRoundsCode?EnterpriseId=" + strCompanyId + "&CompanyId=" + strCompanyId + "&RoundsFlag=true" + "&HospVisID=" + strhospital_visit_id + "&HospVisRoundsID=" + strhospital_rounds_id + "&PatProfID=" + strPatientProfileId;
                        bindingViewDetails(getVisitAndRounds, "UpdateCharges");
                    } else {
                        // Taken together the two tests hold exactly when no CPT is checked. In
                        // that case the summary is emptied, data included, so ICD-only picks show
                        // nothing; for example, 0 CPTs and 2 ICDs give an empty list.
                        if ((cptListArrayChecked.size() == 0 && icdListArrayChecked.size() == 0) || (cptListArrayChecked.size() == 0)) {
                            data.clear();
                            List<ListItem> items = new ArrayList<>();
                            LinearLayoutManager layoutManager = new LinearLayoutManager(AddChargesActivity.this);
                            recyclerViewSummary.setLayoutManager(layoutManager);
                            recyclerViewSummary.setHasFixedSize(true);
                            customAdapter = new SummaryRecyclerViewAdapter(items, data);
                            recyclerViewSummary.setAdapter(customAdapter);
                        } else {
                            // "s" matches neither branch of UpdateRecyclerView, so the adapter set
                            // by the last pick change stays in place.
                            UpdateRecyclerView("s");

                        }

                    }

                }
            }
        });
    }

    /**
     * Regroups data under CPT headers and sets a new summary adapter, but only for type "c" or
     * "m". Under each header an event row is added once for every checked ICD whose diagnosis id
     * equals the row's diagnosis_code, so with no ICD checked only headers appear. Example: CPTs A
     * and B with ICDs x and y give data A/x, A/y, B/x, B/y and items A, A/x, A/y, B, B/x, B/y.
     */
    private void UpdateRecyclerView(String type) {
        if (type.equalsIgnoreCase("c") || type.equalsIgnoreCase("m")) {
            Map<String, List<ItemObject>> itemsByHeader = toMap(data);
            List<ListItem> items = new ArrayList<>();
            for (String header : itemsByHeader.keySet()) {
                items.add(new HeaderItem(header));
                if (icdListArrayChecked.size() > 0) {
                    for (ItemObject event : itemsByHeader.get(header)) {
                        for (int i = 0; i < icdListArrayChecked.size(); i++) {
                            EventsummaryItem summaryItem = new EventsummaryItem(event);
                            if (icdListArrayChecked.get(i).getDiagnosis_id().equalsIgnoreCase(summaryItem.getEvent().getDiagnosis_code())) {
                                items.add(summaryItem);
                            }
                        }
                    }

                }
            }

            // A new layout manager and adapter replace the old ones on each call rather than
            // notifying the old adapter of changes.
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            recyclerViewSummary.setLayoutManager(layoutManager);
            recyclerViewSummary.setHasFixedSize(true);
            customAdapter = new SummaryRecyclerViewAdapter(items, data);
            recyclerViewSummary.setAdapter(customAdapter);
        }
    }


    /**
     * A TreeMap orders headers by natural String order, case-sensitive, so groups appear sorted
     * rather than in the order the codes were checked, while rows within a group keep data order.
     * For example, header "A - y" comes before "B - x", and "B - x" before "a - z", because
     * capitals sort before lower-case letters.
     */
    private Map<String, List<ItemObject>> toMap(@NonNull List<ItemObject> events) {
        Map<String, List<ItemObject>> headerToEvents = new TreeMap<>();
        for (ItemObject event : events) {
            List<ItemObject> eventsForHeader = headerToEvents.get(event.getHeader());
            if (eventsForHeader == null) {
                eventsForHeader = new ArrayList<>();
                headerToEvents.put(event.getHeader(), eventsForHeader);
            }
            eventsForHeader.add(event);
        }

        return headerToEvents;
    }


    /**
     * Summary row that titles one CPT group; getType routes it to the header layout.
     */
    public class HeaderItem extends ListItem {

        @NonNull
        private String header;

        public HeaderItem(@NonNull String header) {
            this.header = header;

        }

        @NonNull
        public String getHeader() {
            return header;
        }

        @Override
        public int getType() {
            return TYPE_HEADER;
        }
    }

    /**
     * Summary row that wraps one ItemObject and is drawn with the event layout.
     */
    public class EventsummaryItem extends ListItem {
        @NonNull
        private ItemObject event;

        public EventsummaryItem(@NonNull ItemObject event) {
            this.event = event;
        }

        @NonNull
        public ItemObject getEvent() {
            return event;
        }

        @Override
        public int getType() {
            return TYPE_EVENT;
        }
    }

    /**
     * Row kinds for SummaryRecyclerViewAdapter. getType becomes the view type, and only
     * TYPE_HEADER and TYPE_EVENT have layouts there, so any other value makes onCreateViewHolder
     * throw.
     */
    public abstract class ListItem {
        public static final int TYPE_HEADER = 0;
        public static final int TYPE_EVENT = 1;

        abstract public int getType();
    }

    /**
     * The tag names the tab both as its id and as its indicator text; tabContent is the id of a
     * view already in the activity layout.
     */
    private void setupTab(final View view, final String tag, int tabContent) {
        TabHost.TabSpec tabSpec = host.newTabSpec(tag);
        // The indicator is a custom view built from the tag text.
        tabSpec.setIndicator(createTabView(host.getContext(), tag));
        tabSpec.setContent(tabContent);
        host.addTab(tabSpec);
    }

    /**
     * Inflating with a null parent means the layout_ attributes on the indicator's root are not
     * applied.
     */
    private static View createTabView(final Context context, final String text) {
        View view = LayoutInflater.from(context).inflate(R.layout.tabs_bg, null);
        TextView tv = (TextView) view.findViewById(R.id.tabsText);
        tv.setText(text);
        return view;
    }

    /**
     * Binds a list of picklist names to a spinner, with every entry selectable. Setting a new
     * adapter makes the spinner report a selection once it is laid out, and that is what brings
     * onItemSelected and so the codes request.
     */
    private void spinValue(List<String> data, Spinner spinnerObject) {
        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(this, R.layout.textview_spinner_layout, data) {
            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                return super.getDropDownView(position, convertView, parent);
            }

            @Override
            public boolean isEnabled(int position) {
                return true;
            }
        };
        // The closed spinner uses the app's text layout, while the open list uses the platform's
        // dropdown item layout.
        spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerObject.setAdapter(spinnerArrayAdapter);
    }


    /**
     * Shared GET request for this screen; keyName picks how the response is handled. A status of
     * "2" is taken as success, and any other status shows the server's message. When offline, no
     * request is sent; a toast is shown and the progress dialog is closed.
     */
    private void bindingViewDetails(String url, final String keyName) {
        if (Constants.isNetworkAvailable(this)) {
            // params is only printed; the GET request below is built with a null body.
            JSONObject params = new JSONObject();
            System.out.println("params=" + Constants.HKID + "==" + params);
            System.out.println("GetPatientDetails==" + url);
            // One Volley queue from the application object is shared by every request on this
            // screen.
            RequestQueue MyRequestQueue = EHRApplication.getInstance().getRequestQueue();
            JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET, url, null,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            System.out.println(Constants.GET_PATIENT_DETAILS_URL + "==" + response);
                            try {
                                // getString throws JSONException when message or status is
                                // missing, which lands in the catch below: the dialog closes and
                                // nothing is shown.
                                String message = response.getString("message");
                                String status = response.getString("status");
                                // Success keys handled are Top, defaultCPT, defaultICD, dropdown,
                                // dropdownICD, List, ListICD and UpdateCharges, matched ignoring
                                // case. Any other key does nothing on success and leaves the
                                // dialog open.
                                if (status.equalsIgnoreCase("2")) {
                                    if (keyName.equalsIgnoreCase("Top")) {
                                        System.out.println("Good new==" + response);
                                        // "Top" fills the patient header from the result's name,
                                        // birthDate and ageGender.
                                        JSONObject result = response.getJSONObject("result");
                                        String name = result.getString("name");
                                        String birthDate = result.getString("birthDate");
                                        String ageGender = result.getString("ageGender");
                                        tvName.setText(name);
                                        tvDob.setText(birthDate);
                                        tvDetails.setText(ageGender);
                                        // contains is case-sensitive, so only ageGender text
                                        // holding "Female" with that capital gets the woman image.
                                        // Everything else, an empty value included, gets the male
                                        // image.
                                        if (tvDetails.getText().toString().contains("Female")) {
                                            imgGender.setImageResource(R.mipmap.woman);
                                        } else {
                                            imgGender.setImageResource(R.mipmap.male_profile);
                                        }
                                    } else if (keyName.equalsIgnoreCase("defaultCPT")) {
                                        JSONObject result = response.getJSONObject("result");
                                        // The saved default name is kept for the "dropdown" step,
                                        // which selects it in the spinner. The names request sends
                                        // no Picklist parameter, and the dialog stays open across
                                        // both requests.
                                        strDefaultCPT = result.getString("keyvalue");
                                        String pickListCPT = Constants.DEMO_BASE_URL + Constants.CHARGES_CPTDETAILS + "&EnterpriseId=" + strCompanyId + "&CompanyId=" + strCompanyId + "&StaffId=" + strStaffId;
                                        bindingViewDetails(pickListCPT, "dropdown");
                                    } else if (keyName.equalsIgnoreCase("defaultICD")) {
                                        JSONObject result = response.getJSONObject("result");
                                        strDefaultICD = result.getString("keyvalue");
                                        String pickListICD = Constants.DEMO_BASE_URL + Constants.CHARGES_ICDDETAILS + "&EnterpriseId=" + strCompanyId + "&CompanyId=" + strCompanyId + "&StaffId=" + strStaffId;
                                        bindingViewDetails(pickListICD, "dropdownICD");
                                    } else if (keyName.equalsIgnoreCase("dropdown")) {
                                        // Visibility is set here as well as in the tab listener
                                        // because the chain can start from onCreate, where no tab
                                        // event fires.
                                        spnCPT.setVisibility(View.VISIBLE);
                                        llCPTClear.setVisibility(View.VISIBLE);
                                        spnICD.setVisibility(View.GONE);
                                        llICDClear.setVisibility(View.GONE);

                                        // A fresh list is built for each response, so spinner
                                        // positions and the clear and save handlers always index
                                        // the names now in the spinner.
                                        arrPickCPT = new ArrayList<String>();
                                        System.out.println("Good new==" + response);
                                        JSONObject result = response.getJSONObject("result");
                                        // The names sit under result.cptpicklistnames, each object
                                        // carrying a picklistname.
                                        JSONArray cptpicklistnames = result.getJSONArray("cptpicklistnames");
                                        if (cptpicklistnames.length() > 0) {
                                            // defaultIndex ends as the last position whose name
                                            // equals strDefaultCPT ignoring case, or 0 if none
                                            // does. Example: names ["General", "Cardio"] with the
                                            // saved default "cardio" give index 1, and the spinner
                                            // opens on "Cardio".
                                            int defaultIndex = 0;
                                            for (int i = 0; i < cptpicklistnames.length(); i++) {
                                                JSONObject dataObj = cptpicklistnames.getJSONObject(i);
                                                String strPickListName = dataObj.getString("picklistname");
                                                if (strPickListName.equalsIgnoreCase(strDefaultCPT)) {
                                                    defaultIndex = i;
                                                }
                                                arrPickCPT.add(strPickListName);
                                            }

                                            // The adapter is set first, then the selection. The
                                            // resulting selection event loads the codes through
                                            // onItemSelected, and a default is saved only if the
                                            // touch flag is set. With no names, the spinner keeps
                                            // its old adapter, arrPickCPT stays empty and no codes
                                            // request follows.
                                            spinValue(arrPickCPT, spnCPT);
                                            spnCPT.setSelection(defaultIndex);
                                        }
                                        Constants.hideProgressDialog();
                                    } else if (keyName.equalsIgnoreCase("dropdownICD")) {
                                        spnCPT.setVisibility(View.GONE);
                                        llCPTClear.setVisibility(View.GONE);
                                        spnICD.setVisibility(View.VISIBLE);
                                        llICDClear.setVisibility(View.VISIBLE);
                                        arrPickICD = new ArrayList<String>();
                                        System.out.println("Good new==" + response);
                                        JSONObject result = response.getJSONObject("result");
                                        JSONArray icdpicklistnames = result.getJSONArray("icdpicklistnames");
                                        // Same default matching as for CPT names: the last
                                        // case-insensitive match of strDefaultICD, or else
                                        // position 0.
                                        if (icdpicklistnames.length() > 0) {
                                            int defaultIndex = 0;
                                            for (int i = 0; i < icdpicklistnames.length(); i++) {
                                                JSONObject dataObj = icdpicklistnames.getJSONObject(i);
                                                String strPickListName = dataObj.getString("picklistname");
                                                if (strPickListName.equalsIgnoreCase(strDefaultICD)) {
                                                    defaultIndex = i;
                                                }
                                                arrPickICD.add(strPickListName);
                                            }
                                            spinValue(arrPickICD, spnICD);
                                            spnICD.setSelection(defaultIndex);
                                        }
                                        Constants.hideProgressDialog();
                                    } else if (keyName.equalsIgnoreCase("List")) {
                                        System.out.println("Good new==" + response);
                                        JSONObject result = response.getJSONObject("result");
                                        JSONArray cptlists = result.getJSONArray("cptlists");
                                        // The list is cleared in place because the current
                                        // cptListAdapter holds this same list. When cptlists is
                                        // empty, the cleared list gets no new adapter and the
                                        // recycler view is left as it was.
                                        cptListArray.clear();
                                        // The other lists are hidden only when codes arrived; the
                                        // CPT list itself is shown last, once its adapter is set.
                                        if (cptlists.length() > 0) {
                                            recyclerViewICD.setVisibility(View.GONE);
                                            recyclerViewSummary.setVisibility(View.GONE);
                                            llSubmitbtn.setVisibility(View.GONE);
                                            for (int i = 0; i < cptlists.length(); i++) {
                                                JSONObject dataObj = cptlists.getJSONObject(i);
                                                String codedesc = dataObj.getString("codedesc");
                                                String procedure_number = dataObj.getString("procedure_number");
                                                String code_desc = dataObj.getString("code_desc");
                                                String procedure_code = dataObj.getString("procedure_code");
                                                String strDescription = dataObj.getString("description");
                                                String strProcnum = dataObj.getString("procnum");
                                                // The argument order is codedesc, procedure_number,
                                                // code_desc, procedure_code, description, procnum,
                                                // and the checkbox handler copies rows with the
                                                // getters in that same order.
                                                cptListArray.add(new CPTRootObject.Cptlists(codedesc, procedure_number, code_desc, procedure_code, strDescription, strProcnum));
                                            }
                                            // A new adapter per load means every checkbox starts
                                            // unchecked, while earlier picks remain in
                                            // cptListArrayChecked; the clear button relies on this
                                            // to show an all-unchecked list.
                                            cptListAdapter = new CPTListAdapter(AddChargesActivity.this, cptListArray);
                                            RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
                                            recyclerViewCPT.setLayoutManager(mLayoutManager);
                                            recyclerViewCPT.setItemAnimator(new DefaultItemAnimator());
                                            recyclerViewCPT.setAdapter(cptListAdapter);
                                            recyclerViewCPT.setVisibility(View.VISIBLE);
                                        }
                                        // Closes the chain's dialog whether or not codes came
                                        // back.
                                        Constants.hideProgressDialog();
                                    } else if (keyName.equalsIgnoreCase("ListICD")) {
                                        System.out.println("Good new==" + response);
                                        JSONObject result = response.getJSONObject("result");
                                        JSONArray icd9andicd10lists = result.getJSONArray("icd9andicd10lists");
                                        // The list is refilled in place, as for CPT codes, because
                                        // icdListAdapter shares it.
                                        icdListArray.clear();
                                        if (icd9andicd10lists.length() > 0) {
                                            recyclerViewCPT.setVisibility(View.GONE);
                                            recyclerViewSummary.setVisibility(View.GONE);
                                            llSubmitbtn.setVisibility(View.GONE);
                                            for (int i = 0; i < icd9andicd10lists.length(); i++) {
                                                JSONObject dataObj = icd9andicd10lists.getJSONObject(i);
                                                String sort_type = dataObj.getString("sort_type");
                                                String code = dataObj.getString("code");
                                                String used_yn = dataObj.getString("used_yn");
                                                String codedesc = dataObj.getString("codedesc");
                                                String alert = dataObj.getString("alert");
                                                String diagnosis_id = dataObj.getString("diagnosis_id");
                                                String num = dataObj.getString("num");
                                                String code_desc = dataObj.getString("code_desc");
                                                String description = dataObj.getString("description");
                                                String icd10_yn = dataObj.getString("icd10_yn");
                                                String diagnosis_number = dataObj.getString("diagnosis_number");
                                                String longdesc = dataObj.getString("longdesc");
                                                // Rows whose code_desc is empty are dropped, so they
                                                // are never shown and can't be checked.
                                                if (!code_desc.equalsIgnoreCase("")) {
                                                    icdListArray.add(new ICDRootObject.Icd9andicd10lists(sort_type, code, used_yn, codedesc, alert, diagnosis_id, num, code_desc, description, icd10_yn, diagnosis_number, longdesc));
                                                }
                                            }
                                            // The ICD adapter is replaced on each load as well, so
                                            // ICD checkboxes also start unchecked while
                                            // icdListArrayChecked keeps the picks.
                                            icdListAdapter = new ICDListAdapter(AddChargesActivity.this, icdListArray);
                                            RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
                                            recyclerViewICD.setLayoutManager(mLayoutManager);
                                            recyclerViewICD.setItemAnimator(new DefaultItemAnimator());
                                            recyclerViewICD.setAdapter(icdListAdapter);
                                            recyclerViewICD.setVisibility(View.VISIBLE);
                                        }
                                        Constants.hideProgressDialog();
                                    }
                                    else if (keyName.equalsIgnoreCase("UpdateCharges")) {
                                        // Replaces data and the checked ICDs with the visit's
                                        // saved codes. cptListArrayChecked is added to without
                                        // being cleared, and the Summary tab sends this request
                                        // only while it is empty.
                                        data.clear();
                                        icdListArrayChecked.clear();
                                        Constants.hideProgressDialog();
                                        // Here result is an array of saved charge lines, one per
                                        // procedure, each with up to four diagnosis slots.
                                        JSONArray result = response.getJSONArray("result");
                                        if (result.length() > 0) {
                                            for (int i = 0; i < result.length(); i++) {
                                                JSONObject dataObj = result.getJSONObject(i);
                                                String proccode = dataObj.getString("proccode");
                                                String procdesc = dataObj.getString("procdesc");
                                                String diag1 = dataObj.getString("diag1");
                                                String diagn1 = dataObj.getString("diagn1");
                                                String diag2 = dataObj.getString("diag2");
                                                String diagn2 = dataObj.getString("diagn2");
                                                String diag3 = dataObj.getString("diag3");
                                                String diagn3 = dataObj.getString("diagn3");
                                                String diag4 = dataObj.getString("diag4");
                                                String diagn4 = dataObj.getString("diagn4");
                                                // proccodenew repeats proccode, and procedure_number
                                                // fills both the description and the procnum of the
                                                // rebuilt CPT, so procnum is what the save later
                                                // sends as procedureNumber.
                                                String proccodenew = dataObj.getString("proccode");
                                                String procdescnew = dataObj.getString("procedure_number");
                                                String strDiag1 = dataObj.getString("diag1_id");
                                                String strDiag2 = dataObj.getString("diag2_id");
                                                String strDiag3 = dataObj.getString("diag3_id");
                                                String strDiag4 = dataObj.getString("diag4_id");
                                                // The two formats differ: with proccode "P" and
                                                // procdesc "D", cptHeader is "P - D" and
                                                // cptProcedureNumber is "P (D)". The header becomes
                                                // the CPT's codedesc, which is the key the summary
                                                // groups by and the header remove icon matches on.
                                                String cptHeader = proccode + " - " + procdesc;
                                                String cptProcedureNumber = proccode + " (" + procdesc + ")";
                                                String diag1Text = diag1 + " (" + diagn1 + ")";
                                                String diag2Text = diag2 + " (" + diagn2 + ")";
                                                String diag3Text = diag3 + " (" + diagn3 + ")";
                                                String diag4Text = diag4 + " (" + diagn4 + ")";
                                                // One checked CPT is added per saved line, before
                                                // that line's diagnoses.
                                                cptListArrayChecked.add(new CPTRootObject.Cptlists(cptHeader, cptProcedureNumber, procdesc, proccode, procdescnew, procdescnew));
                                                // A slot whose code and name both come back as JSON
                                                // null reads "null (null)" and is skipped; Android's
                                                // org.json getString turns a JSON null into the text
                                                // "null".
                                                if (!diag1Text.equalsIgnoreCase("") && !diag1Text.equalsIgnoreCase("null (null)")) {
                                                    data.add(new ItemObject(diag1Text, cptHeader, proccodenew, procdescnew, strDiag1, ""));
                                                    // Only the first line's diagnoses become checked
                                                    // ICDs, up to four. Diagnoses of later lines still
                                                    // add summary rows under their own header but do not
                                                    // enter icdListArrayChecked.
                                                    if (i == 0) {
                                                        icdListArrayChecked.add(new ICDRootObject.Icd9andicd10lists("", diag1, "", diag1Text, "", strDiag1, strDiag1, diag1Text, diagn1, "", "", diagn1));
                                                    }
                                                }
                                                if (!diag2Text.equalsIgnoreCase("") && !diag2Text.equalsIgnoreCase("null (null)")) {
                                                    data.add(new ItemObject(diag2Text, cptHeader, proccodenew, procdescnew, strDiag2, ""));
                                                    if (i == 0) {
                                                        icdListArrayChecked.add(new ICDRootObject.Icd9andicd10lists("", diag2, "", diag2Text, "", strDiag2, strDiag2, diag2Text, diagn2, "", "", diagn2));
                                                    }
                                                }
                                                if (!diag3Text.equalsIgnoreCase("") && !diag3Text.equalsIgnoreCase("null (null)")) {
                                                    data.add(new ItemObject(diag3Text, cptHeader, proccodenew, procdescnew, strDiag3, ""));
                                                    if (i == 0) {
                                                        icdListArrayChecked.add(new ICDRootObject.Icd9andicd10lists("", diag3, "", diag3Text, "", strDiag3, strDiag3, diag3Text, diagn3, "", "", diagn3));
                                                    }
                                                }
                                                if (!diag4Text.equalsIgnoreCase("") && !diag4Text.equalsIgnoreCase("null (null)")) {
                                                    data.add(new ItemObject(diag4Text, cptHeader, proccodenew, procdescnew, strDiag4, ""));
                                                    if (i == 0) {
                                                        icdListArrayChecked.add(new ICDRootObject.Icd9andicd10lists("", diag4, "", diag4Text, "", strDiag4, strDiag4, diag4Text, diagn4, "", "", diagn4));
                                                    }
                                                }
                                            }
                                        }
                                        // Unlike UpdateRecyclerView, every row is listed under its
                                        // header here, without checking it against the picked
                                        // ICDs. The adapter is rebuilt inside the loop, once per
                                        // header, and the last one holds the full list; when
                                        // result is empty, data is empty, the loop never runs and
                                        // the previous adapter stays.
                                        Map<String, List<ItemObject>> itemsByHeader = toMap(data);
                                        List<ListItem> items = new ArrayList<>();
                                        for (String header : itemsByHeader.keySet()) {
                                            // Each header is followed by all of its rows, in data
                                            // order.
                                            items.add(new HeaderItem(header));
                                            for (ItemObject event : itemsByHeader.get(header)) {
                                                items.add(new EventsummaryItem(event));
                                            }
                                            LinearLayoutManager layoutManager = new LinearLayoutManager(AddChargesActivity.this);
                                            recyclerViewSummary.setLayoutManager(layoutManager);
                                            recyclerViewSummary.setHasFixedSize(true);
                                            customAdapter = new SummaryRecyclerViewAdapter(items, data);
                                            recyclerViewSummary.setAdapter(customAdapter);
                                        }


                                    }
                                } else {
                                    // Any status other than "2" shows the server's message and
                                    // closes the dialog.
                                    Constants.showToast(AddChargesActivity.this, message);
                                    Constants.hideProgressDialog();
                                }

                            } catch (JSONException e) {
                                // A missing field or a wrong type ends here: the dialog closes and
                                // nothing is shown.
                                e.printStackTrace();
                                System.out.println("Error new==" + response);
                                Constants.hideProgressDialog();
                            }

                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // networkResponse is null when no HTTP reply arrived, as on a timeout or a
                    // lost connection, and that case gets the connection message. Any HTTP error
                    // status, 503 or not, gets the same server message.
                    if (error.networkResponse != null) {
                        if (error.networkResponse.statusCode == HttpURLConnection.HTTP_UNAVAILABLE) {
                            Constants.showToast(AddChargesActivity.this, "Server Something Went Wrong");
                        } else {
                            Constants.showToast(AddChargesActivity.this, "Server Something Went Wrong");
                        }
                        Constants.hideProgressDialog();

                    } else {
                        Constants.hideProgressDialog();
                        Constants.showToast(AddChargesActivity.this, "Please check your internet connection");

                    }

                }
            }) {

                // Every request sends the same fixed Authorization header.
                @Override
                public Map getHeaders() throws AuthFailureError {
                    HashMap headers = new HashMap();
                    headers.put("Authorization", "AUTH_TOKEN_PLACEHOLDER");
                    return headers;
                }
            };
            // The per-attempt timeout is 5 * 1000 = 5000 ms, with Volley's default retry count and
            // backoff multiplier.
            MyRequestQueue.add(jsonObjReq);
            jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(5 * 1000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        } else {
            // When offline no request is queued, so the dialog the caller opened is closed here.
            Constants.showToast(this, "Please check your internet connection");
            Constants.hideProgressDialog();
        }
    }


    /**
     * Picking a picklist loads its codes through bindingViewDetails. The spinner also raises this
     * for selections made by code, after spinValue and setSelection, so the default is saved only
     * when the touch flag shows the user touched the spinner.
     */
    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        int srctag = (int) adapterView.getTag();
        if (srctag == 1) {
            String selectedItemText = (String) adapterView.getItemAtPosition(i);
            // If encoding fails the raw name is used, but UTF-8 is always available in Java, so
            // the encoded name is what gets sent. Example: "Cardio Consult" becomes
            // "Cardio+Consult".
            String encoded = selectedItemText;
            try {
                encoded = URLEncoder.encode(selectedItemText, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            String getPickListCPTDetails = Constants.DEMO_BASE_URL + Constants.CHARGES_CPTDETAILS + "&EnterpriseId=" + strCompanyId + "&CompanyId=" + strCompanyId + "&StaffId=" + strStaffId + "&Picklist=" + encoded;
            Constants.showProgressDialog(this);
            bindingViewDetails(getPickListCPTDetails, "List");
            // SaveData reads the spinner's current position for the value to save, and it clears
            // the flag.
            if (userCPT) {
                new SaveData().execute();
            }
        } else if (srctag == 2) {
            // Changing the ICD picklist keeps the summary rows, which are the checked CPTs by the
            // checked ICDs, and keeps those checks.
            String selectedItemText = (String) adapterView.getItemAtPosition(i);
            String encoded = selectedItemText;
            try {
                encoded = URLEncoder.encode(selectedItemText, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // The ICD request adds fixed parameters, Value=10, ICD10=1 and a sort order of
            // LOOKUP_ORDER ascending, whose space is already encoded as %20.
            String getPickListICDDetails = Constants.DEMO_BASE_URL + Constants.CHARGES_ICDDETAILS + "&EnterpriseId=" + strCompanyId + "&CompanyId=" + strCompanyId + "&StaffId=" + strStaffId + "&Picklist=" + encoded + "&Value=10&ICD10=1&Sortorder=LOOKUP_ORDER%20asc";
            Constants.showProgressDialog(this);
            bindingViewDetails(getPickListICDDetails, "ListICD");
            if (userICD) {
                new SaveData().execute();
            }
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    /**
     * Submit hands validation and posting to serviceSave; back leaves without saving anything.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.llSubmitbtn:
                // Key and value are empty here because the submit path does not read them.
                serviceSave("submit", "", "");
                break;
            case R.id.imgMoveBack:
                super.onBackPressed();
                break;
            case R.id.llCPTClear:
                // Clears the CPT picks, then reloads the current picklist so a new adapter shows
                // every checkbox unchecked. arrPickCPT is filled by the "dropdown" response; with
                // no picklist names there is nothing to reload. The summary data is not rebuilt
                // here.
                cptListArrayChecked.clear();
                if (arrPickCPT.isEmpty()) {
                    break;
                }
                String encodedURL = "";
                // The spinner's adapter was built from arrPickCPT, so its selected position
                // indexes the same name.
                String strPickName = arrPickCPT.get(spnCPT.getSelectedItemPosition());
                try {
                    encodedURL = URLEncoder.encode(strPickName, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    encodedURL = arrPickCPT.get(spnCPT.getSelectedItemPosition());
                }
                String getPickListCPTDetails = Constants.DEMO_BASE_URL + Constants.CHARGES_CPTDETAILS + "&EnterpriseId=" + strCompanyId + "&CompanyId=" + strCompanyId + "&StaffId=" + strStaffId + "&Picklist=" + encodedURL;
                Constants.showProgressDialog(this);
                bindingViewDetails(getPickListCPTDetails, "List");
                break;
            // Same reload as the CPT clear, for the ICD list and the ICD picks; existing summary
            // rows are left as they were.
            case R.id.llICDClear:
                icdListArrayChecked.clear();
                if (arrPickICD.isEmpty()) {
                    break;
                }
                String encodedURLICD = "";
                String strPickNameICD = arrPickICD.get(spnICD.getSelectedItemPosition());
                try {
                    encodedURLICD = URLEncoder.encode(strPickNameICD, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    encodedURLICD = arrPickICD.get(spnICD.getSelectedItemPosition());
                }
                String getPickListICDDetails = Constants.DEMO_BASE_URL + Constants.CHARGES_ICDDETAILS + "&EnterpriseId=" + strCompanyId + "&CompanyId=" + strCompanyId + "&StaffId=" + strStaffId + "&Picklist=" + encodedURLICD + "&Value=10&ICD10=1&Sortorder=LOOKUP_ORDER%20asc";
                Constants.showProgressDialog(this);
                bindingViewDetails(getPickListICDDetails, "ListICD");
                break;
        }
    }

    /**
     * Saves the touched spinner's picklist as the staff's default. Each flag is cleared once its
     * save is queued, so a later pick made by code does not save again, and one run can save both.
     * The work runs in onPreExecute, on the main thread, which sets the flags and where serviceSave
     * may show a toast. In this mode serviceSave only builds and queues a Volley request, whose
     * callbacks arrive on the main thread.
     */
    private class SaveData extends AsyncTask<String, Void, Boolean> {
        @Override
        protected void onPreExecute() {
            if (userCPT) {
                // The value saved is the picklist name at the spinner's current position, under
                // the key that the default lookup in onCreate and in the tab listener reads.
                serviceSave("UpdateStaff", "ChargePostingPickListCPT", arrPickCPT.get(spnCPT.getSelectedItemPosition()));
                userCPT = false;
            }
            if (userICD) {
                serviceSave("UpdateStaff", "ChargePostingPickListICD", arrPickICD.get(spnICD.getSelectedItemPosition()));
                userICD = false;
            }
        }

        /**
         * Nothing runs off the main thread: the work is done in onPreExecute, and the result is
         * not used.
         */
        @Override
        protected Boolean doInBackground(String... arg0) {
            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {

        }
    }

    /**
     * Has two modes. "UpdateStaff" posts a key and value to the COMMON endpoint with no dialog,
     * and its success is silent. Any other mode validates the picks, shows the dialog and posts
     * the charge to SAVEANDSIGN. When offline, only a toast is shown, before any dialog opens.
     */
    private void serviceSave(final String strCheckdata, String strPickKey, String strPickValue) {
        String savePatientUrl = "";
        JSONObject params = new JSONObject();
        if (Constants.isNetworkAvailable(this)) {
            // In this mode the payload is just the enterprise, company and staff ids plus the key
            // and value.
            if (strCheckdata.equalsIgnoreCase("UpdateStaff")) {
                try {
                    params.put("enterpriseId", strCompanyId);
                    params.put("companyId", strCompanyId);
                    params.put("staffId", strStaffId);
                    params.put("keyname", strPickKey);
                    params.put("keyvalue", strPickValue);

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                savePatientUrl = Constants.DEMO_BASE_URL + Constants.COMMON;
            } else {
                // The dialog opens before validation, so each early return below closes it.
                Constants.showProgressDialog(this);
                // A CPT is checked for first, then an ICD, so the user sees only the first thing
                // missing.
                if (cptListArrayChecked.size() == 0) {
                    Constants.showToast(AddChargesActivity.this, "Please select atleast one CPT");
                    Constants.hideProgressDialog();
                    return;
                } else if (icdListArrayChecked.size() == 0) {
                    Constants.showToast(AddChargesActivity.this, "Please select atleast one ICD");
                    Constants.hideProgressDialog();
                    return;
                } else {
                    try {
                        JSONArray icdcptArr = new JSONArray();
                        // One icdcpt entry is built per checked CPT, and every entry gets the same
                        // first four checked ICDs rather than the pairs in data. Example: CPTs A
                        // and B with ICDs x and y give two entries, each with diagnosis 1 = x and
                        // diagnosis 2 = y, and slots 3 and 4 set to id 0 and empty strings.
                        if (data.size() > 0) {
                            for (int i = 0; i < cptListArrayChecked.size(); i++) {
                                JSONObject icdcpt = new JSONObject();
                                icdcpt.put("procedureNumber", cptListArrayChecked.get(i).getProcnum());
                                icdcpt.put("procedureCode", cptListArrayChecked.get(i).getProcedure_code());
                                icdcpt.put("cptDesc", cptListArrayChecked.get(i).getProcedure_number());
                                // get throws IndexOutOfBoundsException for a missing slot, and the
                                // catch fills that slot with id 0 and empty texts. ICDs past the
                                // fourth are not sent.
                                try {
                                    // Each slot takes the diagnosis id, diagnosis_number as its
                                    // code and description as its name.
                                    icdcpt.put("diagnosisid1", icdListArrayChecked.get(0).getDiagnosis_id());
                                    icdcpt.put("diagnosiscodes1", icdListArrayChecked.get(0).getDiagnosis_number());
                                    icdcpt.put("diagnosisnames1", icdListArrayChecked.get(0).getDescription());
                                } catch (Exception e) {
                                    icdcpt.put("diagnosisid1", 0);
                                    icdcpt.put("diagnosiscodes1", "");
                                    icdcpt.put("diagnosisnames1", "");
                                }
                                try {
                                    icdcpt.put("diagnosisid2", icdListArrayChecked.get(1).getDiagnosis_id());
                                    icdcpt.put("diagnosiscodes2", icdListArrayChecked.get(1).getDiagnosis_number());
                                    icdcpt.put("diagnosisnames2", icdListArrayChecked.get(1).getDescription());
                                } catch (Exception e) {
                                    icdcpt.put("diagnosisid2", 0);
                                    icdcpt.put("diagnosiscodes2", "");
                                    icdcpt.put("diagnosisnames2", "");
                                }
                                try {
                                    icdcpt.put("diagnosisid3", icdListArrayChecked.get(2).getDiagnosis_id());
                                    icdcpt.put("diagnosiscodes3", icdListArrayChecked.get(2).getDiagnosis_number());
                                    icdcpt.put("diagnosisnames3", icdListArrayChecked.get(2).getDescription());
                                } catch (Exception e) {
                                    icdcpt.put("diagnosisid3", 0);
                                    icdcpt.put("diagnosiscodes3", "");
                                    icdcpt.put("diagnosisnames3", "");
                                }
                                try {
                                    icdcpt.put("diagnosisid4", icdListArrayChecked.get(3).getDiagnosis_id());
                                    icdcpt.put("diagnosiscodes4", icdListArrayChecked.get(3).getDiagnosis_number());
                                    icdcpt.put("diagnosisnames4", icdListArrayChecked.get(3).getDescription());
                                } catch (Exception e) {
                                    icdcpt.put("diagnosisid4", 0);
                                    icdcpt.put("diagnosiscodes4", "");
                                    icdcpt.put("diagnosisnames4", "");
                                }
                                icdcptArr.put(icdcpt);
                            }
                        }
                        // dos is the device's current date, formatted MM/dd/yyyy in the default
                        // time zone; it is not the rounds date, which is sent separately as
                        // roundsdate.
                        Calendar calen = Calendar.getInstance();
                        System.out.println("Current time => " + calen.getTime());
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM/dd/yyyy");
                        String strCurrentDate = simpleDateFormat.format(calen.getTime());

                        params.put("enterpriseId", strCompanyId);
                        params.put("companyId", strCompanyId);
                        params.put("staffId", strStaffId);
                        params.put("department_id", strdepartment_id);
                        params.put("patientId", strPatientProfileId);
                        params.put("dos", strCurrentDate);
                        // These fields are sent with the same fixed values on every save.
                        params.put("sFrom", "Sign");
                        params.put("patientInsuranceId", 0);
                        params.put("hidID", 0);
                        params.put("cpTids", "");
                        params.put("doctorid", 0);
                        params.put("hospitalvisitid", strhospital_visit_id);
                        params.put("hospitalroundsid", strhospital_rounds_id);
                        params.put("hospitalid", strhospital_id);
                        params.put("fromtype", strfromType);
                        params.put("roundsdate", strRoundsDate);
                        params.put("icdcpt", icdcptArr);


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                savePatientUrl = Constants.DEMO_BASE_URL + Constants.SAVEANDSIGN;
            }
            RequestQueue MyRequestQueue = EHRApplication.getInstance().getRequestQueue();
            // params is sent as the POST body.
            JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST, savePatientUrl, params,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            System.out.println(Constants.HKID + "==" + response);
                            // The dialog closes as soon as any reply arrives, in both modes.
                            Constants.hideProgressDialog();
                            try {
                                String message = response.getString("message");
                                String status = response.getString("status");
                                if (status.equalsIgnoreCase("2")) {
                                    // In UpdateStaff mode a success shows nothing.
                                    if (!strCheckdata.equalsIgnoreCase("UpdateStaff")) {

                                        Constants.showToast(AddChargesActivity.this, "Signed Successfully");
                                        // When coming from rounds, a new RoundsActivity is started
                                        // on top of this one, which stays on the back stack.
                                        // Otherwise the default back handling closes this screen.
                                        if(strfromType.equalsIgnoreCase("Rounds"))
                                        {
                                            Intent go=new Intent(AddChargesActivity.this,RoundsActivity.class);
                                            startActivity(go);
                                        }
                                        else
                                        {
                                            AddChargesActivity.super.onBackPressed();
                                        }
                                    }
                                } else {
                                    Constants.showToast(AddChargesActivity.this, message);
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
                    // Errors are mapped to messages the same way as in bindingViewDetails.
                    if (error.networkResponse != null) {
                        if (error.networkResponse.statusCode == HttpURLConnection.HTTP_UNAVAILABLE) {
                            Constants.showToast(AddChargesActivity.this, "Server Something Went Wrong");
                        } else {
                            Constants.showToast(AddChargesActivity.this, "Server Something Went Wrong");
                        }
                        Constants.hideProgressDialog();

                    } else {
                        Constants.hideProgressDialog();
                        Constants.showToast(AddChargesActivity.this, "Please check your internet connection");

                    }

                }
            }) {

                @Override
                public Map getHeaders() throws AuthFailureError {
                    HashMap headers = new HashMap();
                    headers.put("Authorization", "AUTH_TOKEN_PLACEHOLDER");
                    return headers;
                }
            };
            MyRequestQueue.add(jsonObjReq);
            jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(5 * 1000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        } else {
            // In submit mode no dialog is open yet at this point, so none is closed.
            Constants.showToast(AddChargesActivity.this, "Please check your internet connection");
        }
    }

    /**
     * Any touch event on a spinner, whether down, move or up, sets its flag, which stays set until
     * SaveData clears it. Returning false lets the spinner still handle the touch and open its
     * list.
     */
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        switch (view.getId()) {
            case R.id.spnCPT:
                userCPT = true;
                break;
            case R.id.spnICD:
                userICD = true;
                break;
        }
        return false;
    }

    /**
     * Shows each row of the list it was given as a checkbox labelled with code_desc. Toggling one
     * edits cptListArrayChecked, rebuilds data and redraws the summary.
     */
    public class CPTListAdapter extends RecyclerView.Adapter<CPTListAdapter.ViewHolder> {

        private List<CPTRootObject.Cptlists> listdata;
        private Context ctx;

        public CPTListAdapter(Context ctx, List<CPTRootObject.Cptlists> listdata) {
            this.ctx = ctx;
            this.listdata = listdata;
        }

        @Override
        public CPTListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
            View listItem = layoutInflater.inflate(R.layout.chargeposting_recycler_item, parent, false);
            CPTListAdapter.ViewHolder viewHolder = new CPTListAdapter.ViewHolder(listItem);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {

            holder.llParent.setTag(position);

            // The listener reads the position back from this tag instead of capturing position.
            holder.cbCPT.setTag(position);
            holder.cbCPT.setText(listdata.get(position).getCode_desc());

            // The listener is attached after the label is set, and setText does not fire it;
            // binding never sets the checked state.
            holder.cbCPT.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    int getPosition = (Integer) buttonView.getTag();

                    if (isChecked) {

                        // A copy is stored, so a later reload of cptListArray, which fills it with
                        // new objects, leaves the picks as they are.
                        cptListArrayChecked.add(new CPTRootObject.Cptlists(listdata.get(getPosition).getCodedesc(), listdata.get(getPosition).getProcedure_number(),
                                listdata.get(getPosition).getCode_desc(), listdata.get(getPosition).getProcedure_code(), listdata.get(getPosition).getDescription(), listdata.get(getPosition).getProcnum()));


                    } else {
                        // Unchecking removes picks whose code_desc matches this row's, ignoring
                        // case.
                        if (cptListArrayChecked.size() > 0) {
                            for (int i = 0; i < cptListArrayChecked.size(); i++) {
                                if (cptListArrayChecked.get(i).getCode_desc().equalsIgnoreCase(listdata.get(getPosition).getCode_desc())) {
                                    cptListArrayChecked.remove(i);
                                }

                            }
                        }

                    }


                    // data becomes every checked CPT paired with every checked ICD, and a CPT with
                    // no ICD checked gets one row with empty contents. Example: 2 CPTs and 3 ICDs
                    // give 6 rows; 2 CPTs with no ICD give 2. The header is the CPT's codedesc,
                    // contents the ICD's code_desc, and diagnosis_code its diagnosis id.
                    data.clear();
                    for (int i = 0; i < cptListArrayChecked.size(); i++) {

                        if (icdListArrayChecked.size() > 0) {
                            for (int j = 0; j < icdListArrayChecked.size(); j++) {
                                data.add(new ItemObject(
                                        icdListArrayChecked.get(j).getCode_desc(), cptListArrayChecked.get(i).getCodedesc(), cptListArrayChecked.get(i).getProcedure_code(), cptListArrayChecked.get(i).getProcedure_number(),
                                        icdListArrayChecked.get(j).getDiagnosis_id(), icdListArrayChecked.get(j).getDiagnosis_number()));
                            }

                        } else {
                            data.add(new ItemObject(
                                    "", cptListArrayChecked.get(i).getCodedesc(), cptListArrayChecked.get(i).getProcedure_code(), cptListArrayChecked.get(i).getProcedure_number(), "",""));
                        }

                    }
                    // The summary is redrawn even while its tab is hidden, so it is up to date
                    // when opened.
                    UpdateRecyclerView("c");

                }
            });
        }


        @Override
        public int getItemCount() {
            return listdata.size();
        }

        /**
         * Each position is its own view type, so a holder is reused only for the same row, and its
         * checkbox keeps the state the user left, since binding never sets it.
         */
        @Override
        public int getItemViewType(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            public LinearLayout llParent;
            public CheckBox cbCPT;

            public ViewHolder(View itemView) {
                super(itemView);
                cbCPT = (CheckBox) itemView.findViewById(R.id.cbCPT);
                llParent = (LinearLayout) itemView.findViewById(R.id.llParent);
            }

        }
    }

    /**
     * Shows each ICD row: rows with diagnosis id "0" as labels, the rest as checkboxes. Toggling
     * one edits icdListArrayChecked, rebuilds data and redraws the summary.
     */
    public class ICDListAdapter extends RecyclerView.Adapter<ICDListAdapter.ViewHolder> {

        private List<ICDRootObject.Icd9andicd10lists> listdata;
        private Context ctx;

        public ICDListAdapter(Context ctx, List<ICDRootObject.Icd9andicd10lists> listdata) {
            this.ctx = ctx;
            this.listdata = listdata;
        }

        @Override
        public ICDListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
            View listItem = layoutInflater.inflate(R.layout.icd_recycleritem, parent, false);
            ICDListAdapter.ViewHolder viewHolder = new ICDListAdapter.ViewHolder(listItem);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {

            holder.llParent.setTag(position);

            holder.cbCPT1.setTag(position);
            // Rows with diagnosis id "0" are plain labels and can't be checked
            if (listdata.get(position).getDiagnosis_id().equalsIgnoreCase("0")) {
                holder.tvdiagnosis_id.setText(listdata.get(position).getCode_desc());
                holder.tvdiagnosis_id.setVisibility(View.VISIBLE);
                holder.cbCPT1.setVisibility(View.GONE);
            } else {
                holder.cbCPT1.setText(listdata.get(position).getCode_desc());
                holder.tvdiagnosis_id.setVisibility(View.GONE);
                holder.cbCPT1.setVisibility(View.VISIBLE);
            }

            holder.cbCPT1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    int getPosition = (Integer) buttonView.getTag();

                    if (isChecked) {
                        // With four ICDs already picked, a fifth is refused. setChecked(false)
                        // re-enters this listener with isChecked false, which runs the removal and
                        // rebuild below for this row.
                        if (icdListArrayChecked.size() > 3) {
                            holder.cbCPT1.setChecked(false);
                            Constants.showToast(AddChargesActivity.this, "Maximum 4 ICDs allowed");
                        } else {

                            // All twelve fields are copied in constructor order, so the pick keeps
                            // its diagnosis id, number and description for the save.
                            icdListArrayChecked.add(new ICDRootObject.Icd9andicd10lists(listdata.get(getPosition).getSort_type(), listdata.get(getPosition).getCode(),
                                    listdata.get(getPosition).getUsed_yn(), listdata.get(getPosition).getCodedesc(), listdata.get(getPosition).getAlert(), listdata.get(getPosition).getDiagnosis_id(),
                                    listdata.get(getPosition).getNum(), listdata.get(getPosition).getCode_desc(), listdata.get(getPosition).getDescription(), listdata.get(getPosition).getIcd10_yn(),
                                    listdata.get(getPosition).getDiagnosis_number(), listdata.get(getPosition).getLongdesc()));

                        }

                    } else {
                        if (icdListArrayChecked.size() > 0) {
                            for (int i = 0; i < icdListArrayChecked.size(); i++) {
                                // Removal matches code_desc ignoring case, as in the CPT adapter.
                                if (icdListArrayChecked.get(i).getCode_desc().equalsIgnoreCase(listdata.get(getPosition).getCode_desc())) {
                                    icdListArrayChecked.remove(i);

                                }
                            }
                        }

                    }
                    // Same cross-product rebuild as in CPTListAdapter.
                    data.clear();
                    for (int i = 0; i < cptListArrayChecked.size(); i++) {
                        if (icdListArrayChecked.size() > 0) {
                            for (int j = 0; j < icdListArrayChecked.size(); j++) {
                                data.add(new ItemObject(
                                        icdListArrayChecked.get(j).getCode_desc(), cptListArrayChecked.get(i).getCodedesc(), cptListArrayChecked.get(i).getProcedure_code(), cptListArrayChecked.get(i).getProcedure_number()
                                        , icdListArrayChecked.get(j).getDiagnosis_id(), icdListArrayChecked.get(j).getDiagnosis_number()));
                            }

                        } else {
                            data.add(new ItemObject(
                                    "", cptListArrayChecked.get(i).getCodedesc(), cptListArrayChecked.get(i).getProcedure_code(), cptListArrayChecked.get(i).getProcedure_number(), "",""));
                        }
                    }
                    // "m" is handled exactly as "c".
                    UpdateRecyclerView("m");

                }
            });
        }


        @Override
        public int getItemCount() {
            return listdata.size();
        }

        /**
         * Per-position view types keep each checkbox bound to its own row, as in CPTListAdapter.
         */
        @Override
        public int getItemViewType(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            public LinearLayout llParent;
            public CheckBox cbCPT1;
            public TextView tvdiagnosis_id;

            public ViewHolder(View itemView) {
                super(itemView);
                cbCPT1 = (CheckBox) itemView.findViewById(R.id.cbCPT);
                llParent = (LinearLayout) itemView.findViewById(R.id.llParent);
                tvdiagnosis_id = (TextView) itemView.findViewById(R.id.tvdiagnosis_id);
            }

        }
    }

    /**
     * One summary row: header holds the CPT label it groups under, contents the ICD label shown,
     * and diagnosis_code the diagnosis id that UpdateRecyclerView compares with the checked ICDs.
     */
    public class ItemObject {
        String contents;
        String header;
        String procedure_code;
        String procedure_number;
        String diagnosis_code;
        String diagnosis_number;

        public void setContents(String contents) {
            this.contents = contents;
        }

        public void setHeader(String header) {
            this.header = header;
        }

        public String getProcedure_code() {
            return procedure_code;
        }

        public void setProcedure_code(String procedure_code) {
            this.procedure_code = procedure_code;
        }

        public String getProcedure_number() {
            return procedure_number;
        }

        public void setProcedure_number(String procedure_number) {
            this.procedure_number = procedure_number;
        }

        public String getDiagnosis_code() {
            return diagnosis_code;
        }

        public void setDiagnosis_code(String diagnosis_code) {
            this.diagnosis_code = diagnosis_code;
        }

        public String getDiagnosis_number() {
            return diagnosis_number;
        }

        public void setDiagnosis_number(String diagnosis_number) {
            this.diagnosis_number = diagnosis_number;
        }

        /**
         * Empty contents mark a CPT row with no ICD, whose label and remove icon the summary
         * hides.
         */
        public ItemObject(String contents, String header, String procedure_code, String procedure_number, String diagnosis_code,
                          String diagnosis_number) {
            this.contents = contents;
            this.header = header;
            this.procedure_code = procedure_code;
            this.procedure_number = procedure_number;
            this.diagnosis_code = diagnosis_code;
            this.diagnosis_number = diagnosis_number;

        }

        public String getContents() {
            return contents;
        }

        public String getHeader() {
            return header;
        }
    }

    /**
     * Draws the flat list built from data, with header rows for CPTs and event rows for ICDs. Each
     * row's remove icon edits the shared pick lists and rebuilds the whole summary through
     * UpdateRecyclerView, which replaces this adapter.
     */
    public class SummaryRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Empty until the constructor replaces them with the lists passed in.
         */
        private List<ListItem> items = Collections.emptyList();
        List<ItemObject> itemObjects = Collections.emptyList();

        int itemCount = 0;

        public SummaryRecyclerViewAdapter(@NonNull List<ListItem> items, List<ItemObject> itemObjects) {
            this.items = items;
            this.itemObjects = itemObjects;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            RecyclerView.ViewHolder holder;

            // viewType is the ListItem type from getItemViewType: 0 for headers and 1 for events.
            switch (viewType) {

                case ListItem.TYPE_HEADER: {
                    View itemView = inflater.inflate(R.layout.summary_header_layout, parent, false);
                    holder = new HeaderViewHolder(itemView);
                    break;
                }
                case ListItem.TYPE_EVENT: {
                    View itemView = inflater.inflate(R.layout.summary_item_layout, parent, false);
                    holder = new ItemViewHolder(itemView);
                    break;
                }
                default:
                    throw new IllegalStateException("unsupported item type");
            }

            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

            // The same type that chose the holder picks the cast here, so item and holder always
            // match.
            switch (getItemViewType(position)) {
                case ListItem.TYPE_HEADER: {
                    // The cast holds because getItemViewType reported a header at this position.
                    final HeaderItem headerItem = (HeaderItem) items.get(position);

                    final HeaderViewHolder itemController = (HeaderViewHolder) holder;
                    // The position tag lets the click find its header in items when it fires.
                    itemController.tvheaderdash.setTag(position);
                    itemController.headerTitle.setText(headerItem.getHeader());
                    // Removes the CPT whose codedesc equals this header, ignoring case, then
                    // rebuilds data as the cross product and redraws. Nothing happens when no CPT
                    // is checked.
                    itemController.tvheaderdash.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            int datapostion = (Integer) view.getTag();
                            if (cptListArrayChecked.size() > 0) {
                                for (int i = 0; i < cptListArrayChecked.size(); i++) {
                                    final HeaderItem headerItem = (HeaderItem) items.get(datapostion);
                                    if (cptListArrayChecked.get(i).getCodedesc().equalsIgnoreCase(headerItem.getHeader())) {
                                        cptListArrayChecked.remove(i);
                                    }
                                }
                                data.clear();

                                for (int i = 0; i < cptListArrayChecked.size(); i++) {
                                    if (icdListArrayChecked.size() > 0) {
                                        for (int j = 0; j < icdListArrayChecked.size(); j++) {
                                            data.add(new ItemObject(
                                                    icdListArrayChecked.get(j).getCode_desc(), cptListArrayChecked.get(i).getCodedesc(), cptListArrayChecked.get(i).getProcedure_code(), cptListArrayChecked.get(i).getProcedure_number(),
                                                    icdListArrayChecked.get(j).getDiagnosis_id(), icdListArrayChecked.get(j).getDiagnosis_number()));
                                        }

                                    } else {
                                        data.add(new ItemObject(
                                                "", cptListArrayChecked.get(i).getCodedesc(), cptListArrayChecked.get(i).getProcedure_code(), cptListArrayChecked.get(i).getProcedure_number(), "",""));
                                    }

                                }
                                UpdateRecyclerView("c");
                            }
                        }
                    });
                    break;
                }
                case ListItem.TYPE_EVENT: {
                    EventsummaryItem item = (EventsummaryItem) items.get(position);
                    ItemViewHolder itemController = (ItemViewHolder) holder;
                    itemController.dashLine.setTag(position);
                    // Empty contents mark a CPT with no ICD checked; the label and remove icon are
                    // hidden, so the group shows only its header.
                    if (item.getEvent().getContents().equalsIgnoreCase("")) {
                        itemController.itemContent.setVisibility(View.GONE);
                        itemController.dashLine.setVisibility(View.GONE);
                    } else {
                        itemController.itemContent.setText(item.getEvent().getContents());
                        itemController.itemContent.setVisibility(View.VISIBLE);
                        itemController.dashLine.setVisibility(View.VISIBLE);
                    }
                    // Removes the checked ICD whose code_desc equals this row's label, which drops
                    // it under every CPT. Example: with A and B and x and y checked, removing x
                    // under A leaves A/y and B/y.
                    itemController.dashLine.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            int datapostion = (Integer) view.getTag();
                            // Nothing happens when no ICD is checked.
                            if (icdListArrayChecked.size() > 0) {
                                for (int i = 0; i < icdListArrayChecked.size(); i++) {
                                    EventsummaryItem item = (EventsummaryItem) items.get(datapostion);
                                    if (icdListArrayChecked.get(i).getCode_desc().equalsIgnoreCase(item.getEvent().getContents())) {
                                        icdListArrayChecked.remove(i);
                                    }
                                }
                                data.clear();
                                for (int i = 0; i < cptListArrayChecked.size(); i++) {
                                    if (icdListArrayChecked.size() > 0) {
                                        for (int j = 0; j < icdListArrayChecked.size(); j++) {
                                            data.add(new ItemObject(
                                                    icdListArrayChecked.get(j).getCode_desc(), cptListArrayChecked.get(i).getCodedesc(), cptListArrayChecked.get(i).getProcedure_code(), cptListArrayChecked.get(i).getProcedure_number()
                                                    , icdListArrayChecked.get(j).getDiagnosis_id(), icdListArrayChecked.get(j).getDiagnosis_number()));
                                        }

                                    } else {
                                        data.add(new ItemObject(
                                                "", cptListArrayChecked.get(i).getCodedesc(), cptListArrayChecked.get(i).getProcedure_code(), cptListArrayChecked.get(i).getProcedure_number(), "",""));
                                    }
                                }
                                UpdateRecyclerView("c");
                            }
                        }
                    });
                    break;
                }
            }


        }


        @Override
        public int getItemCount() {
            itemCount = items.size();
            return items.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Tells header rows from event rows; the value feeds both onCreateViewHolder and
            // onBindViewHolder.
            return items.get(position).getType();
        }


        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Holds the ICD label and the remove icon of one event row.
         */
        public class ItemViewHolder extends RecyclerView.ViewHolder {

            public TextView itemContent;
            ImageView dashLine;

            public ItemViewHolder(View itemView) {
                super(itemView);
                itemContent = (TextView) itemView.findViewById(R.id.item_content);
                dashLine = (ImageView) itemView.findViewById(R.id.dashLine);

            }
        }

        /**
         * Holds the CPT title and the remove icon of one header row.
         */
        public class HeaderViewHolder extends RecyclerView.ViewHolder {
            public TextView headerTitle;
            ImageView tvheaderdash;

            public HeaderViewHolder(View itemView) {
                super(itemView);
                headerTitle = (TextView) itemView.findViewById(R.id.header_id);
                tvheaderdash = (ImageView) itemView.findViewById(R.id.tvheaderdash);
            }

        }
    }


}
