/*
 * Keeps constant preference keys and logout messages, a mutable alert message and phone-order
 * flag, a path under external storage, and one shared image display configuration.
 */
package com.caldevex.saji.livetrack.common;

import android.graphics.Bitmap;
import android.os.Environment;

import com.caldevex.saji.livetrack.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

public  class CommonVariable {

	/**
	 * Evaluated once when the class loads, from the external storage directory at that moment.
	 */
	public static final String INSTALLATIONFILE = Environment.getExternalStorageDirectory().getPath()+"/Android/data";
	public static final String SPREF_DEVICETYPE="DEVICETYPE";
	public static final String SPREF="FSCODE";
	public static boolean ISPHONEORDER=false;
	public static String alertMessage = "";
	public static final String logoutMessageSession ="Session timed out. Please login";
	public static final String logoutMessageTime ="Time setting changed. Please enable the below settings.\n1.Automatic date & time.";


	/**
	 * Built once and shared: images are cached in memory and on disk, an error drawable shows when
	 * loading fails and a placeholder for an empty URI, and bitmaps are downsampled by powers of
	 * two in ARGB_8888.
	 */
	public static final DisplayImageOptions displayImage = new DisplayImageOptions.Builder()
			 .cacheInMemory(true)
			 .cacheOnDisc(true).showImageOnFail(R.drawable.error)
			 .showImageForEmptyUri(R.drawable.no_images)
			 .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
			.bitmapConfig(Bitmap.Config.ARGB_8888)
			.build();

}
