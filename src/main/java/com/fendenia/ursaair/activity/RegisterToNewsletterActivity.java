package com.fendenia.ursaair.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.fendenia.ursaair.R;

import static com.fendenia.ursaair.Util.Constants.*;

/**
 * <pre>
 * ---------------------------------------------------------------------------
 * REGISTER TO NEWSLETTER ACTIVITY
 * ---------------------------------------------------------------------------
 *
 * Permite registrarse en el boletín de novedades
 *
 * ----------------------------------------------------------------------------
 */
public class RegisterToNewsletterActivity extends Activity implements View.OnClickListener, DialogInterface.OnClickListener
{
    // ============================================================
    // FIELDS
    // ============================================================
    EditText txtName;
    EditText txtBusiness;
    EditText txtEmail;
    Button sendMail;
    // ============================================================
    // ANDROID APP CYCLE METHODS
    // ============================================================
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_to_newsletter);

        txtName = findViewById(R.id.txtNewsletterName);
        txtBusiness = findViewById(R.id.txtNewsletterBusiness);
        txtEmail = findViewById(R.id.txtNewsletterEmail);
        sendMail = findViewById(R.id.btnNewsletterRegister);
        sendMail.setOnClickListener(this);
    }

    /**
     * With back disabled, this screen is left only through finish in onActivityResult.
     */
    @Override
    public void onBackPressed()
    {
        // No realiza ninguna acción porque no hay posibilidad de volver atrás
    }

    @Override
    public void onClick(View v)
    {
        switch(v.getId())
        {
            case R.id.btnNewsletterRegister:
                // Comprobar que se han rellenado todos los campos
                if(checkFields())
                {
                    // Genera un email con los datos de registro y se lo envía al administrador de la aplicación
                    Intent sendIntent = new Intent(Intent.ACTION_SEND);
                    // The HTML type matches the marked-up body built below.
                    sendIntent.setType("text/html");
                    sendIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"newsletter@company.example"});
                    sendIntent.putExtra(Intent.EXTRA_SUBJECT, URSA_NEWSLETTER_SUBJECT);

                    String subjectBody = "<b>Nombre:</b> " + txtName.getText().toString() + "<br/>";
                    subjectBody += "<b>Empresa:</b> " + txtBusiness.getText().toString() + "<br/>";
                    subjectBody += "<b>Email:</b> " + txtEmail.getText().toString() + "<br/>";
                    // Html.fromHtml turns the bold labels and line breaks into styled text. The
                    // field values are placed into the markup unchanged.
                    sendIntent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(subjectBody));

                    // The request code 1 is not checked when the result arrives. Any return from
                    // the mail chooser or mail app ends the registration.
                    startActivityForResult(sendIntent, 1);
                }
                else
                {
                    // Muestra el diálogo de aviso de campos sin rellenar
                    showDialog();
                }

                break;
        }
    }

    /**
     * Setting the flag here is what stops MainActivity from offering the newsletter prompt again.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Se da por realizado el registro, sea cual sea el resultado
        SharedPreferences sharedPreferences = getSharedPreferences(SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(SHARED_PREFERENCES_BOOL_NEWSLETTER, true);
        editor.commit();

        finish();

    }

    /**
     * Compueba si se han rellenado todos los campos
     * @return true si ningún campo está vacío
     */
    private boolean checkFields()
    {
        // trim makes whitespace-only entries count as empty. The email field is checked only for
        // being non-empty, not for its format.
        return (!txtName.getText().toString().trim().equals("")) && (!txtBusiness.getText().toString().trim().equals("")) && (!txtEmail.getText().toString().trim().equals(""));
    }

    /**
     * Muestra el cuadro de diálogo de aviso cuando falta algún campo por rellenar
     */
    private void showDialog()
    {
        // A single-button, non-cancelable notice. Closing it returns the user to the form with the
        // entered text intact.
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

        alertDialogBuilder.setTitle(R.string.dialog_register_title);
        alertDialogBuilder
                .setMessage(R.string.dialog_register_subtitle)
                .setCancelable(false)
                .setPositiveButton(R.string.dialog_register_button_yes, this);


        // create alert dialog
        AlertDialog alertDialog = alertDialogBuilder.create();

        // show it
        alertDialog.show();
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        // Only closes the notice. No field is cleared or changed.
        dialog.dismiss();
    }
}
