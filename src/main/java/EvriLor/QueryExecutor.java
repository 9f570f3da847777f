/*
 * Runs a statement given as Cypher text (passthrough) or translated from a SELECT against an HTTP
 * JSON endpoint, and writes result rows to the context a page at a time. execute calls initialize,
 * which reads the iterator, connection and statement from the context and sets the API type. It
 * then calls prepareRequest, which builds a new request, translator, post data, data source and
 * executor, and stores a request handler, the translator and a new iterator in the state store.
 * fetchRows copies up to fetchSize rows per call and sets a next-page marker only after a full
 * page, which keeps the loop in execute running.
 */
package EvriLor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;

public class QueryExecutor extends RequestBuilder {

    /**
     * Rows written per page. The executor page size is five times this, which is 25000.
     */
    protected int fetchSize = 5000;
    protected CypherTranslator translator;
    protected RowIterator iterator;
    protected String postData;
    protected String apiType;
    protected RowStreamHandler dataSource;
    protected StatementInfo statement;

    public String getPrefix() throws ProcessingException {
        return "";
    }

    /**
     * The statement as a JSON string: the Cypher translated from the SELECT, or with
     * QueryPassthrough the statement text as it is.
     */
    public String buildQuery() throws ProcessingException {
        if (statement.isPassthrough()) {
            return ConfigUtils.quoteJson(statement.getText());
        }
        return ConfigUtils.quoteJson(translator.toCypher((SelectQuery) statement.getQueryModel()));
    }

    /**
     * Runs the SELECT: the request is prepared and sent, and every row of the answer is written
     * to the context, a page at a time.
     */
    @Override
    public void execute(ResultContext context) throws ProcessingException {
        initialize(context);
        prepareRequest(context);
        PageProvider pages = (PageProvider) context.getObject("PAGEPROVIDER");
        // The next page is cleared before each fetch, so a page shorter than fetchSize leaves it
        // null and ends the loop.
        do {
            pages.setNextPage(null);
            fetchRows(iterator);
            context.getConfiguration().put("rows@next", pages.getNextPage());
        } while (pages.getNextPage() != null);
    }

    @Override
    public void initialize(ResultContext context) throws ProcessingException {
        super.initialize(context);
        // Picks up an iterator stored by an earlier prepareRequest, if there is one;
        // prepareRequest then replaces it.
        iterator = (RowIterator)
                ((StateStore)context.getObject("statestore")).get("ITERATOR");
        connection = (ConnectionConfig) context.getObject("connection");
        this.context = context;
        statement = (StatementInfo) context.getObject("statement");
        // When the API property is empty, the API type defaults to "Query".
        apiType = ConfigUtils.defaultIfEmpty(connection.getProperty("API"), "Query");
        request.put("API", apiType);
    }

    /**
     * Maps each view column name to the name to query. The table's column name is used, and a
     * non-empty internalcolumnname attribute overrides it. For view "n" with internalcolumnname
     * "_name", the entry is "n" to "_name".
     */
    protected HashMap<String, String> buildColumnMap(TableMetadata table, SqlItemList<ColumnSpec> viewCols) throws ProcessingException {
        HashMap<String, String> colMap = new HashMap<String, String>();
        for(ColumnSpec viewCol : viewCols) {
            ColumnInfo colMeta = table.getColumn(viewCol.getName());
            // A column the table does not list yet, such as a new property, keeps its name.
            String colName = colMeta == null ? viewCol.getName() : colMeta.getColumnName();
            if(colMeta != null && !ConfigUtils.isNullOrEmpty(
                    colMeta.getAttribute("internalcolumnname"))) {
                colName = colMeta.getAttribute("internalcolumnname");
            }
            colMap.put(viewCol.getName(), colName);
        }
        return colMap;
    }

    @Override
    public void release() throws ProcessingException {

    }

