/*
 * Tells a LayoutListener that a module has laid out its graph; the source is the module.
 */
package app.filter;

import java.util.EventObject;

public class LayoutEvent extends EventObject {
	public LayoutEvent(Object source) {
		super(source);
	}
}
