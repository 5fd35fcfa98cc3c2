package com.quarelia.standardviews.common.azalea;

import com.quarelia.ChangeEvent2;
import com.quarelia.ClauseNode;
import com.quarelia.FilterFlags;
import com.quarelia.HandlerBase;
import com.quarelia.Key2;
import com.quarelia.PanelSource;
import com.quarelia.Property;

/**
 * Resolves through the change event first, and uses the parent
 * resolution logic if that finds nothing.
 */
class ChainedLookup extends HandlerBase<SharedView> {
  @Override
  public ClauseNode resolveItem(ChangeEvent2 ev, Property<SharedView> prop, PanelSource state, Key2 key) {
    ClauseNode se = ev.find(FilterFlags.PRIMARY_KEY, null, null);
    if (se != null) return se;

    return super.resolveItem(ev, prop, state, key);
  }
}
