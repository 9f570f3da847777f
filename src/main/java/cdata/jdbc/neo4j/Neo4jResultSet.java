package cdata.jdbc.neo4j;

import XcoreXneo4jX260X9770.cic;
import XcoreXneo4jX260X9770.tob;
import XcoreXneo4jX260X9770.vhc;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * JDBC ResultSet representation.
 * 
 */
public class Neo4jResultSet extends cic implements ResultSet {
	
    /**
     * Package-private, so only classes in this package can create result sets.
     */
    Neo4jResultSet(tob result, vhc conn) throws SQLException {
		super(result, conn);
	}

}
