package EvriLor;

import java.sql.Types;
import java.util.HashMap;
import java.util.regex.Pattern;

/**
 * Infers a type name per column from sampled text values: boolean, integer, double, date, time,
 * datetime or string. Two samples of different types widen to double (integer and double),
 * datetime (date and datetime) or string (anything else).
 */
public class ColumnTypeMap {
	private static final Pattern INTEGER = Pattern.compile("-?\\d{1,18}");
	private static final Pattern DOUBLE = Pattern.compile("-?(\\d+\\.\\d*|\\.\\d+|\\d+(\\.\\d*)?[eE][-+]?\\d+)");
	private static final Pattern DATE = Pattern.compile("\\d{4}-\\d{2}-\\d{2}");
	private static final Pattern TIME = Pattern.compile("\\d{2}:\\d{2}(:\\d{2}(\\.\\d+)?)?(Z|[-+]\\d{2}:?\\d{2})?");
	private static final Pattern DATETIME = Pattern.compile("\\d{4}-\\d{2}-\\d{2}T\\d{2}:\\d{2}(:\\d{2}(\\.\\d+)?)?(Z|[-+]\\d{2}:?\\d{2})?(\\[[^\\]]+\\])?");
	private final HashMap<String, String> types = new HashMap<String, String>();

	public void setType(String column, String type) {
		types.put(column, type);
	}

	/**
	 * The inferred type, "string" for a column with no typed sample.
	 */
	public String getType(String column) {
		String type = types.get(column);
		return type == null ? "string" : type;
	}

	/**
	 * Null and "null" samples say nothing about the type.
	 */
	public void addSample(String column, String value) {
		if (value == null || value.equals("null")) {
			return;
		}
		String type = typeOf(value);
		String known = types.get(column);
		if (known == null || known.equals(type)) {
			types.put(column, type);
		} else if (isPair(known, type, "integer", "double")) {
			types.put(column, "double");
		} else if (isPair(known, type, "date", "datetime")) {
			types.put(column, "datetime");
		} else {
			types.put(column, "string");
		}
	}

	private static boolean isPair(String a, String b, String first, String second) {
		return (a.equals(first) && b.equals(second)) || (a.equals(second) && b.equals(first));
	}

	private static String typeOf(String value) {
		if (value.equals("true") || value.equals("false")) {
			return "boolean";
		} else if (INTEGER.matcher(value).matches()) {
			return "integer";
		} else if (DOUBLE.matcher(value).matches()) {
			return "double";
		} else if (DATE.matcher(value).matches()) {
			return "date";
		} else if (DATETIME.matcher(value).matches()) {
			return "datetime";
		} else if (TIME.matcher(value).matches()) {
			return "time";
		}
		return "string";
	}

	/**
	 * The java.sql.Types code of a type name; unknown names are VARCHAR.
	 */
	public static int sqlType(String typeName) {
		String type = typeName == null ? "" : typeName.toLowerCase();
		switch (type) {
			case "integer":
			case "long":
				return Types.BIGINT;
			case "double":
			case "float":
				return Types.DOUBLE;
			case "boolean":
				return Types.BOOLEAN;
			case "date":
				return Types.DATE;
			case "time":
				return Types.TIME;
			case "datetime":
				return Types.TIMESTAMP;
			default:
				return Types.VARCHAR;
		}
	}
}
