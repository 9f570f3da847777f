/*
 * Plain JDBC Statement that hands its connection and cursor settings to the base class and reports
 * its cursors as forward-only.
 */
package cdata.jdbc.neo4j;

import XcoreXneo4jX260X9770.BaseConnection;
import XcoreXneo4jX260X9770.BaseStatement;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * JDBC Statement representation.
 * 
 */
public class Neo4jStatement extends BaseStatement implements Statement {
	
	public Neo4jStatement(BaseConnection conn, int resultSetType, int resultSetConcurrency, int resultSetHoldability) throws SQLException {
		// Passes the inherited KIND_STATEMENT constant alongside the caller's three settings,
		// unchanged.
		super(conn, KIND_STATEMENT, resultSetType, resultSetConcurrency, resultSetHoldability);
	}
	
	/**
	 * Ignores the resultSetType given to the constructor, so a caller that asked for a scrollable
	 * type still gets TYPE_FORWARD_ONLY.
	 */
	@Override
	public int getResultSetType() throws SQLException {
		return ResultSet.TYPE_FORWARD_ONLY;
	}
}
