/*
 * A foreground task that prunes the owner's app style cache down to the keys collected for the
 * current registry items.
 */
package com.quarelia;

import java.util.ArrayList;
import java.util.List;

import com.quarelia.bean.Bean;
import com.quarelia.util.ProfiledTask;

class RemoveStaleEntriesTask extends ProfiledTask<Void> {
  final AutoUpdater owner; 

  
  RemoveStaleEntriesTask(AutoUpdater owner, String name) {
    super(name);
    this.owner = owner;
  }

  
  @Override protected Void compute()  {
    String[] fields = AutoUpdater.getCachedStrings();
    
    // collect the items to keep
    List<BlockEntry> whitelist = new ArrayList<>();
    ItemRegistry3.INSTANCE.getKeys().forEach((k) -> owner.syncAppStyle(whitelist, k));

    // remove entries for items not collected above
    owner.appStyleCache.entrySet().removeIf((entry) -> !whitelist.contains(entry.getKey()));
    
    // Runs after pruning; a non-null cached string array causes a fresh four-slot string table to
    // be installed.
    if (fields != null) {
      Bean.setStringTable(new String[4]);
    }
    
    return null;
  }
  
  
  @Override protected boolean isBackground() {
    return false;
  }
}