    public void prepareRequest(ResultContext context)
            throws ProcessingException {

        String operation = request.get("_op");
        request = this.context.createRequest();
        this.context = context;
        StateStore stateStore =
                (StateStore) context.getObject("statestore");
        // Configuration settings are merged into the new request before connection properties are
        // applied.
        ConfigUtils.mergeSettings(context.getConfiguration(), request, false);
        ConnectionProperties.applyProperties(this.context, request);
        translator = new CypherTranslator(context);
        // The version is set before buildQuery below runs the translator.
        translator.setNeo4jVersion(
                Neo4jSchemaUtils.getVersion(context, request));
        String endpoint = ConnectionProperties
                .buildEndpoint(context, false);
        request.put("URL", endpoint);

        // build post data from the query if none is set yet
        if(ConfigUtils.isNullOrEmpty(postData))
            buildPostData(buildQuery(), apiType);

        request.put("Postdata", postData);
        // An API type of "Query", ignoring case, buffers rows; any other type uses a stream
        // handler.
        if(ConfigUtils.equalsIgnoreCase(apiType, "Query")) {
            dataSource = new RowBufferingStatement();
        } else {
            dataSource = new RowStreamHandler();
        }
        // insert operations use a streaming data source
        if (ConfigUtils
                .equals(operation, "Insert", true)) {
            dataSource.setStreaming(true);
        }
        stateStore.put("request",
                new HttpRequestHandler(request, dataSource, getRowPaths(),
                        getErrorMapping(), apiType));
        stateStore.put("attributebuilder", translator);
        RequestExecutor executor = context.createExecutor(dataSource,request);

        // 5000 × 5 = 25000.
        executor.setPageSize(fetchSize * 5);
        executor.setBatchCount(1);
        // The Timeout setting defaults to 120 when it cannot be read as a number.
        executor.setTimeout(
                ConfigUtils.toInt(context.getSetting("Timeout"), 120));

        // Stored under "ITERATOR", the key that initialize reads on the next call.
        iterator = new RowIterator(executor);
        stateStore.put("ITERATOR", iterator);
    }

    /**
     * Response paths of the rows and of the errors.
     */
    public ArrayList<String> getRowPaths() {
        ArrayList<String> retVal = new ArrayList<String>();
        retVal.add("/results/data/row");
        retVal.add("/errors");
        return retVal;
    }

    public Hashtable getErrorMapping() {
        Hashtable nodeMap =
                new Hashtable();
        nodeMap.put("/errors/code", "@error");
        nodeMap.put("/errors/message", "@message");
        nodeMap.put("/json/results/data/row", "@row");
        return nodeMap;
    }

    protected void addAffectedRowsHeader(){
        // Replaces any earlier return aliases with "@affectedrows" alone; prepareRequest must have
        // set translator.
        translator.returnAliases = new ArrayList<String>();
        translator.returnAliases.add("@affectedrows");
    }

    /**
     * Copies each row from the iterator into the context's single row object and writes it,
     * stopping after fetchSize rows or when the iterator runs out.
     */
    protected void fetchRows(RowIterator iterator)
            throws ProcessingException {
        int rowCount = 0;
        ResultRow row = context.getRow();

        try {
            while (rowCount < fetchSize) {
                if (iterator.rows.hasNext()) {
                    ResultRow values = iterator.rows.next();
                    row.setChanged(true);
                    row.setColumns(values.getColumns());
                    row.setValues(values.getValues());
                    context.writeRow();
                    rowCount++;
                } else {
                    break;
                }
            }

        } catch (ProcessingException e) {
            // On failure, the state store entry named by the request's "ITERATOR" value is
            // removed, and then the exception is rethrown.
            StateStore stateStore =
                    (StateStore) context
                            .getObject("statestore");
            String iteratorKey = request.get("ITERATOR");
            if (!ConfigUtils.isNullOrEmpty(iteratorKey))
                stateStore.remove(
                        iteratorKey);
            throw e;
        }

        // Only a full page sets a next marker. With no "rows@next" setting, the marker becomes
        // "1". When the row total is an exact multiple of 5000, one more fetch returns no rows and
        // ends the loop.
        if (rowCount == fetchSize) {
            PageProvider pagingDetails =
                    (PageProvider) context
                            .getObject("PAGEPROVIDER");
            long previousRownum = ConfigUtils.toInt(
                    context.getSetting("rows@next"), 0);
            pagingDetails.setNextPage((previousRownum + 1) + "");
        }
    }

    /**
     * The "HTTP" API type wraps the statement in a statements array; any other type sends a single
     * statement object, such as {"statement": "MATCH (n) RETURN n" }.
     */
    public void buildPostData(String statementJson, String apiType) {
        if(ConfigUtils.equalsIgnoreCase(apiType, "HTTP")) {
            // statementJson is inserted as is, so it must already be a JSON value. "HTTP" wraps it in a
            // statements array.
            postData = "{\"statements\": [{\"statement\": "+statementJson+" }]}";
        } else {
            postData = "{\"statement\": "+statementJson+" }";
        }
    }
}
