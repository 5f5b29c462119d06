/*
 * Shows a single appointment's details. The appointment arrives as a JSON string in the "datas"
 * extra and the patient name in the "Type" extra. onCreate binds the views, parses the JSON and
 * fills the text views in order. A JSONException is printed, and any fields after the failing key
 * stay unset. The back control opens the schedule screen.
 */
package com.pelvovan.ehr;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;

public class DisplayAppointmentActivity extends AppCompatActivity {
    TextView tvPatient;
    TextView tvLocation;
    TextView tvAppDateTime;
    TextView tvProvider;
    TextView tvAppSlot;
    TextView tvSlot;
    TextView tvStatus;

    LinearLayout imgSideMenuBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_display_appointment);
        initView();

        Intent intent = getIntent();
        String datas = intent.getStringExtra("datas");
        // The name extra must be present, because equalsIgnoreCase is called on it. The literal
        // text "null" is shown as an empty name.
        String names = intent.getStringExtra("Type");

        JSONObject res = null;

        try {
            res = new JSONObject(datas);

            String appDateTime = "";

            if (names.equalsIgnoreCase("null"))
                tvPatient.setText("");
            else
                tvPatient.setText(names);

            tvLocation.setText(res.getString("facility"));

            // The start time must be non-empty, not "null", and made of date, time and marker
            // separated by spaces, with a hyphenated date. It is reordered from "Y-MM-DD h:mm AM"
            // to "MM/DD/Y h:mm AM".
            if (!res.getString("apptStart").equalsIgnoreCase("") && !res.getString("apptStart").equalsIgnoreCase("null")) {
                String str = res.getString("apptStart");
                appDateTime = str.split(" ")[0].split("-")[1] + "/" + str.split(" ")[0].split("-")[2] + "/" + str.split(" ")[0].split("-")[0] + " " + str.split(" ")[1] + " " + str.split(" ")[2];
            }

            tvAppDateTime.setText(appDateTime);
            // The provider name is shown in upper case.
            tvProvider.setText(res.getString("doctor").toUpperCase());
            tvAppSlot.setText(res.getString("type"));
            tvSlot.setText(res.getString("length"));
            tvStatus.setText(res.getString("status"));


        } catch (JSONException e) {
            e.printStackTrace();
        }


        imgSideMenuBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Opens a new schedule screen instead of finishing, so this screen stays on the
                // back stack.
                Intent schedule = new Intent(DisplayAppointmentActivity.this, ScheduleActivity.class);
                startActivity(schedule);
            }
        });
    }

    private void initView() {
        tvPatient = findViewById(R.id.tvPatient);
        tvLocation = findViewById(R.id.tvLocation);
        tvAppDateTime = findViewById(R.id.tvAppDateTime);
        tvProvider = findViewById(R.id.tvProvider);
        tvAppSlot = findViewById(R.id.tvAppSlot);
        tvSlot  = findViewById(R.id.tvSlot);
        tvStatus = findViewById(R.id.tvStatus);
        imgSideMenuBack = findViewById(R.id.imgSideMenuBack);
    }
}
