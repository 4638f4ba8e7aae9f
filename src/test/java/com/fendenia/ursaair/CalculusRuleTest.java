/*
 * Drives the calculation rule screen under Robolectric, opening it from the main menu, and checks
 * each of its three tabs: that the tab shows the right fragment and closes the screen, what its
 * inputs put on the labels, and what they write to the shared rule_storage row. Inputs go in as a
 * user gives them. Text is typed into fields, and seek bars are dragged with fromUser set, so
 * listeners that check fromUser react. After each step, idle lets queued main-thread work finish
 * before labels or the stored row are read.
 */
package com.fendenia.ursaair;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.SeekBar;
import android.widget.TabHost;

import com.fendenia.ursaair.Util.Constants;
import com.fendenia.ursaair.bean.RuleStorage;
import com.fendenia.ursaair.database.RuleStorageDAO;
import com.fendenia.ursaair.fragment.CalculusRuleFlowLooseFragment;
import com.fendenia.ursaair.fragment.CalculusRuleHeightWidthFragment;
import com.fendenia.ursaair.fragment.CalculusRuleSpeedFlowFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import static com.fendenia.ursaair.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.util.ReflectionHelpers.ClassParameter.from;

@RunWith(RobolectricTestRunner.class)
public class CalculusRuleTest {

    /**
     * The order matches the tab indexes, so TAGS[i] is the tag of tab i.
     */
    private static final String[] TAGS = {Constants.TAB_1_TAG, Constants.TAB_2_TAG, Constants.TAB_3_TAG};

    /** The rule screen as the main menu opens it, on the given tab. */
    private static FragmentActivity rule(int tab) {
        // Each call starts a new menu and opens the rule screen from its button, so every host is
        // a real launch from the menu.
        Activity menu = launch();
        click(menu, R.id.btnMainCalculationRule);
        FragmentActivity host = (FragmentActivity) follow(menu);
        ((TabHost) host.findViewById(android.R.id.tabhost)).setCurrentTab(tab);
        idle();
        return host;
    }

    /** Moves a bar as a finger does, so the listener hears fromUser. */
    private static void drag(Activity a, int id, int progress) {
        // setProgressInternal(progress, fromUser, animate) is the hidden ProgressBar method that
        // setProgress calls with fromUser false. Calling it by reflection with true makes
        // onProgressChanged see a user change, and false turns off animation so the value lands at
        // once.
        ReflectionHelpers.callInstanceMethod(a.findViewById(id), "setProgressInternal",
                from(int.class, progress), from(boolean.class, true), from(boolean.class, false));
        idle();
    }

    /**
     * Flow 360, speed 2 and height 20 are shared by two tests. The expected 25 cm width is what
     * 360 m³/h = 0.1 m³/s needs at 2 m/s: 0.05 m², which is 500 cm², and 500 cm² over 20 cm high
     * is 25 cm.
     */
    private static void speedFlow360At2Through20(Activity host) {
        type(host, R.id.txtCalculusRuleSpeedFlowFlow, "360");
        type(host, R.id.txtCalculusRuleSpeedFlowSpeed, "2");
        drag(host, R.id.skbCalculusRuleSpeedFlowSectionHeight, 20);
    }

    private static RuleStorage stored() {
        // A new DAO reads the row on every call, so the assertions see stored values rather than
        // what the views hold.
        return new RuleStorageDAO(app()).getRuleStorage();
    }

    /** Job 10: three tabs in order, each showing its rule, each closing the screen. */
    @Test
    public void tabsShowTheThreeRulesAndEachCloseButtonFinishes() {
        Class<?>[] rules = {CalculusRuleSpeedFlowFragment.class, CalculusRuleHeightWidthFragment.class, CalculusRuleFlowLooseFragment.class};
        int[] closes = {R.id.btnRuleSpeedFlow, R.id.btnRuleHeightWidth, R.id.btnRuleFlowLoose};
        // Each pass opens a fresh host from the menu, because the close button finishes the host
        // of the pass before.
        for (int i = 0; i < 3; i++) {
            FragmentActivity host = rule(i);
            TabHost tabs = (TabHost) host.findViewById(android.R.id.tabhost);
            assertEquals(TAGS[i], tabs.getCurrentTabTag());
            Fragment shown = host.getSupportFragmentManager().findFragmentByTag(TAGS[i]);
            assertTrue(rules[i].isInstance(shown));
            // The fragment must also be visible, not just added, so a tab showing the wrong
            // content would fail here.
            assertTrue(shown.isVisible());
            click(host, closes[i]);
            assertTrue(host.isFinishing());
        }
    }

    /** Job 11: 360 m³/h at 2 m/s through a 20 cm high duct: 25 cm wide, 0.18 Pa. */
    @Test
    public void speedFlowGivesWidthAndLoadLoss() {
        Activity host = rule(0);
        speedFlow360At2Through20(host);
        assertEquals("20 cm", text(host, R.id.lblCalculusRuleSpeedFlowSectionHeightValue));
        assertEquals("25 cm", text(host, R.id.lblCalculusRuleSpeedFlowSectionWidth));
        assertEquals("0.18 Pa", text(host, R.id.lblCalculusRuleSpeedFlowLoadLoose));
        RuleStorage rs = stored();
        // Flow and speed must be stored exactly as typed. The loss is only compared within 0.001,
        // because the label shows the rounded 0.18 while the row keeps the unrounded value.
        assertEquals(360, rs.getFlow(), 0);
        assertEquals(2, rs.getSpeed(), 0);
        assertEquals(20, rs.getSectionHeight());
        assertEquals(25, rs.getSectionWidth());
        assertEquals(0.177, rs.getLoadLoose(), 0.001);
        // Moving focus from field to field and back must leave the stored inputs as they were.
        focusInTurn(host, R.id.txtCalculusRuleSpeedFlowFlow, R.id.txtCalculusRuleSpeedFlowSpeed, R.id.txtCalculusRuleSpeedFlowFlow);
        assertEquals(360, stored().getFlow(), 0);
        assertEquals(2, stored().getSpeed(), 0);

        // A zero input computes nothing: the last results stay.
        type(host, R.id.txtCalculusRuleSpeedFlowSpeed, "0");
        assertEquals("25 cm", text(host, R.id.lblCalculusRuleSpeedFlowSectionWidth));
        // The zero itself is stored even though the width computed earlier is kept.
        assertEquals(0, stored().getSpeed(), 0);
        assertEquals(25, stored().getSectionWidth());
    }

