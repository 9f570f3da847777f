package cdata.jdbc.neo4j;

import XcoreXneo4jX260X9770.dic;
import XcoreXneo4jX260X9770.vhc;
import XcoreXneo4jX260X9770.vmb;
import XcoreXneo4jX260X9770.wtb;

import java.sql.ResultSetMetaData;
import java.sql.SQLException;

/**
 * JDBC Neo4jResultSetMetaData representation.
 * 
 */
public class Neo4jResultSetMetaData extends dic implements ResultSetMetaData {

	/**
	 * Package-private, so only this package builds metadata; the column array goes to the
	 * superclass as given.
	 */
	Neo4jResultSetMetaData(vhc conn, vmb[] columns, wtb resultSet) throws SQLException {
		super(conn, columns, resultSet);
	}

}
