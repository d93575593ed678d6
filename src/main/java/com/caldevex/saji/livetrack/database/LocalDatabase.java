/*
 * Wraps the app's single SQLite database, LIVETRACK. The nested SQLiteOpenHelper subclass creates
 * every table and migrates older schemas step by step. The outer class holds one writable handle
 * and offers generic insert, query, update and delete helpers that take table and column names as
 * strings. Callers build it with a Context and call open() before any other method, because every
 * helper works through the shared mdb field that open() sets, and close() when finished. Most
 * query helpers copy cursor rows into String arrays, lists or maps and close the cursor before
 * returning. Many helpers splice raw where and order fragments straight into the SQL they run.
 */
package com.caldevex.saji.livetrack.database;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.caldevex.saji.livetrack.common.C;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Table and column names below are public constants so that callers can build the column arrays
 * and where strings that these helpers expect; each value must match the spelling used in the
 * CREATE TABLE statements in DatabaseHelper.onCreate.
 */
@SuppressLint({ "SimpleDateFormat", "DefaultLocale" })
public class LocalDatabase {

    // Column name read by the checkDataNotSend helpers; among the tables created here, only
    // Tbl_Notification_Mst declares an _id column, as its integer primary key.
    public static final String ROW_ID = "_id";
    // Added to Tbl_Pendingjobs by the version 1 to 2 migration and included directly in the table
    // created by onCreate.
    public static final String smsflag = "smsflag";
    // ///User information

    public static final String UserID = "c_userId";
    // Column of Tbl_UserInfo; unlike most column constants, its value carries no c_ prefix.
    public static final String RepCode = "RepCode";
    public static final String cust_name = "c_cust_name";
    public static final String jobid = "c_jobid";
    public static final String sequencenumber = "c_sequencenumber";
    public static final String job_name = "c_job_name";
    public static final String job_desc = "c_job_desc";
    public static final String product = "c_products";
    public static final String created_rep = "c_created_rep";
    public static final String created_date = "c_created_date";
    public static final String ref_to = "c_ref_to";
    public static final String assig_to = "c_assig_to";
    public static final String deadLine = "c_deadLine";
    public static final String curr_stage = "c_curr_stage";
    public static final String c_stage_type_code = "c_stage_type_code";
    public static final String curr_status = "c_curr_status";
    public static final String updated_by = "c_updated_by";
    public static final String updated_time = "c_updated_time";
    public static final String checkin_stat = "c_checkin_stat";
    public static final String checkin_time = "c_checkin_time";
    // Stored as VARCHAR like every other Tbl_Pendingjobs column, so a flag value here is text and
    // is compared as text.
    public static final String n_flag = "n_flag";

    // This constant and the two below were added to Tbl_Pendingjobs by the version 5 to 6
    // migration, and onCreate includes them directly for fresh installs.
    public static final String contact_person = "contact_person";

    public static final String excutive_phonenumber = "excutive_phonenumber";
    public static final String contactperson_mobnumber = "contactperson_mobnumber";




    // Added to Tbl_UserInfo by the version 3 to 4 migration.
    public static final String usertype = "usertype";
    public static final String password = "c_password";
    public static final String n_auto_call_report = "n_auto_call_report";
    public static final String FSCODE = "c_fscode";

    // Table names used as the tablename argument of the helpers; DATABASE_USERINFO and
    // DATABASE_PENDINGJOBS are both created in onCreate.
    public static final String DATABASE_USERINFO = "Tbl_UserInfo";
    public static final String DATABASE_PENDINGJOBS = "Tbl_Pendingjobs";

    //table for edit profile

    public static final String DATABASE_EDIT_TABLE = "Tbl_Edit_Profile";

    // Tbl_Edit_Profile declares c_mob as INTEGER NOT NULL, so every insert into that table must
    // supply it, while Tbl_UserInfo stores c_mob as nullable VARCHAR.
    public static final String Mobile_Number = "c_mob";
    public static final String Email = "c_email";

    public static final String Dob = "c_dob";
    public static final String Extension_Number = "c_extension_number";
    public static final String Last_sync_date = "Last_sync_date";
    public static final String imagepath = "image_path";
    // Both Tbl_UserInfo and Tbl_Edit_Profile use c_name, which differs from the upper-case C_NAME
    // only in case; SQLite matches column names case-insensitively, and the two names belong to
    // different tables.
    public static final String c_cname = "c_name";


    //table for notification profile

    public static final String DATABASE_NOTIFICATIONMASTER = "Tbl_Notification_Mst";

    // Columns of Tbl_Notification_Mst, whose rows carry the _id primary key and are typed
    // VARCHAR(100) except for the two status integers.
    public static final String JOB_ID = "JOB_ID";
    public static final String JOB_NAME = "JOB_NAME";
    public static final String JOB_DATE = "JOB_DATE";
    public static final String REF_FROM = "REF_FROM";
    public static final String NOTIFICATION_ID = "NOTIFICATION_ID";
    public static final String N_STATUS = "N_STATUS";
    public static final String VIEW_STATUS = "VIEW_STATUS";
    public static final String N_TYPE = "N_TYPE";
    public static final String NOTIFY_TYPE = "NOTIFY_TYPE";
    public static final String FROM_DATE = "FROM_DATE";
    public static final String TO_DATE ="TO_DATE";
    // Declared INT NOT NULL DEFAULT 0, as N_STATUS is, so an insert that omits either column
    // stores 0 rather than failing.
    public static final String N_READNOTIFICATION = "N_READNOTIFICATION";


