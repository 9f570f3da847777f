/*
 * Exposes JDBC parameter metadata for a prepared statement by passing the statement's parameter
 * list and connection to the base class, adding nothing else.
 */
package cdata.jdbc.neo4j;

import XcoreXneo4jX260X9770.BaseParameterMetaData;
import XcoreXneo4jX260X9770.JdbcConnection;
import XcoreXneo4jX260X9770.StatementParameter;

import java.sql.ParameterMetaData;
import java.sql.SQLException;
import java.util.List;

/**
 * JDBC ParameterMetaData representation.
 * 
 */
public class Neo4jPreparedParameterMetaData extends BaseParameterMetaData implements ParameterMetaData {

    /**
     * Any SQLException raised by the base constructor propagates to the caller unchanged.
     */
    public Neo4jPreparedParameterMetaData(List<StatementParameter> params, JdbcConnection conn) throws SQLException {
        super(params, conn);
    }

}
