/*
 * Builds column metadata rows for a Neo4j table by sampling its data over HTTP. execute looks up
 * the table and chooses node or relationship mode. For each label it posts a Cypher query that
 * returns up to rowScanDepth property maps. The request handler calls processRow for each result
 * row, which records column order, declared types and value samples. addColumns then writes one
 * metadata row per column and sets name clashes aside for addDuplicateColumns to rename with
 * numeric suffixes. usedColumnNames is never cleared between labels, so names stay unique across
 * all three parts of a relationship table.
 */
package EvriLor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Vector;

public class Neo4jColumnResolver extends QueryExecutor implements RowProcessor, RequestSource
{
    protected int rowScanDepth;
    protected ColumnTypeMap typeCollector;
    protected ResultRow settings;
    protected boolean firstRow;
    protected HashSet<String> seenColumns;
    protected HashSet<String> usedColumnNames;
    protected ArrayList<String> columnOrder;
    protected ArrayList<String> duplicateColumns;
    protected HashMap<String, String> columnTypeNames;
    private HttpRequestHandler httpRequest;
    private int neoVersion;

    public Neo4jColumnResolver()
    {
        rowScanDepth = 0;
        settings = null;
        firstRow = true;
        seenColumns = new HashSet();
        usedColumnNames = new HashSet();
        columnOrder = new ArrayList();
        duplicateColumns = new ArrayList();
        columnTypeNames = new HashMap();
    }

    @Override
    public void execute(ResultContext context) throws ProcessingException
    {
        initialize(context);
        settings = context.getParameters();
        ConfigUtils.mergeSettings(context.getConfiguration(), settings, false);
        ConnectionProperties.applyProperties(context, settings);
        neoVersion = Neo4jSchemaUtils.getVersion(context, settings);
        // Defaults to sampling 100 rows when rowscandepth is absent.
        rowScanDepth = ConfigUtils.toInt(settings.get("rowscandepth"), 100);
        String tableRef = context.getParameters().get("tablename");
        String url = ConnectionProperties.buildEndpoint(context, false);
        settings.put("URL", url);
        try
        {
            boolean isRelationshipTable = false;
            TableMetadata md = MetadataRegistry.getTable(connection, tableRef, true);
            if (md == null)
            {
                throw ExceptionFactory.create(new ErrorDetail(ErrorCategory.METADATA, 0, ConfigUtils.format("No table found with table name matching: {0}.", tableRef))).setRecoverable(false);
            }
            ArrayList<String> labels;
            int aliasIndex;
            if (ConfigUtils.equalsIgnoreCase(md.getAttribute("type"), "relationship"))
            {
                // The three parts go in labels in order: labels[0] and labels[2] label the two end
                // nodes of the MATCH, and labels[1] is the relationship type.
                String graphTags[] = Neo4jSchemaUtils.splitRelationship(tableRef);
                labels = ConfigUtils.toList(graphTags);
                settings.put("relationship", graphTags[1]);
                settings.put("type", "source");
                isRelationshipTable = true;
                aliasIndex = nextAliasIndex(connection, true);
            }
            else
            {
                // A node table has one label, the internal name if set, else md.getName(). The loop runs
                // once with alias "a".
                labels = new ArrayList<String>();
                if (!ConfigUtils.isNullOrEmpty(md.getAttribute("other:internalname")))
                    labels.add(md.getAttribute("other:internalname"));
                else
                    labels.add(md.getName());
                aliasIndex = nextAliasIndex(connection, false);
            }
            // Stored as text and later appended to each alias, so an index of 3 gives aliases such
            // as "source3".
            settings.put("aliasIndex", "" + aliasIndex);
            String tableAliases[] = {
                    "a", "b", "c"
            };
            // A node table runs once. A relationship table runs three times with the same MATCH
            // pattern, returning properties(a), properties(b) and then properties(c). With depth
            // 100 and i = 1, the query ends "RETURN properties(b) limit 100".
            for (int i = 0; i < labels.size(); i++)
            {
                settings.put("tablename", tableRef);
                settings.put("InternalTableName", labels.get(i));
                String postData = "";
                if (isRelationshipTable)
                {
                    postData = ConfigUtils.escapeJson("MATCH ("
                        + tableAliases[0]
                        + ":" + Neo4jSchemaUtils.quote(labels.get(0))
                        + ")-[" + tableAliases[1]
                        + ":" + Neo4jSchemaUtils.quote(labels.get(1))
                        + "]->("
                        + tableAliases[2]
                        + ":" + Neo4jSchemaUtils.quote(labels.get(2))
                        + ") RETURN properties("
                        + tableAliases[i] + ") limit "
                        + rowScanDepth);
                }
                else
                {
                    postData = ConfigUtils.escapeJson("MATCH ("
                        + tableAliases[i] + ":" + Neo4jSchemaUtils.quote(labels.get(i))
                        + ") RETURN properties(" + tableAliases[i]
                        + ") limit " + rowScanDepth);
                }
                // The query text was JSON-escaped above because buildRequestBody inserts it into a
                // JSON string literal without further escaping.
                settings.put("Postdata", buildRequestBody(postData));
                // Per-label state is reset so samples and order from the previous part do not
                // leak. usedColumnNames is left as is on purpose, for cross-part clash detection.
                firstRow = true;
                seenColumns.clear();
                duplicateColumns.clear();
                columnOrder.clear();
                columnTypeNames.clear();
                typeCollector = new ColumnTypeMap();
                // Sends the request, which drives processRow, and then writes rows. Duplicates can
                // only be handled after it, because addColumns is what fills duplicateColumns.
                addColumns(context, settings);
                addDuplicateColumns(context, settings);
                // a relationship table is scanned as source, then relationship, then destination
                if (isRelationshipTable && ConfigUtils.equalsIgnoreCase(settings.get("type"), "relationship"))
                    settings.put("type", "destination");
                // This test comes after the relationship test. In the other order, a source pass
                // would step to relationship and then straight on to destination in the same
                // iteration, skipping the relationship columns' tag.
                if (isRelationshipTable && ConfigUtils.equalsIgnoreCase(settings.get("type"), "source"))
                    settings.put("type", "relationship");
            }

            // Clears the tag so later users of settings do not see the last part's type.
            settings.put("type", "");
        }
        catch (Exception ex)
        {
            // ProcessingExceptions keep their own detail. Anything else is wrapped with the table
            // name and marked not recoverable.
            if (ex instanceof ProcessingException)
                throw (ProcessingException) ex;
            throw ExceptionFactory.wrap(ex, new ErrorDetail(ErrorCategory.METADATA, 0, "Error while resolving columns for table '" + tableRef + "': " + ConfigUtils.errorMessage(ex))).setRecoverable(false);
        }
    }

