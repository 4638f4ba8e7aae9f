/*
 * Walks the charge calculation flow under Robolectric the way a Spanish-speaking user does: typing
 * into fields, choosing spinner entries, pressing buttons and answering dialogs. It then checks
 * both the views and the rows the DAOs read back. The path runs from the menu through initial
 * data, sunny closures, covers and shady closures to the result, and the opening editor is reached
 * from a closure editor. next clicks a control and follows the activity it starts, so each screen
 * is a real launch from the one before it. Robolectric gives each test a fresh application, so
 * lists read with get(0) hold only what that test added.
 */
package com.fendenia.ursaair;

import android.app.Activity;
import android.content.Intent;
import android.widget.Adapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.fendenia.ursaair.activity.MainActivity;
import com.fendenia.ursaair.activity.chargeCalculation.ChargeCalculationCoverActivity;
import com.fendenia.ursaair.activity.chargeCalculation.ChargeCalculationSunnyClosureActivity;
import com.fendenia.ursaair.bean.Cover;
import com.fendenia.ursaair.bean.Initial;
import com.fendenia.ursaair.bean.Opening;
import com.fendenia.ursaair.bean.ShadyClosure;
import com.fendenia.ursaair.bean.SunnyClosure;
import com.fendenia.ursaair.database.CoverDAO;
import com.fendenia.ursaair.database.InitialDAO;
import com.fendenia.ursaair.database.OpeningDAO;
import com.fendenia.ursaair.database.ShadyClosureDAO;
import com.fendenia.ursaair.database.SunnyClosureDAO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static com.fendenia.ursaair.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 4 to 9, driven through the screens as a Spanish-speaking user does. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "es")
public class ChargeCalculationTest {

    static Activity initialScreen() {
        // Every call starts a new menu, so a second call opens a second initial screen that must
        // reload what the first one stored.
        Activity menu = launch();
        return next(menu, R.id.btnMainChargeCalculation);
    }

    /** Presses the button and opens the screen it starts. */
    static Activity next(Activity a, int id) {
        click(a, id);
        return follow(a);
    }

    static int position(Activity a, int spinnerId, String entry) {
        Adapter adapter = ((Spinner) a.findViewById(spinnerId)).getAdapter();
        // Entries are matched with equals against the adapter's items, so this works only for
        // spinners whose items are the shown strings. A missing entry fails the test rather than
        // giving -1.
        for (int i = 0; i < adapter.getCount(); i++) if (entry.equals(adapter.getItem(i))) return i;
        throw new AssertionError(entry + " is not listed");
    }

    static int entries(Activity a, int spinnerId) {
        return ((Spinner) a.findViewById(spinnerId)).getAdapter().getCount();
    }

