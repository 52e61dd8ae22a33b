/*
 * Holds process-wide scanner state and image helpers. The shared recognition engines, the crop
 * rectangle and the last result are read and written by RecogHandler and ScanerActivity.
 * getOrgCropRect maps a crop rectangle into frame coordinates, and makeCropedGrayBitmap turns
 * frame bytes into a grayscale bitmap; both handle only rotations 0 and 90. The other methods
 * format strings, save JPEG files and read telephony identifiers.
 */
package com.brivovan.phonenumer.general;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.brivovan.engine.RecogEngine;
import com.brivovan.engine.RecogResult;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CGlobal {
	/**
	 * Bundle key under which RecogHandler attaches the cropped bitmap to a success message.
	 */
	public static final String PHONENUMBER_BITMAP = "phonenumber_bitmap";
	/**
	 * Both engines are created in the first ScanerActivity.onCreate and ended and nulled in
	 * onDestroy; RecogHandler calls only myEngineOld.
	 */
	public static RecogEngine myEngine;
	public static com.recogEngine.RecogEngine myEngineOld;

	public static Point g_screenSize;// store the size here for all over
											// entry.

	public static RecogResult g_RecogResult = new RecogResult();
	public static Rect g_rectPreview = null;
	/**
	 * Crop rectangle in rotated (display) coordinates; RecogHandler maps it into frame coordinates
	 * with getOrgCropRect and needs it non-null.
	 */
	public static Rect g_rectCrop = null;

	public static Bitmap g_bitmapPhoneNumber = null;

	public static int theDigitCount = 11;// from 1~20
	/**
	 * When false, RecogHandler recognises only a 132-pixel band around the middle of g_rectCrop;
	 * when true, it uses the whole crop.
	 */
	public static boolean Scantype;


	public static boolean g_bAutoFocused = false;

	/**
	 * For 90 the axes are swapped without flipping, so (10,20,30,40) becomes (20,10,40,30); any
	 * rotation other than 0 or 90 returns an empty Rect.
	 */
	public static Rect GetRotateRect(Rect rect, int nRotation) {
		Rect rectRet = new Rect();
		if (nRotation == 0) {
			rectRet.set(rect);
		} else if (nRotation == 90) {
			rectRet.left = rect.top;
			rectRet.top = rect.left;
			rectRet.right = rect.bottom;
			rectRet.bottom = rect.right;
		}

		return rectRet;
	}

	static public String MakePhoneNumberTypeString(char[] info) {
		String str = String.valueOf(info);

		// Keeps the first 11 chars, NUL padding included; an array shorter than 11 throws
		// StringIndexOutOfBoundsException.
		str = str.substring(0, 11);

		return str;
	}

	public static String SaveRecogImage(String strFileName, Bitmap bmp) {

		// Returns the saved file's absolute path, or "" when the directory can't be created or the
		// write throws; strFileName must be non-null.
		String strRet = "";
		// create a File object for the parent directory
		File recogDirectory = new File(
				Environment.getExternalStorageDirectory().toString(), "/aPhoneNumber/PreviewImages/");
		// have the object build the directory structure, if needed.
		if (!recogDirectory.exists()) {
			if (!recogDirectory.mkdirs()) {
				Log.d("App", "failed to create directory");
				return "";
			}
		}
		// Timestamp names have one-second resolution, so two saves in the same second write to the
		// same file.
		if (strFileName.isEmpty()) {
			strFileName = getCurTimeString() + ".jpg";
		}
		File recFile = new File(recogDirectory.getAbsolutePath(), strFileName);
		try (FileOutputStream fout = new FileOutputStream(recFile)) { // closed on every path
			// JPEG at quality 95.
			bmp.compress(Bitmap.CompressFormat.JPEG, 95, fout);
			fout.flush(); // Not really required
		} catch (Exception e) {
			e.printStackTrace();
			return strRet;
		}

		return recFile.getAbsolutePath();
	}

	/**
	 * Counts chars before the first NUL, capped at nMaxLen, so {'1','2',0} gives 2; nMaxLen may
	 * exceed strInfo.length only if a NUL comes earlier.
	 */
	public static int getByteLength(char[] strInfo, int nMaxLen) {
		int i = 0;
		for (i = 0; i < nMaxLen; i++) {
			if (strInfo[i] == 0) {
				break;
			}
		}

		return i;
	}

	public static String getCurTimeString() {
		String strRet = "";
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
				"yyyyMMdd_HHmmss");
		strRet += simpleDateFormat.format(new Date());
		return strRet;
	}

	public static String getIMEI(Context context) {
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		// 获取IMEI号   
		String imei = tm.getDeviceId();
		// A null or empty ID becomes "0", so callers never get null; getIMSI does the same.
		if(imei==null||imei.equals("")){
			imei="0";
		}
		return imei;
	}

