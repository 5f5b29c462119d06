/*
 * Shows a patient's header details, lets the user gather images from the camera or gallery, and
 * uploads them as a face sheet. onCreate reads the patient, face sheet and visit ids from the
 * launching intent and the enterprise and staff ids from saved data, then sends a GET whose reply
 * fills the name, birth date and age/gender views. Picking runs through a permission request, a
 * chooser dialog and onActivityResult, which adds each bitmap to bmpGalleryList for the horizontal
 * strip and a Base64 JPEG with its extension to encodedImageList. The save button posts
 * encodedImageList, and tapping a thumbnail removes the same position from both lists, so the two
 * must be filled in step.
 */
package com.pelvovan.ehr;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import java.io.IOException;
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
 * Serves as the click listener for its own buttons and, through the adapter's ItemClickListener,
 * for taps on thumbnails in the strip.
 */
public class UploadFaceSheetActivity extends AppCompatActivity implements View.OnClickListener, RecyclerViewHorizontalListAdapter.ItemClickListener {
    LinearLayout llSelectbtn;
    LinearLayout imgMoveBack;

    private RecyclerView galleryRecyclerView;
    private RecyclerViewHorizontalListAdapter horizontalListAdapter;
    /**
     * strCompanyId holds the saved enterprise id and is sent both as enterprise and as company id
     * in the GET query and in the upload body.
     */
    String strPatientProfileId,strFaceSheetid,strCompanyId,strStaffId,strhospital_visit_id;
    TextView tvName,tvDob,tvDetails;
    ImageView imgGender;

