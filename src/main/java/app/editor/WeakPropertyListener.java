/*
 * Connects an OptionModel's observable to a subclass handler without keeping the model reachable.
 * The constructor registers the listener at once, for one property only. On each event the owner
 * is fetched from the weak reference; if it has been collected, the listener unregisters itself
 * from the event's source. With OptionItem.flag false, handling stops there; otherwise
 * onPropertyChange is still called, with a null owner.
 */
package app.editor;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.lang.ref.WeakReference;

/**
 * Base for property listeners that hold their owner only through a weak reference.
 * <p>
 * When the owner has been garbage collected, the listener removes itself from the
 * event source. Subclasses must implement
 * {@link #onPropertyChange(OptionModel, PropertyChangeEvent)} to handle the event while
 * the owner is still alive.
 *</p>
 */
abstract class WeakPropertyListener implements PropertyChangeListener {
	private final WeakReference ownerRef;
	private final String propertyName;
	
	/**
	 * Creates a listener for the given property using a weak reference to the provided 
	 * owner. The listener is registered immediately.
	 * @param property
	 *     The property name to listen for.
	 * @param owner
	 *     The owner whose observable should be registered.
	 */
	WeakPropertyListener(String property, OptionModel owner) {
		this.propertyName = property;
		this.ownerRef = new WeakReference(owner);
		
		// Registers during construction, so the object is already listening before the subclass
		// constructor body has run.
		owner.observable.addPropertyChangeListener(property, this);
	}

	/**
	 * Handles property change events only while the owner remains
	 * alive. When the weakly referenced owner is GC'd, this listener removes itself.
	 * @param e
	 *     The property change event.
	 */
	public void propertyChange(PropertyChangeEvent e) {
		OptionModel owner = (OptionModel)this.ownerRef.get();

		// in case the weak reference is released
		if (owner == null) {
			// Removal goes through the event source, since no strong reference to the owner or to
			// its observable is kept.
			Object source = e.getSource();
			
			// A source that is not an ObservableBean cannot be unregistered from, and the event is
			// dropped.
			if (!(source instanceof ObservableBean)) {
				return;
			}
			
			((ObservableBean)source).removePropertyChangeListener(this.propertyName, this);
			
			if (!OptionItem.flag) {
				return;
			}
		}
		
		onPropertyChange(owner, e);
	}
	
	/**
	 * Called when the watched property changes.
	 * @param provider
	 *     The owner of the listener.
	 * @param e
	 *     The property change event.
	 */
	abstract void onPropertyChange(OptionModel provider, PropertyChangeEvent e);
}
