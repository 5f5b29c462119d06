/*
 * Stand-in backend: sign-in and the staff's saved profile keys.
 */
package com.pelvovan.ehr.backend;

import org.json.JSONArray;
import org.json.JSONObject;

class Accounts {

    static void register(StandInServer s) {
        s.on("Login/ValidateLogin", r -> {
            JSONArray staff = StandInServer.where(s.data.getJSONArray("staff"), "username", r.q("UserName"));
            if (staff.length() == 0 || !staff.getJSONObject(0).getString("password").equals(r.q("Password"))) {
                return StandInServer.fail("Invalid user name or password");
            }
            JSONObject found = staff.getJSONObject(0);
            return StandInServer.ok(new JSONObject().put("username", found.getString("username"))
                    .put("enterpriseid", found.getString("enterpriseid")).put("staffid", found.getString("staffid")));
        });
        s.on("Common/GetStaffProfileDetail", r -> {
            JSONObject profile = profile(s, r.q("StaffId"));
            if (profile == null) {
                return StandInServer.fail("No such staff");
            }
            return StandInServer.ok(new JSONObject().put("keyname", r.q("Keyname"))
                    .put("keyvalue", profile.optString(r.q("Keyname"), "")));
        });
        s.on("Common/UpdateStaffProfile", r -> {
            JSONObject profile = profile(s, r.b("staffId"));
            if (profile == null) {
                return StandInServer.fail("No such staff");
            }
            profile.put(r.b("keyname"), r.b("keyvalue"));
            return StandInServer.ok("Updated Successfully");
        });
    }

    /** The saved keys of a staff member, or null when there is none with that id. */
    static JSONObject profile(StandInServer s, String staffId) throws org.json.JSONException {
        JSONArray staff = StandInServer.where(s.data.getJSONArray("staff"), "staffid", staffId);
        return staff.length() == 0 ? null : staff.getJSONObject(0).getJSONObject("profile");
    }
}
