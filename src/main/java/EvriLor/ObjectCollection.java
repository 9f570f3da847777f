/*
 * A collectible operation over item keys and values that adds nothing beyond its base class.
 */
package EvriLor;

class ObjectCollection extends OperationBase<ItemKey,Object, ItemValue> implements Collectible
{
	public ObjectCollection(Context ctx)
	{
		super(ctx);
	}
}
