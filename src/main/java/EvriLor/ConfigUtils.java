package EvriLor;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Map;

/**
 * Small text, number and settings helpers shared by the driver.
 */
public class ConfigUtils {
	private static final ObjectMapper JSON = new ObjectMapper();

	/**
	 * A JVM system property, or the default when it is not set.
	 */
	public static String getSetting(String name, String defaultValue) {
		return System.getProperty(name, defaultValue);
	}

	/**
	 * Property names match when they are equal once spaces and underscores are dropped, without
	 * regard to case.
	 */
	public static boolean matchesName(String name, String other) {
		return name != null && other != null && normalizeName(name).equals(normalizeName(other));
	}

	public static String normalizeName(String name) {
		return name.replace(" ", "").replace("_", "").toLowerCase();
	}

	public static boolean isNullOrEmpty(String value) {
		return value == null || value.isEmpty();
	}

	public static String defaultIfEmpty(String value, String defaultValue) {
		return isNullOrEmpty(value) ? defaultValue : value;
	}

	public static boolean equalsIgnoreCase(String a, String b) {
		return a == null ? b == null : a.equalsIgnoreCase(b);
	}

	public static boolean equals(String a, String b, boolean ignoreCase) {
		return ignoreCase ? equalsIgnoreCase(a, b) : a == null ? b == null : a.equals(b);
	}

	/**
	 * Lower case, the form in which names are compared and result columns are keyed.
	 */
	public static String foldCase(String value) {
		return value == null ? null : value.toLowerCase();
	}

	public static int toInt(String value, int defaultValue) {
		try {
			return isNullOrEmpty(value) ? defaultValue : Integer.parseInt(value.trim());
		} catch (NumberFormatException e) {
			return defaultValue;
		}
	}

	public static boolean toBoolean(String value, boolean defaultValue) {
		return isNullOrEmpty(value) ? defaultValue : Boolean.parseBoolean(value.trim());
	}

	public static String booleanToString(boolean value) {
		return value ? "true" : "false";
	}

	public static String intToString(int value) {
		return Integer.toString(value);
	}

	/**
	 * Text of any value; null gives "".
	 */
	public static String asString(Object value) {
		return value == null ? "" : value.toString();
	}

	public static boolean contains(String[] values, String value) {
		return Arrays.asList(values).contains(value);
	}

	public static ArrayList<String> toList(String[] values) {
		return new ArrayList<String>(Arrays.asList(values));
	}

	/**
	 * Replaces {0}, {1}, ... with the arguments' text.
	 */
	public static String format(String pattern, Object... arguments) {
		String result = pattern;
		for (int i = 0; arguments != null && i < arguments.length; i++) {
			result = result.replace("{" + i + "}", String.valueOf(arguments[i]));
		}
		return result;
	}

	public static String errorMessage(Throwable error) {
		return error.getMessage() != null ? error.getMessage() : error.toString();
	}

	public static <K, V> Enumeration<K> keys(Map<K, V> map) {
		return Collections.enumeration(map.keySet());
	}

	/**
	 * Copies settings into a row; a value the row already has is kept unless overwrite is set.
	 */
	public static void mergeSettings(ResultRow settings, ResultRow row, boolean overwrite) {
		for (String name : settings.getColumns().keySet()) {
			if (overwrite || row.resolveKey(name) < 0) {
				row.put(name, settings.getObject(name));
			}
		}
	}

	/**
	 * A JSON string literal, quotes included.
	 */
	public static String quoteJson(String value) {
		try {
			return JSON.writeValueAsString(value);
		} catch (JsonProcessingException e) {
			throw new IllegalArgumentException(e);
		}
	}

	/**
	 * The text as it stands between the quotes of a JSON string.
	 */
	public static String escapeJson(String value) {
		String quoted = quoteJson(value);
		return quoted.substring(1, quoted.length() - 1);
	}

	/**
	 * The text inside a JSON string literal, lower-cased when asked; other text comes back as it
	 * is, and null as "".
	 */
	public static String unquote(String value, boolean toLowerCase) {
		String result = asString(value);
		if (result.length() > 1 && result.startsWith("\"") && result.endsWith("\"")) {
			try {
				result = JSON.readValue(result, String.class);
			} catch (JsonProcessingException e) {
				result = result.substring(1, result.length() - 1);
			}
		}
		return toLowerCase ? result.toLowerCase() : result;
	}
}
