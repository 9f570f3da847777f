/*
 * Builds Cypher query text for creating, merging, updating and deleting nodes from table and
 * column specs, renaming properties through a column alias map. Each build method assembles its
 * text in a StringBuilder from shared append helpers: appendMatchClause, appendSetClause,
 * appendNodePattern and appendPropertyMap, with appendPropertyAssignment and formatValue rendering
 * each value as a Cypher literal. setColumnAliases needs to be called before building merge,
 * create-row, set or property text, because the alias map is read directly.
 */
package EvriLor;

import XcoreXneo4jX260X9770.ResultColumn;

import java.sql.Types;
import java.util.HashMap;

public class CypherQueryBuilder
{
	/**
	 * Maps a column name to the property name written into the query; names not found in it are
	 * used unchanged.
	 */
	private HashMap<String, String> columnAliases;
	
	public void setColumnAliases(HashMap<String, String> columnAliases)
	{
		this.columnAliases = columnAliases;
	}
	
	public String buildCreateQuery(NodeSpec spec, String idFunction) throws ProcessingException
	{
		StringBuilder b = new StringBuilder();

		b.append("CREATE (");

		// bindNode true names the node n, so the RETURN clause can apply the id function to it,
		// e.g. CREATE (n:Person { name: 'A' }) RETURN id(n) AS Id_ when idFunction is id.
		appendNodePattern(b, spec.getColumns(), spec.getTableName(), true);

		b.append(") RETURN ");
		
		b.append(idFunction);
		b.append("(n) AS Id_");

		return ConfigUtils.quoteJson(b.toString());
	}

	public String buildMergeQuery(NodeSpec spec, String idFunction) throws ProcessingException
	{
		StringBuilder b = new StringBuilder();
		// Each element of the $items parameter is merged as one node; the marker property is set
		// to null on create, so a created node no longer carries INSERT__TEMP__COL:1 and a later
		// MERGE of this form does not match it.
		b.append("UNWIND $items as item ");
		b.append("MERGE(n:");
		b.append(spec.getTableName());
		b.append(" {");
		b.append("INSERT__TEMP__COL:1}) ON CREATE SET ");
		b.append("n.");
		b.append("INSERT__TEMP__COL=null, ");
		
		SqlItemList<ColumnSpec> props = spec.getColumns();
		
		// Each column becomes n.<name>=item.<name> with the aliased name on both sides, so the
		// item maps must be keyed by the aliased names.
		for(int i=0;i<props.size();i++)
		{
			String name = props.get(i).getName();

			if(this.columnAliases.containsKey(name))
			{
				name = this.columnAliases.get(name);	
			}
				
			b.append("n.");
			b.append(name);
			b.append("=");
			b.append("item.");
			b.append(name);

			if(i != props.size()-1)
				b.append(", ");
		}
		
		b.append(" RETURN ");
		
		b.append(idFunction);
		
		// Unlike the other builders, the result is not passed through ConfigUtils.quoteJson.
		b.append("(n) AS Id_");

		return b.toString();
	}
	
	/**
	 * Appends one CREATE clause with one pattern per row of source and returns the row count; with
	 * no rows only "CREATE " is left in b.
	 */
	public int appendCreateRows(StringBuilder b, NodeSpec spec, RowSource source, ColumnMap map, String idFunction) throws ProcessingException
	{
		b.append("CREATE ");
		int count = 0;
		while(source.next())
		{
			count++;
			SqlItemList<ColumnSpec> props = new SqlItemList<ColumnSpec>();
			
			// map.positions[o] is the source ordinal for map.columns[o]; rowValue stays null when
			// the source has no value at that ordinal.
			for(int o=0;o<map.columns.length;o++)
			{
				int ordinal = map.positions[o];
				ColumnInfo field = map.columns[o];

				String rowValue = null;

				if(source.hasValue(ordinal))
				{
					rowValue = source.getValue(ordinal);
				}

				Literal lit = new Literal(new TypedValue(field.getSqlType(), rowValue, TypedValue.DEFAULT_MODE));

				String name = field.getColumnName();
				
				if(this.columnAliases.containsKey(name))
				{
					name = this.columnAliases.get(name);	
				}
					
				// The reference carries the aliased name, and appendPropertyAssignment looks that
				// name up in the alias map again.
				ColumnReference prop = new ColumnReference(name, field.getColumnName(), lit);
				
				props.add(prop);
			}

			b.append("(");
			// bindNode false writes the pattern without a variable, e.g. (:Person { name: 'A' }),
			// (:Person { name: 'B' }).
			appendNodePattern(b, props, spec.getTableName(), false);
			b.append("), ");
		}
		
		// Removes the trailing ", " left after the last row; with no rows there is none.
		if(count > 0)
			b.delete(b.lastIndexOf(","), b.length());
		
		return count;
	}

	public String buildSetQuery(SetQuery query, CypherTranslator translator, TableMetadata table) throws ProcessingException
	{
		StringBuilder b = new StringBuilder();

		appendMatchClause(query, b, translator, table);
		
		this.appendSetClause(b, query.getColumns(), query.getAlias(query.getTableName()));
		
		appendCountReturn(b, query.getAlias(query.getTableName()));
		
		return ConfigUtils.quoteJson(b.toString());
	}

