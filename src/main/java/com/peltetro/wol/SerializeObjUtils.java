/*
 * Turns a Serializable object into a string for SharedPreferences and back, using Java
 * serialization. Bytes become characters one to one through ISO-8859-1, and the result is
 * URL-encoded so only ASCII characters are stored.
 */
package com.peltetro.wol;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.URLDecoder;
import java.net.URLEncoder;

public class SerializeObjUtils {

	public static String getSerializeString(Object obj) {

		String serStr = null;
		ByteArrayOutputStream baos = null;
		ObjectOutputStream oos = null;
		try {
			baos = new ByteArrayOutputStream();
			oos = new ObjectOutputStream(baos);

			oos.writeObject(obj);
			// Example: byte 0xFF becomes the character ÿ, which URL-encodes as %C3%BF;
			// unSerializeString reverses both steps.
			serStr = baos.toString("ISO-8859-1");
			serStr = URLEncoder.encode(serStr, "UTF-8");

			baos.close();
			oos.close();

		} catch (IOException e) {
			// Any IOException makes the result null.
			e.printStackTrace();
			serStr = null;
		}

		return serStr;

	}

	/**
	 * Returns null on I/O or class-loading errors, and otherwise the object read back from the
	 * decoded bytes.
	 */
	public static Object unSerializeString(String serStr) {

		Object retObj = null;
		ByteArrayInputStream bis = null;
		ObjectInputStream ois = null;
		try {

			serStr = URLDecoder.decode(serStr, "UTF-8");
			bis = new ByteArrayInputStream(serStr.getBytes("ISO-8859-1"));
			ois = new ObjectInputStream(bis);

			retObj = ois.readObject();

			ois.close();
			bis.close();

		} catch (IOException e) {
			e.printStackTrace();
			retObj = null;
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			retObj = null;
		}

		return retObj;
	}

}
