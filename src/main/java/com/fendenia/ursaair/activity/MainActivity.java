/*
 * Serves as the app's home screen, sending the user to the charge calculation or calculation rule
 * sections and keeping the stored RuleStorage record in place. On each create and resume,
 * initRuleStorage inserts a default RuleStorage row if the table is empty, or otherwise loads the
 * existing one, resets it and writes it back. On create, a newsletter prompt is shown while the
 * newsletter flag in shared preferences is false. The negative button sets that flag here, and the
 * positive button opens RegisterToNewsletterActivity, which sets the same flag when its send
 * intent returns.
 */
package com.fendenia.ursaair.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.Toast;

import com.fendenia.ursaair.R;
import com.fendenia.ursaair.URSAAir;
import com.fendenia.ursaair.activity.calculusRule.CalculusRuleTabHostActivity;
import com.fendenia.ursaair.activity.chargeCalculation.ChargeCalculationInitialActivity;
import com.fendenia.ursaair.bean.RuleStorage;
import com.fendenia.ursaair.database.RuleStorageDAO;

import java.util.Locale;

import static com.fendenia.ursaair.Util.Constants.*;

/**
 * <pre>
 * ---------------------------------------------------------------------------
 * MAIN ACTIVITY
 * ---------------------------------------------------------------------------
 *
 * Actividad principal de la aplicación
 *
 * ----------------------------------------------------------------------------
 */
public class MainActivity extends Activity implements View.OnClickListener, DialogInterface.OnClickListener
{
    // ========================================================================
    // FIELDS
    // ========================================================================
    private Button btnChargeCalculation;
    private Button btnCalculationRule;
    private ImageButton imbChargeCalculation;
    private ImageButton imbCalculationRule;
    private SharedPreferences sharedPreferences;


    // ========================================================================
    // ANDROID APP CYCLE METHODS
    // ========================================================================
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Must be assigned before the flag check below and before any dialog click, because the
        // negative-button handler writes through this field.
        sharedPreferences = getSharedPreferences(SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE);
        attachFields();
        initRuleStorage();

        // The default is false, so on a first launch with no stored value the prompt appears, and
        // it keeps appearing on each create until the flag is stored as true.
        if(sharedPreferences.getBoolean(SHARED_PREFERENCES_BOOL_NEWSLETTER, false) == false)
        {
            initDialog();
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Running this here as well as in onCreate means the stored record is reset every time
        // this screen comes back to the front, for example after returning from either section.
        initRuleStorage();
    }

    // ============================================================
    // HANDLE EVENTS
    // ============================================================
    /**
     * Permite captar los eventos click sobre los controles y actuar en consecuencia
     * @param v vista pulsada
     */
    @Override
    public void onClick(View v)
    {
        Intent intent = null;
        // The image button and the text button of each section share one target, so any id outside
        // these four leaves intent null and shows the invalid-choice toast.
        switch (v.getId())
        {
            case R.id.imbMainChargeCalculation:
            case R.id.btnMainChargeCalculation:
                intent = new Intent(this, ChargeCalculationInitialActivity.class);
                break;

            case R.id.imbMainCalculationRule:
            case R.id.btnMainCalculationRule:
                intent = new Intent(this, CalculusRuleTabHostActivity.class);
                break;
        }

        if(intent != null)
            startActivity(intent);
        else
            Toast.makeText(this, R.string.mainErrorInvalidChoice, Toast.LENGTH_SHORT).show();
    }

    /**
     * Inicializa las variables y atributos de la clase
     */
    private void attachFields()
    {
        imbChargeCalculation = findViewById(R.id.imbMainChargeCalculation);
        imbChargeCalculation.setOnClickListener(this);
        btnChargeCalculation = findViewById(R.id.btnMainChargeCalculation);
        btnChargeCalculation.setOnClickListener(this);

        imbCalculationRule = findViewById(R.id.imbMainCalculationRule);
        imbCalculationRule.setOnClickListener(this);
        btnCalculationRule = findViewById(R.id.btnMainCalculationRule);
        btnCalculationRule.setOnClickListener(this);

        Locale locale = ((URSAAir)getApplication()).getCurrentLocale();
        // Only a locale whose language is "es" keeps the charge calculation entry. With "en", for
        // example, both of its views are hidden and only the calculation rule entry remains.
        if(!locale.getLanguage().equals("es"))
        {
            imbChargeCalculation.setVisibility(View.GONE);
            btnChargeCalculation.setVisibility(View.GONE);
        }

    }

    public void initDialog()
    {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

        alertDialogBuilder.setTitle(R.string.dialog_newsletter_title);

        // Because the dialog is not cancelable, back presses and outside touches do nothing, so
        // the user must press one of the two buttons, both handled by onClick(DialogInterface,
        // int).
        alertDialogBuilder
                .setMessage(R.string.dialog_newsletter_subtitle)
                .setCancelable(false)
                .setPositiveButton(R.string.dialog_newsletter_button_yes, this)
                .setNegativeButton(R.string.dialog_newsletter_button_no, this);

        // create alert dialog
        AlertDialog alertDialog = alertDialogBuilder.create();

        // show it
        alertDialog.show();
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        switch(which)
        {
            // No flag is written on this path, so if the user leaves the registration screen
            // without sending, the prompt shows again on the next create.
            case DialogInterface.BUTTON_POSITIVE:
                // Muestra la ventana para registrarse en el boletín
                Intent intent= new Intent(this, RegisterToNewsletterActivity.class);
                startActivity(intent);
                break;
            case DialogInterface.BUTTON_NEGATIVE:
                // No muestra el cuadro de diálogo de boletín nunca más
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putBoolean(SHARED_PREFERENCES_BOOL_NEWSLETTER, true);
                // commit writes synchronously, so the flag is already stored when this handler
                // returns.
                editor.commit();
                break;
        }
    }

    /**
     * Al entrar en la aplicación, el sistema ha de chequear si ya se ha creado el registro de
     * RuleStorage en la tabla, que es único por aplicación
     */
    private void initRuleStorage()
    {
        RuleStorageDAO ruleStorageDao = new RuleStorageDAO(this);
        // An empty table means no record exists yet, so a default one is inserted instead of being
        // read.
        if(ruleStorageDao.rows() == 0)
        {
            // La aplicación debe crear el registro por defecto
            RuleStorage rs = new RuleStorage();
            ruleStorageDao.insertRuleStorage(rs);
        }
        else
        {
            // Recuperamos el único registro existente y lo inicializamos
            RuleStorage rs = ruleStorageDao.getRuleStorage();
            // The reset object is written back so that the stored row matches its reset state.
            rs.reset();
            ruleStorageDao.updateRuleStorage(rs);
        }
    }

}
