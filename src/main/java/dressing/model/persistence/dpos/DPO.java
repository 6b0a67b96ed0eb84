package dressing.model.persistence.dpos;

/**
 * Persistable form of a runtime object: the xml mapper writes the DPO instead of the object and rebuilds the object with get()
 */
public interface DPO<T> {

	DPO<T> from(T entity);

	T get();
}
