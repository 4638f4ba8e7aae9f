/*
 * Checks the rules the charge calculation rests on without walking the screens. Rows are inserted
 * straight through the DAOs, and the result screen is opened directly, so its totals come only
 * from those rows. The power and occupation bands are probed at their edges, and the loading of
 * the XML data files is checked. The expected texts group thousands with a dot, as Spanish
 * formatting does under the es qualifier, so 11025 reads 11.025 W.
 */
package com.fendenia.ursaair;

import android.app.Activity;
import android.content.Intent;

import com.fendenia.ursaair.Util.FileLoaderHelper;
import com.fendenia.ursaair.Util.InitialHelper;
import com.fendenia.ursaair.Util.XMLHandler;
import com.fendenia.ursaair.activity.chargeCalculation.ChargeCalculationResultActivity;
import com.fendenia.ursaair.bean.Cover;
import com.fendenia.ursaair.bean.Initial;
import com.fendenia.ursaair.bean.Opening;
import com.fendenia.ursaair.bean.Province;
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

import static com.fendenia.ursaair.Screens.*;
import static org.junit.Assert.*;

/** The rules the charge calculation rests on: the result tables, the bands, the data files. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "es")
public class ChargeCalculationRulesTest {

    private static int madrid() {
        List<Province> provinces = FileLoaderHelper.parseToProvinces(new XMLHandler(app()).parseXML("provincias_es.xml"));
        // The value returned is Madrid's position in the parsed list, and result() passes that
        // position to Initial as its zone. If Madrid is missing, the test fails at once instead of
        // running with a wrong zone.
        for (int i = 0; i < provinces.size(); i++) if (provinces.get(i).getName().equals("Madrid")) return i;
        throw new AssertionError("Madrid is not listed");
    }

    private static void opening(long father, int kind, double width, double height, int type, int protection) {
        Opening o = new Opening();
        // The father id and kind attach the opening to a closure. Kind 0 is used here with sunny
        // closures, as the screen tests also do.
        o.setId_father(father);
        o.setKind_father(kind);
        o.setWidth(width);
        o.setHeight(height);
        o.setType(type);
        o.setProtection(protection);
        new OpeningDAO(app()).insertOpening(o);
    }

    private static Activity result(int zone) {
        // As initialBandsAtTheirEdges varies them, the third argument is the surface, the fifth
        // the electric power and the seventh the occupation. The zone goes fourth.
        new InitialDAO(app()).insertInitial(new Initial(-1, "Nave", 100, zone, 2000, 1, 20));

        SunnyClosure sunny = new SunnyClosure();
        sunny.setWidth(10);
        sunny.setHeight(3);
        sunny.setIsolation(2);
        sunny.setColor(1);
        sunny.setOrientation(2);
        long sunnyId = new SunnyClosureDAO(app()).insertClosure(sunny);
        opening(sunnyId, 0, 2, 1.5, 1, 0);

        // This closure keeps the default isolation of -1, and its opening has type -1. The worked
        // totals count both as zero.
        SunnyClosure noIsolation = new SunnyClosure();
        noIsolation.setWidth(10);
        noIsolation.setHeight(10);
        noIsolation.setColor(0);
        noIsolation.setOrientation(0);
        long skippedId = new SunnyClosureDAO(app()).insertClosure(noIsolation);
        opening(skippedId, 0, 1, 1, -1, 0);

        // No openings are inserted for the cover, so only its own area and isolation count.
        Cover cover = new Cover();
        cover.setWidth(10);
        cover.setHeight(10);
        cover.setIsolation(3);
        cover.setColor(0);
        new CoverDAO(app()).insertCover(cover);

        // The denomination is left empty. Only size and isolation matter to the result.
        ShadyClosure shady = new ShadyClosure();
        shady.setWidth(5);
        shady.setHeight(3);
        shady.setIsolation(5);
        new ShadyClosureDAO(app()).insertClosure(shady);

        // Opening the result directly skips every editor, so the totals depend only on the rows
        // inserted above.
        return open(new Intent(app(), ChargeCalculationResultActivity.class));
    }

    /**
     * Zone B. Initial: 100 m² x 75 (sensible, row 9 col 1) and x 85 (latent, row 3 col 1).
     * Sunny: (30 - 3) m² x 12 (row 7, col 2) = 324; its opening 3 m² x 410 x 0.7 = 861; the
     * closure without isolation and the opening without type add nothing. Cover: 100 x 21 = 2100.
     * Shady: 15 x 16 = 240. Sensible 11025, latent 8500, total 19525.
     */
    @Test
    public void resultOfAHandWorkedProject() {
        Activity result = result(madrid());
        assertEquals("11.025 W", text(result, R.id.lblChargeCalculationResultSensibleHeat));
        assertEquals("8.500 W", text(result, R.id.lblChargeCalculationResultLatentHeat));
        assertEquals("19.525 W", text(result, R.id.lblChargeCalculationResultCoolingLoad));
    }

    @Test
    public void noClimaticZoneGivesNoLoad() {
        // A zone of -1 gives zero for all three totals, even though the same rows as in the worked
        // project exist.
        Activity result = result(-1);
        assertEquals("0 W", text(result, R.id.lblChargeCalculationResultSensibleHeat));
        assertEquals("0 W", text(result, R.id.lblChargeCalculationResultLatentHeat));
        assertEquals("0 W", text(result, R.id.lblChargeCalculationResultCoolingLoad));
    }

    @Test
    public void initialBandsAtTheirEdges() {
        // Each pair is an input and its expected band. A boundary and the value just below it pin
        // where the band changes: 1249 W is band 0 and 1250 W is band 1. 0 W gives -1.
        int[][] power = {{1249, 0}, {1250, 1}, {3749, 1}, {3750, 2}, {0, -1}};
        for (int[] p : power) {
            assertEquals(p[0] + " W", p[1], InitialHelper.electricPowerIndex(new Initial(1, "", 100, 0, p[0], 0, 0), -1));
        }
        // 43 and 74 people both fall in band 4, and 75 starts band 5. 0 people gives -1.
        int[][] people = {{14, 0}, {15, 1}, {23, 2}, {30, 3}, {43, 4}, {74, 4}, {75, 5}, {0, -1}};
        for (int[] p : people) {
            assertEquals(p[0] + " people", p[1], InitialHelper.ocupationIndex(new Initial(1, "", 100, 0, 0, 0, p[0]), -1));
        }
        // With a surface of 0, both indexes are -1, whatever the power and the people.
        assertEquals(-1, InitialHelper.electricPowerIndex(new Initial(1, "", 0, 0, 2000, 0, 20), -1));
        assertEquals(-1, InitialHelper.ocupationIndex(new Initial(1, "", 0, 0, 2000, 0, 20), -1));
    }

    @Test
    public void aMissingDataFileGivesAnEmptyList() {
        // A file that does not exist yields an empty list rather than an exception.
        assertTrue(new XMLHandler(app()).parseXML("no_existe_es.xml").isEmpty());
        // The name getFileName builds for provincias must load a file with 52 entries.
        assertEquals(52, new XMLHandler(app()).parseXML(FileLoaderHelper.getFileName(app(), "provincias", true)).size());
    }
}
