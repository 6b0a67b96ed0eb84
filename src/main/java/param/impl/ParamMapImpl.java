package param.impl;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.common.util.EMap;

/** An object holding a map persisted as its "entries" (an EMap of map entries). */
public abstract class ParamMapImpl<K, V, E> extends ParamObjectImpl {

	protected EMap<K, V> map() {
		return value("entries");
	}

	public EList<E> getEntries() {
		return list("entries");
	}

	public boolean containsKey(K key) {
		return map().containsKey(key);
	}

	public V get(K key) {
		return map().get(key);
	}

	public void put(K key, V value) {
		map().put(key, value);
	}

	public void remove(K key) {
		map().removeKey(key);
	}
}
