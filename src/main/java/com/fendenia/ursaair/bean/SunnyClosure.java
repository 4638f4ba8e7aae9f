package com.fendenia.ursaair.bean;

/**
 * <h1>SunnyClosure</h1>
 * <p>
 * <b>SunnyClosure</b> Class that serves as the bean for the sunny_closure table: the columns of a
 * cover plus the orientation.
 */
public class SunnyClosure extends Cover {
    /**
     * Attributes
     */
    private int orientation = -1;

    /**
     * Setters and Getters
     */
    public int getOrientation() {
        return orientation;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    /**
     * Compares the internal values with those of another sunny closure.
     * @param closure the object SunnyClosure to be compared
     * @return true if they are equal, otherwise false
     */
    public boolean equals(SunnyClosure closure) {
        return super.equals(closure) && closure.getOrientation() == this.orientation;
    }
}