    // Columns of Tbl_search_jobnature; the other lookup tables reuse the C_CODE and C_NAME pair
    // below.
    public static final String C_ID = "C_ID";
    public static final String C_JOBNATURE = "C_JOBNATURE";
    public static final String DATABASE_SEARCH_JOBNATURE = "Tbl_search_jobnature";

    public static final String C_CODE = "C_CODE";
    public static final String C_NAME = "C_NAME";


    public static final String DATABASE_SEARCH_JOBTYPE = "Tbl_search_jobtype";


    ////// for search stage header
    public static final String DATABASE_STAGE_SEARCH = "Tbl_stage_search";

    ////// for search employee header
    public static final String DATABASE_EMPLOYEE_SEARCH = "Tbl_employee_search";

    // customer search
    public static final String DATABASE_CUSTOMER_SEARCH = "Tbl_customer_search";
    // Tbl_customer_search also carries a C_CODE column alongside these.
    public static final String C_CustomerName = "C_CustomerName";
    public static final String C_address1 = "C_address1";
    public static final String C_address2 = "C_address2";
    // C_mobile belongs to Tbl_customer_search and c_mobile to Tbl_Branchmaster, so the two never
    // collide within one table.
    public static final String C_mobile = "C_mobile";
    public static final String C_Ucode = "C_Ucode";
    public static final String C_mailflag = "C_mailflag";

    public static final String DATABASE_PRODUCT_SEARCH = "Tbl_product_search";
    public static final String DATABASE_STATUS = "Tbl_status";
    public static final String DATABASE_NEW_TICKET_STAGE = "Tbl_new_ticket_stage";
    public static final String DATABASE_SEARCH_CALLTYPE = "Tbl_calltype";

    // pending job count
    public static final String DATABASE_PENDING_JOB_COUNT = "Tbl_pending_job_count";
    // The three pending_* columns form Tbl_pending_job_count; they are stored as VARCHAR, so a
    // count read back through the String-based helpers comes back as text.
    public static final String pending_jobs = "pending_jobs";
    public static final String pending_areas = "pending_areas";
    public static final String pending_customers = "pending_customers";

    // rep default codes
    public static final String DATABASE_REP_DEFAULT_CODE = "Tbl_rep_default_code";
    // n_type is stored as VARCHAR in Tbl_rep_default_code even though the name suggests a number.
    public static final String n_type = "n_type";
    public static final String c_parent_code = "c_parent_code";
    public static final String c_def_code = "c_def_code";

    // area master
    public static final String DATABASE_AREAMASTER = "Tbl_Areamaster";
    // The area, city, category, branch, customer group and reference group tables were added
    // together by the version 2 to 3 migration.
    public static final String c_areacode = "c_areacode";
    public static final String c_areaname = "c_areaname";

    // city master
    public static final String DATABASE_CITYMASTER = "Tbl_Citymaster";
    public static final String c_citycode = "c_citycode";
    public static final String c_cityname = "c_cityname";

    // category master
    public static final String DATABASE_CONTACTMASTER = "Tbl_Categorytmaster";
    public static final String c_contactcode = "c_contactcode";
    public static final String c_contactname = "c_contactname";

    // branch master
    public static final String DATABASE_BRANCHMASTER = "Tbl_Branchmaster";
    public static final String c_branchcode = "c_branchcode";
    public static final String c_branchname = "c_branchname";
    public static final String c_add_1 = "c_add_1";
    public static final String c_add_2 = "c_add_2";
    public static final String c_phone_1 = "c_phone_1";
    public static final String c_mobile = "c_mobile";

    // customer group
    public static final String DATABASE_CUST_GROIPLIST = "Tbl_CustGroup";
    public static final String custcode = "custcode";
    public static final String custname = "custname";

    // leave master
    public static final String DATABASE_LEAVE_MST = "Tbl_Leavemaster";
    // Tbl_Leavemaster was added by the version 3 to 4 migration; its leave totals are stored as
    // text.
    public static final String leavecode = "leavecode";
    public static final String leavename = "leavename";
    public static final String totalleave = "totalleave";
    public static final String leavetaken = "leavetaken";
    public static final String balanceleave = "balanceleave";

    // reference group
    public static final String DATABASE_REFERENCEGROUP = "Tbl_Referencegroup";
    public static final String refCode = "refCode";
    public static final String refName = "refName";

    // lead type
    public static final String DATABASE_LEADTYPE = "Tbl_Leadtype";
    // Tbl_Leadtype was added by the version 4 to 5 migration.
    public static final String LEADTYPE_CODE = "LEADTYPE_CODE";
    public static final String LEADTYPE_NAME = "LEADTYPE_NAME";

    // File name handed to SQLiteOpenHelper; every LocalDatabase instance opens the same database
    // file.
    private static final String DATABASE_NAME = "LIVETRACK";

    // Raising this number makes SQLiteOpenHelper call onUpgrade with the stored and new versions;
    // each step in onUpgrade is keyed to a number below this one.
    public static final int DATABASE_VERSION = 6; //6 added contact details column in Tbl_Pendingjobs

    // Kept only to build the DatabaseHelper in open().
    private Context ctx;

    // Null until open() runs; every data helper dereferences it.
    public SQLiteDatabase mdb;
    public DatabaseHelper mdbHelper;


    // transactions are not used; kept as no-ops
    public void beginTransact() {

    }

    public void endTransact() {

    }



    // Only stores the Context; no database work happens until open() is called.
    public LocalDatabase(Context context) {
        this.ctx = context;

    }


    // getWritableDatabase creates the file, runs onCreate or onUpgrade if the schema version
    // differs, and returns the handle stored in mdb. A new helper is built on every call, so
    // calling open() twice replaces the previous handle without closing it.
    public LocalDatabase open() throws SQLException {

        mdbHelper = new DatabaseHelper(ctx);
        mdb = mdbHelper.getWritableDatabase();
        return this;
    }


