package com.fendenia.ursaair.bean;

import com.fendenia.ursaair.bean.prototype.KeyValue;

/**
 * <h1>OpeningProtection</h1>
 * <p>
 * <b>OpeningProtection</b> Class that serves as the bean for the SAC type tables, used for table in the database.
 * <p class="notes">
 * <b>Notes:</b><br>
 * OpeningProtection has all its logic defined in KeyValue; it only differs from KeyValue by its name.
 */
public class OpeningProtection extends KeyValue {}
