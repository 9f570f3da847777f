package XcoreXneo4jX260X9770;

import java.sql.JDBCType;
import java.sql.Types;

/**
 * One column of a result: its name, java.sql.Types code, type name, table and nullability. It
 * also holds the facts about a type code that the metadata classes report.
 */
public class ResultColumn {
	private final String name;
	private final int sqlType;
	private final String typeName;
	private final String tableName;
	private final boolean nullable;

	public ResultColumn(String name, int sqlType, String typeName, String tableName, boolean nullable) {
		this.name = name;
		this.sqlType = sqlType;
		this.typeName = typeName;
		this.tableName = tableName;
		this.nullable = nullable;
	}

	public String getName() {
		return name;
	}

	public int getSqlType() {
		return sqlType;
	}

	/**
	 * The type name given, or the JDBC name of the type code when none was given.
	 */
	public String getTypeName() {
		return typeName == null || typeName.isEmpty() ? typeNameOf(sqlType) : typeName;
	}

	public String getTableName() {
		return tableName;
	}

	public boolean isNullable() {
		return nullable;
	}

	/**
	 * The JDBC name of a type code, "OTHER" for a code JDBC does not define.
	 */
	static String typeNameOf(int sqlType) {
		try {
			return JDBCType.valueOf(sqlType).getName();
		} catch (IllegalArgumentException e) {
			return JDBCType.OTHER.getName();
		}
	}

	/**
	 * The class that getObject returns for a type code.
	 */
	static String classNameOf(int sqlType) {
		switch (sqlType) {
			case Types.BIGINT:
				return Long.class.getName();
			case Types.INTEGER:
			case Types.SMALLINT:
			case Types.TINYINT:
				return Integer.class.getName();
			case Types.DOUBLE:
			case Types.FLOAT:
				return Double.class.getName();
			case Types.REAL:
				return Float.class.getName();
			case Types.DECIMAL:
			case Types.NUMERIC:
				return java.math.BigDecimal.class.getName();
			case Types.BOOLEAN:
			case Types.BIT:
				return Boolean.class.getName();
			case Types.DATE:
				return java.sql.Date.class.getName();
			case Types.TIME:
				return java.sql.Time.class.getName();
			case Types.TIMESTAMP:
				return java.sql.Timestamp.class.getName();
			default:
				return String.class.getName();
		}
	}

	static boolean isSigned(int sqlType) {
		switch (sqlType) {
			case Types.BIGINT:
			case Types.INTEGER:
			case Types.SMALLINT:
			case Types.TINYINT:
			case Types.DOUBLE:
			case Types.FLOAT:
			case Types.REAL:
			case Types.DECIMAL:
			case Types.NUMERIC:
				return true;
			default:
				return false;
		}
	}

	public static boolean isText(int sqlType) {
		switch (sqlType) {
			case Types.VARCHAR:
			case Types.CHAR:
			case Types.LONGVARCHAR:
			case Types.NVARCHAR:
			case Types.NCHAR:
			case Types.LONGNVARCHAR:
				return true;
			default:
				return false;
		}
	}

	/**
	 * Digits for numbers, characters for text and for the text of dates and times.
	 */
	static int precisionOf(int sqlType) {
		switch (sqlType) {
			case Types.BOOLEAN:
			case Types.BIT:
				return 1;
			case Types.TINYINT:
				return 3;
			case Types.SMALLINT:
				return 5;
			case Types.INTEGER:
				return 10;
			case Types.BIGINT:
				return 19;
			case Types.REAL:
				return 7;
			case Types.DOUBLE:
			case Types.FLOAT:
				return 15;
			case Types.DECIMAL:
			case Types.NUMERIC:
				return 38;
			case Types.DATE:
				return 10;
			case Types.TIME:
				return 18;
			case Types.TIMESTAMP:
				return 29;
			default:
				return 2000;
		}
	}

	/**
	 * Digits of the fraction of seconds for times, 0 where a scale does not apply.
	 */
	static int scaleOf(int sqlType) {
		return sqlType == Types.TIME || sqlType == Types.TIMESTAMP ? 9 : 0;
	}

	static int displaySizeOf(int sqlType) {
		switch (sqlType) {
			case Types.BOOLEAN:
			case Types.BIT:
				return 5;
			case Types.TINYINT:
			case Types.SMALLINT:
			case Types.INTEGER:
			case Types.BIGINT:
				return precisionOf(sqlType) + 1;
			case Types.REAL:
			case Types.DOUBLE:
			case Types.FLOAT:
				return 24;
			case Types.DECIMAL:
			case Types.NUMERIC:
				return precisionOf(sqlType) + 2;
			default:
				return precisionOf(sqlType);
		}
	}
}