    static int picture(Activity a, int id) {
        // The Robolectric shadow records the resource a drawable was created from, so pictograms
        // are compared by their R.drawable id.
        return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    static String row(Activity a, int listId, int position) {
        ListView list = (ListView) a.findViewById(listId);
        // The row view is built fresh from the adapter with no recycled view, which works even
        // when the list has not laid out its children.
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.adapter_common_layout_text)).getText().toString();
    }

    /** Fills the initial data of a 100 m² office in Madrid (zone B): high activity, 2000 W, 20 people. */
    static void fillInitial(Activity initial) {
        type(initial, R.id.txtChargeCalculationInitialProject, "Oficina Centro");
        type(initial, R.id.txtChargeCalculationInitialUsefulSurface, "100");
        // Madrid is picked by its text because its position depends on the province file.
        select(initial, R.id.spnChargeCalculationInitialClimaticZone, position(initial, R.id.spnChargeCalculationInitialClimaticZone, "Madrid"));
        select(initial, R.id.spnChargeCalculationInitialActivityType, 2);
        // The power and occupation fields are typed into, even though their ids start with spn.
        type(initial, R.id.spnChargeCalculationInitialElectricPower, "2000");
        type(initial, R.id.spnChargeCalculationInitialOcupationDensity, "20");
    }

    static List<Opening> openings(long father, int kind) {
        // kind tells which table the father id points to: 0 a sunny closure, 1 a cover, 2 a shady
        // closure, as the tests below use them.
        return new OpeningDAO(app()).getOpeningList(father, kind);
    }

    /** Job 4: every edit is stored and comes back; pictograms follow the bands. */
    @Test
    public void initialDataIsStoredAndComesBack() {
        Activity initial = initialScreen();
        fillInitial(initial);
        // Both 2000 W and 20 people fall in band 1 by the edges tested in
        // ChargeCalculationRulesTest, and these are the pictograms that band must show.
        assertEquals(R.drawable.ursa_picto_bombilla2_rgb, picture(initial, R.id.imgChargeCalculationInitialElectricPowerIcon));
        assertEquals(R.drawable.ursa_picto_pax2_rgb, picture(initial, R.id.imgChargeCalculationInitialOcupationDensityIcon));
        Initial stored = new InitialDAO(app()).getInitial();
        assertEquals("Oficina Centro", stored.getProject());
        assertEquals(100, stored.getUseful_surface(), 0);
        // Spinner position 2 comes back as 1. Here and in every editor below, each stored choice
        // is one below its spinner position.
        assertEquals(1, stored.getActivity_type());
        assertEquals(2000, stored.getElectric_power());
        assertEquals(20, stored.getOcupation_density());

        Activity again = initialScreen();
        assertEquals("Oficina Centro", text(again, R.id.txtChargeCalculationInitialProject));
        // The surface is reloaded as a double, so the typed 100 shows as 100.0.
        assertEquals("100.0", text(again, R.id.txtChargeCalculationInitialUsefulSurface));
        assertEquals("Madrid", ((Spinner) again.findViewById(R.id.spnChargeCalculationInitialClimaticZone)).getSelectedItem());
        assertEquals(2, ((Spinner) again.findViewById(R.id.spnChargeCalculationInitialActivityType)).getSelectedItemPosition());
        assertEquals("2000", text(again, R.id.spnChargeCalculationInitialElectricPower));
        assertEquals("20", text(again, R.id.spnChargeCalculationInitialOcupationDensity));
        // Moving focus across the three fields must not change what was stored.
        focusInTurn(again, R.id.txtChargeCalculationInitialProject, R.id.txtChargeCalculationInitialUsefulSurface,
                R.id.spnChargeCalculationInitialElectricPower);
        assertEquals("Oficina Centro", new InitialDAO(app()).getInitial().getProject());
        assertEquals(100, new InitialDAO(app()).getInitial().getUseful_surface(), 0);

        click(again, R.id.btnGoToSunnyClosure);
        // Only the class of the started intent is checked. The sunny list is not opened here.
        assertEquals(ChargeCalculationSunnyClosureActivity.class.getName(), started(again).getComponent().getClassName());
        click(again, R.id.btnBackToMenu);
        assertTrue(again.isFinishing());
    }

    /** Job 5: add, edit, openings, unsaved-close prompt, list and delete of sunny closures. */
    @Test
    public void sunnyClosuresAreAddedEditedListedAndDeleted() {
        Activity list = next(initialScreen(), R.id.btnGoToSunnyClosure);
        Activity editor = next(list, R.id.btnChargeCalculationSunnyClosureAddClosure);
        // Pressing add already creates the closure row, with three openings of kind 0, before
        // anything is typed.
        long id = new SunnyClosureDAO(app()).getClosureList().get(0).getId();
        assertEquals(3, openings(id, 0).size());

        type(editor, R.id.txtChargeCalculationClosureEditorDenomination, "Fachada este");
        type(editor, R.id.txtChargeCalculationClosureEditorWidth, "10");
        type(editor, R.id.txtChargeCalculationClosureEditorHeight, "3");
        // The area is width times height with one decimal: 10 × 3 shows as 30.0 m².
        assertEquals("30.0 m²", text(editor, R.id.lblChargeCalculationClosureEditorArea));
        assertEquals(7, entries(editor, R.id.spnChargeCalculationClosureEditorIsolation));
        // Isolation position 3 is stored as 2, and colour position 2 is stored as 1.
        select(editor, R.id.spnChargeCalculationClosureEditorIsolation, 3);
        select(editor, R.id.spnChargeCalculationClosureEditorColor, 2);
        // The orientation is chosen by its text. E is stored as 2 and switches the icon to the
        // east pictogram.
        select(editor, R.id.spnChargeCalculationClosureEditorOrientation, position(editor, R.id.spnChargeCalculationClosureEditorOrientation, "E"));
        assertEquals(R.drawable.ursa_picto_este_rgb_pos, picture(editor, R.id.imgChargeCalculationClosureEditorOrientationIcon));

        Activity opening = next(editor, R.id.txtChargeCalculationSunnyClosureOpening1);
        // The opening editor receives the id of the first opening in the opening_id extra. The -1
        // is only this read's default for a missing extra.
        assertEquals(openings(id, 0).get(0).getId(), opening.getIntent().getLongExtra("opening_id", -1));
        type(opening, R.id.txtChargeCalculationOpeningEditorDenomination, "Ventana");
        click(opening, R.id.btnChargeCalculationOpeningEditorSave);
        back(editor);
        assertEquals("Ventana", text(editor, R.id.txtChargeCalculationSunnyClosureOpening1));
        // Deleting an opening keeps its row, since get(0) still finds it, and clears the
        // denomination on screen and in the database.
        click(editor, R.id.btnChargeCalculationSunnyClosureOpening1Delete);
        assertEquals("", text(editor, R.id.txtChargeCalculationSunnyClosureOpening1));
        assertEquals("", openings(id, 0).get(0).getDenomination());

        click(editor, R.id.btnCloseSunnyClosureEditor);
        // Closing the editor after changes asks first instead of finishing straight away.
        assertTrue(dialog().isShowing());
        // After the negative answer, the editor finishes and the row holds every value entered,
        // each choice one below its spinner position.
        answer(BUTTON_NEGATIVE);
        assertTrue(editor.isFinishing());
        SunnyClosure saved = new SunnyClosureDAO(app()).getClosure(id);
        assertEquals("Fachada este", saved.getDenomination());
        assertEquals(10, saved.getWidth(), 0);
        assertEquals(3, saved.getHeight(), 0);
        assertEquals(2, saved.getIsolation());
        assertEquals(1, saved.getColor());
        assertEquals(2, saved.getOrientation());

        Activity unnamed = next(list, R.id.imvButtonAddSunny);
        // A closure closed without any edits finishes at once, with no prompt.
        click(unnamed, R.id.btnCloseSunnyClosureEditor);
        assertTrue(unnamed.isFinishing());
        back(list);
        assertEquals("Fachada este", row(list, R.id.tblChargeCalculationSunnyClosureList, 0));
        // The unnamed closure is listed as Cerramiento, while the named one keeps its denomination
        // and comes first.
        assertEquals("Cerramiento", row(list, R.id.tblChargeCalculationSunnyClosureList, 1));

        // Clicking a list row reopens that closure in its editor.
        shadowOf((ListView) list.findViewById(R.id.tblChargeCalculationSunnyClosureList)).performItemClick(0);
        Activity reopened = follow(list);
        assertEquals("Fachada este", text(reopened, R.id.txtChargeCalculationClosureEditorDenomination));
        click(reopened, R.id.btnChargeCalculationClosureEditorDelete);
        // Confirming the deletion removes the closure and its three openings, leaving only the
        // unnamed closure.
        answer(BUTTON_POSITIVE);
        assertTrue(reopened.isFinishing());
        assertEquals(1, new SunnyClosureDAO(app()).getClosureList().size());
        assertEquals(0, openings(id, 0).size());

        click(list, R.id.btnGoToCover);
        assertEquals(ChargeCalculationCoverActivity.class.getName(), started(list).getComponent().getClassName());
    }

    /** Job 6: covers with roof insulation and colour; deleting one takes its openings with it. */
    @Test
    public void coversAreAddedSavedListedAndDeletedWithTheirOpenings() {
        Activity sunny = next(initialScreen(), R.id.btnGoToSunnyClosure);
        Activity list = next(sunny, R.id.btnGoToCover);
        Activity editor = next(list, R.id.btnChargeCalculationCoverAddCover);
        // Add creates the cover row with three openings of kind 1, as for sunny closures.
        long id = new CoverDAO(app()).getCoverList().get(0).getId();
        assertEquals(3, openings(id, 1).size());

        // The cover insulation spinner has 5 entries.
        assertEquals(5, entries(editor, R.id.spnChargeCalculationCoverEditorIsolation));
        type(editor, R.id.txtChargeCalculationCoverEditorDenomination, "Tejado");
        type(editor, R.id.txtChargeCalculationCoverEditorWidth, "10");
        type(editor, R.id.txtChargeCalculationCoverEditorHeight, "10");
        // Isolation position 4 is stored as 3, and colour position 1 is stored as 0.
        select(editor, R.id.spnChargeCalculationCoverEditorIsolation, 4);
        select(editor, R.id.spnChargeCalculationCoverEditorColor, 1);
        click(editor, R.id.btnChargeCalculationCoverEditorSave);
        // Save finishes the editor at once, with no prompt.
        assertTrue(editor.isFinishing());
        Cover saved = new CoverDAO(app()).getCover(id);
        assertEquals("Tejado", saved.getDenomination());
        // Only the area, width times height, is compared here.
        assertEquals(100, saved.getWidth() * saved.getHeight(), 0);
        assertEquals(3, saved.getIsolation());
        assertEquals(0, saved.getColor());
        back(list);
        assertEquals("Tejado", row(list, R.id.tblChargeCalculationCoverList, 0));

        shadowOf((ListView) list.findViewById(R.id.tblChargeCalculationCoverList)).performItemClick(0);
        Activity reopened = follow(list);
        click(reopened, R.id.btnIcoChargeCalculationCoverEditorDelete);
        answer(BUTTON_POSITIVE);
        assertTrue(new CoverDAO(app()).getCoverList().isEmpty());
        assertEquals(0, openings(id, 1).size());
        // Every opening in this test belonged to the cover, so the whole table is empty after the
        // deletion.
        assertTrue(new OpeningDAO(app()).getOpeningList().isEmpty());
    }

    /** Job 7: shady closures list the six wall insulations; deleting one takes its openings. */
    @Test
    public void shadyClosuresAreAddedSavedListedAndDeletedWithTheirOpenings() {
        Activity sunny = next(initialScreen(), R.id.btnGoToSunnyClosure);
        Activity list = next(next(sunny, R.id.btnGoToCover), R.id.btnGoToShadyCover);
        Activity editor = next(list, R.id.btnChargeCalculationShadyClosureAddShadyClosure);
        long id = new ShadyClosureDAO(app()).getClosureList().get(0).getId();
        // Add creates the shady closure row with three openings of kind 2.
        assertEquals(3, openings(id, 2).size());

        assertEquals(7, entries(editor, R.id.spnChargeCalculationShadyClosureEditorIsolation));
        type(editor, R.id.txtChargeCalculationShadyClosureEditorDenomination, "Medianera");
        type(editor, R.id.txtChargeCalculationShadyClosureEditorWidth, "5");
        type(editor, R.id.txtChargeCalculationShadyClosureEditorHeight, "3");
        // The shady closure spinner has 7 entries. Position 6 is stored as 5.
        select(editor, R.id.spnChargeCalculationShadyClosureEditorIsolation, 6);
        click(editor, R.id.btnChargeCalculationShadyClosureEditorSave);
        ShadyClosure saved = new ShadyClosureDAO(app()).getClosure(id);
        assertEquals("Medianera", saved.getDenomination());
        assertEquals(5, saved.getIsolation());
        back(list);
        assertEquals("Medianera", row(list, R.id.tblChargeCalculationShadyClosureList, 0));

        shadowOf((ListView) list.findViewById(R.id.tblChargeCalculationShadyClosureList)).performItemClick(0);
        Activity reopened = follow(list);
        click(reopened, R.id.btnChargeCalculationShadyClosureEditorDelete);
        answer(BUTTON_POSITIVE);
        assertTrue(new ShadyClosureDAO(app()).getClosureList().isEmpty());
        // The three openings of kind 2 were the only ones, so the whole table is empty after the
        // deletion.
        assertTrue(new OpeningDAO(app()).getOpeningList().isEmpty());
    }

    /** Job 8: the opening editor asks before dropping changes and stores them on save. */
    @Test
    public void openingEditorStoresSizesTypeAndProtection() {
        Activity sunny = next(initialScreen(), R.id.btnGoToSunnyClosure);
        Activity closure = next(sunny, R.id.btnChargeCalculationSunnyClosureAddClosure);
        Activity editor = next(closure, R.id.txtChargeCalculationSunnyClosureOpening2);
        // The id of the second opening of the new closure comes in through the opening_id extra.
        long openingId = editor.getIntent().getLongExtra("opening_id", -1);
        assertEquals(7, entries(editor, R.id.spnChargeCalculationOpeningEditorType));
        assertEquals(5, entries(editor, R.id.spnChargeCalculationOpeningEditorProtection));
        type(editor, R.id.txtChargeCalculationOpeningEditorDenomination, "Puerta");
        // Closing with a typed denomination prompts. The positive answer drops the change, so the
        // stored opening keeps an empty denomination.
        click(editor, R.id.btnCloseOpeningEditor);
        answer(BUTTON_POSITIVE);
        assertTrue(editor.isFinishing());
        assertEquals("", new OpeningDAO(app()).getOpening(openingId).getDenomination());

        editor = next(closure, R.id.txtChargeCalculationSunnyClosureOpening2);
        type(editor, R.id.txtChargeCalculationOpeningEditorDenomination, "Puerta");
        type(editor, R.id.txtChargeCalculationOpeningEditorWidth, "2");
        type(editor, R.id.txtChargeCalculationOpeningEditorHeight, "1.5");
        // 2 × 1.5 shows as 3.0 m².
        assertEquals("3.0 m²", text(editor, R.id.lblChargeCalculationOpeningEditorArea));
        // Type position 2 is stored as 1 and shows cristal2. Protection position 1 is stored as 0
        // and shows ventana1.
        select(editor, R.id.spnChargeCalculationOpeningEditorType, 2);
        select(editor, R.id.spnChargeCalculationOpeningEditorProtection, 1);
        assertEquals(R.drawable.cristal2, picture(editor, R.id.imgChargeCalculationOpeningEditorTypeIcon));
        assertEquals(R.drawable.ventana1, picture(editor, R.id.imgChargeCalculationOpeningEditorProtectionIcon));
        click(editor, R.id.btnChargeCalculationOpeningEditorSave);
        Opening saved = new OpeningDAO(app()).getOpening(openingId);
        assertEquals("Puerta", saved.getDenomination());
        // The sizes are checked through their product, within 1e-9.
        assertEquals(3, saved.getWidth() * saved.getHeight(), 1e-9);
        assertEquals(1, saved.getType());
        assertEquals(0, saved.getProtection());
        back(closure);
        // Back on the closure editor, the second opening field shows the saved denomination.
        assertEquals("Puerta", text(closure, R.id.txtChargeCalculationSunnyClosureOpening2));
    }

    /** Job 9: the whole flow to the result, its mail, back and menu. */
    @Test
    public void resultShowsTheLoadsAndMailsThem() {
        Activity initial = initialScreen();
        fillInitial(initial);
        // No closures or covers are added on the way, so the result rests only on the initial
        // data.
        Activity shady = next(next(next(initial, R.id.btnGoToSunnyClosure), R.id.btnGoToCover), R.id.btnGoToShadyCover);
        Activity result = next(shady, R.id.btnGoToResult);
        // Zone B, power band 1, high activity, occupation band 1: 75 and 85 W/m² on 100 m².
        assertEquals("7.500 W", text(result, R.id.lblChargeCalculationResultSensibleHeat));
        assertEquals("8.500 W", text(result, R.id.lblChargeCalculationResultLatentHeat));
        // The total is sensible plus latent, 7500 + 8500 = 16000, with the same dot grouping.
        assertEquals("16.000 W", text(result, R.id.lblChargeCalculationResultCoolingLoad));

        click(result, R.id.btnChargeCalculationResultSendEmail);
        // The mail is sent as an ACTION_SEND intent whose subject and body carry the project name
        // and the three totals.
        Intent mail = started(result);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("Cálculo de carga frigorífica", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        String body = mail.getCharSequenceExtra(Intent.EXTRA_TEXT).toString();
        assertTrue(body, body.contains("Proyecto: Oficina Centro") && body.contains("Total calor sensible: 7.500 W")
                && body.contains("Total calor latente: 8.500 W") && body.contains("Total carga frigorífica: 16.000 W"));

        click(result, R.id.btnGoToMenu);
        Intent menu = started(result);
        assertEquals(MainActivity.class.getName(), menu.getComponent().getClassName());
        // The menu is started with FLAG_ACTIVITY_CLEAR_TOP, which closes the screens stacked above
        // an existing MainActivity instead of adding another menu.
        assertTrue((menu.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        click(result, R.id.btnBackToShady);
        // This button only finishes the result screen, so the screen beneath it shows again.
        assertTrue(result.isFinishing());
    }
}
