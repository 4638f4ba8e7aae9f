package com.fendenia.ursaair.bean.prototype;

/**
 * <h1>OnlyValue</h1>
 * <p>
 * <b>OnlyValue</b> Class that defines the beans of entities that are only tables with a column (value)
 * in the database.
 * <p class="notes">
 * <b>Notes:</b><br>
 * NØ.I.Based on the internal logic of the project some tables and their entities have only one column that
 * is used to establish the individualized identifiers from each other, value is the column of this type.
 * <p><p>
 * NØ.II.<br>
 * The tables of this kind are defined in:
 * ElectricPower
 * PersonOcupation
 * <p><p>
 * NØ.III.<br>
 * The attribute value is a string whose meaning depends on the table it comes from.
 */
public class OnlyValue {
    /**
     * Attributes.
     */
    private String value;    //1-for the bean of the tables with one column.

    /**
     * Constructors.
     */
    public OnlyValue(String value){
        // The value is stored as passed, null included.
        this.value = value;
    }
    /**
     * Leaves value null until setValue is called, so callers of getValue must handle null.
     */
    public OnlyValue(){}

    /**
     * Setters and Getters.
     */
    //1
    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
