package XcoreXneo4jX260X9770;

import java.sql.Connection;

/**
 * A connection of the driver as the parameter metadata sees it.
 */
public interface JdbcConnection extends Connection {
}
