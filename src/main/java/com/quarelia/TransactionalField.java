/*
 * A popup field that wraps the parent's copy and refresh steps in a batch on the session's event
 * queue. When the parent step returns non-null, it posts a change event naming
 * DimensionSettingsPanel.RESOURCE_KEY. setKey stores the key, its resolved size and a refreshed
 * summary on the owning panel. getKey returns null.
 */
package com.quarelia;

import java.awt.Component;

class TransactionalField extends CopyablePopupMenu {

    final DataTable2 session;
    final DimensionSettingsPanel owner;

    TransactionalField(DimensionSettingsPanel owner, DataTable2 table, ImageFileChooser fetcher, Component parent,
                       String title, String cancelTitle, boolean changeKey, boolean numeric, DataTable2 session) {
        super(table, fetcher, parent, title, cancelTitle, changeKey, numeric);
        this.owner = owner;
        this.session = session;
    }

    @Override
    public String copyToClipboard() {
        String ex = null;
        try {
            // The batch opens before the parent call, so events from it and ours are grouped.
            // endBatch is in finally, so the batch closes even if the parent throws.
            session.getEventQueue().beginBatch();
            ex = super.copyToClipboard();
            // A null result posts nothing. The copy path builds its event with
            // createDefault(session), while refreshSelection uses create(session, session).
            if (ex != null) {
                ChangeEvent2 cEvent = ChangeEvent2.createDefault(session);
                cEvent.setNames(new OrderedName[]{DimensionSettingsPanel.RESOURCE_KEY});
                session.getEventQueue().post(cEvent);
            }
            return ex;
        }
        finally {
            session.getEventQueue().endBatch();
        }
    }

    @Override
    protected String refreshSelection() {
        String ex = null;
        try {
            session.getEventQueue().beginBatch();
            ex = super.refreshSelection();
            if (ex != null) {
                ChangeEvent2 cEvent = ChangeEvent2.create(session, session);
                cEvent.setNames(new OrderedName[]{DimensionSettingsPanel.RESOURCE_KEY});
                session.getEventQueue().post(cEvent);
            }
            return ex;
        }
        finally {
            session.getEventQueue().endBatch();
        }
    }

    @Override
    protected String getKey() {
        // No stored key is supplied here; the selection is kept on owner.selectedKey through
        // setKey.
        return null;
    }

    @Override
    protected void setKey(String key) {
        owner.selectedKey = key;
        // The key is resolved against the project's resource root, with this field passed along to
        // the resolver.
        owner.selectedSize = ResourceLinkProcessor.resolve(owner.parentContext.getProject().getResourceRoot(), key, this);
        // Runs after both owner fields are set, so the summary sees the new key and size.
        owner.updateSummary();
    }

}
