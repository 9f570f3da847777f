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
		CypherQueryBuilder queryBuilder = new CypherQueryBuilder();

		QueryModel queryModel = statement.getQueryModel();
		queryBuilder.setColumnAliases(buildColumnMap(MetadataRegistry.getTableMetadata(context, queryModel.getTableName()), statement.getColumns()));
		// The server's version is applied to the translator before the delete query is built.
		translator.setNeo4jVersion(Neo4jSchemaUtils.getVersion(context, request));

		return(queryBuilder.buildDeleteQuery((DeleteQuery) queryModel, translator, MetadataRegistry.getTableMetadata(context, queryModel.getTableName()), detachDelete));
		
	}

}
