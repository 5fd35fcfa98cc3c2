/*
 * Implements the item commands of the legacy data manager view. It reads nodes from the view's
 * controller, tests them against enabled, stale, modified, pending and dirty predicates, and then
 * applies, refreshes, reselects, removes or exports them. Several commands act on the selected
 * nodes when hasActiveItems is true and on every node otherwise. Export goes through a file
 * chooser and a background task and ends in writeDocument, which writes each node's included
 * preview columns as XML. Dialog and chooser texts come from the static strings table, which is
 * filled when the class loads.
 */
package com.quarelia.dm._legacy;

import com.quarelia.BlockSource;
import com.quarelia.DataTable;
import com.quarelia.Dialogs;
import com.quarelia.FileDialogs2;
import com.quarelia.FilteredFileChooser;
import com.quarelia.FormulaXml;
import com.quarelia.bean.BeanXml;
import com.quarelia.pub.EditorFactory;
import com.quarelia.util.ErrorInfo;
import com.quarelia.util.FileDialogs;
import com.quarelia.util.Messages;
import com.quarelia.util.res.Resource;

import java.awt.Component;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.jdom2.Document;
import org.jdom2.Element;

class ItemActions {

    /**
     * View that supplies the controller, the host window and its model; every command reaches its
     * data through it.
     */
    private final LegacyDataManagerView context;

    ItemActions(LegacyDataManagerView context) {
        this.context = context;
    }

