package com.fendenia.ursaair.bean;

import com.fendenia.ursaair.bean.prototype.KeyValue;

/**
 * <h1>Isolation</h1>
 * <p>
 * <b>Isolation</b> Class that serves as the bean for the SAC type tables, used for table in the database.
 * <p class="notes">
 * <b>Notes:</b><br>
 * Isolation has all its logic defined in KeyValue; it only differs from KeyValue by its name.
 */
public class Isolation extends KeyValue {}
