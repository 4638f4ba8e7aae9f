/*
 * Maps rows of the sunny closure table to SunnyClosure objects and back, with the same four value
 * columns as the shady table plus color and orientation, both read and written as integers. Reads
 * use a seven-column projection whose order fixes the cursor indexes 0 to 6. Writes fill
 * ContentValues from the bean's getters and leave out the id, which the database assigns on insert
 * and which only selects the row for update and delete.
 */
package com.fendenia.ursaair.database;

import static com.fendenia.ursaair.database.DatabaseHandler.*;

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

	/**
	 * Created once per DAO from the Context; each method obtains its own database from it.
	 */
	private DatabaseHandler databaseHandler;

	public SunnyClosureDAO(Context ctx) {
		databaseHandler = new DatabaseHandler(ctx);
	}

	public ArrayList<SunnyClosure> getClosureList() {

		SQLiteDatabase db = databaseHandler.getReadableDatabase();
		ArrayList<SunnyClosure> closureList = new ArrayList<SunnyClosure>();

		Cursor cursor = db.query(TABLE_SUNNY_CLOSURE, new String[] { KEY_SUNNY_CLOSURE_ID,
				KEY_SUNNY_CLOSURE_DENOMINATION, KEY_SUNNY_CLOSURE_WIDTH, KEY_SUNNY_CLOSURE_HEIGHT,
				KEY_SUNNY_CLOSURE_ISOLATION, KEY_SUNNY_CLOSURE_COLOR, KEY_SUNNY_CLOSURE_ORIENTATION }, null, null, null, null, null, null);

		// Color and orientation sit at indexes 5 and 6 because they come last in the projection
		// above; reordering that array shifts every index. With no rows the loop is skipped and an
		// empty list is returned.
		if (cursor.moveToFirst()) {
			do {
				SunnyClosure sunnyClosure = new SunnyClosure();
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
		Cursor cursor = db.query(TABLE_SUNNY_CLOSURE, new String[] { KEY_SUNNY_CLOSURE_ID,
				KEY_SUNNY_CLOSURE_DENOMINATION, KEY_SUNNY_CLOSURE_WIDTH, KEY_SUNNY_CLOSURE_HEIGHT,
				KEY_SUNNY_CLOSURE_ISOLATION, KEY_SUNNY_CLOSURE_COLOR, KEY_SUNNY_CLOSURE_ORIENTATION }, KEY_SUNNY_CLOSURE_ID + " = ? ",
				new String[] { String.valueOf(id) }, null, null, null, null);

		// If the id matches no row, this object is returned without any setter having been called,
		// so a caller cannot tell a missing row from the result's presence alone.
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

		// Denomination, width, height, isolation, color and orientation are stored in that order,
		// matching the update below; no id is put, so SQLite picks it.
		contentValues.put(KEY_SUNNY_CLOSURE_DENOMINATION, sunnyClosure.getDenomination());
		contentValues.put(KEY_SUNNY_CLOSURE_WIDTH, sunnyClosure.getWidth());
		contentValues.put(KEY_SUNNY_CLOSURE_HEIGHT, sunnyClosure.getHeight());
		contentValues.put(KEY_SUNNY_CLOSURE_ISOLATION, sunnyClosure.getIsolation());
		contentValues.put(KEY_SUNNY_CLOSURE_COLOR, sunnyClosure.getColor());
		contentValues.put(KEY_SUNNY_CLOSURE_ORIENTATION, sunnyClosure.getOrientation());

		// The id returned is the new row id, or -1 if the insert did not happen.
		long id = db.insert(TABLE_SUNNY_CLOSURE, null, contentValues);
		db.close();
		return id;
	}

	public int updateClosure(SunnyClosure sunnyClosure) {

		SQLiteDatabase db = databaseHandler.getWritableDatabase();

		ContentValues contentValues = new ContentValues();
		// All six value columns are replaced from the bean, so a field the caller left unset
		// overwrites the stored one with whatever the bean's getter returns.
		contentValues.put(KEY_SUNNY_CLOSURE_DENOMINATION, sunnyClosure.getDenomination());
		contentValues.put(KEY_SUNNY_CLOSURE_WIDTH, sunnyClosure.getWidth());
		contentValues.put(KEY_SUNNY_CLOSURE_HEIGHT, sunnyClosure.getHeight());
		contentValues.put(KEY_SUNNY_CLOSURE_ISOLATION, sunnyClosure.getIsolation());
		contentValues.put(KEY_SUNNY_CLOSURE_COLOR, sunnyClosure.getColor());
		contentValues.put(KEY_SUNNY_CLOSURE_ORIENTATION, sunnyClosure.getOrientation());

		// The row is chosen only by the bean's id; the returned count is 0 when that id is not in
		// the table.
		int rows = db.update(TABLE_SUNNY_CLOSURE, contentValues, KEY_SUNNY_CLOSURE_ID + " = ?",
				new String[] { String.valueOf(sunnyClosure.getId()) });
		db.close();
		return rows;
	}

	public int deleteClosure(SunnyClosure sunnyClosure) {
		SQLiteDatabase db = databaseHandler.getWritableDatabase();

		// Deletes by id alone and ignores the bean's other fields; returns how many rows went, 0
		// if none.
		int rows = db.delete(TABLE_SUNNY_CLOSURE, KEY_SUNNY_CLOSURE_ID + " = ?",
				new String[] { String.valueOf(sunnyClosure.getId()) });
		db.close();
		return rows;
	}
}
