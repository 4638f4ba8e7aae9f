package com.fendenia.ursaair.activity.chargeCalculation;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.fendenia.ursaair.R;
import com.fendenia.ursaair.Util.FileLoaderHelper;
import com.fendenia.ursaair.Util.InitialHelper;
import com.fendenia.ursaair.Util.NumberHelper;
import com.fendenia.ursaair.activity.MainActivity;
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

import java.util.ArrayList;

import static com.fendenia.ursaair.Util.Constants.*;

/**
 * Shows the cooling load for the stored project: sensible heat is the sum of the initial, sunny
 * closure, cover, shady closure and opening parts, latent heat comes only from the initial data,
 * and the cooling load is their sum.
 */
public class ChargeCalculationResultActivity extends Activity implements View.OnClickListener
{	
	private int climaticZone;
	
	// This structure loads 6 possible values for an specific combination of:
	// climaticZone, ElectricPower, ActivityLevel, IndoorAreaOcupation
	private int[][] initialDataSensible = {
		{25,40,45,70,110,200},	// First combination: Climatic zone A - Poor electric power - Low activity - 	Indoor area ocupation
		{30,50,60,80,120,240},	// Second combination: Climatic zone A - Poor electric power - High activity - 	Indoor area ocupation
		{50,70,75,95,125,230},	// Third combination: Climatic zone A - Regular electric power - Low activity - Indoor area ocupation
		{55,80,90,110,140,265},	// Fourth combination: Climatic zone A - Regular electric power - High activity - Indoor area ocupation
		{75,95,105,120,155,255},// Fifth combination: Climatic zone A - High electric power - Low activity - 	Indoor area ocupation
		{80,105,115,135,160,290},//Sixth combination: Climatic zone A - High electric power - High activity - 	Indoor area ocupation
		{20,35,45,60,90,180},	// Seventh combination: Climatic zone B - Poor electric power - Low activity - 	Indoor area ocupation
		{25,45,55,70,110,215},	// Eight combination: Climatic zone B - Poor electric power - High activity - 	Indoor area ocupation
		{50,65,75,85,120,210},	// Ninth combination: Climatic zone B - Regular electric power - Low activity - 	Indoor area ocupation
		{55,75,85,100,140,245},	// Tenth combination: Climatic zone B - Regular electric power - High activity - Indoor area ocupation
		{75,90,100,115,145,235},// 11th combination: Climatic zone B - High electric power - Low activity - 		Indoor area ocupation
		{80,100,110,125,165,270},//12th combination: Climatic zone B - High electric power - High activity - 		Indoor area ocupation
		{15,25,30,40,65,125},	// 13th combination: Climatic zone C - Poor electric power - Low activity - 	Indoor area ocupation
		{20,30,40,55,80,160},	// 14th combination: Climatic zone C - Poor electric power - High activity - 	Indoor area ocupation
		{45,55,60,70,95,155},	// 15th combination: Climatic zone C - Regular electric power - Low activity - 	Indoor area ocupation
		{50,60,70,85,110,190},	// 16th combination: Climatic zone C - Regular electric power - High activity - Indoor area ocupation
		{70,80,85,95,120,180},	// 17th combination: Climatic zone C - High electric power - Low activity - 		Indoor area ocupation
		{75,85,95,110,135,215},	// 18th combination: Climatic zone C - High electric power - High activity - 	Indoor area ocupation
		{10,15,20,25,35,70},	// 19th combination: Climatic zone D - Poor electric power - Low activity - 	Indoor area ocupation
		{10,20,30,35,55,105},	// 20th combination: Climatic zone D - Poor electric power - High activity - 	Indoor area ocupation
		{40,45,50,55,65,100},	// 21th combination: Climatic zone D - Regular electric power - Low activity - 	Indoor area ocupation
		{40,50,60,65,85,135},	// 22th combination: Climatic zone D - Regular electric power - High activity - Indoor area ocupation
		{65,70,75,80,90,125},	// 23th combination: Climatic zone D - High electric power - Low activity - 		Indoor area ocupation
		{65,75,85,90,110,160}	// 24th combination: Climatic zone D - High electric power - High activity - 	Indoor area ocupation
	};
	
