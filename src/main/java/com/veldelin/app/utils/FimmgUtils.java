/*
 * Static helpers with no shared state: an empty-string check, a cache file name built from a URL,
 * an MD5 hex digest, character replacement and a tablet check read from resources.
 */
package com.veldelin.app.utils;

import com.veldelin.app.R;
import com.veldelin.app.engine.FimmgEngine;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class FimmgUtils {

	public static boolean isNullOrEmpty(String str){
		return str == null || str.length() == 0;
	}
	private static final String PATTERN_HTTP = "http:";
	
	/**
	 * Joins the URL's path segments with "_", skipping empty ones and an exact "http:", so a
	 * "https:" segment stays in the name. The last "_" is dropped.
	 */
	public static String getFileNameFromUrl(String stringUrl) {
		String url = "";
		String[] urlSplit = stringUrl.split("/");
		for (String part : urlSplit) {
			if (!part.equals(PATTERN_HTTP) && !isNullOrEmpty(part)) {
				url += part + "_";
			}
		}
		if (url.length() > 0) {
			url = url.substring(0, url.length() - 1);
		}
		return url;
	}
	
	public static String getMD5(String s) {
		try {
            MessageDigest digest = java.security.MessageDigest
                    .getInstance("MD5");
            // getBytes() uses the platform default charset, so non-ASCII input can hash
            // differently on another platform.
            digest.update(s.getBytes());
            byte messageDigest[] = digest.digest();

            // Signum 1 keeps the number non-negative, and toString drops leading zeros, so the
            // loop pads the result back to 32 hex digits.
            BigInteger number = new BigInteger(1, messageDigest);
            String md5 = number.toString(16);

            while (md5.length() < 32) {
                md5 = "0" + md5;				
			}            
            return md5;
	    } catch (NoSuchAlgorithmException e) {}
	    return null;
	}
	
	public static String decodeEntities(String text) {
	// Order matters: "%" becomes "%25" before "#" and "'" turn into "%23" and "%27", so those
	// escapes are not escaped again. "’" becomes "'" last, so it stays "'" and is not turned into
	// "%27".
	return text.replaceAll("à", "&agrave;").replaceAll("è", "&egrave;")
			.replaceAll("é", "&eacute;").replaceAll("ì", "&igrave;")
			.replaceAll("ò", "&ograve;").replaceAll("ù", "&ugrave;")
			.replaceAll("“", "\"").replaceAll("”", "\"").replaceAll("%", "%25")
			.replaceAll("#", "%23").replaceAll("'", "%27").replaceAll("’", "'");
	}

	/**
	* Whether this device is configured as a tablet (R.bool.isTablet).
	*/
	 public static boolean isXLargeScreen(){
		return FimmgEngine.getContext().getResources().getBoolean(R.bool.isTablet);
	 }


}
