/*
 * Keeps project starting data in the initial table. getInitial reads the first row, rows counts
 * them, and insert, update and delete write a row keyed by its id. Each method opens and closes
 * the database itself through the DatabaseHandler created with the DAO. Columns are read back by
 * their position in the projection.
 */
package com.fendenia.ursaair.database;

import static com.fendenia.ursaair.database.DatabaseHandler.*;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.fendenia.ursaair.bean.Initial;

public class InitialDAO {

	private DatabaseHandler databaseHandler;
	
	public InitialDAO(Context ctx) {
		
		this.databaseHandler = new DatabaseHandler(ctx);
		
	}
	
	public Initial getInitial() {
		
		SQLiteDatabase database = databaseHandler.getReadableDatabase();
		
		// There is no selection and no ORDER BY, so every row is fetched and only the one that
		// comes first is mapped.
		Cursor cursor = database.query(DatabaseHandler.TABLE_INITIAL, new String[] {KEY_INITIAL_ID,
			KEY_INITIAL_PROJECT, KEY_INITIAL_USEFUL_SURFACE, KEY_INITIAL_CLIMATIC_ZONE, KEY_INITIAL_ELECTRIC_POWER,
			KEY_INITIAL_ACTIVITY_TYPE, KEY_INITIAL_OCUPATION_DENSITY}, null, null, null, null, null, null);
		
	    // This object is returned even when the table is empty, unfilled. Call rows() rather than
	    // checking for null to tell whether data exists.
	    Initial initial = new Initial();

	    if (cursor.moveToFirst()) {
	    	
	    	initial.setId(cursor.getInt(0));
	    	initial.setProject(cursor.getString(1));
	    	initial.setUseful_surface(cursor.getDouble(2));
	    	initial.setClimatic_zone(cursor.getInt(3));
	    	initial.setElectric_power(cursor.getInt(4));
	    	initial.setActivity_type(cursor.getInt(5));
	    	initial.setOcupation_density(cursor.getInt(6));
	    
	    }
	    cursor.close();

		database.close();
		
		return initial;
		
	}
	
	public long insertInitial(Initial initial) {
		
		SQLiteDatabase database = databaseHandler.getWritableDatabase();
		
		ContentValues values = new ContentValues();
		values.put(KEY_INITIAL_PROJECT, initial.getProject());
	    values.put(KEY_INITIAL_USEFUL_SURFACE, initial.getUseful_surface());
	    values.put(KEY_INITIAL_CLIMATIC_ZONE, initial.getClimatic_zone());
	    values.put(KEY_INITIAL_ELECTRIC_POWER, initial.getElectric_power());
	    values.put(KEY_INITIAL_ACTIVITY_TYPE, initial.getActivity_type());
	    values.put(KEY_INITIAL_OCUPATION_DENSITY, initial.getOcupation_density());
	 
	    // The id column is left out, so SQLite assigns it. The result is that id, or -1 on
	    // failure.
	    long id = database.insert(DatabaseHandler.TABLE_INITIAL, null, values);
		database.close(); 
		
		return id;
		
	}
	
	public int updateInitial(Initial initial) {
		
		SQLiteDatabase database = databaseHandler.getWritableDatabase();
		
		ContentValues values = new ContentValues();
		values.put(KEY_INITIAL_PROJECT, initial.getProject());
	    values.put(KEY_INITIAL_USEFUL_SURFACE, initial.getUseful_surface());
	    values.put(KEY_INITIAL_CLIMATIC_ZONE, initial.getClimatic_zone());
	    values.put(KEY_INITIAL_ELECTRIC_POWER, initial.getElectric_power());
	    values.put(KEY_INITIAL_ACTIVITY_TYPE, initial.getActivity_type());
	    values.put(KEY_INITIAL_OCUPATION_DENSITY, initial.getOcupation_density());
	 
	    // Matches on initial.getId() and returns 0 when no row has that id.
	    int rows = database.update(DatabaseHandler.TABLE_INITIAL, values, KEY_INITIAL_ID + " = ?", new String[] {String.valueOf(initial.getId())});

		database.close();
		
		return rows;
		
	}
	
	public int deleteInitial(Initial initial) {
		
		SQLiteDatabase database = databaseHandler.getWritableDatabase();
        
		int rows = database.delete(DatabaseHandler.TABLE_INITIAL, KEY_INITIAL_ID + " = ?",
				new String[] { String.valueOf(initial.getId()) });
        
	       database.close();
	       
	       return rows;
	       
	}
	
	public long rows (){
		
		SQLiteDatabase database = databaseHandler.getReadableDatabase();
		
		String sql = "SELECT COUNT(*) FROM " + DatabaseHandler.TABLE_INITIAL;
		// simpleQueryForLong reads the single value of the one-row COUNT result. The statement is
		// closed before the database.
		SQLiteStatement statement = database.compileStatement(sql);
		long count = statement.simpleQueryForLong();
		statement.close();
		database.close();
		
		return count;
		
	}
	
}