    // Closing the helper closes the database it opened; mdb keeps its reference, so it must not be
    // used again until open() runs.
    public void close() {
        mdbHelper.close();
    }



    // Asks the helper for a writable database, which reopens it if needed, so this reports on that
    // handle rather than on mdb directly. It requires open() to have been called, since mdbHelper
    // is null before that.
    public boolean isOpen() {
        return mdbHelper.getWritableDatabase().isOpen();
    }

    // Runs any single non-query SQL statement on the shared handle; copyData and deleteQuery both
    // route through here.
    public void execSQL(String query) {

        mdb.execSQL(query);

    }

    // Puts the first count column/value pairs, so count must not exceed either array's length.
    // SQLiteDatabase.insert returns -1 on failure, so the result is true whenever a row id comes
    // back; for example, count 2 with three columns inserts only the first two.
    public boolean insertData(int count, String[] col, String[] value,
                              String tablename) {

        ContentValues initialValues = new ContentValues();

        for (int i = 0; i < count; i++) {

            initialValues.put(col[i], value[i]);
        }

        return mdb.insert(tablename, null, initialValues) >= 0;

    }
    // Ignores count and always writes exactly two columns: col[0] gets the text and col[1] gets
    // the byte array as a blob. Success here is a row id strictly greater than 0.
    public boolean insertData(int count, String[] col, String txt_value,
                              byte[] img_value, String tablename) {
        ContentValues initialValues = new ContentValues();
        initialValues.put(col[0], txt_value);
        initialValues.put(col[1], img_value);

        return mdb.insert(tablename, null, initialValues) > 0;

    }
    // Rebuilds the schema from scratch: it lists every user table, drops each one, then calls
    // onCreate so all tables exist again, empty. The list is collected and the cursor closed
    // before any DROP runs.
    public boolean deleteAll() {

        List<String> tables = new ArrayList<String>();

        // Cursor for getting all tables
        Cursor c = mdb.rawQuery("SELECT * FROM sqlite_master WHERE type='table';", null);
        c.moveToFirst();
        while (!c.isAfterLast()) {

            // Column 1 of sqlite_master is the object name; android_metadata and sqlite_sequence
            // are skipped because SQLite and Android maintain those tables themselves.
            String tableName = c.getString(1);
            if (!tableName.equals("android_metadata") && !tableName.equals("sqlite_sequence")) {
                tables.add(tableName);
            }
            c.moveToNext();
        }
        c.close();

        // drop every table
        for (String tableName : tables) {

            mdb.execSQL("DROP TABLE IF EXISTS " + tableName);

        }

        // Recreates every table defined at the current schema version, so data is lost but the
        // table set matches a fresh install.
        mdbHelper.onCreate(mdb);
        return true;
    }

    public String[] getUserData(String tablename, String column)
            throws SQLException {

        // Returns one column from every row of the table, in the order SQLite returns them with no
        // order clause; an empty table yields an empty array.
        Cursor mCursor = mdb.query(tablename, new String[] { column }, null,
                null, null, null, null);
        mCursor.moveToFirst();
        String[] x = new String[mCursor.getCount()];

        if (mCursor != null) {
            // The loop runs getCount() times and advances the cursor once per row, so x[i] holds
            // row i.
            for (int i = 0; i < mCursor.getCount(); i++) {
                x[i] = mCursor.getString(mCursor.getColumnIndexOrThrow(column));
                if (mCursor.moveToNext()) {
                } else {

                }
            }
        }
        mCursor.close();

        return x;
    }

    public String[] getUserData(String tablename, String column, String order)
            throws SQLException {

        // Same as the two-argument form, but order is passed as the ORDER BY text, for example
        // "c_name DESC".
        Cursor mCursor = mdb.query(tablename, new String[] { column }, null,
                null, null, null, order);
        mCursor.moveToFirst();
        String[] x = new String[mCursor.getCount()];

        if (mCursor != null) {
            for (int i = 0; i < mCursor.getCount(); i++) {
                x[i] = mCursor.getString(mCursor.getColumnIndexOrThrow(column));
                if (mCursor.moveToNext()) {
                } else {

                }
            }
        }
        mCursor.close();

        return x;
    }

    // inserts one row; returns 1 on success, -1 otherwise
    public long insertRow(String[] column, String[] value, String tablename) {

        // A row is written only when there are at least as many values as columns; extra values
        // are ignored. For example, three columns and four values inserts three pairs and returns
        // 1, while three columns and two values inserts nothing and returns -1.
        ContentValues initialValues = new ContentValues();

        long result = -1;
        if(column.length<=value.length){
            for (int i = 0; i < column.length; i++) {
                initialValues.put(column[i], value[i]);
            }
            result = (mdb.insert(tablename, null, initialValues)) >= 0?1:-1;
        }
        return result;
    }
    // data deletion
    public void deleteRows(String tablename, String columnsocode) {

        // columnsocode is the raw where clause, so its values must be quoted by the caller; a null
        // clause removes every row of the table.
        int delCount = mdb.delete(tablename, columnsocode, null);
        Log.i("deleteRows table : " + tablename, delCount + " rows deleted ");
    }
    // Runs the raw SELECT and returns one String[] per row holding each result column by position,
    // with SQL NULL coming back as null.
    public List<String[]> getUserData(final String selectQuery) throws SQLException {

        Cursor mCursor = mdb.rawQuery(selectQuery, null);
        mCursor.moveToFirst();
        List<String[]> dataList = new ArrayList<String[]>();
        if (mCursor != null) {
            for (int i = 0; i < mCursor.getCount(); i++) {
                String[] row_data = new String[mCursor.getColumnCount()];
                for (int k = 0; k < mCursor.getColumnCount(); k++) {
                    row_data[k] = mCursor.getString(k);
                }
                dataList.add(row_data);
                mCursor.moveToNext();
            }
        }
        mCursor.close();

        return dataList;
    }

