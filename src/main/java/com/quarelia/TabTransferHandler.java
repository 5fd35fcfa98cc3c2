/*
 * Drag-and-drop handler that moves ReportView tabs of a ProjectRegistry as Node2 payloads.
 * Dragging wraps the source tab in a one-entry map; a drop either adds the dropped tab under a
 * unique name (replacing mode) or copies it into the handler's tab. Each change is bracketed by
 * workspace beginUpdate/endUpdate, and afterwards the handler's tab refers to the dropped one,
 * which scheduleRefresh shows.
 */
package com.quarelia;

import com.quarelia.util.Messages;

import java.awt.datatransfer.DataFlavor;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class TabTransferHandler extends ItemTransferHandler<Node2>
{

    public TabTransferHandler(ProjectRegistry tabset, ReportView tab, boolean replacing)
    {
        super(tabset.owner);
        tabSet = tabset;
        this.tab = tab;
        this.replacing = replacing;
    }

    @Override
    protected DataFlavor getDataFlavor()
    {
        return Node2.DATA_FLAVOR;
    }

    @Override
    protected String getPrimaryLabel()
    {
        return Messages.getMessage(strings[0]);
    }

    @Override
    protected String getSecondaryLabel()
    {
        return Messages.getMessage(strings[1]);
    }

    @Override
    public void dispose()
    {
        // Clears both references, so the handler cannot be used after dispose.
        super.dispose();
        tab = null;
        tabSet = null;
    }

    @Override
    protected Node2 getSelection()
    {
        // Makes the dragged tab current before packaging it; the map holds only this tab, so
        // collectItems can read it as the first value.
        Node2 dropZoneTransfer = new Node2();
        dropZoneTransfer.allTabs = new LinkedHashMap();
        tabSet.setCurrentTab(tab);
        dropZoneTransfer.allTabs.put(tab.name, tab);
        return dropZoneTransfer;
    }

    @Override
    protected void collectItems(Node2 transferredData, List<ChangeEvent2> changes)
    {
        String[] flags = ItemTransferHandler.getFlags();
        // Only the first tab in the payload is used.
        ReportView droppedTab = (ReportView)new ArrayList(transferredData.allTabs.values()).get(0);
        if(replacing)
        {
            // On a name clash the dropped tab is given a unique name derived from the existing one
            // before it is added and persisted.
            ReportView existingTab = tabSet.findTab(droppedTab.name);
            if(existingTab != null)
                droppedTab.name = tabSet.uniqueName(existingTab.name);
            tabSet.setCurrentTab(tabSet.getCurrentTab());
            try
            {
                tabSet.owner.getWorkspace().beginUpdate();
                tabSet.addTab(droppedTab);
                tabSet.persist();
            }
            finally
            {
                // endUpdate sits in finally so the workspace update is closed even when addTab or
                // persist throws.
                tabSet.owner.getWorkspace().endUpdate();
            }
            // With ItemTransferHandler flags set the drop ends after adding; otherwise it
            // continues and also copies the dropped tab into the current one.
            if(flags != null)
            {
                tab = droppedTab;
                return;
            }
        }
        // Dropping a tab onto an equal one changes nothing.
        if(tab.sameAs((Object)droppedTab))
            return;
        try
        {
            tabSet.owner.getWorkspace().beginUpdate();
            // The dropped tab takes the target's name before copying, so the target keeps its
            // name.
            droppedTab.name = tab.name;
            tab.assignFrom(droppedTab);
            tabSet.persist();
            tabSet.setCurrentTab(tab);
        }
        finally
        {
            tabSet.owner.getWorkspace().endUpdate();
        }
        tab = droppedTab;
    }

    @Override
    protected void scheduleRefresh(boolean something, boolean somethingElse)
    {
        // Shows the tab last stored by collectItems and rebuilds the tab list only when
        // isHierarchical is true.
        tabSet.showTab(tab);
        if(isHierarchical())
            tabSet.refreshTabs();
    }

    private ProjectRegistry tabSet;
    private ReportView tab;
    private boolean replacing;

    /**
     * Message keys for the primary and secondary labels, filled once by the static block.
     */
    private static final String[] strings;

    // Decodes the string table
    static {
        String[] table = new String[2];
        int tableIndex = 0;
        String blob = "";
        int tableSize = blob.length();
        int blockStartIndex = -1;
        int currentOffset = 8;
        if (blob.length() != 0) while (true) {
            blockStartIndex += 1;
            char[] array = blob.substring(blockStartIndex, blockStartIndex + currentOffset).toCharArray();
            int arrayLength = array.length;
            int keyIndex = 0;
            do {
                int keyValue;
                switch (keyIndex % 7) {
                    case 0:
                        keyValue = 106;
                        break;
                    case 1:
                        keyValue = 28;
                        break;
                    case 2:
                        keyValue = 4;
                        break;
                    case 3:
                        keyValue = 7;
                        break;
                    case 4:
                        keyValue = 1;
                        break;
                    case 5:
                        keyValue = 84;
                        break;
                    default:
                        keyValue = 48;
                }
                array[keyIndex] = (char) (array[keyIndex] ^ (52 ^ keyValue));
                keyIndex += 1;
            } while (keyIndex < arrayLength);
            table[tableIndex++] = new String(array).intern();
            blockStartIndex += currentOffset;
            if (blockStartIndex < tableSize) {
                currentOffset = blob.charAt(blockStartIndex);
                continue;
            }
            break;
        }
        strings = table;
    }

}