	/**
	 * Row is zone * 2 + activity, with no electric power dimension; the column is the occupation
	 * index (0 to 5). For example, zone C with activity 1 is row 5, and occupation 2 gives 90.
	 */
	private int[][] initialDataLatent = {
            // First combination: Climatic zone A - Low activity - Indoor area ocupation
            {30,50,60,80,120,240},
            // Second combination: Climatic zone A - High activity - Indoor area ocupation
            {45,80,95,130,195,385},
            // Third combination: Climatic zone B - Low activity - Indoor area ocupation
            {30,55,70,90,135,270},
            // Fourth combination: Climatic zone B - High activity - Indoor area ocupation
            {45,85,105,140,210,415},
            // Fifth combination: Climatic zone C - Low activity - Indoor area ocupation
            {25,40,50,70,100,205},
            // Sixth combination: Climatic zone C - High activity - Indoor area ocupation
            {40,70,90,115,175,350},
            // Seventh combination: Climatic zone D - Low activity - Indoor area ocupation
            {20,30,40,55,80,160},
            // Eight combination: Climatic zone D - High activity - Indoor area ocupation
            {35,60,80,100,155,305},
		};
	
	/**
	 * Row is zone * 4, plus 2 when the orientation is not 0, plus 1 when the color is not 0. The
	 * column is the isolation index (0 to 5).
	 */
	private int[][] sunnyClosureData = {
            // First combination: Climatic zone A - Orientation Solana - Clear or light color
            {8,  12,  15,    21,    28,    50},
            // Second combination: Climatic zone A - Orientation Solana - Dark color
            {8,  12,  15,    21,    28,    50},
            // Third combination: Climatic zone A - Orientation Sombria - Clear or light color
            {8,  15,  18,    24,    38,    85},
            // Fourth combination: Climatic zone A - Orientation Sombria - Dark color
            {8,  12,  15,    21,    31,    75},
            // Fifth combination: Climatic zone B - Orientation Solana - Clear or light color
            {6,  9,   12,    15,    22,    32},
            // Sixth combination: Climatic zone B - Orientation Solana - Dark color
            {6,  9,   12,    15,    22,    32},
            // Seventh combination: Climatic zone B - Orientation Sombria - Clear or light color
            {8,  11,  15,    18,    26,    55},
            // Eight combination: Climatic zone B - Orientation Sombria - Dark color
            {6,  9,   12,    15,    22,    45},
            // Ninth combination: Climatic zone C - Orientation Solana - Clear or light color
            {2,  5,   6,     8,     10,    20},
            // 10th combination: Climatic zone C - Orientation Solana - Dark color
            {2,  5,   6,     8,     10,    20},
            // 11th combination: Climatic zone C - Orientation Sombria - Clear or light color
            {3,  5,   6,     8,     10,    20},
            // 12th combination: Climatic zone C - Orientation Sombria - Dark color
            {3,  5,   6,     8,     10,    25},
            // 13th combination: Climatic zone D - Orientation Solana - Clear or light color
            {0,  0,   0,     0,     0,     15},
            // 14th combination: Climatic zone D - Orientation Solana - Dark color
            {0,  0,   0,     0,     0,     15},
            // 15th combination: Climatic zone D - Orientation Sombria - Clear or light color
            {0,  0,   0,     0,     0,     15},
            // 16th combination: Climatic zone D - Orientation Sombria - Dark color
            {0,  0,   0,     0,     0,     15},
		};

    /**
     * Only four columns, so a cover isolation index must stay within 0 to 3. Row is zone * 2 +
     * (color not 0 ? 1 : 0).
     */
    private int[][] coverData = {
            // First combination: Climatic zone A - Clear color
            {14, 16,  20,   29},
            // Second combination: Climatic zone A - Dark color
            {9,  12,  20,   29},
            // Third combination: Climatic zone B - Clear color
            {9,  12,  14,   21},
            // Fourth combination: Climatic zone B - Dark color
            {6,  9,   12,   15},
            // Fifth combination: Climatic zone C - Clear color
            {6,  7,   8,    14},
            // Sixth combination: Climatic zone C - Dark color
            {2,  5,   6,    8},
            // Seventh combination: Climatic zone D - Clear color
            {2,  3,   3,    7},
            // Eight combination: Climatic zone D - Dark color
            {0,  0,   0,    0}
        };

    /**
     * Rows are indexed directly by the zone index (0 to 3) and columns by the isolation index (0
     * to 5).
     */
    private int[][] shadyClosureData = {
            // First combination: Climatic zone A
            {4,  6, 8, 11,    14,    25},
            // Second combination: Climatic zone B
            {3,  5, 6, 8,     11,    16},
            // Third combination: Climatic zone C
            {1,  2, 3, 4,     5,     10},
            // Fourth combination: Climatic zone D
            {0,  0, 0, 0,     0,     8},
        };

