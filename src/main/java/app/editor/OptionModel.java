/*
 * Base of the option model: holds the observable that listeners register on and fires its
 * property changes. Every event names the observable as its source, so a listener can unregister
 * from the source alone (see WeakPropertyListener).
 */
package app.editor;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeSupport;

public class OptionModel {
	final ObservableBean observable = new Observable();

	protected void firePropertyChange(String name, Object oldValue, Object newValue) {
		((Observable)observable).firePropertyChange(new PropertyChangeEvent(observable, name, oldValue, newValue));
	}

	// PropertyChangeSupport has the ObservableBean methods already; its own source bean is never
	// used, since every event is built with the observable as its source.
	private static final class Observable extends PropertyChangeSupport implements ObservableBean {
		Observable() {
			super(OptionModel.class);
		}
	}
}
