package com.fendenia.ursaair.bean;

import com.fendenia.ursaair.bean.prototype.KeyValue;

/**
 * <h1>Color</h1>
 * <p>
 * <b>Color</b> Class that serves as the bean for the SAC type tables, used for table in the database.
 * <p class="notes">
 * <b>Notes:</b><br>
 * Color has all its logic defined in KeyValue; it only differs from KeyValue by its name.
 */
public class Color extends KeyValue {}
