package com.quarelia.standardviews;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

import com.quarelia.Key2;
import com.quarelia.PanelSource;

/**
 * The settings that the user has set by interacting with a view, kept for each source
 * (TrackingInterceptor tracks a setting each time its value is set). The flag says whether
 * the setting was set through the advanced interaction.
 */
class AdvancedInteractionSettings {

  static final AdvancedInteractionSettings instance = new AdvancedInteractionSettings();

  private final Map<PanelSource, Map<Key2, Boolean>> tracked = new WeakHashMap<PanelSource, Map<Key2, Boolean>>();

  synchronized void track(PanelSource source, Key2 key, boolean advanced) {
    Map<Key2, Boolean> keys = tracked.get(source);
    if (keys == null) {
      keys = new HashMap<Key2, Boolean>();
      tracked.put(source, keys);
    }
    keys.put(key, Boolean.valueOf(advanced));
  }
}