    /**
     * strDocument_ID stays empty until onCreate copies in a face sheet id other than "0"; the
     * preview button passes it on as generic_id.
     */
    String strUserName,strDocument_ID="";
    /**
     * Request codes for startActivityForResult; onActivityResult tells the gallery and camera
     * results apart only by these values, so they must differ.
     */
    private int GALLERY = 1, CAMERA = 2;
    LinearLayout llSaveData,llPreview,llCancel;
    /**
     * The adapter is built on this same list object, so adding to or removing from it and then
     * notifying the adapter is what updates the strip.
     */
    private List<Bitmap> bmpGalleryList = new ArrayList<>();
    /**
     * One Base64 payload and extension per selected image; serviceSave turns each entry into one
     * element of the file array.
     */
    ArrayList<ImageFormat>encodedImageList = new ArrayList<ImageFormat>();
    String imagePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_face_sheet);
        // initView must run before initListener, which sets listeners on the views it finds, and
        // before any response tries to fill the text views.
        initView();
        initListener();
        Intent intent = getIntent();
        strPatientProfileId = intent.getStringExtra("PatientProfileId");
        strFaceSheetid = intent.getStringExtra("FaceSheetid");
        strhospital_visit_id = intent.getStringExtra("hospital_visit_id");
        strCompanyId =Constants.getSavedData(this, "EnterpriseId");
        strStaffId =Constants.getSavedData(this, "StaffId");
        // Builds the query by plain concatenation; with patient 12 and enterprise 3 the tail reads
        // PatientId=12&EnterpriseId=3&CompanyId=3.
        String strURLPatientDetails = Constants.DEMO_BASE_URL+Constants.GET_PATIENT_DETAILS_URL+"PatientId="+strPatientProfileId+"&EnterpriseId="+strCompanyId+"&CompanyId="+strCompanyId;
        // "Top" selects the branch of the response handler that fills the header views.
        bindingViewDetails(strURLPatientDetails,"Top");
    
        // A face sheet id of "0" means there is no stored sheet to preview, so the preview button
        // is hidden; any other id becomes the document previewed.
        if(strFaceSheetid.equalsIgnoreCase("0")) {
            llPreview.setVisibility(View.GONE);
        }else {
            strDocument_ID = strFaceSheetid;
            llPreview.setVisibility(View.VISIBLE);
        }
        
    }
    /**
     * Sends a GET through the app-wide Volley queue when the network is up, and Volley delivers
     * the reply on the main thread, so views are set directly. strValue picks what to bind; the
     * handler acts only on "Top".
     */
    private void bindingViewDetails(String strURL,String strValue) {
        if (Constants.isNetworkAvailable(this)) {
            JSONObject params = new JSONObject();
            System.out.println("params=" + Constants.HKID+"=="+ params);
            System.out.println("GetPatientDetails==" + strURL);
            RequestQueue requestQueue = EHRApplication.getInstance().getRequestQueue();
            JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET, strURL, null,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            System.out.println((Constants.GET_PATIENT_DETAILS_URL + "==" + response));
                            try {
                                String message = response.getString("message");
                                // A status of "2" counts as success; any other status shows the
                                // server's message as a toast.
                                if (response.getString("status").equalsIgnoreCase("2")) {
                                    if (strValue.equalsIgnoreCase("Top")) {
                                        System.out.println("Good new==" + response);
                                        JSONObject jsonObj = response.getJSONObject("result");
                                        String name = jsonObj.getString("name");
                                        String dob = jsonObj.getString("birthDate");
                                        String  gender = jsonObj.getString("ageGender");
                                        tvName.setText(name);
                                        tvDob.setText(dob);
                                        tvDetails.setText(gender );

                                        // The icon depends on whether the ageGender text contains
                                        // "Female", case-sensitively; a value such as "34 Y /
                                        // Female" gets the woman icon, and any other text,
                                        // including "Male", gets the male one.
                                        if (tvDetails.getText().toString().contains("Female")) {
                                            imgGender.setImageResource(R.mipmap.woman);

                                        } else {
                                            imgGender.setImageResource(R.mipmap.male_profile);
                                        }
                                    }
                                } else {
                                    Constants.showToast(UploadFaceSheetActivity.this, message);
                                    Constants.hideProgressDialog();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                System.out.println("Error new==" + response);
                                Constants.hideProgressDialog();
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // A 503 and every other error end in the same toast, and the progress dialog
                    // is closed in both cases.
                    if (error.networkResponse != null && error.networkResponse.statusCode == HttpURLConnection.HTTP_UNAVAILABLE) {
                        Constants.showToast(UploadFaceSheetActivity.this, "Server Something Went Wrong");
                    } else {
                        Constants.showToast(UploadFaceSheetActivity.this, "Server Something Went Wrong");
                    }
                    Constants.hideProgressDialog();
                }
            }) {

                @Override
                public Map getHeaders() throws AuthFailureError {
                    HashMap<String, String> headers = new HashMap<String, String>();
                    headers.put("Authorization", "AUTHORIZATION_KEY_PLACEHOLDER");
                    return headers;
                }
            };
            requestQueue.add(jsonObjReq);
            // Allows five seconds for the first attempt, with Volley's default retry count and
            // backoff multiplier.
            jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(5000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        } else {
            Constants.showToast(this, "Please check your internet connection");
        }
    }
    private void initListener() {
        llSelectbtn.setOnClickListener(this);
        llSaveData.setOnClickListener(this);
        imgMoveBack.setOnClickListener(this);
        llPreview.setOnClickListener(this);
        llCancel.setOnClickListener(this);
    }

    /**
     * setClickListener routes thumbnail taps to onClick(View, int); the strip is laid out
     * horizontally, not reversed, with a divider between items.
     */
    private void initView() {
        tvName = findViewById(R.id.tvName);
        tvDob = findViewById(R.id.tvDob);
        tvDetails = findViewById(R.id.tvDetails);
        imgGender = findViewById(R.id.imgGender);
        llSelectbtn = findViewById(R.id.llSelectbtn);
        imgMoveBack = findViewById(R.id.imgMoveBack);
        galleryRecyclerView = (RecyclerView) findViewById(R.id.idRecyclerViewHorizontalList);
        galleryRecyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.HORIZONTAL));
        horizontalListAdapter = new RecyclerViewHorizontalListAdapter(bmpGalleryList, getApplicationContext());
        LinearLayoutManager horizontalLayoutManagaer
                = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        galleryRecyclerView.setLayoutManager(horizontalLayoutManagaer);
        galleryRecyclerView.setAdapter(horizontalListAdapter);
        horizontalListAdapter.setClickListener(this);
        llSaveData = findViewById(R.id.llSaveData);
        llPreview = findViewById(R.id.llPreview);
        llCancel = findViewById(R.id.llCancel);

    }

    @Override
    public void onClick(View v) {
        // Dispatches on the id of the clicked view; ids without a case are ignored.
        switch (v.getId()) {
            case R.id.llSelectbtn:
                // The listener opens the chooser once the user has answered the permission
                // request; Take Photo is offered only with the camera permission.
                requestMultiplePermissions();
                break;

            case R.id.llSaveData:
                serviceSave();
                break;

            case R.id.imgMoveBack:
                // Back and Cancel both leave the screen without uploading; anything picked is
                // discarded with the activity.
                super.onBackPressed();
                break;
            case R.id.llPreview:
                // Opens the stored sheet as a PDF; this button is only visible when onCreate found
                // a face sheet id other than "0".
                Intent intent = new Intent(this, ChartHistoryPdfActivity.class);
                intent.putExtra("generic_id", strDocument_ID);
                intent.putExtra("generic_name", "Facesheet");
                intent.putExtra("name", "");
                intent.putExtra("type", "PDF");

                startActivity(intent);
                break;
            case R.id.llCancel:

                super.onBackPressed();
                break;

        }
    }

    /**
     * Builds the upload body, shows the progress dialog and posts it. On status "2" the screen
     * closes and RoundsActivity starts; on any other status the user stays here with the picked
     * images still in place.
     */
    private void serviceSave() {
        if (Constants.isNetworkAvailable(this)) {
            Constants.showProgressDialog(this);
            JSONObject jsonObjectParams = new JSONObject();
            try {

                JSONArray jsonFileArray = new JSONArray();
                // With no picked images the file array stays empty and the request is still sent.
                if (encodedImageList.size() > 0) {
                    for (int i = 0; i < encodedImageList.size(); i++) {
                        JSONObject jsonFilesObject = new JSONObject();
                        // file_Blob carries the Base64 JPEG text held in ImageFormat.encodedImage.
                        jsonFilesObject.put("file_Blob", encodedImageList.get(i).encodedImage);
                        jsonFilesObject.put("file_ext", encodedImageList.get(i).extension);
                        // doc_size is sent as "0" for every file rather than the payload length.
                        jsonFilesObject.put("doc_size", "0");
                        jsonFileArray.put(jsonFilesObject);
                    }
                }

                Date d = new Date();
                // Formats today's date as zero-padded month, day and four-digit year in the
                // device's default time zone, so the fifth of March becomes 03/05 followed by the
                // year.
                SimpleDateFormat formatter = new SimpleDateFormat("MM/dd/yyyy");
                String date_to_string = formatter.format(d);

                jsonObjectParams.put("patientProfileId",strPatientProfileId);
                jsonObjectParams.put("staffId",strStaffId);
                jsonObjectParams.put("uploadType",0);
                jsonObjectParams.put("file", jsonFileArray);
                jsonObjectParams.put("hospitalvisitid",strhospital_visit_id);
                jsonObjectParams.put("enterprise_id",strCompanyId);
                jsonObjectParams.put("company_id",strCompanyId);
                jsonObjectParams.put("family_id",0);
                jsonObjectParams.put("patient_id",strPatientProfileId);

                jsonObjectParams.put("log","");
                jsonObjectParams.put("created",date_to_string);
                jsonObjectParams.put("device_used","Andriod");
                jsonObjectParams.put("bookings_id",0);
                jsonObjectParams.put("application","0");

            } catch (JSONException e) {
                e.printStackTrace();
            }
            String strURL = Constants.DEMO_BASE_URL + Constants.UPLOAD_FACESHEET;
            RequestQueue requestQueue = EHRApplication.getInstance().getRequestQueue();
            JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST, strURL, jsonObjectParams,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            System.out.println(Constants.HKID + "==" + response);
                            // The dialog is closed before parsing so that it also closes when
                            // reading message or status throws.
                            Constants.hideProgressDialog();
                            try {
                                String message = response.getString("message");
                                if (response.getString("status").equalsIgnoreCase("2")) {
                                    Constants.showToast(UploadFaceSheetActivity.this, message);
                                    // finish() takes this screen off the back stack, so going back
                                    // from RoundsActivity does not return to the uploaded form.
                                    finish();

                                    Intent intent = new Intent(UploadFaceSheetActivity.this,RoundsActivity.class);
                                    startActivity(intent);
                                } else {
                                    Constants.showToast(UploadFaceSheetActivity.this, message);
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
                    if (error.networkResponse != null && error.networkResponse.statusCode == HttpURLConnection.HTTP_UNAVAILABLE) {
                        Constants.showToast(UploadFaceSheetActivity.this, "Server Something Went Wrong");
                    } else {
                        Constants.showToast(UploadFaceSheetActivity.this, "Server Something Went Wrong");
                    }
                    Constants.hideProgressDialog();
                }
            }) {

                @Override
                public Map getHeaders() throws AuthFailureError {
                    HashMap<String, String> headers = new HashMap<String, String>();
                    headers.put("Authorization", "AUTHORIZATION_KEY_PLACEHOLDER");
                    return headers;
                }
            };


            requestQueue.add(jsonObjReq);
            // Ten seconds for the first attempt, twice the GET's allowance, since the body carries
            // every encoded image.
            jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        } else {
            Constants.showToast(UploadFaceSheetActivity.this, "Please check your internet connection");
        }
    }
    /**
     * Asks for the camera and both storage permissions at once through Dexter. selectImage runs
     * whatever the report says, and it checks the camera permission again to decide whether Take
     * Photo is offered.
     */
    private void requestMultiplePermissions() {
        Dexter.withActivity(this)
                .withPermissions(
                        Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE)
                .withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {
                        // check if all permissions are granted
                        if (report.areAllPermissionsGranted()) {

                        }

                        // check for permanent denial of any permission
                        if (report.isAnyPermissionPermanentlyDenied()) {

                        }
                        selectImage();
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                        // Lets the system permission dialog go ahead without showing the user any
                        // rationale first.
                        token.continuePermissionRequest();
                    }
                })
                .withErrorListener(new PermissionRequestErrorListener() {
                    @Override
                    public void onError(DexterError error) {
                        // Dexter errors are only reported with a short toast.
                        Toast.makeText(getApplicationContext(), "Some Error! ", Toast.LENGTH_SHORT).show();
                    }
                })
                .onSameThread()
                .check();
    }

    /**
     * Item text decides the action, so changing a label in items also requires changing the
     * matching comparison. "Take Photo" is offered only with the camera permission granted.
     */
    private void selectImage() {
        // The list depends on the camera permission; when it is denied there are two items, so
        // index 0 is "Choose from Library" and not "Take Photo".
        final CharSequence[] items = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                ? new CharSequence[]{"Take Photo", "Choose from Library", "Cancel"} : new CharSequence[]{"Choose from Library", "Cancel"};
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Add Photo!");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                // Comparing text rather than index keeps the actions right in both arrays, since
                // positions shift when Take Photo is left out.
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

    private void takePhotoFromCamera() {
        // Without EXTRA_OUTPUT the camera app returns only a small bitmap in the "data" extra, and
        // that bitmap is what the CAMERA branch reads.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(intent, CAMERA);
    }

    public void choosePhotoFromGallary() {
        // ACTION_PICK on external images returns the chosen image's content Uri in the result
        // intent's data.
        Intent galleryIntent = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

        startActivityForResult(galleryIntent, GALLERY);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or capture adds nothing to either list.
        if (resultCode == this.RESULT_CANCELED) {
            return;
        }

        if (requestCode == GALLERY) {
            if (data != null) {
                Uri contentURI = data.getData();
                try {
                    // Decodes the full-size image for the strip; byteImage decodes it again on its
                    // own to produce the upload payload.
                    Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), contentURI);
                    bmpGalleryList.add(bitmap);
                    horizontalListAdapter.notifyDataSetChanged();
                    // The encoded entry is added only when the result carries a Uri.
                    if (data.getData() != null) {
                        byteImage(data);
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                    Toast.makeText(this, "Failed!", Toast.LENGTH_SHORT).show();
                }
            }

        } else if (requestCode == CAMERA) {
            // The "data" extra holds the thumbnail bitmap returned by the capture intent.
            Bitmap thumbnail = (Bitmap) data.getExtras().get("data");
            bmpGalleryList.add(thumbnail);
            horizontalListAdapter.notifyDataSetChanged();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            // JPEG at quality 60; Base64.DEFAULT breaks the encoded text into lines of 76
            // characters.
            thumbnail.compress(Bitmap.CompressFormat.JPEG, 60, bytes);

            String encodeImageCamera = Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT);

            getImageUri(this, thumbnail);

            // This saved copy's Uri is used only to find a file name from which the extension is
            // taken.
            Uri tempUri = getImageUri(getApplicationContext(), thumbnail);

            // CALL THIS METHOD TO GET THE ACTUAL PATH; a thumbnail that could not be saved is
            // still a JPEG.
            File finalFile = new File(tempUri == null ? "thumbnail.jpg" : getRealPathFromURI(tempUri));
            String absolutePath = finalFile.getAbsolutePath();
            // Takes the text after the last dot and upper-cases it, so "thumbnail.jpg" gives
            // "JPG"; a path with no dot gives the whole path, because lastIndexOf returns -1.
            String strLastExtName = absolutePath.substring(absolutePath.lastIndexOf(".") + 1).toUpperCase();

            // Pairs with the thumbnail added to bmpGalleryList above, keeping the two lists at the
            // same length.
            encodedImageList.add(new ImageFormat(encodeImageCamera, strLastExtName));
            horizontalListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Reads the DATA column of the first row for the Uri; it returns "" when there is no content
     * resolver or the query gives no cursor.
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

    public Uri getImageUri(Context inContext, Bitmap inImage) {

        // Saves the bitmap with the title "Title" and no description, and returns the new content
        // URI, or null when the picture could not be saved, as without storage permission.
        String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage, "Title", null);
        return path == null ? null : Uri.parse(path);
    }

    /**
     * Finds the picked file's path to get its extension, then decodes the image, compresses it as
     * a JPEG at quality 60 and stores the Base64 text with that extension.
     */
    public void byteImage(Intent data) {
        String[] filePathColumn = {MediaStore.Images.Media.DATA};
        Uri selectedImage = data.getData();
        Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
        cursor.moveToFirst();
        int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
        String filePath = cursor.getString(columnIndex);
        // The extension comes from the source file name, so "IMG_1.jpeg" gives "JPEG".
        String strExtN = filePath.substring(filePath.lastIndexOf(".") + 1).toUpperCase();
        imagePath = cursor.getString(columnIndex);
        Bitmap bm = null;
        try {
            bm = MediaStore.Images.Media.getBitmap(getContentResolver(), selectedImage);
        } catch (IOException e) {
            e.printStackTrace();
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.JPEG, 60, bytes);
        String encodeImage = Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT);
        encodedImageList.add(new ImageFormat(encodeImage, strExtN));
        cursor.close();
    }


    // Removes the tapped image from both the preview list and the upload list
    @Override
    public void onClick(View view, int position) {
        // Removes the same index from both lists; with three images, tapping the first leaves two,
        // both lists shift down by one, and the upload list still matches the strip.
        bmpGalleryList.remove(position);
        encodedImageList.remove(position);
        horizontalListAdapter.notifyItemRemoved(position);
        // Rebinds the rows after the removed one so that their stored positions match the
        // shortened list; with two items left the range is (0, 2).
        horizontalListAdapter.notifyItemRangeChanged(position, bmpGalleryList.size());
    }
}
