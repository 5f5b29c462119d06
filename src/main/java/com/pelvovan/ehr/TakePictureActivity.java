/*
 * Screen for attaching pictures to a patient's chart and uploading them as one document. On
 * creation it reads the signed-in user from saved data and the patient from the launching intent,
 * then fetches the user's saved defaults, and that response triggers six lookup requests that fill
 * the spinners and preselect the default rows. Pictures come from the camera or the gallery
 * through onActivityResult, which keeps the thumbnail list and the Base64 list at matching
 * indexes; tapping a thumbnail removes it from both. serviceSave posts the chosen IDs, the text
 * fields and the encoded pictures as one JSON object, and closes the screen when the server
 * answers with status "2". The toolbar, the side drawer and the bottom navigation lead to other
 * screens or to a logout prompt.
 */
package com.pelvovan.ehr;

import android.Manifest;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.DexterError;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.PermissionRequestErrorListener;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.pelvovan.ehr.Adapter.RecyclerViewHorizontalListAdapter;
import com.pelvovan.ehr.Application.EHRApplication;
import com.pelvovan.ehr.Util.Constants;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements three listener interfaces, so this one object handles view clicks (onClick(View)),
 * spinner selections (onItemSelected) and thumbnail taps from the horizontal list (onClick(View,
 * int)).
 */
public class TakePictureActivity extends AppCompatActivity implements View.OnClickListener, AdapterView.OnItemSelectedListener, RecyclerViewHorizontalListAdapter.ItemClickListener {
    Spinner spnProvider, spnDepartment, spnFolder, spnTeam, spnName, spnDocumentType, spnUploadType;
    /**
     * Display texts for each spinner, in server order. Every list is also the data behind its
     * spinner's adapter, so a row's position here is the position passed to setSelection.
     */
    List<String> arrProvider, arrDepartment, arrFolder, arrTeam, arrName, arrDocument, arrUpload;
    TextView tvDateCalendar, tvSpnName;
    /**
     * Filled with today's date each time the date text is tapped, and used only to open the picker
     * on today.
     */
    private int mYear, mMonth, mDay;
    EditText edDescription;
    LinearLayout llPicture, llSaveData, llCancel, drawer, content, imgBackMove, llSearchIcon, llCalenderIcon, llSettingIcon, llLogoutIcon, llKeypadIcon;
    /**
     * strCompanyId holds the saved "EnterpriseId" value; strPatientProfileId comes from the
     * launching intent and goes into both the defaults URL and the save payload.
     */
    String strUserName, strCompanyId, strPatientProfileId, imagePath, strStaffId = "";
    /**
     * Request codes passed to startActivityForResult and matched again in onActivityResult to tell
     * a gallery pick from a camera capture.
     */
    private int GALLERY = 1, CAMERA = 2;
    /**
     * Thumbnails shown in the horizontal list. Entry i here and entry i in encodedImageList
     * describe the same picture, because every add and remove touches both lists at the same
     * index.
     */
    private List<Bitmap> bmpGalleryList = new ArrayList<>();
    private RecyclerView galleryRecyclerView;
    private RecyclerViewHorizontalListAdapter horizontalListAdapter;
    TextView tvName, tvDob, tvDetails, tvUserName;
    ImageView imgGender, imgRefresh, imgSideMenu;
    /**
     * Each map goes from a row's display text to the server ID sent on save; mapDescription goes
     * from a document name to its default description. Two rows with the same text share one key,
     * so the later row's ID wins.
     */
    HashMap<String, String> mapUploadValue, mapProviderValue, mapDepartmentValue, mapFolderValue, mapTeamValue, mapDocumentValue, mapNameValue, mapDescription;
    /**
     * The strMobileChartDoc values are the user's saved defaults from the "Default" request; each
     * is compared against lookup IDs, except the document name, which is compared against the row
     * text.
     */
    String ProviderURL, DepartmentURL, FolderCategoryURL, TeamURL, DocumentTypeURL, strMobileChartDocDepartment, strMobileChartDocFolder, strMobileChartDocTeam, strMobileChartDocType, strMobileChartDocName, strMobileChartDocDescription;
    /**
     * Positions of the default rows in each lookup list. They start at 0, so a list with no
     * matching row keeps its first row selected.
     */
    int iProvider, iDepartment, iFolderCategory, iTeam, iDocumentType, iDocumentName;


