/*
 * Holds the SQL statements that create the app's local SQLite tables, as string constants for the
 * database layer to run. Each uses CREATE TABLE IF NOT EXISTS, so running it again on an existing
 * table changes nothing and does not add new columns to that table. Almost every column is a
 * nullable VARCHAR(50). SQLite gives these TEXT affinity and does not enforce the length, and
 * numbers stored in them compare as text, so '10' sorts before '9'. Only Tbl_Notification_Mst
 * declares a primary key: its _id becomes the rowid alias and is assigned automatically, and its
 * two status columns default to 0.
 */
package com.caldevex.saji.livetrack.database;

/*
 * Contains the Strings of database table name and create table commands.
 */
public class TableString {


    //Search table string
    public static final String CREATE_DATABASE_CUST_GROIPLIST = "CREATE TABLE IF NOT EXISTS Tbl_CustGroup(" +
            "custcode VARCHAR (50)  NULL, " +
            "custname VARCHAR (50)  NULL) ";
    /**
     * Like every table here except the notification table, this has no key or unique constraint,
     * so loading the same refCode twice keeps both rows.
     */
    public static final String CREATE_DATABASE_REFERENCEGROUP = "CREATE TABLE IF NOT EXISTS Tbl_Referencegroup(" +
            "refCode VARCHAR (50)  NULL, " +
            "refName VARCHAR (50)  NULL) ";
    /**
     * Holds the logged-in user's details; the leave approval dialog reads RepCode from the first
     * row returned, so with several rows only that one is used.
     */
    public static final String CREATE_DATABASE_USER_INFO = "CREATE TABLE IF NOT EXISTS Tbl_UserInfo(" +
            "c_userId VARCHAR (50)  NULL, RepCode VARCHAR (50)  NULL, c_name VARCHAR (50)  NULL, " +
            "c_email VARCHAR (50)  NULL, c_mob VARCHAR (50)  NULL, image_path VARCHAR (50)  NULL, c_password VARCHAR (50)  NULL," +
            "usertype VARCHAR (50)  NULL,n_auto_call_report VARCHAR (50)  NULL)"
            ;
    /**
     * c_mob is the one NOT NULL column here, so an insert that leaves out the mobile number fails;
     * it has INTEGER affinity, so text such as '0123' is stored as 123.
     */
    public static final String CREATE_DATABASE_EDIT_TABLE = "CREATE TABLE IF NOT EXISTS Tbl_Edit_Profile(" +
            "c_name VARCHAR (50)  NULL, " +
            "c_email VARCHAR (50)  NULL, " +
            "c_dob VARCHAR (50)  NULL, " +
            "c_extension_number VARCHAR (50)  NULL, " +
            "Last_sync_date VARCHAR (50)  NULL, image_path VARCHAR (50)  NULL," +
            " c_mob INTEGER NOT NULL)";

    /**
     * Every job field, including sequence number, dates and flags, is text, so ORDER BY
     * c_sequencenumber compares strings rather than numbers.
     */
    public static final String CREATE_DATABASE_PENDINGJOBS = "CREATE TABLE IF NOT EXISTS Tbl_Pendingjobs(" +
            "c_sequencenumber VARCHAR (50)  NULL, " +
            "c_jobid VARCHAR (50)  NULL, " +
            "c_cust_name VARCHAR (50)  NULL, " +
            "c_job_name VARCHAR (50)  NULL, " +
            "c_job_desc VARCHAR (50)  NULL, " +
            "c_products VARCHAR (50)  NULL, " +
            "c_created_rep VARCHAR (50)  NULL, " +
            "c_created_date VARCHAR (50)  NULL, " +
            "c_ref_to VARCHAR (50)  NULL, " +
            "c_assig_to VARCHAR (50)  NULL, " +
            "c_deadLine VARCHAR (50)  NULL, " +
            "c_curr_stage VARCHAR (50)  NULL, " +
            "c_curr_status VARCHAR (50)  NULL, " +
            "c_updated_by VARCHAR (50)  NULL, " +
            "c_updated_time VARCHAR (50)  NULL, " +
            "c_checkin_stat VARCHAR (50)  NULL, c_stage_type_code VARCHAR (50)  NULL, " +
            "n_flag VARCHAR (50)  NULL, smsflag VARCHAR (50)  NULL," +
            " contact_person VARCHAR (50) NULL, excutive_phonenumber VARCHAR (50) NULL, contactperson_mobnumber VARCHAR (50) NULL, c_checkin_time VARCHAR (50)  NULL)";

