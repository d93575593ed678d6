/*
 * Downloads a fixed series of lookup and job lists from the server and stores each one in a local
 * table, sending one POST request at a time. importAll starts the chain with the job request. Each
 * builder method records its step name in mIndex and returns the JSON body. The single response
 * listener in sendrequestpost picks its branch by mIndex, replaces the matching table with the
 * returned rows and starts the next step. The order is jobs, customers, products, profile,
 * employees, job types, job natures, stages, statuses, stage types, call types, notifications and
 * default codes. A failed status or a parse error moves on to the next step, while a network error
 * stops the chain.
 */
package com.caldevex.saji.livetrack.downloaddata;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.caldevex.saji.livetrack.common.C;
import com.caldevex.saji.livetrack.database.MyApplication;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class update {
	/**
	 * Name of the step whose request is in flight. Each builder sets it, and the response listener
	 * reads it when the reply arrives, not when the request was sent. The chain therefore relies
	 * on one outstanding request per instance. A second importAll on the same object while a chain
	 * runs would send replies to the wrong branch.
	 */
	private String mIndex;
	/**
	 * Scratch holders for the job row being copied in the GET_MYJOB branch. Every field is
	 * overwritten for each row of the detail array, so after the loop they hold only the last
	 * row's values.
	 */
	String seq_no, jobid,n_flag,smsflag,c_stage_type_code, cust_name, job_name, job_desc, product,
			created_rep, created_date, assig_to, ref_to, deadLine, curr_stage, curr_status,checkin_stat,checkin_time,
			updated_by, updated_time, contactperson, excutive_phonenumber, contactperson_mobnumber;
	Context mContext;
	Dialog pDlg;
	SharedPreferences sPref;
	int backpress = 0;
	/**
	 * Rep code from the first row of Tbl_UserInfo, read once when the object is constructed. It is
	 * sent as rep, and as the customer search string, in later bodies, so a code stored after
	 * construction is not seen by this instance.
	 */
	String code = MyApplication.mDb.getData("select RepCode from Tbl_UserInfo").get(0)[0];

	/**
	 * Entry point. It sets the context, dialog and preferences that every builder and handler
	 * uses, so it must run before any request body is built. getMyJobJson shows the progress
	 * dialog, which the last step dismisses.
	 */
	public void importAll(Context mContext) {
		this.mContext = mContext;
		pDlg = C.getPDlg(mContext);
		sPref = mContext.getSharedPreferences("FSCODE", Context.MODE_PRIVATE);
		// getMyJobJson runs before sendrequestpost, so mIndex is already GET_MYJOB when the first
		// reply comes back. That builder also needs pDlg and sPref, which is why they are set on
		// the lines above.
		sendrequestpost(getMyJobJson());
	}

	// Request body for logging, with the api key masked out
	private String masked(JSONObject jo) {
		// Reads the same preference key the builders use, so the text to hide matches what was put
		// into the body.
		String apiKey = sPref.getString("api_key", "");
		String text = jo.toString();
		// Without this check an empty key would quote to a bare pair of quotes, and every empty
		// string value in the body, such as the str field, would be turned into "****".
		if (apiKey.isEmpty()) {
			return text;
		}
		// JSONObject.quote escapes and wraps the key the same way toString writes values, so only
		// the exact quoted value is replaced. For a stored key abc, "apikey":"abc" in the log
		// becomes "apikey":"****".
		return text.replace(JSONObject.quote(apiKey), "\"****\"");
	}

	/**
	 * Builds the twelfth step; its reply fills Tbl_Notification_Mst and then starts
	 * getRepDefaultCode. Every builder here returns the same shape:
	 * {"data":[{"index":step,"apikey":key,"data":{step fields}}]}.
	 */
	private JSONObject getCustomerNotification() {
		// Set before the body is returned, so it already names this step when sendrequestpost
		// queues the request.
		mIndex = "GET_NOTIFICATION";
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("index", "GET_NOTIFICATION");
			// getString falls back to an empty string when no key has been stored, so the request
			// is still built and sent, just without a key.
			jsonObject.put("apikey", sPref.getString("api_key",""));
			JSONObject headerJsonobject = new JSONObject();
			headerJsonobject.put("rep", code);
			// C.Notification is read at build time, so a value changed after this call does not
			// affect the body already queued.
			headerJsonobject.put("flag", C.Notification);
			jsonObject.put("data", headerJsonobject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The step object goes into a one-element array under the outer data key. The response
		// listener never reads this envelope back; it dispatches only on mIndex.
		JSONArray jsonArray = new JSONArray();
		jsonArray.put(jsonObject);
		JSONObject jo = new JSONObject();
		try {
			jo.put("data", jsonArray);
			// Logs the body through masked so the api key does not appear in the log output.
			C.logite("getCustomerNotificationdata", masked(jo));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jo;
	}

	/**
	 * First step of the chain. Its reply fills Tbl_pending_job_count and Tbl_Pendingjobs and then
	 * starts getCustomSearch.
	 */
	private JSONObject getMyJobJson() {
		// The dialog is shown here rather than in importAll. pDlg must already be set, so calling
		// this builder before importAll would throw on a null dialog.
		pDlg.show();
		mIndex = "GET_MYJOB";
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("index", "GET_MYJOB");
			jsonObject.put("apikey", sPref.getString("api_key",""));
			JSONObject headerJsonobject = new JSONObject();
			headerJsonobject.put("rep", code);
			// The status, type and customer filters come from static fields of C at build time.
			// The same type value is also sent as brfilter in the customer search.
			headerJsonobject.put("status", C.status);
			headerJsonobject.put("type", C.type);
			headerJsonobject.put("custcode", C.cust);
			jsonObject.put("data", headerJsonobject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		JSONArray jsonArray = new JSONArray();
		jsonArray.put(jsonObject);
		JSONObject jo = new JSONObject();
		try {
			jo.put("data", jsonArray);
			C.logite("jsonpendingjobs", masked(jo));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jo;
	}



	/**
	 * Last step of the chain. Its reply fills Tbl_rep_default_code, closes the progress dialog and
	 * shows the success toast.
	 */
	private JSONObject getRepDefaultCode() {
		mIndex = "GET_DEF_CODE";
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("index", "GET_DEF_CODE");
			jsonObject.put("apikey", sPref.getString("api_key",""));
			JSONObject headerJsonobject = new JSONObject();
			headerJsonobject.put("rep", code);
			jsonObject.put("data", headerJsonobject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		JSONArray jsonArray = new JSONArray();
		jsonArray.put(jsonObject);
		JSONObject jo = new JSONObject();
		try {
			jo.put("data", jsonArray);
			C.logite("jsonojectdefaultcode", masked(jo));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jo;
	}
	
	/**
	 * Second step. Its reply fills Tbl_customer_search and then starts Product_Search.
	 */
	private JSONObject getCustomSearch() {
		mIndex = "SEARCH_CUST";
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("index", "SEARCH_CUST");
			jsonObject.put("apikey", sPref.getString("api_key",""));
			JSONObject headerJsonobject = new JSONObject();
			// The search string and the rep field both carry the rep code read at construction.
			headerJsonobject.put("str", code);
			headerJsonobject.put("rep", code);
			headerJsonobject.put("brfilter", C.type);
			jsonObject.put("data", headerJsonobject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		JSONArray jsonArray = new JSONArray();
		jsonArray.put(jsonObject);
		JSONObject jo = new JSONObject();
		try {
			jo.put("data", jsonArray);
			C.logite("jsonobjjjjnewwwwww", masked(jo));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jo;
	}
	
	/**
	 * Third step. Its reply fills Tbl_product_search and then starts getProfile.
	 */
	private JSONObject Product_Search() {
		mIndex = "SEARCH_PRODUCT";
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("index", "SEARCH_PRODUCT");
			jsonObject.put("apikey", sPref.getString("api_key",""));
			JSONObject headerJsonobject = new JSONObject();
			headerJsonobject.put("str", "");
			jsonObject.put("data", headerJsonobject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		JSONArray jsonArray = new JSONArray();
		jsonArray.put(jsonObject);
		JSONObject jo = new JSONObject();
		try {
			jo.put("data", jsonArray);
			C.logite("jsonobjjjjnewwwvdvdwww", masked(jo));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jo;
	}
	
	/**
	 * Fifth step. Its reply fills Tbl_employee_search and then starts Search_Jobtype. It shares
	 * its log tag with Product_Search, so only the index tells the two bodies apart in the log.
	 */
	private JSONObject getEmployeeList() {
		mIndex = "SEARCH_EMP";
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("index", "SEARCH_EMP");
			jsonObject.put("apikey", sPref.getString("api_key",""));
			JSONObject headerJsonobject = new JSONObject();
			headerJsonobject.put("str", "");
			jsonObject.put("data", headerJsonobject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		JSONArray jsonArray = new JSONArray();
		jsonArray.put(jsonObject);
		JSONObject jo = new JSONObject();
		try {
			jo.put("data", jsonArray);
			C.logite("jsonobjjjjnewwwvdvdwww", masked(jo));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jo;
	}
	
	/**
	 * Fourth step. Its reply fills Tbl_Edit_Profile with a single row and then starts
	 * getEmployeeList.
	 */
	private JSONObject getProfile() {
		mIndex = "GET_PROFILE";
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("index", "GET_PROFILE");
			jsonObject.put("apikey", sPref.getString("api_key",""));
			JSONObject headerJsonobject = new JSONObject();
			headerJsonobject.put("rep", code);
			jsonObject.put("data", headerJsonobject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		JSONArray jsonArray = new JSONArray();
		jsonArray.put(jsonObject);
		JSONObject jo = new JSONObject();
		try {
			jo.put("data", jsonArray);
			C.logite("jsonobjjjjnewwwwww222", masked(jo));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jo;
	}
	
	/**
	 * Sixth step. Its reply fills Tbl_search_jobtype and then starts Search_Jobnature.
	 */
	private JSONObject Search_Jobtype() {
		mIndex = "SEARCH_JOBTYPE";
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("index", "SEARCH_JOBTYPE");
			jsonObject.put("apikey", sPref.getString("api_key",""));
			JSONObject headerJsonobject = new JSONObject();
			headerJsonobject.put("str", "");
			jsonObject.put("data", headerJsonobject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		JSONArray jsonArray = new JSONArray();
		jsonArray.put(jsonObject);
		JSONObject jo = new JSONObject();
		try {
			jo.put("data", jsonArray);
			C.logite("jsonobjjjj5555", masked(jo));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jo;
	}
	
	/**
	 * Seventh step. Its reply fills Tbl_search_jobnature and then starts getStagee.
	 */
	private JSONObject Search_Jobnature() {
		mIndex = "SEARCH_JOBNATURE";
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("index", "SEARCH_JOBNATURE");
			jsonObject.put("apikey", sPref.getString("api_key",""));
			JSONObject headerJsonobject = new JSONObject();
			headerJsonobject.put("str", "");
			jsonObject.put("data", headerJsonobject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		JSONArray jsonArray = new JSONArray();
		jsonArray.put(jsonObject);
		JSONObject jo = new JSONObject();
		try {
			jo.put("data", jsonArray);
			C.logite("jsonobjjjj6666", masked(jo));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jo;
	}
	
	/**
	 * Eighth step. Its reply fills Tbl_stage_search and then starts getStatus.
	 */
	private JSONObject getStagee() {
		mIndex = "SEARCH_STAGE";
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("index", "SEARCH_STAGE");
			jsonObject.put("apikey", sPref.getString("api_key",""));
			JSONObject headerJsonobject = new JSONObject();
			headerJsonobject.put("str", "");
			// C.jobid is read when this builder runs, so the stage list is requested for whatever
			// job id C holds at that point in the chain.
			headerJsonobject.put("jobid", C.jobid);
			jsonObject.put("data", headerJsonobject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		JSONArray jsonArray = new JSONArray();
		jsonArray.put(jsonObject);
		JSONObject jo = new JSONObject();
		try {
			jo.put("data", jsonArray);
			C.logite("jsonobjjjjnewwwwww1", masked(jo));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jo;
	}

	/**
	 * Ninth step. Its reply fills Tbl_status and then starts get_new_ticket_stage.
	 */
	private JSONObject getStatus() {
		mIndex = "SEARCH_STATUS";
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("index", "SEARCH_STATUS");
			jsonObject.put("apikey", sPref.getString("api_key",""));
			JSONObject headerJsonobject = new JSONObject();
			headerJsonobject.put("str", "");
			jsonObject.put("data", headerJsonobject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		JSONArray jsonArray = new JSONArray();
		jsonArray.put(jsonObject);
		JSONObject jo = new JSONObject();
		try {
			jo.put("data", jsonArray);
			C.logite("jsonobjjjj8888", masked(jo));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jo;
	}

	/**
	 * Tenth step. Its reply fills Tbl_new_ticket_stage and then starts get_calltype.
	 */
	private JSONObject get_new_ticket_stage() {
		mIndex = "SEARCH_STAGE_TYPE";
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("index", "SEARCH_STAGE_TYPE");
			jsonObject.put("apikey", sPref.getString("api_key",""));
			JSONObject headerJsonobject = new JSONObject();
			headerJsonobject.put("str", "");
			jsonObject.put("data", headerJsonobject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		JSONArray jsonArray = new JSONArray();
		jsonArray.put(jsonObject);
		JSONObject jo = new JSONObject();
		try {
			jo.put("data", jsonArray);
			C.logite("jsonobjjjj8888", masked(jo));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jo;
	}
	
	
	/**
	 * Eleventh step. Its reply fills Tbl_calltype and then starts getCustomerNotification.
	 */
	private JSONObject get_calltype() {
		mIndex = "SEARCH_CALLTYPE";
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("index", "SEARCH_CALLTYPE");
			jsonObject.put("apikey", sPref.getString("api_key",""));
			JSONObject headerJsonobject = new JSONObject();
			headerJsonobject.put("str", "");
			jsonObject.put("data", headerJsonobject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		JSONArray jsonArray = new JSONArray();
		jsonArray.put(jsonObject);
		JSONObject jo = new JSONObject();
		try {
			jo.put("data", jsonArray);
			C.logite("jsonobjjjj8888", masked(jo));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jo;
	}
	
	
	/**
	 * Posts one body to C.URL and handles its reply. Each listener branch except the last ends by
	 * calling this method again with the next builder. The chain therefore advances only from
	 * inside a response and never runs two steps at once.
	 */
	private void sendrequestpost(JSONObject jsonObj) {
		// A new Volley queue is created for every request, so a full run of the chain creates
		// thirteen of them.
		RequestQueue requestQueue = Volley.newRequestQueue(mContext);
		JsonObjectRequest jor = new JsonObjectRequest(Request.Method.POST, C.URL,
				jsonObj, new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						// Branches compare mIndex case-insensitively as it stands when the reply
						// arrives. Each of the thirteen step names set by the builders has its own
						// branch below.
						if (mIndex.equalsIgnoreCase("GET_MYJOB")) {
							C.logite("pending_job_response", response + "*****");
							try {
								String status = response.getString("Status");
								String status_Message = response.getString("Status_message");
								// Both fields must equal success exactly, since equals is
								// case-sensitive. A reply with Status Success goes to the else
								// branch, which leaves the old table rows untouched and moves to
								// the next step.
								if (status.equals("success") && status_Message.equals("success")) {
									// Job rows come from the detail array, while the counts come
									// from the first element of a separate GET_MYJOB array. An
									// empty GET_MYJOB array makes getJSONObject(0) throw, which
									// jumps to the catch before either table is cleared.
									JSONArray ja = response.getJSONArray("detail");
									C.logite("jalength", ja.length() + "");
									JSONArray ja_new = response.getJSONArray("GET_MYJOB");
									JSONObject jonew =  ja_new.getJSONObject(0);
									String pending_jobs =jonew.getString("pending_jobs");
									String pending_areas =jonew.getString("pending_areas");
									String pending_customers =jonew.getString("pending_customers");

									// The counts are replaced before the job list. If the job loop
									// later throws, the new counts stay next to a partly filled
									// job table.
									MyApplication.mDb.deleteDataInTable("Tbl_pending_job_count");
									if (MyApplication.mDb.insertData(3,
											new String[] { "pending_jobs","pending_areas",
													"pending_customers"},
											new String[] {pending_jobs,pending_areas,
													pending_customers},
											"Tbl_pending_job_count")) {

									}
									// Cleared before the loop, so an empty detail array leaves
									// Tbl_Pendingjobs empty rather than keeping the old jobs.
									MyApplication.mDb.deleteDataInTable("Tbl_Pendingjobs");
									for (int i = 0; i < ja.length(); i++) {
										JSONObject jo = ja.getJSONObject(i);
										// getString throws on a missing key. If the third row
										// lacks any field, rows one and two stay inserted and the
										// catch moves on to the customer search.
										seq_no = jo.getString("seq");
										jobid = jo.getString("jobid");
										cust_name = jo.getString("cust_name");
										job_name = jo.getString("job_name");
										job_desc = jo.getString("job_desc");
										product = jo.getString("product");
										created_rep = jo.getString("created_rep");
										created_date = jo.getString("created_date");
										assig_to = jo.getString("assig_to");
										ref_to = jo.getString("ref_to");
										deadLine = jo.getString("deadLine");
										curr_stage = jo.getString("curr_stage");
										curr_status = jo.getString("curr_status");
										updated_by = jo.getString("updated_by");
										updated_time = jo.getString("updated_time");
										checkin_stat = jo.getString("checkin_stat");
										checkin_time = jo.getString("checkin_time");
										c_stage_type_code = jo.getString("c_stage_type_code");
										n_flag = jo.getString("n_flag");
										smsflag = jo.getString("smsflag");
										contactperson = jo.getString("contactperson");
										excutive_phonenumber = jo.getString("excutive_phonenumber");
										contactperson_mobnumber = jo.getString("contactperson_mobnumber");
										// The first argument is the column count and must equal
										// the length of both arrays, 23 here. The same rule
										// applies to every insertData call in this class.
										if (MyApplication.mDb.insertData(23,
												new String[] { "c_sequencenumber","c_jobid", "c_cust_name","c_job_name",
														"c_job_desc","c_products","c_created_rep","c_created_date",
														"c_assig_to","c_ref_to","c_deadLine","c_curr_stage",
														"c_curr_status","c_updated_by","c_updated_time",
														"c_checkin_stat","c_checkin_time","c_stage_type_code","n_flag","smsflag",
														"contact_person","excutive_phonenumber","contactperson_mobnumber" },
												new String[] { seq_no,jobid, cust_name,job_name,job_desc,
														product,created_rep,created_date,assig_to,ref_to,
														deadLine,curr_stage,curr_status,updated_by,updated_time,
														checkin_stat,checkin_time,c_stage_type_code,n_flag,smsflag,
														contactperson,excutive_phonenumber,contactperson_mobnumber },
												"Tbl_Pendingjobs")) {

										}
									}
									// The success, else and catch paths all continue to the
									// customer search, so a bad job reply does not stop the later
									// lookups.
									sendrequestpost(getCustomSearch());
								}else{
									C.logite("JSONException", "pending_job_Exception");
									sendrequestpost(getCustomSearch());
								}
							} catch (JSONException e) {
								// The toast reports the parse failure to the user, but the chain
								// still continues with the next request below.
								Toast.makeText(mContext, "Error...please try again",Toast.LENGTH_SHORT).show();
								C.logite("JSONException", "pending_job_Exception");
								sendrequestpost(getCustomSearch());
								e.printStackTrace();
							}
						}else if(mIndex.equalsIgnoreCase("SEARCH_CUST")) {
							C.logite("custom_search_response", response + "*****");
							String C_Ucode, C_address1, C_address2, C_CODE, C_CustomerName, C_mailflag, C_mobile;
							try {
								String status = response.getString("Status");
								String status_Message = response.getString("Status_message");
								if (status.equals("success") && status_Message.equals("success")) {
									// Each row supplies seven keys. The values array pairs with
									// the column array by position, so reordering one list without
									// the other stores data in the wrong columns.
									JSONArray ja = response.getJSONArray("SEARCH_CUST");
									MyApplication.mDb.deleteDataInTable("Tbl_customer_search");
									for (int i = 0; i < ja.length(); i++) {
										JSONObject jo = ja.getJSONObject(i);
										C_Ucode = jo.getString("Ucode");
										C_address1 = jo.getString("address1");
										C_address2 = jo.getString("address2");
										C_CODE = jo.getString("code");
										C_CustomerName = jo.getString("customers");
										C_mailflag = jo.getString("mailflag");
										C_mobile = jo.getString("mobile");
										if(MyApplication.mDb.insertData(7,
												new String[] { "C_Ucode","C_address1", "C_address2","C_CODE",
														"C_CustomerName","C_mailflag","C_mobile"},
												new String[] {C_Ucode,C_address1,C_address2,C_CODE,
														C_CustomerName,C_mailflag,C_mobile},
												"Tbl_customer_search")){

										}
									}
									sendrequestpost(Product_Search());
								}else{
									C.logite("JSONException", "cust_search__Exception");
									sendrequestpost(Product_Search());
								}
							} catch (JSONException e) {
								Toast.makeText(mContext, "Error...please try again",Toast.LENGTH_SHORT).show();
								C.logite("JSONException", "cust_search_Exception");
								sendrequestpost(Product_Search());
								e.printStackTrace();
							}
						} else if(mIndex.equalsIgnoreCase("SEARCH_PRODUCT")) {
							C.logite("product_search_response", response + "*****");
							String C_NAME, C_CODE;
							try {
								String status = response.getString("Status");
								String status_Message = response.getString("Status_message");
								if (status.equals("success") && status_Message.equals("success")) {
									// Product rows carry c_name and c_code, which are copied into
									// the two columns of Tbl_product_search.
									JSONArray ja = response.getJSONArray("SEARCH_PRODUCT");
									MyApplication.mDb.deleteDataInTable("Tbl_product_search");
									for (int i = 0; i < ja.length(); i++) {
										JSONObject jo = ja.getJSONObject(i);
										C_NAME = jo.getString("c_name");
										C_CODE = jo.getString("c_code");
										if (MyApplication.mDb.insertData(2,
												new String[] { "C_NAME", "C_CODE" },
												new String[] { C_NAME, C_CODE },
												"Tbl_product_search")) {

										}
									}
									sendrequestpost(getProfile());
								}else{
									C.logite("JSONException", "product_Exception");
									sendrequestpost(getProfile());
								}
							} catch (JSONException e) {
								Toast.makeText(mContext, "Error...please try again",Toast.LENGTH_SHORT).show();
								C.logite("JSONException", "product_Exception");
								sendrequestpost(getProfile());
								e.printStackTrace();
							}
						}  else if(mIndex.equalsIgnoreCase("GET_PROFILE")) {
							// HH is the 24-hour field and aa adds the AM/PM marker. A sync at five
							// past two in the afternoon is therefore stored with the time part
							// 14:05 PM after the day, month and year.
							SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm aa");
							String currentDateandTime = sdf.format(new Date());
							C.logite("getprofile_response", response + "");
							String c_name,c_email,c_mobile,d_dob,c_extension,image_path;
							try {
								String status = response.getString("Status");
								String status_Message = response.getString("Status_message");
								if (status.equals("success") && status_Message.equals("success")) {
									// Only the first element of GET_PROFILE is used. An empty
									// array throws right after the table was cleared, which leaves
									// Tbl_Edit_Profile empty while the catch moves on.
									JSONArray ja = response.getJSONArray("GET_PROFILE");
									MyApplication.mDb.deleteDataInTable("Tbl_Edit_Profile");
									JSONObject jo = ja.getJSONObject(0);
									c_name = jo.getString("c_name");
									c_email = jo.getString("c_email");
									c_mobile = jo.getString("c_mobile");
									d_dob = jo.getString("d_dob");
									c_extension = jo.getString("c_extension");
									image_path = jo.getString("image_path");
									// The column order differs from the read order, with c_mob
									// before c_email. The values array follows the columns, so the
									// mobile number goes to c_mob and the email to c_email.
									// Last_sync_date gets the local time formatted above.
									if (MyApplication.mDb.insertData(7,
											new String[] { "c_name", "c_mob", "c_email","c_dob",
													"c_extension_number","image_path",
													"Last_sync_date"},
											new String[] { c_name, c_mobile, c_email,d_dob,c_extension,
													image_path,currentDateandTime},
											"Tbl_Edit_Profile")) {
										// Unlike the other branches, this success path sends the
										// next step only when insertData returns true, so a failed
										// insert ends the chain at this step.
										sendrequestpost(getEmployeeList());
									}
								}else{
									C.logite("JSONException", "get_profile_Exception");
									sendrequestpost(getEmployeeList());
								}
							} catch (JSONException e) {
								Toast.makeText(mContext, "Error...please try again",Toast.LENGTH_SHORT).show();
								C.logite("JSONException", "get_profile_Exception");
								sendrequestpost(getEmployeeList());
								e.printStackTrace();
							}
						}  else if(mIndex.equalsIgnoreCase("SEARCH_EMP")) {
							C.logite("search_emp_response", response + "*****");
							String C_NAME,C_CODE;
							try {
								String status = response.getString("Status");
								String status_Message = response.getString("Status_message");
								if (status.equals("success") && status_Message.equals("success")) {
									// Employee rows use the same c_name and c_code keys and
									// two-column layout as the product list, but go to
									// Tbl_employee_search.
									JSONArray ja = response.getJSONArray("SEARCH_EMP");
									MyApplication.mDb.deleteDataInTable("Tbl_employee_search");
									for (int i = 0; i < ja.length(); i++) {
										JSONObject jo = ja.getJSONObject(i);
										C_NAME = jo.getString("c_name");
										C_CODE = jo.getString("c_code");
										if (MyApplication.mDb.insertData(2,
												new String[] { "C_NAME", "C_CODE" },
												new String[] { C_NAME, C_CODE },
												"Tbl_employee_search")) {

										}
									}
									sendrequestpost(Search_Jobtype());
								}else{
									C.logite("JSONException", "search_emp_Exception");
									sendrequestpost(Search_Jobtype());
								}
							} catch (JSONException e) {
								Toast.makeText(mContext, "Error...please try again",Toast.LENGTH_SHORT).show();
								C.logite("JSONException", "search_emp_Exception");
								sendrequestpost(Search_Jobtype());
								e.printStackTrace();
							}
						}  else if(mIndex.equalsIgnoreCase("SEARCH_JOBTYPE")) {
							C.logite("jobtype_responseee", response + "");
							String C_NAME,C_CODE;
							try {
								String status = response.getString("Status");
								String status_Message = response.getString("Status_message");
								if (status.equals("success") && status_Message.equals("success")) {
									// Job type rows replace Tbl_search_jobtype with the same
									// two-column name and code layout.
									JSONArray ja = response.getJSONArray("SEARCH_JOBTYPE");
									MyApplication.mDb.deleteDataInTable("Tbl_search_jobtype");
									for (int i = 0; i < ja.length(); i++) {
										JSONObject jo = ja.getJSONObject(i);
										C_NAME = jo.getString("c_name");
										C_CODE = jo.getString("c_code");
										if (MyApplication.mDb.insertData(2,
												new String[] { "C_NAME", "C_CODE" },
												new String[] { C_NAME, C_CODE },
												"Tbl_search_jobtype")) {

										}
									}
									sendrequestpost(Search_Jobnature());
								}else{
									C.logite("JSONException", "jobtype_Exception");
									sendrequestpost(Search_Jobnature());
								}
							} catch (JSONException e) {
								Toast.makeText(mContext, "Error...please try again",Toast.LENGTH_SHORT).show();
								C.logite("JSONException", "jobtype_Exception");
								sendrequestpost(Search_Jobnature());
								e.printStackTrace();
							}
						}  else if(mIndex.equalsIgnoreCase("SEARCH_JOBNATURE")) {
							C.logite("jobnature_respons", response + "");
							String C_ID,C_JOBNATURE;
							try {
								String status = response.getString("Status");
								String status_Message = response.getString("Status_message");
								if (status.equals("success") && status_Message.equals("success")) {
									// Job nature rows use different keys, id and jobnature, which
									// are stored in C_ID and C_JOBNATURE.
									JSONArray ja = response.getJSONArray("SEARCH_JOBNATURE");
									MyApplication.mDb.deleteDataInTable("Tbl_search_jobnature");
									for (int i = 0; i < ja.length(); i++) {
										JSONObject jo = ja.getJSONObject(i);
										C_ID = jo.getString("id");
										C_JOBNATURE = jo.getString("jobnature");
										if (MyApplication.mDb.insertData(2,
												new String[] { "C_ID", "C_JOBNATURE" },
												new String[] {C_ID, C_JOBNATURE },
												"Tbl_search_jobnature")) {
										}
									}
									sendrequestpost(getStagee());
								}else{
									C.logite("JSONException", "jobnature_Exception");
									sendrequestpost(getStagee());
								}
							} catch (JSONException e) {
								Toast.makeText(mContext, "Error...please try again",Toast.LENGTH_SHORT).show();
								C.logite("JSONException", "jobnature_Exception");
								sendrequestpost(getStagee());
								e.printStackTrace();
							}
						}  else if(mIndex.equalsIgnoreCase("SEARCH_STAGE")) {
							C.logite("stage_response", response + "");
							String c_code,c_name,c_stage_type_code;
							try {
								String status = response.getString("Status");
								String status_Message = response.getString("Status_message");
								if (status.equals("success") && status_Message.equals("success")) {
									// Stage rows add a third value, c_stage_type_code, which is
									// logged for each row and stored next to the code and name.
									JSONArray ja = response.getJSONArray("SEARCH_STAGE");
									MyApplication.mDb.deleteDataInTable("Tbl_stage_search");
									for (int i = 0; i < ja.length(); i++) {
										JSONObject jo = ja.getJSONObject(i);
										c_code = jo.getString("c_code");
										c_name = jo.getString("c_name");
										c_stage_type_code = jo.getString("c_stage_type_code");
										C.logite("c_stage_type_code",c_stage_type_code);
										if (MyApplication.mDb.insertData(3,
												new String[] { "C_CODE", "C_NAME","c_stage_type_code" },
												new String[] {c_code, c_name ,c_stage_type_code},
												"Tbl_stage_search")) {
										}
									}
									sendrequestpost(getStatus());
								}else{
									C.logite("JSONException", "stage_Exception");
									sendrequestpost(getStatus());
								}
							} catch (JSONException e) {
								Toast.makeText(mContext, "Error...please try again",Toast.LENGTH_SHORT).show();
								C.logite("JSONException", "stage_Exception");
								sendrequestpost(getStatus());
								e.printStackTrace();
							}
						}  else if(mIndex.equalsIgnoreCase("SEARCH_STATUS")) {
							C.logite("status_response", response + "");
							String C_NAME,C_CODE;
							try {
								String status = response.getString("Status");
								String status_Message = response.getString("Status_message");
								if (status.equals("success") && status_Message.equals("success")) {
									JSONArray ja = response.getJSONArray("SEARCH_STATUS");
									MyApplication.mDb.deleteDataInTable("Tbl_status");
									for (int i = 0; i < ja.length(); i++) {
										JSONObject jo = ja.getJSONObject(i);
										C_NAME = jo.getString("c_name");
										C_CODE = jo.getString("c_code");
										if (MyApplication.mDb.insertData(2,
												new String[] { "C_NAME", "C_CODE" },
												new String[] {C_NAME, C_CODE },
												"Tbl_status")) {
										}
									}
									sendrequestpost(get_new_ticket_stage());
								}else{
									C.logite("JSONException", "status_Exception");
									sendrequestpost(get_new_ticket_stage());
								}
							} catch (JSONException e) {
								Toast.makeText(mContext, "Error...please try again",Toast.LENGTH_SHORT).show();
								C.logite("JSONException", "status_Exception");
								sendrequestpost(get_new_ticket_stage());
								e.printStackTrace();
							}
						} else if(mIndex.equalsIgnoreCase("SEARCH_STAGE_TYPE")) {
							C.logite("ticket_stage_response", response + "");
							String C_NAME,C_CODE;
							try {
								String status = response.getString("Status");
								String status_Message = response.getString("Status_message");
								if (status.equals("success") && status_Message.equals("success")) {
									JSONArray ja = response.getJSONArray("SEARCH_STAGE_TYPE");
									MyApplication.mDb.deleteDataInTable("Tbl_new_ticket_stage");
									for (int i = 0; i < ja.length(); i++) {
										JSONObject jo = ja.getJSONObject(i);
										C_NAME = jo.getString("c_name");
										C_CODE = jo.getString("c_code");
										if (MyApplication.mDb.insertData(2,
												new String[] { "C_NAME", "C_CODE" },
												new String[] {C_NAME, C_CODE },
												"Tbl_new_ticket_stage")) {
										}
									}
									sendrequestpost(get_calltype());
								}else{
									// On this path and in the catch below, the next request is
									// queued before logging. The reply is handled asynchronously,
									// so the order of these calls does not change the result.
									sendrequestpost(get_calltype());
									C.logite("JSONException", "ticket_stage_Exception");
								}
							} catch (JSONException e) {
								sendrequestpost(get_calltype());
								Toast.makeText(mContext, "Error...please try again",Toast.LENGTH_SHORT).show();
								C.logite("JSONException", "ticket_stage_Exception");
								e.printStackTrace();
							}
						}else if(mIndex.equalsIgnoreCase("SEARCH_CALLTYPE")) {
							C.logite("calltype_response", response + "");
							String C_NAME,C_CODE;
							try {
								String status = response.getString("Status");
								String status_Message = response.getString("Status_message");
								if (status.equals("success") && status_Message.equals("success")) {
									JSONArray ja = response.getJSONArray("SEARCH_CALLTYPE");
									MyApplication.mDb.deleteDataInTable("Tbl_calltype");
									for (int i = 0; i < ja.length(); i++) {
										JSONObject jo = ja.getJSONObject(i);
										C_NAME = jo.getString("c_name");
										// The call type code is taken from the n_id key, not
										// c_code as in the other lookup lists, and stored in
										// C_CODE.
										C_CODE = jo.getString("n_id");
										if (MyApplication.mDb.insertData(2,
												new String[] { "C_NAME", "C_CODE" },
												new String[] {C_NAME, C_CODE },
												"Tbl_calltype")) {
										}
									}
									sendrequestpost(getCustomerNotification());
								}else{
									C.logite("JSONException", "calltype_Exception");
									// Dismisses the dialog on this path and in the catch below,
									// yet the notification and default-code steps still run
									// afterwards without it.
									pDlg.dismiss();
									sendrequestpost(getCustomerNotification());
								}
							} catch (JSONException e) {
								pDlg.dismiss();
								Toast.makeText(mContext, "Error...please try again",Toast.LENGTH_SHORT).show();
								C.logite("JSONException", "calltype_Exception");
								sendrequestpost(getCustomerNotification());
								e.printStackTrace();
							}
						}else if(mIndex.equalsIgnoreCase("GET_NOTIFICATION")) {
							C.logite("notificationnnnnnnnn", response + "");
							String n_id,jobId,repName,JobName,date,view_status,n_type,notify_type,leave_from_dt,leave_to_dt;
							try {
								String status = response.getString("Status");
								String status_Message = response.getString("Status_message");
								if (status.equals("success") && status_Message.equals("success")) {
									// Each notification row maps tranid to JOB_ID and RepName to
									// REF_FROM. JOB_NAME comes before REF_FROM in the columns, so
									// the values list JobName before repName.
									JSONArray ja = response.getJSONArray("GET_NOTIFICATION");
									MyApplication.mDb.deleteDataInTable("Tbl_Notification_Mst");
									for (int i = 0; i < ja.length(); i++) {
										JSONObject jo = ja.getJSONObject(i);
										n_id = jo.getString("n_id");
										jobId = jo.getString("tranid");
										repName = jo.getString("RepName");
										JobName = jo.getString("JobName");
										date = jo.getString("DateII");
										view_status = jo.getString("view_status");
										n_type = jo.getString("n_type");
										notify_type = jo.getString("notify_type");
										leave_from_dt = jo.getString("leave_from_dt");
										leave_to_dt = jo.getString("leave_to_dt");
										// Ten values come from the reply. The last three columns,
										// NOTIFICATION_ID, N_READNOTIFICATION and N_STATUS, get
										// fixed values on every download: an empty string, 0 and
										// 0.
										if (MyApplication.mDb.insertData(13,
												new String[] { "_id","JOB_ID","JOB_NAME","REF_FROM","JOB_DATE","VIEW_STATUS",
														"N_TYPE","NOTIFY_TYPE","FROM_DATE","TO_DATE","NOTIFICATION_ID","N_READNOTIFICATION","N_STATUS" },
												new String[] {n_id, jobId,JobName,repName,date,view_status,n_type,
														notify_type,leave_from_dt,leave_to_dt,"","0","0" },
												"Tbl_Notification_Mst")) {
										}
									}
									sendrequestpost(getRepDefaultCode());
								}else{
									sendrequestpost(getRepDefaultCode());
									C.logite("JSONException", "ticket_stage_Exception");
								}
							} catch (JSONException e) {
								sendrequestpost(getRepDefaultCode());
								Toast.makeText(mContext, "Error...please try again",Toast.LENGTH_SHORT).show();
								C.logite("JSONException", "ticket_stage_Exception");
								e.printStackTrace();
							}
						}else if(mIndex.equalsIgnoreCase("GET_DEF_CODE")) {
							// Last branch: it sends no further request, so the chain ends here on
							// every path.
							try {
								String status = response.getString("Status");
								String status_Message = response.getString("Status_message");
								if (status.equals("success") && status_Message.equals("success")) {
									C.logite("successss111", "hereeee");
									JSONArray ja = response.getJSONArray("GET_DEF_CODE");
									MyApplication.mDb.deleteDataInTable("Tbl_rep_default_code");
									for (int i = 0; i < ja.length(); i++) {
										JSONObject jo = ja.getJSONObject(i);
										String n_type = jo.getString("n_type");
										String parent_code = jo.getString("c_parent_code");
										String c_def_code = jo.getString("c_def_code");

										if (MyApplication.mDb.insertData(3,
												new String[] { "n_type", "c_parent_code", "c_def_code" },
												new String[] {n_type, parent_code, c_def_code },
												"Tbl_rep_default_code")) {
													C.logite("successss", "hereeee");
										}
									}
									// The dialog is closed and the success toast shown only after
									// all rows are inserted. A non-success status closes the
									// dialog with no toast.
									pDlg.dismiss();
									Toast.makeText(mContext, "Data Updated Successfully",Toast.LENGTH_SHORT).show();
								}else{
									C.logite("JSONException", "calltype_Exception");
									pDlg.dismiss();
								}
							} catch (Exception e) {
								e.printStackTrace();
								pDlg.dismiss();
								Toast.makeText(mContext, "Error...please try again",Toast.LENGTH_SHORT).show();
								C.logite("JSONException", "calltype_Exception");
							}
						}
					}
				}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// A network or HTTP error stops the chain and no next request is sent. Tables
				// replaced by earlier steps keep their new rows, and the later tables keep their
				// old ones.
				pDlg.dismiss();
				Toast.makeText(mContext, "Network Error, Please try again !",Toast.LENGTH_SHORT).show();
				C.logite("jsonResponse", "Error: " + error.getMessage());
			}
		});
		// The timeout is 10000 ms with one retry and a multiplier of 1.0. On retry Volley adds
		// timeout times multiplier, so the second attempt waits 20000 ms before onErrorResponse is
		// called.
		jor.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
		requestQueue.add(jor);
	}

	/**
	 * Reports whether the system has an active network by checking only that getActiveNetworkInfo
	 * returned non-null. It reads mContext, so it works only after importAll has set it.
	 */
	private boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager = (ConnectivityManager) mContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		return activeNetworkInfo != null;
	}
}
