package EvriLor;

/*
 * A sink where values are pushed to
 */
interface ValueSink extends ValueTarget,ExecutionResult {

	// Add a values array as a row to the sink
	abstract void setRowValues(Object[] object);

	// Write a Value to the Sink
	abstract void setText(String string) throws Exception;

}
