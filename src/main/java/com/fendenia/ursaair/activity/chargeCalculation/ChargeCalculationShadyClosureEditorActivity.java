/*
 * Edits one shady closure (denomination, width, height, isolation) and its three openings. The
 * closure is loaded twice: shadyClosureView follows the fields through text watchers and
 * refreshClosureView, and shadyClosureDB keeps the stored values so closing can detect unsaved
 * changes. Saving, or choosing save in the close dialog, writes shadyClosureView with
 * updateClosure. Opening actions bypass that step. Clearing an opening or deleting the closure
 * writes to the database at once. Tapping an opening label opens OpeningEditorActivity, and
 * onResume re-reads each opening so its edited denomination appears on return.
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
import com.fendenia.ursaair.bean.Isolation;
import com.fendenia.ursaair.bean.Opening;
import com.fendenia.ursaair.bean.ShadyClosure;
import com.fendenia.ursaair.database.OpeningDAO;
import com.fendenia.ursaair.database.ShadyClosureDAO;

import java.util.ArrayList;

import static com.fendenia.ursaair.Util.Constants.*;

public class ChargeCalculationShadyClosureEditorActivity extends Activity
		implements AdapterView.OnItemSelectedListener, View.OnClickListener,
		View.OnFocusChangeListener {
	
	/**
	 * Holds NO_ID_SELECTED when the intent carries no closure id.
	 */
	private long elementId;
	
	private Spinner spnIsolations;
	private ArrayAdapter<String> isolationsAdapter;
	private ArrayList<String> isolations;
	private ArrayList<Isolation> dataSourceIsolations;
	/**
	 * The working copy. Field edits change it, and only save or the close dialog stores it.
	 */
	private ShadyClosure shadyClosureView;
	/**
	 * The snapshot as loaded, compared with the working copy when the editor closes.
	 */
	private ShadyClosure shadyClosureDB;
	
	private ShadyClosureDAO shadyClosureDAO;
	private OpeningDAO openingDAO;
	
	private TextView lblArea;
	private EditText txtDenomination, txtWidth, txtHeight;
	private ImageButton btnClose, btnDeleteOpening1, btnDeleteOpening2,
			btnDeleteOpening3, btnSave;
	private ImageView imvDelete;
	private Button btnDelete;
	
	//tomo los tres elementos
	private Opening opening1;
	private Opening opening2;
	private Opening opening3;
	
	/**
	 * Every opening whose father is this closure. The loop in onCreate sorts them into the three
	 * slots by num_order.
	 */
	private ArrayList<Opening> lstOpening;
	
	private TextView txtOpening1, txtOpening2, txtOpening3;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_charge_calculation_shady_closure_editor);

		elementId = getIntent().getLongExtra(SHADY_CLOSURE_EDITOR_PARAM_ID, NO_ID_SELECTED);
		
		shadyClosureDAO=new ShadyClosureDAO(this);
		// Loaded with two separate calls so that editing one object leaves the other at the stored
		// values. The change check relies on each call returning its own object.
		shadyClosureView=shadyClosureDAO.getClosure(elementId);
		shadyClosureDB=shadyClosureDAO.getClosure(elementId);

		openingDAO=new OpeningDAO(this);
		// kind 2: openings belonging to a shady closure
		lstOpening=openingDAO.getOpeningList(elementId, OPENING_FATHER_SHADY_CLOSURE);
		
		// Orders other than 0 to 2 are ignored. With duplicate orders, the last one in list order
		// wins. All three slots must be filled here, because attachFields and onResume call
		// getDenomination on each.
		for(int i=0;i<lstOpening.size();i++)
		{
			Opening opening=lstOpening.get(i);
			switch(opening.getNum_order())
			{
				case 0:
					opening1=opening;
					break;
				case 1:
					opening2=opening;
					break;
				case 2:
					opening3=opening;
					break;
			}
		}
		
		attachFields();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// Re-reads each opening by id, since OpeningEditorActivity may have changed its record
		// while this screen was paused.
		opening1=openingDAO.getOpening(opening1.getId());
		txtOpening1.setText(opening1.getDenomination());
		opening2=openingDAO.getOpening(opening2.getId());
		txtOpening2.setText(opening2.getDenomination());
		opening3=openingDAO.getOpening(opening3.getId());
		txtOpening3.setText(opening3.getDenomination());
	}

	@Override
	public void onClick(View v) {
		
		// Copies the current field text into the working copy before any branch, so the equality
		// check and every save use exactly what the fields show.
		refreshClosureView();
		
		Bundle params;
		Intent intent;
		switch (v.getId()) {
		case R.id.btnCloseShadyClosureEditor:
			// If the copies match, the editor closes directly. Otherwise the dialog's positive
			// button discards the changes and closes, and the negative button stores the working
			// copy first.
			if(shadyClosureView.equals(shadyClosureDB))
				finish();
			else
			{
				new AlertDialog.Builder(this)
				.setTitle(R.string.chargeCalculationShadyClosureEditorCloseWithoutSaveTitle)
				.setMessage(R.string.chargeCalculationShadyClosureEditorCloseWithoutSaveMessage)
				.setPositiveButton(R.string.chargeCalculationShadyClosureEditorCloseWithoutSaveQuitMessage, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) { 
						finish();
				}
				})
				.setNegativeButton(R.string.chargeCalculationShadyClosureEditorCloseWithoutSaveSaveMessage, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) { 
						shadyClosureDAO.updateClosure(shadyClosureView);
						finish();
				}
				})
				.setIcon(android.R.drawable.ic_dialog_info)
				.show();
			}
			break;
		case R.id.btnIcoChargeCalculationShadyClosureEditorDelete:
		case R.id.btnChargeCalculationShadyClosureEditorDelete:
			// On confirmation, the three child openings are deleted before the closure itself. The
			// negative button does nothing beyond dismissing the dialog.
			new AlertDialog.Builder(this)
			.setTitle(R.string.chargeCalculationShadyClosureEditorDeleteConfirmationTitle)
			.setMessage(R.string.chargeCalculationShadyClosureEditorDeleteConfirmationMessage)
			.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) { 
					openingDAO.deleteOpening(opening1);
					openingDAO.deleteOpening(opening2);
					openingDAO.deleteOpening(opening3);
					shadyClosureDAO.deleteClosure(shadyClosureView);
					finish();
			}
			})
			.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) { 
			}
			})
			.setIcon(android.R.drawable.ic_dialog_info)
			.show();
			break;
		case R.id.txtChargeCalculationShadyClosureOpening1:
			//intent to opening editor activity
			
			params=new Bundle();
			// Opens the opening editor for this slot's record; onResume refreshes the label on
			// return.
			params.putLong(OPENING_EDITOR_PARAM_OPENING_ID, opening1.getId());
			intent = new Intent(this,OpeningEditorActivity.class);
			intent.putExtras(params);
			startActivity(intent);
			break;
		case R.id.btnChargeCalculationShadyClosureOpening1Delete:
			// Soft-deletes the opening, then re-reads it so the slot holds its stored state for
			// later clicks and onResume. The label is blanked at once. The same pattern applies to
			// slots 2 and 3.
			openingDAO.softDeleteOpening(opening1);
			opening1=openingDAO.getOpening(opening1.getId());
			txtOpening1.setText("");
			break;
		case R.id.txtChargeCalculationShadyClosureOpening2:
			//intent to opening editor activity
			
			params=new Bundle();
			params.putLong(OPENING_EDITOR_PARAM_OPENING_ID, opening2.getId());
			intent = new Intent(this,OpeningEditorActivity.class);
			intent.putExtras(params);
			startActivity(intent);
			break;
		case R.id.btnChargeCalculationShadyClosureOpening2Delete:
			openingDAO.softDeleteOpening(opening2);
			opening2=openingDAO.getOpening(opening2.getId());
			txtOpening2.setText("");
			break;
		case R.id.txtChargeCalculationShadyClosureOpening3:
			//intent to opening editor activity
			
			params=new Bundle();
			params.putLong(OPENING_EDITOR_PARAM_OPENING_ID, opening3.getId());
			intent = new Intent(this,OpeningEditorActivity.class);
			intent.putExtras(params);
			startActivity(intent);
			break;
		case R.id.btnChargeCalculationShadyClosureOpening3Delete:
			openingDAO.softDeleteOpening(opening3);
			opening3=openingDAO.getOpening(opening3.getId());
			txtOpening3.setText("");
			break;
		case R.id.btnChargeCalculationShadyClosureEditorSave:
			// Stores only the closure. Opening changes were already written by their own actions.
			shadyClosureDAO.updateClosure(shadyClosureView);
			finish();
			break;
		}
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		switch (parent.getId()) {
		case R.id.spnChargeCalculationShadyClosureEditorIsolation:
			// Position 0 is the blank spinner entry, so blank stores -1 and position p stores p -
			// 1. For example, position 3 stores isolation 2, the third entry read from the
			// isolation file.
			shadyClosureView.setIsolation(position - 1);
			break;
		}

	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Gaining focus clears the field so typing replaces the old value. Clearing width or
		// height fires its watcher, which parses an empty string, stores 0, and shows an area of
		// 0.0. Losing focus with an empty width or height puts back "0.00". An empty denomination
		// stays empty.
		if (hasFocus) {
			switch (v.getId()) {
			case R.id.txtChargeCalculationShadyClosureEditorDenomination:
				txtDenomination.setText("");
				break;
			case R.id.txtChargeCalculationShadyClosureEditorWidth:
				txtWidth.setText("");
				break;
			case R.id.txtChargeCalculationShadyClosureEditorHeight:
				txtHeight.setText("");
				break;
			}
		} else {
			switch (v.getId()) {
			case R.id.txtChargeCalculationShadyClosureEditorWidth:
				if (txtWidth.getText().toString().length() == 0)
					txtWidth.setText("0.00");
				break;
			case R.id.txtChargeCalculationShadyClosureEditorHeight:
				if (txtHeight.getText().toString().length() == 0)
					txtHeight.setText("0.00");
				break;
			}
		}
	}
	
	private void attachFields() {
		//close button
		btnClose = findViewById(R.id.btnCloseShadyClosureEditor);
		btnClose.setOnClickListener(this);
		
		txtDenomination = findViewById(R.id.txtChargeCalculationShadyClosureEditorDenomination);
		txtDenomination.setText(shadyClosureView.getDenomination());
		txtDenomination.setOnFocusChangeListener(this);
		txtDenomination.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {}
			
			@Override
			public void afterTextChanged(Editable s) {
				shadyClosureView.setDenomination(s.toString());
			}
		});
		
		txtWidth = findViewById(R.id.txtChargeCalculationShadyClosureEditorWidth);
		// The text is set before the watcher is added, because lblArea is only looked up further
		// down; a watcher firing at this point would find it unset. The same order holds for
		// height.
		txtWidth.setText(Double.toString(shadyClosureView.getWidth()));
		txtWidth.setOnFocusChangeListener(this);
		txtWidth.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {}
			
			@Override
			public void afterTextChanged(Editable s) {
				String unit=getResources().getString(R.string.commonUnitM2);
				String width=s.toString();
				
				// Any text that fails to parse, such as "", "." or "abc", stores a width of 0. The
				// area is width times height, rounded by NumberHelper.round to 2 places. For
				// example, width 2.5 and height 1.2 give 3.0, shown as "3.0" followed by the unit.
				// Html.fromHtml renders any markup in the unit string.
				try{ shadyClosureView.setWidth(Double.parseDouble(width)); } catch(Exception e) { shadyClosureView.setWidth(0); }
				
				double area = NumberHelper.round(shadyClosureView.getWidth() * shadyClosureView.getHeight(), 2);
				
				lblArea.setText(Html.fromHtml(Double.toString(area) + " " + unit));
			}
		});
		
		txtHeight = findViewById(R.id.txtChargeCalculationShadyClosureEditorHeight);
		txtHeight.setText(Double.toString(shadyClosureView.getHeight()));
		txtHeight.setOnFocusChangeListener(this);
		txtHeight.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {}
			
			@Override
			public void afterTextChanged(Editable s) {
				String unit=getResources().getString(R.string.commonUnitM2);
				String height=s.toString();
				
				// Mirrors the width watcher. A height that fails to parse stores 0, and the area
				// is recomputed from the current width.
				try{ shadyClosureView.setHeight(Double.parseDouble(height)); } catch(Exception e) { shadyClosureView.setHeight(0); }
				
				double area = NumberHelper.round(shadyClosureView.getWidth() * shadyClosureView.getHeight(), 2);
				
				lblArea.setText(Html.fromHtml(Double.toString(area) + " " + unit));
			}
		});
		
		String unit=getResources().getString(R.string.commonUnitM2);
		// The initial area comes from the loaded values, since the watchers only fire on later
		// edits.
		double area = NumberHelper.round(shadyClosureView.getWidth() * shadyClosureView.getHeight(), 2);
		
		lblArea = findViewById(R.id.lblChargeCalculationShadyClosureEditorArea);
		lblArea.setText(Html.fromHtml(Double.toString(area) + " " + unit));
		
		loadIsolationSpinner();

		//button to delete
		imvDelete = findViewById(R.id.btnIcoChargeCalculationShadyClosureEditorDelete);
		imvDelete.setOnClickListener(this);
		btnDelete = findViewById(R.id.btnChargeCalculationShadyClosureEditorDelete);
		btnDelete.setOnClickListener(this);
		
		txtOpening1=findViewById(R.id.txtChargeCalculationShadyClosureOpening1);
		txtOpening1.setOnClickListener(this);
		// Each label shows its opening's denomination. Tapping the label opens that opening, and
		// the matching delete button soft-deletes it.
		txtOpening1.setText(opening1.getDenomination());
		btnDeleteOpening1=findViewById(R.id.btnChargeCalculationShadyClosureOpening1Delete);
		btnDeleteOpening1.setOnClickListener(this);
		txtOpening2=findViewById(R.id.txtChargeCalculationShadyClosureOpening2);
		txtOpening2.setOnClickListener(this);
		txtOpening2.setText(opening2.getDenomination());
		btnDeleteOpening2=findViewById(R.id.btnChargeCalculationShadyClosureOpening2Delete);
		btnDeleteOpening2.setOnClickListener(this);
		txtOpening3=findViewById(R.id.txtChargeCalculationShadyClosureOpening3);
		txtOpening3.setOnClickListener(this);
		txtOpening3.setText(opening3.getDenomination());
		btnDeleteOpening3=findViewById(R.id.btnChargeCalculationShadyClosureOpening3Delete);
		btnDeleteOpening3.setOnClickListener(this);
		
		btnSave = findViewById(R.id.btnChargeCalculationShadyClosureEditorSave);
		btnSave.setOnClickListener(this);
	}
	
	private void loadIsolationSpinner() {
		spnIsolations = findViewById(R.id.spnChargeCalculationShadyClosureEditorIsolation);
		isolations = new ArrayList<String>();
		// we need to read out the isolations here
		XMLHandler reader = new XMLHandler(this);
		// Isolation names come from an XML file that FileLoaderHelper locates by
		// FILE_NAME_ISOLATION. Their list order defines the indices stored in the closure.
		dataSourceIsolations = FileLoaderHelper.parseToIsolation(reader
				.parseXML(FileLoaderHelper.getFileName(this,
						FILE_NAME_ISOLATION, true)));

		// first position in the combo should be empty
		isolations.add("");
		for (int i = 0; i < dataSourceIsolations.size(); i++) {
			isolations.add(dataSourceIsolations.get(i).getValue());
		}

		isolationsAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, isolations);
		spnIsolations.setAdapter(isolationsAdapter);

		// Reverses the mapping in onItemSelected. A stored index k selects position k + 1, and -1
		// leaves the blank entry at position 0.
		if (shadyClosureView.getIsolation() > -1)
			spnIsolations.setSelection(shadyClosureView.getIsolation() + 1);

		// The listener is attached only after the stored selection has been applied.
		spnIsolations.setOnItemSelectedListener(this);
	}
	
	private void refreshClosureView()
	{
		// Applies the same parse rules as the watchers: text that fails to parse becomes 0. It
		// also redraws the area, so the label matches the values that will be compared or saved.
		shadyClosureView.setDenomination(txtDenomination.getText().toString());
		
		try{ shadyClosureView.setWidth(Double.parseDouble(txtWidth.getText().toString())); } catch(Exception e) { shadyClosureView.setWidth(0); }
		
		try{ shadyClosureView.setHeight(Double.parseDouble(txtHeight.getText().toString())); } catch(Exception e) { shadyClosureView.setHeight(0); }
		
		String unit=getResources().getString(R.string.commonUnitM2);
		
		double area = NumberHelper.round(shadyClosureView.getWidth() * shadyClosureView.getHeight(), 2);
		
		lblArea.setText(Html.fromHtml(Double.toString(area) + " " + unit));
	}
}
