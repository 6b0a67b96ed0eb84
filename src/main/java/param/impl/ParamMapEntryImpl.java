/*
 * Lets BasicEMap treat a param object as an entry. The key and value are the first and second
 * features declared on the entry's own EClass, so ParamPackageImpl's declaration order decides
 * which is which.
 */
package param.impl;

import java.util.Objects;

import org.eclipse.emf.common.util.BasicEMap;
import org.eclipse.emf.ecore.EStructuralFeature;

/** A map entry whose first feature is the key and second the value. */
public abstract class ParamMapEntryImpl<K, V> extends ParamObjectImpl implements BasicEMap.Entry<K, V> {
	/**
	 * -1 marks a hash not yet computed. getHash fills it in lazily from the key, and a null key
	 * hashes to 0.
	 */
	private int hash = -1;

	private EStructuralFeature feature(int index) {
		return eClass().getEStructuralFeatures().get(index);
	}

	public int getHash() {
		if (hash == -1)
			hash = Objects.hashCode(getKey());
		return hash;
	}

	public void setHash(int hash) {
		this.hash = hash;
	}

	@SuppressWarnings("unchecked")
	public K getKey() {
		return (K) eGet(feature(0));
	}

	public void setKey(K key) {
		eSet(feature(0), key);
	}

	@SuppressWarnings("unchecked")
	public V getValue() {
		return (V) eGet(feature(1));
	}

	/**
	 * Returns the value being replaced, as the Map.Entry contract requires.
	 */
	public V setValue(V value) {
		V old = getValue();
		eSet(feature(1), value);
		return old;
	}
}
