/*
 * Persists openings, each linked to an owner through an id_father and kind_father pair and
 * carrying a num_order value. It lists all rows or one owner's rows, reads one by id, and inserts
 * or updates. It either deletes a row or blanks its descriptive and measured fields while keeping
 * the row and its owner link. Every method opens the database through the DAO's own
 * DatabaseHandler and closes it before returning, and rows are mapped to Opening by column
 * position.
 */
package com.fendenia.ursaair.database;

import static com.fendenia.ursaair.database.DatabaseHandler.*;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.fendenia.ursaair.bean.Opening;

import java.util.ArrayList;

public class OpeningDAO {

	private DatabaseHandler databaseHandler;
	
	public OpeningDAO(Context ctx) {
		
		this.databaseHandler = new DatabaseHandler(ctx);
		
	}
	
	public ArrayList<Opening> getOpeningList() {
		
		SQLiteDatabase database = databaseHandler.getReadableDatabase();
		
		ArrayList<Opening> openingList = new ArrayList<Opening>();
		
		// Columns 0 to 8 follow this array. The kind column feeds setType, so the bean and the
		// table name this field differently.
		Cursor cursor = database.query(DatabaseHandler.TABLE_OPENING, new String[] { 
			KEY_OPENING_ID, KEY_OPENING_ID_FATHER, KEY_OPENING_KIND_FATHER, KEY_OPENING_NUM_ORDER,
			KEY_OPENING_DENOMINATION, KEY_OPENING_WIDTH, KEY_OPENING_HEIGHT, KEY_OPENING_KIND,
			KEY_OPENING_PROTECTION}, null, null, null, null, null, null);

		// An empty table gives an empty list. The query has no ORDER BY, so num_order is only
		// copied, not used for sorting.
		if (cursor.moveToFirst()) {
			
			do {
				
				Opening opening = new Opening();
				
				opening.setId(cursor.getInt(0));
				opening.setId_father(cursor.getInt(1));
				opening.setKind_father(cursor.getInt(2));
				opening.setNum_order(cursor.getInt(3));
				opening.setDenomination(cursor.getString(4));
				opening.setWidth(cursor.getDouble(5));
				opening.setHeight(cursor.getDouble(6));
				opening.setType(cursor.getInt(7));
				opening.setProtection(cursor.getInt(8));	
				
				openingList.add(opening);
				
			} while (cursor.moveToNext());
		
		}
		cursor.close();
		database.close();
		
		return openingList;
		
	}
	
	public ArrayList<Opening> getOpeningList(long id_father, int kind_father) {
		
		SQLiteDatabase database = databaseHandler.getReadableDatabase();
		
		ArrayList<Opening> openingList = new ArrayList<Opening>();
		
		// Both owner fields must match. For example, id_father 3 with kind_father 1 returns only
		// rows stored with 3 and 1, not rows stored with 3 and 2.
		Cursor cursor = database.query(DatabaseHandler.TABLE_OPENING, new String[] {
			KEY_OPENING_ID, KEY_OPENING_ID_FATHER, KEY_OPENING_KIND_FATHER, KEY_OPENING_NUM_ORDER,
			KEY_OPENING_DENOMINATION, KEY_OPENING_WIDTH, KEY_OPENING_HEIGHT, KEY_OPENING_KIND,
			KEY_OPENING_PROTECTION}, KEY_OPENING_ID_FATHER + " = ? AND "+KEY_OPENING_KIND_FATHER+" = ?",
			new String[] { String.valueOf(id_father),String.valueOf(kind_father) }, null, null, null, null);

		if (cursor.moveToFirst()) {
			
			do {
				
				Opening opening = new Opening();
				
				opening.setId(cursor.getInt(0));
				opening.setId_father(cursor.getInt(1));
				opening.setKind_father(cursor.getInt(2));
				opening.setNum_order(cursor.getInt(3));
				opening.setDenomination(cursor.getString(4));
				opening.setWidth(cursor.getDouble(5));
				opening.setHeight(cursor.getDouble(6));
				opening.setType(cursor.getInt(7));
				opening.setProtection(cursor.getInt(8));		
				
				openingList.add(opening);
				
			} while (cursor.moveToNext());
		
		}
		cursor.close();
		database.close();
		
		return openingList;
		
	}
	
