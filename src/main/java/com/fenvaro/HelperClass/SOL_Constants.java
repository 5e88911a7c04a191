/*
 * Table names and CREATE TABLE statements for a local SQLite schema; each statement concatenates
 * its table name constant, so renaming a table also changes its DDL.
 */
package com.fenvaro.HelperClass;

public class SOL_Constants {
	
	public static final String DATABASE_NAME = "MY_Accountant_DB";
	public static final String Tbl_Name_AddedToCart = "AddedToCart";
	public static final String Tbl_Name_Account_Type = "Account_Type";
	public static final String Tbl_Name_Profile = "Profile_Detail";

	//table creation statements
	public static final String Cr_Account_Type = "create table "+Tbl_Name_Account_Type+" (id INTEGER PRIMARY KEY AUTOINCREMENT,account_id TEXT,account_name TEXT);";
	/**
	 * Every data column is TEXT, price included, and these column names must match the
	 * ContentValues keys used in SQLDataBaseClass.sampleSaving.
	 */
	public static final String Cr_AddedToCart = "create table "+Tbl_Name_AddedToCart+" (id INTEGER PRIMARY KEY AUTOINCREMENT,productcode TEXT,price TEXT,descrip TEXT,realimage TEXT,thumbimage TEXT);";
	/**
	 * pin is stored as INTEGER while the other profile fields are TEXT.
	 */
	public static final String Cr_Profile = "create table "+Tbl_Name_Profile+" (id INTEGER PRIMARY KEY AUTOINCREMENT,pin INTEGER,email TEXT,name TEXT,address TEXT);";
}
