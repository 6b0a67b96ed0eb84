/*
 * Lets subclasses tell registered listeners about property changes: each setter passes the
 * property name with old and new values to firePropertyChangeEvent.
 */
package dressing.model;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

public class ObservableEntity {
	/**
	 * Transient, so Java serialization skips it; events name this entity as their source.
	 */
	protected transient PropertyChangeSupport propertyChangeSupport = new PropertyChangeSupport(this);

	/**
	 * No event reaches listeners when old and new values are equal and non-null.
	 */
	public void firePropertyChangeEvent(String propertyName, Object oldValue, Object newValue) {
		propertyChangeSupport.firePropertyChange(propertyName, oldValue, newValue);
	}

	public void addPropertyChangeListener(PropertyChangeListener listener) {
		propertyChangeSupport.addPropertyChangeListener(listener);
	}

	public void removePropertyChangeListener(PropertyChangeListener listener) {
		propertyChangeSupport.removePropertyChangeListener(listener);
	}

	public void propagatePropertyChangeEvent(String propertyName, Object oldValue, Object newValue) {
		firePropertyChangeEvent(propertyName, oldValue, newValue);
	}
}
