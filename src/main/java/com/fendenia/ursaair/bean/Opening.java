/*
 * Holds one opening with its size and its type and protection codes, tied to a parent record
 * through id_father and kind_father and placed by num_order. Every field starts at -1, an empty
 * string or 0.0 until set. equals(Opening) compares a subset of fields in a fixed order and stops
 * at the first difference.
 */
package com.fendenia.ursaair.bean;

public class Opening {
    /**
     * Attributes
     */
    //Initialized to -1 (or empty/0.0) until real values are assigned
    private long id = -1;
    private long id_father = -1;
    private int kind_father = -1;
    private int num_order = -1;
    private String denomination = "";
    private double width = 0.0;
    private double height = 0.0;
    private int type = -1;
    private int protection = -1;

    /**
     * Setters and Getters
     */
    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getId_father() {
        return id_father;
    }

    public void setId_father(long id_father) {
        this.id_father = id_father;
    }

    public int getKind_father() {
        return kind_father;
    }

    public void setKind_father(int kind_father) {
        this.kind_father = kind_father;
    }

    public int getNum_order() {
        return num_order;
    }

    public void setNum_order(int num_order) {
        this.num_order = num_order;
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

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getProtection() {
        return protection;
    }

    public void setProtection(int protection) {
        this.protection = protection;
    }

    /**
     * Compares the internal values with those of another opening.
     * @param opening the object Opening to be compared
     * @return true if they are equal, otherwise false
     */
    public boolean equals(Opening opening) {
        // Takes an Opening, not an Object, so it overloads Object.equals rather than overriding
        // it, and collections keep using identity. id_father, kind_father and num_order are not
        // compared, so two openings that differ only in num_order still count as equal.
        boolean equals = true;

        // A null argument throws NullPointerException on this first call.
        if (opening.getId() != this.id) {
            equals = false;
        }
        else if(!opening.getDenomination().equals(this.denomination)){
            equals = false;
        }
        else if(opening.getWidth() != this.width){
            // Sizes are compared exactly, so 0.1 + 0.2 and 0.3 count as different, and a NaN width
            // never matches.
            equals = false;
        }
        else if(opening.getHeight() != this.height){
            equals = false;
        }
        else if(opening.getType() != this.type){
            equals = false;
        }
        else if(opening.getProtection() != this.protection){
            equals = false;
        }

        return equals;
    }
}