    protected String buildRequestBody(String query)
    {
        return "{\"statements\": [{\"statement\": \"" + query + "\"}]}";
    }

    protected void addDuplicateColumns(ResultContext context, ResultRow row) throws ProcessingException
    {
        String tag = row.get("type");
        String rel = row.get("relationship");
        // Each clashing name gets the tag prefix and then the first free suffix _1, _2, and so on.
        // If "source_name" is taken, it becomes "source_name_1", or "source_name_2" if that is
        // also taken.
        String dupNames[] = duplicateColumns.toArray(new String[0]);
        for (int i = 0; i < dupNames.length; i++)
        {
            String internal = dupNames[i];
            String column = (hasValue(tag) ? tag + "_" : "") + dupNames[i];
            String basename = column;
            if (usedColumnNames.contains(ConfigUtils.foldCase(column)))
            {
                int suffix = 1;
                context.setValue("other:internalname", dupNames[i]);
                for (; usedColumnNames.contains(ConfigUtils.foldCase(column)); suffix++)
                    column = basename + "_" + suffix;

            }
            addColumnMetadata(context, row, internal, column, tag, rel);
            context.writeRow();
        }

    }

    /**
     * Fills one metadata row. The internal name stays unprefixed, while ColumnName carries the tag
     * prefix and any suffix. Recording the folded name at the end is what the clash checks in
     * addColumns and addDuplicateColumns rely on.
     */
    protected void addColumnMetadata(ResultContext context, ResultRow row, String internal, String column, String tag, String rel) throws ProcessingException
    {
        context.setValue("TableName", row.get("tablename"));
        context.setValue("ColumnName", column);
        context.setValue("internalcolumnname", internal);
        context.setValue("other:internalname", internal);
        context.setValue("other:InternalTable", row.get("InternalTableName"));
        context.setValue("other:TableType", ConfigUtils.equalsIgnoreCase(tag, "node") ? "node" : tag);
        context.setValue("other:InternalTableAlias", ConfigUtils.equalsIgnoreCase(tag, "node") ? "node" + row.get("aliasIndex") : tag + row.get("aliasIndex"));
        context.setValue("other:Relationship", ConfigUtils.isNullOrEmpty(rel) ? "" : rel);
        // Prefers the type declared by the server on the first row that had this column, and falls
        // back to the type inferred from samples.
        context.setValue("DataTypeName", ConfigUtils.isNullOrEmpty(columnTypeNames.get(internal)) ? typeCollector.getType(internal) : columnTypeNames.get(internal));
        boolean isKey = ConfigUtils.contains(KEY_COLUMNS, column);
        context.setValue("IsKey", isKey ? "true" : "false");
        boolean isReadOnly = false;
        // && binds tighter than ||: a column is read-only when its tag is set and is not "node",
        // or when it is a key. Every part of a relationship table therefore comes out read-only.
        if (!ConfigUtils.isNullOrEmpty(tag) && !ConfigUtils.equalsIgnoreCase(tag, "node") || isKey)
            isReadOnly = true;
        context.setValue("IsReadOnly", ConfigUtils.booleanToString(isReadOnly));
        context.setValue("IsNullable", isKey ? "false" : "true");
        if (context.getRow().resolveKey("Description") > -1)
            context.getRow().put("Description", null);
        if (context.getRow().resolveKey("description") > -1)
            context.getRow().put("description", null);
        // Names are compared through ConfigUtils.foldCase, both here and in the duplicate checks.
        usedColumnNames.add(ConfigUtils.foldCase(column));
    }

