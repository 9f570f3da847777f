/*
 * Builds result rows from a stream in which each incoming row carries one value, writing an output
 * row once a full set of column values has arrived. open takes the connection, state store and
 * request from the ResultContext and starts the request. In passthrough mode, metadata rows define
 * the column names and later values feed the type sampling that describeColumns reports. Otherwise
 * the columns come from the translator's return aliases, and streaming mode just collects raw
 * values in rowValues.
 */
package EvriLor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

public class RowStreamHandler implements RowProcessor, RequestSource {
    private Vector rowBuffer;
    private int rowScanDepth;
    private int columnPosition = 0;
    private ConnectionConfig connection;
    private ColumnTypeMap columnTypes = new ColumnTypeMap();
    private ArrayList<String> columnNames = new ArrayList<String>();
    public ArrayList<String> rowValues = new ArrayList<String>();
    private HashMap<String, Integer> columnIndexMap = new HashMap<String, Integer>();
    private CypherTranslator translator;
    private boolean passthroughMode = false;
    protected boolean streaming = false;
    
    
    public RowStreamHandler() {
    }
    
    @Override
	public void open(ResultContext context) throws ProcessingException {
		StatementInfo sqlStatement = (StatementInfo)context.getObject("statement");
		passthroughMode = sqlStatement.isPassthrough();
		
		connection = (ConnectionConfig)context.getObject("connection");
		StateStore stateStore = (StateStore)context.getObject("statestore");
		HttpRequestHandler request = (HttpRequestHandler) stateStore.get("request");
		translator = (CypherTranslator) stateStore.get("attributebuilder");
		// Falls back to 100 when the property gives no value; zero or less turns sampling off, so
		// every passthrough column is typed as string.
		rowScanDepth = ConfigUtils.toInt(connection.getProperty("RowScanDepth"), 100);
		request.execute(context);
	}
	
	// Detect the passthrough metadata rows
	private boolean readMetadataRow(ResultContext context) throws ProcessingException {
		ResultRow row = context.getRow();
		if (!ConfigUtils.isNullOrEmpty(row.get("@metadata"))) {
			// Metadata rows register a column only in passthrough mode, and each takes the next
			// index, so columns are numbered in arrival order.
			if (ConfigUtils.toBoolean(connection.getProperty("QueryPassthrough"), false) || passthroughMode)
			{
				columnIndexMap.put(row.get("@metadata"), columnIndexMap.size());
				columnNames.add(row.get("@metadata"));
			}
			
			return false;
		} else {
			if (rowBuffer == null) {
				// Sized to the number of metadata columns seen so far; processRow treats this
				// capacity as the column count.
				rowBuffer = new Vector(columnIndexMap.size());
			}
			
			if (columnTypes == null) {
				columnTypes = new ColumnTypeMap();
			}
			
			if (rowScanDepth <= 0) {
				columnTypes.setType(columnNames.get(columnPosition), "string");
			} else {
				// The value is sampled to infer the type of the column at columnPosition.
				columnTypes.addSample(columnNames.get(columnPosition), row.get("@row"));
			}
			
			return true;
		}
	}

    @Override
	public void processRow(ResultContext context) throws ProcessingException {
		ResultRow row = context.getRow();
		// An @error row aborts processing, with @message appended to the error text.
		if (!ConfigUtils.isNullOrEmpty(row.get("@error"))) {
			throw ResponseErrorFactory.create(ErrorCategory.DATA_SOURCE, 0, row.get("@error") + ": " + row.get("@message"));
		}

		if (ConfigUtils.toBoolean(connection.getProperty("QueryPassthrough"), false) || passthroughMode) {
			if (!readMetadataRow(context)) {
				return;
			}
		} else if (streaming) {
			rowValues.add(row.get("@row"));
			return;
		} else {
		
		if (!ConfigUtils.isNullOrEmpty(row.get("@metadata"))) {
			return;
		}
		
			if (rowBuffer == null) {
				// One buffered value per return alias: with three aliases, three incoming rows
				// make one output row.
				rowBuffer = new Vector(translator.returnAliases.size());
			}
		}
		
		if (row.getColumns().size() > 0) {
			String rowValue = row.get("@row");
			rowBuffer.add(columnPosition, rowValue);
			++columnPosition;
			// A Vector created with capacity n reaches size n without growing, so this fires after
			// the nth value. For example, with capacity 3 it fires once columnPosition reaches 3,
			// and the buffer and position then reset for the next row.
			if (columnPosition == rowBuffer.capacity()) {
				context.getRow().setReady(true);
				
				if (!ConfigUtils.toBoolean(connection.getProperty("QueryPassthrough"), false) && !passthroughMode) {
					context.getRow().setColumns(buildColumnIndex(translator));
				} else {
					context.getRow().setColumns(columnIndexMap);
				}
				
				context.getRow().setValues(rowBuffer);
				context.writeRow();
				rowBuffer = null;
				columnPosition = 0;
				
			}
		}
	}
       
    private HashMap<String, Integer> buildColumnIndex(CypherTranslator translator) {
    	HashMap<String, Integer> index = new HashMap<String, Integer>();
    	
    	int i = 0;
    	for (; i < translator.returnAliases.size(); ++i) {
    		// Backticks are stripped, then the alias is mapped through resultKeyMap if present,
    		// else lowercased; `n.Name` with no mapping becomes n.name at index i. A repeated key
    		// keeps the later index.
    		String name = translator.returnAliases.get(i).replace("`", "");
    		
    		if (translator.resultKeyMap.containsKey(name)) {
        		index.put(translator.resultKeyMap.get(name), i);
    		}
    		else {
        		index.put(name.toLowerCase(), i);
    		}
    	}
    	
    	return index;
    }

	public void describeColumns(ResultContext result) throws ProcessingException {		
		for (int i = 0; i < columnNames.size(); i++) {
			String name = columnNames.get(i);
			result.getRow().clear("*");
			result.setValue("ColumnName", name);
			// A column named Id_ is always reported as an integer key; every other column takes
			// the type columnTypes holds for it.
			result.setValue("IsKey", name.equals("Id_") ? "true" : "false");
			result.setValue("DataTypeName", name.equals("Id_") ? "integer" : columnTypes.getType(name));
			result.setValue("IsRequired", "false");
			result.setValue("IsReadOnly", "true");
			result.setValue("Description", "This is a generated column, no description is available.");
			result.setValue("@isschema", "true");
			result.writeRow();
		}
	}

	public void setStreaming(boolean streaming) {
		this.streaming = streaming;
	}

	@Override
	public String getName() {
		return null;
	}
}
