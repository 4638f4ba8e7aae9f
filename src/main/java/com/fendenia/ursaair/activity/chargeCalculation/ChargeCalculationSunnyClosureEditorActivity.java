/*
 * Edits one sunny closure record, chosen by the id in the launching intent, together with up to
 * three openings attached to it. Two copies of the closure are loaded. closureView takes every
 * edit from the text watchers, spinner selections and refreshClosureView. closureDB keeps the
 * loaded values, so the close button can compare the two and offer to save. Each spinner is filled
 * from an XML list with a blank first entry, so a stored index i shows at position i+1 and a
 * chosen position p is stored as p-1. Openings are edited in OpeningEditorActivity and reread in
 * onResume; saving or deleting writes through the DAOs and then finishes the activity.
 */
package com.fendenia.ursaair.activity.chargeCalculation;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.fendenia.ursaair.R;
import com.fendenia.ursaair.Util.FileLoaderHelper;
import com.fendenia.ursaair.Util.NumberHelper;
import com.fendenia.ursaair.Util.XMLHandler;
import com.fendenia.ursaair.bean.Color;
import com.fendenia.ursaair.bean.Isolation;
import com.fendenia.ursaair.bean.Opening;
import com.fendenia.ursaair.bean.Orientation;
import com.fendenia.ursaair.bean.SunnyClosure;
import com.fendenia.ursaair.database.OpeningDAO;
import com.fendenia.ursaair.database.SunnyClosureDAO;

import java.util.ArrayList;

import static com.fendenia.ursaair.Util.Constants.*;

/**
 * The activity registers itself as the listener for its three spinners, for every button and
 * opening label, and for focus changes on the three text fields, so each handler below branches on
 * the view id.
 */
