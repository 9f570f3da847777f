/*
 * Field type whose constructor sets the inherited size to 128.
 */
package EvriLor;

class SizedFieldType extends FieldType {
    public SizedFieldType() {
        size=128;
    }
}
