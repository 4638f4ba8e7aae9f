package com.fendenia.ursaair.database;

import static com.fendenia.ursaair.database.DatabaseHandler.*;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.fendenia.ursaair.bean.Cover;

import java.util.ArrayList;

/**
 * Reads and writes rows of the cover table. Each instance holds its own DatabaseHandler, and every
 * call opens the database through it.
 */
public class CoverDAO {

	private DatabaseHandler databaseHandler;
	
	public CoverDAO(Context ctx) {
		
		this.databaseHandler = new DatabaseHandler(ctx);
		
	}
	
	public ArrayList<Cover> getCoverList() {
		
		SQLiteDatabase database = databaseHandler.getReadableDatabase();
		
		ArrayList<Cover> cl = new ArrayList<Cover>();
		
		Cursor cursor = database.query(DatabaseHandler.TABLE_COVER, new String[] { KEY_COVER_ID,
				KEY_COVER_DENOMINATION, KEY_COVER_WIDTH, KEY_COVER_HEIGHT,
				KEY_COVER_ISOLATION, KEY_COVER_COLOR}, null, null, null, null, null, null);

		if (cursor.moveToFirst()) {
			
			do {
				
				Cover ii = new Cover();
				
				// Column indexes follow the order of the projection array above. Reordering that
				// array shifts every getter here.
				ii.setId(cursor.getInt(0));
				ii.setDenomination(cursor.getString(1));
				ii.setWidth(cursor.getDouble(2));
				ii.setHeight(cursor.getDouble(3));
				ii.setIsolation(cursor.getInt(4));
				ii.setColor(cursor.getInt(5));
				
				cl.add(ii);
				
			} while (cursor.moveToNext());
		
		}
		cursor.close();
		database.close();
		
		return cl;
		
	}
	
	public Cover getCover(long id) {
		
		SQLiteDatabase database = databaseHandler.getReadableDatabase();
		
		Cursor cursor = database.query(DatabaseHandler.TABLE_COVER, new String[] { KEY_COVER_ID,
				KEY_COVER_DENOMINATION, KEY_COVER_WIDTH, KEY_COVER_HEIGHT,
				KEY_COVER_ISOLATION, KEY_COVER_COLOR}, KEY_COVER_ID + " = ? ",
				new String[] { String.valueOf(id) }, null, null, null, null);
		
		// If no row has this id, an unfilled Cover comes back instead of null.
		Cover ii = new Cover();
	    
	    if (cursor.moveToFirst()) {
	    	
	    	ii.setId(cursor.getInt(0));
	    	ii.setDenomination(cursor.getString(1));
	    	ii.setWidth(cursor.getDouble(2));
	    	ii.setHeight(cursor.getDouble(3));
	    	ii.setIsolation(cursor.getInt(4));
	    	ii.setColor(cursor.getInt(5));
	    	
	    }
	    cursor.close();

		database.close();
		
		return ii;
		
	}
	
	public long insertCover(Cover Cover) {
		
		SQLiteDatabase database = databaseHandler.getWritableDatabase();
		
		ContentValues values = new ContentValues();
		// The id is left out, so the AUTOINCREMENT column assigns it.
		values.put(KEY_COVER_DENOMINATION, Cover.getDenomination());
		values.put(KEY_COVER_WIDTH, Cover.getWidth());
		values.put(KEY_COVER_HEIGHT, Cover.getHeight());
		values.put(KEY_COVER_ISOLATION, Cover.getIsolation());
		values.put(KEY_COVER_COLOR, Cover.getColor());
 
		// Returns the new row id, or -1 if SQLite rejects the row.
		long ii = database.insert(DatabaseHandler.TABLE_COVER, null, values);
		database.close(); 
		
		return ii;
		
	}
	
	public int updateCover(Cover Cover) {
		
		SQLiteDatabase database = databaseHandler.getWritableDatabase();
		
		ContentValues values = new ContentValues();
	    values.put(KEY_COVER_DENOMINATION, Cover.getDenomination());
	    values.put(KEY_COVER_WIDTH, Cover.getWidth());
	    values.put(KEY_COVER_HEIGHT, Cover.getHeight());
	    values.put(KEY_COVER_ISOLATION, Cover.getIsolation());
	    values.put(KEY_COVER_COLOR, Cover.getColor());
	 
		// Matches on id only. Returns the number of rows changed, which is 0 when no row has this
		// id.
		int ii = database.update(DatabaseHandler.TABLE_COVER, values, KEY_COVER_ID + " = ?",
				new String[] { String.valueOf(Cover.getId()) });

		database.close();
		
		return ii;
		
	}
	
	public int deleteCover(Cover Cover) {
		
		SQLiteDatabase database = databaseHandler.getWritableDatabase();
        
		// Returns the number of rows deleted, which is 0 when the id is absent.
		int ii = database.delete(DatabaseHandler.TABLE_COVER, KEY_COVER_ID + " = ?",
				new String[] { String.valueOf(Cover.getId()) });
        
	       database.close();
	       
	       return ii;
	       
	}
	
}