    /**
     * Rows are indexed by zone and columns by orientation. Openings in sunny closures use the
     * closure's own orientation code as the column, while shady closure openings always use column
     * 8 and cover openings always use column 9.
     */
    private int[][] openingOrientationData = {
            // First combination: Climatic zone A
            {135, 170, 440, 465,  400, 610, 775, 575, 135, 1025},
            // Second combination: Climatic zone B
            {120, 160, 410, 435,  370, 560, 705, 495, 120, 950},
            // Third combination: Climatic zone C
            {90,  145, 395, 420,  320, 485, 610, 410, 90,  855},
            // Fourth combination: Climatic zone D
            {75,  120, 380, 405,  305, 465, 595, 390, 75,  840}
        };

    /**
     * The row is the opening's type and the column is its protection value (0 to 3), as read in
     * calculateOpenings.
     */
    private double[][] openingProtectionData = {
            // First combination: Indirect protection outside
            {1,   0.8, 0.3,  0.3},
            // Second combination: No protection
            {0.7, 0.6, 0.25, 0.25},
            // Third combination: Indirect protection inside
            {0.5, 0.4, 0.2,  0.2},
            // Fourth combination: Direct protection outside
            {0.8, 0.7, 0.2,  0.2},
            // Fifth combination: Direct protection intermediate
            {0.6, 0.5, 0.15, 0.15},
            // Sixth combination: Direct protection inside
            {0.4, 0.3, 0.1,  0.1},
            };

    /**
     * These totals are only ever increased with +=, so they must be zero before calculate() runs.
     */
    private double initialSensibleTotal;
    private double initialLatentTotal;
	private double sunnyClosureTotal;
    private double coverTotal;
    private double shadyClosureTotal;
    private double openingTotal;

	private double resultSensible;
	private double resultLatent;
	private double resultCooling;
	
	private TextView lblSensibleHeat;
    private TextView lblLatentHeat;
    private TextView lblCoolingLoad;
    private ImageButton btnBack;
    private ImageButton btnGoToMenu;

    private Initial initial;
    private ArrayList<SunnyClosure> sunnyClosures;
    private ArrayList<Cover> covers;
    private ArrayList<ShadyClosure> shadyClosures;
    private ArrayList<Opening> openings;

    private int[] sunnyClosureOrientation;
	
	// BOTTOM MENU ELEMENTS
	private Button btnSendMail;

