/*
 * Parses an XML string of <sync> blocks into SyncEntry objects through XmlParser callbacks. Each
 * <sync> starts a new entry. A <before> creates a fresh record, and an <after> reuses the current
 * record or creates one. A table element inside either picks beforeValues or afterValues, and the
 * child elements that follow fill that list with name, text and type values. mState tracks the
 * position, and the first structural error goes into mError, after which startElement and
 * endElement return early. parse throws that error once the parser returns. Namespace prefixes are
 * stripped, and sync, before and after are matched ignoring case.
 */
package EvriLor;

import java.util.ArrayList;
import java.util.List;

public class SyncXmlHandler
    implements XmlHandler
{

    /**
     * Only sets up the parser with this object as handler and with content caching off; no input
     * is read until parse is called.
     */
    public SyncXmlHandler(String src){
        mSource = null;
        mState = 0;
        mCurElement = "";
        mCurType = "";
        mResult = new ArrayList();
        mCurSync = null;
        mParser = new XmlParser(this, new Object());
        mParser.initialize();
        mParser.setConfig("CacheContent=false");
        mState = mStateNone;
        mSource = src;
        mBuffer = new StringBuilder();
    }

    /**
     * mError is checked only after mParser.parse returns, so the first recorded error is thrown in
     * place of the result.
     */
    public SyncEntry[] parse() throws Exception{
        mParser.parse(mSource);
        if(mError != null){
            throw mError;
        }
        else{
            return (SyncEntry[])mResult.toArray(new SyncEntry[0]);
        }
    }

    public void characters(String s){
        // Text counts only inside a value element. Each chunk is normalized and appended, so text
        // split across several callbacks is joined.
        if(mState == mStateWritingData){
            if(mBuffer == null){
                mBuffer = new StringBuilder();
            }
            mBuffer.append(ConfigUtils.normalize(s));
        }
    }

    public void ignorableWhitespace(String s){
    }

    public void endElement(String uri, String localName, String qName, boolean attrsFollow){
        if(mError != null){
            return;
        }
        String elementName = stripNamespace(localName);
        // Closing a value element records its text and leaves the state at WritingData, so sibling
        // value elements keep filling the same list.
        if(mState == mStateWritingData && elementName.equalsIgnoreCase(mCurElement)){
            if(mCurList != null){
                // an empty element delivers no character data
                String str = mBuffer == null ? "" : mBuffer.toString();
                mCurList.add(new SyncValue(mCurElement, str, mCurType));
            }
        }
        else
        if(elementName.equalsIgnoreCase(MSG_AFTER)){
            // Clearing the record means a later <after> starts its own record. A value element
            // reached while the record is null raises the pairing error below.
            if(mCurSync != null){
                mCurSync.record = null;
            }
            mState = mStateAfter;
        }
        else
        if(elementName.equalsIgnoreCase(MSG_BEFORE)){
            mState = mStateBefore;
        }
        else
        if(elementName.equalsIgnoreCase(MSG_SYNC)){
            mCurSync = null;
            mCurList = null;
            mState = mStateNone;
        }
        // Reset after every end tag; characters recreates the buffer for the next value, and
        // endElement treats a null buffer as empty text.
        mBuffer = null;
    }

    public void startEntity(String name){
    }

    public void markup(int type, String text){
    }

    public void declaration(String name, String attributes[]){
    }

    public void endEntity(String name){
    }

    public void comment(String s){
    }

    public void cdata(String s){
    }

    public void processingInstruction(String target, String data){
    }

    public void startElement(String uri, String localName, String qName, boolean attrsFollow){
        if(mError != null){
            return;
        }
        String elementName = stripNamespace(localName);
        // <before> or <after> seen outside any <sync> is an error.
        if(mCurSync == null && (elementName.equalsIgnoreCase(MSG_AFTER) || elementName.equalsIgnoreCase(MSG_BEFORE))){
            mError = new Exception("The <before> and <after> blocks must be contained in <sync> blocks. More than one set of <before> and <after> blocks must appear in pairs. Error Position: (" + mParser.line + "," + mParser.getColumn() + ").");
            return;
        }
        if(elementName.equalsIgnoreCase(MSG_AFTER)){
            if(mCurSync.record == null){
                mCurSync.record = mCurSync.createRecord();
            }
            mState = mStateAfter;
            // Once isupsert reads true it stays true for the record. Example: <after
            // isupsert="true">. A failure reading one attribute only skips that attribute.
            if(!mCurSync.record.upsert){
                int len = mParser.getAttributeCount();
                for(int i = 0; i < len; i++){
                    try{
                        String attrName = identity(mParser.getAttributeName(i));
                        if(ConfigUtils.equalsIgnoreCase(attrName, "isupsert")){
                            String attrValue = ConfigUtils.normalize(mParser.getAttributeValue(i));
                            mCurSync.record.upsert = ConfigUtils.toBoolean(attrValue, false);
                            if(mCurSync.record.upsert){
                                break;
                            }
                        }
                    }
                    catch(Exception exception) { }
                }

            }
        }
        else
        if(elementName.equalsIgnoreCase(MSG_BEFORE)){
            // <before> always starts a new record, while <after> continues the record its <before>
            // opened.
            mCurSync.record = mCurSync.createRecord();
            mState = mStateBefore;
        }
        else
        if(elementName.equalsIgnoreCase(MSG_SYNC)){
            mCurSync = new SyncEntry();
            mResult.add(mCurSync);
            mState = mStateSync;
        }
        else
        if(mState == mStateAfter || mState == mStateBefore){
            if(mCurSync.record != null){
                SyncRecord info = mCurSync.record;
                String tName = info.table;
                boolean valid = true;
                // The qualified form needs an element named exactly "table" (case-sensitive) with
                // exactly three attributes, in the order catalog, schema, name, e.g. <table
                // catalog="c" schema="s" name="t">. Any other element's own name is the table, and
                // its attributes become values with an empty type.
                if(!"table".equals(elementName) || mParser.getAttributeCount() != 3 || !"catalog".equals(identity(mParser.getAttributeName(0))) || !"schema".equals(identity(mParser.getAttributeName(1))) || !"name".equals(identity(mParser.getAttributeName(2)))){
                    valid = false;
                }
                if(valid){
                    info.catalog = ConfigUtils.normalize(mParser.getAttributeValue(0));
                    info.schema = ConfigUtils.normalize(mParser.getAttributeValue(1));
                    info.table = ConfigUtils.normalize(mParser.getAttributeValue(2));
                    info.qualified = true;
                }
                else
                if(tName.length() == 0){
                    info.table = elementName;
                }
                else
                if(!tName.equalsIgnoreCase(elementName)){
                    mError = new Exception("The table name does not match. Expected: [" + tName + "]. Error Position: (" + mParser.line + "," + mParser.getColumn() + ").");
                }
                // The state chosen by the enclosing block decides the list: <before> fills
                // beforeValues and <after> fills afterValues.
                mCurList = mState != mStateAfter ? ((List) (info.beforeValues)) : ((List) (info.afterValues));
                if(!valid){
                    int len = mParser.getAttributeCount();
                    for(int i = 0; i < len; i++){
                        String attrName = identity(mParser.getAttributeName(i));
                        String attrValue = ConfigUtils.normalize(mParser.getAttributeValue(i));
                        mCurList.add(new SyncValue(attrName, attrValue, ""));
                    }

                }
                mState = mStateWritingData;
            }
            else{
                mError = new Exception("The <before> and <after> blocks must be contained in <sync> blocks. More than one set of <before> and <after> blocks must appear in pairs. Error Position: (" + mParser.line + "," + mParser.getColumn() + ").");
            }
        }
        else
        if(mState == mStateWritingData){
            // Each child element inside the table starts a new value whose type comes from its
            // "type" attribute.
            mCurElement = elementName;
            mCurType = mParser.getAttribute("type");
        }
        else
        if(mState != mStateNone){
            mError = new Exception("Unexpected element encountered: [" + localName + "]");
        }
    }

    public void prefixMapping(String key, String value){
    }

    /**
     * Drops everything up to the first colon: "ns:after" becomes "after".
     */
    private static String stripNamespace(String str){
        String result = str;
        int index = result.indexOf(':');
        if(index > -1){
            result = str.substring(index + 1);
        }
        return result;
    }

    private static String identity(String str){
        return str;
    }

    private String mSource;
    private XmlParser mParser;
    private int mState;
    private StringBuilder mBuffer;
    private String mCurElement;
    private String mCurType;
    private List mResult;
    private List mCurList;
    private SyncEntry mCurSync;
    private Exception mError;
    private static final String MSG_AFTER = "after";
    private static final String MSG_BEFORE = "before";
    private static final String MSG_SYNC = "sync";
    /**
     * Parser positions: outside a sync block, inside <before> or <after>, inside a table
     * collecting values, or inside a sync block.
     */
    private static final int mStateNone = 0;
    private static final int mStateBefore = 1;
    private static final int mStateAfter = 2;
    private static final int mStateWritingData = 3;
    private static final int mStateSync = 4;

}
