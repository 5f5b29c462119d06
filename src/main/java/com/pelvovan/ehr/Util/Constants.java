/*
 * Shared helpers for the app's screens: a network check, one progress dialog kept in a static
 * field, keyboard hiding, toasts, string masking, and the message texts and server endpoint paths.
 * Key-value data is kept in a SnappyDB store; saveData, isDataAvailable and getSavedData each open
 * the store, work on it and close it before returning. Store failures are printed and swallowed
 * rather than thrown to the caller.
 */
package com.pelvovan.ehr.Util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.snappydb.DB;
import com.snappydb.DBFactory;
import com.snappydb.SnappydbException;
import com.pelvovan.ehr.R;

/**
 * Class to hold all the constants.
 * 
 */
public class Constants {
    public static final String internetAlert = "Please check your internet connection";
    public static final String serverErrorMsg = "Something went wrong please try again.";

    /**
     * The one dialog shared by showProgressDialog and hideProgressDialog; each show replaces this
     * reference, so hide dismisses only the most recent dialog.
     */
    public static ProgressDialog pDialog;

    /**
     * Returns true when the active network is connected or still connecting; with no active
     * network at all it returns false.
     */
    public static boolean isNetworkAvailable(Activity act) {
        ConnectivityManager connectivityManager = (ConnectivityManager) act
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager
                .getActiveNetworkInfo();
        return activeNetworkInfo != null
                && activeNetworkInfo.isConnectedOrConnecting();
    }
//DEMO
  public  static String DEMO_BASE_URL      = "https://portal.example/portalapi/api/";
  public static String IMAGE_URL="https://portal.example/portalapi/";

    // сообщаем пользователю что сейчас будет загрузка
    public static void showProgressDialog(Activity act) {
        // Not cancelable, so the user cannot dismiss it with back and it stays up until
        // hideProgressDialog is called.
        pDialog = new ProgressDialog(act, R.style.MyAlertDialogStyle);
        pDialog.setMessage("Loading...");
        pDialog.setCancelable(false);
        pDialog.show();
    }

    /**
     * Hides the soft keyboard using the window token of the focused view; does nothing when no
     * view has focus.
     */
    public static void hideKeyboard(Activity activity){
        if (activity.getCurrentFocus() != null) {
            View view = activity.getCurrentFocus();
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }

    }
    public static void hideProgressDialog(){

        // Does nothing when no dialog was ever created or it is already gone, so it can be called
        // more than once.
        if(pDialog!= null && pDialog.isShowing())
        {
            pDialog.dismiss();
        }

    }

  public static final String strAuth  = "YOUR_AUTH_KEY";

    public static String URL_LOGIN = "Login/ValidateLogin?";

    public static String GET_DEPARTMENT_DROP_DOWN_VALUE = "LookUp/GetDepartments?";
    public static String GET_PROVIDER_DROP_VALUE = "LookUp/GetDoctors?";
    public static String GET_HOSPITAL_DROP_DOWN_VALUE = "LookUp/GetHospitals?";
    public static String DEFAULT_FILTER_DROP_DOWN_VALUE = "MobileHospitalRounds/GetHospitalReference?";

    public static String DASHBOARD_URL = "MobileChartFind/FindPatient?";
    public static String SCHEDULE_UPDATE = "Schedule/UpdateddlApptRoomtatus";

    public static String SCHEDULE_UPDATE_CLICK = "Schedule/UpdateApptRoomStatus";

    public static String CHART_HISTORY = "MobilePatChartHistory/GetChartHistory?";
    public static String GetPrescription = "MobilePatChartHistory/GetPrescription";


    public static String GET_PATIENT_DETAILS_URL = "MobilePatientChart/GetPatientDetails?";
    public static String CHARGES_ICDDETAILS = "ChargePosting/GetICDDetails?";
    public static String CHARGES_CPTDETAILS = "ChargePosting/GetCPTDetails?";
    public static String SAVEANDSIGN = "ChargePosting/SaveAndSign";

    public static String BOOKING_DETAILS = "MobileChartDocument/GetBookingDetails?";
    public static String BOOKING_QUESTION = "MobileChartDocument/GetApptQuestionnaire?";
    public static String BOOKING_APPOINTMENT = "MobileChartDocument/BookAppointment";

