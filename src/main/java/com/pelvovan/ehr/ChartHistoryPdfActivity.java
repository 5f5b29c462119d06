/*
 * Shows one chart-history document for the signed-in user inside a WebView. onCreate binds the
 * views, reads the saved user and company ids plus the document's intent extras, then calls
 * bindServiceViewData, which issues a single Volley GET whose endpoint depends on the "name"
 * extra. On a status "2" reply, the returned "result" URL is shown in one of two ways, chosen by
 * the "type" extra. PDFs load through the Google Docs viewer, and anything else is wrapped in an
 * HTML img page. Progress dialogs cover both the network call and the page load, and errors
 * surface as toasts.
 */
package com.pelvovan.ehr;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.pelvovan.ehr.Application.EHRApplication;
import com.pelvovan.ehr.Util.Constants;

import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ChartHistoryPdfActivity extends AppCompatActivity{
    TextView tvHeading, tvUserName;
    LinearLayout imgSideMenuChart;
    /**
     * Filled once in onCreate and then only read by the request and its callbacks; strCompanyId
     * holds the saved "EnterpriseId" and is sent as both the enterprise and the company id.
     */
    String strUserName, strCompanyId, strGenericId, strGenericName, strName, strStaffId;
    /**
     * Both start empty; strResult is overwritten with the server's "result" field (and possibly
     * prefixed) inside onResponse.
     */
    String strType = "", strResult = "";
    WebView wbView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chart_history_pdf);

        // Must run before the setText calls below, which use the TextView fields it assigns.
        initView();

        Intent it = getIntent();
        strUserName = Constants.getSavedData(ChartHistoryPdfActivity.this, "Username");
        strCompanyId = Constants.getSavedData(ChartHistoryPdfActivity.this, "EnterpriseId");
        strStaffId = Constants.getSavedData(ChartHistoryPdfActivity.this, "StaffId");
        // Shows the username's first letter as an upper-case initial, so the saved "Username" has
        // to be a non-empty string or substring throws.
        tvUserName.setText(strUserName.substring(0,1).toUpperCase());
        strGenericId = it.getStringExtra("generic_id");
        strGenericName = it.getStringExtra("generic_name");
        strName = it.getStringExtra("name");
        strType = it.getStringExtra("type");
        tvHeading.setText(strGenericName);


        imgSideMenuChart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               onBackPressed();
            }
        });


        // Called last, after strName, strType and the ids are set, because the request URL and the
        // response handling read them.
        bindServiceViewData();
    }

    /**
     * Builds the GET URL from the saved ids and the generic_id extra, queues it on the
     * application's shared request queue, and renders the reply. With no network it only shows a
     * toast and sends nothing.
     */
    private void bindServiceViewData() {
        if (Constants.isNetworkAvailable(ChartHistoryPdfActivity.this)) {
            Constants.showProgressDialog(ChartHistoryPdfActivity.this);
            JSONObject params = new JSONObject();
            System.out.println("params=" + Constants.HKID + "==" + params);

            // Default endpoint: the chart history URL looked up by DocumentId; the two branches
            // below replace it entirely.
            String strUrl = Constants.DEMO_BASE_URL+"MobilePatChartHistory/GetChartHistoryURL?EnterpriseId="+strCompanyId+"&CompanyId="+strCompanyId+"&StaffId="+strStaffId+"&DocumentId="+strGenericId;

            // strName must be non-null here, since equalsIgnoreCase is called on it. "7" sends
            // generic_id as labid and "4" sends it as lNoteId; any other value keeps the default
            // URL.
            if(strName.equalsIgnoreCase("7"))
            {
                strUrl = Constants.DEMO_BASE_URL+"MobilePatChartHistory/GetResultRptPdf?Enterpriseid="+strCompanyId+"&Companyid="+strCompanyId+"&labid="+strGenericId;
            }else if(strName.equalsIgnoreCase("4"))
            {
                strUrl = Constants.DEMO_BASE_URL+"MobilePatChartHistory/GetNotePdfUrl?Enterpriseid="+strCompanyId+"&Companyid="+strCompanyId+"&lNoteId="+strGenericId;

            }

            EHRApplication.getInstance().getRequestQueue().add(new JsonObjectRequest(Request.Method.GET,strUrl,
                    null, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    System.out.println(Constants.URL_LOGIN + "==" +response);
                    try {
                        // The message is read before the status check so it can be toasted on
                        // failure. A reply without "message" throws and falls to the generic
                        // server-error toast, even when its status is "2".
                        String strMessage = response.getString("message");
                        // Only status "2" leads to rendering; every other status shows the
                        // server's message instead.
                        if (response.getString("status").equalsIgnoreCase("2")) {
                            System.out.println("Good new==" + response);
                            strResult = response.getString("result");

                            // For these two endpoints the result is prefixed with IMAGE_URL to
                            // form the address that is loaded. For the default endpoint it is used
                            // unchanged.
                            if(strName.equalsIgnoreCase("4") || strName.equalsIgnoreCase("7"))
                            {
                                strResult = Constants.IMAGE_URL+ strResult;
                            }

                            String encodedUrl = Uri.encode(strResult);


                            // strType comes straight from the "type" extra and must be non-null
                            // here; any value other than "PDF" (in any case) takes the image
                            // branch.
                            if(strType.equalsIgnoreCase("PDF"))
                            {
                                wbView.setBackgroundColor(Color.TRANSPARENT);


                                // The document is not opened directly: the Google Docs viewer
                                // fetches the encoded address and returns an embeddable HTML
                                // rendering of it.
                                String url = "https://docs.google.com/viewer?embedded=true&url=" + encodedUrl;

//Let's load that URL in a WebView.
                                System.out.println("========== " + url);
                                WebSettings webSettings = wbView.getSettings();
                                webSettings.setBuiltInZoomControls(true);
                                // JavaScript is enabled because the embedded viewer page is itself
                                // a scripted web page.
                                webSettings.setJavaScriptEnabled(true);
                                wbView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
                                wbView.getSettings().setBuiltInZoomControls(true);
                                wbView.getSettings().setUseWideViewPort(true);
                                wbView.getSettings().setLoadWithOverviewMode(true);
                                // The client below is attached right after this call, still on the
                                // UI thread, so its callbacks are in place by the time this page
                                // load reports its start and finish.
                                wbView.loadUrl(url);



                                wbView.setWebViewClient(new WebViewClient() {

                                    // A second dialog, separate from the one Constants manages, is
                                    // shown as soon as this client object is constructed.
                                    // onPageStarted shows it again for each new page and
                                    // onPageFinished dismisses it.
                                    final ProgressDialog pd = ProgressDialog.show(ChartHistoryPdfActivity.this, "",
                                            "Please wait, is being processed...", true);

                                    @Override
                                    public void onPageFinished(WebView view, String url) {

                                        wbView.setVisibility(View.VISIBLE);
                                        pd.dismiss();
                                        Log.v("after load", view.getUrl());

                                    }


                                    @Override
                                    public void onPageStarted(WebView view, String url, Bitmap favicon) {
                                        pd.show();
                                        super.onPageStarted(view, url, favicon);
                                    }

                                    @Override
                                    public void onReceivedError(WebView view, int errorCode,
                                                                String description, String failingUrl) {
                                        // Reports the failure as a toast and in the log. The
                                        // dialog is left to onPageFinished.
                                        Toast.makeText(getApplicationContext(), description, Toast.LENGTH_SHORT).show();
                                        Log.e("error", description);

                                    }



                                });

                            }else
                            {
                                WebSettings webSettings = wbView.getSettings();
                                String htmlTemplate = "<html><body style=\" background-color: #FFFFFF; vertical-align: center;\">" +
                                        "<img src = \"%s\" />" +
                                        "</body></html>";
                                // htmlEncode keeps the URL inside the quoted src attribute: "&"
                                // becomes "&amp;" and a quote becomes "&quot;", and the HTML
                                // parser turns these back into the original characters.
                                String imgSource = String.format(htmlTemplate, TextUtils.htmlEncode(strResult));
                                // The src value is the unencoded strResult (with IMAGE_URL already
                                // prefixed for "4" and "7"), so the image is requested from that
                                // address directly.
                                wbView.loadDataWithBaseURL("", imgSource, "text/html", "UTF-8", "");


                                webSettings.setBuiltInZoomControls(true);
                                webSettings.setJavaScriptEnabled(true);
                                wbView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
                                wbView.getSettings().setBuiltInZoomControls(true);
                                wbView.getSettings().setUseWideViewPort(true);
                                wbView.getSettings().setLoadWithOverviewMode(true);


                                wbView.setWebViewClient(new WebViewClient() {

                                    final ProgressDialog pd = ProgressDialog.show(ChartHistoryPdfActivity.this, "",
                                            "Please wait, Is being processed...", true);

                                    @Override
                                    public void onPageFinished(WebView view, String url) {
                                        // Makes sure image loading is switched on once the wrapper
                                        // page finishes, for the img element it contains.
                                        view.getSettings().setLoadsImagesAutomatically(true);
                                        wbView.setVisibility(View.VISIBLE);
                                        pd.dismiss();
                                        Log.v("after load", view.getUrl());

                                    }


                                    @Override
                                    public void onPageStarted(WebView view, String url, Bitmap favicon) {
                                        pd.show();
                                        super.onPageStarted(view, url, favicon);
                                    }

                                    @Override
                                    public void onReceivedError(WebView view, int errorCode,
                                                                String description, String failingUrl) {
                                        Toast.makeText(getApplicationContext(), description, Toast.LENGTH_SHORT).show();
                                        Log.e("error", description);

                                    }

                                });


                            }



                        } else {
                          Constants.showToast(ChartHistoryPdfActivity.this,strMessage);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        System.out.println("Error new==" + response);
                        Constants.showToast(ChartHistoryPdfActivity.this, Constants.serverErrorMsg);

                    }
                    // Runs after both the success path and the JSONException path, closing the
                    // dialog opened before the request was queued.
                    Constants.hideProgressDialog();
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                    // A null networkResponse means no HTTP reply arrived at all, so a connectivity
                    // message is shown. Any received status, 503 or otherwise, gets the same
                    // server toast.
                    if (error.networkResponse != null) {
                        if (error.networkResponse.statusCode == HttpURLConnection.HTTP_UNAVAILABLE) {
                          Constants.showToast(ChartHistoryPdfActivity.this,"Server Something Went Wrong");
                        } else {
                          Constants.showToast(ChartHistoryPdfActivity.this,"Server Something Went Wrong");
                        }
                        Constants.hideProgressDialog();
                    } else {
                        Constants.hideProgressDialog();
                      Constants.showToast(ChartHistoryPdfActivity.this,"Please check your internet connection");
                    }
                }
            }) {
                /**
                 * Passing some request headers
                 */
                @Override
                public Map getHeaders() throws AuthFailureError {
                    // Adds an Authorization header with a fixed value to this GET request.
                    HashMap headers = new HashMap();
                    headers.put("Authorization", "YOUR_AUTHORIZATION_KEY");
                    return headers;
                }
            });
        } else {
          Constants.showToast(ChartHistoryPdfActivity.this,"Please check your internet connection");
        }
    }

    /**
     * Looks up the heading, initial, back-button and WebView views. It must be called after
     * setContentView, or findViewById returns null.
     */
    private void initView() {

        tvHeading = (TextView) findViewById(R.id.tvHeading);
        wbView = (WebView) findViewById(R.id.wbView);
        wbView.setBackgroundColor(Color.parseColor("#FFFFFF"));
        // Renders the WebView with software layers instead of hardware acceleration.
        wbView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        wbView.reload();
        tvUserName = (TextView) findViewById(R.id.tvUserName);
        imgSideMenuChart = (LinearLayout) findViewById(R.id.imgSideMenuChart);
    }
}
