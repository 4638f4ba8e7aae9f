/*
 * Maps rows of the cover table to Cover objects and back, with a full listing, lookup by id,
 * insert, update and delete. Each call opens the database through the DAO's own DatabaseHandler
 * and runs one query or statement. It closes the cursor and the database before returning, so no
 * connection or cursor outlives a call. Reads take columns by position, so the projection order
 * and the setter order must stay in step.
 */
package com.fendenia.ursaair.database;

import static com.fendenia.ursaair.database.DatabaseHandler.*;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.fendenia.ursaair.bean.Cover;

import java.util.ArrayList;

public class CoverDAO {

	/**
	 * Created once per DAO. It builds the schema on the first open and supplies the database that
	 * each method opens and closes.
	 */
	private DatabaseHandler databaseHandler;
	
	public CoverDAO(Context ctx) {
		
		this.databaseHandler = new DatabaseHandler(ctx);
		
	}
	
	public ArrayList<Cover> getCoverList() {
		
		SQLiteDatabase database = databaseHandler.getReadableDatabase();
		
		ArrayList<Cover> coverList = new ArrayList<Cover>();
		
		// This projection fixes the column positions 0 to 5 that the getters below read. Adding or
		// reordering a column here means renumbering them.
		Cursor cursor = database.query(DatabaseHandler.TABLE_COVER, new String[] { KEY_COVER_ID,
				KEY_COVER_DENOMINATION, KEY_COVER_WIDTH, KEY_COVER_HEIGHT,
				KEY_COVER_ISOLATION, KEY_COVER_COLOR}, null, null, null, null, null, null);

		// moveToFirst is false on an empty table, so the loop is skipped and an empty list, not
		// null, is returned.
		if (cursor.moveToFirst()) {
			
			do {
				
				Cover cover = new Cover();
				
				cover.setId(cursor.getInt(0));
				cover.setDenomination(cursor.getString(1));
				cover.setWidth(cursor.getDouble(2));
				cover.setHeight(cursor.getDouble(3));
				cover.setIsolation(cursor.getInt(4));
				cover.setColor(cursor.getInt(5));
				
				coverList.add(cover);
				
			} while (cursor.moveToNext());
		
		}
		cursor.close();
		database.close();
		
		return coverList;
		
	}
	
	public Cover getCover(long id) {
		
		SQLiteDatabase database = databaseHandler.getReadableDatabase();
		
		// The id is bound as a query parameter rather than spliced into the SQL text.
		Cursor cursor = database.query(DatabaseHandler.TABLE_COVER, new String[] { KEY_COVER_ID,
				KEY_COVER_DENOMINATION, KEY_COVER_WIDTH, KEY_COVER_HEIGHT,
				KEY_COVER_ISOLATION, KEY_COVER_COLOR}, KEY_COVER_ID + " = ? ",
				new String[] { String.valueOf(id) }, null, null, null, null);
		
		// When no row matches, this new Cover is returned unfilled rather than null, so a null
		// check cannot detect a missing id.
		Cover cover = new Cover();
	    
	    if (cursor.moveToFirst()) {
	    	
	    	cover.setId(cursor.getInt(0));
	    	cover.setDenomination(cursor.getString(1));
	    	cover.setWidth(cursor.getDouble(2));
	    	cover.setHeight(cursor.getDouble(3));
	    	cover.setIsolation(cursor.getInt(4));
	    	cover.setColor(cursor.getInt(5));
	    	
	    }
	    cursor.close();

		database.close();
		
		return cover;
		
	}
	
	public long insertCover(Cover cover) {
		
		SQLiteDatabase database = databaseHandler.getWritableDatabase();
		
		ContentValues values = new ContentValues();
		values.put(KEY_COVER_DENOMINATION, cover.getDenomination());
		values.put(KEY_COVER_WIDTH, cover.getWidth());
		values.put(KEY_COVER_HEIGHT, cover.getHeight());
		values.put(KEY_COVER_ISOLATION, cover.getIsolation());
		values.put(KEY_COVER_COLOR, cover.getColor());
 
		// The id is not put into values, so SQLite assigns it. insert returns that new row id, or
		// -1 if the row could not be written.
		long id = database.insert(DatabaseHandler.TABLE_COVER, null, values);
		database.close(); 
		
		return id;
		
	}
	
	public int updateCover(Cover cover) {
		
		SQLiteDatabase database = databaseHandler.getWritableDatabase();
		
		ContentValues values = new ContentValues();
	    values.put(KEY_COVER_DENOMINATION, cover.getDenomination());
	    values.put(KEY_COVER_WIDTH, cover.getWidth());
	    values.put(KEY_COVER_HEIGHT, cover.getHeight());
	    values.put(KEY_COVER_ISOLATION, cover.getIsolation());
	    values.put(KEY_COVER_COLOR, cover.getColor());
	 
		// Matches on cover.getId(), so the Cover must carry an id from an earlier read or insert.
		// Returns the count of changed rows, which is 0 when no row has that id.
		int rows = database.update(DatabaseHandler.TABLE_COVER, values, KEY_COVER_ID + " = ?",
				new String[] { String.valueOf(cover.getId()) });

		database.close();
		
		return rows;
		
	}
	
	public int deleteCover(Cover cover) {
		
		SQLiteDatabase database = databaseHandler.getWritableDatabase();
        
		// Only the id of the passed Cover is used. Since id is the primary key, the returned count
		// is 0 or 1.
		int rows = database.delete(DatabaseHandler.TABLE_COVER, KEY_COVER_ID + " = ?",
				new String[] { String.valueOf(cover.getId()) });
        
	       database.close();
	       
	       return rows;
	       
	}
	
}
