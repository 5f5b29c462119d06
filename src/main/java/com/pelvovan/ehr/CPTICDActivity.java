/*
 * Builds a three-tab screen (Selected, CPT, ICD) and switches the bottom controls with the tab:
 * the submit bar on Selected, the CPT search bar on CPT, the ICD search bar on ICD. Each tab is
 * added through setupTab, which pairs a header inflated from tabs_bg with a fixed content view.
 * The listener registered in initView drives every visibility change after the first, which is set
 * by hand.
 */
package com.pelvovan.ehr;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

public class CPTICDActivity extends AppCompatActivity {
    TabHost host;
    RecyclerView recyclerViewCPT,recyclerViewICD,recyclerViewSummary;
    LinearLayout llSubmitbtn,llcptSearch,llicdSearch;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cpticd);
        initView();
    }

    // INITIALIZE ALL VIEW=========================================
    private void initView(){
        recyclerViewCPT = (RecyclerView) findViewById(R.id.recyclerViewCPT);
        recyclerViewICD = (RecyclerView) findViewById(R.id.recyclerViewICD);
        recyclerViewSummary = (RecyclerView) findViewById(R.id.recyclerViewSummary);

        llcptSearch = (LinearLayout) findViewById(R.id.llcptSearch);
        llicdSearch = (LinearLayout) findViewById(R.id.llicdSearch);
        llSubmitbtn = (LinearLayout) findViewById(R.id.llSubmitbtn);

        host = (TabHost)findViewById(R.id.tabHost);
        // setup() has to run before any addTab, because this TabHost comes from the layout rather
        // than from a TabActivity.
        host.setup();

//SETTING SUMMARY TAB...................
        TextView viewSelected = new TextView(this);
        // The tag doubles as the tab's title and as the value the change listener compares
        // against. Adding tabs in the order Selected, CPT, ICD gives them indexes 0, 1 and 2.
        setupTab(viewSelected, "Selected");
// SETTING CPT TAB .......................
        TextView viewCPT = new TextView(this);
        setupTab(viewCPT, "CPT");
// SETTING ICD TAB .......................
        TextView viewICD = new TextView(this);
        setupTab(viewICD, "ICD");

        // The starting state for the Selected tab is set by hand here, since the change listener
        // is only registered after setCurrentTab(0).
        llSubmitbtn.setVisibility(View.VISIBLE);
        llcptSearch.setVisibility(View.GONE);
        llicdSearch.setVisibility(View.GONE);
        host.setCurrentTab(0);

        host.setOnTabChangedListener(new TabHost.OnTabChangeListener() {

            @Override
            public void onTabChanged(String arg0) {
                // Tags are compared ignoring case. A tag other than the three known ones leaves
                // the visibility unchanged.
                if(arg0.equalsIgnoreCase("Selected")) {
                    llSubmitbtn.setVisibility(View.VISIBLE);
                    llcptSearch.setVisibility(View.GONE);
                    llicdSearch.setVisibility(View.GONE);
                }else if(arg0.equalsIgnoreCase("CPT")){
                    llSubmitbtn.setVisibility(View.GONE);
                    llcptSearch.setVisibility(View.VISIBLE);
                    llicdSearch.setVisibility(View.GONE);
                }else if(arg0.equalsIgnoreCase("ICD")){
                    llSubmitbtn.setVisibility(View.GONE);
                    llcptSearch.setVisibility(View.GONE);
                    llicdSearch.setVisibility(View.VISIBLE);
                }

            }
        });
    }

    /** Configure the tab */
    private void setupTab(final View view, final String tag) {
        // The header comes from the same label text as the tag.
        View tabview = createTabView(host.getContext(), tag);
        TabHost.TabSpec tabSpec = host.newTabSpec(tag).setIndicator(tabview).setContent(
                new TabHost.TabContentFactory() {
                    @Override
                    public View createTabContent(String tag) {return view;}
                });
        host.addTab(tabSpec);
    }

    private static View createTabView(final Context context, final String text) {
        // Inflated with no parent, so layout parameters set on the root of tabs_bg are not
        // applied.
        View view = LayoutInflater.from(context).inflate(R.layout.tabs_bg, null);
        TextView tv = (TextView) view.findViewById(R.id.tabsText);
        tv.setText(text);
        return view;
    }
}
