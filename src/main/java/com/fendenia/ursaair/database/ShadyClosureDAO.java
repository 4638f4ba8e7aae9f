/*
 * Maps rows of the shady closure table to ShadyClosure objects and back, using the table and
 * column names imported statically from DatabaseHandler. Reads run a query whose column array
 * fixes the positions that the cursor getters then read by index. Writes build ContentValues from
 * the bean's getters and never put the id column, so the database assigns the id on insert, and
 * the id only selects the row on update and delete.
 */
package com.fendenia.ursaair.database;

import static com.fendenia.ursaair.database.DatabaseHandler.*;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.fendenia.ursaair.bean.ShadyClosure;

import java.util.ArrayList;

/**
 * Data access for the shady_closure table. Each method opens the database itself and closes it
 * before returning.
 */
public class ShadyClosureDAO {

	/**
	 * Built once per DAO from the given Context; every method asks it for its own readable or
	 * writable database.
	 */
	private DatabaseHandler databaseHandler;

	public ShadyClosureDAO(Context ctx) {
		databaseHandler = new DatabaseHandler(ctx);
	}

	public ArrayList<ShadyClosure> getClosureList() {

		SQLiteDatabase db = databaseHandler.getReadableDatabase();
		ArrayList<ShadyClosure> closureList = new ArrayList<ShadyClosure>();

		Cursor cursor = db.query(TABLE_SHADY_CLOSURE, new String[] { KEY_SHADY_CLOSURE_ID,
				KEY_SHADY_CLOSURE_DENOMINATION, KEY_SHADY_CLOSURE_WIDTH, KEY_SHADY_CLOSURE_HEIGHT,
				KEY_SHADY_CLOSURE_ISOLATION }, null, null,
				null, null, null, null);

		// Indexes 0 to 4 follow the order of the column array above, so changing that array means
		// changing these getters too. An empty table skips the loop and yields an empty list, not
		// null.
		if (cursor.moveToFirst()) {
			do {
				ShadyClosure shadyClosure = new ShadyClosure();
				shadyClosure.setId(cursor.getInt(0));
				shadyClosure.setDenomination(cursor.getString(1));
				shadyClosure.setWidth(cursor.getDouble(2));
				shadyClosure.setHeight(cursor.getDouble(3));
				shadyClosure.setIsolation(cursor.getInt(4));
				closureList.add(shadyClosure);
			} while (cursor.moveToNext());
		}
		cursor.close();
		db.close();
		return closureList;
	}

	public ShadyClosure getClosure(long id) {
		SQLiteDatabase db = databaseHandler.getReadableDatabase();
		Cursor cursor = db.query(TABLE_SHADY_CLOSURE, new String[] { KEY_SHADY_CLOSURE_ID,
				KEY_SHADY_CLOSURE_DENOMINATION, KEY_SHADY_CLOSURE_WIDTH, KEY_SHADY_CLOSURE_HEIGHT,
				KEY_SHADY_CLOSURE_ISOLATION }, KEY_SHADY_CLOSURE_ID + " = ? ",
				new String[] { String.valueOf(id) }, null, null, null, null);

		// When no row has this id, the object comes back with none of its setters called, so
		// callers always get an object and cannot take it as proof that the row exists.
		ShadyClosure shadyClosure = new ShadyClosure();
		if (cursor.moveToFirst()) {
			shadyClosure.setId(cursor.getInt(0));
			shadyClosure.setDenomination(cursor.getString(1));
			shadyClosure.setWidth(cursor.getDouble(2));
			shadyClosure.setHeight(cursor.getDouble(3));
			shadyClosure.setIsolation(cursor.getInt(4));
		}
		cursor.close();
		db.close();
		return shadyClosure;
	}

	public long insertClosure(ShadyClosure shadyClosure) {

		SQLiteDatabase db = databaseHandler.getWritableDatabase();

		ContentValues contentValues = new ContentValues();

		contentValues.put(KEY_SHADY_CLOSURE_DENOMINATION, shadyClosure.getDenomination());
		contentValues.put(KEY_SHADY_CLOSURE_WIDTH, shadyClosure.getWidth());
		contentValues.put(KEY_SHADY_CLOSURE_HEIGHT, shadyClosure.getHeight());
		contentValues.put(KEY_SHADY_CLOSURE_ISOLATION, shadyClosure.getIsolation());

		// SQLiteDatabase.insert returns the new row id, or -1 when the row could not be inserted.
		long id = db.insert(TABLE_SHADY_CLOSURE, null, contentValues);
		db.close();
		return id;
	}

	public int updateClosure(ShadyClosure shadyClosure) {

		SQLiteDatabase db = databaseHandler.getWritableDatabase();

		ContentValues contentValues = new ContentValues();
		contentValues.put(KEY_SHADY_CLOSURE_DENOMINATION, shadyClosure.getDenomination());
		contentValues.put(KEY_SHADY_CLOSURE_WIDTH, shadyClosure.getWidth());
		contentValues.put(KEY_SHADY_CLOSURE_HEIGHT, shadyClosure.getHeight());
		contentValues.put(KEY_SHADY_CLOSURE_ISOLATION, shadyClosure.getIsolation());

		// Every value column is overwritten from the bean; the count returned is 0 when no row
		// carries the bean's id.
		int rows = db.update(TABLE_SHADY_CLOSURE, contentValues, KEY_SHADY_CLOSURE_ID + " = ?",
				new String[] { String.valueOf(shadyClosure.getId()) });
		db.close();
		return rows;
	}

	public int deleteClosure(ShadyClosure shadyClosure) {
		SQLiteDatabase db = databaseHandler.getWritableDatabase();

		// Only the bean's id is used here. The count of removed rows is returned, 0 if none
		// matched.
		int rows = db.delete(TABLE_SHADY_CLOSURE, KEY_SHADY_CLOSURE_ID + " = ?",
				new String[] { String.valueOf(shadyClosure.getId()) });
		db.close();
		return rows;
	}
}
