package com.fendenia.ursaair.bean;

/**
 * <h1>Province</h1>
 * <p>
 * <b>Province</b> Class that serves as the bean for the provinces asset file: the province name and
 * the letter of its climatic zone (A to D).
 */
public class Province {
    /**
     * Attributes
     */
    private String name;
    private String zone;

    /**
     * Setters and Getters
     */
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getZone() {
        return zone;
    }

    public void setZone(String zone) {
        this.zone = zone;
    }
}
