/*
 * Manages a SQLite database with a single cart table created by Cr_AddedToCart. Callers insert a
 * product row, read or empty any table by name, delete rows by product code, or drop a table. Each
 * call opens the database through the helper.
 */
package com.fenvaro.HelperClass;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SQLDataBaseClass extends SQLiteOpenHelper {

	
	/**
	 * Serves as the database file name passed to super and as the table name for insert and
	 * delete.
	 */
	private static final String DataBaseName = SOL_Constants.Tbl_Name_AddedToCart;
public SQLDataBaseClass(Context context) {
		// Version 1; onUpgrade runs only when this number is raised.
		super(context, DataBaseName, null, 1);
	}
	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(SOL_Constants.Cr_AddedToCart);
	}
	
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Only drops the cart table and does not call onCreate.
		db.execSQL("DROP TABLE IF EXISTS " + DataBaseName);
	}
public void sampleSaving(String code,String price,String descrip,String realimage,String thumbimage) {

	SQLiteDatabase sampleDb = getWritableDatabase();
	ContentValues cv = new ContentValues(6);

	cv.put("productcode",code);
	cv.put("price", price);
	cv.put("descrip", descrip);
	cv.put("realimage", realimage);
	cv.put("thumbimage", thumbimage);

	// insert returns -1 on failure, and that result is discarded here.
	sampleDb.insert(DataBaseName, null, cv);
}
public Cursor sampleGetting(String tblname) {
	SQLiteDatabase sampleDb = getReadableDatabase();
	// The caller must close the returned Cursor, and tblname is concatenated into the SQL, so it
	// must name an existing table.
	return sampleDb.rawQuery("select * from "+tblname,null);
}
public void sampleDeleting(String tblname) {
	SQLiteDatabase sampleDb = getWritableDatabase();
	// Removes all rows but keeps the table, unlike sampleDeletingTable.
	sampleDb.execSQL("delete from "+tblname);
}
public void sampleDeletingRow(String code) {
	try {
	SQLiteDatabase sampleDb = getWritableDatabase();
	// Deletes every row with this productcode, so duplicates are all removed; exceptions are
	// printed and swallowed.
	sampleDb.delete(DataBaseName, "productcode=?", new String[]{code});
	} catch (Exception e) {
		e.printStackTrace();
	}
}
public void sampleDeletingTable(String tblname) {
	SQLiteDatabase sampleDb = getWritableDatabase();
	
	// Without IF EXISTS, this throws an SQLException when the table is missing.
	sampleDb.execSQL("DROP TABLE "+tblname);
}

}