    public String[] getUserData(String tablename, String[] column,
                                String[] where) throws SQLException {

        // where[0] is the column name and where[1] the value, which is bound as an argument so it
        // needs no quoting. Only the first matching row is read, and the caller must expect at
        // least one match, because reading a column with no current row throws.
        Cursor mCursor = mdb.query(tablename, column, where[0] + "=?",
                new String[] { String.valueOf(where[1]) }, null, null, null);
        mCursor.moveToFirst();
        String[] x = new String[mCursor.getColumnCount()];

        if (mCursor != null) {
            for (int i = 0; i < column.length; i++) {
                x[i] = mCursor.getString(mCursor.getColumnIndexOrThrow(column[i]));
            }
        }
        mCursor.close();

        return x;

    }
    // Returns one map per row, keyed by the column names given, with rows sorted by column[0].
    // Either value of all builds the same query, and where is raw SQL text.
    public ArrayList<HashMap<String, String>> getDetails(String tablename,
                                                         String[] column, String where, String all) throws SQLException {

        ArrayList<HashMap<String, String>> filemaps = new ArrayList<HashMap<String, String>>();
        Cursor mCursor;
        if (all.equalsIgnoreCase("all")) {
            mCursor = mdb.query(tablename, column, where, null, null, null,
                    column[0]);

        } else {
            mCursor = mdb.query(tablename, column, where, null, null, null,
                    column[0]);
        }
        mCursor.moveToFirst();

        if (mCursor != null) {
            for (int k = 0; k < mCursor.getCount(); k++) {
                HashMap<String, String> map = new HashMap<String, String>();
                for (int m = 0; m < column.length; m++) {
                    map.put(column[m], mCursor.getString(mCursor.getColumnIndexOrThrow(column[m])));
                }
                filemaps.add(map);
                mCursor.moveToNext();
            }
        }
        mCursor.close();
        return filemaps;
    }
    // where is a raw SQL fragment with no bound arguments, for example "c_jobid='J1'", and order
    // is the ORDER BY text; the result is one value per matching row.
    public String[] getUserData(String tablename, String column, String where,
                                String order) throws SQLException {

        Cursor mCursor = mdb.query(tablename, new String[] { column }, where,
                null, null, null, order);
        mCursor.moveToFirst();
        String[] x = new String[mCursor.getCount()];

        if (mCursor != null) {
            for (int i = 0; i < mCursor.getCount(); i++) {
                x[i] = mCursor.getString(mCursor.getColumnIndexOrThrow(column));
                if (mCursor.moveToNext()) {
                } else {
                    mCursor.close();
                }
            }
        }

        mCursor.close();
        return x;
    }
    // Builds a rows-by-columns grid whose columns appear in the order of columnname; for example,
    // two matching rows and three names give a 2 by 3 array. No match gives a zero-length outer
    // array.
    public String[][] getUserData(String tablename, String[] columnname,
                                  String where, String order) throws SQLException {

        Cursor mCursor = mdb.query(tablename, columnname, where, null, null,
                null, order);
        mCursor.moveToFirst();
        String[][] x = new String[mCursor.getCount()][mCursor.getColumnCount()];

        if (mCursor != null) {
            for (int i = 0; i < mCursor.getCount(); i++) {
                for (int k = 0; k < mCursor.getColumnCount(); k++) {
                    x[i][k] = mCursor.getString(mCursor
                            .getColumnIndexOrThrow(columnname[k]));

                }
                if (mCursor.moveToNext()) {
                } else {
                    mCursor.close();
                }
            }
        }

        mCursor.close();
        return x;
    }


