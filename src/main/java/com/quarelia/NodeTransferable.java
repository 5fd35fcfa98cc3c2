/*
 * Carries tree paths through Swing drag and drop. The constructor copies the selection into a
 * list, the single flavour advertises this class, and getTransferData hands back the transferable
 * itself, so the drop side casts the result and reads getPaths.
 */
package com.quarelia;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.tree.TreePath;

/**
 * The selected paths of a node tree, dragged within the program. The data of its flavour is the
 * transferable itself.
 */
public class NodeTransferable implements Transferable {

    public static final DataFlavor FLAVOR = new DataFlavor(NodeTransferable.class, null);

    private final ArrayList<TreePath> paths = new ArrayList<>();

    /**
     * A null selection leaves the list empty; otherwise the array's paths are copied in, so later
     * changes to the array do not reach the list.
     */
    public NodeTransferable(TreePath[] selection) {
        if (selection != null) {
            paths.addAll(Arrays.asList(selection));
        }
    }

    /**
     * Returns the live list, not a copy, so a caller's changes show in later reads.
     */
    public ArrayList<TreePath> getPaths() {
        return paths;
    }

    @Override
    public DataFlavor[] getTransferDataFlavors() {
        return new DataFlavor[] { FLAVOR };
    }

    @Override
    public boolean isDataFlavorSupported(DataFlavor flavor) {
        return FLAVOR.equals(flavor);
    }

    @Override
    public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException {
        // Any flavour other than FLAVOR is refused here, before anything is returned.
        if (!isDataFlavorSupported(flavor)) {
            throw new UnsupportedFlavorException(flavor);
        }
        return this;
    }
}