	/**
	 * calculate() must run before attachFields(), because attachFields() formats the totals that
	 * calculate() fills in.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_charge_calculation_result);
		
		// Resets every accumulator so that the sums start from zero.
		this.openingTotal = 0;
        this.shadyClosureTotal = 0;
        this.coverTotal = 0;
        this.sunnyClosureTotal = 0;
        this.initialLatentTotal = 0;
		this.initialSensibleTotal = 0;
		
		//Perform the calculation from the stored data.
		this.calculate();
		
		//Attach the views and show the results.
		this.attachFields();
	}

	/**
	 * The send-email case reads the label texts, so it relies on attachFields() having filled them
	 * in onCreate.
	 */
	@Override
	public void onClick(View view)
	{
		switch(view.getId())
		{
		case R.id.btnBackToShady:
			this.finish();
			break;
		case R.id.btnGoToMenu:
			Intent newIntent = new Intent(this, MainActivity.class);
			// If a MainActivity is already in the back stack, it is brought forward and the
			// activities above it are finished, so the result screen is not left underneath the
			// menu.
			newIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(newIntent);
			break;
		case R.id.btnChargeCalculationResultSendEmail:

            final InitialDAO initialDAO = new InitialDAO(ChargeCalculationResultActivity.this);
	    	// Reloads the stored Initial so the email carries the project name as currently saved.
	    	initial = initialDAO.getInitial();

	    	final Intent emailIntent = new Intent(Intent.ACTION_SEND);
	        emailIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
	    	emailIntent.setType("text/html");
	    	String body = "Estimado usuario:\n\n" +
                    "En relación a su consulta realizada a través de nuestra aplicación " +
                    "para smartphones \"Cálculo de carga frigorífica\" le podemos indicar lo " +
                    "siguiente:\n\n" +
                    "Proyecto: %PROYECTO%\n\n" +
                    "Total calor sensible: %SENSIBLE%\n" +
                    "Total calor latente: %LATENTE%\n\n" +
                    "Total carga frigorífica: %TOTAL%\n\n" +
                    "Atentamente.\n" +
                    "WEBMASTER" + "\n\n";
			emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,ChargeCalculationResultActivity.this.getResources().getString(R.string.email_subject));
			// Newlines are turned into <br/> before Html.fromHtml parses the text, because plain
			// newlines would otherwise be lost. The placeholders are then replaced, so the
			// inserted values are parsed as part of the HTML too.
			emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, Html.fromHtml(body.replace("\n","<br/>")
                    .replace("%PROYECTO%", initial.getProject())
                    .replace("%SENSIBLE%", lblSensibleHeat.getText().toString())
                    .replace("%LATENTE%", lblLatentHeat.getText().toString())
                    .replace("%TOTAL%", lblCoolingLoad.getText().toString())
            ));
	        startActivity(emailIntent);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Binds the views and writes the three totals. Sensible and cooling both include all five
	 * sensible parts, and latent is initialLatentTotal alone.
	 */
	private void attachFields()
	{
        this.btnBack = this.findViewById(R.id.btnBackToShady);
        this.btnBack.setOnClickListener(this);

        this.btnGoToMenu = this.findViewById(R.id.btnGoToMenu);
        this.btnGoToMenu.setOnClickListener(this);

		this.lblSensibleHeat = this.findViewById(R.id.lblChargeCalculationResultSensibleHeat);
        this.lblLatentHeat = this.findViewById(R.id.lblChargeCalculationResultLatentHeat);
        this.lblCoolingLoad = this.findViewById(R.id.lblChargeCalculationResultCoolingLoad);

        String w = this.getResources().getString(R.string.commonUnitW);

        // Total sensible
        double totalSensible = initialSensibleTotal + sunnyClosureTotal + coverTotal + shadyClosureTotal + openingTotal;
        // The value is rounded by NumberHelper.round to 0 decimals and then cast to int. "%,d"
        // groups the digits with the default locale's separator, and any comma is then swapped for
        // a dot. For example, 12346 in a comma-grouping locale becomes "12,346" and then "12.346".
        String strTotalSensible = String.format("%,d", (int) NumberHelper.round(totalSensible,0)).replace(",",".");
        lblSensibleHeat.setText(strTotalSensible + " " + w);

        // Total latent
        String strTotalLatent = String.format("%,d", (int) NumberHelper.round(initialLatentTotal,0)).replace(",",".");
        lblLatentHeat.setText(strTotalLatent + " " + w);

        // Total
        double total = totalSensible + initialLatentTotal;
        String strTotal = String.format("%,d", (int) NumberHelper.round(total,0)).replace(",",".");
        lblCoolingLoad.setText(strTotal + " " + w);
		
		// Bottom menu
		this.btnSendMail = this.findViewById(R.id.btnChargeCalculationResultSendEmail);
		this.btnSendMail.setOnClickListener(this);
	}

    /**
     * calculateInitial must run first because it loads this.initial, which every later step reads
     * for the climatic zone. The remaining steps only add to their own totals, so their order does
     * not matter.
     */
    private void calculate() {
        /************************************************
         * CALCULATE INITIAL FOR CHARGE CALCULATION RESULT
         ************************************************/
        this.calculateInitial();

        /************************************************
         * CALCULATE SUNNY CLOSURES FOR CHARGE CALCULATION RESULT
         ************************************************/
        this.calculateSunnyClosures();

        /************************************************
         * CALCULATE COVER FOR CHARGE CALCULATION RESULT
         ************************************************/
        this.calculateCover();

        /************************************************
         * CALCULATE SHADY CLOSURES FOR CHARGE CALCULATION RESULT
         ************************************************/
        this.calculateShadyClosures();

        /************************************************
         * CALCULATE OPENINGS FOR CHARGE CALCULATION RESULT
         ************************************************/
        this.calculateOpenings();
    }

    /**
     * Fills the two initial totals by multiplying the useful surface by the table value.
     */
    private void calculateInitial(){
        InitialDAO initialDAO = new InitialDAO(ChargeCalculationResultActivity.this);
        this.initial = initialDAO.getInitial();

        // A stored climatic zone of -1 means no zone has been chosen, and both initial totals then
        // stay 0.
        if(this.initial.getClimatic_zone() != -1){
            // Climatic zone index from the zone letter loaded by FileLoaderHelper
            int climaticZone = getClimaticZoneIndex(FileLoaderHelper.getClimaticZoneAtIndex(ChargeCalculationResultActivity.this, this.initial.getClimatic_zone()));

            // Electric power appliances
            int electricPower = InitialHelper.electricPowerIndex(this.initial, -1);

            // Indoor area ocupation
            int indoorAreaOcupation = InitialHelper.ocupationIndex(this.initial, -1);

            // For the sensible part I take the data from the 2-Dimensionals array
            int valueSensible = getInitialSensibleValue(climaticZone, electricPower, this.initial.getActivity_type(), indoorAreaOcupation);
            // Example: zone B (1), electric power 1, activity 1 and occupation 2 select row 9,
            // column 2, which is 85. A useful surface of 100 then gives 8500.
            this.initialSensibleTotal = this.initial.getUseful_surface() * valueSensible;

            // For the latent part I take the data from the 2-Dimensionals array
            int valueLatent = getInitialLatentValue(climaticZone, this.initial.getActivity_type(), indoorAreaOcupation);
            this.initialLatentTotal = this.initial.getUseful_surface() * valueLatent;
        }

    }