//获取SIM卡的imsi索引
	public static String getIMSI(Context context) {

		TelephonyManager telephonyManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		String SubscriberId = telephonyManager.getSubscriberId();
		if (SubscriberId == null || SubscriberId.equals("")) {
			SubscriberId = "0";
		}
		return SubscriberId;

	}

	public static Rect getOrgCropRect(int width, int height, int rotation,
			Rect sizeRect) {
		Rect rect = new Rect();

		// Maps a crop in rotated coordinates back into the unrotated frame of the given height:
		// with height 720, (100,200,500,300) gives (200,220,300,620). Other rotations give an
		// empty Rect.
		if (rotation == 90) {
			rect.left = sizeRect.top;
			rect.top = height - sizeRect.right;
			rect.right = sizeRect.bottom;
			rect.bottom = height - sizeRect.left;

		} else if (rotation == 0) {
			rect.set(sizeRect);
		}
		return rect;
	}

	/**
	 * Reads data as one byte per pixel in rows of width bytes, and sizeRect must lie inside width
	 * x height. Each byte is copied into R, G and B at full alpha, so 0x80 gives 0xFF808080.
	 */
	static public Bitmap makeCropedGrayBitmap(byte[] data, int width,
			int height, int rotation, Rect sizeRect) {
		Bitmap ret = null;

		int nWidth = sizeRect.width();// right - left;
		int nHeight = sizeRect.height();// bottom - top;

		int theWidth = nWidth;
		int theHeight = nHeight;

		int[] buf = new int[nWidth * nHeight];
		if (rotation == 0) {
			int index = 0;
			int index2 = 0;
			index2 += sizeRect.top * width;
			for (int i = 0; i < nHeight; i++) {
				index = i * nWidth;
				for (int j = 0; j < nWidth; j++) {
					buf[index + j] = 0xff000000
							| (data[index2 + j + sizeRect.left] & 0xff) * 0x00010101;
				}
				index2 += width;
			}
		} else if (rotation == 90) {
			// Crop pixel (row i, column j) lands at output row j, column nHeight-1-i, a clockwise
			// quarter turn, so the output is nHeight wide and nWidth tall.
			for (int i = 0; i < nHeight; i++) {
				int y = (nHeight - i - 1);
				int y1 = sizeRect.top + i;
				for (int j = 0; j < nWidth; j++) {
					int x = nHeight * j + y;
					int x1 = sizeRect.left + j;

					buf[x] = 0xff000000
							| (data[width * y1 + x1] & 0xff) * 0x00010101;
				}
			}

			theWidth = nHeight;
			theHeight = nWidth;
		}

		// For other rotations buf stays zero, giving a fully transparent bitmap of the crop size.
		Bitmap srcBitmap = Bitmap.createBitmap(theWidth, theHeight,
				Bitmap.Config.ARGB_8888);
		srcBitmap.setPixels(buf, 0, theWidth, 0, 0, theWidth, theHeight);

		ret = srcBitmap;

		return ret;
	}
}
