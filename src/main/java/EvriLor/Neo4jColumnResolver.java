package EvriLor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Vector;

/**
 * Finds a table's columns by sampling up to rowScanDepth rows per label with a Cypher query over
 * HTTP. Types come from the first row's metadata, or are inferred from the sampled values.
 */
public class Neo4jColumnResolver extends QueryExecutor implements SchemaProvider, MetadataSource2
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
    public void resolveColumns(ResultContext context) throws ProcessingException
    {
        initialize(context);
        settings = context.a();
        ConfigUtils.a(context.c(), settings, false);
        ConnectionProperties.applyProperties(context, settings);
        neoVersion = Neo4jSchemaUtils.a(context, settings);
        // Defaults to 100 sampled rows.
        rowScanDepth = ConfigUtils.a(settings.a("rowscandepth"), 100);
        String tableRef = context.c("tablename");
        String url = ConnectionProperties.buildEndpoint(context, Boolean.valueOf(false));
        settings.a("URL", url);
        try
        {
            boolean isRelationshipTable = false;
            TableDefinition md = MetadataRegistry.a(p, tableRef, true);
            if (md == null)
            {
                throw ExceptionFactory.a(new ErrorDetail(ErrorCategory.METADATA, 0, ConfigUtils.d("No table found with table name matching: {0}.", new String[]
                {
                    tableRef
                }))).a(false);
            }
            ArrayList labels;
            int aliasIndex;
            // A relationship table has three labels: source, relationship and destination. Each
            // loop pass returns the properties of alias a, b or c.
            if (ConfigUtils.l(md.a("type"), "relationship"))
            {
                String graphTags[] = Neo4jSchemaUtils.a(tableRef);
                labels = ConfigUtils.b(graphTags);
                settings.a("relationship", graphTags[1]);
                settings.a("type", "source");
                isRelationshipTable = true;
                aliasIndex = nextAliasIndex(p, true);
            }
            else
            {
                // A node table has one label, the internal name if set, else md.d(). The loop runs
                // once with alias "a".
                labels = new ArrayList();
                if (!ConfigUtils.H(md.a("other:internalname")))
                    labels.add(md.a("other:internalname"));
                else
                    labels.add(md.d());
                aliasIndex = nextAliasIndex(p, false);
            }
            settings.a("aliasIndex", "" + aliasIndex);
            String tableAliases[] = {
                    "a", "b", "c"
            };
            for (int i = 0; i < labels.size(); i++)
            {
                settings.a("tablename", tableRef);
                settings.a("InternalTableName", (String) labels.get(i));
                String postData = "";
                if (isRelationshipTable)
                {
                    postData = ConfigUtils.g("MATCH ("
                        + tableAliases[0]
                        + ":" + Neo4jSchemaUtils.b((String) labels.get(0))
                        + ")-[" + tableAliases[1]
                        + ":" + Neo4jSchemaUtils.b((String) labels.get(1))
                        + "]->("
                        + tableAliases[2]
                        + ":" + Neo4jSchemaUtils.b((String) labels.get(2))
                        + ") RETURN properties("
                        + tableAliases[i] + ") limit "
                        + rowScanDepth, false);
                }
                else
                {
                    postData = ConfigUtils.g("MATCH ("
                        + tableAliases[i] + ":" + Neo4jSchemaUtils.b((String) labels.get(i))
                        + ") RETURN properties(" + tableAliases[i]
                        + ") limit " + rowScanDepth, false);
                }
                settings.a("Postdata", buildRequestBody(postData));
                // State is reset for each label. usedColumnNames is not, so names stay unique
                // across all three parts of a relationship table.
                firstRow = true;
                seenColumns.clear();
                columnOrder.clear();
                columnTypeNames.clear();
                typeCollector = new ColumnTypeMap();
                addColumns(context, settings);
                addDuplicateColumns(context, settings);
                // a relationship table is scanned as source, then relationship, then destination
                if (isRelationshipTable && ConfigUtils.l(settings.a("type"), "relationship"))
                    settings.a("type", "destination");
                if (isRelationshipTable && ConfigUtils.l(settings.a("type"), "source"))
                    settings.a("type", "relationship");
            }

            settings.a("type", "");
        }
        catch (Exception ex)
        {
            // ProcessingExceptions pass through unchanged. Anything else is wrapped together with
            // the table name.
            if (ExceptionFactory.a(ex))
                throw (ProcessingException) ex;
            throw ExceptionFactory.b(ex, new ErrorDetail(ErrorCategory.METADATA, 0, (new StringBuilder()).append("Error while resolving columns for table '").append(tableRef).append("': ").append(ConfigUtils.a(ex)).toString())).a(false);
        }
    }

    protected String buildRequestBody(String query)
    {
        // The query goes between quotes as given, so it must already be valid inside a JSON
        // string.
        return "{\"statements\": [{\"statement\": \"" + query + "\"}]}";
    }

    /**
     * Columns that clashed get a numeric suffix. If "source_name" is taken, it is tried as
     * "source_name_1", then "source_name_2", until one is free.
     */
    protected void addDuplicateColumns(ResultContext context, ResultRow row) throws ProcessingException
    {
        String tag = row.a("type");
        String rel = row.a("relationship");
        String dupNames[] = ConfigUtils.d(ConfigUtils.a(duplicateColumns));
        for (int i = 0; i < dupNames.length; i++)
        {
            String internal = dupNames[i];
            String column = (hasValue(tag) ? tag + "_" : "") + dupNames[i];
            String basename = column;
            if (usedColumnNames.contains(ConfigUtils.C(column)))
            {
                int suffix = 1;
                context.a("other:internalname", dupNames[i]);
                for (; usedColumnNames.contains(ConfigUtils.C(column)); suffix++)
                    column = basename + "_" + suffix;

            }
            addColumnMetadata(context, row, internal, column, tag, rel);
            context.f();
        }

    }

    protected void addColumnMetadata(ResultContext context, ResultRow row, String internal, String column, String tag, String rel) throws ProcessingException
    {
        context.a("TableName", row.a("tablename"));
        context.a("ColumnName", column);
        context.a("internalcolumnname", internal);
        context.a("other:internalname", internal);
        context.a("other:InternalTable", row.a("InternalTableName"));
        context.a("other:TableType", ConfigUtils.l(tag, "node") ? "node" : tag);
        // Tag "source" with aliasIndex 2 gives "source2". Node columns get "node" plus the index.
        context.a("other:InternalTableAlias", ConfigUtils.l(tag, "node") ? "node" + row.a("aliasIndex") : tag + row.a("aliasIndex"));
        context.a("other:Relationship", ConfigUtils.H(rel) ? "" : rel);
        // The type declared in the first row wins. The value-based guess is used only when none
        // was declared.
        context.a("DataTypeName", ConfigUtils.H((String) columnTypeNames.get(internal)) ? typeCollector.a(internal) : (String) columnTypeNames.get(internal));
        boolean isKey = ConfigUtils.a(KEY_COLUMNS, column);
        context.a("IsKey", isKey ? "true" : "false");
        boolean isReadOnly = false;
        // Key columns and every column of a source, relationship or destination part are
        // read-only. Key columns are also not nullable.
        if (!ConfigUtils.H(tag) && !ConfigUtils.l(tag, "node") || isKey)
            isReadOnly = true;
        context.a("IsReadOnly", ConfigUtils.a(isReadOnly));
        context.a("IsNullable", isKey ? "false" : "true");
        if (context.e().e("Description") > -1)
            context.e().a(context.e().e("Description"), null);
        if (context.e().e("description") > -1)
            context.e().a(context.e().e("description"), null);
        // Names are compared through ConfigUtils.C, both here and in the duplicate checks.
        usedColumnNames.add(ConfigUtils.C(column));
    }

    @Override
    public void readResult(ResultContext context) throws ProcessingException
    {
        ResultRow row = context.e();
        // An @error field in the response aborts resolution with the server's message.
        if (!ConfigUtils.H(row.a("@error")))
            throw ResponseErrorFactory.a(ErrorCategory.METADATA, 0, row.a("@error") + ": " + row.a("@message"));
        Vector rows = row.d();
        HttpResponseReader response = (HttpResponseReader) httpRequest.b();
        int rowcolumn = rows.size() - 1;
        if (rows.size() > 0)
        {
            List keys = response.a();
            for (String key : (Set<String>) row.c().keySet())
            {
                int index = row.e(key);
                if (typeCollector == null)
                    typeCollector = new ColumnTypeMap();
                // The last entry of rows is never collected. With rowScanDepth 0 or less, every
                // column is typed string without sampling.
                if (index < rowcolumn)
                    if (rowScanDepth <= 0)
                        typeCollector.b(key, "string");
                    else
                        collectValue(key, rows.get(index), index, keys);
            }

            // Column order and declared types come from the first non-empty row only; later rows
            // only refine inference.
            firstRow = false;
        }
        response.b();
    }

    private void collectValue(String key, Object colvalue, int index, List keys)
    {
        if (firstRow && !seenColumns.contains(key))
        {
            columnOrder.add(key);
            seenColumns.add(key);
            columnTypeNames.put(key, mapNeoType(ConfigUtils.h((String) keys.get(index), true)));
        }
        // Quoted values are unquoted before type inference.
        if (ConfigUtils.a(colvalue).startsWith("\""))
            typeCollector.a(key, ConfigUtils.h(ConfigUtils.a(colvalue), false));
        else
            typeCollector.a(key, ConfigUtils.a(colvalue));
    }

    protected void defineResultPaths(ArrayList<String> resultPaths)
    {
        resultPaths.add("/results/data/row");
        resultPaths.add("/results/data");
        resultPaths.add("/errors");
    }

    protected HttpRequestHandler createRequest(ResultRow row, ArrayList<String> resultPaths)
    {
        return new HttpRequestHandler(row, this, resultPaths, null, 2, "HTTP");
    }

    protected void addColumns(ResultContext context, ResultRow row) throws ProcessingException
    {
        ArrayList resultPaths = new ArrayList();
        defineResultPaths(resultPaths);
        httpRequest = createRequest(row, resultPaths);
        httpRequest.a(context);
        String tag = row.a("type");
        String rel = row.a("relationship");
        // Every part except the relationship gets an "Id_" column first. It is typed string when
        // neoVersion is 6 or higher, and integer otherwise.
        if (!ConfigUtils.l(row.a("type"), "relationship"))
        {
            columnOrder.add(0, "Id_");
            if (neoVersion >= 6)
            {
                columnTypeNames.put("Id_", "string");
                typeCollector.b("Id_", "string");
            }
            else
            {
                columnTypeNames.put("Id_", "integer");
                typeCollector.b("Id_", "integer");
            }
        }
        String names[] = ConfigUtils.d(ConfigUtils.a(columnOrder));
        for (int i = 0; i < names.length; i++)
        {
            String name = names[i];
            String column = (hasValue(tag) ? tag + "_" : "") + names[i];
            if (usedColumnNames.contains(ConfigUtils.C(column)))
            {
                // Deferred to addDuplicateColumns, which gives it a suffixed name.
                duplicateColumns.add(name);
                continue;
            }
            addColumnMetadata(context, row, name, column, tag, rel);
            context.f();
        }

    }

    protected boolean hasValue(String value)
    {
        return !ConfigUtils.H(value);
    }

    protected int nextAliasIndex(EvalContext ctx, boolean relationship)
    {
        // The counter lives in the shared column context, so numbering continues across tables.
        // Relationships and nodes keep separate counts.
        ColumnContext context = (ColumnContext) ctx.T();
        AliasCounter counter;
        if (context.a("InternalTableAlias") == null)
        {
            counter = new AliasCounter();
            context.a("InternalTableAlias", counter);
        }
        else
        {
            counter = (AliasCounter) context.a("InternalTableAlias");
        }
        if (relationship)
        {
            counter.e();
            return counter.d();
        }
        else
        {
            counter.c();
            return counter.b();
        }
    }

    public String mapNeoType(String type)
    {
        // Maps localtime to time, localdatetime to datetime and duration to string; any other name
        // is returned unchanged.
        if (ConfigUtils.l(type, "localtime"))
        {
            return "time";
        }
        if (ConfigUtils.l(type, "localdatetime"))
        {
            return "datetime";
        }
        if (ConfigUtils.l(type, "duration"))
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

    public static final String KEY_COLUMNS[] = {
            "Id_", "source_Id_", "destination_Id_"
    };


}
