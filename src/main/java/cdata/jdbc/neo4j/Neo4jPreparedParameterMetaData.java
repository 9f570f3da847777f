package cdata.jdbc.neo4j;

import XcoreXneo4jX260X9770.aic;
import XcoreXneo4jX260X9770.bqb;
import XcoreXneo4jX260X9770.tfd;

import java.sql.ParameterMetaData;
import java.sql.SQLException;
import java.util.List;

/**
 * JDBC ParameterMetaData representation.
 * 
 */
public class Neo4jPreparedParameterMetaData extends aic implements ParameterMetaData {

    /**
     * Public so callers outside this package can build it; both arguments go to the superclass
     * unchanged.
     */
    public Neo4jPreparedParameterMetaData(List<bqb> params, tfd conn) throws SQLException {
        super(params, conn);
    }

}
