/*
 * Static helpers used across the networking code. They encrypt strings with AES or DES and return
 * Base64, and they hash strings and files to lowercase hex MD5 through the shared toHexString.
 * They also split and build URL-encoded query strings, reformat the build date and version
 * constants from Report, pick an explicit stock-browser intent, and check permission and Wi-Fi
 * state. No state is kept between calls, so the methods can be called in any order. Several of
 * them catch failures and return an empty string, null or a fallback value instead of throwing.
 */
package cn.dm.networktool.tools;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.util.Base64;

import cn.dm.networktool.VolleyLog;
import cn.dm.networktool.report.Report;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;

public class GameCenterUtility {
	private static final String TAG = "GameCenterUtility";
	
	private static final String DEFAULT_BROWSER_PACKAGE_NAME = "com.android.browser";
	private static final String DEFAULT_BROWSER_ACTIVITY_NAME = "com.android.browser.BrowserActivity";
	private static final String DEFAULT_BROWSER_PACKAGE_NAME_GOOGLE = "com.google.android.browser";
	
	private static final String ALGORITHM_DES = "DES";

	/**
	 * The key is the first 16 UTF-8 bytes of seed, padded with zero bytes when the seed is
	 * shorter. A 5-byte seed gives 5 key bytes followed by 11 zeros, and seed bytes past 16 are
	 * ignored. The result is Base64 with no line breaks, or an empty string if anything throws,
	 * including a null seed or cleartext.
	 */
	public static String AESEncrypt(String seed, String cleartext) {
		byte[] rawKey;
		String result = "";
		try {
			byte[] seedByte = seed.getBytes("UTF-8");
			rawKey = new byte[16];

			System.arraycopy(seedByte, 0, rawKey, 0,
					Math.min(seedByte.length, 16));
			byte[] clear = cleartext.getBytes("UTF-8");

			SecretKeySpec key = new SecretKeySpec(rawKey, "AES");
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS7Padding");
			cipher.init(Cipher.ENCRYPT_MODE, key);
			byte[] encrypted = cipher.doFinal(clear);
			encrypted = Base64.encode(encrypted, Base64.NO_WRAP);
			result = new String(encrypted);
		} catch (Exception e) {

		}
		return result;
	}
	
	/**
	 * Returns null rather than an empty string on failure. DESKeySpec takes the first 8 bytes of
	 * the key in the platform charset and throws when fewer than 8 are available, which ends in
	 * the catch. The 8-byte IV matches the DES block size that CBC mode requires.
	 */
	public static String DESEncrpyt(String key, String data){
		String strEncryptData = null;
		try {
			 DESKeySpec desKeySpec = new DESKeySpec(key.getBytes());
			 SecretKey secretKey = SecretKeyFactory.getInstance(ALGORITHM_DES).generateSecret(desKeySpec);
			 Cipher cipher = Cipher.getInstance(ALGORITHM_DES + "/CBC/PKCS5Padding");
			 cipher.init(Cipher.ENCRYPT_MODE, secretKey, new IvParameterSpec("12345678".getBytes()));
			 strEncryptData = Base64.encodeToString(cipher.doFinal(data.getBytes()), Base64.NO_WRAP); 
		} catch (Exception e) {
			 
		}
		return strEncryptData;
	}