	public Opening getOpening(long id) {
		
		SQLiteDatabase database = databaseHandler.getReadableDatabase();
		
		Cursor cursor = database.query(DatabaseHandler.TABLE_OPENING, new String[] {
			KEY_OPENING_ID, KEY_OPENING_ID_FATHER, KEY_OPENING_KIND_FATHER, KEY_OPENING_NUM_ORDER,
			KEY_OPENING_DENOMINATION, KEY_OPENING_WIDTH, KEY_OPENING_HEIGHT, KEY_OPENING_KIND,
			KEY_OPENING_PROTECTION}, KEY_OPENING_ID + " = ? ",
			new String[] { String.valueOf(id) }, null, null, null, null);
		
		// An unknown id yields this unfilled Opening rather than null.
		Opening opening = new Opening();
	    
	    if (cursor.moveToFirst()) {
	    	
	    	opening.setId(cursor.getInt(0));
	    	opening.setId_father(cursor.getInt(1));
	    	opening.setKind_father(cursor.getInt(2));
	    	opening.setNum_order(cursor.getInt(3));
	    	opening.setDenomination(cursor.getString(4));
	    	opening.setWidth(cursor.getDouble(5));
	    	opening.setHeight(cursor.getDouble(6));
	    	opening.setType(cursor.getInt(7));
	    	opening.setProtection(cursor.getInt(8));
	    
	    }
	    cursor.close();

		database.close();
		
		return opening;
		
	}
	
	public long insertOpening(Opening opening) {
		
		SQLiteDatabase database = databaseHandler.getWritableDatabase();
		
		ContentValues values = new ContentValues();
		values.put(KEY_OPENING_ID_FATHER, opening.getId_father());
		values.put(KEY_OPENING_KIND_FATHER, opening.getKind_father());
		values.put(KEY_OPENING_NUM_ORDER, opening.getNum_order());
		values.put(KEY_OPENING_DENOMINATION, opening.getDenomination());
		values.put(KEY_OPENING_WIDTH, opening.getWidth());
		values.put(KEY_OPENING_HEIGHT, opening.getHeight());
		values.put(KEY_OPENING_KIND, opening.getType());
		values.put(KEY_OPENING_PROTECTION, opening.getProtection());
		
	    // The bean's own id is not written. The result is the new row id, or -1 on failure.
	    long id = database.insert(DatabaseHandler.TABLE_OPENING, null, values);
		database.close(); 
		
		return id;
		
	}
	
	public int updateOpening(Opening opening) {
		
		SQLiteDatabase database = databaseHandler.getWritableDatabase();
		
		ContentValues values = new ContentValues();
		values.put(KEY_OPENING_ID_FATHER, opening.getId_father());
		values.put(KEY_OPENING_KIND_FATHER, opening.getKind_father());
		values.put(KEY_OPENING_NUM_ORDER, opening.getNum_order());
		values.put(KEY_OPENING_DENOMINATION, opening.getDenomination());
		values.put(KEY_OPENING_WIDTH, opening.getWidth());
		values.put(KEY_OPENING_HEIGHT, opening.getHeight());
		values.put(KEY_OPENING_KIND, opening.getType());
		values.put(KEY_OPENING_PROTECTION, opening.getProtection());
	 
		// Rewrites every column except id, including id_father and kind_father, so an update can
		// move an opening to another owner.
		int rows = database.update(DatabaseHandler.TABLE_OPENING, values, KEY_OPENING_ID + " = ?",
				new String[] { String.valueOf(opening.getId()) });

		database.close();
		
		return rows;
		
	}
	
	public int deleteOpening(Opening opening) {
		
		SQLiteDatabase database = databaseHandler.getWritableDatabase();
        
		// Removes the row entirely, so it disappears from both listings. softDeleteOpening instead
		// keeps the row.
		int rows = database.delete(DatabaseHandler.TABLE_OPENING, KEY_OPENING_ID + " = ?",
				new String[] { String.valueOf(opening.getId()) });
        
	       database.close();
	       
	       return rows;
	       
	}
	
	/**
	 * Unlike deleteOpening, this keeps the row with its id, owner link and num_order untouched, so
	 * getOpeningList still returns it for its owner. Only the descriptive and measured fields are
	 * reset.
	 */
	public int softDeleteOpening(Opening opening) {
		
		SQLiteDatabase database = databaseHandler.getWritableDatabase();
		
		ContentValues values = new ContentValues();
		values.put(KEY_OPENING_DENOMINATION, "");
		values.put(KEY_OPENING_WIDTH, 0);
		values.put(KEY_OPENING_HEIGHT, 0);
		// Width and height become 0 and kind and protection become -1. A blanked row therefore
		// reads back with these values through the getters above.
		values.put(KEY_OPENING_KIND, -1);
		values.put(KEY_OPENING_PROTECTION, -1);
	 
		int rows = database.update(DatabaseHandler.TABLE_OPENING, values, KEY_OPENING_ID + " = ?",
				new String[] { String.valueOf(opening.getId()) });

		database.close();
		
		return rows;
		
	}
	
}
