/*
 * Accepts an action only when the editor factory's item is a FileSearch. The action context, the
 * action and the stored ItemBrowser owner play no part in the decision.
 */
package com.quarelia.dm._legacy;

import com.quarelia.BaseAction;
import com.quarelia.pub.Acceptor;
import com.quarelia.pub.ActionContext;
import com.quarelia.pub.EditorFactory;

/* package */ class ItemTypeFilter implements Acceptor {
    final ItemBrowser owner;
    ItemTypeFilter(ItemBrowser aOwner) {
        this.owner = aOwner;
    }
    @Override
    public boolean accept(ActionContext actionContext, BaseAction action, EditorFactory organism) {
        // A null item gives false, because instanceof is false for null.
        return organism.getItem() instanceof FileSearch;
    }
}
