package com.quarelia.pub;

import java.util.EventListener;

/**
 * An object capable of listening to a {@link LayoutFlags}.
 */
public interface ValueListener extends EventListener {
  
  void onChange(LayoutFlags e);
  
}
