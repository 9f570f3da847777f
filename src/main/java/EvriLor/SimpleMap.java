/*
 * Declares a minimal generic key-to-value map contract for implementers to fill in.
 */
package EvriLor;

import java.util.Collection;

interface SimpleMap<K,V> {

	V put(K key, V value);
	V get(Object o);
	Collection<V> values();
	Collection<K> keys();
	void clear();
}
