package com.fendenia.ursaair.bean;

/**
 * <h1>ShadyClosure</h1>
 * <p>
 * <b>ShadyClosure</b> Class that serves as the bean for the shady_closure table. Cover and
 * SunnyClosure add their own columns to these.
 */
public class ShadyClosure {
    /**
     * Attributes
     */
    // A new closure is blank: id and isolation at -1, no denomination and no size.
    private long id = -1;
    private String denomination = "";
    private double width = 0.0;
    private double height = 0.0;
    private int isolation = -1;

    /**
     * Setters and Getters
     */
    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getDenomination() {
        return denomination;
    }

    public void setDenomination(String denomination) {
        this.denomination = denomination;
    }

    public double getWidth() {
        return width;
    }

    public void setWidth(double width) {
        this.width = width;
    }

    public double getHeight() {
        return height;
    }

    public void setHeight(double height) {
        this.height = height;
    }

    public int getIsolation() {
        return isolation;
    }

    public void setIsolation(int isolation) {
        this.isolation = isolation;
    }

    /**
     * Compares the internal values with those of another closure, as Opening.equals does.
     * @param closure the object to be compared
     * @return true if they are equal, otherwise false
     */
    public boolean equals(ShadyClosure closure) {
        return closure.getId() == this.id
                && closure.getDenomination().equals(this.denomination)
                && closure.getWidth() == this.width
                && closure.getHeight() == this.height
                && closure.getIsolation() == this.isolation;
    }
}