	/**
	 * detachDelete adds DETACH, so matched nodes are deleted together with their relationships.
	 */
	public String buildDeleteQuery(DeleteQuery query, CypherTranslator translator, TableMetadata table, boolean detachDelete) throws ProcessingException
	{
		StringBuilder b = new StringBuilder();

		appendMatchClause(query, b, translator, table);

		if(detachDelete)
		{
			b.append("DETACH ");
		}

		b.append("DELETE ");
		b.append("`");
		b.append(query.getAlias(query.getTableName()));
		b.append("`");
		
		appendCountReturn(b, query.getAlias(query.getTableName()));
		
		return ConfigUtils.quoteJson(b.toString());
	}
	
	public void appendCountReturn(StringBuilder b, String tableAlias)
	{
		b.append(" RETURN COUNT(`");
		b.append(tableAlias);
		b.append("`) AS `@affectedrows`");
	}
	
	public void appendMatchClause(MatchSpec spec, StringBuilder b, CypherTranslator translator, TableMetadata table) throws ProcessingException
	{
		b.append("MATCH (");
		// The alias is the node variable, and the table name is the label.
		b.append(spec.getAlias(spec.getTableName()));
		b.append(":");
		b.append(spec.getTableName());
		b.append(") WHERE ");

		// The translator writes the WHERE condition straight into b.
		translator.appendCondition(spec.getWhere(), table, spec.getTarget(), b);
		b.append(" ");
	}

	public void appendSetClause(StringBuilder b, SqlItemList<ColumnSpec> items, String tableAlias) throws ProcessingException
	{
		b.append("set ");
				
		for(int i=0;i<items.size();i++)
		{
			b.append("`");
			b.append(tableAlias);
			b.append("`.");
			
			if(items.get(i) instanceof ColumnReference)
			{
				appendPropertyAssignment(b, (ColumnReference)items.get(i), "=");
			}

			if(i != items.size()-1)
			{
				b.append(", ");
			}
		}
	}

	public void appendPropertyAssignment(StringBuilder b, ColumnReference prop, String delim) throws ProcessingException
	{
		TypedValue tv = prop.getValue().getTypedValue();

		String value = tv.asString(null);
		
		String colName = prop.getName();
		
		if(this.columnAliases.containsKey(colName))
		{
			colName = this.columnAliases.get(colName);	
		}
		
		b.append(colName);
		b.append(delim);

		b.append(" ");
		// The value's NULL kind is checked before its SQL type, so a null of any type renders as
		// null.
		b.append(formatValue(tv.getSqlType(), value, tv.getKind() == ValueKind.NULL));
	}
	
	/**
	 * Turns a value into Cypher literal text: null for nulls, DATE, TIME or DATETIME calls for
	 * temporal types, a quoted escaped string for text types, and the raw text otherwise, e.g. a
	 * text value it's becomes 'it\'s'.
	 */
	public String formatValue(int dataType, String value, boolean isNull) throws ProcessingException
	{
		if(isNull)
		{
			return "null";
		}
		else if(dataType == Types.DATE)
		{
			String formatted = DateFormatter.parse(value).format("yyyy-MM-dd");
			
			return "DATE('" + formatted + "')";
		}
		else if(dataType == Types.TIME)
		{
			String formatted = DateFormatter.parse(value).format("HH:mm:ss");
			
			return "TIME('" + formatted + "')";
		}
		else if(dataType == Types.TIMESTAMP)
		{
			String formatted = DateFormatter.parse(value).format("yyyy-MM-dd'T'HH:mm:ssZ");
			
			return "DATETIME('" + formatted + "')";
		}		
		else 
		{
			if(ResultColumn.isText(dataType))
			{
				// Only the character types are quoted. Other types are emitted as their formatted text.
				return "'" + escapeString(value) + "'";
			}
			else
			{
				return value;
			}
		}	
	}
	
	// escapes backslashes and single quotes for use inside a Cypher string literal
	private static String escapeString(String value)
	{
		if(value == null)
		{
			return null;
		}
		
		return value.replace("\\", "\\\\").replace("'", "\\'");
	}
	
	/**
	 * Writes { name: value, ... } using ':' as the delimiter; an empty list gives " { }".
	 */
	public StringBuilder appendPropertyMap(StringBuilder b, SqlItemList<ColumnSpec> props) throws ProcessingException
	{
		b.append(" {");
		
		for(int i=0;i<props.size();i++)
		{
			if(props.get(i) instanceof ColumnReference)
			{
				appendPropertyAssignment(b, (ColumnReference)props.get(i), ":");
			}

			if(i != props.size()-1)
			{
				b.append(", ");
			}
		}
		
		b.append(" }");

		return b;
	}

	/**
	 * Writes the optional n, then :label and the property map, e.g. n:Person { name: 'A' } with
	 * bindNode true.
	 */
	public void appendNodePattern(StringBuilder b, SqlItemList<ColumnSpec> props, String label, boolean bindNode) throws ProcessingException
	{
		if(bindNode)
		{
			b.append("n");
		}

		b.append(":");
		b.append(label);

		appendPropertyMap(b, props);
	}
}
