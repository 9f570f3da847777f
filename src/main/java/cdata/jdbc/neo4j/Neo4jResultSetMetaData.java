/*
 * Supplies JDBC column metadata for a result set, giving the column array, owning result set and
 * connection to the base class, which provides every method.
 */
package cdata.jdbc.neo4j;

import XcoreXneo4jX260X9770.BaseConnection;
import XcoreXneo4jX260X9770.BaseResultSetMetaData;
import XcoreXneo4jX260X9770.JdbcResultSet;
import XcoreXneo4jX260X9770.ResultColumn;

import java.sql.ResultSetMetaData;
import java.sql.SQLException;

/**
 * JDBC Neo4jResultSetMetaData representation.
 * 
 */
public class Neo4jResultSetMetaData extends BaseResultSetMetaData implements ResultSetMetaData {

	/**
	 * Package-private constructor, so instances come only from classes in this package.
	 */
	Neo4jResultSetMetaData(BaseConnection conn, ResultColumn[] columns, JdbcResultSet resultSet) throws SQLException {
		super(conn, columns, resultSet);
	}

}