    /**
     * Each sunny closure adds its net surface times its table value. A closure with orientation,
     * color or isolation still at -1 adds nothing.
     */
    private void calculateSunnyClosures(){
        SunnyClosureDAO sunnyClosureDAO = new SunnyClosureDAO(ChargeCalculationResultActivity.this);
        this.sunnyClosures = sunnyClosureDAO.getClosureList();

        // traveling the closures list
        for(int i = 0; i < this.sunnyClosures.size(); i++){
            if(this.initial.getClimatic_zone() != -1){
                // The net surface is width * height minus the area of this closure's openings, as
                // found by getOpeningsSurface with kind 0. Those openings are counted separately
                // in calculateOpenings.
                SunnyClosure sun = this.sunnyClosures.get(i);

                // I need the openings that belong to this fatherID
                double surfaceOpenings = this.getOpeningsSurface(sun.getId(), OPENING_FATHER_SUNNY_CLOSURE);

                // I obtain the surfaces of this closure
                double surface = (sun.getWidth() * sun.getHeight()) - surfaceOpenings;

                // I need the climatic zone number
                int climaticZone = getClimaticZoneIndex(FileLoaderHelper.getClimaticZoneAtIndex(ChargeCalculationResultActivity.this, this.initial.getClimatic_zone()));

                // CHECK IF I HAVE ORIENTATION, COLOR AND ISOLATION OF THIS CLOSURE
                if(sun.getOrientation() != -1 && sun.getColor() != -1 && sun.getIsolation() != -1){
                    // I need Orientation
                    int orientation = sun.getOrientation();

                    // I need Color
                    int color = sun.getColor();

                    // I need Isolation
                    int isolation = sun.getIsolation();

                    // Now I take decides the value in the array which depends these parameters
                    double value = getSunnyClosureValue(climaticZone, orientation, color, isolation);

                    // I accumulate the sunny closures total
                    this.sunnyClosureTotal += (surface * value);
                }
            }
        }
    }

    /**
     * Uses the same scheme as the sunny closures, with opening kind 1 and color and isolation as
     * the keys. A cover with either of these still at -1 adds nothing.
     */
    private void calculateCover(){
        CoverDAO coverDAO = new CoverDAO(ChargeCalculationResultActivity.this);
        this.covers = coverDAO.getCoverList();

        // traveling the covers list
        for(int i = 0; i < this.covers.size(); i++ ){
            if(this.initial.getClimatic_zone() != -1){
                Cover cover = this.covers.get(i);

                // I need the openings that belong to this fatherID
                double surfaceOpenings = this.getOpeningsSurface(cover.getId(), OPENING_FATHER_COVER);

                // I obtain the surfaces of this closure
                double surface = (cover.getWidth() * cover.getHeight()) - surfaceOpenings;

                // I need the climatic zone number
                int climaticZone = getClimaticZoneIndex(FileLoaderHelper.getClimaticZoneAtIndex(ChargeCalculationResultActivity.this, this.initial.getClimatic_zone()));

                // CHECK IF I HAVE COLOR AND ISOLATION OF THIS COVER
                if(cover.getColor() != -1 && cover.getIsolation() != -1){

                    // I need Color
                    int color = cover.getColor();

                    // I need Isolation
                    int isolation = cover.getIsolation();

                    // Now I take decides the value in the array which depends these parameters
                    double value = getCoverValue(climaticZone, color, isolation);

                    // I accumulate the covers total
                    this.coverTotal += (surface * value);
                }
            }
        }
    }


