/*
 * A SessionBase that also holds the TaskContext given at construction.
 */
package EvriLor;

class ContextualSession extends SessionBase
{

    public ContextualSession(Object owner, Object pool, TaskContext context){
        super(owner, pool);
        m_context = context;
    }

    private TaskContext m_context;
}
