/*
 * Forwards received bytes to an optional TextBuilder. setListener marks the receiver active only
 * for a non-null listener, and reset stops the receiver before detaching it.
 */
package EvriLor;

class ResponseSink extends DataReceiver {
    TextBuilder listener = null;
    
    public ResponseSink(Object callback, Object bufferRef) {
        super(callback, bufferRef);
    }
    
    public void setListener(TextBuilder textBuilder) {
        this.listener = textBuilder;
        setActive(textBuilder != null);
    }
    
    public void reset() {
        stop();
        this.setListener((TextBuilder)null);
    }
    
    @Override
    protected void onReceive(byte[] data, String str, long l, int i) {
        if(listener != null) {
            listener.append(data);
        }
    }
}
