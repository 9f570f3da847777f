package EvriLor;

/**
 * a StateHolder holds text values and a version for cloning.
 *
 */
public class StateHolder implements Cloneable{

    private TextBuilder aliasSpace;
    private TextBuilder nameSpace;
    private TextBuilder label;
    private long version;
    /**
     * dirty and version start at false and 0.
     */
    private boolean dirty;

    public StateHolder(){

       aliasSpace = new TextBuilder();
       nameSpace = new TextBuilder();
       label = new TextBuilder();
       dirty = false;
       version = 0;
    }

    public String getLabel(){
        return label.getText();
    }

    /**
     * Shallow copy: the clone shares the TextBuilders, so a change through one shows in the other.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        // override the Object.clone:  Use of "super" actually
        // invokes Object's clone, even if defined in a subclass.
        return super.clone();
    }



}
