/*
 * Shows date-of-birth and gender spinners whose first entry is a disabled grey hint, and returns
 * to the previous screen from either the cancel row or the back arrow. onCreate wires views and
 * listeners first, then builds the month, day, year and gender lists and hands each one to
 * spinValue, which attaches the hint-aware adapter.
 */
package com.pelvovan.ehr;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

public class GuarantorRoundsActivity extends AppCompatActivity implements AdapterView.OnItemSelectedListener,View.OnClickListener
{
    Spinner spnMonth,spnDate,spnYear,spnGender;
    /**
     * Holds "Day" followed by "1" through "31", 32 entries in all, whatever month is chosen.
     */
    List<String> arrday = new ArrayList<String>();
    /**
     * Holds the "Year" hint, then every year from the current one down to 1970, so its size is the
     * current year minus 1969, plus one for the hint.
     */
    List<String> arrYear = new ArrayList<String>();
    List<String> arrGender;
    String arrMonth[];
    List<String> arrMonth1;
    LinearLayout llCancel,backArrowImg;
    /**
     * Maps each gender label to its code string: "Gender" to "0", "Male" to "1", "Female" to "2".
     */
    HashMap<String,String> mapGenderValue;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guarantor_rounds);
        init();
        initListner();
        // The month list comes from a string-array resource; spinValue disables its first entry
        // like every other list, so that entry acts as the hint.
        arrMonth = getResources().getStringArray(R.array.month);
        arrMonth1 = new ArrayList<String>(Arrays.asList(arrMonth));
        arrday.add("Day");
        String day = "";
        // i runs from 0 to 30, giving the days "1" to "31".
        for (int i=0; i <31; i++) {
            day = Integer.toString(i+1);
            arrday.add(day);
        }
        arrYear.add("Year");
        int start = 1970;
        int current =0;
        Calendar date=Calendar.getInstance();
        current = date.get(Calendar.YEAR);
        // Years from the current one down to 1970
        for (int i = current; i >= start; i--)
        {
            String year = Integer.toString(i);
            arrYear.add(year);
        }
        mapGenderValue = new HashMap<>();
        String gender[] = {"Gender","Male","Female"};
        arrGender = new ArrayList<String>(Arrays.asList(gender));
        mapGenderValue.put("Gender", "0");
        mapGenderValue.put("Male","1");
        mapGenderValue.put("Female","2");
        spinValue(arrMonth1, spnMonth);
        spinValue(arrday, spnDate);
        spinValue(arrYear, spnYear);
        spinValue(arrGender, spnGender);
    }

    private void initListner()
    {
        spnMonth.setOnItemSelectedListener(this);
        spnDate.setOnItemSelectedListener(this);
        spnYear.setOnItemSelectedListener(this);
        spnGender.setOnItemSelectedListener(this);
        backArrowImg.setOnClickListener(this);
        llCancel.setOnClickListener(this);
    }

    private void spinValue(List<String> arrValues, Spinner spin)
    {
        // Because isEnabled returns false at position 0, the hint cannot be picked from the
        // dropdown, although the spinner still shows it as the initial selection.
        ArrayAdapter arrayAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, arrValues) {
            @Override
            public boolean isEnabled(int position) {
                if (position == 0) {
                    // Disable the first item from Spinner
                    // First item will be use for hint
                    return false;
                } else {
                    return true;
                }
            }

            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                // The base adapter may recycle row views, so the colour is set in both branches;
                // otherwise a reused hint row could leave a later item grey.
                View view = super.getDropDownView(position, convertView, parent);
                TextView tv = (TextView) view;
                if (position == 0) {
                    // Set the hint text color gray
                    tv.setTextColor(Color.GRAY);
                } else {
                    tv.setTextColor(Color.BLACK);
                }
                return view;
            }
        };
        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spin.setAdapter(arrayAdapter);
    }

    private void init()
    {
        spnMonth = (Spinner) findViewById(R.id.spnMonth);
        spnDate = (Spinner) findViewById(R.id.spnDate);
        spnYear = (Spinner) findViewById(R.id.spnYear);
        spnGender = (Spinner) findViewById(R.id.spnGender);
        // The spinners are tagged 1 to 4 in the order month, day, year, gender.
        spnMonth.setTag(1);
        spnDate.setTag(2);
        spnYear.setTag(3);
        spnGender.setTag(4);
        llCancel = (LinearLayout) findViewById(R.id.llCancel);
        backArrowImg = (LinearLayout) findViewById(R.id.backArrowImg);
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l)
    {

    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    @Override
    public void onClick(View view)
    {
        // Both the cancel row and the back arrow call the base back handling, which by default
        // finishes this screen.
        switch (view.getId())
        {
            case R.id.llCancel:
            {
                super.onBackPressed();
                break;
            }
            case R.id.backArrowImg:
            {
                super.onBackPressed();
                break;
            }
        }
    }
}
