package com.fendenia.ursaair.bean;

import com.fendenia.ursaair.bean.prototype.OnlyValue;

/**
 * <h1>PersonOcupation</h1>
 * <p>
 * <b>PersonOcupation</b> Class that serves as the bean for the SAC type tables, used for table in the database.
 * <p class="notes">
 * <b>Notes:</b><br>
 * PersonOcupation has all its logic defined in OnlyValue; it only differs from OnlyValue by its name.
 */
public class PersonOcupation extends OnlyValue{}