    // where[0] is the column and where[1] the bound value, so callers pass an unquoted value;
    // results follow order.
    public String[] getUserData(String tableName, String column, String[] where,
                                String order) throws SQLException {

        Cursor mCursor = mdb.query(tableName, new String[] { column }, where[0]
                + " = ?", new String[] { String.valueOf(where[1]) }, null, null, order);

        mCursor.moveToFirst();
        String[] x = new String[mCursor.getCount()];

        if (mCursor != null) {
            for (int i = 0; i < mCursor.getCount(); i++) {
                x[i] = mCursor.getString(mCursor.getColumnIndexOrThrow(column));
                if (mCursor.moveToNext()) {

                } else {

                }
            }
        }
        mCursor.close();
        return x;

    }
    // Reads only the first row the query returns, so order decides which row that is when several
    // match. At least one row must match, since reading with no current row throws.
    public String[] getRowData(String tableName, String[] columns,
                               String where, String order) throws SQLException {


        Cursor mCursor = mdb.query(tableName, columns, where, null, null, null,
                order);

        mCursor.moveToFirst();
        String[] x = new String[columns.length];

        if (mCursor != null) {

            for (int i = 0; i < columns.length; i++) {
                x[i] = mCursor.getString(mCursor.getColumnIndexOrThrow(columns[i]));
            }
        }
        mCursor.close();
        return x;

    }
    // Runs SELECT DISTINCT on one column; the names are concatenated into SQL unchanged, so they
    // must be valid identifiers.
    public String[] getUserDataDistinct(String tablename, String column)
            throws SQLException {

        String select_statement = "SELECT DISTINCT " + column + " FROM "
                + tablename;
        Cursor mCursor = mdb.rawQuery(select_statement, null);
        mCursor.moveToFirst();
        String[] x = new String[mCursor.getCount()];

        if (mCursor != null) {
            for (int i = 0; i < mCursor.getCount(); i++) {
                x[i] = mCursor.getString(mCursor.getColumnIndexOrThrow(column));
                if (mCursor.moveToNext()) {
                } else {

                }
            }
        }
        mCursor.close();

        return x;

    }
    // With distinct true, duplicate rows over all listed columns collapse, but only column[0] of
    // each row is returned.
    public String[] getDistinct(boolean distinct, String tablename, String[] column,
                                String where, String order) throws SQLException {


        Cursor mCursor = mdb.query(distinct, tablename, column, where, null, null, null,
                order, null);

                mCursor.moveToFirst();
        String[] x = new String[mCursor.getCount()];

        if (mCursor != null) {
            for (int i = 0; i < mCursor.getCount(); i++) {
                x[i] = mCursor.getString(mCursor.getColumnIndexOrThrow(column[0]));
                if (mCursor.moveToNext()) {
                } else {

                }
            }
        }
        mCursor.close();

        return x;

    }
    // Here from is used as the WHERE condition; for example column "C_NAME", from "C_CODE='A'" and
    // order "C_NAME" build SELECT DISTINCT C_NAME FROM table where C_CODE='A' order by C_NAME.
    // Both from and order must be non-empty, or the built SQL is invalid.
    public String[] getUserDataDistinct(String tablename, String column,
                                        String from, String order) throws SQLException {

        String select_statement = "SELECT DISTINCT " + column + " FROM "
                + tablename + " where " + from + " order by " + order;
        Cursor mCursor = mdb.rawQuery(select_statement, null);
        mCursor.moveToFirst();
        String[] x = new String[mCursor.getCount()];

        if (mCursor != null) {
            for (int i = 0; i < mCursor.getCount(); i++) {
                x[i] = mCursor.getString(mCursor.getColumnIndexOrThrow(column));
                if (mCursor.moveToNext()) {
                } else {

                }
            }
        }
        mCursor.close();

        return x;

    }
    // Sets one column to a blob in every row matching the raw where clause and returns how many
    // rows changed; a null where updates all rows.
    public int updateData(String tablename, String str, byte[] value,
                          String where) {
        ContentValues args = new ContentValues();
        args.put(str, value);
        int result = mdb.update(tablename, args, where, null);
        return result;
    }
    // Text counterpart of the blob update above, again returning the number of rows changed.
    public int updateData(String tablename, String str, String value,
                          String where) {

        ContentValues args = new ContentValues();
        args.put(str, value);
        int result = mdb.update(tablename, args, where, null);
        return result;
    }
    // Pairs column[k] with value[k], so value needs at least as many entries as column;
    // whereClause is raw SQL.
    public int updateDataWithClause(String tablename, String[] column,
                                    String[] value, String whereClause) {

        ContentValues args = new ContentValues();
        for (int k = 0; k < column.length; k++) {
            args.put(column[k], value[k]);
        }
        int result = mdb.update(tablename, args, whereClause, null);
        return result;
    }
    // Matches rows by the c_table_index column, with index_no bound as the argument, so the target
    // table must have that column or the update throws.
    public int updateData(String tablename, String[] column, String[] value,
                          String index_no) {

        ContentValues args = new ContentValues();
        for (int k = 0; k < column.length; k++) {
            args.put(column[k], value[k]);
        }
        int result = mdb.update(tablename, args, "c_table_index = ?",
                new String[] { String.valueOf(index_no) });
        return result;
    }
    // Runs the query and closes the cursor without reading it; the only result a caller sees is an
    // exception when the table or its c_image_blob column does not exist.
    public void checkImage(String tablename) {

        Cursor mCursor = mdb.rawQuery("select c_image_blob from " + tablename
                + " where c_image_blob is not null limit 1", null);
        mCursor.close();
    }
    // Empties the table and returns true only if at least one row was removed, so an already empty
    // table gives false.
    public boolean deleteDataInTable(String table) {

        return mdb.delete(table, null, null) > 0;

    }
    // Returns the _id of each row whose flag column holds the text 'false'; the flag is compared
    // as a string, so a stored 0 or a boolean-like integer will not match.
    public String[] checkDataNotSend(String tablename, String notsent)
            throws SQLException {

        Cursor mCursor = mdb.query(tablename, new String[] { ROW_ID }, notsent
                + "='false'", null, null, null, null);
        mCursor.moveToFirst();
        String[] x = new String[mCursor.getCount()];

        if (mCursor != null) {
            for (int i = 0; i < mCursor.getCount(); i++) {
                x[i] = mCursor.getString(mCursor.getColumnIndexOrThrow(ROW_ID));
                if (mCursor.moveToNext()) {
                } else {
                }
            }
        }
        mCursor.close();

        return x;
    }
    // Same lookup as checkDataNotSend, but ordered by d_rep_date, which the table must therefore
    // have.
    public String[] checkDataNotSendDcr(String tablename, String notsent)
            throws SQLException {

        Cursor mCursor = mdb.query(tablename, new String[] { ROW_ID }, notsent
                + "='false'", null, null, null, "d_rep_date");
        mCursor.moveToFirst();
        String[] x = new String[mCursor.getCount()];

        if (mCursor != null) {
            for (int i = 0; i < mCursor.getCount(); i++) {
                x[i] = mCursor.getString(mCursor.getColumnIndexOrThrow(ROW_ID));
                if (mCursor.moveToNext()) {
                } else {
                }
            }
        }
        mCursor.close();

        return x;
    }
    // Same lookup with the ORDER BY text supplied by the caller.
    public String[] checkDataNotSendDcr(String tablename, String notsent,
                                        String ordby) throws SQLException {

        Cursor mCursor = mdb.query(tablename, new String[] { ROW_ID }, notsent
                + "='false'", null, null, null, ordby);
        mCursor.moveToFirst();
        String[] x = new String[mCursor.getCount()];

        if (mCursor != null) {
            for (int i = 0; i < mCursor.getCount(); i++) {
                x[i] = mCursor.getString(mCursor.getColumnIndexOrThrow(ROW_ID));
                if (mCursor.moveToNext()) {
                } else {
                }
            }
        }
        mCursor.close();

        return x;
    }
    public void deleteDWRhistory(String table, String datecolumn, String datelimit)
            throws SQLException {
        // date(julianday(date('now')) - N) is the date N days before today as YYYY-MM-DD text; for
        // example, with datelimit 30 every row dated earlier than 30 days ago and with b_flag
        // 'true' is removed. The comparison is textual, so datecolumn must hold dates in that same
        // format.
        mdb.delete(table, datecolumn
                + " < date(julianday(date('now')) - " + datelimit + ") AND b_flag = 'true' ", null);
    }
    // col is the raw where clause; a null value deletes every row.
    public void deleteData(String table, String col) throws SQLException {
        mdb.delete(table, col, null);
    }
    // Reads each value by name from columns[k], so columns must be non-null and list the names in
    // the order wanted in each row array.
    public List<String[]> getData(String table, String[] columns,
                                  String whereClause, String orderBy) throws SQLException {

        Cursor cursor = mdb.query(table, columns, whereClause, null, null, null,
                orderBy);
        cursor.moveToFirst();
        List<String[]> dataList = new ArrayList<String[]>();
        if (cursor != null) {
            for (int i = 0; i < cursor.getCount(); i++) {
                String[] row_data = new String[cursor.getColumnCount()];
                for (int k = 0; k < cursor.getColumnCount(); k++) {
                    row_data[k] = cursor.getString(cursor
                            .getColumnIndexOrThrow(columns[k]));
                }
                dataList.add(row_data);
                cursor.moveToNext();
            }
        }
        cursor.close();

        return dataList;
    }
    // Raw-query counterpart of getData that reads every column by position, so the caller controls
    // column order through the SELECT list.
    public ArrayList<String[]> getData(final String selectQuery) throws SQLException {

        C.logite("getData", selectQuery);

        Cursor cursor = mdb.rawQuery(selectQuery, null);
        cursor.moveToFirst();
        ArrayList<String[]> dataList = new ArrayList<String[]>();
        if (cursor != null) {
            for (int i = 0; i < cursor.getCount(); i++) {
                String[] row_data = new String[cursor.getColumnCount()];
                for (int k = 0; k < cursor.getColumnCount(); k++) {
                    row_data[k] = cursor.getString(k);
                }
                dataList.add(row_data);
                cursor.moveToNext();
            }
        }
        cursor.close();

        return dataList;
    }
    // Same as updateDataWithClause, and also logs the table name with the number of rows changed.
    public int updateAnyData(String tablename, String[] column, String[] value,
                             String where) {

        ContentValues args = new ContentValues();
        for (int k = 0; k < column.length; k++) {
            args.put(column[k], value[k]);
        }
        int updatecnt = mdb.update(tablename, args, where, null);
        Log.i("table update ch", tablename + ":" + updatecnt);
        return updatecnt;
    }


