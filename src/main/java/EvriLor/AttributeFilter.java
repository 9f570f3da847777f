/*
 * Filters string values against an optional list of allowed values, with a side table of attribute
 * text per key. An empty list accepts everything. putAttribute records its key as an allowed value
 * and also stores the key's text, so it feeds both accepts and getAttribute. sameAs adds this
 * filter's scope, maximum count, position and count of allowed values to the base comparison.
 */
package EvriLor;

import java.util.Hashtable;
import java.util.Vector;

public class AttributeFilter extends FilterBase
{
    private int scope = 0;
    private Vector allowedValues;
    private Hashtable attributes;
    private int maxCount = 0;
    private int position = -1;
    
    public AttributeFilter() {
    }
    
    @Override
	public int getKind() {
        // Kind code 1 is what sameAs checks before it casts another filter to this class.
        return 1;
    }
    
    @Override
	public int getPosition() {
        return this.position;
    }
    
    public void setPosition(int position) {
        this.position = position;
    }
    
    public int getMaxCount() {
        return this.maxCount;
    }
    
    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }
    
    public int getScope() {
        return this.scope;
    }
    
    public void setScope(int scope) {
        this.scope = scope;
    }
    
    public void addValue(String str) {
        if(allowedValues == null) {
            allowedValues = new Vector();
        }
        
        allowedValues.add(str);
    }
    
    public void putAttribute(String key, String val) {
        if(attributes == null) {
            attributes = new Hashtable();
        }
        
        // The key becomes an allowed value even when val is null or empty; in that case no
        // attribute text is stored for it.
        addValue(key);
        
        if (val != null && val.length() > 0) {
            TableUtils.put(attributes, key, val);
        }
    }
    
    /**
     * An empty string comes back only when no attributes exist at all. Once some are stored, a
     * missing key yields whatever TableUtils.get returns for it.
     */
    public String getAttribute(String key) {
        if (attributes!=null && TableUtils.size(attributes)>0) {
            return (String)TableUtils.get(attributes, key);
        } else {
            return "";
        }
    }
    
    public boolean hasValues() {
        return allowedValues!=null && allowedValues.size()>0;
    }
    
    public boolean accepts(String str) {
        // A blank value passes without consulting the list when the base filter is lenient.
        if (isLenient() && TextChecks.isBlank(str)) {
            return true;
        }
        
        if(hasValues()) {
            return allowedValues.indexOf(str) >= 0;
        } else {
            return true;
        }
    }
    
    @Override
	public boolean sameAs(FilterBase other) {
        if(other.getKind() != 1) {
            return false;
        }
        
        if(!super.sameAs(other)) {
            return false;
        }
        
        AttributeFilter attrFilter = (AttributeFilter)other;
        int ourTotal = allowedValues != null ? allowedValues.size() : 0;
        int otherTotal = attrFilter.allowedValues != null ? attrFilter.allowedValues.size() : 0;
        return scope == attrFilter.scope && maxCount == attrFilter.maxCount && position == attrFilter.position && ourTotal == otherTotal;
    }
}