	/**
	 * Generate CurrentTime as id.
	 * 
	 * @return
	 */
	public static String getCurrentTimeToId() {
		// Yields 17 digits from year down to milliseconds, so two calls within the same
		// millisecond produce the same id.
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmssSSS",
				Locale.CHINESE);
		return format.format(new Date());
	}

	/**
	 * Intent for launching the default browser, using the package
	 * DEFAULT_BROWSER_PACKAGE_NAME or DEFAULT_BROWSER_PACKAGE_NAME_GOOGLE with
	 * activity DEFAULT_BROWSER_ACTIVITY_NAME. Returns null if no such browser
	 * can be resolved.
	 * 
	 * @param context
	 * @param uri
	 * @return
	 */
	public static Intent getDefaultBrowserLaunchIntent(Context context, Uri uri) {
		Intent browserIntent = null;
		Intent intent = null;

		if (context == null || uri == null) {
			return intent;
		}

		// The stock browser package is tried first, and the second package is checked only when
		// the first is absent; both use the same activity class name.
		if (DeviceInfo.isInstalled(context, DEFAULT_BROWSER_PACKAGE_NAME)) {

			browserIntent = new Intent(Intent.ACTION_VIEW, uri);
			browserIntent.setClassName(DEFAULT_BROWSER_PACKAGE_NAME,
					DEFAULT_BROWSER_ACTIVITY_NAME);
		} else if (DeviceInfo.isInstalled(context,
				DEFAULT_BROWSER_PACKAGE_NAME_GOOGLE)) {

			browserIntent = new Intent(Intent.ACTION_VIEW, uri);
			browserIntent.setClassName(DEFAULT_BROWSER_PACKAGE_NAME_GOOGLE,
					DEFAULT_BROWSER_ACTIVITY_NAME);
		}

		PackageManager manager = context.getPackageManager();
		// Even an installed package is rejected unless its explicit component resolves under
		// MATCH_DEFAULT_ONLY, so callers must handle a null result.
		if (browserIntent != null && manager.resolveActivity(browserIntent,
				PackageManager.MATCH_DEFAULT_ONLY) != null)
			intent = browserIntent;

		return intent;
	}

	public static Drawable getDrawableFromAssets(Context context, String name) {
		Drawable d = null;
		InputStream in = null;
		try {
			in = GameCenterUtility.class.getClassLoader().getResourceAsStream("assets/"+name);
			d = new BitmapDrawable(BitmapFactory.decodeStream(in));
		} catch (Exception e) {
			VolleyLog.e("Failed to load source file:" + name);
		} finally {
			try {
				if (in != null) {
					in.close();
				}
			} catch (IOException e) {
				// ignore
			}
		}
		return d;
	}

	/**
	 * Get MD5 checksum code for a File
	 * 
	 * @param sFile
	 *            source file
	 * @return MD5 Checksum or empty string if exception occurs
	 **/
	public static String getFileMD5(String sFile) {
		String sMD5 = "";
		InputStream in = null;
		try {
			in = new FileInputStream(sFile);
			// Reading in 1024-byte chunks hashes large files without loading them whole.
			byte[] buffer = new byte[1024];
			int len;
			MessageDigest digest = MessageDigest.getInstance("MD5");
			while ((len = in.read(buffer)) > 0) {
				digest.update(buffer, 0, len);
			}
			sMD5 = toHexString(digest.digest(), "");
			// Returning inside try still runs the finally block, so the stream is closed on both
			// paths; any exception falls through to the empty-string return.
			return sMD5;
		} catch (Exception e) {
			VolleyLog.e("",
					"getFileMD5 has an exception " + e.getMessage());
		} finally {
			try {
				if (in != null) {
					in.close();
				}
			} catch (IOException e) {
				// ignore
			}
		}
		return "";
	}

	/**
	 * Get A HashMap contains Http GET params
	 * 
	 * @param paramStr
	 *            encoded Http GET Params
	 * @return HashMap containing Url Param and Value relationship
	 */
	public static HashMap getHttpParamsMap(String paramStr) {
		HashMap<String, String> paramMap = new HashMap<String, String>();

		if (paramStr == null) {
			return paramMap;
		}

		// An empty paramStr still yields one empty item, so the map gets an empty key with an
		// empty value.
		String[] paramArrStr = paramStr.split("&");
		String[] paramElement;

		for (String paramStrItem : paramArrStr) {
			// The limit of 2 keeps any further '=' inside the value, so "a=b=c" maps a to "b=c"
			// and "flag" maps flag to an empty string; for duplicate keys the last one wins.
			paramElement = paramStrItem.split("=", 2);
			try {
				if (paramElement.length == 2) {// It is possible url param does
												// not have a value, which is
												// still valid and is stored
												// with an empty value.
					paramMap.put(
							URLDecoder.decode(paramElement[0], "UTF-8"),
							URLDecoder
									.decode(paramElement[1], "UTF-8"));
				} else {
					paramMap.put(
							URLDecoder.decode(paramElement[0], "UTF-8"),
							"");
				}
			} catch (UnsupportedEncodingException exp) {
				VolleyLog.e(TAG, exp.toString());
				VolleyLog.e("URL decode params String error:" + paramStr);
			}
		}
		return paramMap;
	}

	/**
	 * Get the Encoded Parameter String
	 * 
	 * @param hashMap
	 *            HttpParams (HashMap)
	 * @return
	 */
	public static String getHttpParamsStr(HashMap hashMap) {
		// Lets UrlEncodedFormEntity percent-encode each key and value in UTF-8 and join the pairs
		// with '&', then reads the encoded text back from the entity. Pair order follows HashMap
		// iteration, not insertion. A null map or a non-String key or value throws, and null is
		// returned.
		String params_str = null;
		try {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			StringBuilder sb = new StringBuilder();
			String line = "";

			for (Iterator iter = hashMap.keySet().iterator(); iter.hasNext();) {
				String key = (String) iter.next();
				String value = (String) hashMap.get(key);
				params.add(new BasicNameValuePair(key, value));
			}

			UrlEncodedFormEntity entity = new UrlEncodedFormEntity(params, "UTF-8");
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					entity.getContent()));

			while ((line = reader.readLine()) != null) {
				sb.append(line);
			}
			params_str = sb.toString();
		} catch (Exception e) {
			params_str = null;
		}
		return params_str;
	}
	
	/**
	 * Generate MD5 checksum code for a string
	 * 
	 * @param md5str
	 *            source string
	 * @return MD5 Checksum
	 **/
	public static String getMD5Str(String md5str) {

		String output = "";
		try {
			// Null or empty input returns an empty string without computing a digest.
			if (md5str == null || md5str.length() == 0) {
				return output;
			}
			MessageDigest md5 = MessageDigest.getInstance("MD5");
			md5.reset();
			md5.update(md5str.getBytes("UTF-8"));
			output = toHexString(md5.digest(), "");
		} catch (Exception e) {
			VolleyLog.e(TAG, e.toString());
			output = "";
		}
		return output;
	}

	/**
	 * Get the build date formatted as yyyy-MM-dd
	 * 
	 * @return
	 */
	public static String getReadableBuildDate() {

		String readableBuildDate = Report.SDK_BUILD_DATE;
		try {
			StringBuilder sb = new StringBuilder();

			// Expects SDK_BUILD_DATE to begin with eight characters in yyyyMMdd order and inserts
			// dashes between them. A value shorter than eight characters makes substring throw, so
			// the raw constant is returned unchanged.
			sb.append(Report.SDK_BUILD_DATE.substring(0, 4));
			sb.append("-");
			sb.append(Report.SDK_BUILD_DATE.substring(4, 6));
			sb.append("-");
			sb.append(Report.SDK_BUILD_DATE.substring(6, 8));

			readableBuildDate = sb.toString();
		} catch (Exception e) {
		}

		return readableBuildDate;
	}

	/**
	 * Get the SDK version formatted as major.minor.patch
	 * 
	 * @return
	 */
	public static String getReadableSDKVersion() {

		String readableSDKVersion = Report.SDK_VERSION_VALUE;
		try {
			StringBuilder sb = new StringBuilder();

			// Each two-character slice passes through Integer.valueOf to drop leading zeros, so a
			// value beginning "010203" becomes "1.2.3". A non-numeric slice or a value shorter
			// than six characters throws, and the raw constant is returned.
			sb.append(Integer
					.valueOf(Report.SDK_VERSION_VALUE.substring(0, 2)));
			sb.append(".");

			sb.append(Integer
					.valueOf(Report.SDK_VERSION_VALUE.substring(2, 4)));
			sb.append(".");

			sb.append(Integer
					.valueOf(Report.SDK_VERSION_VALUE.substring(4, 6)));

			readableSDKVersion = sb.toString();
		} catch (Exception e) {
		}

		return readableSDKVersion;
	}

	/**
	 * Insert some script constants into html for devices capability description
	 * 
	 * @param html
	 * @return
	 */
	public static String insertDomobScriptConstants(Context context, String html) {
		String domobScriptConstants = "<script>var SDK_VERSION = '%s'; var DEVICE = '%s'; var OS = '%s'; var OS_VERSION = '%s'; var CARRIER = '%s'; var NETWORK = '%s';</script>";

		// An empty Build.VERSION.RELEASE is replaced by "1.5". The script block is prepended, so
		// its variables are defined before any script in html runs.
		domobScriptConstants = String.format(domobScriptConstants,
				Report.SDK_VERSION_VALUE,
				Build.MODEL, Report.PLATFORM,
				Build.VERSION.RELEASE.length() > 0 ? Build.VERSION.RELEASE : "1.5",
				DeviceInfo.getCarrier(context), DeviceInfo.getNetworkType(context));

		return domobScriptConstants + html;
	}

	/**
	 * Whether user has granted the access wifi state permission. android.
	 * permission ACCESS_WIFI_STATE. If not, return false.
	 * 
	 * @param context
	 * @return
	 */
	public static boolean isAccessWifiStateAuthorized(Context context) {
		boolean isAuthorized = false;

		// checkCallingOrSelfPermission also counts the permission of a calling process during IPC,
		// not only this app's own permission.
		int authorization = context
				.checkCallingOrSelfPermission("android.permission.ACCESS_WIFI_STATE");

		if (authorization == PackageManager.PERMISSION_GRANTED)
			isAuthorized = true;

		return isAuthorized;
	}

	/**
	 * if the browser with given package name is installed, then return true
	 * 
	 * @param context
	 * @param packageName
	 * @return
	 */
	public static boolean isBrowserInstalled(Context context, String packageName) {

		boolean isInstalled = false;

		// Null or empty names return false before DeviceInfo is queried.
		if (packageName == null || packageName.equals("")) {
			return isInstalled;
		}

		isInstalled = DeviceInfo.isInstalled(context, packageName);
		return isInstalled;
	}

	/**
	 * Check whether a string is integer
	 * 
	 * @param sStr
	 *            string to check
	 * @return true or false
	 **/
	public static boolean isInteger(String sStr) {
		if (sStr == null)
			return false;
		// Accepts one or more ASCII digits only. Signs, spaces and empty strings fail, while
		// length is unbounded, so a digit string too long for an int still returns true.
		Pattern pattern = Pattern.compile("[0-9]+");
		Matcher isNum = pattern.matcher(sStr);

		return isNum.matches();
	}

	public static boolean isStringNullOrEmpty(String sStr) {
		if (sStr == null || sStr.length() == 0) {
			return true;
		}
		return false;
	}

	/**
	 * Check whether the Wifi connection is enabled
	 * 
	 * @param context
	 * @return
	 */
	public static boolean isWifiConnected(Context context) {
		boolean connected = false;
		WifiManager wm = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
		// Reports only whether the Wi-Fi radio is in the enabled state, not whether it is
		// associated with a network. Enabling, disabling, disabled and unknown all give false.
		if (wm.getWifiState() == WifiManager.WIFI_STATE_ENABLED) {
			connected = true;
		}
		return connected;
	}

	public static void showConfirmDialog(final Context context, String title,
			String msg) {
		// The single button is registered as the negative button and only dismisses the dialog.
		// The context must be able to host a window, such as an Activity.
		new AlertDialog.Builder(context).setTitle(title).setMessage(msg)
				.setNegativeButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).show();
	}

	private static String toHexString(byte[] b, String sep) {
		StringBuilder sb = new StringBuilder();
		for (byte aB : b) {
			// Masking with 0xff maps negative bytes into 0..255, and single digits are padded with
			// a leading 0, so each byte becomes exactly two lowercase hex characters.
			int tt = aB & 0xff;
			String ttt = Integer.toHexString(tt);
			if (ttt.length() == 1) {
				sb.append("0").append(ttt);
			} else {
				sb.append(ttt);
			}
		}
		return sb.toString();
	}
}
