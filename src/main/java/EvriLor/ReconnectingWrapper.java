/*
 * Wraps another connection layer and forwards calls to it, reconnecting and retrying when a call
 * fails with a connection error. Most forwarding methods call beginCall with a call type, invoke
 * the delegate inside a try, and on ProcessingException ask retryAfterError. That method either
 * reconnects, so the calling method runs itself again, or reports false so the original exception
 * is rethrown. With no delegate the methods return false, an empty array or null, or do nothing. A
 * few methods forward without beginCall or retry handling.
 */
package EvriLor;

public final class ReconnectingWrapper extends AbstractConnectionLayer implements PageListener, ConnectionHandle, CatalogSelector, ConnectionLayer {

	/**
	 * The layer calls are forwarded to. getNext returns it, so a walk down the chain passes from
	 * this wrapper to it.
	 */
	private ConnectionLayer delegate;

	/**
	 * Follows getNext from the context's first layer and returns the first ReconnectingWrapper it
	 * meets, or null when the chain ends without one.
	 */
	public static ReconnectingWrapper findWrapper(EvalContext ctx) throws Exception 
	{
		ConnectionLayer s = ctx.getFirstLayer();

		while(s != null)  
		{
			if (s instanceof ReconnectingWrapper) return (ReconnectingWrapper)s;
			s=s.getNext();
		}

		return null;
	}

	// Reconnects when the error is a connection error and reconnecting is allowed
	private boolean retryAfterError(ProcessingException ex) throws Exception 
	{
		// Both conditions must hold: the exception must map to a connection error, and
		// getReconnectAttempts must be nonzero. Otherwise the caller rethrows the original
		// exception. If reconnect itself throws, that exception replaces the original.
		if ((ExceptionFactory.getConnectionError(ex) == null) || (getReconnectAttempts() == 0)) {
			return false;
		}

		reconnect();
		return true;
	}

	/**
	 * Reconnects unconditionally, without checking for an error or the attempt count, and then
	 * begins a data call.
	 */
	@Override
	public void reset() throws Exception { reconnect(); beginCall(CallType.CALL_TABLE_DATA); }

	/**
	 * Only ProcessingException is retried; other exceptions pass through. The retry is a recursive
	 * call, so it runs beginCall again and can ask retryAfterError again on another connection
	 * error.
	 */
	@Override
	public boolean hasNext() throws Exception 
	{
		beginCall(CallType.CALL_TABLE_META);
		try {
			if (delegate==null) return false;
			return delegate.hasNext();
		} catch (ProcessingException ex) {
			if (retryAfterError(ex)) return hasNext();
	    	throw ex;
		}
	}

	/**
	 * The void methods below share this shape: when a retry succeeds, the recursive call's return
	 * ends the method and the first exception is dropped.
	 */
	@Override
	public void applyFlag(boolean running) throws Exception 
	{
		beginCall(CallType.CALL_TABLE_META);
		try {
			if (delegate!=null) {delegate.applyFlag(running);}
		} catch (ProcessingException ex) {
			if (retryAfterError(ex)) applyFlag(running);
	    	else throw ex;
		}
	}

	@Override
	public void moveFirst() throws Exception 
	{
		beginCall(CallType.CALL_TABLE_META);
		try {
			if (delegate!=null) {delegate.moveFirst();}
		} catch (ProcessingException ex) {
			if (retryAfterError(ex)) moveFirst();
	    	else throw ex;
		}
	}

	@Override
	public void moveLast() throws Exception 
	{
		beginCall(CallType.CALL_TABLE_META);
		try {
			if (delegate!=null) {delegate.moveLast();}
		} catch (ProcessingException ex) {
			if (retryAfterError(ex)) moveLast();
	    	else throw ex;
		}
	}

	@Override
	public void movePrevious() throws Exception 
	{
		beginCall(CallType.CALL_TABLE_META);
		try {
			if (delegate!=null) {delegate.movePrevious();}
		} catch (ProcessingException ex) {
			if (retryAfterError(ex)) movePrevious();
	    	else throw ex;
		}
	}

	@Override
	public ConnectionLayer getNext() throws Exception 
	{
		return delegate;
	}