public class ChargeCalculationSunnyClosureEditorActivity extends Activity
        implements AdapterView.OnItemSelectedListener, View.OnClickListener, View.OnFocusChangeListener {

    private SunnyClosureDAO closureDAO;
    /**
     * Closure as read at startup, used only as the reference for the unsaved-changes check in
     * onClick; nothing in this class writes to it.
     */
    private SunnyClosure closureDB;
    /**
     * Working copy that every edit writes into; it is the object passed to updateClosure and
     * deleteClosure.
     */
    private SunnyClosure closureView;

    private OpeningDAO openingDAO;


    /**
     * Closure id from the intent, or NO_ID_SELECTED when the extra is absent; it is also the
     * parent id used to look up openings.
     */
    private long elementId;

    private Spinner spnIsolations;
    private ArrayList<Isolation> dataSourceIsolations;
    private ArrayList<String> isolations;
    private ArrayAdapter<String> isolationsAdapter;
    private EditText txtDenomination;
    private EditText txtWidth;
    private EditText txtHeight;
    private TextView lblArea;
    private ImageView imvOrientation;
	private ArrayList<Color> dataSourceColor;
	private ArrayList<String> color;
	private ArrayAdapter<String> colorAdapter;
	private ArrayList<Orientation> dataSourceOrientation;
	private ArrayList<String> orientation;
	private ArrayAdapter<String> orientationAdapter;
	private Spinner spnColor;
	private Spinner spnOrientation;
	/**
	 * All openings found for this closure; only those with num_order 0, 1 or 2 are kept in the
	 * three slots below.
	 */
	private ArrayList<Opening> lstOpening;
	private Opening opening1;
	private Opening opening2;
	private Opening opening3;
	private ImageButton btnClose;
	private Button btnDelete;
	private ImageButton btnSave;
    private TextView txtOpening1;
    private ImageButton btnDeleteOpening1;
    private TextView txtOpening2;
    private ImageButton btnDeleteOpening2;
    private TextView txtOpening3;
    private ImageButton btnDeleteOpening3;
    private ImageView imvDelete;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_charge_calculation_sunny_closure_editor);

        // The same id drives both the closure lookup and the opening lookup below.
        elementId = getIntent().getLongExtra(CLOSURE_EDITOR_PARAM_ID, NO_ID_SELECTED);

        closureDAO = new SunnyClosureDAO(this);
        closureView = closureDAO.getClosure(elementId);

        // Read through a second getClosure call rather than reusing closureView, so that closureDB
        // can serve as the unedited reference when closing.
        closureDB = closureDAO.getClosure(elementId);

        openingDAO = new OpeningDAO(this);

        // Openings are filtered by both the closure id and the sunny-closure parent type, so
        // openings of other parent kinds that share the same id are not returned.
        lstOpening = openingDAO.getOpeningList(elementId, OPENING_FATHER_SUNNY_CLOSURE);

        // Places each opening in a slot by its num_order: order 0 goes to slot 1, order 1 to slot
        // 2, order 2 to slot 3. Other orders are skipped. When two openings share an order, the
        // later one in the list wins. A slot with no match stays null.
        for (int i = 0; i < lstOpening.size(); i++) {
	        Opening opening = lstOpening.get(i);
	        switch (opening.getNum_order()) {
	        case 0:
	        	opening1 = opening;
	        	break;
	        case 1:
	        	opening2 = opening;
	        	break;
	        case 2:
	        	opening3 = opening;
	        	break;
	        default:
	        	break;
	        }
        }

        // attachFields must run after the slots are filled, because it reads each opening's
        // denomination. handleImages must follow it, because it needs imvOrientation.
        attachFields();
        handleImages();

    }


    @Override
    protected void onResume() {
        super.onResume();
        // Rereads each slot by id so that names changed in OpeningEditorActivity appear on return.
        // This also runs once straight after onCreate on the first start.
        opening1 = openingDAO.getOpening(opening1.getId());
        txtOpening1.setText(opening1.getDenomination());
        opening2 = openingDAO.getOpening(opening2.getId());
        txtOpening2.setText(opening2.getDenomination());
        opening3 = openingDAO.getOpening(opening3.getId());
        txtOpening3.setText(opening3.getDenomination());
    }


    @Override
    public void onItemSelected(AdapterView<?> spinner, View view, int pos, long offset) {
        // Position 0 is the blank entry, so pos-1 stores -1 for no choice and the source-list
        // index otherwise. For example, picking the third real orientation (pos 3) stores 2, and
        // orientationImage shows the east icon.
        switch (spinner.getId()) {
        case R.id.spnChargeCalculationClosureEditorIsolation:
            closureView.setIsolation(pos - 1);
            break;
        case R.id.spnChargeCalculationClosureEditorColor:
        	closureView.setColor(pos - 1);
        	break;
        case R.id.spnChargeCalculationClosureEditorOrientation:
        	closureView.setOrientation(pos - 1);
        	break;
        default:
            break;
        }
        // Runs after every spinner change, not only orientation, so the icon always matches
        // closureView.
        handleImages();
    }


    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }


    @Override
    public void onClick(View view) {
        // Copies the current text into closureView first, so the equality check and the saves
        // below use what is on screen; the area label is refreshed as a side effect.
        refreshClosureView();
        // The bundle and intent are built on every click but used only by the three opening-name
        // cases. Each one passes the slot's opening id.
        Bundle bundle = new Bundle();
        Intent intent = new Intent(this, OpeningEditorActivity.class);
        switch (view.getId()) {
            case R.id.btnCloseSunnyClosureEditor:
                // With unsaved changes, the positive button quits and discards them, while the
                // negative button saves closureView and then closes. Without changes, the activity
                // closes at once.
                if (!closureView.equals(closureDB)) {
                    new AlertDialog.Builder(this)
                            .setTitle(R.string.chargeCalculationSunnyClosureEditorCloseWithoutSaveTitle)
                            .setMessage(R.string.chargeCalculationSunnyClosureEditorCloseWithoutSaveMessage)
                            .setPositiveButton(R.string.chargeCalculationSunnyClosureEditorCloseWithoutSaveQuitMessage,
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            finish();
                                        }
                                    })
                            .setNegativeButton(R.string.chargeCalculationSunnyClosureEditorCloseWithoutSaveSaveMessage,
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            closureDAO.updateClosure(closureView);
                                            finish();
                                        }
                                    })
                            .setIcon(android.R.drawable.ic_dialog_info)
                            .show();

                } else {
                    finish();
                }
                break;
            // The delete icon and the delete button share one confirmation dialog.
            case R.id.btnIcoChargeCalculationClosureEditorDelete:
            case R.id.btnChargeCalculationClosureEditorDelete:
        		new AlertDialog.Builder(this)
                        .setTitle(R.string.chargeCalculationSunnyClosureEditorDeleteConfirmationTitle)
                        .setMessage(R.string.chargeCalculationSunnyClosureEditorDeleteConfirmationMessage)
                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                            	// On confirmation, all three openings are deleted before the
                            	// closure they belong to, then the editor closes.
                            	openingDAO.deleteOpening(opening1);
                            	openingDAO.deleteOpening(opening2);
                            	openingDAO.deleteOpening(opening3);
                            	closureDAO.deleteClosure(closureView);
                            	finish();
                            }
                        })
                        .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // Do nothing.
                            }
                        }).setIcon(android.R.drawable.ic_dialog_info)
                        .show();
                break;
            // Opens the editor for the slot 1 opening; its edits are picked up by onResume on
            // return.
            case R.id.txtChargeCalculationSunnyClosureOpening1:
            	bundle.putLong(OPENING_EDITOR_PARAM_OPENING_ID, opening1.getId());
                intent.putExtras(bundle);
                startActivity(intent);
                break;
	        case R.id.btnChargeCalculationSunnyClosureOpening1Delete:
	        	// Soft-deletes the opening and rereads it by id, so the slot holds the stored
	        	// state after the delete; the label is blanked rather than refreshed from it.
	        	openingDAO.softDeleteOpening(opening1);
                opening1 = openingDAO.getOpening(opening1.getId());
                txtOpening1.setText("");
	        	break;
            case R.id.txtChargeCalculationSunnyClosureOpening2:
            	bundle.putLong(OPENING_EDITOR_PARAM_OPENING_ID, opening2.getId());
                intent.putExtras(bundle);
                startActivity(intent);
                break;
	        case R.id.btnChargeCalculationSunnyClosureOpening2Delete:
	        	// Same soft delete, reread and label clearing as slot 1, applied to slot 2.
	        	openingDAO.softDeleteOpening(opening2);
                opening2 = openingDAO.getOpening(opening2.getId());
                txtOpening2.setText("");
	        	break;
            case R.id.txtChargeCalculationSunnyClosureOpening3:
            	bundle.putLong(OPENING_EDITOR_PARAM_OPENING_ID, opening3.getId());
                intent.putExtras(bundle);
                startActivity(intent);
                break;
	        case R.id.btnChargeCalculationSunnyClosureOpening3Delete:
	        	// Same soft delete, reread and label clearing as slot 1, applied to slot 3.
	        	openingDAO.softDeleteOpening(opening3);
                opening3 = openingDAO.getOpening(opening3.getId());
                txtOpening3.setText("");
	        	break;
            // Saves closureView without comparing it to closureDB, then closes.
            case R.id.btnChargeCalculationSunnyClosureOpeningSave:
            	closureDAO.updateClosure(closureView);
                finish();
	        	break;
        }

    }


    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // Gaining focus clears the field so typing starts from nothing. The text watcher then runs
        // on the empty text: the denomination becomes empty, and width or height fails to parse
        // and is stored as 0, so the area label drops to 0.0.
        if (hasFocus) {
            switch (view.getId()) {
                case R.id.txtChargeCalculationClosureEditorDenomination:
                    txtDenomination.setText("");
                    break;
                case R.id.txtChargeCalculationClosureEditorWidth:
                	txtWidth.setText("");
                    break;
                case R.id.txtChargeCalculationClosureEditorHeight:
                  	txtHeight.setText("");
                    break;
            }
        }else {
			// On losing focus, an empty width or height is refilled with 0.00, which the watcher
			// parses back to 0.0. An empty denomination is left as it is.
			switch (view.getId()) {
			case R.id.txtChargeCalculationClosureEditorWidth:
				if (txtWidth.getText().toString().length() == 0) {
					txtWidth.setText("0.00");
				}
				break;
			case R.id.txtChargeCalculationClosureEditorHeight:
				if (txtHeight.getText().toString().length() == 0) {
					txtHeight.setText("0.00");
				}
				break;
			}
		}

    }


    /**
     * Binds each view, fills it from closureView and wires the listeners. Each text watcher is
     * added after the field's initial setText, so loading the values does not write them back into
     * closureView.
     */
    private void attachFields() {
    	
        btnClose = findViewById(R.id.btnCloseSunnyClosureEditor);
        btnClose.setOnClickListener(this);
        
        txtDenomination = findViewById(R.id.txtChargeCalculationClosureEditorDenomination);
        txtDenomination.setText(closureView.getDenomination());
        txtDenomination.setOnFocusChangeListener(this);
        txtDenomination.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

			@Override
			public void afterTextChanged(Editable s) {
				// Copies the denomination as typed, including an empty string.
				closureView.setDenomination(s.toString());
			}
		});
        
        txtWidth = findViewById(R.id.txtChargeCalculationClosureEditorWidth);
        txtWidth.setText(Double.toString(closureView.getWidth()));
        txtWidth.setOnFocusChangeListener(this);
        txtWidth.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

			@Override
			public void afterTextChanged(Editable s) {
				// Parses the width. Any failure, such as empty text or a comma decimal like "1,5",
				// stores 0. The area is the current width times height, rounded to 2 places; width
				// 2.5 and height 1.2 give 3.0, shown as "3.0" followed by the unit.
				String unit = getResources().getString(R.string.commonUnitM2);
				String width = s.toString();
				try {
					closureView.setWidth(Double.parseDouble(width));
				} catch (Exception e) {
					closureView.setWidth(0);
				}
				double area = NumberHelper.round(closureView.getWidth() * closureView.getHeight(), 2);
				// The label goes through Html.fromHtml, so any markup in the unit string is
				// rendered rather than shown literally.
				lblArea.setText(Html.fromHtml(Double.toString(area) + " " + unit));
			}
		});
        
        txtHeight = findViewById(R.id.txtChargeCalculationClosureEditorHeight);
        txtHeight.setText(Double.toString(closureView.getHeight()));
        txtHeight.setOnFocusChangeListener(this);
        txtHeight.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

			@Override
			public void afterTextChanged(Editable s) {
				// Mirrors the width watcher: height is parsed with 0 on failure, and the area is
				// recomputed from both stored values.
				String unit = getResources().getString(R.string.commonUnitM2);
				String height = s.toString();
				try {
					closureView.setHeight(Double.parseDouble(height));
				} catch (Exception e) {
					closureView.setHeight(0);
				}
				double area = NumberHelper.round(closureView.getWidth() * closureView.getHeight(), 2);
				lblArea.setText(Html.fromHtml(Double.toString(area) + " " + unit));
			}
		});
        
        // Initial area from the loaded closure. lblArea is only looked up here, after the watchers
        // that use it, which is fine because they fire only on later edits.
        String unit = getResources().getString(R.string.commonUnitM2);
		double area = NumberHelper.round(closureView.getWidth() * closureView.getHeight(), 2);
		lblArea = findViewById(R.id.lblChargeCalculationClosureEditorArea);
		lblArea.setText(Html.fromHtml(Double.toString(area) + " " + unit));



        // Each loader reads the stored index from closureView to preselect its entry, so
        // closureView must already be loaded.
        loadIsolationSpinner();
        loadColorSpinner();
        loadOrientationSpinner();

        imvOrientation = findViewById(R.id.imgChargeCalculationClosureEditorOrientationIcon);
        
        imvDelete = findViewById(R.id.btnIcoChargeCalculationClosureEditorDelete);
        imvDelete.setOnClickListener(this);
        
        btnDelete = findViewById(R.id.btnChargeCalculationClosureEditorDelete);
        btnDelete.setOnClickListener(this);
        
        // Each slot label shows its opening's name and opens that opening's editor when clicked;
        // the delete button beside it soft-deletes the same opening.
        txtOpening1 = findViewById(R.id.txtChargeCalculationSunnyClosureOpening1);
        txtOpening1.setOnClickListener(this);
        txtOpening1.setText(opening1.getDenomination());

        btnDeleteOpening1 = findViewById(R.id.btnChargeCalculationSunnyClosureOpening1Delete);
        btnDeleteOpening1.setOnClickListener(this);
        
        txtOpening2 = findViewById(R.id.txtChargeCalculationSunnyClosureOpening2);
        txtOpening2.setOnClickListener(this);
        txtOpening2.setText(opening2.getDenomination());

        btnDeleteOpening2 = findViewById(R.id.btnChargeCalculationSunnyClosureOpening2Delete);
        btnDeleteOpening2.setOnClickListener(this);
        
        txtOpening3 = findViewById(R.id.txtChargeCalculationSunnyClosureOpening3);
        txtOpening3.setOnClickListener(this);
        txtOpening3.setText(opening3.getDenomination());

        btnDeleteOpening3 = findViewById(R.id.btnChargeCalculationSunnyClosureOpening3Delete);
        btnDeleteOpening3.setOnClickListener(this);

        btnSave = findViewById(R.id.btnChargeCalculationSunnyClosureOpeningSave);
        btnSave.setOnClickListener(this);




    }


    /**
     * Metodo para la carga del spinner de aislamiento
     */
    private void loadIsolationSpinner() {
        spnIsolations = findViewById(R.id.spnChargeCalculationClosureEditorIsolation);
        isolations = new ArrayList<>();
        XMLHandler reader = new XMLHandler(this);
        // Parses the isolation XML file into beans; their values become the spinner labels, in
        // file order.
        dataSourceIsolations = FileLoaderHelper.parseToIsolation(reader.parseXML(FileLoaderHelper.getFileName(this, FILE_NAME_ISOLATION, true)));
        // The blank first entry stands for no isolation and shifts every real entry down by one
        // position.
        isolations.add("");
        for (int i = 0; i < dataSourceIsolations.size(); i++) {
            isolations.add(dataSourceIsolations.get(i).getValue());
        }
        isolationsAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, isolations);
        spnIsolations.setAdapter(isolationsAdapter);
        // Posicionamos el valor del adapter
        if (closureView.getIsolation() > -1) {
            // A stored index of -1 or lower leaves the blank entry selected; a stored 0 selects
            // position 1, the first real entry.
            spnIsolations.setSelection(closureView.getIsolation() + 1);
        }
        // The listener is attached after the preselection.
        spnIsolations.setOnItemSelectedListener(this);
    }
    
    /**
     * Carga del spinner de color
     */
    private void loadColorSpinner() {
        spnColor = findViewById(R.id.spnChargeCalculationClosureEditorColor);
        color = new ArrayList<>();
        XMLHandler reader = new XMLHandler(this);
        // Same scheme as the isolation spinner: XML values follow a blank entry at position 0.
        dataSourceColor = FileLoaderHelper.parseToColor(reader.parseXML(FileLoaderHelper.getFileName(this, FILE_NAME_COLOR, true)));
        color.add("");
        for (int i = 0; i < dataSourceColor.size(); i++) {
        	color.add(dataSourceColor.get(i).getValue());
        }
        colorAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, color);
        spnColor.setAdapter(colorAdapter);
        // Posicionamos el valor del adapter
        if (closureView.getColor() > -1) {
            // A stored color index i selects position i+1; -1 leaves the blank entry.
            spnColor.setSelection(closureView.getColor() + 1);
        }
        spnColor.setOnItemSelectedListener(this);
    }
    
    /**
     * Carga del adapter de orientación
     */
    private void loadOrientationSpinner() {
        spnOrientation = findViewById(R.id.spnChargeCalculationClosureEditorOrientation);
        orientation = new ArrayList<>();
        XMLHandler reader = new XMLHandler(this);
        // Orientation labels come from their own XML file, in the order that orientationImage's
        // indexes 0-7 follow.
        dataSourceOrientation = FileLoaderHelper.parseToOrientation(reader.parseXML(FileLoaderHelper.getFileName(this, FILE_NAME_ORIENTATION, true)));
        orientation.add("");
        for (int i = 0; i < dataSourceOrientation.size(); i++) {
        	orientation.add(dataSourceOrientation.get(i).getValue());
        }
        orientationAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, orientation);
        spnOrientation.setAdapter(orientationAdapter);
        // Posicionamos el valor del adapter
        if (closureView.getOrientation() > -1) {
            // A stored orientation index i selects position i+1; -1 leaves the blank entry.
            spnOrientation.setSelection(closureView.getOrientation() + 1);
        }
        spnOrientation.setOnItemSelectedListener(this);
    }
    
    /**
     * Actualización de los campos del cerramiento con los valores de los campos de texto
     */
    private void refreshClosureView() {
    	// The denomination is copied as is; it is never parsed or checked.
    	closureView.setDenomination(txtDenomination.getText().toString());
        try {
        	// Parse failures store 0 here, the same rule the text watchers apply.
        	closureView.setWidth(Double.parseDouble(txtWidth.getText().toString()));
        } catch (Exception e) {
        	closureView.setWidth(0);
        }
        try{
        	// Height follows the same rule: empty or unparseable text stores 0.
        	closureView.setHeight(Double.parseDouble(txtHeight.getText().toString()));
        } catch (Exception e) {
        	closureView.setHeight(0);
        }
        String unit = getResources().getString(R.string.commonUnitM2);
		// The area is recomputed from the stored values, so the label matches what will be saved:
		// width 0 after a failed parse gives 0.0.
		double area = NumberHelper.round(closureView.getWidth() * closureView.getHeight(), 2);
		lblArea.setText(Html.fromHtml(Double.toString(area) + " " + unit));
    }

    /**
     * Metodo que gestiona las imagenes que se van a cargar y sus acciones
     */
    private void handleImages() {
        // Only the orientation icon is updated.
        orientationImage();
    }


    /**
     * Asigna la imagen a la orientacion seleccionada
     */
    private void orientationImage() {
        // Maps the stored orientation index 0-7 to a compass icon. A value of -1 from the blank
        // spinner entry, or any other value, falls to default and shows a transparent image
        // instead.
        switch (closureView.getOrientation()) {
            case 0: // N
                imvOrientation.setImageResource(R.drawable.ursa_picto_norte_rgb_pos);
                break;
            case 1: // NE
                imvOrientation.setImageResource(R.drawable.ursa_picto_norteste_rgb_pos);
                break;
            case 2: // E
                imvOrientation.setImageResource(R.drawable.ursa_picto_este_rgb_pos);
                break;
            case 3: // SE
                imvOrientation.setImageResource(R.drawable.ursa_picto_sureste_rgb_pos);
                break;
            case 4: // S
                imvOrientation.setImageResource(R.drawable.ursa_picto_sur_rgb_pos);
                break;
            case 5: // SW
                imvOrientation.setImageResource(R.drawable.ursa_picto_suroeste_rgb_pos);
                break;
            case 6: // W
                imvOrientation.setImageResource(R.drawable.ursa_picto_oeste_rgb_pos);
                break;
            case 7: // NW
                imvOrientation.setImageResource(R.drawable.ursa_picto_noreste_rgb_pos);
                break;
            default:
                imvOrientation.setImageResource(android.R.color.transparent);
        }
    }


}
