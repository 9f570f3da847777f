package EvriLor;

public class DetachDeleteCommand extends QueryExecutor implements ResponseFormatter {

	@Override
	public String getPrefix() {
		return("");
	}
	
	@Override
	public void execute(ResultContext context) throws ProcessingException 
	{
		this.initialize(context);

		// Both branches read the iterator. Without one, the request is prepared and the
		// affected-rows header is written first.
		if (iterator!=null) {
			fetchRows(iterator);
		} else {
			this.prepareRequest(context);
			this.addAffectedRowsHeader();
			fetchRows(iterator);
		}
	}
	
	@Override
	public String buildQuery() throws ProcessingException { 

		// A missing DetachDelete setting counts as false.
		boolean detachDelete = ConfigUtils.toBoolean(connection.getProperty("DetachDelete"), false);
		CypherQueryBuilder ti = new CypherQueryBuilder();

		QueryModel ql = statement.getQueryModel();
		ti.setColumnAliases(buildColumnMap(MetadataRegistry.getTableMetadata(context, ql.getTableName()), statement.getColumns()));
		// The server's version is applied to the translator before the delete query is built.
		translator.setNeo4jVersion(Neo4jSchemaUtils.getVersion(context, request));

		return(ti.buildDeleteQuery((DeleteQuery) ql, translator, MetadataRegistry.getTableMetadata(context, ql.getTableName()), detachDelete));
		
	}

}