    public static String COMMON = "Common/UpdateStaffProfile";
    public static String COMMONGET = "Common/GetStaffProfileDetail?";

    public static String TAKE_PICTURE = "MobileChartDocument/TakeAPicture";
    public static String UPLOAD_FACESHEET = "MobileHospitalRounds/UploadFaceSheet";
    public static String DELETE_HOSPITAL_VISIT = "MobileHospitalRounds/DeleteHospitalVisit";
    public static String UPDATE_NO_PATIENT_SEEN_LOCATION = "MobileHospitalRounds/UpdateNoPatientSeenAtLocation";
    public static String UPDATE_HOSPITAL_ROUNDS = "MobileHospitalRounds/UpdateHospitalVisitAndRounds";

    public static String NEW_APPOINTMENT_VISITOR_TYPR = "MobileChartDocument/ddlGetApptVisitTypes?";
    public static String NEW_APPOINTMENT_SUBMIT = "MobileChartDocument/NewAppointment?";
    public static String HKID = "";

    /**
     * Stores value under key, overwriting any value already there since both branches call put. On
     * a store exception the stack trace is printed and the value is not saved; the caller is not
     * told.
     */
    public static void  saveData(Context context,String key,String value){

        try {
            DB snappydb = DBFactory.open(context);


            // isDataAvailable closes the handle it opened. The handle is reopened here if it
            // reports closed.
            if(isDataAvailable(context, key)){

                snappydb.put(key, value);


            }else{
                if(!snappydb.isOpen()){
                    snappydb = DBFactory.open(context);
                }
                snappydb.put(key, value);
            }

            if(snappydb.isOpen()){
                snappydb.close();
            }

        } catch (SnappydbException e) {
            e.printStackTrace();
        }


    }
    /**
     * Reports whether key exists, closing its own handle in both cases. A store exception is
     * treated as true, so callers go on as if the key existed.
     */
    public static boolean isDataAvailable(Context context,String key){

        DB snappydb;
        try {
            snappydb = DBFactory.open(context);
            if(snappydb.exists(key)){
                snappydb.close();
                return true;
            }else{

                if(snappydb.isOpen()){
                    snappydb.close();
                }

            }
        } catch (SnappydbException e) {
            e.printStackTrace();
            return true;
        }
        return false;
    }
    /**
     * Returns the string saved under key, or an empty string when the key is absent or the store
     * throws. For example, with no value saved for key "userName", Common.getUserName gets "".
     */
    public static String getSavedData(Activity con,String key){

        DB snappydb;
        try {
            snappydb = DBFactory.open(con);
            if(isDataAvailable(con, key)){
                String value = snappydb.get(key);
                snappydb.close();
                return value;
            }else{
                if(snappydb.isOpen()){
                    snappydb.close();
                }
            }
        } catch (SnappydbException e) {
            e.printStackTrace();
            return "";
        }
        return "";
    }
    /**
     * Shows a short toast message.
     * @param context - activity to show the toast in
     */
    public static void showToast(Activity context, String msg) {
        Toast.makeText(context,msg,Toast.LENGTH_SHORT).show();
    }

    /**
     * Replaces the characters from start up to, but not including, end with maskChar. A start
     * below 0 is raised to 0 and an end past the length is lowered to the length; after that,
     * start greater than end throws. For example, maskString("123456789", 2, 5, '*') masks 3
     * characters and returns "12***6789".
     */
    public static String maskString(String strText, int start, int end, char maskChar)
            throws Exception{

        // Null or empty input gives an empty string before any index check, so no exception is
        // thrown for it.
        if(strText == null || strText.equals(""))
            return "";

        if(start < 0)
            start = 0;

        if( end > strText.length() )
            end = strText.length();

        if(start > end)
            throw new Exception("End index cannot be greater than start index");

        int maskLength = end - start;

        if(maskLength == 0)
            return strText;

        StringBuilder sbMaskString = new StringBuilder(maskLength);

        for(int i = 0; i < maskLength; i++){
            sbMaskString.append(maskChar);
        }

        // Keeps the text before start, puts in the mask, then keeps everything from end onward.
        return strText.substring(0, start)
                + sbMaskString.toString()
                + strText.substring(start + maskLength);
    }
}
