/*
 * Defines the app's SQLite schema: the database name and version, the table and column names that
 * every DAO imports statically, and the CREATE TABLE statements. As an SQLiteOpenHelper, it runs
 * onCreate the first time a connection is requested and the database file does not yet exist,
 * building all six tables in one pass. Later opens with the same version reuse the stored tables.
 * Column names are plain strings shared through the KEY_ constants, so a DAO query matches the
 * table definition only while both use the same constant.
 */
package com.fendenia.ursaair.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHandler extends SQLiteOpenHelper {

	/**
	 * Passed to the SQLiteOpenHelper constructor. Raising it makes the helper call onUpgrade on an
	 * existing database instead of onCreate.
	 */
	public static final int DATABASE_VERSION = 1;

	/**
	 * The file name of the database. Every DAO's handler opens this same file.
	 */
	public static final String DATABASE_NAME = "URSAAir";

	public static final String TABLE_INITIAL = "initial";
	
	/**
	 * Several tables reuse column names such as id, denomination, width and height. Names are
	 * scoped per table, so separate constants can hold equal strings without clashing.
	 */
	public static final String KEY_INITIAL_ID = "id";
	public static final String KEY_INITIAL_PROJECT = "project";
	public static final String KEY_INITIAL_USEFUL_SURFACE = "useful_surface";
	public static final String KEY_INITIAL_CLIMATIC_ZONE = "climatic_zone";
	public static final String KEY_INITIAL_ELECTRIC_POWER = "electric_power";
	public static final String KEY_INITIAL_ACTIVITY_TYPE = "activity_type";
	public static final String KEY_INITIAL_OCUPATION_DENSITY = "ocupation_density";
	
	public static final String TABLE_SUNNY_CLOSURE = "sunny_closure";
	
	public static final String KEY_SUNNY_CLOSURE_ID = "id";
	public static final String KEY_SUNNY_CLOSURE_DENOMINATION = "denomination";
	public static final String KEY_SUNNY_CLOSURE_WIDTH = "width";
	public static final String KEY_SUNNY_CLOSURE_HEIGHT = "height";
	public static final String KEY_SUNNY_CLOSURE_ISOLATION = "isolation";
	public static final String KEY_SUNNY_CLOSURE_COLOR = "color";
	public static final String KEY_SUNNY_CLOSURE_ORIENTATION = "orientation";
	
	public static final String TABLE_OPENING = "opening";
	
	public static final String KEY_OPENING_ID = "id";
	/**
	 * id_father and kind_father together link an opening to an owner row, and OpeningDAO's
	 * filtered listing matches on both.
	 */
	public static final String KEY_OPENING_ID_FATHER = "id_father";
	public static final String KEY_OPENING_KIND_FATHER = "kind_father";
	public static final String KEY_OPENING_NUM_ORDER = "num_order";
	public static final String KEY_OPENING_DENOMINATION = "denomination";
	public static final String KEY_OPENING_WIDTH = "width";
	public static final String KEY_OPENING_HEIGHT = "height";
	public static final String KEY_OPENING_KIND = "kind";
	public static final String KEY_OPENING_PROTECTION = "protection";
	
	public static final String TABLE_COVER = "cover";
	
	public static final String KEY_COVER_ID = "id";
	public static final String KEY_COVER_DENOMINATION = "denomination";
	public static final String KEY_COVER_WIDTH = "width";
	public static final String KEY_COVER_HEIGHT = "height";
	public static final String KEY_COVER_ISOLATION = "isolation";
	public static final String KEY_COVER_COLOR = "color";
	
	public static final String TABLE_SHADY_CLOSURE = "shady_closure";
	
	public static final String KEY_SHADY_CLOSURE_ID = "id";
	public static final String KEY_SHADY_CLOSURE_DENOMINATION = "denomination";
	public static final String KEY_SHADY_CLOSURE_WIDTH = "width";
	public static final String KEY_SHADY_CLOSURE_HEIGHT = "height";
	public static final String KEY_SHADY_CLOSURE_ISOLATION = "isolation";
	
	public static final String TABLE_RULE_STORAGE = "rule_storage";
	
	public static final String KEY_RULE_STORAGE_ID = "id";
	public static final String KEY_RULE_STORAGE_FLOW = "flow";
	public static final String KEY_RULE_STORAGE_SPEED = "speed";
	public static final String KEY_RULE_STORAGE_LOAD_LOOSE = "load_loose";
	public static final String KEY_RULE_STORAGE_SECTION_WIDTH = "section_width";
	public static final String KEY_RULE_STORAGE_SECTION_HEIGHT = "section_height";

	public DatabaseHandler(Context context) {
		
		// The null argument selects the default cursor factory.
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		
		// SQLiteOpenHelper runs onCreate inside a transaction. If any CREATE statement throws,
		// none of the tables is kept, and the next open tries again.
		createInitial(db);
		createSunnyClosure(db);
		createOpening(db);
		createCover(db);
		createShadyClosure(db);
		createRuleStorage(db);
		
	}

	/**
	 * Called only when DATABASE_VERSION is above the stored version. The body leaves the stored
	 * tables untouched.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
		
	}
	
	private void createInitial(SQLiteDatabase db){
		
		// AUTOINCREMENT stops SQLite from reusing the ids of deleted rows. SQLite stores
		// VARCHAR(100) with text affinity and does not enforce the length of 100.
		String createTable = "CREATE TABLE " + TABLE_INITIAL + "("
				+ KEY_INITIAL_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ KEY_INITIAL_PROJECT + " VARCHAR(100),"
				+ KEY_INITIAL_USEFUL_SURFACE + " DOUBLE,"
				+ KEY_INITIAL_CLIMATIC_ZONE + " INTEGER,"
				+ KEY_INITIAL_ELECTRIC_POWER + " INTEGER,"
				+ KEY_INITIAL_ACTIVITY_TYPE + " INTEGER,"
				+ KEY_INITIAL_OCUPATION_DENSITY + " INTEGER"
				+ ")";
		
		db.execSQL(createTable);
		
	}
	
	private void createSunnyClosure (SQLiteDatabase db) {
		
		String createTable = "CREATE TABLE " + TABLE_SUNNY_CLOSURE + "("
				+ KEY_SUNNY_CLOSURE_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ KEY_SUNNY_CLOSURE_DENOMINATION + " VARCHAR(100),"
				+ KEY_SUNNY_CLOSURE_WIDTH + " DOUBLE,"
				+ KEY_SUNNY_CLOSURE_HEIGHT + " DOUBLE,"
				+ KEY_SUNNY_CLOSURE_ISOLATION + " INTEGER,"
				+ KEY_SUNNY_CLOSURE_COLOR + " INTEGER,"
				+ KEY_SUNNY_CLOSURE_ORIENTATION + " INTEGER"			
				+ ")";
		
		db.execSQL(createTable);
		
	}
	
	private void createOpening(SQLiteDatabase db){
		
		// Column order here does not affect the reads, because each DAO names its columns in its
		// own projection and reads by that order.
		String createTable = "CREATE TABLE " + TABLE_OPENING + "("
				+ KEY_OPENING_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ KEY_OPENING_ID_FATHER + " INTEGER,"
				+ KEY_OPENING_KIND_FATHER + " INTEGER,"
				+ KEY_OPENING_NUM_ORDER + " INTEGER,"
				+ KEY_OPENING_DENOMINATION + " VARCHAR(100),"
				+ KEY_OPENING_WIDTH + " DOUBLE,"
				+ KEY_OPENING_HEIGHT + " DOUBLE,"
				+ KEY_OPENING_KIND + " INTEGER,"
				+ KEY_OPENING_PROTECTION + " INTEGER"
				+ ")";
		
		db.execSQL(createTable);
		
    }
	
	private void createCover(SQLiteDatabase db){
		
		String createTable = "CREATE TABLE " + TABLE_COVER + "("
				+ KEY_COVER_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ KEY_COVER_DENOMINATION + " VARCHAR(100),"
				+ KEY_COVER_WIDTH + " DOUBLE,"
				+ KEY_COVER_HEIGHT + " DOUBLE,"
				+ KEY_COVER_ISOLATION + " INTEGER,"
				+ KEY_COVER_COLOR + " INTEGER "
				+ ")";
		
		db.execSQL(createTable);
		
    }
	
	private void createShadyClosure (SQLiteDatabase db) {
		
		String createTable = "CREATE TABLE " + TABLE_SHADY_CLOSURE + "("
				+ KEY_SHADY_CLOSURE_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ KEY_SHADY_CLOSURE_DENOMINATION + " VARCHAR(100),"
				+ KEY_SHADY_CLOSURE_WIDTH + " DOUBLE,"
				+ KEY_SHADY_CLOSURE_HEIGHT + " DOUBLE,"
				+ KEY_SHADY_CLOSURE_ISOLATION + " INTEGER "
				+ ")";
		
		db.execSQL(createTable);
		
	}

private void createRuleStorage (SQLiteDatabase db) {
		
		// flow, speed and load_loose are DOUBLE while the two section sizes are INTEGER, matching
		// the getDouble and getInt reads in RuleStorageDAO.
		String createTable = "CREATE TABLE " + TABLE_RULE_STORAGE + "("
				+ KEY_RULE_STORAGE_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ KEY_RULE_STORAGE_FLOW + " DOUBLE,"
				+ KEY_RULE_STORAGE_SPEED + " DOUBLE,"
				+ KEY_RULE_STORAGE_LOAD_LOOSE + " DOUBLE,"
				+ KEY_RULE_STORAGE_SECTION_WIDTH + " INTEGER,"
				+ KEY_RULE_STORAGE_SECTION_HEIGHT + " INTEGER "		
				+ ")";
		
		db.execSQL(createTable);
		
	}

}
