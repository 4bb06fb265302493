package com.albelor.kunshanzhengxie.ui;

import android.content.Context;

import com.albelor.kunshanzhengxie.service.Commands;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;

import org.apache.http.NameValuePair;

public class Utils {

	/**
	 * The sign of a request: the MD5 of the pairs so far joined as name=value with '&'.
	 */
	public static String getMD5Sign(List<NameValuePair> params) throws NoSuchAlgorithmException {
		StringBuilder joined = new StringBuilder();
		for (NameValuePair pair : params) {
			if (joined.length() > 0) {
				joined.append('&');
			}
			joined.append(pair.getName()).append('=').append(pair.getValue());
		}
		return getMD5(joined.toString());
	}

	/**
	 * Lowercase hex MD5 of the text's UTF-8 bytes.
	 */
	public static String getMD5(String text) throws NoSuchAlgorithmException {
		byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
		StringBuilder hex = new StringBuilder();
		for (byte b : digest) {
			hex.append(String.format("%02x", b & 0xff));
		}
		return hex.toString();
	}

	/**
	 * Reads a number that LoginActivity stored for the logged-in user, such as "id".
	 */
	public static int getUserIntInfo(Context context, String key) {
		return context.getSharedPreferences("user", Context.MODE_PRIVATE).getInt(key, 0);
	}

	/**
	 * Reads a text that LoginActivity stored for the logged-in user, such as "password".
	 */
	public static String getUserStringInfo(Context context, String key) {
		return context.getSharedPreferences("user", Context.MODE_PRIVATE).getString(key, "");
	}

	/**
	 * Adds the full address of each comma-separated picture path to urls.
	 */
	public static void splitUrls(String paths, List<String> urls) {
		for (String path : paths.split(",")) {
			if (path.trim().length() > 0) {
				urls.add(Commands.Kunshanzhengxie + path.trim());
			}
		}
	}
}
