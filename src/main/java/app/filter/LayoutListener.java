package app.filter;

import java.util.EventListener;

/**
 * Listener interface for receiving 
 * {@link LayoutEvent}s.
 */
public interface LayoutListener extends EventListener {
    /**
     * notifies the listener about an event
     * @param evt description of the event
     */
    void layoutChanged( LayoutEvent evt );
}
