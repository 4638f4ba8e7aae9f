/*
 * Maps an Initial's totals per unit of useful surface onto a band index for the occupation and
 * electric power lists. When either operand is zero, the caller's default is returned unchanged.
 */
package com.fendenia.ursaair.Util;

import com.fendenia.ursaair.bean.Initial;

public class InitialHelper {

    // Picks the occupation list index from the people per m² ratio
    public static int ocupationIndex(Initial initial, int defaultValue) {
        if (initial.getOcupation_density() != 0 && initial.getUseful_surface() != 0) {
            // Bands are tested lowest first, so a ratio of 0.2 fails the 0.15 test and passes
            // 0.23, giving 1; ratios of 0.75 or more give 5.
            if (initial.getOcupation_density() / initial.getUseful_surface() < 0.15) {
                defaultValue = 0;
            } else if (initial.getOcupation_density() / initial.getUseful_surface() < 0.23) {
                defaultValue = 1;
            } else if (initial.getOcupation_density() / initial.getUseful_surface() < 0.30) {
                defaultValue = 2;
            } else if (initial.getOcupation_density() / initial.getUseful_surface() < 0.43) {
                defaultValue = 3;
            } else if (initial.getOcupation_density() / initial.getUseful_surface() < 0.75) {
                defaultValue = 4;
            } else {
                defaultValue = 5;
            }
        }
        return defaultValue;
    }

    // Picks the electric power list index from the power per m² ratio
    public static int electricPowerIndex(Initial initial, int defaultValue){
        if (initial.getElectric_power() != 0 && initial.getUseful_surface() != 0) {
            // For example, 30 per m² is not below 12.5 but is below 37.5, giving 1; anything from
            // 37.5 up gives 2.
            if (initial.getElectric_power() / initial.getUseful_surface() < 12.5) {
                defaultValue = 0;
            } else if (initial.getElectric_power() / initial.getUseful_surface() < 37.5) {
                defaultValue = 1;
            } else {
                defaultValue = 2;
            }
        }
        return defaultValue;
    }

}
