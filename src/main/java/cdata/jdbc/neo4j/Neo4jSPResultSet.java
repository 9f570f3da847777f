/*
 * Presents a statement result as a JDBC ResultSet through BaseSPResultSet, inheriting every
 * method.
 */
package cdata.jdbc.neo4j;

import XcoreXneo4jX260X9770.BaseConnection;
import XcoreXneo4jX260X9770.BaseSPResultSet;
import XcoreXneo4jX260X9770.StatementResult;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * JDBC Neo4jSPResultSet representation.
 * 
 */
public class Neo4jSPResultSet extends BaseSPResultSet implements ResultSet {
	
	/**
	 * Package-private, so only this package's code builds one from a result and connection.
	 */
	Neo4jSPResultSet(StatementResult result, BaseConnection conn) throws SQLException {
		super(result, conn);
	}

}
