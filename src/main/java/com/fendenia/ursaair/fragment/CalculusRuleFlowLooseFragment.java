/*
 * Lets the user enter a pressure loss and an air flow and pick a duct section height, then
 * searches for the section width whose computed loss first drops below the entered loss and shows
 * that width and the resulting air speed. All inputs and results live in one RuleStorage record
 * loaded through RuleStorageDAO, and every edit writes that record back before recalculating. A
 * calculate flag is off while the view is built and is switched on at the end of onResume, so
 * filling the fields from code does not save or recalculate. The two text watchers and the seek
 * bar listener all end in calcularResultados.
 */
package com.fendenia.ursaair.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.fendenia.ursaair.R;
import com.fendenia.ursaair.Util.NumberHelper;
import com.fendenia.ursaair.bean.RuleStorage;
import com.fendenia.ursaair.database.RuleStorageDAO;

import java.util.Locale;

/**
 * Este fragmento es para el cálculo de la regla de cálulo cuando se conocen las perdidas de carga y el caudal
 */
public class CalculusRuleFlowLooseFragment extends Fragment implements
		SeekBar.OnSeekBarChangeListener, View.OnClickListener, View.OnFocusChangeListener {

	private ImageView btnClose;
	private TextView lblLoose;
	private TextView lblFlow;

	private SeekBar skbSectionHeight;
	private TextView lblSectionHeight;
	private TextView lblSectionWidthResult;

	private TextView lblSpeedResult;

	private EditText txtFlow;
	private EditText txtLoose;

	private double paramLoadLoose;
	private double paramFlow;
	private int paramSectionWidth;
	private int paramSectionHeight;

	private double dEquivParams;

	private ImageView imvFlow;

	private RuleStorageDAO ruleStorageDAO;
	/**
	 * One shared record holding loss, flow, height, width and speed; the watchers, the seek bar
	 * and calcularResultados all change it and save the whole object.
	 */
	private RuleStorage storage;

	/**
	 * Programmatic setText and setProgress still fire the listeners; while this is false they do
	 * nothing, so the initial filling of the views stores nothing.
	 */
	private Boolean calculate;

	public CalculusRuleFlowLooseFragment() {

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(
				R.layout.fragment_calculus_rule_flow_loose, container, false);

		calculate = false;
		ruleStorageDAO = new RuleStorageDAO(getActivity());
		// Loaded once here; onResume reads this same object again rather than querying the
		// database.
		storage = ruleStorageDAO.getRuleStorage();

		paramLoadLoose = storage.getLoadLoose();
		paramFlow = storage.getFlow();
		paramSectionWidth = storage.getSectionWidth();
		paramSectionHeight = storage.getSectionHeight();
		dEquivParams = 1.3 * (Math.pow(
				(paramSectionHeight / 100.00)
						* (paramSectionWidth / 100.00), 0.625))
				/ Math.pow(
						((paramSectionHeight + paramSectionWidth) / 100.00),
						0.25);

		String sUnitM3H = getResources().getString(R.string.commonUnitM3H);
		String sUnitPa = getResources().getString(R.string.commonUnitPa);

		btnClose = view.findViewById(R.id.btnRuleFlowLoose);
		btnClose.setOnClickListener(this);

		lblLoose = view
				.findViewById(R.id.lblCalculusRuleFlowLooseLoose);
		String sTextLoose = getResources().getString(
				R.string.calculusRuleFlowLooseLoose);
		lblLoose.setText(sTextLoose + " (" + Html.fromHtml(sUnitPa) + ")");

		txtLoose = view
				.findViewById(R.id.txtCalculusRuleFlowLooseLoose);
		txtLoose.setText(String.format(Locale.ENGLISH, "%.2f", paramLoadLoose));
		txtLoose.setOnFocusChangeListener(this);
		txtLoose.addTextChangedListener(new TextWatcher() {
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
				// Text that does not parse, including an empty field, is stored as 0, and
				// calcularResultados then leaves the results as they were because it skips zero
				// inputs.
				if (calculate) {
					double newLoose = 0;
					try {
						newLoose = Double.parseDouble(s.toString());
					} catch (Exception ex) {
					}
					storage.setLoadLoose(newLoose); // Establecemos el valor de
													// la pérdida de carga
					ruleStorageDAO.updateRuleStorage(storage); // Guardamos en
																// base de datos
					calcularResultados(storage.getLoadLoose(),
							storage.getFlow(), storage.getSectionHeight());
				}
			}
		});

		lblFlow = view.findViewById(R.id.lblCalculusRuleFlowLooseFlow);
		String sTextFlow = getResources().getString(R.string.calculusRuleFlowLooseFlow);
		lblFlow.setText(Html.fromHtml(sTextFlow + " (" + sUnitM3H + ")"));

		txtFlow = view.findViewById(R.id.txtCalculusRuleFlowLooseFlow);
		txtFlow.setText(String.format(Locale.ENGLISH, "%.2f", paramFlow));
		txtFlow.setOnFocusChangeListener(this);
		txtFlow.addTextChangedListener(new TextWatcher() {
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
				if (calculate) {
					double newFlow = 0;
					try {
						newFlow = Double.parseDouble(s.toString());
					} catch (Exception ex) {
					}
					storage.setFlow(newFlow); // Establecemos el valor del caudal
					ruleStorageDAO.updateRuleStorage(storage); // Guardamos en
																// base de datos
					calcularResultados(storage.getLoadLoose(),
							storage.getFlow(), storage.getSectionHeight());
					// The icon is refreshed even when calcularResultados skips, so a flow of 0
					// still clears it.
					changeFlowImage(newFlow);
				}
			}
		});

		imvFlow = view
				.findViewById(R.id.imgCalculusRuleFlowLooseFlowIcon);
		changeFlowImage(paramFlow);

		skbSectionHeight = view
				.findViewById(R.id.skbCalculusRuleFlowLooseSectionHeight);
		skbSectionHeight.setProgress(paramSectionHeight);
		skbSectionHeight.setOnSeekBarChangeListener(this);

		String unitHeightText = getResources().getString(
				R.string.commonUnitCm);
		lblSectionHeight = view.findViewById(
				R.id.lblCalculusRuleFlowLooseSectionHeightValue);
		lblSectionHeight.setText(Integer.toString(paramSectionHeight) + " "
				+ unitHeightText);
		lblSpeedResult = view
				.findViewById(R.id.lblCalculusRuleFlowLooseSpeed);
		calculateSpeedResult(paramFlow, paramSectionHeight, paramSectionWidth);

		lblSectionWidthResult = view
				.findViewById(R.id.lblCalculusRuleFlowLooseSectionWidth);
		lblSectionWidthResult.setText(Integer.toString(paramSectionWidth) + " "
				+ unitHeightText);

		return view;
	}

	@Override
	public void onResume() {
		super.onResume();

		// Width is not reloaded here, so it keeps the value from onCreateView or from the last
		// calculation.
		paramLoadLoose = storage.getLoadLoose();
		paramFlow = storage.getFlow();
		paramSectionHeight = storage.getSectionHeight();
		dEquivParams = 1.3 * (Math.pow(
				(paramSectionHeight / 100.00)
						* (paramSectionWidth / 100.00), 0.625))
				/ Math.pow(
						((paramSectionHeight + paramSectionWidth) / 100.00),
						0.25);

		txtLoose.setText(String.format(Locale.ENGLISH, "%.2f", paramLoadLoose));
		txtFlow.setText(String.format(Locale.ENGLISH, "%.2f", paramFlow));
		skbSectionHeight.setProgress(paramSectionHeight);
		lblSectionWidthResult.setText(Integer.toString(paramSectionWidth)
				+ " cm");


		// Turned on only after the fields above are filled, so on the first resume after
		// onCreateView that refresh neither saves nor recalculates.
		calculate = true;

		// Recalculates only when all three stored inputs are positive; otherwise the width and
		// speed labels keep what was loaded.
		if (storage.getLoadLoose() > 0 && storage.getFlow() > 0
				&& storage.getSectionHeight() > 0)
			calcularResultados(
				storage.getLoadLoose(),
				storage.getFlow(),
				storage.getSectionHeight());
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		if (calculate) {
			// Heights under 10 cm are pushed up to 10, and that setProgress call enters this
			// method again with 10, which then saves and recalculates.
			if (progress < 10)
				seekBar.setProgress(10);
			else {
				String unitHeightText = getResources().getString(
						R.string.commonUnitCm);
				lblSectionHeight.setText(Integer.toString(progress) + " "
						+ unitHeightText);
				paramSectionHeight = progress;
				storage.setSectionHeight(paramSectionHeight);
				ruleStorageDAO
						.updateRuleStorage(storage); // Guardamos en base de
															// datos
				calcularResultados(
					storage.getLoadLoose(),
					storage.getFlow(),
					storage.getSectionHeight());

			}
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnRuleFlowLoose:
			getActivity().finish();
			break;
		default:
			break;
		}
	}

	/***
	 * Method to activate special characteristics of the EditText controls for
	 * the different values
	 * 
	 * @param v
	 *            O control que ha cambiao de estado
	 * @param hasFocus
	 *            TRUE si tiene el foco, FALSE en caso contrario
	 */
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			switch (v.getId()) {
			case R.id.txtCalculusRuleFlowLooseLoose:
				// Selecting the text lets typing replace it without storing anything on focus.
				txtLoose.selectAll();
				break;
			case R.id.txtCalculusRuleFlowLooseFlow:
				txtFlow.selectAll();
				break;
			default:
				break;
			}
		} else {
			switch (v.getId()) {
			case R.id.txtCalculusRuleFlowLooseLoose:
				// An emptied field becomes 0.00 when it loses focus; with calculate on, its
				// watcher then stores 0.
				if (txtLoose.getText().toString().length() == 0) {
					txtLoose.setText("0.00");
				}
				break;
			case R.id.txtCalculusRuleFlowLooseFlow:
				if (txtFlow.getText().toString().length() == 0) {
					txtFlow.setText("0.00");
				}
				break;
			default:
				break;
			}
		}
	}

	private void calculateWidthResult(final int currentHeight) {

		final double[] dEquivs = new double[150];
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				for (int i = 0; i < 150; ++i) {
					double dEquiv = 1.3
							* (Math.pow(
									(currentHeight / 100.00)
											* ((i + 10) / 100.00),
									0.625))
							/ Math.pow(
									((currentHeight + (i + 10)) / 100.00),
									0.25);
					dEquivs[i] = dEquiv;
				}

				int index = NumberHelper.closest(
					dEquivParams,
					dEquivs,
					dEquivs.length);
				if (index != -1) 
				{
					String sUnitHeight = getResources().getString(R.string.commonUnitCm);
					paramSectionWidth = index + 10;
					lblSectionWidthResult.setText(Integer.toString(index + 10)
							+ " " + sUnitHeight);
				}

			}
		});


	}

	/**
	 * Flow is in m3/h and the sides in cm, so dividing by 3600 gives m3/s and dividing the cm²
	 * area by 10000 gives m². For example, 360 m3/h through 20 by 50 cm is 0.1 m3/s over 0.1 m²,
	 * shown as 1.0. This method only sets the first speed shown; later values come from
	 * calcularResultados.
	 */
	private void calculateSpeedResult(double flow, int sectionHeight,
			int sectionWidth) {

		String unitText = getResources().getString(
				R.string.commonUnitMS);
		double result = (flow / 3600) / (((double) sectionHeight * (double) sectionWidth) / 10000);

		lblSpeedResult.setText((Double.toString(NumberHelper.round(result, 2))) + " " + unitText);

	}

	/***
	 * Method to change the ImageView of the flow
	 * 
	 * @param value
	 *            Caudal
	 */
	private void changeFlowImage(double value) {
		// Chooses one of five icons by flow band: 0.1 to under 150, 150 to under 300, 300 to under
		// 700, 700 to under 1400, and 1400 and up. For example, 200 shows aire2, and anything
		// under 0.1, including 0, clears the image.
		if ((value >= 0.1) && (value < 150)) {
			imvFlow.setImageResource(R.drawable.aire1);
		} else {
			if ((value >= 150) && (value < 300)) {
				imvFlow.setImageResource(R.drawable.aire2);
			} else {
				if ((value >= 300) && (value < 700)) {
					imvFlow.setImageResource(R.drawable.aire3);
				} else {
					if ((value >= 700) && (value < 1400)) {
						imvFlow.setImageResource(R.drawable.aire4);
					} else if (value >= 1400) {
						imvFlow.setImageResource(R.drawable.aire5);
					} else {
						imvFlow.setImageResource(android.R.color.transparent);
					}
				}
			}
		}
	}
	
	/**
	 * Raises the width one centimetre at a time from 1, and at each step computes the speed and a
	 * loss of 0.0216·v²/(2·D), with D = 1.3·(h·w)^0.625/(h+w)^0.25 and the sides in metres. It
	 * stops at the first width whose loss is below LaPerdida. Example: a loss of 1, a flow of 360
	 * and a height of 20 give about 1.12 at 12 cm and 0.91 at 13 cm, so the width is 13 cm and the
	 * speed 0.1/(0.2·0.13) ≈ 3.85 m/s.
	 */
	public void calcularResultados(double LaPerdida, double ElCaudal, double ElAlto){
		
		String sUnit = getResources().getString(R.string.commonUnitCm);
		String ms = getResources().getString(R.string.commonUnitMS);
		double CaudalMS;
		double ElAncho = 0;
		double LaVelocidad;
		double residuo;
		
		// Any zero input skips the whole calculation, leaving the labels and storage untouched.
		if(!((LaPerdida==0)||(ElCaudal==0)||(ElAlto==0))){
			CaudalMS = ElCaudal/3600;

			// Se aumenta el ancho hasta que la pérdida calculada queda por debajo de la dada
			do{
				ElAncho++;
				// Height and width are in cm, so each factor of 0.01 turns them into metres; with
				// CaudalMS in m3/s, the speed comes out in m/s.
				LaVelocidad = CaudalMS/(0.01*ElAlto*ElAncho*0.01);
				residuo=(LaPerdida-((0.021599999999999998*Math.pow(LaVelocidad, 2))/(  2*(((1.30)*(Math.pow( (ElAlto*ElAncho/10000), (0.625) )))/(Math.pow((ElAlto/100+ElAncho/100), (0.25)   ))))));
			}while(residuo<=0);
			
			// The width shown and stored is capped at 160 cm.
			if(ElAncho>160)
				ElAncho=160;
			
			lblSectionWidthResult.setText(String.format("%.0f", ElAncho) + " " + sUnit);
			lblSpeedResult.setText(String.format("%.2f", LaVelocidad) + " " + ms);
			storage.setSpeed(LaVelocidad);
			// ElAncho always holds a whole number here, so rounding before the int cast stores the
			// same centimetres the label shows.
			storage.setSectionWidth((int) NumberHelper.round(ElAncho, 0));
			ruleStorageDAO.updateRuleStorage(storage);
		}
	}	
}
