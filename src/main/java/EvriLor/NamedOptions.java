/*
 * Holds a key and an options map, plus a mutable label and enabled flag. The label starts as ""
 * and the flag starts as false.
 */
package EvriLor;

import java.util.HashMap;

class NamedOptions
{
    private String key;
    private String label;
    private HashMap<String, String> options;
    private boolean enabled;
    
    public String getKey()
    {
        // A null key is reported as "". The label has no such guard, so setLabel(null) makes
        // getLabel return null.
        return (key == null ? "" : key);
    }
    
    public HashMap<String, String> getOptions()
    {
        // The map given to the constructor is stored and returned as is, so changes by either side
        // show through to the other.
        return options;
    }
    
    public String getLabel()
    {
        return label;
    }
    
    public void setLabel(String value)
    {
        label = value;
    }
    
    public boolean isEnabled()
    {
        return enabled;
    }
    
    public void setEnabled(boolean value)
    {
        enabled = value;
    }
    
    public NamedOptions(String key, HashMap<String, String> options)
    {
        this.key = key;
        this.options = options;
        label = "";
    }
}