    /**
     * Uses opening kind 2, and the isolation value alone picks the column in
     * shadyClosureData[zone]. Shady closures with isolation -1 add nothing.
     */
    private void calculateShadyClosures(){
        ShadyClosureDAO shadyClosureDAO = new ShadyClosureDAO(ChargeCalculationResultActivity.this);
        this.shadyClosures = shadyClosureDAO.getClosureList();

        // traveling the closures list
        for(int i = 0; i < this.shadyClosures.size(); i++){
            if(this.initial.getClimatic_zone() != -1){
                ShadyClosure shadyClose = this.shadyClosures.get(i);
                // I need the openings that belong to this fatherID
                double surfaceOpenings = this.getOpeningsSurface(shadyClose.getId(), OPENING_FATHER_SHADY_CLOSURE);

                // I obtain the surfaces of this closure
                double surface = (shadyClose.getWidth() * shadyClose.getHeight()) - surfaceOpenings;

                // I need the climatic zone number
                int climaticZone = getClimaticZoneIndex(FileLoaderHelper.getClimaticZoneAtIndex(ChargeCalculationResultActivity.this, this.initial.getClimatic_zone()));

                // CHECK IF I HAVE ISOLATION OF THIS SHADY_CLOSE
                if(shadyClose.getIsolation() != -1){
                    // I need Isolation
                    int isolation = shadyClose.getIsolation();

                    // Now I take decides the value in the array which depends these parameters
                    double value = this.shadyClosureData[climaticZone][isolation];

                    // I accumulate the shady closures total
                    this.shadyClosureTotal += (surface * value);
                }

            }
        }
    }

    /**
     * Adds width * height * openingOrientationData[zone][orientation]
     * * openingProtectionData[type][protection] for every opening. Openings of zero area, and all
     * openings when no zone is set, are skipped.
     */
    private void calculateOpenings(){
        OpeningDAO openingDAO = new OpeningDAO(ChargeCalculationResultActivity.this);
        this.openings = openingDAO.getOpeningList();

        // Traveling the openings list
        for(int i = 0; i < this.openings.size(); i ++){
            Opening opening = this.openings.get(i);
            double surface = opening.getWidth() * opening.getHeight();
            // Only the opening's area is used here. The parent closure already excluded that area
            // from its own surface, so it is not counted twice.
            if(surface > 0 && this.initial.getClimatic_zone() != -1){
                int climaticZone = getClimaticZoneIndex(FileLoaderHelper.getClimaticZoneAtIndex(ChargeCalculationResultActivity.this, this.initial.getClimatic_zone()));
                // The value 0 stays in place when kind_father is not 0, 1 or 2, so such openings
                // use column 0.
                int orientation = 0;
                // The kind codes match those passed to getOpeningsSurface: 0 is a sunny closure, 1
                // a cover and 2 a shady closure.
                switch(opening.getKind_father()){
                    // the opening belongs to SunnyClosure
                    case OPENING_FATHER_SUNNY_CLOSURE:
                        SunnyClosureDAO sunnyClosureDAO = new SunnyClosureDAO(ChargeCalculationResultActivity.this);
                        SunnyClosure sunnyClosure = sunnyClosureDAO.getClosure(opening.getId_father());
                        // A parent closure with orientation -1 makes the check below skip the
                        // opening.
                        orientation = sunnyClosure.getOrientation();
                        break;
                    // The opening belongs to Cover
                    case OPENING_FATHER_COVER:
                        // Cover openings always use column 9 of openingOrientationData.
                        orientation = 9;
                        break;
                    // The opening belongs to ShadyClosure
                    case OPENING_FATHER_SHADY_CLOSURE:
                        // Shady closure openings always use column 8 of openingOrientationData.
                        orientation = 8;
                        break;
                }

                if(orientation != -1 && opening.getProtection() != -1 && opening.getType() != -1){
                    int protection = opening.getProtection();
                    int solar_protection = opening.getType();

                    // Example: zone A cover opening (1025), a surface of 2 and type 1 with
                    // protection 0 (0.7) give 1025 * 2 * 0.7 = 1435.
                    double value = this.openingOrientationData[climaticZone][orientation] * surface * this.openingProtectionData[solar_protection][protection];

                    this.openingTotal += value;
                }
            }
        }
    }

	/**
	 * Maps "A" to "D" onto 0 to 3, matching exact uppercase letters only; anything else gives -1.
	 * The letter must not be null, because equals is called on it.
	 */
	private int getClimaticZoneIndex(String letter)
	{
		int retValue;
		if(letter.equals("A"))
		{
			retValue = 0;
		}
		else if(letter.equals("B"))
		{
			retValue = 1;
		}
		else if(letter.equals("C"))
		{
			retValue = 2;
		}
		else if(letter.equals("D"))
		{
			retValue = 3;
		}
		else
		{
			retValue = -1;
		}
		return retValue;
	}
	
