package com.fendenia.ursaair.bean.prototype;

/**
 * <h1>KeyValue</h1>
 * <p>
 * <b>KeyValue</b> Class that defines the beans of entities that are tables with a key and a value
 * column, read from the asset files as their "clave" and "valor" fields.
 * <p class="notes">
 * <b>Notes:</b><br>
 * The tables of this kind are defined in:
 * ActivityType
 * Color
 * Isolation
 * OpeningProtection
 * OpeningType
 * Orientation
 */
public class KeyValue {
    /**
     * Attributes.
     */
    private String key;
    private String value;

    /**
     * Leaves key and value null until their setters are called.
     */
    public KeyValue(){}

    /**
     * Setters and Getters.
     */
    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
