package EvriLor;

import java.util.Vector;

/** 
*  a ColumnRegistry is a thin wrapper around a Vector, which contains
*  columns. It's a specialized collection with some methods for easy
*  access by column name.
*/
public class ColumnRegistry {

    private Vector<ColumnEntry> cols = new Vector<ColumnEntry>();

    public ColumnRegistry add(ColumnEntry c){
        cols.add(c);
        return this;
    }

    /**
     * Returns the live vector, so changes to it change the registry.
     */
    public Vector<ColumnEntry> getEntries(){
        return cols;
    }

    /**
    * checks if a passed String matches the name of any
    * column in the collection
    * @param name The name to be searched for.
    * @return     true if name matches the value of any
    *             available column in the collection.
    */
    public boolean containsName(String name){
        // Only the argument is normalized; stored names and labels are compared as they were
        // added.
        name = NameUtils.normalize(name);

        for (ColumnEntry c:cols){
            // Either the name or the label may match.
            if(name.equals(c.getName()) || name.equals(c.getLabel())){
                return true;
            }
        }
        return false;
    }

    /**
    * Retrieves a column from the ColumnRegistry by the name provided
    * if a column is found, the method returns the column, else
    * it returns null;
    * @param name The name to be searched for.
    * @return  column with the specified name if available, else null
    */
    public ColumnEntry findByName(String name){
        name = NameUtils.normalize(name);

        for (ColumnEntry c:cols){
            // The first match in insertion order wins.
            if(name.equals(c.getName()) || name.equals(c.getLabel())){
                return c;
            }
        }
        return null;
    }

}
