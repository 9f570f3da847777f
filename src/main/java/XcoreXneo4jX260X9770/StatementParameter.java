package XcoreXneo4jX260X9770;

/**
 * One parameter of a prepared statement: its java.sql.Types code and its value (null for SQL NULL).
 */
public class StatementParameter {
	private final int sqlType;
	private final Object value;

	public StatementParameter(int sqlType, Object value) {
		this.sqlType = sqlType;
		this.value = value;
	}

	public int getSqlType() {
		return sqlType;
	}

	public Object getValue() {
		return value;
	}
}
