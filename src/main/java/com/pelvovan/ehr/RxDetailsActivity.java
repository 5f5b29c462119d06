/*
 * Shows one prescription's details, fetched from the server with a Volley GET request. onCreate
 * reads the saved EnterpriseId and the prescription id from the launching intent and finds the
 * views. It then calls bindingViewDetails, which builds the request URL, shows a progress dialog
 * and queues the request. The response listener fills the provider, start date, prescription text,
 * pharmacy, pharmacist note and e-sent rows, hiding each optional row whose value is missing. The
 * error listener turns failures into a toast, and both listeners hide the progress dialog after
 * handling the reply.
 */
package com.pelvovan.ehr;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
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
import com.pelvovan.ehr.Application.EHRApplication;
import com.pelvovan.ehr.Util.Constants;

import java.net.HttpURLConnection;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RxDetailsActivity extends AppCompatActivity implements View.OnClickListener{

    LinearLayout imgSideMenuBack,llProvider,llDate,llPrescriptionDetails,llPharmacyNote,lleSent,llpharmacy;
    TextView tvProvider,tvDate,tvPrescriptionDetails,tvPharmacyNote,tveSent,tvpharmacy,switchOnOff;

    /**
     * strType and strGenericName are read from the intent in onCreate, while the request itself
     * uses strCompanyId and strPrescription.
     */
    String strType,strCompanyId,strPrescription,strGenericName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rx_details);

        Intent intent = getIntent();

        strCompanyId = Constants.getSavedData(RxDetailsActivity.this,"EnterpriseId");
        // The generic_id extra is sent as the request's PrescriptionId.
        strPrescription = intent.getStringExtra("generic_id");
        strGenericName = intent.getStringExtra("generic_name");
        strType = intent.getStringExtra("type");

        // The views must be found before bindingViewDetails runs, since its response listener
        // writes to them.
        initViews();
        initClickListener();
        bindingViewDetails();
    }

    private void initClickListener() {
        imgSideMenuBack.setOnClickListener(this);
    }

    private void bindingViewDetails() {
        // When offline only a toast is shown; no dialog was opened, so none needs hiding.
        if (Constants.isNetworkAvailable(RxDetailsActivity.this)) {
            Constants.showProgressDialog(RxDetailsActivity.this);
            JSONObject params = new JSONObject();
            System.out.println("params=" + Constants.HKID + "==" + params);
            // The request has no body: the saved EnterpriseId is sent as both the EnterpriseId and
            // the CompanyId query values, and the prescription id is appended after them.
            String request = Constants.DEMO_BASE_URL + Constants.GetPrescription+"?EnterpriseId="+strCompanyId+"&CompanyId="+strCompanyId+"&PrescriptionId="+strPrescription;
            System.out.println("GetPrescription==" + request);
            RequestQueue requestQueue = EHRApplication.getInstance().getRequestQueue();

            JsonObjectRequest prescriptionRequest = new JsonObjectRequest(Request.Method.GET,
                    request,null,
                    new Response.Listener<JSONObject>()
                    {
                        @Override
                        public void onResponse(JSONObject response)
                        {
                            System.out.println(Constants.GET_PATIENT_DETAILS_URL+"=="+response);
                            try
                            {
                                // Both keys are read with getString, which throws JSONException
                                // when either is absent; the catch below then leaves the views as
                                // laid out.
                                String message = response.getString("message");
                                String status = response.getString("status");

                                // Only status "2" fills the screen; any other status shows the
                                // server's message as a toast.
                                if(status.equalsIgnoreCase("2"))
                                {
                                    String doctor = "", start_date = "", prescription_text = "",substitution = "",permitted_substitution = "",pharmacist_text = "",esent_date = "",esent_status = "",pharmacyinfo = "";

                                    System.out.println("Good new=="+response);
                                    JSONArray result = response.getJSONArray("result");

                                    // Only the first result entry is used, and an empty array
                                    // throws JSONException here.
                                    JSONObject c = result.getJSONObject(0);
                                    // Android's getString returns a JSON null as the text "null",
                                    // which is why later checks compare against that string as
                                    // well as the empty string.
                                    doctor = c.getString("doctor");
                                    start_date = c.getString("start_date");
                                    prescription_text = c.getString("prescription_text");
                                    substitution = c.getString("substitution");
                                    pharmacist_text = c.getString("pharmacist_text");
                                    esent_date = c.getString("esenD_DATETIME");
                                    esent_status = c.getString("esenD_STATUS");
                                    pharmacyinfo = c.getString("pharmacyinfo");

                                    // Both dates must match this parse pattern. If either does
                                    // not, parse throws ParseException and the catch below runs
                                    // before any row is set or hidden.
                                    SimpleDateFormat formatter= new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                                    SimpleDateFormat formatter1=new SimpleDateFormat("MMMM dd,yyyy");
                                    SimpleDateFormat formatter2 = new SimpleDateFormat("MM/dd/yyyy hh:mm a");

                                    // A start date in the yyyy-MM-dd'T'HH:mm:ss form renders as
                                    // the full month name, a two-digit day, a comma and the year.
                                    // The e-sent time renders as MM/dd/yyyy followed by a 12-hour
                                    // clock and an AM/PM marker.
                                    String startDate = formatter1.format(formatter.parse(start_date));
                                    String eSentDate = formatter2.format(formatter.parse(esent_date));


                                    if(!doctor.equalsIgnoreCase("") && !doctor.equalsIgnoreCase("null"))
                                    {
                                        tvProvider.setText(doctor);
                                    }else {
                                        llProvider.setVisibility(View.GONE);
                                    }
                                    if(!startDate.equalsIgnoreCase("") && !startDate.equalsIgnoreCase("null"))
                                    {
                                        tvDate.setText(startDate);
                                    }else {
                                        llDate.setVisibility(View.GONE);
                                    }
                                    // Only "0" counts as Dispense as Written; any other value,
                                    // including a JSON null read as "null", gives Substitution
                                    // Allowed.
                                    if(substitution.equalsIgnoreCase("0"))
                                    {
                                        permitted_substitution = "Dispense as Written";
                                    }else {
                                        permitted_substitution = "Substitution Allowed";
                                    }
                                    if(prescription_text.contains("\r\n"))
                                    {
                                        // Windows-style line breaks become HTML breaks, so
                                        // Html.fromHtml keeps them and the split below can find
                                        // them.
                                        prescription_text = prescription_text.replace("\r\n", "<br>");
                                    }
                                    // The first segment becomes a capitalised coloured heading,
                                    // and the second becomes the body. Segments after the second
                                    // are dropped. For example, "amoxicillin 500 mg\r\nTake one
                                    // daily" renders "Amoxicillin 500 mg", a blank line, then
                                    // "Take one daily". Empty segments are kept, so a text that
                                    // starts or ends with a line break gives an empty heading or
                                    // body.
                                    if(prescription_text.contains("<br>"))
                                    {
                                        String splitString = prescription_text.split("<br>", -1)[0];
                                        String capitalizeFirstLetter = splitString.isEmpty() ? "" : splitString.substring(0, 1).toUpperCase() + splitString.substring(1);

                                        String heading = "<font color='#4ab0f1'><big>"+capitalizeFirstLetter+"</big></font>";
                                        String addPrec = "<font size='20'>"+""+prescription_text.split("<br>", -1)[1]+"</font>";
                                        prescription_text = heading+ "<br><br>" +addPrec;
                                    }

                                    // The substitution line always follows the prescription text
                                    // after one HTML line break; for example, substitution "0"
                                    // ends the text with a break and then Dispense as Written.
                                    tvPrescriptionDetails.setText(Html.fromHtml(prescription_text+"<br>"+permitted_substitution));
                                    if(!pharmacyinfo.equalsIgnoreCase("") && !pharmacyinfo.equalsIgnoreCase("null"))
                                    {
                                        if(pharmacyinfo.contains("</br>")) {
                                            // Rewrites each closing-style break into the plain
                                            // <br> form before the pharmacy text is rendered as
                                            // HTML.
                                            pharmacyinfo = pharmacyinfo.replace("</br>", "<br>");
                                        }
                                        tvpharmacy.setText(Html.fromHtml(pharmacyinfo));
                                    }else {
                                        llpharmacy.setVisibility(View.GONE);
                                    }
                                    if(!pharmacist_text.equalsIgnoreCase("") && !pharmacist_text.equalsIgnoreCase("null"))
                                    {
                                        tvPharmacyNote.setText(pharmacist_text);
                                    }else {
                                        llPharmacyNote.setVisibility(View.GONE);
                                    }
                                    // The e-sent row is hidden when the formatted send time equals
                                    // the fixed timestamp compared here, or when the status is a
                                    // JSON null. Otherwise the time and status are shown together,
                                    // separated by a space.
                                    if(eSentDate.equalsIgnoreCase("01/01/2001 12:00 AM") || esent_status.equalsIgnoreCase("null"))
                                    {
                                        lleSent.setVisibility(View.GONE);
                                    }else {
                                        tveSent.setText(eSentDate+" "+esent_status);
                                    }
                                }else {
                                    Constants.showToast(RxDetailsActivity.this,message);
                                }
                            }catch (JSONException e)
                            {
                                e.printStackTrace();
                                System.out.println("Error new=="+response);
                            }catch (ParseException e)
                            {
                                e.printStackTrace();
                            }
                            // This line sits after both catches, so the dialog is hidden whether
                            // parsing succeeded or failed with a caught exception.
                            Constants.hideProgressDialog();
                        }
                    },
                    new Response.ErrorListener()
                    {
                        @Override
                        public void onErrorResponse(VolleyError error)
                        {
                            // A null networkResponse means no HTTP reply arrived, so the
                            // connection message is shown. Any HTTP error status gives the same
                            // server message, because both branches of the status check show it.
                            if(error.networkResponse != null) {
                                if (error.networkResponse.statusCode == HttpURLConnection.HTTP_UNAVAILABLE) {
                                    Constants.showToast(RxDetailsActivity.this, "Server Something Went Wrong");
                                } else {
                                    Constants.showToast(RxDetailsActivity.this, "Server Something Went Wrong");
                                }
                                Constants.hideProgressDialog();
                            }else {
                                Constants.hideProgressDialog();
                                Constants.showToast(RxDetailsActivity.this,"Please check your internet connection");
                            }
                        }
                    })
            {
                @Override
                public Map getHeaders() throws AuthFailureError
                {
                    String authToken = "YOUR_AUTHORIZATION_TOKEN";
                    Map<String, String> headers = new HashMap<>();
                    headers.put("Authorization",authToken);
                    return headers;
                }
            };
            requestQueue.add(prescriptionRequest);
            // Sets a 5000 ms initial timeout with Volley's default retry count and backoff
            // multiplier.
            prescriptionRequest.setRetryPolicy(new DefaultRetryPolicy(5000,DefaultRetryPolicy.DEFAULT_MAX_RETRIES,DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        } else {
            Constants.showToast(RxDetailsActivity.this,"Please check your internet connection");
        }
    }

    private void initViews()
    {
        tvProvider = (TextView)findViewById(R.id.tvProvider);
        tvDate = (TextView)findViewById(R.id.tvDate);
        tvPrescriptionDetails = (TextView)findViewById(R.id.tvPrescriptionDetails);
        tvPharmacyNote = (TextView)findViewById(R.id.tvPharmacyNote);
        tveSent = (TextView)findViewById(R.id.tveSent);
        tvpharmacy = (TextView)findViewById(R.id.tvpharmacy);

        llProvider = (LinearLayout)findViewById(R.id.llProvider);
        llDate = (LinearLayout)findViewById(R.id.llDate);
        llPrescriptionDetails = (LinearLayout)findViewById(R.id.llPrescriptionDetails);
        llPharmacyNote = (LinearLayout)findViewById(R.id.llPharmacyNote);
        lleSent = (LinearLayout)findViewById(R.id.lleSent);
        llpharmacy = (LinearLayout)findViewById(R.id.llpharmacy);

        imgSideMenuBack = (LinearLayout)findViewById(R.id.imgSideMenuBack);
        switchOnOff = (TextView)findViewById(R.id.switchOnOff);

    }

    @Override
    public void onClick(View view) {

        switch(view.getId()){
            case R.id.imgSideMenuBack:
                // Calls the base back handling directly, which finishes this screen and returns to
                // the one below it.
                super.onBackPressed();
                break;
        }
    }
}
