/*
 * Reads and writes settings in the rule_storage table. getRuleStorage loads the first row, rows
 * counts them, and insert, update and delete act on one row by id. Each call opens its database
 * through the DAO's DatabaseHandler and closes it before returning. updateRuleStorage differs from
 * the other writers by catching every exception, logging it and returning -1 instead of throwing.
 */
package com.fendenia.ursaair.database;

import static com.fendenia.ursaair.database.DatabaseHandler.*;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import com.fendenia.ursaair.bean.RuleStorage;

public class RuleStorageDAO {

	private DatabaseHandler databaseHandler;
	
	public RuleStorageDAO(Context ctx) {
		
		this.databaseHandler = new DatabaseHandler(ctx);
		
	}
	
	public RuleStorage getRuleStorage (){
		
		SQLiteDatabase database = databaseHandler.getReadableDatabase();
		
		// No filter is given, so every row is fetched and only the first is mapped.
		Cursor cursor = database.query(DatabaseHandler.TABLE_RULE_STORAGE, new String[] {KEY_RULE_STORAGE_ID,
			KEY_RULE_STORAGE_FLOW, KEY_RULE_STORAGE_SPEED, KEY_RULE_STORAGE_LOAD_LOOSE,
			KEY_RULE_STORAGE_SECTION_WIDTH, KEY_RULE_STORAGE_SECTION_HEIGHT}, null, null,
			null, null, null, null);
		
	    // Returned unfilled when the table is empty. rows() tells the two cases apart.
	    RuleStorage ruleStorage = new RuleStorage();

	    if (cursor.moveToFirst()) {
	    	
	    	ruleStorage.setId(cursor.getInt(0));
	    	ruleStorage.setFlow(cursor.getDouble(1));
	    	ruleStorage.setSpeed(cursor.getDouble(2));
	    	ruleStorage.setLoadLoose(cursor.getDouble(3));
	    	// Section width and height are read as integers to match their INTEGER columns, while
	    	// flow, speed and load_loose are read as doubles.
	    	ruleStorage.setSectionWidth(cursor.getInt(4));
	    	ruleStorage.setSectionHeight(cursor.getInt(5));
	    
	    }
	    cursor.close();

		database.close();
		
		return ruleStorage;
		
	}
	
	public long insertRuleStorage(RuleStorage ruleStorage) {
		
		SQLiteDatabase database = databaseHandler.getWritableDatabase();
		
		ContentValues values = new ContentValues();
		values.put(KEY_RULE_STORAGE_FLOW, ruleStorage.getFlow());
	    values.put(KEY_RULE_STORAGE_SPEED, ruleStorage.getSpeed());
	    values.put(KEY_RULE_STORAGE_LOAD_LOOSE, ruleStorage.getLoadLoose());
	    values.put(KEY_RULE_STORAGE_SECTION_WIDTH, ruleStorage.getSectionWidth());
	    values.put(KEY_RULE_STORAGE_SECTION_HEIGHT, ruleStorage.getSectionHeight());
	 
	    // The id column is assigned by SQLite. The result is the new id, or -1.
	    long id = database.insert(DatabaseHandler.TABLE_RULE_STORAGE, null, values);
		database.close(); 
		
		return id;
		
	}
	
	public int updateRuleStorage(RuleStorage ruleStorage) {
		// A caught exception returns -1, so callers can tell a failure from "no row with this id".
		int rows = 0;
		// Any exception from opening the database or updating is logged here; the database is
		// closed either way.
		SQLiteDatabase database = null;
		try{
		database = databaseHandler.getWritableDatabase();
		
		ContentValues values = new ContentValues();
		values.put(KEY_RULE_STORAGE_FLOW, ruleStorage.getFlow());
	    values.put(KEY_RULE_STORAGE_SPEED, ruleStorage.getSpeed());
	    values.put(KEY_RULE_STORAGE_LOAD_LOOSE, ruleStorage.getLoadLoose());
	    values.put(KEY_RULE_STORAGE_SECTION_WIDTH, ruleStorage.getSectionWidth());
	    values.put(KEY_RULE_STORAGE_SECTION_HEIGHT, ruleStorage.getSectionHeight());
	    
	    // Returns 0 when no row has ruleStorage.getId() and 1 when the row with that id was
	    // written. The catch below supplies -1.
	    rows = database.update(DatabaseHandler.TABLE_RULE_STORAGE, values, KEY_RULE_STORAGE_ID + " = ?", new String[] {
	    		String.valueOf(ruleStorage.getId()) });
		}catch(Exception e){
			rows = -1;
			Log.e("ERROR","Thanks SQLite3 for your multithreading support! :D", e);
		}finally{
			// database stays null if getWritableDatabase threw, so this check avoids a
			// NullPointerException inside finally.
			if (database != null) database.close();
		}
		
		return rows;
		
	}
	
	public int deleteRuleStorage(RuleStorage ruleStorage) {
		
		SQLiteDatabase database = databaseHandler.getWritableDatabase();
        
		// Returns the number of removed rows, which is at most 1 for a primary key id. Unlike the
		// update, this method lets exceptions propagate.
		int rows = database.delete(DatabaseHandler.TABLE_RULE_STORAGE, KEY_RULE_STORAGE_ID + " = ?",
				new String[] { String.valueOf(ruleStorage.getId()) });
        
	       database.close();
	       
	       return rows;
	       
	}
	
	public long rows (){
		
		SQLiteDatabase database = databaseHandler.getReadableDatabase();
		
		String sql = "SELECT COUNT(*) FROM " + DatabaseHandler.TABLE_RULE_STORAGE;
		// Counts rows through a compiled statement, and simpleQueryForLong returns the single
		// COUNT value.
		SQLiteStatement statement = database.compileStatement(sql);
		long count = statement.simpleQueryForLong();
		statement.close();
		database.close();
		
		return count;
		
	}
	
}