    // returns the first column of the first row as an integer string, "0" if no row
    public String getSum(String query , String columnName) throws SQLException {
        // Starts at "0" so a query returning no rows still yields a number. Only the first column
        // of the first row is read, as an integer; for example, SELECT COUNT(*) over 7 rows gives
        // "7", and columnName is not consulted.
        String total = "0";
        Cursor cursor = mdb.rawQuery(query, null);

        if (cursor.moveToFirst()) {
            total = String.valueOf(cursor.getInt(0));
        }
        return total;
    }
    // Runs any statement, typically an INSERT ... SELECT, through execSQL; nothing is returned,
    // and SQL errors surface as exceptions.
    public void copyData(String query){
        execSQL(query);
    }

    // Logs the statement before running it, so a failing statement is already in the log when
    // execSQL throws.
    public void deleteQuery(String query) {

        Log.i("deleteQuery", query);
        execSQL(query);
    }
    // Static so it carries no reference to the outer instance; open() builds one per call and
    // deleteAll reuses its onCreate to rebuild the tables.
    public static class DatabaseHelper extends SQLiteOpenHelper {

        public DatabaseHelper(Context context) {
            // Passing a null cursor factory makes SQLite use its default cursors; DATABASE_VERSION
            // decides whether onCreate or onUpgrade runs on first access.
            super(context, DATABASE_NAME, null, DATABASE_VERSION);

        }


