/*
 * Typed field whose constructor sets its type through setType(14).
 */
package EvriLor;

class SqlTypeField extends TypedField {
    public SqlTypeField() {
        setType(14);
    }
}
