package XcoreXneo4jX260X9770;

import java.sql.SQLException;

/**
 * The base of the driver's stored-procedure result set; it reads like any other result set.
 */
public abstract class BaseSPResultSet extends BaseResultSet {
	protected BaseSPResultSet(StatementResult result, BaseConnection conn) throws SQLException {
		super(result, conn);
	}
}
