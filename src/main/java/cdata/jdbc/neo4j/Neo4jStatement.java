package cdata.jdbc.neo4j;

import XcoreXneo4jX260X9770.fic;
import XcoreXneo4jX260X9770.vhc;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * JDBC Statement representation.
 * 
 */
public class Neo4jStatement extends fic implements Statement {
	
	public Neo4jStatement(vhc conn, int resultSetType, int resultSetConcurrency, int resultSetHoldability) throws SQLException {
		super(conn, 2, resultSetType, resultSetConcurrency, resultSetHoldability);
	}
	
	/**
	 * Always reports forward-only, whatever resultSetType the constructor received, so callers
	 * never see a scrollable type here.
	 */
	@Override
	public int getResultSetType() throws SQLException {
		return ResultSet.TYPE_FORWARD_ONLY;
	}
}
