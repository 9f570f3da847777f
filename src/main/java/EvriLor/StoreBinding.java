/*
 * Fixes TypedBinding's type arguments to StoreKey, Object and StoreValue, and adds no behavior.
 */
package EvriLor;

class StoreBinding extends TypedBinding<StoreKey,Object,StoreValue> implements DataBinding {

	public StoreBinding(BindingContext parent) {
		super(parent);
	}

}
