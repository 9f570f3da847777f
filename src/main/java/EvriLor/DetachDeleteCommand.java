package EvriLor;

public class DetachDeleteCommand extends AbstractResultOperation implements ResponseFormatter {

	@Override
	public String getPrefix() {
		return("");
	}
	
	@Override
	public void execute(ResultContext context) throws ProcessingException 
	{
		this.initialize(context);

		// Both branches process the iterator. Without one, the column description and
		// affected-rows header are written first.
		if (iterator!=null) {
			processResults(iterator);
		} else {
			this.describeColumns(context);
			this.addAffectedRowsHeader();
			processResults(iterator);
		}
	}
	
	@Override
	public String buildQuery() throws ProcessingException { 

		// A missing DetachDelete setting counts as false.
		boolean detachDelete = ConfigUtils.toBoolean(connection.getSetting("DetachDelete"), false);
		CypherQueryBuilder ti = new CypherQueryBuilder();

		QueryModel ql = statement.getQueryModel();
		ti.setColumnAliases(buildColumnMap(columns, statement.getProjection().getItems()));
		// The schema is applied to the query model before the delete query is built from it.
		Neo4jSchemaUtils.applySchema(ql, metadata);

		return(ti.buildDeleteQuery(ql, attributeBuilder, MetadataRegistry.lookup(metadata, ql.getTableName()), detachDelete));
		
	}

}