    @Override
    public void processRow(ResultContext context) throws ProcessingException
    {
        ResultRow row = context.getRow();
        // An error row from the response stops the scan with the server's error and message.
        if (!ConfigUtils.isNullOrEmpty(row.get("@error")))
            throw ResponseErrorFactory.create(ErrorCategory.METADATA, 0, row.get("@error") + ": " + row.get("@message"));
        Vector values = row.getValues();
        HttpResponseReader response = httpRequest.getReader();
        // The last entry of values is not taken as a column value. A row with no values is skipped
        // entirely, but the type list is still cleared.
        int lastIndex = values.size() - 1;
        if (values.size() > 0)
        {
            // Declared types are read by the same index as values, so position index in
            // columnTypes belongs to the column at that index.
            List<String> columnTypes = response.getColumnTypes();
            for (String key : row.getColumns().keySet())
            {
                int index = row.resolveKey(key);
                if (typeCollector == null)
                    typeCollector = new ColumnTypeMap();
                // The last entry of values is never collected. With rowScanDepth 0 or less, every
                // column is typed string without sampling.
                if (index < lastIndex)
                    if (rowScanDepth <= 0)
                        typeCollector.setType(key, "string");
                    else
                        collectValue(key, values.get(index), index, columnTypes);
            }

            // A column is listed from the first row that has it, in the order first seen, with that
            // row's declared type; later rows only refine inference.
            firstRow = false;
        }
        // Types are cleared after each row so the next row's list lines up with its own values.
        response.clearColumnTypes();
    }

    private void collectValue(String key, Object colvalue, int index, List<String> columnTypes)
    {
        // Order and declared type are fixed by the first row holding the key; later rows only add
        // samples.
        if (!seenColumns.contains(key))
        {
            columnOrder.add(key);
            seenColumns.add(key);
            columnTypeNames.put(key, mapNeoType(ConfigUtils.unquote(columnTypes.get(index), true)));
        }
        // Values that begin with a quote are unquoted before sampling, so "\"abc\"" is sampled as
        // abc.
        if (ConfigUtils.asString(colvalue).startsWith("\""))
            typeCollector.addSample(key, ConfigUtils.unquote(ConfigUtils.asString(colvalue), false));
        else
            typeCollector.addSample(key, ConfigUtils.asString(colvalue));
    }

