package com.fendenia.ursaair.bean;

import com.fendenia.ursaair.bean.prototype.OnlyValue;

/**
 * <h1>ElectricPower</h1>
 * <p>
 * <b>ElectricPower</b> Class that serves as the bean for the SAC type tables, used for table in the database.
 * <p class="notes">
 * <b>Notes:</b><br>
 * ElectricPower has all its logic defined in OnlyValue; it only differs from OnlyValue by its name.
 */
public class ElectricPower extends OnlyValue{}
