package XcoreXneo4jX260X9770;

import java.util.ArrayList;
import java.util.List;

/**
 * What the engine answers for one statement: either columns and rows (update count -1), or an
 * update count with the generated keys, if any, as a result of their own.
 */
public class StatementResult {
	private final ResultColumn[] columns;
	private final List<Object[]> rows;
	private final int updateCount;
	private final StatementResult generatedKeys;

	/**
	 * A result set; each value of a row is the text Neo4j answered, or null.
	 */
	public StatementResult(ResultColumn[] columns, List<Object[]> rows) {
		this.columns = columns == null ? new ResultColumn[0] : columns;
		this.rows = rows == null ? new ArrayList<Object[]>() : rows;
		this.updateCount = -1;
		this.generatedKeys = null;
	}

	/**
	 * An update count; generatedKeys may be null.
	 */
	public StatementResult(int updateCount, StatementResult generatedKeys) {
		this.columns = new ResultColumn[0];
		this.rows = new ArrayList<Object[]>();
		this.updateCount = updateCount;
		this.generatedKeys = generatedKeys;
	}

	public ResultColumn[] getColumns() {
		return columns;
	}

	public List<Object[]> getRows() {
		return rows;
	}

	/**
	 * The number of rows affected, or -1 for a result set.
	 */
	public int getUpdateCount() {
		return updateCount;
	}

	public StatementResult getGeneratedKeys() {
		return generatedKeys;
	}
}
