/*
 * Lists the stored sunny closures and lets the user open one in the editor or create a new one.
 * onCreate sets up the DAOs and adapter before wiring the views. onResume reloads the list so
 * changes made in the editor show on return. Creating a closure saves an empty SunnyClosure, adds
 * three openings keyed to its new id, then opens the editor with that id.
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
import com.fendenia.ursaair.activitySupport.chargeCalculation.ChargeCalculationSunnyClosureAdapter;
import com.fendenia.ursaair.bean.Opening;
import com.fendenia.ursaair.bean.SunnyClosure;
import com.fendenia.ursaair.database.OpeningDAO;
import com.fendenia.ursaair.database.SunnyClosureDAO;

import java.util.ArrayList;

import static com.fendenia.ursaair.Util.Constants.*;

/**
 * Activity where users can see and edit their sunny closures.
 */
public class ChargeCalculationSunnyClosureActivity extends Activity  implements View.OnClickListener, AdapterView.OnItemClickListener{

    private Button newElement;
    private ImageView imvNewElement;
    private ListView closureList;
    private ChargeCalculationSunnyClosureAdapter adapter;
    private ImageButton btnPrevious;
    private ImageButton btnNext;
    private ArrayList<SunnyClosure> dataSource;
    private SunnyClosureDAO closureDAO;
    private OpeningDAO openingDAO;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_charge_calculation_sunny_closure);
        // Must run before attachFields, because attachFields hands the adapter to the ListView.
        initData();
    	attachFields();
    }
    
    @Override
    protected void onResume() {
    	super.onResume();
    	// Runs on first start and again after returning from the editor. The adapter's own list is
    	// cleared and refilled in place, then notified, so the ListView shows fresh rows without a
    	// new adapter.
    	dataSource = closureDAO.getClosureList();
        adapter.getDataSource().clear();
        adapter.getDataSource().addAll(dataSource);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.btnBackToInitial:
                finish();
                break;
            case R.id.btnGoToCover:
                goToCover();
                break;
            // The text button and the image button share one path: insert, seed the openings, then
            // edit.
            case R.id.btnChargeCalculationSunnyClosureAddClosure:
            case R.id.imvButtonAddSunny:
                // The id returned by the insert links the three openings to this closure and tells
                // the editor which record to load.
                long idClosure = closureDAO.insertClosure(new SunnyClosure());
                addOpeningsForSunnyClosure(idClosure);
                goToClosureEditor(idClosure);
                break;
            default:
                break;
        }
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    	// The row id supplied by the adapter is passed on as the closure id.
    	goToClosureEditor(id);
    }
    
private void initData() {
    	
    	closureDAO = new SunnyClosureDAO(this);
    	dataSource = closureDAO.getClosureList();
        adapter = new ChargeCalculationSunnyClosureAdapter(this, dataSource);
        
        openingDAO = new OpeningDAO(this);
    }
    
    private void attachFields() {
    	
    	imvNewElement = findViewById(R.id.imvButtonAddSunny);
        imvNewElement.setOnClickListener(this);
        btnPrevious = findViewById(R.id.btnBackToInitial);
        btnPrevious.setOnClickListener(this);
        btnNext = findViewById(R.id.btnGoToCover);
        btnNext.setOnClickListener(this);
        
        newElement = findViewById(R.id.btnChargeCalculationSunnyClosureAddClosure);
        newElement.setOnClickListener(this);
        
        closureList = findViewById(R.id.tblChargeCalculationSunnyClosureList);
        closureList.setAdapter(adapter);
        closureList.setOnItemClickListener(this);
    }
    
    private void goToClosureEditor(long id) {
    	Bundle params = new Bundle();
    	// The id travels in the extras under the CLOSURE_EDITOR_PARAM_ID key.
    	params.putLong(CLOSURE_EDITOR_PARAM_ID, id);
    	
    	Intent intent = new Intent(this, ChargeCalculationSunnyClosureEditorActivity.class);
    	intent.putExtras(params);
    	startActivity(intent);
    }

    /**
     * Inserts three openings numbered 0, 1 and 2 by num_order. Each is tagged
     * OPENING_FATHER_SUNNY_CLOSURE with the closure id as father, so it belongs to that closure. A
     * fresh Opening is built for each insert rather than reusing one object.
     */
    private void addOpeningsForSunnyClosure(long id_closure){
        //insertion of three openings
        Opening op = new Opening();
        op.setId_father(id_closure);
        op.setKind_father(OPENING_FATHER_SUNNY_CLOSURE);
        op.setNum_order(0);
        openingDAO.insertOpening(op);
        op = new Opening();
        op.setId_father(id_closure);
        op.setKind_father(OPENING_FATHER_SUNNY_CLOSURE);
        op.setNum_order(1);
        openingDAO.insertOpening(op);
        op = new Opening();
        op.setId_father(id_closure);
        op.setKind_father(OPENING_FATHER_SUNNY_CLOSURE);
        op.setNum_order(2);
        openingDAO.insertOpening(op);
    }

    private void goToCover(){
        // This activity is not finished here, so going back from the cover returns to this list.
        Intent intent = new Intent(this, ChargeCalculationCoverActivity.class);
        startActivity(intent);
    }
    
}