        /**
         * Runs on a fresh install and from deleteAll. It creates every table at the version 6
         * layout, including columns that onUpgrade adds later, and IF NOT EXISTS lets it run over
         * a database where some tables remain.
         */
        @Override
        public void onCreate(SQLiteDatabase db) {

            db.execSQL("CREATE TABLE IF NOT EXISTS Tbl_Edit_Profile(c_name VARCHAR (50)  NULL, c_email VARCHAR (50)  NULL, c_dob VARCHAR (50)  NULL, c_extension_number VARCHAR (50)  NULL, Last_sync_date VARCHAR (50)  NULL, image_path VARCHAR (50)  NULL, c_mob INTEGER NOT NULL)");
            db.execSQL("CREATE TABLE IF NOT EXISTS Tbl_UserInfo(c_userId VARCHAR (50)  NULL, RepCode VARCHAR (50)  NULL, c_name VARCHAR (50)  NULL, c_email VARCHAR (50)  NULL, c_mob VARCHAR (50)  NULL, image_path VARCHAR (50)  NULL, c_password VARCHAR (50)  NULL,usertype VARCHAR (50)  NULL,n_auto_call_report VARCHAR (50)  NULL)");
            // Holds the version 1 to 2 smsflag column and the version 5 to 6 contact columns
            // directly, so a fresh install never needs those ALTER steps.
            db.execSQL("CREATE TABLE IF NOT EXISTS Tbl_Pendingjobs(c_sequencenumber VARCHAR (50)  NULL, c_jobid VARCHAR (50)  NULL, c_cust_name VARCHAR (50)  NULL, c_job_name VARCHAR (50)  NULL, c_job_desc VARCHAR (50)  NULL, c_products VARCHAR (50)  NULL, c_created_rep VARCHAR (50)  NULL, c_created_date VARCHAR (50)  NULL, c_ref_to VARCHAR (50)  NULL, c_assig_to VARCHAR (50)  NULL, c_deadLine VARCHAR (50)  NULL, c_curr_stage VARCHAR (50)  NULL, c_curr_status VARCHAR (50)  NULL, c_updated_by VARCHAR (50)  NULL, c_updated_time VARCHAR (50)  NULL, c_checkin_stat VARCHAR (50)  NULL, c_stage_type_code VARCHAR (50)  NULL, n_flag VARCHAR (50)  NULL, smsflag VARCHAR (50)  NULL, contact_person VARCHAR (50) NULL, excutive_phonenumber VARCHAR (50) NULL, contactperson_mobnumber VARCHAR (50) NULL, c_checkin_time VARCHAR (50)  NULL)");
            db.execSQL("CREATE TABLE IF NOT EXISTS Tbl_stage_search(C_CODE VARCHAR (50)  NULL, C_NAME VARCHAR (50)  NULL, c_stage_type_code VARCHAR (50)  NULL) ");
            db.execSQL("CREATE TABLE IF NOT EXISTS Tbl_employee_search(C_NAME VARCHAR (50)  NULL, C_CODE VARCHAR (50)  NULL) ");
            db.execSQL("CREATE TABLE IF NOT EXISTS Tbl_customer_search(C_CustomerName VARCHAR (50)  NULL, C_address1 VARCHAR (50)  NULL, C_CODE VARCHAR (50)  NULL, C_address2 VARCHAR (50)  NULL, C_mobile VARCHAR (50)  NULL, C_Ucode VARCHAR (50)  NULL, C_mailflag VARCHAR (50)  NULL) ");
            db.execSQL("CREATE TABLE IF NOT EXISTS Tbl_product_search(C_NAME VARCHAR (50)  NULL, C_CODE VARCHAR (50)  NULL) ");
            db.execSQL("CREATE TABLE IF NOT EXISTS Tbl_search_jobtype(C_NAME VARCHAR (50)  NULL, C_CODE VARCHAR (50)  NULL) ");
            db.execSQL("CREATE TABLE IF NOT EXISTS Tbl_search_jobnature(C_ID VARCHAR (50)  NULL, C_JOBNATURE VARCHAR (50)  NULL) ");
            db.execSQL("CREATE TABLE IF NOT EXISTS Tbl_status(C_NAME VARCHAR (50)  NULL, C_CODE VARCHAR (50)  NULL) ");
            db.execSQL("CREATE TABLE IF NOT EXISTS Tbl_pending_job_count(pending_jobs VARCHAR (50)  NULL, pending_areas VARCHAR (50)  NULL, pending_customers VARCHAR (50)  NULL) ");
            db.execSQL("CREATE TABLE IF NOT EXISTS Tbl_new_ticket_stage(C_NAME VARCHAR (50)  NULL, C_CODE VARCHAR (50)  NULL) ");
            db.execSQL("CREATE TABLE IF NOT EXISTS Tbl_calltype(C_NAME VARCHAR (50)  NULL, C_CODE VARCHAR (50)  NULL) ");
            db.execSQL("CREATE TABLE IF NOT EXISTS Tbl_rep_default_code(n_type VARCHAR (50)  NULL, c_parent_code VARCHAR (50)  NULL, c_def_code VARCHAR (50)  NULL) ");

            db.execSQL("CREATE TABLE IF NOT EXISTS Tbl_Areamaster(c_areacode VARCHAR (50)  NULL, c_areaname VARCHAR (50)  NULL) ");


            db.execSQL("CREATE TABLE IF NOT EXISTS Tbl_Citymaster(c_citycode VARCHAR (50)  NULL, c_cityname VARCHAR (50)  NULL) ");
            db.execSQL("CREATE TABLE IF NOT EXISTS Tbl_Categorytmaster(c_contactcode VARCHAR (50)  NULL, c_contactname VARCHAR (50)  NULL) ");
            db.execSQL("CREATE TABLE IF NOT EXISTS Tbl_Branchmaster(c_branchcode VARCHAR (50)  NULL, c_branchname VARCHAR (50)  NULL, c_add_1 VARCHAR (50)  NULL, c_add_2 VARCHAR (50)  NULL, c_phone_1 VARCHAR (50)  NULL, c_mobile VARCHAR (50)  NULL) ");


            db.execSQL("CREATE TABLE IF NOT EXISTS Tbl_CustGroup(custcode VARCHAR (50)  NULL, custname VARCHAR (50)  NULL) ");

            db.execSQL("CREATE TABLE IF NOT EXISTS Tbl_Leavemaster(leavecode VARCHAR (50)  NULL, leavename VARCHAR (50)  NULL,totalleave VARCHAR (50)  NULL,leavetaken VARCHAR (50)  NULL,balanceleave VARCHAR (50) NULL)");
            db.execSQL("CREATE TABLE IF NOT EXISTS Tbl_Referencegroup(refCode VARCHAR (50)  NULL, refName VARCHAR (50)  NULL) ");

            // _id INTEGER PRIMARY KEY makes SQLite assign the row id when an insert omits it.
            db.execSQL("CREATE TABLE IF NOT EXISTS Tbl_Notification_Mst(_id INTEGER PRIMARY KEY NOT NULL, JOB_ID VARCHAR(100)  NULL, JOB_NAME VARCHAR(100)  NULL, JOB_DATE VARCHAR(100)  NULL, REF_FROM VARCHAR(100)  NULL, NOTIFICATION_ID VARCHAR(100)  NULL, N_STATUS INT NOT NULL DEFAULT 0, VIEW_STATUS VARCHAR(100)  NULL, N_TYPE VARCHAR(100)  NULL, NOTIFY_TYPE VARCHAR(100)  NULL, FROM_DATE VARCHAR(100)  NULL, TO_DATE VARCHAR(100)  NULL, N_READNOTIFICATION INT NOT NULL DEFAULT 0)");
            db.execSQL("CREATE TABLE IF NOT EXISTS Tbl_Leadtype(LEADTYPE_CODE VARCHAR (50)  NULL, LEADTYPE_NAME VARCHAR (50)  NULL) ");

        }

