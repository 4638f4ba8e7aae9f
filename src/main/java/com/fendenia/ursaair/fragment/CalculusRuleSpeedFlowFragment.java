/*
 * Derives a section width and a loose-load value from an entered flow (m³/h), an entered speed
 * (m/s) and a section height chosen on a seek bar. Every edit of either text field and every bar
 * move reads all three inputs, treating unparsable text as 0, and passes them to calculateResults.
 * That method computes width, equivalent diameter and loose load, and shows the results. While
 * calculate is true, it also saves the inputs and results through RuleStorageDAO. Flow and speed
 * icons are swapped to match the current values, and onResume reloads stored values with calculate
 * off before running one calculation.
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

public class CalculusRuleSpeedFlowFragment extends Fragment implements SeekBar.OnSeekBarChangeListener, View.OnClickListener, View.OnFocusChangeListener {

    private ImageButton btnClose;
    private ImageView imvFlow,imvSpeed;
    private EditText txtFlow, txtSpeed;
    private SeekBar skbSectionHeight;
    private TextView lblSectionHeightValue, lblSectionWidthResult, lblLoadLooseResult, lblFlowTitle, lblSpeedTitle;
    private RuleStorage storage;
    private RuleStorageDAO ruleStorageDAO;
    /**
     * Kept between calls: when an input is 0, calculateResults skips the formulas but still stores
     * these fields, so the last computed width and loose load are saved again.
     */
    private double sectionWidth = 0, loadLoose = 0;
    /**
     * False while onCreateView and onResume fill the fields, so the text and progress events they
     * cause neither write storage nor update the result labels.
     */
    private Boolean calculate;

    public CalculusRuleSpeedFlowFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_calculus_rule_speed_flow, container, false);

        calculate = false;

        ruleStorageDAO = new RuleStorageDAO(getActivity());
        storage = ruleStorageDAO.getRuleStorage();

        btnClose = view.findViewById(R.id.btnRuleSpeedFlow);
        btnClose.setOnClickListener(this);

        lblFlowTitle = view.findViewById(R.id.lblCalculusRuleSpeedFlowFlow);
        String flowTitle = getResources().getString(R.string.calculusRuleSpeedFlowFlow);
        String flowUnits = getResources().getString(R.string.commonUnitM3H);
        lblFlowTitle.setText(Html.fromHtml(flowTitle + " (" + flowUnits + ")"));

        lblSpeedTitle = view.findViewById(R.id.lblCalculusRuleSpeedFlowSpeed);
        String speedTitle = getResources().getString(R.string.calculusRuleSpeedFlowSpeed);
        String speedUnits = getResources().getString(R.string.commonUnitMS);
        lblSpeedTitle.setText(speedTitle + " (" + Html.fromHtml(speedUnits) + ")");

        txtFlow = view.findViewById(R.id.txtCalculusRuleSpeedFlowFlow);
        // The English locale gives a dot decimal separator, which Double.parseDouble can read
        // back. The watcher is attached afterwards, so this first setText triggers no calculation.
        txtFlow.setText(String.format(Locale.ENGLISH,"%.2f",storage.getFlow()));
        txtFlow.setOnFocusChangeListener(this);
        txtFlow.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { }

            @Override
            public void afterTextChanged(Editable s) {

                // Empty or unparsable text falls back to 0 because the exception is swallowed, and
                // calculateResults then skips the formulas.
                double flow = 0, speed = 0;
                int sectionHeight;

                try {
                    flow = Double.parseDouble(s.toString());
                } catch (Exception ex){}

                try {
                    speed = Double.parseDouble(txtSpeed.getText().toString());
                } catch (Exception ex){}

                sectionHeight = skbSectionHeight.getProgress();

                calculateResults(flow, speed, sectionHeight);
            }

        });

        imvFlow = view.findViewById(R.id.imgCalculusRuleSpeedFlowFlowIcon);
        txtSpeed = view.findViewById(R.id.txtCalculusRuleSpeedFlowSpeed);
        // Set before this field's watcher is attached, as with flow; the flow watcher above reads
        // txtSpeed, which exists by the time the user can type.
        txtSpeed.setText(String.format(Locale.ENGLISH,"%.2f",storage.getSpeed()));
        txtSpeed.setOnFocusChangeListener(this);
        txtSpeed.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { }

            @Override
            public void afterTextChanged(Editable s) {

                double flow = 0, speed = 0;
                int sectionHeight = 0;

                try {
                    flow = Double.parseDouble(txtFlow.getText().toString());
                } catch (Exception ex){}

                try {
                    speed = Double.parseDouble(s.toString());
                } catch (Exception ex){}

                sectionHeight = skbSectionHeight.getProgress();
                calculateResults(flow, speed, sectionHeight);
            }

        });


        imvSpeed = view.findViewById(R.id.imgCalculusRuleSpeedFlowSpeedIcon);
        skbSectionHeight= view.findViewById(R.id.skbCalculusRuleSpeedFlowSectionHeight);
        // The stored height is applied before the listener is attached, and the label below shows
        // it unclamped; later bar events clamp it to 10.
        skbSectionHeight.setProgress(storage.getSectionHeight());
        skbSectionHeight.setOnSeekBarChangeListener(this);

        lblSectionHeightValue = view.findViewById(R.id.lblCalculusRuleSpeedFlowSectionHeightValue);
        lblSectionHeightValue.setText(  Integer.toString(storage.getSectionHeight()) + " cm");

        lblSectionWidthResult = view.findViewById(R.id.lblCalculusRuleSpeedFlowSectionWidth);
        lblLoadLooseResult = view.findViewById(R.id.lblCalculusRuleSpeedFlowLoadLoose);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Without this, setting the flow text would fire its watcher with the old speed text and
        // save that mixed pair before the speed is reloaded.
        calculate = false;
        storage = ruleStorageDAO.getRuleStorage();

        txtFlow.setText(String.format(Locale.ENGLISH, "%.2f", storage.getFlow()));
        txtSpeed.setText(String.format(Locale.ENGLISH,"%.2f",storage.getSpeed()));
        skbSectionHeight.setProgress(storage.getSectionHeight());

        calculate = true;

        // One explicit calculation with both reloaded fields restores the result labels and icons
        // that the silenced watchers skipped.
        double flow = 0, speed = 0;
        int sectionHeight = 0;

        try {
            flow = Double.parseDouble(txtFlow.getText().toString());
        } catch (Exception ex){}

        try {
            speed = Double.parseDouble(txtSpeed.getText().toString());
        } catch (Exception ex){}

        sectionHeight = skbSectionHeight.getProgress();

        calculateResults(flow, speed, sectionHeight);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        String szUnits = getResources().getString(R.string.commonUnitCm);

        // Heights under 10 cm are raised to 10. The nested setProgress call reaches this method
        // again with 10, and the outer call then reads 10 from the bar as well.
        if (progress< 10)
        {
            progress = 10;
            seekBar.setProgress(10);
        }

        lblSectionHeightValue.setText(Integer.toString(progress) + " " + szUnits);

        double flow = 0, speed = 0;
        int sectionHeight = 0;

        sectionHeight = seekBar.getProgress();

        try{
            flow = Double.parseDouble(txtFlow.getText().toString());
        } catch (Exception ex){}

        try{
            speed = Double.parseDouble(txtSpeed.getText().toString());
        } catch (Exception ex){}

        calculateResults(flow, speed, sectionHeight);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    private void calculateResults(double flow, double speed, int sectionHeight) {

        double dEquivalent = 0;

        if (calculate)
        {
            // If any input is zero, the division would fail or the width would be zero, so the
            // labels and the width and loose-load fields keep their previous values.
            if (flow != 0 && speed != 0 && sectionHeight != 0) {

                // Computes width from flow = area × speed. Dividing m³/h by 3600 gives m³/s;
                // dividing by height in metres times speed gives metres; multiplying by 100 gives
                // cm. For example, 360 m³/h, 2 m/s and 20 cm give 0.1 / (0.2·2) = 0.25 m = 25 cm.
                sectionWidth = (flow / 3600) / ((sectionHeight / 100.0) * speed) * 100;
                // Uses the same equivalent-diameter formula as the height/width screen. For 20 ×
                // 25 cm this is 1.3·0.05^0.625 / 0.45^0.25 ≈ 0.200 / 0.819 ≈ 0.244 m.
                dEquivalent = 1.3 * ((Math.pow((sectionHeight / 100.0) * (sectionWidth / 100), 0.625)) / (Math.pow(((sectionHeight + sectionWidth) / 100), 0.25)));
                // Grows with the square of speed and falls as the diameter grows. For 2 m/s and
                // 0.244 m: 0.0216·4 / 0.488 ≈ 0.18 Pa.
                loadLoose = (0.021599999999999998 * (Math.pow(speed, 2))) / (2 * dEquivalent);

                String szUnits = getResources().getString(R.string.commonUnitCm);
                String paUnits = getResources().getString(R.string.commonUnitPa);

                lblSectionWidthResult.setText( Integer.toString((int) NumberHelper.round(sectionWidth, 0)) + " " + szUnits);
                lblLoadLooseResult.setText( String.format("%.2f", NumberHelper.round(loadLoose, 2)) + " " + paUnits);
            }

            // Inputs are saved even when zero, so an emptied field is stored as 0. Height and
            // width are raised to at least 10, and width is truncated by the int cast, so 24.9 is
            // saved as 24.
            storage.setFlow(flow);
            storage.setSpeed(speed);
            storage.setLoadLoose(loadLoose);
            storage.setSectionHeight((sectionHeight < 10) ? 10 : sectionHeight);
            storage.setSectionWidth((sectionWidth < 10) ? 10 : (int) sectionWidth);

            ruleStorageDAO.updateRuleStorage(storage);
        }

        // Icons update even while calculate is false, so the reloads in onResume refresh them too.
        changeFlowImage(flow);
        changeSpeedImage(speed);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnRuleSpeedFlow:
                getActivity().finish();
                break;
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Gaining focus selects the field's text, so typing replaces it and the stored flow or
        // speed stays until the user types.
        if (hasFocus) {
            switch (v.getId()){
                case R.id.txtCalculusRuleSpeedFlowFlow:
                    txtFlow.selectAll();
                    break;
                case R.id.txtCalculusRuleSpeedFlowSpeed:
                    txtSpeed.selectAll();
                    break;
            }
        }else{
            switch (v.getId()){
                case R.id.txtCalculusRuleSpeedFlowFlow:
                    // A field the user emptied shows 0.00 on leaving, which parses to the same 0.
                    if (txtFlow.getText().toString().length()==0) txtFlow.setText("0.00");
                    break;
                case R.id.txtCalculusRuleSpeedFlowSpeed:
                    if(txtSpeed.getText().toString().length()==0) txtSpeed.setText("0.00");
                    break;
            }
        }
    }
    private void changeFlowImage(double value)
    {
        // Flow bands in m³/h pick one of five icons; anything below 0.1, including the 0 from
        // empty text, clears the icon.
        if(value>=0.1 && value< 150) imvFlow.setImageResource(R.drawable.aire1);
        else if(value>= 150 && value< 300) imvFlow.setImageResource(R.drawable.aire2);
        else if(value>= 300 && value< 700) imvFlow.setImageResource(R.drawable.aire3);
        else if(value>= 700 && value< 1400) imvFlow.setImageResource(R.drawable.aire4);
        else if(value>= 1400) imvFlow.setImageResource(R.drawable.aire5);
        else  imvFlow.setImageResource(android.R.color.transparent);
    }
    private void changeSpeedImage(double value)
    {
        // Speed bands in m/s are under 2, 2–4, 4–6, 6–10 and 10 or more; below 0.1 the icon is
        // cleared.
        if(value>=0.1 && value< 2) imvSpeed.setImageResource(R.drawable.velocidad1);
        else if(value>= 2 && value< 4) imvSpeed.setImageResource(R.drawable.velocidad2);
        else if(value>= 4 && value< 6) imvSpeed.setImageResource(R.drawable.velocidad3);
        else if(value>= 6 && value< 10) imvSpeed.setImageResource(R.drawable.velocidad4);
        else if(value>= 10) imvSpeed.setImageResource(R.drawable.velocidad5);
        else imvSpeed.setImageResource(android.R.color.transparent);
    }
}
