package com.fendenia.ursaair.database;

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

	private DatabaseHandler databaseHandler;

	public ShadyClosureDAO(Context ctx) {
		databaseHandler = new DatabaseHandler(ctx);
	}

	public ArrayList<ShadyClosure> getClosureList() {

		SQLiteDatabase db = databaseHandler.getReadableDatabase();
		ArrayList<ShadyClosure> closureList = new ArrayList<ShadyClosure>();

		Cursor cursor = db.query("shady_closure", new String[] { "id",
				"denomination", "width", "height", "isolation" }, null, null,
				null, null, null, null);

		if (cursor.moveToFirst()) {
			do {
				ShadyClosure shadyClosure = new ShadyClosure();
				// Cursor indexes follow the projection order above (id, denomination, width,
				// height, isolation), so reordering either one breaks the mapping.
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
		Cursor cursor = db.query("shady_closure", new String[] { "id",
				"denomination", "width", "height", "isolation" }, "id = ? ",
				new String[] { String.valueOf(id) }, null, null, null, null);

		// When no row has this id, the returned ShadyClosure is a new object with no column values
		// set.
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

		// id is never put, so the table supplies it; insert returns the new row id, or -1 if the
		// insert fails.
		contentValues.put("denomination", shadyClosure.getDenomination());
		contentValues.put("width", shadyClosure.getWidth());
		contentValues.put("height", shadyClosure.getHeight());
		contentValues.put("isolation", shadyClosure.getIsolation());

		long i = db.insert("shady_closure", null, contentValues);
		db.close();
		return i;
	}

	public int updateClosure(ShadyClosure shadyClosure) {

		SQLiteDatabase db = databaseHandler.getWritableDatabase();

		ContentValues contentValues = new ContentValues();
		contentValues.put("denomination", shadyClosure.getDenomination());
		contentValues.put("width", shadyClosure.getWidth());
		contentValues.put("height", shadyClosure.getHeight());
		contentValues.put("isolation", shadyClosure.getIsolation());

		// Returns the number of rows changed, which is 0 when no row has that id.
		int i = db.update("shady_closure", contentValues, "id = ?",
				new String[] { String.valueOf(shadyClosure.getId()) });
		db.close();
		return i;
	}

	public int deleteClosure(ShadyClosure shadyClosure) {
		SQLiteDatabase db = databaseHandler.getWritableDatabase();

		int i = db.delete("shady_closure", "id = ?",
				new String[] { String.valueOf(shadyClosure.getId()) });
		db.close();
		return i;
	}
}
