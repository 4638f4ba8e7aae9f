/*
 * Builds a screen of three tabs that each show one calculation rule fragment, in the order speed
 * and flow, height and width, flow and loss. Every tab passes a null argument Bundle, so the
 * fragments get no arguments from this host.
 */
package com.fendenia.ursaair.activity.calculusRule;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTabHost;

import com.fendenia.ursaair.R;
import com.fendenia.ursaair.Util.Constants;
import com.fendenia.ursaair.fragment.CalculusRuleFlowLooseFragment;
import com.fendenia.ursaair.fragment.CalculusRuleHeightWidthFragment;
import com.fendenia.ursaair.fragment.CalculusRuleSpeedFlowFragment;

/**
 * Hosts the three calculation rules, one tab each. They all work on the single rule_storage row
 * that MainActivity creates.
 */
public class CalculusRuleTabHostActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calculus_rule_tab_host);

        FragmentTabHost tabHost = findViewById(android.R.id.tabhost);
        // setup has to run before any addTab, because it gives the host the context, the support
        // fragment manager and the content container that the tab fragments are placed into.
        tabHost.setup(this, getSupportFragmentManager(), android.R.id.tabcontent);
        // The order of these calls fixes the tab indexes 0 to 2. Each tag is also the tag its
        // fragment is found by in the fragment manager.
        tabHost.addTab(tabHost.newTabSpec(Constants.TAB_1_TAG).setIndicator(getString(R.string.calculusRuleTab1)),
                CalculusRuleSpeedFlowFragment.class, null);
        tabHost.addTab(tabHost.newTabSpec(Constants.TAB_2_TAG).setIndicator(getString(R.string.calculusRuleTab2)),
                CalculusRuleHeightWidthFragment.class, null);
        tabHost.addTab(tabHost.newTabSpec(Constants.TAB_3_TAG).setIndicator(getString(R.string.calculusRuleTab3)),
                CalculusRuleFlowLooseFragment.class, null);
    }
}
