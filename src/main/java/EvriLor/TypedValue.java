package EvriLor;

import java.sql.Types;

/**
 * A value as text with its java.sql.Types code; a null text is the SQL NULL.
 */
public class TypedValue {
	/**
	 * The only mode: the text is the value as the caller gave it.
	 */
	public static final int DEFAULT_MODE = 0;

	private final int sqlType;
	private final String value;

	public TypedValue(int sqlType, String value, int mode) {
		this.sqlType = sqlType;
		this.value = value;
	}

	public int getSqlType() {
		return sqlType;
	}

	/**
	 * NULL for a null text or the NULL type; otherwise the kind of the SQL type, STRING for the
	 * character types and any type not listed.
	 */
	public ValueKind getKind() {
		if (value == null || sqlType == Types.NULL) {
			return ValueKind.NULL;
		}
		switch (sqlType) {
			case Types.TINYINT:
			case Types.SMALLINT:
			case Types.INTEGER:
			case Types.BIGINT:
			case Types.REAL:
			case Types.FLOAT:
			case Types.DOUBLE:
			case Types.DECIMAL:
			case Types.NUMERIC:
				return ValueKind.NUMBER;
			case Types.BIT:
			case Types.BOOLEAN:
				return ValueKind.BOOLEAN;
			case Types.DATE:
			case Types.TIME:
			case Types.TIMESTAMP:
			case Types.TIME_WITH_TIMEZONE:
			case Types.TIMESTAMP_WITH_TIMEZONE:
				return ValueKind.DATETIME;
			default:
				return ValueKind.STRING;
		}
	}

	/**
	 * The text, or defaultValue when the value is null.
	 */
	public String asString(String defaultValue) {
		return value == null ? defaultValue : value;
	}
}
