/*
 * Base for tasks carrying two names; subclasses supply level handling, applying to and matching
 * against a TaskContext, and copying. clone hands off to copy, so cloning never uses Object's
 * field-by-field clone.
 */
package EvriLor;

abstract class AbstractNamedTask {
    protected final String primaryName;
    protected final String secondaryName;

    protected AbstractNamedTask(String primaryName, String secondaryName) {
        this.primaryName = primaryName;
        this.secondaryName = secondaryName;
    }

    public String getPrimaryName() {
        return this.primaryName;
    }

    public String getSecondaryName() {
        return this.secondaryName;
    }

    public abstract void applyLevel(int i);

    public abstract void apply(TaskContext context);

    public abstract boolean matches(TaskContext context) throws Exception;

    public abstract AbstractNamedTask copy();

    @Override
    public Object clone() throws CloneNotSupportedException {
        return copy();
    }
}