        /**
         * Applies each version step in turn: count starts at the old version and each block raises
         * it by one, so later blocks also run. For example, upgrading from 3 to 6 runs the 3, 4
         * and 5 blocks, while an old version of 1 runs all five.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {


            int count = oldVersion;
            if(newVersion > oldVersion) {

                if (count == 1) {
                    // Adds the column with no NOT NULL or default, so rows that already exist get
                    // null in smsflag.
                    db.execSQL("alter table Tbl_Pendingjobs add smsflag varchar(50)");
                    count++;
                }
                if (count == 2) {

                    // IF NOT EXISTS keeps these creates harmless if any table is already present.
                    db.execSQL("CREATE TABLE IF NOT EXISTS Tbl_Areamaster(c_areacode VARCHAR (50)  NULL, c_areaname VARCHAR (50)  NULL) ");
                    db.execSQL("CREATE TABLE IF NOT EXISTS Tbl_Citymaster(c_citycode VARCHAR (50)  NULL, c_cityname VARCHAR (50)  NULL) ");
                    db.execSQL("CREATE TABLE IF NOT EXISTS Tbl_Categorytmaster(c_contactcode VARCHAR (50)  NULL, c_contactname VARCHAR (50)  NULL) ");
                    db.execSQL("CREATE TABLE IF NOT EXISTS Tbl_Branchmaster(c_branchcode VARCHAR (50)  NULL, c_branchname VARCHAR (50)  NULL, c_add_1 VARCHAR (50)  NULL, c_add_2 VARCHAR (50)  NULL, c_phone_1 VARCHAR (50)  NULL, c_mobile VARCHAR (50)  NULL) ");
                    db.execSQL("CREATE TABLE IF NOT EXISTS Tbl_CustGroup(custcode VARCHAR (50)  NULL, custname VARCHAR (50)  NULL) ");
                    db.execSQL("CREATE TABLE IF NOT EXISTS Tbl_Referencegroup(refCode VARCHAR (50)  NULL, refName VARCHAR (50)  NULL) ");

                    count++;

                }
                if (count == 3) {

                    db.execSQL("CREATE TABLE IF NOT EXISTS Tbl_Notification_Mst(_id INTEGER PRIMARY KEY NOT NULL, JOB_ID VARCHAR(100)  NULL, JOB_NAME VARCHAR(100)  NULL, JOB_DATE VARCHAR(100)  NULL, REF_FROM VARCHAR(100)  NULL, NOTIFICATION_ID VARCHAR(100)  NULL, N_STATUS INT NOT NULL DEFAULT 0, VIEW_STATUS VARCHAR(100)  NULL, N_TYPE VARCHAR(100)  NULL, NOTIFY_TYPE VARCHAR(100)  NULL, FROM_DATE VARCHAR(100)  NULL, TO_DATE VARCHAR(100)  NULL, N_READNOTIFICATION INT NOT NULL DEFAULT 0)");
                    db.execSQL("CREATE TABLE IF NOT EXISTS Tbl_Leavemaster(leavecode VARCHAR (50)  NULL, leavename VARCHAR (50)  NULL,totalleave VARCHAR (50)  NULL,leavetaken VARCHAR (50)  NULL,balanceleave VARCHAR (50) NULL)");

                    // Existing Tbl_UserInfo rows get null usertype after this step.
                    db.execSQL("alter table Tbl_UserInfo add usertype VARCHAR(50)");

                    count++;

                }
                if (count == 4) {

                    db.execSQL("CREATE TABLE IF NOT EXISTS Tbl_Leadtype(LEADTYPE_CODE VARCHAR (50)  NULL, LEADTYPE_NAME VARCHAR (50)  NULL) ");

                    count++;

                }
                if (count == 5) {

                    // Each ALTER adds one column, because SQLite's ADD COLUMN accepts a single
                    // column per statement; existing rows hold null in all three.
                    db.execSQL("alter table Tbl_Pendingjobs add contact_person VARCHAR(50)");
                    db.execSQL("alter table Tbl_Pendingjobs add excutive_phonenumber VARCHAR(50)");
                    db.execSQL("alter table Tbl_Pendingjobs add contactperson_mobnumber VARCHAR(50)");

                    count++;

                }
            }
        }

    }






}
