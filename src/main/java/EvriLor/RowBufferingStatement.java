package EvriLor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;
import java.util.Vector;

public class RowBufferingStatement extends ResultHandlerBase implements ResponseFormatter,MetadataAware {

	private Vector rowBuffer;
	private int rowsPerBatch;
	private int rowCount=0;
	private DriverConnection connection;
	private ColumnTypeMap valueBuilder;
	private ArrayList<String> columnNames = new ArrayList<String>();
	public ArrayList<String> keyValues = new ArrayList<String>();
	private HashMap<String,Integer> columnIndex = new HashMap<String,Integer>();
	private CypherTranslator attributeBuilder;
	private boolean passthrough=false;

	@Override
	public void execute (ResultContext context) throws ProcessingException 
	{
		ColumnContext reccontext;

		// Passthrough is decided by the statement flag here or by the QueryPassthrough setting,
		// which is read on each row.
		passthrough = ((QueryStatement)context.getParameter("statement")).isPassthrough();
		connection = (DriverConnection)context.getParameter("connection");
		reccontext = (ColumnContext)context.getParameter("statestore");
		HttpRequestHandler requester = (HttpRequestHandler)reccontext.lookup("request");
		attributeBuilder = (CypherTranslator)reccontext.lookup("attributebuilder");
		// RowScanDepth defaults to 100. Zero or less makes every passthrough column typed as
		// string rather than inferred.
		rowsPerBatch = ConfigUtils.toInt(connection.getSetting("RowScanDepth"), 100);
		requester.send(context);
	}

	@Override
	public void describeColumns(ResultContext context) throws ProcessingException 
	{
		String colname;
		for (int i=0;i<columnNames.size();i++) {
			colname = (String)columnNames.get(i);
			context.getCurrentRow().setName("*");
			context.setRowValue("ColumnName",colname);
			context.setRowValue("IsKey",colname.equals("Id_")?"true":"false");
			context.setRowValue("DataTypeName",(colname.equals("Id_")?"integer":valueBuilder.getType(colname)));
			context.setRowValue("IsRequired","false");
			context.setRowValue("IsReadOnly","true");
			context.setRowValue("Description","This is a generated column, no description is available.");
			context.setRowValue("@isschema","true");
			context.commitRow();
		}
	}

	@Override
  	public String getPrefix() { return(null); }

	public void addColumn(ResultRow row) throws ProcessingException {
		if (!ConfigUtils.isNullOrEmpty(row.getAttribute("columnname")))  {
			String colname = row.getAttribute("columnname");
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

		row=context.getCurrentRow();
		if (!ConfigUtils.isNullOrEmpty(row.getAttribute("@error"))) throw ResponseErrorFactory.create (ErrorCategory.DATA_SOURCE,0,row.getAttribute("@error")+": "+row.getAttribute("@message"));
		// Columns are collected from metadata only in passthrough mode.
		if (ConfigUtils.toBoolean(connection.getSetting("QueryPassthrough"),false) || passthrough) addColumn(row);

	}

	public void addRowValues(ResultRow row,HashMap<String,Integer> colindex) throws ProcessingException
	{
		// Capacity equals the number of metadata columns; a row is committed once that many values
		// are buffered.
		if ((rowBuffer==null)) rowBuffer= new Vector(columnIndex.size());

		for (String key : (Set<String>)row.getAttributes().keySet()) {
			colindex.put(ConfigUtils.toColumnName(key),rowCount);
			String value = row.getAttribute(key);
			rowBuffer.add(rowCount,value);
			if (valueBuilder==null) {valueBuilder = new ColumnTypeMap(); }
			// We want our columns to get a type, but if there is no row to evaluate, we want string
			if (rowsPerBatch <= 0) {
				// The attribute at buffer position rowCount is typed by columnNames at the same
				// position, so attributes must arrive in metadata column order.
				valueBuilder.setType(columnNames.get(rowCount),"string");
			} else {
				valueBuilder.inferType(columnNames.get(rowCount),row.getAttribute(key));
			}
			rowCount++;
		}
	}

	@Override
	public void onDataRow(ResultContext context) throws ProcessingException 
	{
		ResultRow row;

		row=context.getCurrentRow();
		HashMap<String,Integer> colindex = new HashMap<String,Integer>();

		// In streaming mode only the Id_ value is kept, and no row is emitted.
		if (streaming) {keyValues.add(row.getAttribute("Id_")); return;}

		if (!ConfigUtils.toBoolean(connection.getSetting("QueryPassthrough"),false) && !passthrough) {

			// A single data row will just have the number of aliases.
			if ((rowBuffer==null)) rowBuffer= new Vector(attributeBuilder.returnAliases.size());

				for (String key : (Set<String>)row.getAttributes().keySet()) {
					// A key with a mapped result name is indexed under that name, otherwise under
					// its converted column name.
					if (!ConfigUtils.isNullOrEmpty((String)attributeBuilder.resultKeyMap.get(key))) {
						colindex.put((String)attributeBuilder.resultKeyMap.get(key),rowCount);
					} else {
						colindex.put(ConfigUtils.toColumnName(key),rowCount);
					}
					String value = row.getAttribute(key);
					rowBuffer.add(rowCount,value);
					rowCount++;
				}

		} else {
			addRowValues (row,colindex);
		}
	

		// A buffer can span several calls and is committed only when full, then cleared. With 3
		// columns, the row goes out after the third value.
		if (rowCount == rowBuffer.capacity()) {
			context.getCurrentRow().setDataRow(true);
			context.getCurrentRow().setColumnIndex(colindex);
			context.getCurrentRow().setValues(rowBuffer);
			context.commitRow();
			rowBuffer = null;
			rowCount=0;
		}
	}
}
