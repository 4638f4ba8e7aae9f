/*
 * Drives the first screen of the charge calculation: it keeps one Initial record in step with the
 * form and writes it back through InitialDAO after every edit. onCreate loads or creates that
 * record, binds each view to it, and then sets the two icons. Text watchers, spinner selections
 * and onPause all change fields of the shared initial and save it. Each edit that can change
 * occupation or electric power also calls handleImages. Province and activity type lists are
 * parsed from XML files, and each list starts with a blank entry, so a spinner position is stored
 * as position minus one.
 */
package com.fendenia.ursaair.activity.chargeCalculation;

import android.app.Activity;
import android.content.Intent;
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
import com.fendenia.ursaair.Util.InitialHelper;
import com.fendenia.ursaair.Util.NumberHelper;
import com.fendenia.ursaair.Util.XMLHandler;
import com.fendenia.ursaair.bean.ActivityType;
import com.fendenia.ursaair.bean.Initial;
import com.fendenia.ursaair.bean.Province;
import com.fendenia.ursaair.database.InitialDAO;

import java.util.ArrayList;
import java.util.Map;

import static com.fendenia.ursaair.Util.Constants.*;

public class ChargeCalculationInitialActivity extends Activity implements
		AdapterView.OnItemSelectedListener, View.OnClickListener, View.OnFocusChangeListener {

	private ArrayAdapter<String> provincesAdapter;
	private ArrayAdapter<String> activityTypeAdapter;
	/**
	 * Display strings for the province spinner, with the blank entry at index 0 and province names
	 * after it.
	 */
	private ArrayList<String> provinces;
	private ArrayList<String> activityType;

	private Spinner spnProvinces;
	private Spinner spnActivityType;
	private EditText txtElectricPower;
	private EditText txtPersonOcupation;
	private TextView lblElectricPower;
	private TextView lblOcupationDensity;
	private EditText txtProject;
	private EditText txtUsefulSurface;
	private ImageView imvElectricPower;
	private ImageView imvOcupationDensity;
	private ImageButton btnNext;
	private ImageButton btnPrevious;

	/**
	 * Parsed provinces in the order they were read, so the province at index i shows at spinner
	 * position i + 1.
	 */
	private ArrayList<Province> dataSourceProvinces;
	private ArrayList<ActivityType> dataSourceActivityType;

	/**
	 * The one record that every handler edits and saves, so it must be set before any listener is
	 * attached.
	 */
	private Initial initial;
	InitialDAO initialDAO;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_charge_calculation_initial);
		// The order matters: initInitial needs the DAO, attachFields reads initial to fill the
		// views, and handleImages needs the image views that attachFields looks up.
		initialDAO = new InitialDAO(this);
		initInitial();
		attachFields();
		handleImages();
	}

	@Override
	protected void onPause() {
		super.onPause();

		// The fields are saved here as well as by the watchers, so text typed just before leaving
		// the screen is stored.
		initial.setProject(txtProject.getText().toString());

		try {
			// Empty or non-numeric text, such as "12,5" with a comma, makes parseDouble throw, and
			// 0.0 is stored instead.
			initial.setUseful_surface(Double.parseDouble(txtUsefulSurface.getText().toString()));
		} catch (Exception ex) {
			initial.setUseful_surface(0.0d);
		}
		initialDAO.updateInitial(initial);

	}

	@Override
	public void onItemSelected(AdapterView<?> spinner, View view, int position,
			long id) {
		// Position 0 is the blank entry and is stored as -1, meaning nothing is chosen; picking
		// the third province (position 3) stores 2.
		switch (spinner.getId()) {
		case R.id.spnChargeCalculationInitialClimaticZone:
			initial.setClimatic_zone(position - 1);
			break;
		case R.id.spnChargeCalculationInitialActivityType:
			initial.setActivity_type(position - 1);
			break;
		case R.id.spnChargeCalculationInitialElectricPower:
			initial.setElectric_power(position - 1);
			break;
		case R.id.spnChargeCalculationInitialOcupationDensity:
			initial.setOcupation_density(position - 1);
			break;
		default:
			break;
		}
		// Saves on every selection, then refreshes the icons, since the saved indices may affect
		// them.
		initialDAO.updateInitial(initial);
		handleImages();
	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {
		// Do nothing.
	}

	@Override
	public void onClick(View v) {
		// Back closes this screen and returns to the one below it on the stack; next opens the
		// sunny closure step.
		switch (v.getId()) {
		case R.id.btnBackToMenu:
			finish();
			break;
		case R.id.btnGoToSunnyClosure:
			Intent intent = new Intent(this,
					ChargeCalculationSunnyClosureActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	@Override
	public void onFocusChange(View v, boolean focus) {
		// Selecting the text on focus lets typing replace it, while the stored value stays until
		// the user types.
		if (focus) {
			switch (v.getId()) {
			case R.id.txtChargeCalculationInitialProject:
				txtProject.selectAll();
				break;
			case R.id.txtChargeCalculationInitialUsefulSurface:
				txtUsefulSurface.selectAll();
				break;
			default:
				break;
			}
		} else {
			// Only the surface field is refilled on blur, because an empty project name is a valid
			// value.
			switch (v.getId()) {
			case R.id.txtChargeCalculationInitialUsefulSurface:
				if (txtUsefulSurface.getText().toString().length() == 0) {
					// Setting "0.00" fires the surface watcher, which stores 0.0 and saves it.
					txtUsefulSurface.setText("0.00");
				}
				break;
			default:
				break;
			}
		}
	}

	private void attachFields() {
		txtProject = findViewById(R.id.txtChargeCalculationInitialProject);
		// The text is set before the watcher is added, so loading the stored name does not trigger
		// a save.
		txtProject.setText(initial.getProject());
		txtProject.setOnFocusChangeListener(this);
		txtProject.addTextChangedListener(new TextWatcher() {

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
				// Saves on every keystroke, so no separate save button is needed.
				initial.setProject(s.toString());
				initialDAO.updateInitial(initial);
			}
		});
		txtUsefulSurface = findViewById(R.id.txtChargeCalculationInitialUsefulSurface);
		// Double.toString shows the stored value with at least one decimal, so 120 appears as
		// "120.0".
		txtUsefulSurface.setText(Double.toString(initial.getUseful_surface()));
		txtUsefulSurface.setOnFocusChangeListener(this);
		txtUsefulSurface.addTextChangedListener(new TextWatcher() {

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
				try {
					// Partial input such as "-" or "." fails to parse, and 0.0 is stored until the
					// text becomes a valid number.
					initial.setUseful_surface(Double.parseDouble(s.toString()));
				} catch (Exception ex) {
					initial.setUseful_surface(0.0d);
				}
				initialDAO.updateInitial(initial);
				handleImages();
			}
		});

		lblElectricPower = findViewById(R.id.lblChargeCalculationInitialElectricPower);
		String electricPower = lblElectricPower.getText().toString();
		// The label's layout text is read back and parsed as HTML, so any markup in that string is
		// rendered instead of shown as tags.
		lblElectricPower.setText(Html.fromHtml(electricPower));
		imvElectricPower = findViewById(R.id.imgChargeCalculationInitialElectricPowerIcon);

		lblOcupationDensity = findViewById(R.id.lblChargeCalculationInitialOcupationDensity);
		String ocupationDensity = lblOcupationDensity.getText().toString();
		lblOcupationDensity.setText(Html.fromHtml(ocupationDensity));
		imvOcupationDensity = findViewById(R.id.imgChargeCalculationInitialOcupationDensityIcon);

		// Both lists are loaded after initial is set, because each one restores its saved
		// selection from initial.
		loadProvinceSpinner();
		loadActivityTypeSpinner();

		txtElectricPower = findViewById(R.id.spnChargeCalculationInitialElectricPower);
		// Set before the watcher, as for the project, so the stored power comes back on reopening.
		txtElectricPower.setText(Integer.toString(initial.getElectric_power()));
		txtElectricPower.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Do nothing
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				// Do nothing
			}

			@Override
			public void afterTextChanged(Editable s) {
				double calculatedValue;
				try {
					calculatedValue = Double.parseDouble(s.toString());
					// The parsed value is rounded by NumberHelper to zero decimals, and the cast
					// then drops any fraction that is left, since the field stores an int.
					calculatedValue = NumberHelper.round(calculatedValue, 0);
					initial.setElectric_power((int) calculatedValue);

				} catch (Exception ex) {
					// Empty or non-numeric text stores 0, and the icon is refreshed to match.
					initial.setElectric_power(0);
				}
				initialDAO.updateInitial(initial);
				handleImages();
			}
		});

		txtPersonOcupation = findViewById(R.id.spnChargeCalculationInitialOcupationDensity);
		txtPersonOcupation.setText(Integer.toString(initial.getOcupation_density()));
		txtPersonOcupation.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Do nothing
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				// Do nothing
			}

			@Override
			public void afterTextChanged(Editable s) {
				double calculatedValue;
				try {
					calculatedValue = Double.parseDouble(s.toString());
					// Uses the same round-then-cast steps as electric power, so the occupation is
					// kept as a whole number.
					calculatedValue = NumberHelper.round(calculatedValue, 0);
					initial.setOcupation_density((int) calculatedValue);
				} catch (Exception ex) {
					initial.setOcupation_density(0);
				}
				initialDAO.updateInitial(initial);
				handleImages();
			}
		});

		btnNext = findViewById(R.id.btnGoToSunnyClosure);
		btnNext.setOnClickListener(this);

		btnPrevious = findViewById(R.id.btnBackToMenu);
		btnPrevious.setOnClickListener(this);
	}

	private void loadProvinceSpinner() {
		spnProvinces = findViewById(R.id.spnChargeCalculationInitialClimaticZone);
		provinces = new ArrayList<String>();

		XMLHandler reader = new XMLHandler(this);

		String fileName = FileLoaderHelper.getFileName(this, FILE_NAME_PROVINCES, true);
		// parseXML returns one map per parsed entry, and parseToProvinces turns those maps into
		// Province beans.
		ArrayList<Map<String, String>> xmlContent = reader.parseXML(fileName);
		dataSourceProvinces = FileLoaderHelper.parseToProvinces(xmlContent);

		// The blank first entry lets the spinner show that nothing is chosen, and it creates the
		// one-position offset used when storing and restoring.
		provinces.add("");
		for (int i = 0; i < dataSourceProvinces.size(); i++) {
			provinces.add(dataSourceProvinces.get(i).getName());
		}

		provincesAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, provinces);
		spnProvinces.setAdapter(provincesAdapter);
		if (initial.getClimatic_zone() > -1) {
			// Adding 1 undoes the minus one from onItemSelected, so a stored 2 selects position 3;
			// a stored -1 leaves the blank entry selected.
			spnProvinces.setSelection(initial.getClimatic_zone() + 1);
		}
		spnProvinces.setOnItemSelectedListener(this);
	}

	private void loadActivityTypeSpinner() {
		spnActivityType = findViewById(R.id.spnChargeCalculationInitialActivityType);
		activityType = new ArrayList<String>();

		XMLHandler reader = new XMLHandler(this);

		String filename = FileLoaderHelper.getFileName(this, FILE_NAME_ACTIVITY_TYPE,
				true);
		ArrayList<Map<String, String>> xmlContent = reader.parseXML(filename);
		dataSourceActivityType = FileLoaderHelper.parseToActivityType(xmlContent);
		
		activityType.add("");
		for (int i = 0; i < dataSourceActivityType.size(); i++) {
			// Activity types show their value text, and the list order must match
			// dataSourceActivityType so the stored index points to the right entry.
			activityType.add(dataSourceActivityType.get(i).getValue());
		}

		activityTypeAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, activityType);
		spnActivityType.setAdapter(activityTypeAdapter);
		if (initial.getActivity_type() > -1) {
			spnActivityType.setSelection(initial.getActivity_type() + 1);
		}
		spnActivityType.setOnItemSelectedListener(this);
	}

	private void initInitial() {
		// With an empty table, a new record is inserted and given the id the insert returned;
		// otherwise the stored record is loaded, so the form keeps its values between visits.
		if (initialDAO.rows() == 0) {
			initial = new Initial();
			int id = (int) initialDAO.insertInitial(initial);
			initial.setId(id);
		} else {
			initial = initialDAO.getInitial();
		}
	}

	private void handleImages() {
		ocupationImage();
		electricPowerImage();
	}

	private void ocupationImage() {
		// InitialHelper maps the record to an index, and indices 0 to 5 choose one of six
		// occupation icons; any other result clears the icon with a transparent image.
		switch (InitialHelper.ocupationIndex(initial, -1)) {
		case 0:
			imvOcupationDensity.setImageResource(R.drawable.ursa_picto_pax1_rgb);
			break;
		case 1:
			imvOcupationDensity.setImageResource(R.drawable.ursa_picto_pax2_rgb);
			break;
		case 2:
			imvOcupationDensity.setImageResource(R.drawable.ursa_picto_pax3_rgb);
			break;
		case 3:
			imvOcupationDensity.setImageResource(R.drawable.ursa_picto_pax4_rgb);
			break;
		case 4:
			imvOcupationDensity.setImageResource(R.drawable.ursa_picto_pax5_rgb);
			break;
		case 5:
			imvOcupationDensity.setImageResource(R.drawable.ursa_picto_pax6_rgb);
			break;
		default:
			imvOcupationDensity.setImageResource(android.R.color.transparent);
			break;
		}
	}

	private void electricPowerImage() {
		// Indices 0 to 4 choose one of five light bulb icons; any other index, including the -1
		// passed as the second argument, shows a transparent image.
		switch (InitialHelper.electricPowerIndex(initial, -1)) {
		case 0:
			imvElectricPower
					.setImageResource(R.drawable.ursa_picto_bombilla1_rgb);
			break;
		case 1:
			imvElectricPower
					.setImageResource(R.drawable.ursa_picto_bombilla2_rgb);
			break;
		case 2:
			imvElectricPower
					.setImageResource(R.drawable.ursa_picto_bombilla3_rgb);
			break;
		case 3:
			imvElectricPower
					.setImageResource(R.drawable.ursa_picto_bombilla4_rgb);
			break;
		case 4:
			imvElectricPower
					.setImageResource(R.drawable.ursa_picto_bombilla5_rgb);
			break;
		default:
			imvElectricPower.setImageResource(android.R.color.transparent);
			break;
		}
	}
}
