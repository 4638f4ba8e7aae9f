/*
 * Edits one stored cover and up to three openings attached to it. onCreate loads the cover twice
 * through CoverDAO: one copy takes every form change and the other keeps the stored values. Each
 * opening is placed in a slot by its order. Text watchers, focus handlers and the two spinners
 * write input into the working copy and keep the area label at width times height, rounded to two
 * decimals. Every button passes through onClick, which first copies the form into the working copy
 * and then saves, deletes, checks for unsaved edits before closing, or opens the opening editor;
 * onResume reloads the three openings when that editor returns.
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
import com.fendenia.ursaair.bean.Cover;
import com.fendenia.ursaair.bean.Isolation;
import com.fendenia.ursaair.bean.Opening;
import com.fendenia.ursaair.database.CoverDAO;
import com.fendenia.ursaair.database.OpeningDAO;

import java.util.ArrayList;

import static com.fendenia.ursaair.Util.Constants.*;

public class ChargeCalculationCoverEditorActivity extends Activity implements
		AdapterView.OnItemSelectedListener, View.OnClickListener, View.OnFocusChangeListener {
	/**
	 * Cover id read from the intent, or NO_ID_SELECTED when the extra is absent; it also serves as
	 * the parent id when the openings are listed.
	 */
	private long elementId;
	private Button btnDelete;
	private ImageButton btnClose, btnSave, btnDeleteOpening1, btnDeleteOpening2, btnDeleteOpening3;
	private ImageView imvDelete;
	private TextView lblArea, txtOpening1, txtOpening2, txtOpening3;
	private EditText txtDenomination, txtWidth, txtHeight;
	private ArrayList<String> isolations, color;
	private ArrayAdapter<String> isolationsAdapter, colorAdapter;
	private Spinner spnIsolations, spnColor;
	private ArrayList<Color> dataSourceColor;
	private ArrayList<Isolation> dataSourceIsolations;
	private ArrayList<Opening> lstOpening;
	private CoverDAO coverDAO;
	private OpeningDAO openingDAO;
	/**
	 * Working copy that the form writes into; Save and the close dialog persist this object.
	 */
	private Cover coverView;
	/**
	 * Second load of the same record that nothing here modifies; its only use is the equals check
	 * on close that detects unsaved edits.
	 */
	private Cover coverDB;
	/**
	 * Opening slots filled by order 0, 1 and 2; the three label rows and delete buttons map to
	 * them one to one.
	 */
	private Opening opening1, opening2, opening3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_charge_calculation_cover_editor);
		
		// Get Cover ID
		elementId = getIntent().getLongExtra(COVER_EDITOR_PARAM_ID, NO_ID_SELECTED);

		// Get Cover 
		coverDAO = new CoverDAO(this);
		coverView = coverDAO.getCover(elementId);
		// The two copies come from separate calls, and the close check relies on edits to
		// coverView not showing up in coverDB.
		coverDB = coverDAO.getCover(elementId);
		
		// Get Openings
		openingDAO = new OpeningDAO(this);
		// Lists openings whose parent is this cover, with OPENING_FATHER_COVER giving the parent
		// type.
		lstOpening = openingDAO.getOpeningList(elementId, OPENING_FATHER_COVER);
		
		// Assign openings
		for(int i=0; i<lstOpening.size();i++) {
			Opening opening = lstOpening.get(i);
			
			// The opening's order picks its slot; other order values are ignored, and a later
			// entry with the same order overwrites an earlier one.
			switch(opening.getNum_order()) {
			case 0:
				this.opening1 = opening;
				break;
			case 1:
				this.opening2 = opening;
				break;
			case 2:
				this.opening3 = opening;
				break;
			}
		}

		// Setting the fields
		attachFields();
	}

	// Refresh opening when returning from its editor
	@Override
	protected void onResume() {
		super.onResume();
		
		// onResume also runs right after onCreate, and again after OpeningEditorActivity returns,
		// so each slot is re-read by id to pick up edits made there.
		this.opening1 = openingDAO.getOpening(opening1.getId());
		txtOpening1.setText(opening1.getDenomination());
		
		this.opening2 = openingDAO.getOpening(opening2.getId());
		txtOpening2.setText(opening2.getDenomination());
		
		this.opening3 = openingDAO.getOpening(opening3.getId());
		txtOpening3.setText(opening3.getDenomination());
	}
	
	public void onClick(View v) {
		// Copies the current field contents into coverView before any branch, so the close
		// comparison and Save see exactly what is on screen.
		refreshCoverView();
		
		Bundle bundle = new Bundle();
		Intent intent = new Intent(this, OpeningEditorActivity.class);
		
		switch (v.getId()) {
		case R.id.btnCloseCoverEditor:
			// With no differences the activity closes without asking.
			if (coverView.equals(coverDB)) {
				this.finish();
			} else {
				new AlertDialog.Builder(this)
						.setTitle(R.string.chargeCalculationCoverEditorCloseWithoutSaveTitle)
						.setMessage(R.string.chargeCalculationCoverEditorCloseWithoutSaveMessage)
						.setPositiveButton(R.string.chargeCalculationCoverEditorCloseWithoutSaveQuitMessage,
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(
											DialogInterface dialog, int which) {
										ChargeCalculationCoverEditorActivity.this.finish();
									}
								})
						.setNegativeButton(R.string.chargeCalculationCoverEditorCloseWithoutSaveSaveMessage,
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(
											DialogInterface dialog, int which) {
										coverDAO.updateCover(coverView);
										ChargeCalculationCoverEditorActivity.this.finish();
									}
								}).setIcon(android.R.drawable.ic_dialog_info)
						.show();
			}
			break;
		case R.id.btnIcoChargeCalculationCoverEditorDelete:
		case R.id.btnChargeCalculationCoverEditorDelete:

			new AlertDialog.Builder(this)
					.setTitle(R.string.chargeCalculationCoverEditorDeleteConfirmationTitle)
					.setMessage(R.string.chargeCalculationCoverEditorDeleteConfirmationMessage)
					.setPositiveButton(android.R.string.yes,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									// On confirmation the three openings are deleted before the
									// cover itself, and then the editor closes; the negative
									// button changes nothing.
									openingDAO.deleteOpening(opening1);
									openingDAO.deleteOpening(opening2);
									openingDAO.deleteOpening(opening3);
									coverDAO.deleteCover(coverView);
									ChargeCalculationCoverEditorActivity.this.finish();
								}
							})
					.setNegativeButton(android.R.string.no,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									// cancel button. Do nothing.
								}
							}).setIcon(android.R.drawable.ic_dialog_info)
					.show();

			break;
		case R.id.txtChargeCalculationCoverOpening1:
			// Opens the opening editor for this slot's record; its changes reach this screen
			// through onResume.
			bundle.putLong(OPENING_EDITOR_PARAM_OPENING_ID, opening1.getId());
			intent.putExtras(bundle);
			
			startActivity(intent);
			
			break;
		case R.id.btnChargeCalculationCoverOpening1Delete:
			// After the soft delete the slot is re-read by the same id so it holds the record as
			// now stored, and its label is blanked.
			openingDAO.softDeleteOpening(opening1);
			this.opening1 = openingDAO.getOpening(opening1.getId());
			txtOpening1.setText("");
			break;
		case R.id.txtChargeCalculationCoverOpening2:
			bundle.putLong(OPENING_EDITOR_PARAM_OPENING_ID, opening2.getId());
			intent.putExtras(bundle);
			
			startActivity(intent);
			break;
		case R.id.btnChargeCalculationCoverOpening2Delete:
			openingDAO.softDeleteOpening(opening2);
			this.opening2 = openingDAO.getOpening(opening2.getId());
			txtOpening2.setText("");
			break;
		case R.id.txtChargeCalculationCoverOpening3:
			bundle.putLong(OPENING_EDITOR_PARAM_OPENING_ID, opening3.getId());
			intent.putExtras(bundle);
			
			startActivity(intent);
			break;
		case R.id.btnChargeCalculationCoverOpening3Delete:
			openingDAO.softDeleteOpening(opening3);
			this.opening3 = openingDAO.getOpening(opening3.getId());
			txtOpening3.setText("");
			break;
		case R.id.btnChargeCalculationCoverEditorSave:
			// Set cover values in DB
			coverDAO.updateCover(coverView);
			
			// Close this activity
			finish();
			break;
		}
		
	}

	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		switch (parent.getId()) {
		case R.id.spnChargeCalculationCoverEditorIsolation:
			// The spinner list starts with a blank entry, so positions are shifted down by one:
			// position 0 stores -1 and position 3 stores index 2.
			coverView.setIsolation(position - 1);
			break;
		case R.id.spnChargeCalculationCoverEditorColor:
			// Same shift as isolation, into the color list.
			coverView.setColor(position - 1);
			break;
		default:
			break;
		}
	}

	public void onNothingSelected(AdapterView<?> parent) {
		// Do nothing.
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {

		// Gaining focus empties the field, which fires its watcher; for width or height the empty
		// text fails to parse, so the value becomes 0 and the area label drops to 0.0.
		if (hasFocus) {
			switch (v.getId()) {
			case R.id.txtChargeCalculationCoverEditorDenomination:
				txtDenomination.setText("");
				break;
			case R.id.txtChargeCalculationCoverEditorWidth:
				txtWidth.setText("");
				break;
			case R.id.txtChargeCalculationCoverEditorHeight:
				txtHeight.setText("");
				break;
			}
		} else {
			// On leaving, an empty width or height is refilled with "0.00"; an empty denomination
			// stays empty.
			switch (v.getId()) {
			case R.id.txtChargeCalculationCoverEditorWidth:
				if (txtWidth.getText().toString().length() == 0) {
					txtWidth.setText("0.00");
				}

				break;
			case R.id.txtChargeCalculationCoverEditorHeight:
				if (txtHeight.getText().toString().length() == 0) {
					txtHeight.setText("0.00");
				}

				break;
			}
		}
	}

	private void attachFields() {
		// Close button
		btnClose = findViewById(R.id.btnCloseCoverEditor);
		btnClose.setOnClickListener(this);

		// Denomination editext
		txtDenomination = findViewById(R.id.txtChargeCalculationCoverEditorDenomination);
		// The text is set before the watcher is attached, so the initial fill does not trigger it.
		txtDenomination.setText(coverView.getDenomination());
		txtDenomination.setOnFocusChangeListener(this);
		txtDenomination.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Do nothing.
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				// Do nothing.
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Refresh value
				coverView.setDenomination(s.toString());
			}
		});

		// Width editext
		txtWidth = findViewById(R.id.txtChargeCalculationCoverEditorWidth);
		// Set before the watcher is attached; if the order were reversed, the watcher would fire
		// while lblArea is still unassigned.
		txtWidth.setText(Double.toString(coverView.getWidth()));
		txtWidth.setOnFocusChangeListener(this);
		txtWidth.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Do nothing.
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				// Do nothing.
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Set unit
				String unit = getResources().getString(R.string.commonUnitM2);

				// Set width
				String width = s.toString();

				try {
					// Any text that Double.parseDouble rejects, such as "", "-" or "1,5", stores 0
					// instead.
					coverView.setWidth(Double.parseDouble(width));
				} catch (Exception e) {
					coverView.setWidth(0);
				}

				// Calculate area
				double area = NumberHelper.round((coverView.getWidth() * coverView
						.getHeight()), 2);

				// Refresh value
				lblArea.setText(Html.fromHtml(Double.toString(area) + " "
						+ unit));
			}
		});

		// Height editext
		txtHeight = findViewById(R.id.txtChargeCalculationCoverEditorHeight);
		// Same ordering as width: the text is set first and the watcher attached after.
		txtHeight.setText(Double.toString(coverView.getHeight()));
		txtHeight.setOnFocusChangeListener(this);
		txtHeight.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Do nothing.
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				// Do nothing.
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Set unit
				String unit = getResources().getString(R.string.commonUnitM2);

				// Set height
				String height = s.toString();

				try {
					// Same fallback to 0 as width; the area is then recomputed from the stored
					// width.
					coverView.setHeight(Double.parseDouble(height));
				} catch (Exception e) {
					coverView.setHeight(0);
				}

				// Calculate area
				double area = NumberHelper.round((coverView.getWidth() * coverView
						.getHeight()), 2);

				// Refresh value
				lblArea.setText(Html.fromHtml(Double.toString(area) + " "
						+ unit));
			}
		});

		// Area textview
		String unit = getResources().getString(R.string.commonUnitM2);
		// Initial area label, drawn after both watchers are attached. Later updates come from the
		// watchers and refreshCoverView.
		double area = NumberHelper.round((coverView.getWidth() * coverView
				.getHeight()), 2);
		lblArea = findViewById(R.id.lblChargeCalculationCoverEditorArea);
		// The label is passed through Html.fromHtml, so any markup in the unit string is rendered
		// rather than shown as text.
		lblArea.setText(Html.fromHtml(Double.toString(area) + " " + unit));

		// Isolation spinner
		this.loadIsolationSpinner();

		// Color spinner
		this.loadColorSpinner();

		// Delete small button
		imvDelete = findViewById(R.id.btnIcoChargeCalculationCoverEditorDelete);
		imvDelete.setOnClickListener(this);

		// Delete button
		btnDelete = findViewById(R.id.btnChargeCalculationCoverEditorDelete);
		btnDelete.setOnClickListener(this);
		
		
		// Opening1 text view
		txtOpening1 = findViewById(R.id.txtChargeCalculationCoverOpening1);
		txtOpening1.setOnClickListener(this);
		txtOpening1.setText(opening1.getDenomination());

		// Opening1 delete button
		btnDeleteOpening1 = findViewById(R.id.btnChargeCalculationCoverOpening1Delete);
		btnDeleteOpening1.setOnClickListener(this);
				
		// Opening2 text view
		txtOpening2 = findViewById(R.id.txtChargeCalculationCoverOpening2);
		txtOpening2.setOnClickListener(this);
		txtOpening2.setText(opening2.getDenomination());

		// Opening2 delete button
		btnDeleteOpening2 = findViewById(R.id.btnChargeCalculationCoverOpening2Delete);
		btnDeleteOpening2.setOnClickListener(this);
		
		// Opening3 text view
		txtOpening3 = findViewById(R.id.txtChargeCalculationCoverOpening3);
		txtOpening3.setOnClickListener(this);
		txtOpening3.setText(opening3.getDenomination());

		// Opening3 delete button
		btnDeleteOpening3 = findViewById(R.id.btnChargeCalculationCoverOpening3Delete);
		btnDeleteOpening3.setOnClickListener(this);
		
		// Save button
		btnSave = findViewById(R.id.btnChargeCalculationCoverEditorSave);
		btnSave.setOnClickListener(this);
	}

	private void loadIsolationSpinner() {
		spnIsolations = findViewById(R.id.spnChargeCalculationCoverEditorIsolation);

		isolations = new ArrayList<String>();
		XMLHandler reader = new XMLHandler(this);

		// Isolation choices come from the FILE_NAME_COVER_ISOLATION file, parsed by XMLHandler
		// into Isolation beans whose values fill the list.
		dataSourceIsolations = FileLoaderHelper
				.parseToIsolation(reader.parseXML(FileLoaderHelper.getFileName(
						this, FILE_NAME_COVER_ISOLATION, true)));

		// The blank entry at position 0 stands for no selection and is the reason every real entry
		// sits one position above its index.
		isolations.add("");
		for (int i = 0; i < dataSourceIsolations.size(); i++) {
			isolations.add(dataSourceIsolations.get(i).getValue());
		}

		isolationsAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, isolations);
		spnIsolations.setAdapter(isolationsAdapter);

		// A stored index of -1 or lower leaves the blank selected; index 2 selects position 3.
		if (coverView.getIsolation() > -1) {
			spnIsolations.setSelection(coverView.getIsolation() + 1);
		}

		// The listener is attached only after the stored selection is applied.
		spnIsolations.setOnItemSelectedListener(this);
	}

	private void loadColorSpinner() {
		spnColor = findViewById(R.id.spnChargeCalculationCoverEditorColor);

		color = new ArrayList<String>();

		XMLHandler reader = new XMLHandler(this);
		// Colors load from the FILE_NAME_COLOR file and follow the same blank-first layout and
		// index shift as isolations.
		dataSourceColor = FileLoaderHelper.parseToColor(reader.parseXML(FileLoaderHelper.getFileName(this, FILE_NAME_COLOR, true)));

		color.add("");
		for (int i = 0; i < dataSourceColor.size(); i++) {
			color.add(dataSourceColor.get(i).getValue());
		}

		colorAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, color);
		spnColor.setAdapter(colorAdapter);

		if (coverView.getColor() > -1) {
			spnColor.setSelection(coverView.getColor() + 1);
		}

		spnColor.setOnItemSelectedListener(this);
	}
	
	/**
	 * Re-reads all three fields directly, without relying on the watchers, using the same
	 * parse-to-zero fallback, and redraws the area so the label matches what is about to be
	 * compared or saved.
	 */
	private void refreshCoverView() {
		// Set denomination
		coverView.setDenomination(txtDenomination.getText().toString());
		
		// Set width
		try {
			coverView.setWidth(Double.parseDouble(txtWidth.getText().toString()));
		} catch (Exception e) {
			coverView.setWidth(0);
		}

		// Set height
		try {
			coverView.setHeight(Double.parseDouble(txtHeight.getText().toString()));
		} catch (Exception e) {
			coverView.setHeight(0);
		}
		
		// Update area 
		String unit = getResources().getString(R.string.commonUnitM2);
		double area = NumberHelper.round((coverView.getWidth() * coverView.getHeight()), 2);
		lblArea.setText(Html.fromHtml(Double.toString(area) + " " + unit));
	}
}
