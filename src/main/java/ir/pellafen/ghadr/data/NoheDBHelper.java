/*
 * Creates the local SQLite database with three tables: user-added sounds with a name, a topic and
 * an integer madah key; favorites stored as file paths; and local paths of downloadable sounds
 * keyed by their remote id. OtherNoheDBHandler reads and writes these tables through the shared
 * column names.
 */
package ir.pellafen.ghadr.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class NoheDBHelper extends SQLiteOpenHelper {

	// All Static variables
	// Database Version
	private static final int DATABASE_VERSION = 1;

	// Database Name
	private static final String DATABASE_NAME = "GhadrDatabase";

    static final String TABLE_NOHE = "nohe";
    static final String TABLE_FAVORITE = "favorites";
    static final String TABLE_OTHER_NOHES = "othernohes";

    static final String KEY_ID = "id";
	static final String NOHE_PATH = "nohe_path";
	static final String PERSIAN_NAME = "persian_name";
	/**
	 * The column name says name, but the table declares it INTEGER and callers store a madah key
	 * in it.
	 */
	static final String MADAH_KEY = "madah_name";
	static final String TOPIC_NAME = "topic_name";
    static final String OTHER_NOHE_ID = "other_nohe_id";

	public NoheDBHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	// Creating Tables
	@Override
	public void onCreate(SQLiteDatabase db) {
		// Readers name their columns in each query, so cursor indexes follow the query's order,
		// not the column order declared here.
		String CREATE_NOHE_TABLE = "CREATE TABLE " + TABLE_NOHE + "("
				+ KEY_ID + " INTEGER PRIMARY KEY," + NOHE_PATH + " VARCHAR,"
		        + PERSIAN_NAME + " VARCHAR," + TOPIC_NAME + " VARCHAR," + MADAH_KEY + " INTEGER" + ")";
		db.execSQL(CREATE_NOHE_TABLE);
		
		// Nothing makes the path unique, so one path can appear in several favorite rows.
		String CREATE_FAVORITES_TABLE = "CREATE TABLE " + TABLE_FAVORITE + "("
				+ KEY_ID + " INTEGER PRIMARY KEY," + NOHE_PATH + " VARCHAR"
				+ ")";
		db.execSQL(CREATE_FAVORITES_TABLE);

        String CREATE_OTHERNOHE_TABLE = "CREATE TABLE " + TABLE_OTHER_NOHES + "("
                + KEY_ID + " INTEGER PRIMARY KEY," + NOHE_PATH + " VARCHAR,"
                + OTHER_NOHE_ID + " INTEGER" + ")";
        db.execSQL(CREATE_OTHERNOHE_TABLE);
	}

	// Upgrading database
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

}
