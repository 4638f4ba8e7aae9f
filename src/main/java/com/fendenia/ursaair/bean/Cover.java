package com.fendenia.ursaair.bean;

/**
 * <h1>Cover</h1>
 * <p>
 * <b>Cover</b> Class that serves as the bean for the cover table: the columns of a shady closure
 * plus the color.
 */
public class Cover extends ShadyClosure {
    /**
     * Attributes
     */
    private int color = -1;

    /**
     * Setters and Getters
     */
    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    /**
     * Compares the internal values with those of another cover.
     * @param cover the object Cover to be compared
     * @return true if they are equal, otherwise false
     */
    public boolean equals(Cover cover) {
        return super.equals(cover) && cover.getColor() == this.color;
    }
}
