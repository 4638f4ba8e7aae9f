package com.fendenia.ursaair.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.fendenia.ursaair.bean.SunnyClosure;

import java.util.ArrayList;

/**
 * Data access for the sunny_closure table, with the shady_closure columns plus color and
 * orientation. Each method opens the database itself and closes it before returning.
 */
public class SunnyClosureDAO {

	private DatabaseHandler databaseHandler;

	public SunnyClosureDAO(Context ctx) {
		databaseHandler = new DatabaseHandler(ctx);
	}

	public ArrayList<SunnyClosure> getClosureList() {

		SQLiteDatabase db = databaseHandler.getReadableDatabase();
		ArrayList<SunnyClosure> closureList = new ArrayList<SunnyClosure>();

		Cursor cursor = db.query("sunny_closure", new String[] { "id",
				"denomination", "width", "height", "isolation", "color",
				"orientation" }, null, null, null, null, null, null);

		if (cursor.moveToFirst()) {
			do {
				SunnyClosure sunnyClosure = new SunnyClosure();
				// Cursor indexes 0 to 6 follow the projection order above (id, denomination,
				// width, height, isolation, color, orientation), so reordering either one breaks
				// the mapping.
				sunnyClosure.setId(cursor.getInt(0));
				sunnyClosure.setDenomination(cursor.getString(1));
				sunnyClosure.setWidth(cursor.getDouble(2));
				sunnyClosure.setHeight(cursor.getDouble(3));
				sunnyClosure.setIsolation(cursor.getInt(4));
				sunnyClosure.setColor(cursor.getInt(5));
				sunnyClosure.setOrientation(cursor.getInt(6));
				closureList.add(sunnyClosure);
			} while (cursor.moveToNext());
		}
		cursor.close();
		db.close();
		return closureList;
	}

	public SunnyClosure getClosure(long id) {
		SQLiteDatabase db = databaseHandler.getReadableDatabase();
		Cursor cursor = db.query("sunny_closure", new String[] { "id",
				"denomination", "width", "height", "isolation", "color",
				"orientation" }, "id = ? ",
				new String[] { String.valueOf(id) }, null, null, null, null);

		// When no row has this id, the returned SunnyClosure is a new object with no column values
		// set.
		SunnyClosure sunnyClosure = new SunnyClosure();
		if (cursor.moveToFirst()) {
			sunnyClosure.setId(cursor.getInt(0));
			sunnyClosure.setDenomination(cursor.getString(1));
			sunnyClosure.setWidth(cursor.getDouble(2));
			sunnyClosure.setHeight(cursor.getDouble(3));
			sunnyClosure.setIsolation(cursor.getInt(4));
			sunnyClosure.setColor(cursor.getInt(5));
			sunnyClosure.setOrientation(cursor.getInt(6));
		}
		cursor.close();
		db.close();
		return sunnyClosure;
	}

	public long insertClosure(SunnyClosure sunnyClosure) {

		SQLiteDatabase db = databaseHandler.getWritableDatabase();

		ContentValues contentValues = new ContentValues();

		// id is never put, so the table supplies it; insert returns the new row id, or -1 if the
		// insert fails.
		contentValues.put("denomination", sunnyClosure.getDenomination());
		contentValues.put("width", sunnyClosure.getWidth());
		contentValues.put("height", sunnyClosure.getHeight());
		contentValues.put("isolation", sunnyClosure.getIsolation());
		contentValues.put("color", sunnyClosure.getColor());
		contentValues.put("orientation", sunnyClosure.getOrientation());

		long i = db.insert("sunny_closure", null, contentValues);
		db.close();
		return i;
	}

	public int updateClosure(SunnyClosure sunnyClosure) {

		SQLiteDatabase db = databaseHandler.getWritableDatabase();

		ContentValues contentValues = new ContentValues();
		contentValues.put("denomination", sunnyClosure.getDenomination());
		contentValues.put("width", sunnyClosure.getWidth());
		contentValues.put("height", sunnyClosure.getHeight());
		contentValues.put("isolation", sunnyClosure.getIsolation());
		contentValues.put("color", sunnyClosure.getColor());
		contentValues.put("orientation", sunnyClosure.getOrientation());

		// Returns the number of rows changed, which is 0 when no row has that id.
		int i = db.update("sunny_closure", contentValues, "id = ?",
				new String[] { String.valueOf(sunnyClosure.getId()) });
		db.close();
		return i;
	}

	public int deleteClosure(SunnyClosure sunnyClosure) {
		SQLiteDatabase db = databaseHandler.getWritableDatabase();

		// Returns the number of rows removed, which is 0 when no row has that id.
		int i = db.delete("sunny_closure", "id = ?",
				new String[] { String.valueOf(sunnyClosure.getId()) });
		db.close();
		return i;
	}
}
