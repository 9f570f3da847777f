/*
 * Operation that forwards progress and message callbacks to the listener given at construction,
 * when that listener is an OperationListener. It also keeps vectors of results, warnings and
 * errors. accessProperty handles two named properties itself and passes any other name to the
 * superclass.
 */
package EvriLor;

import java.util.Vector;

public class ResultOperation extends Operation<OperationInput, Object, OperationOutput>
{
    public ResultOperation(Object listener, Object owningThread){
        super(listener, owningThread, 0);
        if(listener instanceof OperationListener){
            this.listener = (OperationListener)listener;
        }
        buffered = true;
    }

    protected OperationOutput createResponse(){
        return new OperationOutput();
    }

    /**
     * These getters create a vector only when the field has been set to null; the fields start out
     * as empty vectors.
     */
    protected Vector getResults(){
        if(results == null){
            results = new Vector();
        }
        return results;
    }

    protected Vector getWarnings(){
        if(warnings == null){
            warnings = new Vector();
        }
        return warnings;
    }

    protected Vector getErrors(){
        if(errors == null){
            errors = new Vector();
        }
        return errors;
    }

    /**
     * For the two names handled here, a read returns the getter's value. A write stores
     * access.getValue() and returns "".
     */
    protected String accessProperty(PropertyAccess access) throws SignatureException{
        if(access.isNamed("GoogleProjectId")){
            if(access.isRead()){
                return getGoogleProjectId();
            }
            setGoogleProjectId(access.getValue());
        }
        else{
            if(!access.isNamed("OAuthAuthorization")){
                return super.accessProperty(access);
            }
            if(access.isRead()){
                return getOAuthAuthorization();
            }
            setOAuthAuthorization(access.getValue());
        }
        return "";
    }

    public void onProgress(int totalRows, int rowsSent, boolean hasWarnings[]){
        if(listener != null){
            listener.onProgress(totalRows, rowsSent, hasWarnings);
        }
    }

    public void onMessage(int kind, String text, String path, long lineNumber, String level, String sublevel, String sql){
        if(listener != null){
            listener.onMessage(kind, text, path, lineNumber, level, sublevel, sql);
        }
    }

    /**
     * Stays null when the constructor's listener is not an OperationListener, which makes
     * onProgress and onMessage do nothing.
     */
    private OperationListener listener = null;
    private Vector results = new Vector();
    private Vector warnings = new Vector();
    private Vector errors = new Vector();
}
