/*
 * Edits one opening record, chosen by the id passed in the intent. The record is fetched twice
 * from OpeningDAO: openingDB stays as loaded and openingView takes every edit. Text watchers copy
 * the name, width and height into openingView and redraw the area label, and the two spinners set
 * the type and protection indexes. Closing compares the two copies and asks before discarding
 * changes, while save writes openingView through updateOpening. onCreate must load the opening
 * before attachFields runs, because attachFields reads it and also finds the image views that
 * handleImages uses.
 */
package com.fendenia.ursaair.activity.chargeCalculation;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.fendenia.ursaair.R;
import com.fendenia.ursaair.Util.FileLoaderHelper;
import com.fendenia.ursaair.Util.NumberHelper;
import com.fendenia.ursaair.Util.XMLHandler;
import com.fendenia.ursaair.bean.Opening;
import com.fendenia.ursaair.bean.OpeningProtection;
import com.fendenia.ursaair.bean.OpeningType;
import com.fendenia.ursaair.database.OpeningDAO;

import java.util.ArrayList;

import static com.fendenia.ursaair.Util.Constants.*;

public class OpeningEditorActivity extends Activity implements View.OnClickListener, AdapterView.OnItemSelectedListener,
		View.OnFocusChangeListener {

	/**
	 * Falls back to NO_ID_SELECTED when the intent carries no id extra.
	 */
	private long opening_id;
	private OpeningDAO openingDAO;
	/**
	 * Comes from its own getOpening call and is never changed here, so onClick can compare it with
	 * openingView to find unsaved edits.
	 */
	private Opening openingDB;
	private Opening openingView;
	private ImageButton btnSave;
	private ImageButton btnClose;

	private EditText txtDenomination;
	private EditText txtWidth;
	private EditText txtHeight;
	private TextView lblArea;

	private Spinner spnTypes;
	private Spinner spnProtections;

	private ArrayList<String> types;
	private ArrayList<String> protections;

	private ArrayAdapter<String> typesAdapter;
	private ArrayAdapter<String> protectionsAdapter;

	private ArrayList<OpeningType> dataSourceTypes;
	private ArrayList<OpeningProtection> dataSourceProtections;

	private ImageView imvProtections;
	private ImageView imvTypes;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_opening_editor);
		opening_id = getIntent().getLongExtra(OPENING_EDITOR_PARAM_OPENING_ID, NO_ID_SELECTED);
		openingDAO = new OpeningDAO(this);
		openingDB = openingDAO.getOpening(opening_id);
		openingView = openingDAO.getOpening(opening_id);
		attachFields();
		// Runs after attachFields because the image views are only looked up inside the spinner
		// loaders.
		handleImages();
	}

	@Override
	public void onClick(View v) {
		// Reads all three text fields back into openingView first, so the comparison and any save
		// below see the latest input.
		refreshOpeningView();
		switch (v.getId()) {
		case R.id.btnCloseOpeningEditor:
			// Relies on Opening.equals to decide whether anything changed; if nothing did, the
			// activity closes without a prompt.
			if (openingView.equals(openingDB)) {
				this.finish();
			} else {
				// The positive button leaves without saving, and the negative button saves
				// openingView and then closes.
				new AlertDialog.Builder(this)
						.setTitle(
								R.string.chargeCalculationOpeningEditorCloseWithoutSaveTitle)
						.setMessage(
								R.string.chargeCalculationOpeningEditorCloseWithoutSaveMessage)
						.setPositiveButton(
								R.string.chargeCalculationOpeningEditorCloseWithoutSaveQuitMessage,
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										OpeningEditorActivity.this.finish();
									}
								})
						.setNegativeButton(
								R.string.chargeCalculationOpeningEditorCloseWithoutSaveSaveMessage,
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										openingDAO
												.updateOpening(openingView);
										OpeningEditorActivity.this.finish();
									}
								})
						.setIcon(android.R.drawable.ic_dialog_info).show();
			}
			break;
		case R.id.btnChargeCalculationOpeningEditorSave:
			openingDAO.updateOpening(openingView);
			this.finish();
			break;
		}
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		switch (parent.getId()) {
		case R.id.spnChargeCalculationOpeningEditorType:
			// Spinner position 0 is the blank entry, so subtracting one maps it to -1 (no type);
			// position 3, for example, stores type 2.
			openingView.setType(position - 1);
			break;
		case R.id.spnChargeCalculationOpeningEditorProtection:
			openingView.setProtection(position - 1);
			break;
		}
		// Redraws both icons so they match the index just stored.
		handleImages();
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// On focus the field is cleared for new input. On losing focus, an empty width or height
		// is set to "0.00", which its watcher then parses to 0.0.
		if (hasFocus) {
			switch (v.getId()) {
			case R.id.txtChargeCalculationOpeningEditorDenomination:
				txtDenomination.setText("");
				break;
			case R.id.txtChargeCalculationOpeningEditorWidth:
				txtWidth.setText("");
				break;
			case R.id.txtChargeCalculationOpeningEditorHeight:
				txtHeight.setText("");
				break;
			}
		} else {
			switch (v.getId()) {
			case R.id.txtChargeCalculationOpeningEditorWidth:
				if (txtWidth.getText().toString().length() == 0) {
					txtWidth.setText("0.00");
				}
				break;
			case R.id.txtChargeCalculationOpeningEditorHeight:
				if (txtHeight.getText().toString().length() == 0) {
					txtHeight.setText("0.00");
				}
				break;
			}
		}
	}

	private void attachFields() {
		btnClose = findViewById(R.id.btnCloseOpeningEditor);
		btnClose.setOnClickListener(this);
		txtDenomination = findViewById(R.id.txtChargeCalculationOpeningEditorDenomination);
		txtDenomination.setText(openingView.getDenomination());
		txtDenomination.setOnFocusChangeListener(this);
		txtDenomination.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				openingView.setDenomination(s.toString());
			}
		});
		txtWidth = findViewById(R.id.txtChargeCalculationOpeningEditorWidth);
		// The text is set before the watcher is attached, so the watcher does not fire here while
		// lblArea is still unassigned.
		txtWidth.setText(Double.toString(openingView.getWidth()));
		txtWidth.setOnFocusChangeListener(this);
		txtWidth.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Parses the new width and recomputes the area from the current height, rounded to
				// two decimals; for example 2.5 × 1.25 = 3.125 is stored as a rounded two-decimal
				// value.
				double area;
				String unit = OpeningEditorActivity.this.getResources()
						.getString(R.string.commonUnitM2);
				String width = s.toString();
				try {
					openingView.setWidth(Double.parseDouble(width));
				} catch (Exception e) {
					openingView.setWidth(0.0);
				}
				area = NumberHelper.round(openingView.getWidth()
						* openingView.getHeight(), 2);
				// The area is shown followed by the commonUnitM2 string, passed through
				// Html.fromHtml so that any markup in the unit string is rendered.
				lblArea.setText(Html.fromHtml(Double.toString(area) + " "
						+ unit));
			}
		});

		txtHeight = findViewById(R.id.txtChargeCalculationOpeningEditorHeight);
		// As with width, the text is set before the watcher is added, so the initial value does
		// not trigger a recompute.
		txtHeight.setText(Double.toString(openingView.getHeight()));
		txtHeight.setOnFocusChangeListener(this);
		txtHeight.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Mirrors the width watcher: it parses the height, uses 0.0 on failure, and
				// redraws the area from the current width.
				double area;
				String unit = OpeningEditorActivity.this.getResources()
						.getString(R.string.commonUnitM2);
				String height = s.toString();
				try {
					openingView.setHeight(Double.parseDouble(height));
				} catch (Exception e) {
					openingView.setHeight(0.0);
				}
				area = NumberHelper.round(openingView.getWidth()
						* openingView.getHeight(), 2);
				lblArea.setText(Html.fromHtml(Double.toString(area) + " "
						+ unit));
			}
		});

		// Shows the initial area once here, because neither watcher ran while the fields were
		// being filled.
		String unit = getResources().getString(R.string.commonUnitM2);
		double area = NumberHelper.round(
				openingView.getWidth() * openingView.getHeight(), 2);
		lblArea = findViewById(R.id.lblChargeCalculationOpeningEditorArea);
		lblArea.setText(Html.fromHtml(Double.toString(area) + " " + unit));

		loadTypesSpinner();
		loadProtectionsSpinner();

		btnSave = findViewById(R.id.btnChargeCalculationOpeningEditorSave);
		btnSave.setOnClickListener(this);
	}

	private void loadTypesSpinner() {
		spnTypes = findViewById(R.id.spnChargeCalculationOpeningEditorType);
		imvTypes = findViewById(R.id.imgChargeCalculationOpeningEditorTypeIcon);
		types = new ArrayList<String>();
		XMLHandler reader = new XMLHandler(this);
		// Reads the type list from the XML file named by FILE_NAME_OPENING_TYPE, and list order
		// defines the stored type index.
		dataSourceTypes = FileLoaderHelper.parseToOpeningType(reader
				.parseXML(FileLoaderHelper.getFileName(this, FILE_NAME_OPENING_TYPE,
						true)));
		// The leading blank entry stands for "no type", which is why spinner positions and stored
		// indexes differ by one.
		types.add("");
		for (int i = 0; i < dataSourceTypes.size(); i++) {
			types.add(dataSourceTypes.get(i).getValue());
		}
		typesAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, types);
		spnTypes.setAdapter(typesAdapter);
		// A stored index of -1 or lower leaves the spinner on the blank entry; index 1, for
		// example, selects position 2.
		if (openingView.getType() > -1) {
			spnTypes.setSelection(openingView.getType() + 1);
		}
		spnTypes.setOnItemSelectedListener(this);
	}

	private void loadProtectionsSpinner() {
		spnProtections = findViewById(R.id.spnChargeCalculationOpeningEditorProtection);
		imvProtections = findViewById(R.id.imgChargeCalculationOpeningEditorProtectionIcon);
		protections = new ArrayList<String>();
		XMLHandler reader = new XMLHandler(this);
		// Built the same way as the type list, from the file named by
		// FILE_NAME_OPENING_PROTECTION, with a blank entry at position 0.
		dataSourceProtections = FileLoaderHelper
				.parseToOpeningProtection(reader.parseXML(FileLoaderHelper
						.getFileName(this, FILE_NAME_OPENING_PROTECTION, true)));
		protections.add("");
		for (int i = 0; i < dataSourceProtections.size(); i++) {
			protections.add(dataSourceProtections.get(i).getValue());
		}
		protectionsAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, protections);
		spnProtections.setAdapter(protectionsAdapter);
		// Uses the same offset as types: protection index n is shown at position n + 1.
		if (openingView.getProtection() > -1) {
			spnProtections.setSelection(openingView.getProtection() + 1);
		}
		spnProtections.setOnItemSelectedListener(this);
	}

	/**
	 * Re-parses all three fields directly instead of trusting the watchers, applying the same 0.0
	 * fallback, and refreshes the area label.
	 */
	private void refreshOpeningView() {
		String unit;
		double area;
		openingView.setDenomination(txtDenomination.getText().toString());
		try {
			openingView.setWidth(Double.parseDouble(txtWidth.getText()
					.toString()));
		} catch (Exception e) {
			openingView.setWidth(0.0);
		}
		try {
			openingView.setHeight(Double.parseDouble(txtHeight.getText()
					.toString()));
		} catch (Exception e) {
			openingView.setHeight(0.0);
		}
		unit = getResources().getString(R.string.commonUnitM2);
		area = NumberHelper.round(
				openingView.getWidth() * openingView.getHeight(), 2);
		lblArea.setText(Html.fromHtml(Double.toString(area) + " " + unit));
	}

	private void handleImages() {
		typeImages();
		protectionImages();
	}

	private void typeImages() {
		// Type indexes 0 to 3 each map to one of the cristal drawables, and any other value,
		// including -1, clears the icon.
		switch (openingView.getType()) {
		case 0:
			imvTypes.setImageResource(R.drawable.cristal1);
			break;
		case 1:
			imvTypes.setImageResource(R.drawable.cristal2);
			break;
		case 2:
			imvTypes.setImageResource(R.drawable.cristal3);
			break;
		case 3:
			imvTypes.setImageResource(R.drawable.cristal4);
			break;
		default:
			imvTypes.setImageResource(android.R.color.transparent);
			break;
		}

	}

	private void protectionImages() {
		// Protection indexes 0 to 3 each map to one of the ventana drawables, and any other value
		// shows a transparent image.
		switch (openingView.getProtection()) {
		case 0:
			imvProtections.setImageResource(R.drawable.ventana1);
			break;
		case 1:
			imvProtections.setImageResource(R.drawable.ventana2);
			break;
		case 2:
			imvProtections.setImageResource(R.drawable.ventana3);
			break;
		case 3:
			imvProtections.setImageResource(R.drawable.ventana4);
			break;
		default:
			imvProtections.setImageResource(android.R.color.transparent);
			break;
		}
	}
}
