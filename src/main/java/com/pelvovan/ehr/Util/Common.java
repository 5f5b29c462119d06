/*
 * Holds the signed-in user's name, staff id and user id as shared static strings that any class
 * can read or set.
 */
package com.pelvovan.ehr.Util;

import android.app.Activity;

public class Common {


    public static String UserName="";
    public static String StaffId="";
    public static String UserId="";

    /**
     * Reads the name saved under key "userName" in the local store, not the UserName field that
     * setUserName writes.
     */
    public static String getUserName(Activity activity) {


        return Constants.getSavedData(activity,"userName");
    }

    public static void setUserName(String userName) {
        UserName = userName;
    }

    public static String getStaffId() {
        return StaffId;
    }

    public static void setStaffId(String staffId) {
        StaffId = staffId;
    }

    public static String getUserId() {
        return UserId;
    }

    public static void setUserId(String userId) {
        UserId = userId;
    }
}