	@Override
	public void skip(int rows) throws Exception 
	{
		beginCall(CallType.CALL_TABLE_META);
		try {
			if (delegate!=null) {delegate.skip(rows);}
		} catch (ProcessingException ex) {
			if (retryAfterError(ex)) skip(rows);
	    	else throw ex;
		}
	}

	/**
	 * Forwards with no beginCall and no retry.
	 */
	@Override
	public void setStatement(QueryStatement statement) throws Exception {
		if (delegate!=null) delegate.setStatement(statement);
	}

	@Override
	public void onOpen() throws Exception {}

	/**
	 * With no delegate the result is an empty array, not null. The other metadata lookups that use
	 * beginCall do the same.
	 */
	@Override
	public ColumnEntry[] getColumns() throws Exception {
		beginCall(CallType.CALL_TABLE_META);
		try {
			if (delegate!=null) return delegate.getColumns();
		} catch (ProcessingException ex) {
			if (retryAfterError(ex)) return getColumns();
	    	throw ex;
		}
		return new ColumnEntry[0];
	}

	@Override
	public TableEntry[] getTables(String prefix) throws Exception {
		beginCall(CallType.CALL_TABLE_META);
		try {
			if (delegate!=null) return delegate.getTables(prefix);
		} catch (ProcessingException ex) {
			if (retryAfterError(ex)) return getTables(prefix);
	    	throw ex;
		}
		return new TableEntry[0];
	}

	@Override
	public TableDefinition[] getTablesByType(String prefix, String suffix, String prefix2, String[] suffix2) throws Exception {
		beginCall(CallType.CALL_TABLE_META);
		try {
			if (delegate!=null) {return delegate.getTablesByType(prefix, suffix, prefix2, suffix2);}
		} catch (ProcessingException ex) {
			if (retryAfterError(ex)) return getTablesByType(prefix, suffix, prefix2, suffix2);
	    	throw ex;
		}
		return new TableDefinition[0];
	}


  @Override
  public ColumnDefinition[] getColumnsByPattern(String catalog, String schemaPattern, String tablePattern, String columnPattern)
	  throws Exception {
		beginCall(CallType.CALL_TABLE_META);
		try {
			if (delegate!=null) {return delegate.getColumnsByPattern(catalog, schemaPattern, tablePattern, columnPattern);}
		} catch (ProcessingException ex) {
			if (retryAfterError(ex)) return getColumnsByPattern(catalog, schemaPattern, tablePattern, columnPattern);
	    	throw ex;
		}
		return new ColumnDefinition[0];
  }

	/**
	 * Unlike the lookups above, this method and getIndexInfo return null when there is no
	 * delegate, and they neither call beginCall nor retry.
	 */
	@Override
	public FunctionEntry[] getFunctions(String catalog, String schemaPattern, String functionName) throws Exception {
		if (delegate!=null) {return delegate.getFunctions(catalog, schemaPattern, functionName);}
		return null;
	}

	@Override
	public IndexEntry[] getIndexInfo(String prefix, String suffix, String prefix2, int dots) throws Exception {
		if (delegate!=null) return delegate.getIndexInfo(prefix, suffix, prefix2, dots);
		return null;
	}

	@Override
	public PrimaryKeyEntry[] getPrimaryKeys(String prefix, String suffix, String prefix2) throws Exception {
		beginCall(CallType.CALL_TABLE_META);
		try {
			if (delegate!=null) return delegate.getPrimaryKeys(prefix, suffix, prefix2);
		} catch (ProcessingException ex) {
			if (retryAfterError(ex)) return getPrimaryKeys(prefix, suffix, prefix2);
	    	throw ex;
		}
		return new PrimaryKeyEntry[0];
	}

	@Override
	public ForeignKeyEntry[] getForeignKeys(String prefix, String suffix, String prefix2) throws Exception {
		beginCall(CallType.CALL_TABLE_META);
		try {
			if (delegate!=null) return delegate.getForeignKeys(prefix, suffix, prefix2);
		} catch (ProcessingException ex) {
			if (retryAfterError(ex)) return getForeignKeys(prefix, suffix, prefix2);
	    	throw ex;
		}
		return new ForeignKeyEntry[0];
	}