    protected void defineResultPaths(ArrayList<String> resultPaths)
    {
        resultPaths.add("/results/data/row");
        resultPaths.add("/results/data");
        resultPaths.add("/errors");
    }

    protected HttpRequestHandler createRequest(ResultRow row, ArrayList<String> resultPaths)
    {
        // Passes this object as the RowProcessor, which is how processRow gets called during
        // execute.
        return new HttpRequestHandler(row, this, resultPaths, null, 2, "HTTP");
    }

    protected void addColumns(ResultContext context, ResultRow row) throws ProcessingException
    {
        ArrayList resultPaths = new ArrayList();
        defineResultPaths(resultPaths);
        httpRequest = createRequest(row, resultPaths);
        httpRequest.execute(context);
        String tag = row.get("type");
        String rel = row.get("relationship");
        // Every part except the relationship part gets the internal id column first. It is typed
        // string from server version 6 on, and integer before that.
        if (!ConfigUtils.equalsIgnoreCase(row.get("type"), "relationship"))
        {
            columnOrder.add(0, Neo4jConstants.INTERNAL_ID_NAME);
            if (neoVersion >= 6)
            {
                columnTypeNames.put(Neo4jConstants.INTERNAL_ID_NAME, "string");
                typeCollector.setType(Neo4jConstants.INTERNAL_ID_NAME, "string");
            }
            else
            {
                columnTypeNames.put(Neo4jConstants.INTERNAL_ID_NAME, "integer");
                typeCollector.setType(Neo4jConstants.INTERNAL_ID_NAME, "integer");
            }
        }
        String names[] = columnOrder.toArray(new String[0]);
        for (int i = 0; i < names.length; i++)
        {
            String name = names[i];
            String column = (hasValue(tag) ? tag + "_" : "") + names[i];
            // The folded name is checked against every part written so far. A clash is only
            // deferred here, and the column is written later under a suffixed name.
            if (usedColumnNames.contains(ConfigUtils.foldCase(column)))
            {
                duplicateColumns.add(name);
                continue;
            }
            addColumnMetadata(context, row, name, column, tag, rel);
            context.writeRow();
        }

    }

    protected boolean hasValue(String value)
    {
        return !ConfigUtils.isNullOrEmpty(value);
    }

    protected int nextAliasIndex(ConnectionConfig connection, boolean relationship)
    {
        // The counter lives in the shared state store, so numbering continues across tables.
        // Relationships and nodes keep separate counts.
        StateStore context = connection.getStateStore();
        AliasCounter counter;
        // The counter is created on first use and then shared through the connection's state
        // store.
        if (context.get("InternalTableAlias") == null)
        {
            counter = new AliasCounter();
            context.put("InternalTableAlias", counter);
        }
        else
        {
            counter = (AliasCounter) context.get("InternalTableAlias");
        }
        if (relationship)
        {
            counter.incrementRelationships();
            return counter.getRelationships();
        }
        else
        {
            counter.incrementNodes();
            return counter.getNodes();
        }
    }

    public String mapNeoType(String type)
    {
        // Maps localtime to time, localdatetime to datetime and duration to string. Any other
        // name, including null, is returned unchanged.
        if (ConfigUtils.equalsIgnoreCase(type, "localtime"))
        {
            return "time";
        }
        if (ConfigUtils.equalsIgnoreCase(type, "localdatetime"))
        {
            return "datetime";
        }
        if (ConfigUtils.equalsIgnoreCase(type, "duration"))
        {
            return "string";
        }
        else
        {
            return type;
        }
    }

    @Override
    public String getRequestTemplate()
    {
        return null;
    }

    /**
     * addColumnMetadata compares the final, tag-prefixed column name with these entries to set
     * IsKey.
     */
    public static final String KEY_COLUMNS[] = {
            Neo4jConstants.INTERNAL_ID_NAME, "source_Id_", "destination_Id_"
    };


}
