package cdata.jdbc.neo4j;

import XcoreXneo4jX260X9770.eic;
import XcoreXneo4jX260X9770.tob;
import XcoreXneo4jX260X9770.vhc;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * JDBC Neo4jSPResultSet representation.
 * 
 */
public class Neo4jSPResultSet extends eic implements ResultSet {
	
	/**
	 * Package-private like Neo4jResultSet; only classes in this package can create it.
	 */
	Neo4jSPResultSet(tob result, vhc conn) throws SQLException {
		super(result, conn);
	}

}
