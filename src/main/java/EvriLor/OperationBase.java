/*
 * Task base class that holds an optional Operation handle. Subclasses call isActive to learn
 * whether a handle is set and not yet cancelled. onEvent does nothing by default.
 */
package EvriLor;

abstract class OperationBase<
B extends OperationInput,
O,
P extends OperationOutput>
    extends Task
{


    public OperationBase(TaskContext context){
        super(context);
    }

    public void setHandle(Operation<B,O,P> handle){
        this.handle = handle;
    }

    protected boolean isActive(){
        return handle != null && !handle.isCancelled();
    }

    public void onEvent(int i, String s, String s1, long l, String s2, String s3, String s4){
    }


    private Operation<B,O,P> handle;
}
