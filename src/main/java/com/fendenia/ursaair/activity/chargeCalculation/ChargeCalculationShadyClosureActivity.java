/*
 * Lists the stored shady closures and routes the user to the result screen, back, or the editor
 * for one closure. Creating a closure takes three steps in order: insert an empty closure row,
 * insert three openings that point to its new id, then open the editor with that id. The editor
 * fills a fixed slot for each opening order 0, 1 and 2, so the three openings must exist before it
 * starts. onResume re-queries the closures so that edits or deletions made in the editor show when
 * the user returns.
 */
package com.fendenia.ursaair.activity.chargeCalculation;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;

import com.fendenia.ursaair.R;
import com.fendenia.ursaair.activitySupport.chargeCalculation.ChargeCalculationShadyClosureAdapter;
import com.fendenia.ursaair.bean.Opening;
import com.fendenia.ursaair.bean.ShadyClosure;
import com.fendenia.ursaair.database.OpeningDAO;
import com.fendenia.ursaair.database.ShadyClosureDAO;

import java.util.ArrayList;

import static com.fendenia.ursaair.Util.Constants.*;

public class ChargeCalculationShadyClosureActivity extends Activity implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	
	/**
	 * The closure DAO loads the list and creates new closures; the opening DAO is used only to
	 * create the three child openings of a new closure.
	 */
	private ShadyClosureDAO closureDAO;
	private OpeningDAO openingDAO;
	private ChargeCalculationShadyClosureAdapter adapter;

	private ImageView imvNewClosure;
	private Button newClosure;
	private ImageButton btnNext,btnPrevious;
	private ListView closureList;
	private ArrayList<ShadyClosure> dataSource;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_charge_calculation_shady_closure);
		
		initData();
		attachFields();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// onResume also runs straight after onCreate, so the list is queried twice on first
		// display; later runs pick up changes made in the editor.
		dataSource = closureDAO.getClosureList();
		// Refills the list the adapter reads from in place instead of building a new adapter, then
		// notifies so the ListView redraws.
		adapter.getDataSource().clear();
		adapter.getDataSource().addAll(dataSource);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnBackToCover:
			finish();
			break;
		case R.id.btnGoToResult:
			Intent intent = new Intent(this,ChargeCalculationResultActivity.class);
			startActivity(intent);
			break;
		case R.id.imvButtonAddShady:
		case R.id.btnChargeCalculationShadyClosureAddShadyClosure:
			// The closure must be inserted first because its returned row id becomes id_father of
			// each opening.
			long idShadyClosure=closureDAO.insertClosure(new ShadyClosure());
			addOpeningsForClosure(idShadyClosure);
			goToShadyClosureEditor(idShadyClosure);
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Passes the row id reported by the adapter; the editor reads it as the closure id.
		goToShadyClosureEditor(id);
	}

	private void initData() {
		closureDAO = new ShadyClosureDAO(this);
		dataSource = closureDAO.getClosureList();
		adapter=new ChargeCalculationShadyClosureAdapter(this, dataSource);
		openingDAO=new OpeningDAO(this);
	}

	private void attachFields() {
		
		imvNewClosure = findViewById(R.id.imvButtonAddShady);
		imvNewClosure.setOnClickListener(this);
		newClosure = findViewById(R.id.btnChargeCalculationShadyClosureAddShadyClosure);
		newClosure.setOnClickListener(this);
		btnNext = findViewById(R.id.btnGoToResult);
		btnNext.setOnClickListener(this);
		btnPrevious = findViewById(R.id.btnBackToCover);
		btnPrevious.setOnClickListener(this);
		
		closureList=findViewById(R.id.tblChargeCalculationShadyClosureList);
		closureList.setAdapter(adapter);
		closureList.setOnItemClickListener(this);
	}
	
	// kind_father 2 marks openings that belong to a shady closure
	private void addOpeningsForClosure(long idClosure)
	{
		// Orders 0, 1 and 2 map one to one onto the editor's opening1, opening2 and opening3
		// slots.
		Opening opening1=new Opening();
		opening1.setId_father(idClosure);
		opening1.setKind_father(OPENING_FATHER_SHADY_CLOSURE);
		opening1.setNum_order(0);
		openingDAO.insertOpening(opening1);
		
		Opening opening2=new Opening();
		opening2.setId_father(idClosure);
		opening2.setKind_father(OPENING_FATHER_SHADY_CLOSURE);
		opening2.setNum_order(1);
		openingDAO.insertOpening(opening2);
		
		Opening opening3=new Opening();
		opening3.setId_father(idClosure);
		opening3.setKind_father(OPENING_FATHER_SHADY_CLOSURE);
		opening3.setNum_order(2);
		openingDAO.insertOpening(opening3);
	}
	
	/**
	 * The id travels under SHADY_CLOSURE_EDITOR_PARAM_ID, the same key the editor reads with
	 * getLongExtra.
	 */
	private void goToShadyClosureEditor(long id) {
		Bundle params=new Bundle();
		params.putLong(SHADY_CLOSURE_EDITOR_PARAM_ID,id);
		Intent intent = new Intent(this,ChargeCalculationShadyClosureEditorActivity.class);
		intent.putExtras(params);
		startActivity(intent);
	}
}