	/**
	 * The row is zone * 6 + electricPower * 2 + activity, and ocupacion is the column (0 to 5). A
	 * zone, power or activity outside the handled values leaves the result at 0.
	 */
	private int getInitialSensibleValue(int climaticZone, int electricPower, int activity, int ocupacion)
	{
		int retValue = 0;
		
		// First combination: Climatic zone A - Poor electric power - Low activity - Indoor area occupation
		if(climaticZone == 0)
		{
			if(electricPower == 0)
			{
				if(activity == 0)
				{
					retValue = initialDataSensible[0][ocupacion];
				}
				else if(activity == 1)
				{
					retValue = initialDataSensible[1][ocupacion];
				}
			}
			else if(electricPower == 1)
			{
				if(activity == 0)
				{
					retValue = initialDataSensible[2][ocupacion];
				}
				else if(activity == 1)
				{
					retValue = initialDataSensible[3][ocupacion];
				}
			}
			else if(electricPower == 2)
			{
				if(activity == 0)
				{
					retValue = initialDataSensible[4][ocupacion];
				}
				else if(activity == 1)
				{
					retValue = initialDataSensible[5][ocupacion];
				}
			}
		}
		else if(climaticZone == 1)
		{
			if(electricPower == 0)
			{
				if(activity == 0)
				{
					retValue = initialDataSensible[6][ocupacion];
				}
				else if(activity == 1)
				{
					retValue = initialDataSensible[7][ocupacion];
				}
			}
			else if(electricPower == 1)
			{
				if(activity == 0)
				{
					retValue = initialDataSensible[8][ocupacion];
				}
				else if(activity == 1)
				{
					retValue = initialDataSensible[9][ocupacion];
				}
			}
			else if(electricPower == 2)
			{
				if(activity == 0)
				{
					retValue = initialDataSensible[10][ocupacion];
				}
				else if(activity == 1)
				{
					retValue = initialDataSensible[11][ocupacion];
				}
			}
		}
		else if(climaticZone == 2)
		{
			if(electricPower == 0)
			{
				if(activity == 0)
				{
					retValue = initialDataSensible[12][ocupacion];
				}
				else if(activity == 1)
				{
					retValue = initialDataSensible[13][ocupacion];
				}
			}
			else if(electricPower == 1)
			{
				if(activity == 0)
				{
					retValue = initialDataSensible[14][ocupacion];
				}
				else if(activity == 1)
				{
					retValue = initialDataSensible[15][ocupacion];
				}
			}
			else if(electricPower == 2)
			{
				if(activity == 0)
				{
					retValue = initialDataSensible[16][ocupacion];
				}
				else if(activity == 1)
				{
					retValue = initialDataSensible[17][ocupacion];
				}
			}
		}
		else if(climaticZone == 3)
		{
			if(electricPower == 0)
			{
				if(activity == 0)
				{
					retValue = initialDataSensible[18][ocupacion];
				}
				else if(activity == 1)
				{
					retValue = initialDataSensible[19][ocupacion];
				}
			}
			else if(electricPower == 1)
			{
				if(activity == 0)
				{
					retValue = initialDataSensible[20][ocupacion];
				}
				else if(activity == 1)
				{
					retValue = initialDataSensible[21][ocupacion];
				}
			}
			else if(electricPower == 2)
			{
				if(activity == 0)
				{
					retValue = initialDataSensible[22][ocupacion];
				}
				else if(activity == 1)
				{
					retValue = initialDataSensible[23][ocupacion];
				}
			}
		}
		
		
		return retValue;
	}

    /**
     * The row is zone * 2 + activity, and ocupacion is the column. A zone or activity outside the
     * handled values returns 0.
     */
    private int getInitialLatentValue(int climaticZone, int activity, int ocupacion)
    {
        int retValue = 0;

        // Electric power is not used here, only climatic zone, activity and OCUPATION
        if(climaticZone == 0)
        {
            if(activity == 0)
            {
                retValue = initialDataLatent[0][ocupacion];
            }
            else if(activity == 1)
            {
                retValue = initialDataLatent[1][ocupacion];
            }

        }
        else if(climaticZone == 1)
        {
            if(activity == 0)
            {
                retValue = initialDataLatent[2][ocupacion];
            }
            else if(activity == 1)
            {
                retValue = initialDataLatent[3][ocupacion];
            }

        }
        else if(climaticZone == 2)
        {
            if(activity == 0)
            {
                retValue = initialDataLatent[4][ocupacion];
            }
            else if(activity == 1)
            {
                retValue = initialDataLatent[5][ocupacion];
            }

        }
        else if(climaticZone == 3)
        {
            if(activity == 0)
            {
                retValue = initialDataLatent[6][ocupacion];
            }
            else if(activity == 1)
            {
                retValue = initialDataLatent[7][ocupacion];
            }
        }
        return retValue;
    }

