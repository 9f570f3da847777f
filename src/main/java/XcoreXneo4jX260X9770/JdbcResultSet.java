package XcoreXneo4jX260X9770;

import java.sql.ResultSet;

/**
 * A result set of the driver as its metadata sees it.
 */
public interface JdbcResultSet extends ResultSet {
}
