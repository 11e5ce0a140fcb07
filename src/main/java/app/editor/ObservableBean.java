package app.editor;

import java.beans.PropertyChangeListener;

/**
 * An interface for classes that support property change notification.
 * <p>
 * This interface defines the contract for objects that follow 
 * the JavaBeans property change listener pattern and allow
 * registration/unregistration of property change listeners.
 */
public interface ObservableBean {

  /**
   * Adds a property change listener to the object.
   *
   * @param listener the PropertyChangeListener to be added
   */
  void addPropertyChangeListener(PropertyChangeListener listener);

  /**
   * Removes a property change listener from the object.
   *
   * @param listener the PropertyChangeListener to be removed
   */
  void removePropertyChangeListener(PropertyChangeListener listener);

  /**
   * Adds a property change listener for a specific property.
   *
   * @param propertyName the name of the property to listen for
   * @param listener the PropertyChangeListener to be added
   */
  void addPropertyChangeListener(String propertyName, 
                               PropertyChangeListener listener);

  /**
   * Removes a property change listener for a specific property.
   *
   * @param propertyName The name of the property that was listened on
   * @param listener The PropertyChangeListener to be removed
   */
  void removePropertyChangeListener(String propertyName, 
                                  PropertyChangeListener listener);
}
