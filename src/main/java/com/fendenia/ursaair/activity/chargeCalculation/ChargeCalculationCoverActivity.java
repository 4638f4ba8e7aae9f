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
import com.fendenia.ursaair.activitySupport.chargeCalculation.ChargeCalculationCoverAdapter;
import com.fendenia.ursaair.bean.Cover;
import com.fendenia.ursaair.bean.Opening;
import com.fendenia.ursaair.database.CoverDAO;
import com.fendenia.ursaair.database.OpeningDAO;

import java.util.ArrayList;

import static com.fendenia.ursaair.Util.Constants.*;

/**
 * <pre>
 * ---------------------------------------------------------------------------
 * CHARGE CALCULATION COVER ACTIVITY
 * ---------------------------------------------------------------------------
 *
 * Proporciona información sobre las particiones de cubierta
 * particulares.
 *
 * Implementa OnClickListener para gestioar los eventos de botones
 *
 * ----------------------------------------------------------------------------
 */
public class ChargeCalculationCoverActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener
{
    // ============================================================
    // FIELDS
    // ============================================================
    private ImageView imvNewCover;
    private Button newCover;
    private ImageButton btnNext;
    private ImageButton btnPrevious;
    private ListView coverList;
    private CoverDAO coverDAO;
    private OpeningDAO openingDAO;
    private ArrayList<Cover> dataSource;
    private ChargeCalculationCoverAdapter adapter;

    // ============================================================
    // ANDROID APP CYCLE METHODS
    // ============================================================
    /**
     * Método invocado cuando se crea la actividad
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_charge_calculation_cover);

        // initData must run first because attachFields hands the adapter to the ListView, and the
        // adapter does not exist until initData creates it.
        initData();
        attachFields();
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        // Realimenta los DataSources con la información almacenada en la base de datos
        dataSource = coverDAO.getCoverList();
        adapter.getDataSource().clear();
        adapter.getDataSource().addAll(dataSource);
        adapter.notifyDataSetChanged();
    }

    // ============================================================
    // HANDLE EVENTS
    // ============================================================
    @Override
    public void onClick(View v)
    {
        switch(v.getId())
        {
            // Finishing returns to the previous screen of the calculation sequence.
            case R.id.btnBackToSunnyClosure:
                finish();
                break;
            case R.id.btnGoToShadyCover:
                Intent intent = new Intent(this, ChargeCalculationShadyClosureActivity.class);
                startActivity(intent);
                break;
            case R.id.imvButtonAddCover:
            case R.id.btnChargeCalculationCoverAddCover:
                // The cover is inserted first because its new row id is needed as the parent of
                // the openings.
                long idCover = coverDAO.insertCover(new Cover());

                // Para la nueva cubierta, crear automáticamente los huecos
                // correspondientes de forma que no aparezcan registros en blanco
                addOpeningsForCover(idCover);

                // Se muestra el editor de cubiertas para proporcionar todos
                // los datos que el sistema necesita para realizar los cálculos
                goToCoverEditor(idCover);
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // The row id reported by the adapter is passed on as the cover id.
        goToCoverEditor(id);
    }

    /**
     * Crea los objetos necesarios y rellena el DataSource con todos los registros de cubierta existentes
     */
    private void initData()
    {
        coverDAO = new CoverDAO(this);
        dataSource = coverDAO.getCoverList();
        adapter = new ChargeCalculationCoverAdapter(this, dataSource);
        openingDAO = new OpeningDAO(this);
    }

    /**
     * Enlaza campos de la clase con los componentes de la actividad
     */
    private void attachFields()
    {
        imvNewCover = findViewById(R.id.imvButtonAddCover);
        imvNewCover.setOnClickListener(this);
        newCover = findViewById(R.id.btnChargeCalculationCoverAddCover);
        newCover.setOnClickListener(this);

        btnNext = findViewById(R.id.btnGoToShadyCover);
        btnNext.setOnClickListener(this);
        btnPrevious = findViewById(R.id.btnBackToSunnyClosure);
        btnPrevious.setOnClickListener(this);

        coverList = findViewById(R.id.tblChargeCalculationCoverList);
        coverList.setAdapter(adapter);
        coverList.setOnItemClickListener(this);
    }

    /**
     * Automatiza la inserción de registros en blanco sobre la cubierta de nueva creación
     * para no obligar al usuario a tener que crearlos manualmente
     * @param idClosure identificador de la cubierta recién creada
     */
    private void addOpeningsForCover(long idClosure)
    {
        // Tipo de padre 1: cubierta
        Opening opening = new Opening();
        // Orders 0, 1 and 2 give every new cover exactly three opening records in a fixed
        // sequence. This is why none have to be added by hand.
        opening.setId_father(idClosure);
        opening.setKind_father(OPENING_FATHER_COVER);
        opening.setNum_order(0);
        openingDAO.insertOpening(opening);

        opening = new Opening();
        opening.setId_father(idClosure);
        opening.setKind_father(OPENING_FATHER_COVER);
        opening.setNum_order(1);
        openingDAO.insertOpening(opening);

        opening = new Opening();
        opening.setId_father(idClosure);
        opening.setKind_father(OPENING_FATHER_COVER);
        opening.setNum_order(2);
        openingDAO.insertOpening(opening);
    }

    /**
     * Va a la actividad que permite editar los datos de la cubierta seleccionada
     * @param id identificador de la cubierta
     */
    private void goToCoverEditor(long id)
    {
        Bundle params = new Bundle();
        params.putLong(COVER_EDITOR_PARAM_ID, id);
        Intent intent = new Intent(this, ChargeCalculationCoverEditorActivity.class);
        intent.putExtras(params);
        startActivity(intent);
    }
}
