package com.fendenia.ursaair.bean;

import com.fendenia.ursaair.bean.prototype.KeyValue;

/**
 * <h1>Orientation</h1>
 * <p>
 * <b>Orientation</b> Class that serves as the bean for the SAC type tables, used for table in the database.
 * <p class="notes">
 * <b>Notes:</b><br>
 * Orientation has all its logic defined in KeyValue; it only differs from KeyValue by its name.
 */
public class Orientation extends KeyValue{}
