package EvriLor;

import java.util.List;

/**
 * Runs a statement's request through its data source on the first read and hands out the rows
 * the source wrote, in order.
 */
public class RequestExecutor {
	private final ResultContext context;
	private final RowStreamHandler dataSource;
	private List<ResultRow> rows;
	private int position;
	private int pageSize;
	private int batchCount;
	private int timeout;

	public RequestExecutor(ResultContext context, RowStreamHandler dataSource, ResultRow request) {
		this.context = context;
		this.dataSource = dataSource;
	}

	/**
	 * The number of rows a caller reads before it asks for the next page.
	 */
	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	/**
	 * The number of requests sent per page; one statement sends one.
	 */
	public void setBatchCount(int batchCount) {
		this.batchCount = batchCount;
	}

	public void setTimeout(int timeout) {
		this.timeout = timeout;
	}

	public boolean hasNext() throws ProcessingException {
		if (rows == null) {
			ResultContext answer = new ResultContext(context);
			HttpRequestHandler handler = (HttpRequestHandler) ((StateStore) context.getObject("statestore")).get("request");
			handler.setTimeout(timeout);
			dataSource.open(answer);
			rows = answer.getOutput();
		}
		return position < rows.size();
	}

	public ResultRow next() throws ProcessingException {
		return hasNext() ? rows.get(position++) : null;
	}
}
