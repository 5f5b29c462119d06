/*
 * Shows an appointment's booking details and its questionnaire, lets the user type answers, and
 * posts them to book the appointment. onCreate reads identifiers from the launching intent and
 * saved preferences, then sends two GET requests through the shared Volley queue: one for details,
 * one for questions. bindingViewDetails fills the screen according to which of the two answered.
 * The question list appQuestion is shared state: the question response builds it, each row's text
 * watcher writes the typed answer into it, and serviceSave reads it to build the POST body. On a
 * successful save the screen opens GetPatientDetails and closes itself.
 */
package com.pelvovan.ehr;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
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
import com.pelvovan.ehr.Model.ApptQuestionnaire;
import com.pelvovan.ehr.Util.Constants;

import java.net.HttpURLConnection;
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
 * Implements the click listener itself, so the one onClick below handles both the book button and
 * the back control.
 */
public class AppointmentBookingActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Views filled from the two responses; they are assigned in initView, which has to run before
     * anything touches them.
     */
    TextView tvPatient,tvLocation,tvApptDateTime,tvProvider,
                    tvAppSlotVisitType,tvSlot,tvUserName,tvInstruction;
    RecyclerView recyclerQuestion;
    LinearLayout llBookbtn,imgSideMenuBack;
    Context context;
    /**
     * Questions from the question response, each carrying the answer typed into its row. It stays
     * null until that response arrives, which serviceSave checks for.
     */
    ArrayList<ApptQuestionnaire.Apptques> appQuestion;
    QuestionarieListAdapter questionarieListAdapter;
    /**
     * Identifiers from the intent extras and from preferences. They are concatenated into URLs and
     * the save body as they are, so a missing extra becomes the text null inside a URL.
     */
    String strPatientName,AppointmentId,PatientProfileId,strPatientId,strDepartmentId,strUserName,strCompanyId;
    /**
     * strPreviousVisitorType and strAppmin are filled from the details response and sent back by
     * serviceSave. strAppmin starts empty, so a save before details arrive sends an empty string
     * for it.
     */
    String strAppId,strPreviousVisitorType,strAppmin="",strStaffId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appointment_booking);
        context = this;
        // initView must come before initClickListener and before the requests, since both use the
        // view fields it assigns.
        initView();
        initClickListener();
        // Keeps the soft keyboard closed when the screen opens, even though the question rows
        // contain edit fields.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // Get the patient data passed in with the intent. ......
        Intent intent = getIntent();
        // Appointment and patient identifiers handed over by the caller. AppId is used later as
        // the visit type, both in the question URL and as visittypeid in the save.
        AppointmentId = intent.getStringExtra("AppointmentId");
        strPatientName = intent.getStringExtra("PatientName");
        PatientProfileId = intent.getStringExtra("PatientProfileId");
        strPatientId = intent.getStringExtra("PatientId");
        strDepartmentId = intent.getStringExtra("DepartmentId");
        strAppId = intent.getStringExtra("AppId");

        // FETCH DATA FROM PREFERENCE...........
        strUserName = Constants.getSavedData(this, "Username");
        strCompanyId = Constants.getSavedData(this, "EnterpriseId");
        strStaffId = Constants.getSavedData(this, "StaffId");

        // Shows only the first letter of the saved user name, upper-cased, e.g. "smith" gives "S".
        // An empty saved name makes substring(0, 1) throw.
        tvUserName.setText(strUserName.substring(0, 1).toUpperCase());

        // CREATE URLS FOR API EXECUTION.......
        String strGetUrl = Constants.DEMO_BASE_URL+Constants.BOOKING_DETAILS+
                "Appointmentid="+AppointmentId+"&EnterpriseId="+strCompanyId
                +"&CompanyId="+strCompanyId;

        // The question URL is keyed on the visit type from AppId and the staff id, not on the
        // appointment id that the details URL uses.
        String strQuestionUrl = Constants.DEMO_BASE_URL+Constants.BOOKING_QUESTION+
                "ApptType="+strAppId+"&EnterpriseId="+strCompanyId
                +"&CompanyId="+strCompanyId+"&StaffId="+strStaffId;

        // CALL API
        Constants.showProgressDialog(this);
        // The two requests run at the same time and may answer in either order. The second
        // argument tells the shared listener which part of the screen to fill. A single progress
        // dialog covers both, and whichever listener finishes first hides it.
        bindingViewDetails(strGetUrl,"Details");
        bindingViewDetails(strQuestionUrl,"Question");
    }

    // SET CLICK LISTENER ON ELEMENTS (EX-BUTTON)======================
    private void initClickListener() {
        llBookbtn.setOnClickListener(this);
        imgSideMenuBack.setOnClickListener(this);
    }

    // BINDING VIEW WITH COMING DETAILS AFTER BOOKIN APPONTMENT (GET DETAILS & QUESTION)=======================
    private void bindingViewDetails(String mainUrl, final String strFetchViewType){

        // IF CHECK INTERNET ============================================
        if (Constants.isNetworkAvailable(this)) {
            JSONObject params = new JSONObject();
            System.out.println("params=" + Constants.HKID + "==" + params);
            System.out.println("GetPatientDetails==" + mainUrl);

            // Get Request JSON
            RequestQueue queue = EHRApplication.getInstance().getRequestQueue();

            // GET with no body. The response has to be a JSON object with message, status and a
            // result object, or parsing falls through to the JSONException catch.
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, mainUrl,null,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            System.out.println(Constants.GET_PATIENT_DETAILS_URL + "==" + response);
                            try {
                                String message = response.getString("message");
                                String messageStatus = response.getString("status");
                                // Only status "2" counts as success. Any other status shows the
                                // server's message as a toast and changes nothing on screen.
                                if (messageStatus.equalsIgnoreCase("2")) {

                                    // IF FETCH DETAILS RESPONSE OVER HERE and SET VIEW........
                                    if(strFetchViewType.equalsIgnoreCase("Details")){
                                        JSONObject responseResult = response.getJSONObject("result");
                                        // The patient name comes from the intent, not from the
                                        // response. The literal text "null" clears the field
                                        // instead of being shown.
                                        if (strPatientName.equalsIgnoreCase("null")) {
                                            tvPatient.setText("");
                                        } else {
                                            tvPatient.setText( strPatientName);
                                        }
                                        // A visit type that is the text "null" or empty is shown
                                        // as ANY. A missing key makes getString throw before this
                                        // check.
                                        if(responseResult.getString("type").equalsIgnoreCase("null")
                                                || responseResult.getString("type").equalsIgnoreCase(null)
                                                || responseResult.getString("type").equalsIgnoreCase("")) {
                                            tvAppSlotVisitType.setText("ANY");
                                        }else {
                                            tvAppSlotVisitType.setText( responseResult.getString("type"));
                                        }
                                        // Same rule for the facility: "null" or empty shows ANY.
                                        if(responseResult.getString("facility").equalsIgnoreCase("null")
                                                || responseResult.getString("facility").equalsIgnoreCase(null)
                                                || responseResult.getString("facility").equalsIgnoreCase("")) {
                                            tvLocation.setText("ANY");
                                        }else {
                                            tvLocation.setText( responseResult.getString("facility"));
                                        }
                                        // Stays empty when apptStart is empty or "null", so the
                                        // date view is cleared in that case.
                                        String appDateTime = "";
                                        if(!responseResult.getString("apptStart").equalsIgnoreCase("")
                                                && !responseResult.getString("apptStart").equalsIgnoreCase("null")) {
                                            String strStartDate = responseResult.getString("apptStart");
                                            // Expects apptStart as "yyyy-MM-dd" and then the time
                                            // as sent, with or without AM/PM. For example,
                                            // "2019-03-07 10:30 AM" becomes "03/07/2019 10:30 AM"
                                            // and "2019-03-07 14:30" becomes "03/07/2019 14:30". A
                                            // date without two dashes throws an index exception,
                                            // which the JSONException catch does not handle.
                                            appDateTime = strStartDate.split(" ")[0].split("-")[1] + "/"
                                                    + strStartDate.split(" ")[0].split("-")[2] + "/"
                                                    + strStartDate.split(" ")[0].split("-")[0]
                                                    + strStartDate.substring(strStartDate.split(" ")[0].length());
                                        }
                                        // Kept in fields, not shown. serviceSave sends these back
                                        // as previousvisittypeId and appointmentminute.
                                        strPreviousVisitorType = responseResult.getString("previousvisittypeid");
                                        strAppmin = responseResult.getString("apptmin");
                                        tvApptDateTime.setText(appDateTime);
                                        tvProvider.setText( responseResult.getString("doctor"));
                                        // length is shown as sent, with no unit or formatting
                                        // added.
                                        tvSlot.setText( responseResult.getString("length"));
                                    }
                                    // IF FETCH QUESTION RESPONSE OVER HERE and SET VIEW........
                                    if (strFetchViewType.equalsIgnoreCase("Question")) {
                                        // A fresh list is built for each question response,
                                        // replacing any earlier one.
                                        appQuestion = new ArrayList<>();
                                        JSONObject responseResult = response.getJSONObject("result");
                                        JSONArray responseApptques = responseResult.getJSONArray("apptques");
                                        // apptins is read even when there are no questions. If it
                                        // is missing, getJSONObject throws and the instruction is
                                        // not shown.
                                        JSONObject responseApptins = responseResult.getJSONObject("apptins");

                                        // With no questions the adapter is never attached, so the
                                        // list view stays empty. appQuestion is then an empty
                                        // list, which serviceSave sends as an empty array.
                                        if (responseApptques.length() > 0) {
                                            for (int i = 0; i < responseApptques.length(); i++) {
                                                JSONObject questionObject = responseApptques.getJSONObject(i);
                                                String question_id = questionObject.getString("questionnaire_id");
                                                String sequence_num = questionObject.getString("sequence_num");
                                                String question = questionObject.getString("question");
                                                // Removes the marker text wherever it appears in the
                                                // question, e.g. "Pain level<RT CLICK>" becomes
                                                // "Pain level".
                                                if(question.contains("<RT CLICK>")){
                                                    question = question.replace("<RT CLICK>","");
                                                }
                                                if(question.equalsIgnoreCase("null")){
                                                    question="";
                                                }
                                                String response_type = questionObject.getString("response_type");
                                                String forced_yn = questionObject.getString("forced_yn");
                                                appQuestion.add(new ApptQuestionnaire.Apptques(forced_yn, sequence_num, question_id, question, response_type, ""));
                                            }

                                            // The adapter is given the very list held in
                                            // appQuestion, so answers typed into rows end up in
                                            // the list that serviceSave reads.
                                            questionarieListAdapter = new QuestionarieListAdapter(context, appQuestion);
                                            LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
                                            recyclerQuestion.setLayoutManager(mLayoutManager);
                                            recyclerQuestion.setItemAnimator(new DefaultItemAnimator());
                                            recyclerQuestion.setAdapter(questionarieListAdapter);
                                            Constants.hideProgressDialog();
                                        }
                                        String strInstruction = responseApptins.getString("instruction");
                                        if(!strInstruction.equalsIgnoreCase("")
                                                && !strInstruction.equalsIgnoreCase("null")) {
                                            tvInstruction.setText(strInstruction);
                                        }
                                    }
                                } else {
                                    Constants.showToast(AppointmentBookingActivity.this, message);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                System.out.println("Error new==" + response);
                            }
                            // Runs after success, after a non-success status and after a JSON
                            // error, so the dialog is hidden in each of those cases.
                            Constants.hideProgressDialog();
                        }
                    }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    // A networkResponse means the server replied with an HTTP status, and both
                    // branches show the same toast. Without one, the failure is treated as a
                    // connection problem.
                    if (error.networkResponse != null) {
                        if (error.networkResponse.statusCode == HttpURLConnection.HTTP_UNAVAILABLE) {
                            Constants.showToast(AppointmentBookingActivity.this, "Server Something Went Wrong");
                        } else {
                            Constants.showToast(AppointmentBookingActivity.this, "Server Something Went Wrong");
                        }
                        Constants.hideProgressDialog();
                    } else {
                        Constants.hideProgressDialog();
                        Constants.showToast(AppointmentBookingActivity.this,"Please check your internet connection");
                    }
                }
            }) {

                /**
                 * Passing some request headers
                 * */
                @Override
                public Map getHeaders() throws AuthFailureError {
                    // Every request from this screen carries this Authorization header, built
                    // fresh for each call.
                    HashMap headers = new HashMap();
                    headers.put("Authorization", "YOUR_AUTHORIZATION_KEY");
                    return headers;
                }

            };

            // 5-second timeout per attempt, with Volley's default retry count and backoff
            // multiplier.
            jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(5000,
                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            // Adding request to request queue
            queue.add(jsonObjectRequest);

        } else {
            // Without a network no request is queued and only a toast is shown.
            Constants.showToast(this,"Please check your internet connection");
        }
    }
    // INITIALIZE ALL VIEW=========================================
    private void initView(){
        // Each cast assumes the layout gives these ids the matching view types. A mismatch throws
        // ClassCastException at startup.
        tvPatient = (TextView) findViewById(R.id.tvPatient);
        tvLocation = (TextView) findViewById(R.id.tvLocation);
        tvApptDateTime = (TextView) findViewById(R.id.tvApptDateTime);
        tvProvider = (TextView) findViewById(R.id.tvProvider);
        tvAppSlotVisitType = (TextView) findViewById(R.id.tvAppSlotVisitType);
        tvSlot = (TextView) findViewById(R.id.tvSlot);
        tvUserName = (TextView) findViewById(R.id.tvUserName);
        recyclerQuestion = (RecyclerView) findViewById(R.id.recyclerQuestion);
        tvInstruction = (TextView) findViewById(R.id.tvInstruction);
        llBookbtn = (LinearLayout) findViewById(R.id.llBookbtn);
        imgSideMenuBack = (LinearLayout) findViewById(R.id.imgSideMenuBack);
    }

    // SERVICE CALL TO SAVE PATIENT DATA FOR BOOKING APPOINTMENT=====================
    private void serviceSave(){

        // Checks for a connection before building anything; with no network only a toast is shown.
        if (Constants.isNetworkAvailable(this)) {
            Constants.showProgressDialog(this);

            //----Creating Post Parameters-----...
            JSONObject params = new JSONObject();

            try {
                // Each question becomes one entry with its sequence number, text and typed answer.
                // The answer fills both responsevalue and responsetext, and every entry is typed
                // FREE_TEXT whatever response_type the question arrived with.
                JSONArray ApptQuestionnaireArray = new JSONArray();
                // appQuestion is still null if the question response has not arrived yet. In that
                // case, and when there were no questions, an empty array is sent.
                if(appQuestion != null && appQuestion.size()>0){
                    for(int i=0; i<appQuestion.size();i++){
                        JSONObject ApptQuestionnaireObject = new JSONObject();
                        ApptQuestionnaireObject.put("sequencenumber",appQuestion.get(i).getSequence_num());
                        ApptQuestionnaireObject.put("question",appQuestion.get(i).getQuestion());
                        ApptQuestionnaireObject.put("responsevalue",appQuestion.get(i).getValue());
                        ApptQuestionnaireObject.put("responsetext",appQuestion.get(i).getValue());
                        ApptQuestionnaireObject.put("responsetype","FREE_TEXT");
                        ApptQuestionnaireArray.put(ApptQuestionnaireObject);
                    }
                }
                Date d = new Date();
                // The creation date is the device's current local date as month/day/year, with
                // two-digit month and day.
                String strCreatedDate  = new SimpleDateFormat("MM/dd/yyyy").format(d);
                params.put("appointmentid",AppointmentId);
                params.put("staffid",strStaffId);
                params.put("patientprofileid",PatientProfileId);
                params.put("visittypeid",strAppId);
                params.put("departmentid",strDepartmentId);
                params.put("previousvisittypeId",strPreviousVisitorType);
                params.put("appointmentminute",strAppmin);
                params.put("apptquestionnaire",ApptQuestionnaireArray);
                params.put("enterprise_id",strCompanyId);
                params.put("company_id",strCompanyId);
                params.put("enterprise_id",strCompanyId);
                params.put("company_id",strCompanyId);
                // family_id is sent as the number 0, while the other ids are sent as strings.
                params.put("family_id",0);
                params.put("patient_id",strPatientId);
                params.put("log","");
                params.put("created",strCreatedDate);
                params.put("device_used","Andriod");
                // bookings_id repeats the appointment id.
                params.put("bookings_id",AppointmentId);
                params.put("application","MobileEHR");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            String strUrl = Constants.DEMO_BASE_URL +Constants.BOOKING_APPOINTMENT;
            // ============POST REQUEST JSON============
            RequestQueue queue = EHRApplication.getInstance().getRequestQueue();

            // POST with the built params as the JSON body. The reply is read the same way as in
            // bindingViewDetails, using message and status.
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, strUrl,params,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            System.out.println(Constants.HKID + "==" + response);

                            // The dialog is hidden as soon as any reply arrives, and again after
                            // parsing. Hiding it twice is harmless only if hideProgressDialog
                            // tolerates an already-hidden dialog.
                            Constants.hideProgressDialog();
                            try {
                                String message = response.getString("message");
                                String messageStatus = response.getString("status");
                                if (messageStatus.equalsIgnoreCase("2")) {
                                    Constants.showToast(AppointmentBookingActivity.this, message);
                                    // On success, opens GetPatientDetails for the same profile and
                                    // patient ids, then closes this screen.
                                    Intent intent = new Intent(AppointmentBookingActivity.this, GetPatientDetails.class);
                                    intent.putExtra("PatientProfileId", PatientProfileId);
                                    intent.putExtra("PatientId", strPatientId);
                                    startActivity(intent);
                                    finish();
                                    onBackPressed();
                                } else {
                                    Constants.showToast(AppointmentBookingActivity.this, message);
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
                            Constants.showToast(AppointmentBookingActivity.this, "Server Something Went Wrong");
                        } else {
                            Constants.showToast(AppointmentBookingActivity.this, "Server Something Went Wrong");
                        }
                        Constants.hideProgressDialog();
                    } else {
                        Constants.hideProgressDialog();
                        Constants.showToast(AppointmentBookingActivity.this,"Please check your internet connection");
                    }
                }
            }) {

                /**
                 * Passing some request headers
                 * */
                @Override
                public Map getHeaders() throws AuthFailureError {
                    HashMap headers = new HashMap();
                    headers.put("Authorization", "YOUR_AUTHORIZATION_KEY");
                    return headers;
                }

            };

            // The save gets a 10-second timeout per attempt, twice that of the detail requests,
            // with Volley's default retries and backoff.
            jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(10000,
                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            // Adding request to request queue
            queue.add(jsonObjectRequest);

        } else {
            Constants.showToast(this,"Please check your internet connection");
        }

    }

    // CLICK LISTENER======================================================
    @Override
    public void onClick(View v) {
        // Dispatches by view id. Clicks from any other view are ignored.
        switch (v.getId()){
            case R.id.llBookbtn:serviceSave();
            break;
            // Calls super.onBackPressed directly, so the back control leaves the screen without
            // saving anything.
            case R.id.imgSideMenuBack:super.onBackPressed();
                break;
        }
    }

    // SET ADAPTER FOR GETTING APPOINTMENT BOOKING QUESTIONS===========================
    public  class QuestionarieListAdapter extends RecyclerView.Adapter<QuestionarieListAdapter.ViewHolder> {
        private List<ApptQuestionnaire.Apptques> listdata;
        private Context ctx;
        public QuestionarieListAdapter(Context ctx, List<ApptQuestionnaire.Apptques> listdata) {
            this.ctx = ctx;
            this.listdata = listdata;
        }
        @Override
        public QuestionarieListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View listItem= LayoutInflater.from(parent.getContext()).inflate(R.layout.question_recycler_item, parent, false);
            QuestionarieListAdapter.ViewHolder viewHolder = new QuestionarieListAdapter.ViewHolder(listItem);
            return viewHolder;
        }
        @Override
        public void onBindViewHolder(final QuestionarieListAdapter.ViewHolder holder, final int position) {
            // Stores the row position as the parent view's tag.
            holder.llParent.setTag(position);
            holder.tvCommands.setText(listdata.get(position).getQuestion());
            // Restores the saved answer when a row is bound or recycled. setText also fires the
            // row's text watcher.
            holder.edCommands.setText(listdata.get(position).getValue());

        }
        @Override
        public int getItemCount() {
            return listdata.size();
        }

        /**
         * Each holder registers its text watcher once, when it is created, and keeps it for every
         * position it is later bound to.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            public TextView tvCommands;
            EditText edCommands;
            public LinearLayout llParent;
            public ViewHolder(View itemView) {
                super(itemView);
                tvCommands = (TextView) itemView.findViewById(R.id.tvCommands);
                edCommands = (EditText) itemView.findViewById(R.id.edCommands);
                llParent = (LinearLayout) itemView.findViewById(R.id.llParent);

                // Keep the typed answer in the question list
                edCommands.addTextChangedListener(new TextWatcher() {

                    @Override
                    public void afterTextChanged(Editable arg0) {

                    }
                    @Override
                    public void beforeTextChanged(CharSequence s, int start,
                                                  int count, int after) {

                    }
                    @Override
                    public void onTextChanged(CharSequence s, int start,
                                              int before, int count) {
                        // Writes the row's full current text into the activity's appQuestion at
                        // this holder's adapter position, not into listdata. The two are the same
                        // list once the question response has been bound.
                        appQuestion.get(getAdapterPosition()).setValue(edCommands.getText().toString());

                    }
                });
            }
        }

    }
}