    public static final String CREATE_DATABASE_BRANCHMASTER = "CREATE TABLE IF NOT EXISTS Tbl_Branchmaster(" +
            "c_branchcode VARCHAR (50)  NULL, " +
            "c_branchname VARCHAR (50)  NULL, " +
            "c_add_1 VARCHAR (50)  NULL, " +
            "c_add_2 VARCHAR (50)  NULL, " +
            "c_phone_1 VARCHAR (50)  NULL, " +
            "c_mobile VARCHAR (50)  NULL) ";

    /**
     * The area, city and category tables share the same two-column code and name layout, with no
     * constraint tying a name to one code.
     */
    public static final String CREATE_DATABASE_AREAMASTER = "CREATE TABLE IF NOT EXISTS Tbl_Areamaster(" +
            "c_areacode VARCHAR (50)  NULL, " +
            "c_areaname VARCHAR (50)  NULL) ";

    public static final String CREATE_DATABASE_CITYMASTER = "CREATE TABLE IF NOT EXISTS Tbl_Citymaster(" +
            "c_citycode VARCHAR (50)  NULL, " +
            "c_cityname VARCHAR (50)  NULL) ";
    /**
     * Code that queries this table must use the name Tbl_Categorytmaster from the statement,
     * whatever the constant is called.
     */
    public static final String CREATE_DATABASE_CONTACTMASTER = "CREATE TABLE IF NOT EXISTS Tbl_Categorytmaster(" +
            "c_contactcode VARCHAR (50)  NULL, " +
            "c_contactname VARCHAR (50)  NULL) ";



