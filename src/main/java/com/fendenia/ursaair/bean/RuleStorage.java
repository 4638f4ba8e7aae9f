package com.fendenia.ursaair.bean;

/**
 * <h1>RuleStorage</h1>
 * <p>
 * <b>RuleStorage</b> Class that serves as the bean for the rule_storage table, the single row that
 * the three calculation rule screens share.
 */
public class RuleStorage {
    /**
     * Attributes
     */
    private int id = -1;
    private double flow;
    private double speed;
    private double loadLoose;
    private int sectionWidth;
    private int sectionHeight;

    /**
     * Clears every value but the id, so the kept row starts again from zero.
     */
    public void reset() {
        flow = 0;
        speed = 0;
        loadLoose = 0;
        sectionWidth = 0;
        sectionHeight = 0;
    }

    /**
     * Setters and Getters
     */
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public double getFlow() {
        return flow;
    }

    public void setFlow(double flow) {
        this.flow = flow;
    }

    public double getSpeed() {
        return speed;
    }

    public void setSpeed(double speed) {
        this.speed = speed;
    }

    public double getLoadLoose() {
        return loadLoose;
    }

    public void setLoadLoose(double loadLoose) {
        this.loadLoose = loadLoose;
    }

    public int getSectionWidth() {
        return sectionWidth;
    }

    public void setSectionWidth(int sectionWidth) {
        this.sectionWidth = sectionWidth;
    }

    public int getSectionHeight() {
        return sectionHeight;
    }

    public void setSectionHeight(int sectionHeight) {
        this.sectionHeight = sectionHeight;
    }
}