    /**
     * True only when the view's controller is enabled and at least one node is connected. The
     * enabled test is on the shared controller, not on each node, and an empty node list gives
     * false.
     */
    boolean hasActiveItems() {
        for (Iterator i = context.getController().getNodes().iterator(); i.hasNext(); ) {
        	ConnectorNode node = (ConnectorNode)i.next(); 
            if (node.isConnected() && context.getController().isEnabled()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Each any* check returns true at the first matching node and false for an empty collection.
     * All of them except anyAvailable also require the node's own controller to be enabled.
     */
    boolean anyEnabled(Collection<ConnectorNode> list) {
        for (ConnectorNode node : list) {
            if (node.getController().isEnabled()) {
                return true;
            }
        }
        return false;
    }

    boolean anyStale(Collection<ConnectorNode> list) {
        for (ConnectorNode item : list) {
            if (item.getController().isEnabled() && item.getState().stale) {
                return true;
            }
        }
        return false;
    }

    boolean anyModified(Collection<ConnectorNode> list) {
        for (ConnectorNode node : list) {
            if (node.getController().isEnabled() && node.getState().isModified()) {
                return true;
            }
        }
        return false;
    }


    boolean anyPending(Collection<ConnectorNode> list) {
        for (ConnectorNode item : list) {
            if (item.getController().isEnabled() && item.getState().needsExecution()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Tests only the controller's dirty flag, so disabled nodes still count here.
     */
    boolean anyAvailable(Collection<ConnectorNode> list) {
        for (ConnectorNode node : list) {
            if (node.getController().isDirty()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Sets the enabled flag for all items.
     */
    void setAll(boolean enabled) {
        // Applies to every node, not just the selection, whatever hasActiveItems reports.
        for (Iterator i = context.getController().getNodes().iterator(); i.hasNext(); ) {
            ((ConnectorNode)i.next()).setEnabled(enabled);
        }
    }

    void refreshList() {
        // Re-selects the chosen list: the current selection when items are active, otherwise every
        // node.
        List<ConnectorNode> reorderedItems =
                hasActiveItems() ? context.getController().getSelectedNodes() : context.getController().getNodes();
        context.getController().selectNodes(reorderedItems);
    }

    void refreshAll() {
        List<ConnectorNode> refreshItems =
                hasActiveItems() ? context.getController().getSelectedNodes() : context.getController().getNodes();
        for (ConnectorNode node : refreshItems) {
            // Only dirty nodes are applied; clean ones are skipped whether or not they are
            // enabled.
            if (node.getController().isDirty()) {
                node.apply();
            }
        }
    }

    void applySelection() {
        List<ConnectorNode> refreshItems =
                hasActiveItems() ? context.getController().getSelectedNodes() : context.getController().getNodes();
        // When nothing is active and some enabled node needs execution, refreshing is narrowed to
        // pending nodes. For example, with A enabled and pending and B enabled but not pending,
        // onlyPending is true and only A is refreshed. If no node is pending, every enabled node
        // is refreshed, and with active items the flag is always false.
        boolean onlyPending = !hasActiveItems() && anyPending(refreshItems);
        for (ConnectorNode node : refreshItems) {
            if (node.getController().isEnabled() && (!onlyPending || node.getState().needsExecution())) {
                node.refresh();
            }
        }
    }

    void confirmSave() {
        // A null selection and an empty one lead to different paths: null offers to clear the
        // whole model, while empty only shows a message.
        Collection items = context.host2.window.getModel().getSelectedItems();
        if (items == null) {
            if (!Dialogs.showConfirm(
                    context.host2.window,
                    Messages.getText(strings[14]),
                    Messages.getText(strings[1]),
                    Messages.getText(strings[3]),
                    Messages.getText(strings[10])
            )) {
                return;
            }
            // Reached only after the user confirms; declining returns with the model unchanged.
            context.host2.window.getModel().clearAll();
        } else if (items.isEmpty()) {
            Dialogs.showMessage(
                    context.host2.window,
                    Messages.getText(strings[0]),
                    Messages.getText(strings[15])
            );
        } else {
            // The confirmation text is formatted with the number of selected items, and confirming
            // removes exactly those items.
            if (!Dialogs.showConfirm(
                    context.host2.window,
                    Messages.getText(strings[0]),
                    Messages.format(strings[9], new Object[]{ items.size() }),
                    Messages.getText(strings[5]),
                    Messages.getAlt(strings[2])
            )) {
                return;
            }

            context.host2.window.getModel().removeItems(items);
        }
    }

    /**
     * Saves the selected dataManager items to a file.
     */
    void exportList() {
        final List<ConnectorNode> allItems = hasActiveItems() ? context.getController().getSelectedNodes() :
                context.getController().getNodes();
        System.out.println(strings[11] + allItems);

        // Show the file choose, configure, show.
        final FlowPanel c = context.host2.window;
        FilteredFileChooser chooser = FileDialogs2.createChooser(
                Messages.getText(strings[16]),
                strings[8],
                Messages.getText(strings[6]),
                strings[13]);

        // The chooser is configured against the default editor of the host view returned by
        // getPublisher.
        FileDialogs2.configure(chooser, getPublisher().getDefaultEditor(), strings[4]);

        Resource file = FileDialogs2.showChooser(chooser, c);
        // A null resource means no file was chosen, so nothing is exported.
        if (file == null) {
            return;
        }

        try {
            // The write runs as a task built from this object, the window, the chosen file and the
            // node list. An IOException raised here is shown in an error dialog over the same
            // window.
            FileDialogs.runTask(c,
                    Messages.getText(strings[7]),
                    new ComponentFileTask(this, c, file, allItems));
        } catch (IOException ex) {
            ErrorInfo.show(c, ex);
        }

    }

    final void writeDocument(Component c, Resource file, List<ConnectorNode> items) throws IOException {

        final Element doc = FormulaXml.newRootElement();

        for (ConnectorNode item : items) {

            // A fresh attribute map for each node carries that node's state name into every
            // parameter element appended for it.
            Map userAttributes = new HashMap();
            userAttributes.put(strings[12], item.getState().name);

            DataTable preview = DatasetRowPanel.findPreviewDataset(item);
            // Nodes without a preview dataset add nothing to the document.
            if (preview == null) {
                continue;
            }

            BlockSource blocks = preview.getBlockSource();
            for (int i = 0; i < preview.getColumnCount(); i++) {
                // Only columns that the preview's block source marks as included are written, in
                // column order.
                if (blocks.isIncluded(i)) {
                    FormulaXml.appendParameter(
                            doc,
                    		preview,
                            i,
                            false,
                            userAttributes);
                }
            }
        }

        OutputStream out = null;
        try {
            // The whole document is built in memory before this point, so an exception while
            // collecting items means the file is never opened.
            out = file.openOutputStream();
            BeanXml.createOutputter(false).output(new Document(doc), out);
        } finally {
            // The stream is closed even when output fails. A failure while closing is ignored, so
            // any exception from output still propagates.
            if (out != null) {
                try {
                    out.close();
                } catch (Exception ignore) {}
            }
        }
    }

    /**
     * Supplies the editor used to configure the export file chooser.
     */
    private EditorFactory getPublisher() {
        return context.host2.getDataTable().getHostView();
    }

    /**
     * Table of 17 entries filled once at class load. Entries go to Messages, to the file chooser
     * settings and, as the attribute key, into writeDocument.
     */
    private static final String[] strings;

    static {
        // Unpack two blobs of length-prefixed entries, each decoded with its own key
        String[] parts = new String[17];
        int count = 0;
        String blob = "";
        int length = blob.length();
        char size = '\u0014';
        int key = 67;
        boolean last = false;
        int pos = -1;
        // Each blob holds entries whose lengths are stored in the char just before them, except
        // the first entry, whose length is preset in size. After reading an entry, pos moves past
        // it and, if data remains, the next length is read.
        if (blob.length() > 0) while (true) {
            pos++;
            parts[count++] = decode(blob.substring(pos, pos + size), key);
            if ((pos += size) < length) {
                size = blob.charAt(pos);
                continue;
            }
            if (last) {
                break;
            }
            // Once the first blob is used up, the loop switches once to the second blob with its
            // own starting length and key; last ends the loop after that blob.
            blob = "";
            length = blob.length();
            size = '*';
            key = 88;
            last = true;
            pos = -1;
        }
        strings = parts;
    }

    /**
     * XORs each char with key XOR a mask chosen by the char's position modulo 7, so the same text
     * and key always give the same result. The returned string is interned.
     */
    private static String decode(String text, int key) {
        char[] chars = text.toCharArray();
        int i = 0;
        if (chars.length > 0) do {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 127;
                    break;
                case 1:
                    mask = 91;
                    break;
                case 2:
                    mask = 41;
                    break;
                case 3:
                    mask = 12;
                    break;
                case 4:
                    mask = 125;
                    break;
                case 5:
                    mask = 41;
                    break;
                default:
                    mask = 85;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (key ^ mask));
            i++;
        } while (i < chars.length);
        return new String(chars).intern();
    }

}