    @Test
    public void heightsBelowTenCentimetresAreRaisedToTen() {
        Activity host = rule(0);
        // A height of 4 is below the lowest accepted value. The bar, its label and the stored row
        // all end at 10.
        drag(host, R.id.skbCalculusRuleSpeedFlowSectionHeight, 4);
        assertEquals(10, ((SeekBar) host.findViewById(R.id.skbCalculusRuleSpeedFlowSectionHeight)).getProgress());
        assertEquals("10 cm", text(host, R.id.lblCalculusRuleSpeedFlowSectionHeightValue));
        assertEquals(10, stored().getSectionHeight());
    }

    /** Job 12: a 20 x 25 cm duct made 40 cm wide keeps its diameter at 13 cm high. */
    @Test
    public void heightWidthKeepsTheEquivalentDiameter() throws InterruptedException {
        Activity host = rule(0);
        speedFlow360At2Through20(host);
        ((TabHost) host.findViewById(android.R.id.tabhost)).setCurrentTab(1);
        idle();
        assertEquals("25 cm", text(host, R.id.lblCalculusRuleHeightWidthSectionWidthValue));
        assertEquals("20 cm", text(host, R.id.lblCalculusRuleHeightWidthSectionHeightValue));

        drag(host, R.id.skbCalculusRuleHeightWidthSectionWidth, 40);
        SeekBar height = (SeekBar) host.findViewById(R.id.skbCalculusRuleHeightWidthSectionHeight);
        // The new height can reach the row some time after the drag returns. The loop polls up to
        // 500 times at 10 ms each, about 5 seconds, and idle then lets the bar and label catch up.
        for (int i = 0; i < 500 && stored().getSectionHeight() != 13; i++) Thread.sleep(10);
        idle();
        assertEquals(13, stored().getSectionHeight());
        assertEquals(13, height.getProgress());
        assertEquals("13 cm", text(host, R.id.lblCalculusRuleHeightWidthSectionHeightValue));
        assertEquals("40 cm", text(host, R.id.lblCalculusRuleHeightWidthSectionWidthValue));
        assertEquals(40, stored().getSectionWidth());

        // Dragging the height instead makes the width the value that is recomputed, so this poll
        // waits until the stored width leaves 40.
        drag(host, R.id.skbCalculusRuleHeightWidthSectionHeight, 30);
        for (int i = 0; i < 500 && stored().getSectionWidth() == 40; i++) Thread.sleep(10);
        assertEquals(30, stored().getSectionHeight());
        back(host);
        // The height bar still shows the dragged 30 after back is pressed.
        assertEquals(30, height.getProgress());
    }

    /** Job 13: a 0.18 Pa loss with 360 m³/h through 20 cm: 25 cm wide at 2 m/s. */
    @Test
    public void flowLooseGivesWidthAndSpeed() {
        Activity host = rule(2);
        type(host, R.id.txtCalculusRuleFlowLooseLoose, "0.18");
        type(host, R.id.txtCalculusRuleFlowLooseFlow, "360");
        drag(host, R.id.skbCalculusRuleFlowLooseSectionHeight, 20);
        assertEquals("25 cm", text(host, R.id.lblCalculusRuleFlowLooseSectionWidth));
        // The speed label has two decimals, while the stored speed must be 2 within 1e-9.
        assertEquals("2.00 m/s", text(host, R.id.lblCalculusRuleFlowLooseSpeed));
        RuleStorage rs = stored();
        assertEquals(0.18, rs.getLoadLoose(), 0);
        assertEquals(360, rs.getFlow(), 0);
        assertEquals(20, rs.getSectionHeight());
        assertEquals(25, rs.getSectionWidth());
        assertEquals(2.0, rs.getSpeed(), 1e-9);
        focusInTurn(host, R.id.txtCalculusRuleFlowLooseLoose, R.id.txtCalculusRuleFlowLooseFlow, R.id.txtCalculusRuleFlowLooseLoose);
        assertEquals(0.18, stored().getLoadLoose(), 0);
        assertEquals(360, stored().getFlow(), 0);
    }

    @Test
    public void flowLooseWidthIsCappedAt160() {
        Activity host = rule(2);
        type(host, R.id.txtCalculusRuleFlowLooseLoose, "0.5");
        type(host, R.id.txtCalculusRuleFlowLooseFlow, "3600");
        drag(host, R.id.skbCalculusRuleFlowLooseSectionHeight, 10);
        // With 0.5 Pa, 3600 m³/h and 10 cm high, both the label and the row must hold 160. The
        // width is limited there rather than shown as computed.
        assertEquals("160 cm", text(host, R.id.lblCalculusRuleFlowLooseSectionWidth));
        assertEquals(160, stored().getSectionWidth());
    }
}