    /**
     * Column order differs between these lookup tables: here the name comes before the code, while
     * Tbl_stage_search puts the code first, so an INSERT ... VALUES without a column list must
     * follow each table's own order.
     */
    public static final String CREATE_DATABASE_SEARCH_JOBTYPE = "CREATE TABLE IF NOT EXISTS Tbl_search_jobtype(" +
            "C_NAME VARCHAR (50)  NULL, " +
            "C_CODE VARCHAR (50)  NULL) ";
    /**
     * C_ID is text too, so sorting natures by number would need a CAST.
     */
    public static final String CREATE_DATABASE_SEARCH_JOBNATURE = "CREATE TABLE IF NOT EXISTS Tbl_search_jobnature(" +
            "C_ID VARCHAR (50)  NULL, " +
            "C_JOBNATURE VARCHAR (50)  NULL) ";
    public static final String CREATE_DATABASE_STATUS = "CREATE TABLE IF NOT EXISTS Tbl_status(" +
            "C_NAME VARCHAR (50)  NULL, " +
            "C_CODE VARCHAR (50)  NULL) ";
    public static final String CREATE_DATABASE_NEW_TICKET_STAGE = "CREATE TABLE IF NOT EXISTS Tbl_new_ticket_stage(" +
            "C_NAME VARCHAR (50)  NULL, " +
            "C_CODE VARCHAR (50)  NULL) ";
    public static final String CREATE_DATABASE_EMPLOYEE_SEARCH = "CREATE TABLE IF NOT EXISTS Tbl_employee_search(" +
            "C_NAME VARCHAR (50)  NULL, " +
            "C_CODE VARCHAR (50)  NULL) ";
    /**
     * The one search table with address, mobile and flag columns beside name and code; C_mailflag
     * is free text with no default.
     */
    public static final String CREATE_DATABASE_CUSTOMER_SEARCH = "CREATE TABLE IF NOT EXISTS Tbl_customer_search(" +
            "C_CustomerName VARCHAR (50)  NULL, " +
            "C_address1 VARCHAR (50)  NULL, C_CODE VARCHAR (50)  NULL," +
            " C_address2 VARCHAR (50)  NULL, C_mobile VARCHAR (50)  NULL, C_Ucode VARCHAR (50)  NULL, C_mailflag VARCHAR (50)  NULL) ";
    public static final String CREATE_DATABASE_PRODUCT_SEARCH = "CREATE TABLE IF NOT EXISTS Tbl_product_search(" +
            "C_NAME VARCHAR (50)  NULL, " +
            "C_CODE VARCHAR (50)  NULL) ";
    /**
     * Counts are stored as text, so arithmetic on them in SQL relies on SQLite's implicit
     * conversion, under which a non-numeric value counts as 0.
     */
    public static final String CREATE_DATABASE_PENDING_JOB_COUNT = "CREATE TABLE IF NOT EXISTS Tbl_pending_job_count(" +
            "pending_jobs VARCHAR (50)  NULL, " +
            "pending_areas VARCHAR (50)  NULL, " +
            "pending_customers VARCHAR (50)  NULL) ";
    /**
     * Carries c_stage_type_code, the same column name Tbl_Pendingjobs has, so the two tables can
     * be joined on it.
     */
    public static final String CREATE_DATABASE_STAGE_SEARCH = "CREATE TABLE IF NOT EXISTS Tbl_stage_search(" +
            "C_CODE VARCHAR (50)  NULL, " +
            "C_NAME VARCHAR (50)  NULL, c_stage_type_code VARCHAR (50)  NULL) ";
    public static final String DATABASE_SEARCH_CALLTYPE = "CREATE TABLE IF NOT EXISTS Tbl_calltype(" +
            "C_NAME VARCHAR (50)  NULL, " +
            "C_CODE VARCHAR (50)  NULL) ";
    /**
     * Each row links a type and a parent code to a default code; with no uniqueness rule, several
     * defaults can exist for one pair.
     */
    public static final String DATABASE_REP_DEFAULT_CODE = "CREATE TABLE IF NOT EXISTS Tbl_rep_default_code(" +
            "n_type VARCHAR (50)  NULL, " +
            "c_parent_code VARCHAR (50)  NULL, " +
            "c_def_code VARCHAR (50)  NULL) ";
    public static final String CREATE_DATABASE_LEADTYPE = "CREATE TABLE IF NOT EXISTS Tbl_Leadtype(" +
            "LEADTYPE_CODE VARCHAR (50)  NULL, " +
            "LEADTYPE_NAME VARCHAR (50)  NULL) ";


    //Notification table
    public static final String CREATE_DATABASE_NOTIFICATIONMASTER = "CREATE TABLE IF NOT EXISTS Tbl_Notification_Mst(" +
            "_id INTEGER PRIMARY KEY NOT NULL, " +
            "JOB_ID VARCHAR(100)  NULL, " +
            "JOB_NAME VARCHAR(100)  NULL, " +
            "JOB_DATE VARCHAR(100)  NULL, " +
            "REF_FROM VARCHAR(100)  NULL, " +
            "NOTIFICATION_ID VARCHAR(100)  NULL, " +
            "N_STATUS INT NOT NULL DEFAULT 0, " +
            "VIEW_STATUS VARCHAR(100)  NULL, " +
            "N_TYPE VARCHAR(100)  NULL, " +
            "NOTIFY_TYPE VARCHAR(100)  NULL, " +
            "FROM_DATE VARCHAR(100)  NULL, " +
            "TO_DATE VARCHAR(100)  NULL, " +
            "N_READNOTIFICATION INT NOT NULL DEFAULT 0)";
    /**
     * The leave figures are text, so a filter such as balanceleave > 10 compares as text and
     * treats a stored '5' as greater than 10.
     */
    public static final String CREATE_DATABASE_LEAVE_MST = "CREATE TABLE IF NOT EXISTS Tbl_Leavemaster(" +
            "leavecode VARCHAR (50)  NULL, " +
            "leavename VARCHAR (50)  NULL," +
            "totalleave VARCHAR (50)  NULL," +
            "leavetaken VARCHAR (50)  NULL," +
            "balanceleave VARCHAR (50) NULL)";


}
