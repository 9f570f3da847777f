/*
 * A URI stream that reports each write's size and process id to an optional listener and does
 * nothing when opened or closed. With no listener, writes go unreported.
 */
package EvriLor;

import java.util.Vector;

class CustomUriStream extends UriStreamBase {
	private StreamListener listener;

	public CustomUriStream(String name, String uri, Vector types, StreamListener listener) {
		super(name, uri, types);
		
		String table = uri.substring("CUSTOM://".length());
		if(table.length() == 0)
			table = "Example";
		
		this.listener = listener;
	}

	@Override
	protected void notifyWrite(int size, String procId, boolean additionalWrites) throws Exception {
		if(this.listener != null)
			this.listener.onWrite(size, procId);
	}
	
	@Override
	protected void onOpen() throws Exception {
		// suppress
	}
	
	@Override
	protected void onClose() throws Exception {
		// suppress
	}	
}
