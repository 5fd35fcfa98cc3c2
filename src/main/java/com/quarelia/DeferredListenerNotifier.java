package com.quarelia;

import java.awt.Component;
import java.util.Iterator;

/**
 * A task that passes a component and a message to the registered
 * accessibility listeners.
 */
class DeferredListenerNotifier implements Runnable
{
  /** The component that initiated the event. */
  final Component component;

  /** The message passed to the listeners. */
  final String message;

  /**
   * Create an instance.
   * 
   * @param component the component that initiated the event
   * @param message the message passed to the listeners
   */
  DeferredListenerNotifier(Component component, String message)
  {
    this.component = component;
    this.message = message;
  }

  @Override
  public void run()
  {
    // When a client name is set, only the first listener is notified.
    final String clientName = Accessibility.getClientName();
    for (final InteractionHandler listener : Accessibility.getListeners())
    {
      listener.registerComponent(component, message);
      if (clientName != null)
        break;
    }

  }
}