    BottomNavigationView bottomNavigation;
    DrawerLayout drawerLayout;
    ActionBarDrawerToggle actionBarDrawerToggle;
    View toolbar, includedLayout;
    /**
     * Side menu toggle state, 0 or 1.
     */
    int menuState = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_take_picture);
        // permitAll lifts every StrictMode thread check, so disk or network work on the main
        // thread is not flagged for this thread.
        if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.GINGERBREAD) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
        // initView must run first: initListener and every line below use the view fields it fills,
        // and they are null before it runs.
        initView();
        initListener();
        imgRefresh.setVisibility(View.GONE);


        // To hide the keypad when click on edittext
        getWindow().setSoftInputMode
                (WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        // Each item opens a screen on top of this one; only logout clears the task.
        bottomNavigation = (BottomNavigationView) findViewById(R.id.bottomNavigation);
        bottomNavigation.setOnNavigationItemSelectedListener(
                new BottomNavigationView.OnNavigationItemSelectedListener() {
                    @Override
                    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                        switch (item.getItemId()) {
                            case R.id.menu_hospital:

                                Intent i = new Intent(TakePictureActivity.this, RoundsActivity.class);
                                startActivity(i);

                                break;
                            case R.id.menu_search:

                                Intent intent = new Intent(TakePictureActivity.this, DashboardActivity.class);
                                startActivity(intent);

                                break;
                            case R.id.menu_schedule:

                                // Both saved values are emptied before the schedule screen opens,
                                // the same as the side drawer's calendar entry below.
                                Constants.saveData(TakePictureActivity.this, "RoomDetails", "");
                                Constants.saveData(TakePictureActivity.this, "ScheduleDate", "");
                                Intent i1 = new Intent(TakePictureActivity.this, ScheduleActivity.class);
                                startActivity(i1);


                                break;
                            case R.id.menu_settings:

                                Intent in = new Intent(TakePictureActivity.this, SettingActivity.class);
                                startActivity(in);

                                break;
                            case R.id.menu_logout:

                                // Cancel only closes the dialog; OK ends the session.
                                AlertDialog.Builder  alert = new AlertDialog.Builder(TakePictureActivity.this, R.style.AlertDialogDanger);
                                alert.setTitle("Alert");
                                alert.setMessage("Are you sure to log out ?");
                                alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                        // finishAffinity closes this activity and those below it
                                        // in the same task before the login screen starts, so Back
                                        // from login does not return here.
                                        finishAffinity();
                                        Intent i = new Intent(TakePictureActivity.this, LoginActivity.class);
                                        startActivity(i);

                                    }
                                });
                                alert.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                    }
                                });
                                alert.show();




                                break;
                        }
                        // Returning true marks the tapped item as selected in the bar.
                        return true;
                    }
                });

        Intent in= getIntent();
        strUserName = Constants.getSavedData(TakePictureActivity.this, "Username");
        strCompanyId = Constants.getSavedData(TakePictureActivity.this, "EnterpriseId");
        strStaffId = Constants.getSavedData(TakePictureActivity.this, "StaffId");

        // Shows the first character of the saved username, upper-cased, so a saved username must
        // be at least one character long here.
        tvUserName.setText(strUserName.substring(0, 1).toUpperCase());
        tvName.setText(in.getStringExtra("profileName"));
        tvDob.setText(in.getStringExtra("profileDob"));
        tvDetails.setText(in.getStringExtra("profileDetails"));
        strPatientProfileId = in.getStringExtra("PatientProfileId");

        // Any details text that contains "Female" picks the woman icon; every other text, empty
        // included, picks the male icon.
        if (tvDetails.getText().toString().contains("Female")) {
            imgGender.setImageResource(R.mipmap.woman);
        } else {
            imgGender.setImageResource(R.mipmap.male_profile);
        }


        // RecyclerView For Gallary List
        galleryRecyclerView = findViewById(R.id.idRecyclerViewHorizontalList);
        // Draws a divider between the horizontally laid out thumbnails.
        RecyclerView.ItemDecoration itemDecoration = new DividerItemDecoration(this, DividerItemDecoration.HORIZONTAL);
        galleryRecyclerView.addItemDecoration(itemDecoration);
        // The adapter is given bmpGalleryList; every later add or remove on that list is followed
        // by a notify call on this adapter so the shown thumbnails follow it.
        horizontalListAdapter = new RecyclerViewHorizontalListAdapter(bmpGalleryList, getApplicationContext());
        RecyclerView.LayoutManager horizontalLayoutManagaer = new LinearLayoutManager(TakePictureActivity.this, LinearLayoutManager.HORIZONTAL, false);
        galleryRecyclerView.setLayoutManager(horizontalLayoutManagaer);
        galleryRecyclerView.setAdapter(horizontalListAdapter);
        // Thumbnail taps arrive in onClick(View, int), which removes the picture.
        horizontalListAdapter.setClickListener(this);

        // Upload types are fixed here rather than fetched: "Image" is sent as "1" and "PDF" as
        // "2", chosen by spinner position in serviceSave.
        arrUpload = new ArrayList<>();
        mapUploadValue = new HashMap<>();
        arrUpload.add("Image");
        arrUpload.add("PDF");
        mapUploadValue.put("Image", "1");
        mapUploadValue.put("PDF", "2");

        // Setting Multiple Tag to Spinner
        spnName.setTag(1);
        // onItemSelected reads these tags to tell the spinners apart, and acts only on tag 1, the
        // document-name spinner.
        spnProvider.setTag(21);
        spnDepartment.setTag(31);
        spnFolder.setTag(41);
        spnTeam.setTag(51);
        spnDocumentType.setTag(61);
        spnUploadType.setTag(71);


        spinValue(arrUpload, spnUploadType);
        // The lists and maps must exist before the first request is queued, because the lookup
        // responses add rows to them.
        arrProvider = new ArrayList<>();
        mapProviderValue = new HashMap<>();
        arrDepartment = new ArrayList<>();
        mapDepartmentValue = new HashMap<>();
        arrFolder = new ArrayList<>();
        mapFolderValue = new HashMap<>();
        arrTeam = new ArrayList<>();
        mapTeamValue = new HashMap<>();
        arrDocument = new ArrayList<>();
        mapDocumentValue = new HashMap<>();
        arrName = new ArrayList<>();
        mapNameValue = new HashMap<>();
        mapDescription = new HashMap<>();

        // Every URL below passes the same saved EnterpriseId value as both EnterpriseId and
        // CompanyId.
        String strURL = Constants.DEMO_BASE_URL + "MobileChartDocument/GetTAPDefaultValue?EnterpriseId=" + strCompanyId + "&CompanyId=" + strCompanyId + "&StaffId=" + strStaffId + "&PatientId=" + strPatientProfileId;
        ProviderURL = Constants.DEMO_BASE_URL + Constants.GET_PROVIDER_DROP_VALUE + "EnterpriseId=" + strCompanyId + "&CompanyId=" + strCompanyId + "&IncludeAll=false&IncludeResourcesOracle=false&IncludeOtherDoc=true&IncludeBlankDoc=false&GetAllDoctors=false&behrProvideronly=true&ProviderFilter=0";
        DepartmentURL = Constants.DEMO_BASE_URL + "LookUp/GetDepartments?EnterpriseId=" + strCompanyId + "&CompanyId=" + strCompanyId + "&IncludeAll=true";
        FolderCategoryURL = Constants.DEMO_BASE_URL + "LookUp/GetCategory?EnterpriseId=" + strCompanyId + "&CompanyId=" + strCompanyId + "&IncludeAll=true";
        TeamURL = Constants.DEMO_BASE_URL + "LookUp/GetLookupStatus?EnterpriseId=" + strCompanyId + "&CompanyId=" + strCompanyId + "&ListType=Teams&bGetActive=true&bAddAll=false&bAddEmpty=false";
        DocumentTypeURL = Constants.DEMO_BASE_URL + "LookUp/GetDocumentTypes?EnterpriseId=" + strCompanyId + "&CompanyId=" + strCompanyId;
        // The document-name lookup also brings a description per name, kept in mapDescription.
        DocumentNameURL = Constants.DEMO_BASE_URL + "MobileChartDocument/GetLookup?EnterpriseId=" + strCompanyId + "&CompanyId=" + strCompanyId + "&LookupType=DocumentNameSels";

        // This dialog is closed in bindingViewDetails when the Name lookup has been processed or
        // when a request fails or a lookup answers with a status other than success.
        Constants.showProgressDialog(TakePictureActivity.this);
        // Starts the chain: the "Default" response stores the saved defaults and then queues the
        // six lookups, whose responses fill the spinners.
        bindingViewDetails(strURL, "Default");


        // TO display Date
        final Calendar cld = Calendar.getInstance();

        // The initial text is zero-padded, so month 3 and day 7 show as "03/07/" followed by the
        // four-digit year.
        SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy");
        Date date = cld.getTime();
        String todayString = dateFormat.format(date);
        tvDateCalendar.setText(todayString);

    }

    /**
     * Sends one GET and handles its answer according to spinValueData. "Default" reads the user's
     * saved defaults and then calls this method six more times, once per lookup; every other value
     * names the lookup whose rows it fills in. Requests run on the shared Volley queue and answer
     * on the main thread, so the lookups may complete in any order.
     */
    private void bindingViewDetails(String strURL, final String spinValueData) {

        // When offline, only a toast is shown and no request is queued.
        if (Constants.isNetworkAvailable(this)) {
            final JSONObject params = new JSONObject();
            System.out.println("params=" + Constants.HKID + "==" + params);
            // One queue is shared by the whole app through the application object.
            RequestQueue requestQueue = EHRApplication.getInstance().getRequestQueue();
            // GET with no request body; the listener receives the parsed JSON object.
            JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.GET, strURL, null, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    System.out.println(Constants.URL_LOGIN + "==" + response);

                    try {
                        // getString throws JSONException when a key is missing, which ends this
                        // handler in the catch block below.
                        String msg = response.getString("message");
                        String status = response.getString("status");
                        // A "status" of "2" is treated as success. Any other status shows the
                        // server message as a toast, and for "Default" still sends the lookups.
                        if (status.equalsIgnoreCase("2") || spinValueData.equalsIgnoreCase("Default")) {

                            // For "Default" the lookups are sent whatever the status; only whether
                            // the saved defaults are read depends on it.
                            if (spinValueData.equalsIgnoreCase("Default")) {
                                if (status.equalsIgnoreCase("2")) {
                                    // A missing key among these ends the handler in the catch
                                    // block before any lookup is sent, and the fields read so far
                                    // keep their values.
                                    JSONObject objDefaults = response.getJSONObject("result");

                                    strMobileChartDocDepartment = objDefaults.getString("mobilechartdocdepartment");
                                    strMobileChartDocFolder = objDefaults.getString("mobilechartdocfolder");
                                    strMobileChartDocTeam = objDefaults.getString("mobilechartdocteam");
                                    strMobileChartDocType = objDefaults.getString("mobilechartdoctype");
                                    strMobileChartDocName = objDefaults.getString("mobilechartdocname");
                                    strMobileChartDocDescription = objDefaults.getString("mobilechartdocdescription");
                                    strMobileChartDocDoc = objDefaults.getString("mobilechartdocdoc");
                                } else {
                                    // Without saved defaults each list keeps its first row.
                                    Constants.showToast(TakePictureActivity.this, msg);
                                    // With an empty saved name, no document name matches in the
                                    // Name lookup, so iDocumentName stays 0.
                                    strMobileChartDocName = "";
                                }

                                // All six requests are queued at once. Only the Name response
                                // closes the progress dialog, so the dialog can close before the
                                // other lists have arrived.
                                bindingViewDetails(ProviderURL, "Provider");
                                bindingViewDetails(DepartmentURL, "Department");
                                bindingViewDetails(FolderCategoryURL, "Folder");
                                bindingViewDetails(TeamURL, "Team");
                                bindingViewDetails(DocumentTypeURL, "Document");
                                bindingViewDetails(DocumentNameURL, "Name");


                            } else {
                                // The lookups answer with an array under "result"; each element is
                                // one spinner row.
                                JSONArray arrResult = response.getJSONArray("result");
                                for (int i = 0; i < arrResult.length(); i++) {
                                    JSONObject objResult = arrResult.getJSONObject(i);

                                    if (spinValueData.equalsIgnoreCase("Provider")) {
                                        String strDoctorId = objResult.getString("doctorid");
                                        String strListName = objResult.getString("listname");
                                        // A new adapter is built after every row, so after the
                                        // loop the spinner's adapter covers the whole list.
                                        mapProviderValue.put(strListName, strDoctorId);
                                        arrProvider.add(strListName);
                                        spinValue(arrProvider, spnProvider);

                                        // The default is matched by ID; when several rows match,
                                        // the last one wins, and when none matches the index keeps
                                        // its earlier value.
                                        if (strDoctorId.equalsIgnoreCase(strMobileChartDocDoc)) {
                                            iProvider = i;
                                        }
                                    } else if (spinValueData.equalsIgnoreCase("Department")) {
                                        String strId = objResult.getString("departmentid");
                                        String strName = objResult.getString("listname");
                                        mapDepartmentValue.put(strName, strId);
                                        arrDepartment.add(strName);
                                        spinValue(arrDepartment, spnDepartment);

                                        if (strId.equalsIgnoreCase(strMobileChartDocDepartment)) {
                                            iDepartment = i;
                                        }
                                    } else if (spinValueData.equalsIgnoreCase("Folder")) {
                                        String strId = objResult.getString("category_id");
                                        String strName = objResult.getString("category_name");
                                        mapFolderValue.put(strName, strId);
                                        arrFolder.add(strName);
                                        spinValue(arrFolder, spnFolder);

                                        if (strId.equalsIgnoreCase(strMobileChartDocFolder)) {
                                            iFolderCategory = i;
                                        }
                                    } else if (spinValueData.equalsIgnoreCase("Team")) {
                                        String strId = objResult.getString("lookup_id");
                                        String strName = objResult.getString("lookup_item");
                                        mapTeamValue.put(strName, strId);
                                        arrTeam.add(strName);
                                        spinValue(arrTeam, spnTeam);

                                        if (strId.equalsIgnoreCase(strMobileChartDocTeam)) {
                                            iTeam = i;
                                        }
                                    } else if (spinValueData.equalsIgnoreCase("Document")) {
                                        String strId = objResult.getString("doctypeid");
                                        String strName = objResult.getString("doctypename");
                                        mapDocumentValue.put(strName, strId);
                                        arrDocument.add(strName);
                                        spinValue(arrDocument, spnDocumentType);

                                        if (strId.equalsIgnoreCase(strMobileChartDocType)) {
                                            iDocumentType = i;
                                        }
                                    } else if (spinValueData.equalsIgnoreCase("Name")) {
                                        String strId = objResult.getString("lookup_id");
                                        String strName = objResult.getString("lookup_item");
                                        String strDesc = objResult.getString("lookup_desc");
                                        mapNameValue.put(strName, strId);
                                        mapDescription.put(strName, strDesc);
                                        arrName.add(strName);
                                        spinValue(arrName, spnName);

                                        // The document name is matched by row text, not by
                                        // lookup_id, so the saved name must equal the shown text
                                        // apart from case.
                                        if (!strMobileChartDocName.equalsIgnoreCase("null") || !strMobileChartDocName.equalsIgnoreCase("")) {
                                            if (strName.equalsIgnoreCase(strMobileChartDocName)) {
                                                iDocumentName = i;
                                            }
                                        }
                                    }
                                }
                                // Also when the Name lookup brings no rows.
                                if (spinValueData.equalsIgnoreCase("Name")) {
                                    // Hiding the dialog here depends on the Name response being
                                    // handled; the other lookups may still be in flight.
                                    Constants.hideProgressDialog();
                                }

                                // All spinners are reset after every lookup response, whatever its
                                // kind. Building a new adapter moves a spinner back to its first
                                // row, so the indexes found so far are applied again each time a
                                // list arrives.
                                spnProvider.setSelection(iProvider);
                                spnDepartment.setSelection(iDepartment);
                                spnFolder.setSelection(iFolderCategory);
                                spnDocumentType.setSelection(iDocumentType);
                                spnTeam.setSelection(iTeam);
                                // The name spinner's selection may report to onItemSelected, which
                                // then overwrites this text and the description with the selected
                                // row.
                                tvSpnName.setText(strMobileChartDocName);
                                spnName.setSelection(iDocumentName);


                            }

                        } else {
                            // A lookup answering with a status other than "2" shows the server
                            // message and closes the dialog.
                            Constants.showToast(TakePictureActivity.this, msg);
                            Constants.hideProgressDialog();
                        }

                    } catch (JSONException e) {
                        // On a parse failure the response is printed, and spinners keep whatever
                        // rows were added before the failing element.
                        e.printStackTrace();
                        System.out.println("Error new==" + response);
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Volley gives a networkResponse only when the server answered with an error
                    // status; timeouts and dropped connections have none and get the connection
                    // message.
                    if (error.networkResponse != null) {

                        if (error.networkResponse.statusCode == HttpURLConnection.HTTP_UNAVAILABLE) {
                            Constants.showToast(TakePictureActivity.this, "Server Something Went Wrong");
                        } else {
                            Constants.showToast(TakePictureActivity.this, "Server Something Went Wrong");
                        }

                        Constants.hideProgressDialog();
                    } else {
                        Constants.hideProgressDialog();
                        Constants.showToast(TakePictureActivity.this, "Please check your internet connection");
                    }
                }
            }) {
                @Override
                public Map getHeaders() throws AuthFailureError {
                    HashMap<String, String> headers = new HashMap<>();
                    headers.put("Authorization", "YOUR_AUTHORIZATION_KEY");
                    return headers;
                }


            };

            requestQueue.add(jsObjRequest);
            // The first attempt waits 5000 ms; Volley's default retry count and backoff multiplier
            // apply after that.
            jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(5000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        } else {
            Constants.showToast(this, "Please check your internet connection");
        }

    }

    /**
     * Wires views to this activity; the click and selection handlers below branch on view ID or
     * spinner tag.
     */
    private void initListener() {
        tvDateCalendar.setOnClickListener(this);
        llPicture.setOnClickListener(this);

        spnProvider.setOnItemSelectedListener(this);
        spnDepartment.setOnItemSelectedListener(this);
        spnFolder.setOnItemSelectedListener(this);
        spnTeam.setOnItemSelectedListener(this);
        spnDocumentType.setOnItemSelectedListener(this);
        spnName.setOnItemSelectedListener(this);
        spnUploadType.setOnItemSelectedListener(this);

        llSaveData.setOnClickListener(this);
        llCancel.setOnClickListener(this);

        imgSideMenu.setOnClickListener(this);
        llSettingIcon.setOnClickListener(this);
        llSearchIcon.setOnClickListener(this);
        llLogoutIcon.setOnClickListener(this);
        llCalenderIcon.setOnClickListener(this);
        imgBackMove.setOnClickListener(this);
    }

    /**
     * The toolbar and the side menu are included layouts, so their children are looked up inside
     * those views rather than in the whole screen.
     */
    private void initView() {
        tvName = findViewById(R.id.tvName);
        tvDob = findViewById(R.id.tvDob);
        tvDetails = findViewById(R.id.tvDetails);
        tvUserName = findViewById(R.id.tvUserName);
        imgGender = findViewById(R.id.imgGender);
        spnProvider = findViewById(R.id.spnProvider);
        spnDepartment = findViewById(R.id.spnDepartment);
        spnFolder = findViewById(R.id.spnFolder);
        spnTeam = findViewById(R.id.spnTeam);
        spnName = findViewById(R.id.spnName);
        spnDocumentType = findViewById(R.id.spnDocumentType);
        tvDateCalendar = findViewById(R.id.tvDateCalendar);
        spnUploadType = findViewById(R.id.spnUploadType);
        llPicture = findViewById(R.id.llPicture);
        edDescription = findViewById(R.id.edDescription);
        llSaveData = findViewById(R.id.llSaveData);
        tvSpnName = findViewById(R.id.tvSpnName);
        llCancel = findViewById(R.id.llCancel);

        toolbar = findViewById(R.id.toolbar);
        imgSideMenu = (ImageView) toolbar.findViewById(R.id.imgSideMenu);
        imgRefresh=(ImageView)toolbar.findViewById(R.id.imgRefresh);

        content = findViewById(R.id.content);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawerLayout);
        includedLayout = findViewById(R.id.sidemenu);
        drawer = (LinearLayout) includedLayout.findViewById(R.id.drawer);

        llSearchIcon = (LinearLayout) includedLayout.findViewById(R.id.llSearchIcon);
        llCalenderIcon = (LinearLayout) includedLayout.findViewById(R.id.llCalenderIcon);
        llSettingIcon = (LinearLayout) includedLayout.findViewById(R.id.llSettingIcon);
        llLogoutIcon = (LinearLayout) includedLayout.findViewById(R.id.llLogoutIcon);
        llKeypadIcon = (LinearLayout) includedLayout.findViewById(R.id.llKeypadIcon);
        imgBackMove = findViewById(R.id.imgBackMove);
    }

    /**
     * Builds a plain adapter over the given list and installs it, replacing any earlier adapter.
     * getDropDownView only defers to the base class and isEnabled returns true, so every row can
     * be picked.
     */
    private void spinValue(List<String> list, Spinner spinner) {
        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(
                this,
                android.R.layout.simple_spinner_item,
                list

        ) {
            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View mView = super.getDropDownView(position, convertView, parent);
                return mView;
            }

            @Override
            public boolean isEnabled(int position) {
                return true;
            }
        };
        // The closed spinner uses simple_spinner_item while the open list uses the dropdown
        // layout.
        spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(spinnerArrayAdapter);
    }


    /**
     * The switch handles the form controls and the if-chain handles the toolbar and drawer; a view
     * ID belongs to at most one of them, so one tap triggers one action.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.tvDateCalendar:

                // The picker always opens on today, not on the date currently shown.
                final Calendar c = Calendar.getInstance();
                mYear = c.get(Calendar.YEAR);
                mMonth = c.get(Calendar.MONTH);
                mDay = c.get(Calendar.DAY_OF_MONTH);

                DatePickerDialog datePickerDialog = new DatePickerDialog(this, R.style.DialogTheme,
                        new DatePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {

                                // Calendar months are 0-based, hence the +1: monthOfYear 0 and
                                // dayOfMonth 5 give "1/5/" followed by the year. Unlike the
                                // initial MM/dd/yyyy text, picked dates are not zero-padded.
                                tvDateCalendar.setText((monthOfYear + 1) + "/" + dayOfMonth
                                        + "/" + year);

                            }
                        }, mYear, mMonth, mDay);
                datePickerDialog.show();
                break;
            case R.id.llPicture:
                // The permission check runs asynchronously, and its listener opens the chooser
                // once the user has answered.
                requestMultiplePermissions();
                break;
            case R.id.llSaveData:
                serviceSave();
                break;
            case R.id.llCancel:
                // Cancel leaves the screen without uploading; the picked pictures are not kept.
                super.onBackPressed();
                break;
        }

        if(v.getId()==R.id.imgSideMenu){


            // Alternates between two content offsets in pixels, 0 and 158, on each tap, while the
            // drawer is opened both times.
            if(menuState == 0) {
                content.setTranslationX(0);
                menuState =1;
            }
            else{
                content.setTranslationX(158);
                menuState = 0;
            }
            drawerLayout.openDrawer(Gravity.START);
        }

        else if(v.getId()==R.id.llSettingIcon){
            // Each drawer entry moves the content back, sets menuState to 1 and closes the drawer
            // before navigating.
            content.setTranslationX(0);
            menuState=1;
            drawerLayout.closeDrawer(Gravity.START);
            Intent intent = new Intent(TakePictureActivity.this, SettingActivity.class);
            startActivity(intent);
            // Only the settings entry also finishes this screen; search and calendar leave it on
            // the back stack.
            finish();
        }

        else if(v.getId()==R.id.llSearchIcon){
            content.setTranslationX(0);
            menuState=1;
            drawerLayout.closeDrawer(Gravity.START);
            Intent intent = new Intent(TakePictureActivity.this, DashboardActivity.class);
            startActivity(intent);
        }

        else if(v.getId()==R.id.llLogoutIcon){

            AlertDialog.Builder  alert = new AlertDialog.Builder(TakePictureActivity.this, R.style.AlertDialogDanger);
            alert.setTitle("Alert");
            alert.setMessage("Are You Sure to Log Out?");
            alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    // Same logout path as the bottom navigation: clear the task, then start login.
                    finishAffinity();
                    Intent i = new Intent(TakePictureActivity.this, LoginActivity.class);
                    startActivity(i);

                }
            });
            alert.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });
            alert.show();

        }

        else if(v.getId()==R.id.llCalenderIcon){
            content.setTranslationX(0);
            menuState=1;
            drawerLayout.closeDrawer(Gravity.START);
            // Cleared before the schedule screen opens, as in the bottom navigation.
            Constants.saveData(TakePictureActivity.this, "RoomDetails", "");
            Constants.saveData(TakePictureActivity.this, "ScheduleDate", "");
            Intent intent = new Intent(TakePictureActivity.this, ScheduleActivity.class);
            startActivity(intent);
        }

        else if(v.getId()==R.id.imgBackMove){

            // Back arrow behaves like the system Back key.
            super.onBackPressed();

        }


    }

    /**
     * Builds one JSON payload from the form and every encoded picture, posts it, and on status "2"
     * closes this screen. The spinner IDs come from the text-to-ID maps filled by
     * bindingViewDetails, so saving before a lookup has arrived sends no ID for that field.
     */
    private void serviceSave() {
        if (Constants.isNetworkAvailable(this)) {
            // Closed in both the response and the error listeners.
            Constants.showProgressDialog(TakePictureActivity.this);

            JSONObject params = new JSONObject();

            try {

                JSONObject objParams;
                JSONArray arrImage = new JSONArray();

                // One array element per picture, in the order they were added; with no pictures
                // the "file" array is sent empty.
                if (encodedImageList.size() > 0) {
                    for (int i = 0; i < encodedImageList.size(); i++) {
                        objParams = new JSONObject();

                        objParams.put("file_Blob", encodedImageList.get(i).encodedImage);
                        objParams.put("file_ext", encodedImageList.get(i).extension);
                        // Size is always sent as "0"; only the Base64 text and extension describe
                        // the file.
                        objParams.put("doc_size", "0");
                        arrImage.put(objParams);
                    }
                }


                // Today's date in MM/dd/yyyy, used for both update_Datetime and created; doc_Date
                // instead takes the date shown on screen.
                Date date = new Date();
                SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy");
                String todayString = dateFormat.format(date);

                params.put("document_Id", 0);
                params.put("patientProfileId", strPatientProfileId);
                // Each ID is looked up through the selected row's text. A spinner whose lookup
                // brought no rows has no selected item, and put leaves out a key with a null value.
                params.put("doctorId", mapProviderValue.get(spnProvider.getSelectedItem()));
                // The file name is the document-name text, which follows the name spinner or the
                // saved default.
                params.put("file_Name", tvSpnName.getText());
                // CharSequence values such as the Editable are written into the JSON as their
                // text.
                params.put("description", edDescription.getText());
                params.put("doc_Date", tvDateCalendar.getText());
                params.put("update_Datetime", todayString);
                params.put("hold_Flag", 0);
                params.put("category_Id", mapFolderValue.get(spnFolder.getSelectedItem()));
                params.put("doc_Type_Id", mapDocumentValue.get(spnDocumentType.getSelectedItem()));
                params.put("file_Key_Ptr", "");
                params.put("staffId", strStaffId);
                params.put("patient_Viewable", "0");
                params.put("dept_Id", mapDepartmentValue.get(spnDepartment.getSelectedItem()));
                params.put("assistant", 0);
                params.put("confidential", 0);
                params.put("guest_Viewable", 0);
                params.put("team_Id", mapTeamValue.get(spnTeam.getSelectedItem()));
                // Maps the upload spinner's position back to "Image" or "PDF" and then to "1" or
                // "2".
                params.put("uploadType", mapUploadValue.get(arrUpload.get(spnUploadType.getSelectedItemPosition())));
                params.put("file", arrImage);
                params.put("enterprise_id", strCompanyId);
                params.put("company_id", strCompanyId);


                params.put("family_id", 0);
                params.put("patient_id", 0);
                params.put("log", "");
                params.put("created", todayString);
                params.put("device_used", "Andriod");
                params.put("bookings_id", "0");
                params.put("application", "0");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            String strUrl = Constants.DEMO_BASE_URL + Constants.TAKE_PICTURE;
            RequestQueue requestQueue = EHRApplication.getInstance().getRequestQueue();


            // POST with params as the JSON body.
            JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.POST, strUrl, params, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    System.out.println(Constants.HKID + "==" + response);
                    Constants.hideProgressDialog();
                    try {
                        String msg = response.getString("message");
                        String status = response.getString("status");
                        // Only status "2" counts as saved; any other status shows the server
                        // message and keeps the form open for another try.
                        if (status.equalsIgnoreCase("2")) {

                            Constants.showToast(TakePictureActivity.this, msg);
                            // finish marks the screen to close, and onBackPressed then asks for
                            // the same close.
                            finish();
                            onBackPressed();

                        } else {
                            Constants.showToast(TakePictureActivity.this, msg);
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
                            Constants.showToast(TakePictureActivity.this, "Server Something Went Wrong");
                        } else {
                            Constants.showToast(TakePictureActivity.this, "Server Something Went Wrong");
                        }

                        Constants.hideProgressDialog();
                    } else {
                        Constants.hideProgressDialog();
                        Constants.showToast(TakePictureActivity.this, "Please check your internet connection");
                    }
                }
            }) {
                @Override
                public Map getHeaders() throws AuthFailureError {
                    HashMap<String, String> headers = new HashMap<>();
                    headers.put("Authorization", "YOUR_AUTHORIZATION_KEY");
                    return headers;
                }

            };

            requestQueue.add(jsObjRequest);
            // Uploads get a 10000 ms first attempt, twice the lookups' timeout, since the body
            // holds the encoded pictures.
            jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        } else {
            Constants.showToast(this, "Please check your internet connection");
        }
    }


    /**
     * Choices are matched by their text, so renaming an entry in items must be mirrored in the
     * equals checks below. "Take Photo" is offered only with the camera permission granted.
     */
    private void selectImage() {
        // Whether the camera option appears is decided when the dialog opens, from the permission
        // state at that moment.
        final CharSequence[] items = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                ? new CharSequence[]{"Take Photo", "Choose from Library", "Cancel"} : new CharSequence[]{"Choose from Library", "Cancel"};
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(TakePictureActivity.this);
        builder.setTitle("Add Photo!");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                if (items[item].equals("Take Photo")) {
                    takePhotoFromCamera();
                } else if (items[item].equals("Choose from Library")) {
                    choosePhotoFromGallary();
                } else if (items[item].equals("Cancel")) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    /**
     * Opens the picker over external image media; the chosen item's URI returns in
     * onActivityResult as GALLERY.
     */
    public void choosePhotoFromGallary() {
        Intent galleryIntent = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(galleryIntent, GALLERY);
    }

    /**
     * No output URI is given, so the camera app returns only a small bitmap under the "data"
     * extra.
     */
    private void takePhotoFromCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(intent, CAMERA);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == this.RESULT_CANCELED) {
            return;
        }
        // A gallery result with no data intent adds nothing.
        if (requestCode == GALLERY) {
            if (data != null) {
                Uri contentURI = data.getData();
                try {
                    // If loading the bitmap throws, neither list gets an entry, so the two stay
                    // aligned.
                    Bitmap bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), contentURI);

                    bmpGalleryList.add(bitmap);
                    horizontalListAdapter.notifyDataSetChanged();

                    if (data.getData() != null) {
                        // byteImage reads the same URI again and appends the encoded copy that
                        // matches the thumbnail just added.
                        byteImage(data);
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                    Toast.makeText(TakePictureActivity.this, "Failed!", Toast.LENGTH_SHORT).show();
                }
            }

        } else if (requestCode == CAMERA) {
            // The returned bitmap is the camera's small "data" extra.
            Bitmap thumbnail = (Bitmap) data.getExtras().get("data");

            bmpGalleryList.add(thumbnail);
            horizontalListAdapter.notifyDataSetChanged();

            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            // JPEG at quality 60, the same setting used for gallery pictures in byteImage.
            thumbnail.compress(Bitmap.CompressFormat.JPEG, 60, bytes);
            String encodedImage = Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT);

            // The thumbnail is compressed as JPEG above.
            String extension = "JPG";
            encodedImageList.add(new ImageFormat(encodedImage, extension));

            horizontalListAdapter.notifyDataSetChanged();
        }
    }


    /**
     * Returns the DATA column of the first row the URI's query gives, or "" when there is no
     * resolver or no cursor.
     */
    public String getRealPathFromURI(Uri uri) {
        String path = "";
        if (getContentResolver() != null) {
            Cursor cursor = getContentResolver().query(uri, null, null, null, null);
            if (cursor != null) {
                cursor.moveToFirst();
                int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                path = cursor.getString(idx);
                cursor.close();
            }
        }
        return path;
    }

    /**
     * Inserts the bitmap into the media store with the title "Title" and turns the returned string
     * into a Uri.
     */
    public Uri getImageUri(Context inContext, Bitmap inImage) {
        String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage, "Title", null);
        return Uri.parse(path);
    }


    /**
     * Appends the Base64 JPEG of a gallery pick, with the extension taken from its file path, to
     * encodedImageList. onActivityResult has already added the matching thumbnail.
     */
    public void byteImage(Intent data) {
        String[] filePathColumn = {MediaStore.Images.Media.DATA};

        Uri returnUri = data.getData();
        // Only the DATA column is asked for, which holds the file-system path of the picked image.
        Cursor cursorUri = getContentResolver().query(returnUri, filePathColumn, null, null, null);
        cursorUri.moveToFirst();
        int columnIndex = cursorUri.getColumnIndex(filePathColumn[0]);
        String filePath = cursorUri.getString(columnIndex);
        // The extension is the text after the last dot of the file path, upper-cased:
        // ".../photo.png" gives "PNG". A path with no dot gives lastIndexOf -1, so the whole path
        // is used. The bytes encoded below are JPEG regardless of this value, so a picture
        // without a path gives "JPG".
        String extension = filePath == null ? "JPG" : filePath.substring(filePath.lastIndexOf(".") + 1).toUpperCase();

        // imagePath holds the same file-system path as filePath.
        imagePath = cursorUri.getString(columnIndex);
        Bitmap bitmap = null;
        try {
            // The picture is loaded again from the URI rather than reused from onActivityResult.
            bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), returnUri);
        } catch (IOException e) {
            e.printStackTrace();
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Recompressed as JPEG at quality 60 whatever its original format; only the extension sent
        // with it varies.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 60, baos);
        byte[] imageBytes = baos.toByteArray();
        String encodedImage = Base64.encodeToString(imageBytes, Base64.DEFAULT);

        // Must add exactly one entry per thumbnail, or later index-based removals would delete a
        // different picture's data.
        encodedImageList.add(new ImageFormat(encodedImage, extension));

        // The cursor is closed only after the path has been read from it.
        cursorUri.close();

    }

    /**
     * Writes the bitmap as a JPEG at quality 90 into IMAGE_DIRECTORY under the external storage
     * root and returns its absolute path, or "" when writing fails.
     */
    public String saveImage(Bitmap myBitmap) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        myBitmap.compress(Bitmap.CompressFormat.JPEG, 90, bytes);
        // Path is the external storage root followed by IMAGE_DIRECTORY.
        File wallpaperDirectory = new File(
                Environment.getExternalStorageDirectory() + IMAGE_DIRECTORY);
        // have the object build the directory structure, if needed.
        if (!wallpaperDirectory.exists()) {
            wallpaperDirectory.mkdirs();
        }

        try {
            // Names the file by the current time in milliseconds, so two saves in the same
            // millisecond would use the same file.
            File f = new File(wallpaperDirectory, Calendar.getInstance()
                    .getTimeInMillis() + ".jpg");
            f.createNewFile();
            FileOutputStream fo = new FileOutputStream(f);
            fo.write(bytes.toByteArray());
            // Asks the media scanner to index the new file as image/jpeg so it appears in
            // galleries.
            MediaScannerConnection.scanFile(this,
                    new String[]{f.getPath()},
                    new String[]{"image/jpeg"}, null);
            fo.close();
            Log.d("TAG", "File Saved::--->" + f.getAbsolutePath());

            return f.getAbsolutePath();
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        return "";
    }

    private void requestMultiplePermissions() {
        // Asks for camera and storage access together, and callbacks come back on the calling
        // thread, the main thread when started from onClick.
        Dexter.withActivity(this)
                .withPermissions(
                        Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE)
                .withListener(new MultiplePermissionsListener() {
                    @Override
                    public void
                    onPermissionsChecked(MultiplePermissionsReport report) {
                        // check if all permissions are granted
                        if (report.areAllPermissionsGranted()) {
                        }

                        // check for permanent denial of any permission
                        if (report.isAnyPermissionPermanentlyDenied()) {
                        }
                        // The chooser opens whatever the answer; selectImage itself offers the
                        // camera only if that permission is granted.
                        selectImage();
                    }

                    @Override
                    public void
                    onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions,
                                                       PermissionToken token) {
                        // Continues straight to the system prompt without showing an explanation
                        // first.
                        token.continuePermissionRequest();
                    }
                })
                .withErrorListener(new PermissionRequestErrorListener() {
                    @Override
                    public void onError(DexterError error) {
                        Toast.makeText(getApplicationContext(), "Some Error! ",
                                Toast.LENGTH_SHORT)
                                .show();
                    }
                })
                .onSameThread()
                .check();
    }

    /**
     * Base64 JPEG data and extension for each picture, index-aligned with bmpGalleryList and sent
     * as the "file" array on save.
     */
    ArrayList<ImageFormat> encodedImageList = new ArrayList<ImageFormat>();
    /**
     * Saved default provider ID; it stays "" unless the "Default" request succeeds.
     */
    String strMobileChartDocDoc = "";

    /**
     * Set in onCreate alongside the other lookup URLs and read again when the "Default" response
     * queues the Name lookup.
     */
    String DocumentNameURL = "";
    /**
     * Appended to the external storage root to form the folder saveImage writes into.
     */
    private static final String IMAGE_DIRECTORY = "/EHRMobile";


    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Tags are set as Integer values in onCreate, so the cast unboxes them; only tag 1, the
        // name spinner, is handled.
        int iSpinnerTag = (int) parent.getTag();
        if (iSpinnerTag == 1) {
            String strTxt = (String) parent.getItemAtPosition(position);
            tvSpnName.setText(strTxt);
            // Fills the description with the picked name's lookup_desc and replaces whatever the
            // user typed; a name missing from mapDescription clears it.
            edDescription.setText(mapDescription.get(strTxt));
        }
    }

    /**
     * Nothing is done when a spinner loses its selection.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * Called by the thumbnail adapter with the tapped position, and removes that picture from both
     * lists.
     */
    @Override
    public void onClick(View view, int position) {
        // With three pictures, tapping position 1 removes entry 1 from both lists, leaving two,
        // and the range update then rebinds rows from position 1 so the shifted thumbnails show
        // their new positions.
        bmpGalleryList.remove(position);
        encodedImageList.remove(position);
        horizontalListAdapter.notifyItemRemoved(position);
        horizontalListAdapter
                .notifyItemRangeChanged(position, bmpGalleryList.size());
    }


}
