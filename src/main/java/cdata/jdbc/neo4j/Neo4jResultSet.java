/*
 * Wraps a statement result as a JDBC ResultSet, inheriting every method from the base class.
 */
package cdata.jdbc.neo4j;

import XcoreXneo4jX260X9770.BaseConnection;
import XcoreXneo4jX260X9770.BaseResultSet;
import XcoreXneo4jX260X9770.StatementResult;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * JDBC ResultSet representation.
 * 
 */
public class Neo4jResultSet extends BaseResultSet implements ResultSet {
	
    /**
     * Package-private, so only code in this package can create one.
     */
    Neo4jResultSet(StatementResult result, BaseConnection conn) throws SQLException {
		super(result, conn);
	}

}
