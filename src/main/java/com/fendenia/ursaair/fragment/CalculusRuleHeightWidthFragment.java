/*
 * Lets the user resize a rectangular section with two seek bars while keeping its equivalent
 * diameter fixed. onCreateView and onResume load the values from RuleStorageDAO, clamp the two
 * sides and compute the target diameter dEquivParams from them. When the user drags one bar,
 * calculateResult runs on the WORKER thread and scans candidate values for the other side. It then
 * moves that bar to the best match and writes both sides back to storage. The calculate flag stops
 * progress events fired during setup from doing anything.
 */
package com.fendenia.ursaair.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.fendenia.ursaair.R;
import com.fendenia.ursaair.Util.NumberHelper;
import com.fendenia.ursaair.bean.RuleStorage;
import com.fendenia.ursaair.database.RuleStorageDAO;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CalculusRuleHeightWidthFragment extends Fragment implements SeekBar.OnSeekBarChangeListener, View.OnClickListener {

    private ImageButton btnClose;
    private SeekBar skbSectionWidth, skbSectionHeight;
    private TextView lblSectionWidthValue, lblSectionHeightValue;
    private RuleStorageDAO ruleStorageDAO;
    private RuleStorage storage;
    /**
     * The two sides are in centimetres, as the cm labels and the /100 conversions in the formulas
     * show.
     */
    private double paramFlow, paramSpeed, paramLoadLoose, paramSectionWidth, paramSectionHeight;
    /**
     * Target equivalent diameter in metres. It is recomputed only in onCreateView and onResume, so
     * while the screen stays open every drag is matched against the sides it opened with, not
     * against the last adjusted pair.
     */
    private double dEquivParams;
    /**
     * Names the side the user moved, which calculateResult keeps fixed while it searches for the
     * other.
     */
    private final int SHOULD_BLOCK_WIDTH = 0, SHOULD_BLOCK_HEIGHT = 1;
    /**
     * Stays false until the first onResume ends, so onProgressChanged ignores the setProgress
     * calls made in onCreateView.
     */
    private Boolean calculate;
    /**
     * Runs the searches one at a time in the order of the drag events, so the last one wins.
     */
    private static final ExecutorService WORKER = Executors.newSingleThreadExecutor();

    public CalculusRuleHeightWidthFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_calculus_rule_height_width, container, false);
        calculate = false;
        ruleStorageDAO = new RuleStorageDAO(getActivity());
        storage = ruleStorageDAO.getRuleStorage();
        paramFlow = storage.getFlow();
        paramSpeed = storage.getSpeed();
        paramLoadLoose = storage.getLoadLoose();
        paramSectionWidth = storage.getSectionWidth();
        paramSectionHeight = storage.getSectionHeight();

        // Only an exact 0 is replaced here; onResume instead raises anything below 10 to 10, which
        // is the lowest value the bars accept.
        paramSectionWidth = paramSectionWidth == 0 ? 10 : paramSectionWidth;
        paramSectionHeight = paramSectionHeight == 0 ? 10 : paramSectionHeight;

        // Computes 1.3·(h·w)^0.625 / (h+w)^0.25 with both sides converted from cm to metres. For
        // 10 × 10 cm this is 1.3·0.01^0.625 / 0.2^0.25 ≈ 0.0731 / 0.6687 ≈ 0.109 m.
        dEquivParams = (1.3 * Math.pow((paramSectionHeight / 100) * (paramSectionWidth / 100), 0.625))/ (Math.pow(((paramSectionHeight + paramSectionWidth) / 100), 0.25));

        String flowUnits = getResources().getString(R.string.commonUnitM3H);
        String speedUnits = getResources().getString(R.string.commonUnitMS);
        String pressureUnits = getResources().getString(R.string.commonUnitPa);
        String szUnits = getResources().getString(R.string.commonUnitCm);

        btnClose = view.findViewById(R.id.btnRuleHeightWidth);
        btnClose.setOnClickListener(this);

        lblSectionWidthValue = view.findViewById(R.id.lblCalculusRuleHeightWidthSectionWidthValue);
        lblSectionWidthValue.setText(Integer.toString((int) paramSectionWidth) + " " + szUnits);

        skbSectionWidth = view.findViewById(R.id.skbCalculusRuleHeightWidthSectionWidth);
        skbSectionWidth.setProgress((int) paramSectionWidth);
        skbSectionWidth.setOnSeekBarChangeListener(this);

        lblSectionHeightValue = view.findViewById(R.id.lblCalculusRuleHeightWidthSectionHeightValue);
        lblSectionHeightValue.setText(Integer.toString((int) paramSectionHeight) + " " + szUnits);

        skbSectionHeight = view.findViewById(R.id.skbCalculusRuleHeightWidthSectionHeight);
        skbSectionHeight.setProgress((int) paramSectionHeight);
        skbSectionHeight.setOnSeekBarChangeListener(this);

        return view;
    }

    @Override
    public void onResume(){
        super.onResume();

        storage = ruleStorageDAO.getRuleStorage();
        paramFlow = storage.getFlow();
        paramSpeed = storage.getSpeed();
        paramLoadLoose = storage.getLoadLoose();
        // Reloading here picks up sides saved by the speed/flow screen since onCreateView. Both
        // comparisons clamp the side to at least 10, written in two different ways.
        paramSectionWidth = storage.getSectionWidth() < 10 ? 10 : storage.getSectionWidth();
        paramSectionHeight = storage.getSectionHeight() >= 10 ? storage.getSectionHeight() : 10;

        dEquivParams = (1.3 * Math.pow((paramSectionHeight / 100) * (paramSectionWidth / 100), 0.625))/ (Math.pow(((paramSectionHeight + paramSectionWidth) / 100), 0.25));

        // These events carry fromUser false, so at most they refresh the labels and never start a
        // search.
        skbSectionWidth.setProgress((int) paramSectionWidth);
        skbSectionHeight.setProgress((int) paramSectionHeight);
        lblSectionWidthValue.setText( Integer.toString((int) paramSectionWidth) + " cm");
        lblSectionHeightValue.setText( Integer.toString((int) paramSectionHeight) + " cm");

        calculate = true;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress,
                                  boolean fromUser) {
        if (calculate)
        {
            String szUnits = getResources().getString(R.string.commonUnitCm);

            // Values under 10 are pushed back to 10; the setProgress call re-enters this method
            // with 10 and fromUser false.
            if (progress < 10) {
                progress = 10;
                seekBar.setProgress(10);
            }

            if (seekBar == skbSectionHeight) {
                lblSectionHeightValue.setText(Integer.toString(progress) + " " + szUnits);
                // Only user drags start a search. The bar that calculateResult moves arrives here
                // with fromUser false, so it only updates its label and does not trigger a search
                // back the other way.
                if (fromUser) calculateResult(SHOULD_BLOCK_HEIGHT);
            } else {
                lblSectionWidthValue.setText( Integer.toString(progress) + " " + szUnits);
                if (fromUser) calculateResult(SHOULD_BLOCK_WIDTH);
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
            case R.id.btnRuleHeightWidth:
                getActivity().finish();
                break;
        }
    }

    // Keeps the equivalent diameter constant: when one side is fixed, finds the closest value for the other side
    private void calculateResult(int shouldBlock) {
        // Both bars are read on the UI thread and captured as finals, so the worker uses this
        // drag's values even if the bars move again before it runs.
        final int currentWidth = skbSectionWidth.getProgress();
        final int currentHeight = skbSectionHeight.getProgress();
        // Index i holds the diameter for a searched side of i + 10 cm, covering 10 to 159 cm.
        final double[] dEquivs = new double[150];

        switch (shouldBlock)
        {
            case SHOULD_BLOCK_WIDTH:
            {
                WORKER.execute(new Runnable() {
                    public void run() {

                        for (int i=0; i<150; i++)
                        {
                            // Width is fixed and height i + 10 is varied in the same formula as
                            // dEquivParams. For example, width 20 and height 10 give ≈ 0.152 m, so
                            // a 10 × 10 target stays at index 0 (10 cm).
                            double dEquiv = (1.3 * Math.pow((i+10) / 100.0 * (currentWidth / 100.0), 0.625))/(Math.pow((((double)(i+10) + currentWidth) / 100), 0.25));
                            dEquivs[i] = dEquiv;
                        }

                        // Gets the index of the candidate nearest the target; -1 leaves the bars
                        // and storage untouched.
                        int index = NumberHelper.closest(dEquivParams, dEquivs, 150);
                        if (index != -1) {
                            // The fixed side is saved together with the found one, so storage
                            // holds the same pair the bars now display.
                            skbSectionHeight.setProgress(index + 10);
                            storage.setSectionWidth(currentWidth);
                            storage.setSectionHeight(index + 10);
                            ruleStorageDAO.updateRuleStorage(storage);
                        }
                    }
                });
            }

            break;

            case SHOULD_BLOCK_HEIGHT:
            {
                WORKER.execute(new Runnable() {
                    public void run() {
                        for (int i=0; i<150; i++)
                        {
                            // Mirror of the width case: height stays fixed and width i + 10 is
                            // varied.
                            double dEquiv = (1.3 * Math.pow((currentHeight / 100.0) * ((i+10) / 100.0), 0.625))/(Math.pow((((double)currentHeight + (i+10)) / 100), 0.25));
                            dEquivs[i] = dEquiv;
                        }

                        int index = NumberHelper.closest(dEquivParams, dEquivs, 150);

                        if (index != -1) {
                            skbSectionWidth.setProgress(index + 10);
                            storage.setSectionHeight(currentHeight);
                            storage.setSectionWidth(index + 10);
                            ruleStorageDAO.updateRuleStorage(storage);
                        }
                    }
                });
            }

            break;
        }
    }

}
