/*
 * An attribute item on which every read and write fails. getAttr, setAttr, appendAttr and
 * clearAttr throw ProcessingException, each naming itemName. The lenient variants call them and
 * swallow the failure, so they give null, false or an empty collection, or do nothing. Others,
 * such as getAttrValues and getAttrOrNull, return empty results without calling the throwing
 * methods at all.
 */
package EvriLor;

import java.util.HashMap;
import java.util.Vector;

class UnsupportedAttributeStore extends ScriptItem {

    /**
     * Named in every error message thrown here, and public, so callers can change the name
     * reported.
     */
    public String itemName = "_dyntemp";

    public UnsupportedAttributeStore() {}

    @Override
    public String getAttrAt(String attrName, boolean enc, int index) throws ProcessingException {

        // Only index 1 is accepted, and it still reaches getAttr, which throws.
        if (index == 1)
            return getAttr(attrName, enc);
        else
            throw new ProcessingException("rsb:item", "Invalid index, there is only a single value for the attribute " + attrName + " in item " + itemName);
    }

    @Override
    public int hasAttr(String attrName, boolean enc) throws ProcessingException {
        // Because getAttr throws, this throws instead of returning 0.
        String attrValue = getAttr(attrName, enc);
        return attrValue == null ? 0 : 1;
    }

    @Override
    public String getAttr(String attrName, boolean enc) throws ProcessingException {
        throw new ProcessingException("rsb:item", "getAttr operation is not supported by " + itemName);
    }

    @Override
    public Vector getAttrVector(String attrName, boolean enc) {
        java.util.Vector retVal = new Vector();
        String attrVal = null;
        // The exception is caught, so attrVal stays null and the method returns null rather than
        // an empty vector.
        try {
            attrVal = getAttr(attrName, enc);
        } catch (Exception e2) {
        }
        if (attrVal != null) {
            retVal.add(attrVal);
        } else
            retVal = null;
        return retVal;
    }

    @Override
    public void setAttrVector(String attrName, Vector vector) {
        // A null or empty vector is ignored. Otherwise only the first element is passed on, cast
        // to String.
        if (vector == null || vector.size() <= 0) return;
        try {
            setAttr(attrName, (String) vector.elementAt(0));
        } catch (Exception e) {
        }
    }

    @Override
    public void setAttrSafe(String key, String value) {
        try {setAttr(key, value);}
        catch (Exception ignoredEx) {}
    }

    @Override
    public Vector getAttrValues(String attrName, boolean enc) {
        return new Vector();
    }

    @Override
    public void setAttrIfPresent(String attribute, String value) {
    }

    @Override
    public void appendAttrIfPresent(String key, String value) {
    }

    /**
     * With this class's setAttr, the call fails and false is returned.
     */
    @Override
    public boolean trySetAttr(String key, String value) {
        try {
            setAttr(key, value);
            return true;
        } catch (Exception ignoredEx) {
            return false;
        }
    }

    @Override
    public void setAttr(String key, String value) throws ProcessingException {
        throw new ProcessingException("rsb:item", "setAttr operation is not supported by " + itemName);
    }

    @Override
    public void appendAttr(String key, String value) throws ProcessingException {
        throw new ProcessingException("rsb:item", "AppendAttr operation is not supported by " + itemName);
    }

    /**
     * Returns null directly, without going through getAttr as hasAttr does.
     */
    @Override
    public String getAttrOrNull(String key) {
        return null;
    }

    @Override
    public void clearAttr(String key) throws ProcessingException {
        throw new ProcessingException("rsb:item", "ClearAttr operation is not supported by " + itemName);
    }

    /**
     * Returns a new empty map on each call.
     */
    @Override
    public java.util.HashMap getAllAttrs() {
        return new HashMap();
    }

}