	@Override
	public KeyReferenceEntry[] getExportedKeys(String prefix, String suffix, String prefix2) throws Exception {
		beginCall(CallType.CALL_TABLE_META);
		try {
			if (delegate!=null) return delegate.getExportedKeys(prefix, suffix, prefix2);
		} catch (ProcessingException ex) {
			if (retryAfterError(ex)) return getExportedKeys(prefix, suffix, prefix2);
	    	throw ex;
		}
		return new KeyReferenceEntry[0];
	}

	@Override
	public ForeignKeyEntry[] getImportedKeys(String prefix, String suffix, String prefix2) throws Exception {
		beginCall(CallType.CALL_TABLE_META);
		try {
			if (delegate!=null) return delegate.getImportedKeys(prefix, suffix, prefix2);
		} catch (ProcessingException ex) {
			if (retryAfterError(ex)) return getImportedKeys(prefix, suffix, prefix2);
	    	throw ex;
		}
		return new ForeignKeyEntry[0];
	}

	@Override
	public KeyReferenceEntry[] getCrossReference(String prefix, String suffix, String prefix2) throws Exception {
		beginCall(CallType.CALL_TABLE_META);
		try {
			if (delegate!=null) return delegate.getCrossReference(prefix, suffix, prefix2);
		} catch (ProcessingException ex) {
			if (retryAfterError(ex)) return getCrossReference(prefix, suffix, prefix2);
	    	throw ex;
		}
		return new KeyReferenceEntry[0];
	}

	/**
	 * Statement preparation and plain execution forward directly, with no beginCall or retry, and
	 * give null when there is no delegate.
	 */
	@Override
	public QueryStatement prepareStatement(StatementSource statement) throws Exception {
		if (delegate!=null) return delegate.prepareStatement(statement);
		return null;
	}

	@Override
	public QueryResult executeQuery(QueryStatement command) throws Exception {
		if (delegate!=null) return delegate.executeQuery(command);
		return null;
	}

	/**
	 * A retry runs the whole statement again with the same values. A returned result is given this
	 * wrapper as its connection instead of the delegate.
	 */
	@Override
	public ExecutionResult executeWith(QueryStatement statement, ParameterValues values, int something) throws Exception {
		beginCall(CallType.CALL_TABLE_DATA);
		try {
			if (delegate==null) {return null;}
			ExecutionResult result = delegate.executeWith(statement, values, something);
			if (result != null) {
				result.setConnection(this);
			}
			return result;
		} catch (ProcessingException ex) {
			if (retryAfterError(ex)) {
				return executeWith(statement, values, something);
			}
	    	throw ex;
		}
	}

	@Override
	public void beginTransaction() throws Exception {
		beginCall(CallType.CALL_TABLE_DATA);
		try {
			if (delegate!=null) {delegate.beginTransaction();}
		} catch (ProcessingException ex) {
			if (retryAfterError(ex)) {beginTransaction();}
	    	else throw ex;
		}
	}

	/**
	 * Uses prepareCall instead of beginCall with a call type, but keeps the same retry handling.
	 */
	@Override
	public void rollback() throws Exception {
		prepareCall();
		try {
			if (delegate!=null) {
				delegate.rollback();
			}
		} catch (ProcessingException ex) {
			if (retryAfterError(ex)) {
				rollback();
			}
	    	else {
	    		throw ex;
	    	}
		}
	}

	@Override
	public void flush() throws Exception {
		if (delegate!=null) delegate.flush();
	}

	/**
	 * ensureOAuth runs unless the property parses as false, with true passed to toBoolean as the
	 * default.
	 */
	@Override
	public void refreshOAuth(Object output) throws Exception {
		String ensureToken = getProperty("_nextpage_ensureoauth");
		if (ConfigUtils.toBoolean(ensureToken, true))	
			ensureOAuth();
	}

	/**
	 * Forwards only when the delegate implements CatalogSelector; otherwise nothing happens. There
	 * is no retry here.
	 */
	@Override
	public void setCatalog(String catalog) throws Exception 
	{
		beginCall(CallType.CALL_TABLE_DATA);
		if (delegate instanceof CatalogSelector) ((CatalogSelector)delegate).setCatalog(catalog);
	}

}
