/*
 * current() returns the ExecutionSession held for the calling thread, which is null until one is
 * stored.
 */
package EvriLor;

public final class ThreadContext
{
    private static ThreadLocalHolder holder = new ThreadLocalHolder();
    
    static class ThreadLocalHolder extends ThreadLocal
    {
        private ThreadLocalHolder() {}
        
        @Override
        public Object initialValue()
        {
            return null;
        }
        
    }
    
    public static ExecutionSession current()
    {
        return (ExecutionSession) holder.get();
    }
}
