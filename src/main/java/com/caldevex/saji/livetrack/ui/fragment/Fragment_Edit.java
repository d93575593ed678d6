/*
 * Shows and edits the signed-in user's profile. On view creation it fills fields from the local
 * tbl_Edit_Profile row, then posts a GET_PROFILE request whose reply replaces that row and loads
 * the profile image into two image views. Saving posts mobile, email and extension as one
 * tilde-joined string. Picking or removing an image posts POST_EMP_IMAGE with a Base64 JPEG or an
 * empty string, and a successful reply triggers a fresh GET_PROFILE. Requests go through
 * sendrequestpost, and the shared mIndex field, set by each payload builder before the request is
 * queued, decides how the reply is handled.
 */
package com.caldevex.saji.livetrack.ui.fragment;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.caldevex.saji.livetrack.R;
import com.caldevex.saji.livetrack.common.C;
import com.caldevex.saji.livetrack.database.LocalDatabase;
import com.caldevex.saji.livetrack.database.MyApplication;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Fragment_Edit extends Fragment {


    /**
     * imb_loginuser comes from this fragment's layout and imb_loginuser1 is looked up through the
     * hosting activity, so a new picture is set on both.
     */
    ImageView imb_loginuser, imb_loginuser1;
    private static final int PICK_FROM_GALLERY = 2;
    EditText et_email, et_mobno, et_extension_number;
    TextView removeimage, tv_username, tv_save, et_dob;
    /**
     * Taken from the static MyApplication.mDb; the field initializer for code below already
     * queries it, so Tbl_UserInfo needs at least one row or get(0) throws when the fragment is
     * constructed.
     */
    LocalDatabase mDb = MyApplication.mDb;
    /**
     * Names the request most recently built; each payload builder sets it, and the response
     * listener reads it when a reply arrives to pick the branch.
     */
    private String mIndex;
    Dialog pDlg;
    List<String[]> profileedit = new ArrayList<String[]>();
    private static final int PICK_IMAGE_ID = 234;
    /**
     * image holds the Base64 JPEG of the picked picture, or "" after removal; code is the RepCode
     * that getProfile sends.
     */
    String image = "", code = mDb.getData("select RepCode from Tbl_UserInfo").get(0)[0];
    SharedPreferences sPref;
    private static final int RESULT_SELECT_IMAGE = 100;
    /**
     * Same RepCode as code, read again in onCreateView; used by the save and image payloads.
     */
    String repcodee;

    /**
     * True after the image view is tapped, false after removal; it only chooses which toast
     * follows a successful POST_EMP_IMAGE reply.
     */
    boolean prfofileeee;

    public Fragment_Edit() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * The image_path read back from the local table after GET_PROFILE; it is appended to C.URL1 to
     * form the address Glide loads.
     */
    public String imagedownload;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {


        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_fragment__edit, container, false);
        C.logite("fragmentedit", "fragmentedit");
        // pDlg must be assigned before getProfile runs below, because getProfile shows it.
        pDlg = C.getPDlg(getActivity());
        et_email = (EditText) view.findViewById(R.id.et_email);
        et_mobno = (EditText) view.findViewById(R.id.et_mobno);
        et_extension_number = (EditText) view.findViewById(R.id.et_extension_number);
        et_dob = (TextView) view.findViewById(R.id.et_dob);
        removeimage = (TextView) view.findViewById(R.id.removeimage);
        imb_loginuser = (ImageView) view.findViewById(R.id.imb_loginuser);
        imb_loginuser1 = (ImageView) getActivity().findViewById(R.id.imb_loginuser);
        tv_save = (TextView) view.findViewById(R.id.tv_save);
        tv_username = (TextView) view.findViewById(R.id.tv_username);
        // The api_key from this FSCODE preferences file goes into every payload; if it is absent,
        // an empty string is sent.
        sPref = getActivity().getSharedPreferences("FSCODE", Context.MODE_PRIVATE);
        repcodee = mDb.getData("select RepCode from Tbl_UserInfo").get(0)[0];
        C.logite("repcodee", repcodee + "*****");

        //getdatafromdb
        profileedit = mDb.getData("select c_name,c_email,c_dob,c_mob,c_extension_number from  tbl_Edit_Profile");

        // Only name, email and mobile are filled from the cached row; dob and extension are set
        // later from the GET_PROFILE reply.
        tv_username.setText(profileedit.get(0)[0]);
        et_email.setText(profileedit.get(0)[1]);
        et_mobno.setText(profileedit.get(0)[3]);

        Volley.newRequestQueue(getActivity());

        // The server profile is fetched on every view creation, so the cached row and both images
        // are refreshed each time.
        sendrequestpost(getProfile());


        imb_loginuser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                prfofileeee = true;

                 Intent intent = new Intent();
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                // PICK_IMAGE_REQUEST is declared further down, but instance field initializers run
                // at construction, so it already holds 1 here; onActivityResult matches that code.
                startActivityForResult(Intent.createChooser(intent, "Select Picture"), PICK_IMAGE_REQUEST);
            }
        });

        removeimage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Clearing image makes uploadImagee send an empty img_base64 with delete_flag "1",
                // and false selects the removal toast.
                prfofileeee = false;
                image = "";

                sendrequestpost(uploadImagee("1"));

            }
        });

        tv_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Checks run in order and only the first failure is reported. A bad email wins
                // over a bad number, and "98765" passes the empty check but fails the 10-character
                // minimum. No upper length bound is applied here.
                if (!isValidEmail(et_email.getText().toString().trim())) {
                    Toast.makeText(getActivity(), "Enter Valid E-Mail", Toast.LENGTH_SHORT).show();
                } else if (et_mobno.getText().toString().length() == 0) {
                    Toast.makeText(getActivity(), "Enter Phone Number", Toast.LENGTH_SHORT).show();
                } else if (et_mobno.getText().toString().length() < 10) {
                    Toast.makeText(getActivity(), "Enter Valid Number", Toast.LENGTH_SHORT).show();
                } else {
                    // Date of birth is not part of this payload; only mobile, email and extension
                    // are sent.
                    sendrequestpost(sendProfiledetails());

                }
            }
        });
        //DATE_PICKER
        et_dob.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Get Current Date
                final Calendar c = Calendar.getInstance();
                // The picker always opens on today's date, not on the date of birth currently
                // shown.
                mYear = c.get(Calendar.YEAR);
                mMonth = c.get(Calendar.MONTH);
                mDay = c.get(Calendar.DAY_OF_MONTH);


                DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(),
                        new DatePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                                Calendar calendar = Calendar.getInstance();
                                // set keeps the current time of day from getInstance, and the
                                // comparison instant is taken afterwards, so choosing today passes
                                // the check below.
                                calendar.set(year, monthOfYear, dayOfMonth);
                                long selectedTimeInMillis = calendar.getTimeInMillis();
                                long systemTimeInMillis = Calendar.getInstance().getTimeInMillis();

                                // A future date only shows a toast and leaves the displayed text
                                // unchanged.
                                if (selectedTimeInMillis <= systemTimeInMillis) {
                                    setDate(year, monthOfYear, dayOfMonth);


                                    // monthOfYear is zero-based, hence +1, and nothing is
                                    // zero-padded: year Y, monthOfYear 2, dayOfMonth 5 shows
                                    // "5-3-Y".
                                    et_dob.setText((dayOfMonth) + "-"
                                            + (monthOfYear + 1) + "-" + year);

                                } else
                                    Toast.makeText(getActivity(), "Cannot select future date", Toast.LENGTH_SHORT).show();
                            }

                            private void setDate(int year, int monthOfYear, int dayOfMonth) {
                            }


                        }, mYear, mMonth, mDay);
                datePickerDialog.show();
            }
        });

        return view;
    }

    public static final int IMAGE_PICKER_SELECT = 999;

    /**
     * Request code passed to the image chooser and checked in onActivityResult.
     */
    private int PICK_IMAGE_REQUEST = 1;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only on a successful pick for this request code that carries a content URI; a
        // cancelled pick does nothing.
        if (requestCode == PICK_IMAGE_REQUEST && resultCode == Activity.RESULT_OK
                && data != null && data.getData() != null) {
            Uri uri = data.getData();
            try {
                imb_loginuser1 = (ImageView) getActivity().findViewById(R.id.imb_loginuser);
                Bitmap bitmap = MediaStore.Images.Media.getBitmap(
                        getActivity().getContentResolver(), uri);
                // The longer side is scaled to 250 before encoding, which bounds the Base64
                // payload size.
                bitmap = getResizedBitmap(bitmap, 250);
                imb_loginuser.setImageBitmap(bitmap);
                imb_loginuser1.setImageBitmap(bitmap);
                // image must be set before uploadImagee is called, because that builder reads the
                // field.
                image = getStringImage(bitmap);


                sendrequestpost(uploadImagee("0"));
                pDlg.show();

            } catch (IOException e) {
                // If reading the URI fails, the error is only printed and no upload is sent.
                e.printStackTrace();
            }
        }
    }

    final int PICK_IMAGE = 1;
    int year = Calendar.getInstance().get(Calendar.YEAR), month = Calendar.getInstance().get(Calendar.YEAR), day = Calendar.getInstance().get(Calendar.YEAR);
    private final int GALLERY_ACTIVITY_CODE = 200;
    private final int RESULT_CROP = 400;
    /**
     * mYear, mMonth and mDay hold the date the picker opens on; they are reset to today on each
     * click.
     */
    private int mYear, mMonth, mDay, mHour, mMinute;

    /**
     * Scales so the longer side equals maxSize while keeping the aspect ratio, and it also
     * enlarges small images. With 250: 1000x500 (ratio 2) gives 250x125, 400x800 (ratio 0.5) gives
     * 125x250, and a square goes through the else branch to 250x250.
     */
    public Bitmap getResizedBitmap(Bitmap image, int maxSize) {
        int width = image.getWidth();
        int height = image.getHeight();

        float bitmapRatio = (float) width / (float) height;
        if (bitmapRatio > 1) {
            width = maxSize;
            height = (int) (width / bitmapRatio);
        } else {
            height = maxSize;
            width = (int) (height * bitmapRatio);
        }
        return Bitmap.createScaledBitmap(image, width, height, true);
    }


    /**
     * Also shows pDlg and sets mIndex as side effects, so it must run before its request is
     * queued. The payload data field reads "mobile~email~extension~", with a trailing tilde.
     */
    private JSONObject sendProfiledetails() {
        pDlg.show();
        mIndex = "POST_PROFILE_EDIT";
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("index", "POST_PROFILE_EDIT");

            JSONObject headerJsonobject = new JSONObject();
            jsonObject.put("apikey", sPref.getString("api_key", ""));
            headerJsonobject.put("rep", repcodee);
            headerJsonobject.put("data",
                    et_mobno.getText().toString()
                            + "~" + et_email.getText().toString()
                            + "~" + et_extension_number.getText().toString()
                            + "~");

            jsonObject.put("data", headerJsonobject);
        } catch (JSONException e) {
            // A JSONException is only printed; whatever was built so far is still wrapped and
            // sent.
            e.printStackTrace();
        }

        // The request object is wrapped in a one-element array under an outer "data" key;
        // uploadImagee and getProfile build the same envelope.
        JSONArray jsonArray = new JSONArray();
        jsonArray.put(jsonObject);


        JSONObject jo = new JSONObject();
        try {
            jo.put("data", jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jo;
    }

    /**
     * mode "0" uploads the current image and "1" is the removal request sent with image "". pDlg
     * is assigned a new dialog before it is shown.
     */
    private JSONObject uploadImagee(String mode) {
        pDlg = C.getPDlg(getActivity());
        pDlg.show();
        mIndex = "POST_EMP_IMAGE";
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("index", "POST_EMP_IMAGE");
            jsonObject.put("apikey", sPref.getString("api_key", ""));
            JSONObject headerJsonobject = new JSONObject();
            headerJsonobject.put("rep", repcodee);
            headerJsonobject.put("img_base64", image);
            headerJsonobject.put("delete_flag", mode);
            jsonObject.put("data", headerJsonobject);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        JSONArray jsonArray = new JSONArray();
        jsonArray.put(jsonObject);


        JSONObject jo = new JSONObject();
        try {
            jo.put("data", jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jo;
    }

    /**
     * Sends code rather than repcodee; both come from the same RepCode query. Called on view
     * creation and again after a successful image upload.
     */
    private JSONObject getProfile() {
        pDlg.show();
        mIndex = "GET_PROFILE";
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("index", "GET_PROFILE");
            jsonObject.put("apikey", sPref.getString("api_key", ""));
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
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jo;
    }

    //image conversion

    public String getStringImage(Bitmap bmp) {
        // Compresses as JPEG at quality 100 and encodes with Base64.DEFAULT; if any step throws,
        // "" is returned.
        String encodedImage = "";
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            byte[] imageBytes = baos.toByteArray();
            encodedImage = Base64.encodeToString(imageBytes, Base64.DEFAULT);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return encodedImage;
    }

    /**
     * Rejects strings made only of letters and otherwise accepts lengths 6 to 10: "abc" gives
     * false, "12ab" (length 4) gives false, and "abc123" (length 6) gives true.
     */
    private boolean isValidPhone(String phone2) {
        boolean check;

        if (!Pattern.matches("[a-zA-Z]+", phone2)) {
            if (phone2.length() < 6 || phone2.length() > 10) {
                check = false;
            } else {
                check = true;
            }
        } else {
            check = false;
        }
        return check;
    }

    private boolean isValidEmail(String email1) {
        String EMAIL_PATTERN = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*"

                + "@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";

        Pattern pattern = Pattern.compile(EMAIL_PATTERN);

        Matcher matcher = pattern.matcher(email1);

        return matcher.matches();


    }

    private void sendrequestpost(JSONObject jsonObj) {
        // A new RequestQueue is created on every call; the request is a POST of jsonObj to C.URL.
        RequestQueue requestQueue = Volley.newRequestQueue(getActivity());
        JsonObjectRequest jor = new JsonObjectRequest(Request.Method.POST, C.URL, jsonObj,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d("resposnsesendprofile", response + "");

                        // Success requires both Status and Status_message to equal "success"; any
                        // other value shows the second toast. The dialog is dismissed after either
                        // outcome.
                        if (mIndex.equalsIgnoreCase("POST_PROFILE_EDIT")) {
                            try {
                                JSONArray ja;
                                // The result array is read before the status check, so a reply
                                // missing it throws and skips both toasts.
                                ja = response.getJSONArray("POST_PROFILE_EDIT");
                                String status, status_Message;
                                status = response.getString("Status");
                                status_Message = response.getString("Status_message");
                                if (status.equals("success") && status_Message.equals("success")) {
                                    JSONObject jo = ja.getJSONObject(0);
                                    // c_result must be present, or the JSONException path skips
                                    // the success toast.
                                    jo.getString("c_result");
                                    Toast.makeText(getActivity(), "Request Updated Sucessfully", Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(getActivity(), "New datas matching with current master datas", Toast.LENGTH_SHORT).show();

                                }

                            } catch (JSONException e) {
                                pDlg.dismiss();
                                e.printStackTrace();
                            }
                            pDlg.dismiss();
                        }

                        else if (mIndex.equalsIgnoreCase("POST_EMP_IMAGE")) {
                            C.logite("responseuploadimage", response + "*****");
                            try {
                                JSONArray ja;
                                // As above, a reply without the POST_EMP_IMAGE array ends in the
                                // catch, which only dismisses the dialog.
                                ja = response.getJSONArray("POST_EMP_IMAGE");
                                String status, status_Message;
                                status = response.getString("Status");
                                status_Message = response.getString("Status_message");
                                C.logite("statussss", status);
                                C.logite("status_Message", status_Message);
                                if (status.equals("success") && status_Message.equals("success")) {
                                    JSONObject jo = ja.getJSONObject(0);
                                    jo.getString("image_path");
                                    String s = C.URL + imagedownload;
                                    pDlg.show();
                                    // getProfile sets mIndex to GET_PROFILE before this new
                                    // request is queued, so its reply takes the GET_PROFILE
                                    // branch. The dialog shown here is then dismissed by the Glide
                                    // listeners there.
                                    sendrequestpost(getProfile());
                                    // prfofileeee tells an upload from a removal, so only the
                                    // toast text differs between the two cases.
                                    if (prfofileeee) {
                                        Toast.makeText(getActivity(), "Image Changed Sucessfully", Toast.LENGTH_SHORT).show();
                                    } else if (!prfofileeee) {
                                        Toast.makeText(getActivity(), "Image Removed Sucessfully", Toast.LENGTH_SHORT).show();
                                    }

                                } else {
                                    pDlg.dismiss();
                                    Toast.makeText(getActivity(), "Network Error, Please try again !", Toast.LENGTH_SHORT).show();
                                }
                            } catch (JSONException e) {
                                pDlg.dismiss();
                                e.printStackTrace();
                            }


                        }

                        else if (mIndex.equalsIgnoreCase("GET_PROFILE")) {
                            // HH is 24-hour but aa adds an am/pm marker, so 14:30 is written as
                            // "14:30 PM". This string becomes Last_sync_date.
                            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm aa");
                            String currentDateandTime = sdf.format(new Date());
                            C.logite("getprofile_response", response + "");
                            try {
                                JSONArray ja;
                                String status, status_Message;
                                status = response.getString("Status");
                                status_Message = response.getString("Status_message");
                                // Unlike the other branches, the status is checked before the
                                // result array is read.
                                if (status.equals("success") && status_Message.equals("success")) {
                                    ja = response.getJSONArray("GET_PROFILE");
                                    // The old row is deleted before the fields are read; if any
                                    // getString below throws, the table is left empty until the
                                    // next successful fetch.
                                    mDb.deleteDataInTable("Tbl_Edit_Profile");
                                    JSONObject jo = ja.getJSONObject(0);
                                    String c_name = jo.getString("c_name");
                                    String c_email = jo.getString("c_email");
                                    String c_mobile = jo.getString("c_mobile");
                                    String d_dob = jo.getString("d_dob");
                                    String c_extension = jo.getString("c_extension");
                                    String image_path = jo.getString("image_path");

                                    et_dob.setText(d_dob);
                                    et_extension_number.setText(c_extension);

                                    // Column names and values are paired by position, and the
                                    // count 7 matches both arrays; note that c_mob receives
                                    // c_mobile.
                                    mDb.insertData(7,
                                            new String[]{"c_name", "c_mob", "c_email", "c_dob",
                                                    "c_extension_number", "image_path", "Last_sync_date"},
                                            new String[]{c_name, c_mobile, c_email, d_dob, c_extension, image_path, currentDateandTime},
                                            "Tbl_Edit_Profile");

                                    // Read back from the row just inserted, so it equals
                                    // image_path from the reply.
                                    imagedownload = mDb.getData("select image_path from Tbl_Edit_Profile").get(0)[0];
                                    C.logite("imagedownload", imagedownload);
                                    final String profileImage = C.URL1 + imagedownload;

                                    // Disk and memory caching are both off, so a picture replaced
                                    // under the same path is fetched again. The result is
                                    // center-cropped to 150x150, with roundface shown on failure;
                                    // this first load targets the activity's view.
                                    Glide.with(Fragment_Edit.this.getActivity()).load(profileImage).
                                            diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).override(150, 150)
                                            .centerCrop().error(R.drawable.roundface)

                                            .listener(new RequestListener<String, GlideDrawable>() {
                                                @Override
                                                public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                                                    C.logite("glide_error1111", "glide_error");
                                                    Glide.with(Fragment_Edit.this.getActivity()).load(profileImage).
                                                            diskCacheStrategy(DiskCacheStrategy.NONE)
                                                            .skipMemoryCache(true).override(150, 150).
                                                            centerCrop().error(R.drawable.roundface);
                                                    pDlg.dismiss();

                                                    // Returning false lets Glide still apply the error
                                                    // drawable to the target.
                                                    return false;
                                                }

                                                @Override
                                                public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                                                    pDlg.dismiss();

                                                    C.logite("glide_sucsess1111", "glide_sucsess");
                                                    return false;

                                                }
                                            })

                                            .into(imb_loginuser1);

                                    // Second load of the same URL, into this fragment's view; its
                                    // listeners also toggle the remove option.
                                    Glide.with(Fragment_Edit.this.getActivity()).load(profileImage).
                                            diskCacheStrategy(DiskCacheStrategy.NONE)
                                            .skipMemoryCache(true).override(150, 150).
                                            centerCrop().error(R.drawable.roundface)

                                            .listener(new RequestListener<String, GlideDrawable>() {
                                                @Override
                                                public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {

                                                    pDlg.dismiss();
                                                    // Removal is offered only when a server image
                                                    // actually loads: GONE on failure, VISIBLE on
                                                    // success.
                                                    removeimage.setVisibility(View.GONE);
                                                    C.logite("glide_error", "glide_error");

                                                    return false;
                                                }

                                                @Override
                                                public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                                                    pDlg.dismiss();
                                                    C.logite("glide_sucsess", "glide_sucsess");
                                                    removeimage.setVisibility(View.VISIBLE);
                                                    return false;

                                                }
                                            })


                                            .into(imb_loginuser);

                                } else {
                                    // A non-success status only dismisses the dialog; no toast is
                                    // shown for it.
                                    pDlg.dismiss();
                                    C.logite("JSONException", "get_profile_Exception");

                                }
                            } catch (JSONException e) {
                                pDlg.dismiss();
                                // Reached when a status key or a profile field is missing; if it
                                // happens after the delete, the cached row is already gone.
                                Toast.makeText(getActivity(), "Error...please try again", Toast.LENGTH_SHORT).show();
                                C.logite("JSONException", "get_profile_Exception");

                                e.printStackTrace();
                            }
                        }

                    }


                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Reached for network failures and timeouts once the retries below are used up.
                pDlg.dismiss();
                Toast.makeText(getActivity(), "Network Error, Please try again !", Toast.LENGTH_SHORT).show();
                C.logite("jsonResponse", "Error: " + error.getMessage());
            }
        });

        // The initial timeout is 10000 ms; the retry count and backoff multiplier are Volley's
        // defaults.
        jor.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        requestQueue.add(jor);
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }


}
