package EvriLor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

public class RowBufferingStatement extends RowStreamHandler implements ResponseFormatter,MetadataAware {

	private Vector rowBuffer;
	private int rowWidth;
	private HashMap<String,Integer> colindex;
	private int rowScanDepth;
	private int valueCount=0;
	private ConnectionConfig connection;
	private ColumnTypeMap typeCollector = new ColumnTypeMap();
	private ArrayList<String> columnNames = new ArrayList<String>();
	public ArrayList<String> keyValues = new ArrayList<String>();
	private HashMap<String,Integer> columnIndex = new HashMap<String,Integer>();
	private CypherTranslator translator;
	private boolean passthrough=false;

	@Override
	public void open (ResultContext context) throws ProcessingException 
	{
		StateStore stateStore;

		// Passthrough is decided by the statement flag here or by the QueryPassthrough setting,
		// which is read on each row.
		passthrough = ((StatementInfo)context.getObject("statement")).isPassthrough();
		connection = (ConnectionConfig)context.getObject("connection");
		stateStore = (StateStore)context.getObject("statestore");
		HttpRequestHandler requester = (HttpRequestHandler)stateStore.get("request");
		translator = (CypherTranslator)stateStore.get("attributebuilder");
		// RowScanDepth defaults to 100. Zero or less makes every passthrough column typed as
		// string rather than inferred.
		rowScanDepth = ConfigUtils.toInt(connection.getProperty("RowScanDepth"), 100);
		requester.execute(context);
	}

	@Override
	public void describeColumns(ResultContext context) throws ProcessingException 
	{
		String colname;
		for (int i=0;i<columnNames.size();i++) {
			colname = columnNames.get(i);
			context.getRow().clear("*");
			context.setValue("ColumnName",colname);
			context.setValue("IsKey",colname.equals(Neo4jConstants.INTERNAL_ID_NAME)?"true":"false");
			context.setValue("DataTypeName",(colname.equals(Neo4jConstants.INTERNAL_ID_NAME)?"integer":typeCollector.getType(colname)));
			context.setValue("IsRequired","false");
			context.setValue("IsReadOnly","true");
			context.setValue("Description","This is a generated column, no description is available.");
			context.setValue("@isschema","true");
			context.writeRow();
		}
	}

	@Override
  	public String getName() { return(null); }

	public void addColumn(ResultRow row) throws ProcessingException {
		if (!ConfigUtils.isNullOrEmpty(row.get("columnname")))  {
			String colname = row.get("columnname");
			columnNames.add(colname);
			// The index is the insertion position, 0 for the first column. A repeated name is
			// listed twice, and its index is overwritten by the later one.
			columnIndex.put(colname,columnIndex.size());
		}
	}

	@Override
	public void readMetadataRow(ResultContext context) throws ProcessingException 
	{
		ResultRow row;

		row=context.getRow();
		if (!ConfigUtils.isNullOrEmpty(row.get("@error"))) throw ResponseErrorFactory.create (ErrorCategory.DATA_SOURCE,0,row.get("@error")+": "+row.get("@message"));
		// Columns are collected from metadata only in passthrough mode.
		if (ConfigUtils.toBoolean(connection.getProperty("QueryPassthrough"),false) || passthrough) addColumn(row);

	}

	public void addRowValues(ResultRow row,HashMap<String,Integer> colindex) throws ProcessingException
	{
		// Capacity equals the number of metadata columns; a row is committed once that many values
		// are buffered.
		if ((rowBuffer==null)) { rowWidth = columnIndex.size(); rowBuffer= new Vector(rowWidth); }

		for (String key : row.getColumns().keySet()) {
			colindex.put(ConfigUtils.foldCase(key),valueCount);
			String value = row.get(key);
			rowBuffer.add(valueCount,value);
			if (typeCollector==null) {typeCollector = new ColumnTypeMap(); }
			// We want our columns to get a type, but if there is no row to evaluate, we want string
			if (rowScanDepth <= 0) {
				// The attribute at buffer position valueCount is typed by columnNames at the same
				// position, so attributes must arrive in metadata column order.
				typeCollector.setType(columnNames.get(valueCount),"string");
			} else {
				typeCollector.addSample(columnNames.get(valueCount),row.get(key));
			}
			valueCount++;
		}
	}

	@Override
	public void processRow(ResultContext context) throws ProcessingException 
	{
		ResultRow row;

		row=context.getRow();
		// The index spans the calls of one buffered row, like the buffer itself.
		if (colindex==null) colindex = new HashMap<String,Integer>();

		// In streaming mode only the Id_ value is kept, and no row is emitted.
		if (streaming) {keyValues.add(row.get(Neo4jConstants.INTERNAL_ID_NAME)); return;}

		if (!ConfigUtils.toBoolean(connection.getProperty("QueryPassthrough"),false) && !passthrough) {

			// A single data row will just have the number of aliases.
			if ((rowBuffer==null)) { rowWidth = translator.returnAliases.size(); rowBuffer= new Vector(rowWidth); }

				for (String key : row.getColumns().keySet()) {
					// A key with a mapped result name is indexed under that name, otherwise under
					// its converted column name.
					if (!ConfigUtils.isNullOrEmpty(translator.resultKeyMap.get(key))) {
						colindex.put(translator.resultKeyMap.get(key),valueCount);
					} else {
						colindex.put(ConfigUtils.foldCase(key),valueCount);
					}
					String value = row.get(key);
					rowBuffer.add(valueCount,value);
					valueCount++;
				}

		} else {
			addRowValues (row,colindex);
		}
	

		// A buffer can span several calls and is committed only when full, then cleared. With 3
		// columns, the row goes out after the third value, with any values beyond them.
		if (valueCount >= rowWidth) {
			context.getRow().setReady(true);
			context.getRow().setColumns(colindex);
			context.getRow().setValues(rowBuffer);
			context.writeRow();
			rowBuffer = null;
			colindex = null;
			valueCount=0;
		}
	}
}
