package EvriLor;

/**
 * The base of the operations: what they run in (the context, its connection and the request row
 * of parameters) and how they start.
 */
public abstract class RequestBuilder {
	protected ResultContext context;
	protected ConnectionConfig connection;
	protected ResultRow request;

	public void initialize(ResultContext context) throws ProcessingException {
		this.context = context;
		this.connection = (ConnectionConfig) context.getObject("connection");
		this.request = context.getParameters();
	}

	public abstract void execute(ResultContext context) throws ProcessingException;

	public void release() throws ProcessingException {
	}
}
