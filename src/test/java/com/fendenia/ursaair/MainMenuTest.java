/*
 * Robolectric tests that drive the app through the Screens helpers, starting at the launcher
 * activity and following the intents each screen starts. They cover the menu entries by locale,
 * the single RuleStorage row that each start resets, the newsletter prompt and the registration
 * form. Answering the prompt with No, or returning from the mail intent, sets the boolean
 * "newsletter" in the "URSAPrefs" preferences, and later launches then skip the prompt. The
 * helpers dialog() and answer() act on the latest alert dialog, so they must follow the action
 * that shows it.
 */
package com.fendenia.ursaair;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.fendenia.ursaair.activity.MainActivity;
import com.fendenia.ursaair.activity.RegisterToNewsletterActivity;
import com.fendenia.ursaair.activity.calculusRule.CalculusRuleTabHostActivity;
import com.fendenia.ursaair.activity.chargeCalculation.ChargeCalculationInitialActivity;
import com.fendenia.ursaair.bean.RuleStorage;
import com.fendenia.ursaair.database.RuleStorageDAO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import static com.fendenia.ursaair.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {

    /**
     * Each menu entry has an image button and a text button, and both must behave alike.
     */
    private static final int[] CHARGE = {R.id.imbMainChargeCalculation, R.id.btnMainChargeCalculation};
    private static final int[] RULE = {R.id.imbMainCalculationRule, R.id.btnMainCalculationRule};

    /**
     * Mode 0 is MODE_PRIVATE, and the default of false means the prompt has not been answered yet.
     */
    private static boolean newsletterFlag() {
        return app().getSharedPreferences("URSAPrefs", 0).getBoolean("newsletter", false);
    }

    /** Job 1: the launcher opens the menu in Spanish, and each entry opens its screen. */
    @Test
    @Config(qualifiers = "es")
    public void launcherOpensMenuWhoseEntriesOpenTheirScreens() {
        Activity menu = launch();
        assertTrue(menu instanceof MainActivity);
        for (int id : CHARGE) {
            assertEquals(View.VISIBLE, menu.findViewById(id).getVisibility());
            // started() takes the next started intent off the queue, so each click is checked
            // against its own intent.
            click(menu, id);
            assertEquals(ChargeCalculationInitialActivity.class.getName(), started(menu).getComponent().getClassName());
        }
        for (int id : RULE) {
            assertEquals(View.VISIBLE, menu.findViewById(id).getVisibility());
            click(menu, id);
            assertEquals(CalculusRuleTabHostActivity.class.getName(), started(menu).getComponent().getClassName());
        }
        // Prints the localized labels for a reader of the test log; nothing asserts on them.
        System.out.println("Menu: " + text(menu, R.id.btnMainChargeCalculation) + " | " + text(menu, R.id.btnMainCalculationRule));
    }

    /**
     * With no qualifier the default locale applies, in which only the rule entries stay visible.
     */
    @Test
    public void otherLanguagesHideTheChargeCalculation() {
        Activity menu = launch();
        for (int id : CHARGE) assertEquals(View.GONE, menu.findViewById(id).getVisibility());
        for (int id : RULE) assertEquals(View.VISIBLE, menu.findViewById(id).getVisibility());
    }

    @Test
    public void ruleStorageRowIsCreatedOnceAndResetOnLaterStarts() {
        launch();
        RuleStorageDAO dao = new RuleStorageDAO(app());
        // The first launch must have created exactly one row.
        assertEquals(1, dao.rows());
        RuleStorage rs = dao.getRuleStorage();
        // Non-zero values are saved here so that a reset by the next launch can be seen.
        rs.setFlow(360);
        rs.setSectionHeight(20);
        dao.updateRuleStorage(rs);

        launch();
        assertEquals(1, dao.rows());
        RuleStorage again = dao.getRuleStorage();
        assertEquals(rs.getId(), again.getId());
        // A delta of 0 demands an exact floating-point match.
        assertEquals(0, again.getFlow(), 0);
        assertEquals(0, again.getSectionHeight());
    }

    /** Job 2: the prompt shows until answered; No stores the flag, Yes opens the registration. */
    @Test
    public void newsletterPromptUntilAnswered() {
        launch();
        assertTrue(dialog().isShowing());
        // BUTTON_NEGATIVE is the prompt's No.
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(newsletterFlag());

        // Counts the dialogs shown so far, so a second launch that prompts again would raise this
        // count.
        int shown = ShadowDialog.getShownDialogs().size();
        launch();
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void newsletterYesOpensRegistration() {
        Activity menu = launch();
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals(RegisterToNewsletterActivity.class.getName(), started(menu).getComponent().getClassName());
        // Yes alone leaves the flag unset; it is set only once the registration screen gets a
        // result back.
        assertFalse(newsletterFlag());
    }

    /** Job 3: a filled form sends the mail; any return stores the flag and closes the screen. */
    @Test
    public void registrationSendsMailAndCloses() {
        Activity menu = launch();
        answer(DialogInterface.BUTTON_POSITIVE);
        // Opens the registration screen from the intent that the Yes answer started.
        Activity form = follow(menu);
        type(form, R.id.txtNewsletterName, "Ana");
        type(form, R.id.txtNewsletterBusiness, "Frío SL");
        type(form, R.id.txtNewsletterEmail, "ana@example.org");
        click(form, R.id.btnNewsletterRegister);

        Intent mail = started(form);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertArrayEquals(new String[]{"newsletter@company.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("Boletín - URSA", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        String body = mail.getCharSequenceExtra(Intent.EXTRA_TEXT).toString();
        // The body is passed as the failure message, so a failed check prints the whole text.
        assertTrue(body, body.contains("Nombre: Ana") && body.contains("Empresa: Frío SL") && body.contains("Email: ana@example.org"));
        assertFalse(newsletterFlag());

        // A cancelled result still counts as a return, so the flag is set and the form closes.
        shadowOf(form).receiveResult(mail, Activity.RESULT_CANCELED, null);
        assertTrue(newsletterFlag());
        assertTrue(form.isFinishing());
    }

    @Test
    public void registrationWithABlankFieldOnlyWarns() {
        // Opens the form directly, without the menu prompt.
        Activity form = open(new Intent(app(), RegisterToNewsletterActivity.class));
        type(form, R.id.txtNewsletterName, "Ana");
        // A field of spaces only counts as blank.
        type(form, R.id.txtNewsletterBusiness, "   ");
        type(form, R.id.txtNewsletterEmail, "ana@example.org");
        click(form, R.id.btnNewsletterRegister);
        assertTrue(dialog().isShowing());
        // Null means the form started no mail intent.
        assertNull(started(form));
        answer(DialogInterface.BUTTON_POSITIVE);
        assertFalse(dialog().isShowing());
        // Dismissing the warning keeps what was typed.
        assertEquals("Ana", text(form, R.id.txtNewsletterName));
    }
}
