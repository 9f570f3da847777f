/*
 * Text function that returns "" for empty input and otherwise the input passed through
 * ConfigUtils.normalize. The args are not used.
 */
package EvriLor;

public class EscapingFunction extends FunctionBase implements TextFunction
{
    public String apply(String data, String args[]) throws ProcessingException{
        if(ConfigUtils.isEmpty(data)){
            return "";
        }
        return ConfigUtils.normalize(data);
    }
}
