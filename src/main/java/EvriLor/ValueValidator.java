/*
 * Singleton validator that accepts a value unless converting it to the type code of its declared
 * data type fails.
 */
package EvriLor;

/*
 *  Validator for Values (for certain datatypes)
 *  Validator check if the provided String value matches the registered datatype
 */

public class ValueValidator implements Validator{
    private ValueValidator(){}

    private int typeCode = -99;

    private static final ValueValidator INSTANCE = new ValueValidator();

    public static ValueValidator getInstance() { return INSTANCE; }

    @Override
    public ValidationResult validate(TypeDefinition type, Object data, ValueConverter converter) throws ProcessingException{
        String datatype = type.dataType;

        // Only String data with a non-empty data type is checked; anything else is valid.
        if( (data instanceof String || typeCode !=-99) && !ConfigUtils.isEmpty(datatype)) {
            int effectiveTypeCode = typeCode !=-99 ? typeCode:TypeUtils.getTypeCode(datatype);

            // Type code 12 and the code -99 skip conversion. For any other code, a conversion
            // failure such as one on "abc" returns an invalid result that names the value and the
            // data type.
            if (effectiveTypeCode!=12 && effectiveTypeCode!=-99){
                try{ converter.convert((Object)(String)data, effectiveTypeCode,-1); }
                catch (ProcessingException e){
                    return ValidationResult.invalid("Invalid value '"+data+"' for the type '"+ datatype +"'.");
                }
            }
        }
        return ValidationResult.valid();
    }
}