    // GET THE SUNNY CLOSURE VALUE FROM THE CLIMATIC ZONE, ORIENTATION, COLOR AND ISOLATION
	private int getSunnyClosureValue(int climaticZone, int orientation, int color, int isolation)
	{
		// Any orientation other than 0 uses the second pair of rows for the zone, and any color
		// other than 0 uses the second row of a pair. Example: zone B, orientation 1, color 1
		// gives row 7, and isolation 5 gives 45. An unknown zone returns 0.
		int retValue = 0;
		
		// First combination: Climatic zone A - Orientation Solana - Clear or light color
		if(climaticZone == 0)
		{
			if(orientation == 0)
			{
				if(color == 0)
				{
					retValue = sunnyClosureData[0][isolation];
				}
				else
				{
					retValue = sunnyClosureData[1][isolation];
				}
			}
			else
			{
				if(color == 0)
				{
					retValue = sunnyClosureData[2][isolation];
				}
				else
				{
					retValue = sunnyClosureData[3][isolation];
				}
			}
		}
		else if(climaticZone == 1)
		{
			if(orientation == 0)
			{
				if(color == 0)
				{
					retValue = sunnyClosureData[4][isolation];
				}
				else
				{
					retValue = sunnyClosureData[5][isolation];
				}
			}
			else 
			{
				if(color == 0){
					retValue = sunnyClosureData[6][isolation];
				}
				else
				{
					retValue = sunnyClosureData[7][isolation];
				}
			}
		}
		else if(climaticZone == 2)
		{
			if(orientation == 0)
			{
				if(color == 0)
				{
					retValue = sunnyClosureData[8][isolation];
				}
				else
				{
					retValue = sunnyClosureData[9][isolation];
				}
			}
			else
			{
				if(color == 0)
				{
					retValue = sunnyClosureData[10][isolation];
				}
				else
				{
					retValue = sunnyClosureData[11][isolation];
				}
			}
		}
		else if(climaticZone == 3)
		{
			if(orientation == 0)
			{
				if(color == 0)
				{
					retValue = sunnyClosureData[12][isolation];
				}
				else
				{
					retValue = sunnyClosureData[13][isolation];
				}
			}
			else
			{
				if(color == 0)
				{
					retValue = sunnyClosureData[14][isolation];
				}
				else
				{
					retValue = sunnyClosureData[15][isolation];
				}
			}
		}
		
		return retValue;
	}

    // GET THE COVER VALUE FROM THE CLIMATIC ZONE, COLOR AND ISOLATION
    private int getCoverValue(int climaticZone, int color, int isolation){
        // First combination: Climatic zone A - Clear color
        int retValue = 0;
        // Any color other than 0 uses the second row for the zone. Example: zone C, dark gives row
        // 5, and isolation 3 gives 8. An unknown zone returns 0.
        if(climaticZone == 0)
        {
            if(color == 0)
            {
                retValue = this.coverData[0][isolation];
            }
            else
            {
                retValue = this.coverData[1][isolation];
            }
        }
        else if(climaticZone == 1)
        {
            if(color == 0)
            {
                retValue = this.coverData[2][isolation];
            }
            else
            {
                retValue = this.coverData[3][isolation];
            }

        }
        else if(climaticZone == 2)
        {
            if(color == 0)
            {
                retValue = this.coverData[4][isolation];
            }
            else
            {
                retValue = this.coverData[5][isolation];
            }

        }
        else if(climaticZone == 3)
        {
            if(color == 0)
            {
                retValue = this.coverData[6][isolation];
            }
            else
            {
                retValue = this.coverData[7][isolation];
            }
        }

        return retValue;
    }

    /**
     * Returns the summed width * height of the openings with this parent id and kind, or 0.0 when
     * there are none.
     */
    private double getOpeningsSurface(long idFather, int kind){
        OpeningDAO openingDAO = new OpeningDAO(ChargeCalculationResultActivity.this);
        // load the openings with given idFather
        ArrayList<Opening> lstOpening = openingDAO.getOpeningList(idFather, kind);

        double result = 0.0;

        for(int i = 0; i < lstOpening.size(); i++){
            Opening openingTmp = lstOpening.get(i);
            double surface = openingTmp.getWidth() * openingTmp.getHeight();
            result += surface;
        }

        return result;
    }


}
