package com.quarelia.util;

/**
 * Receives {@link HeaderSource} events.
 */
public interface ChangeListener2
{
  void onEvent(HeaderSource event);

}
