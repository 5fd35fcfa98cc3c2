/*
 * Moves TreeNode entries inside a NodeTree by drag-and-drop or by paste. createTransferable wraps
 * the selected paths in a NodeTransferable, and canImport checks the flavor and the target nodes.
 * importData inserts each dragged node under the target through the DefaultTreeModel, and
 * exportDone then removes the moved nodes from their old parents. TreeFormPanel readiness flags
 * decide whether the loops go over every node or stop after the first one. Path expansion after an
 * import is queued on the event thread.
 */
package com.quarelia;

import java.awt.EventQueue;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;
import java.util.ArrayList;

import javax.swing.JComponent;
import javax.swing.JTree;
import javax.swing.TransferHandler;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import com.quarelia.util.ErrorReporter2;

public class TreeNodeTransferHandler extends TransferHandler {

    /**
     * The tree whose model is edited on import and export, and whose selection supplies paste
     * targets.
     */
    protected NodeTree tree;
    /**
     * Printed when a drop has no target path.
     */
    private static final String MESSAGE;

    static {
        // decode the stored message text
        char[] chars = "".toCharArray();
        int i = 0;
        // Each character is XORed with a fixed value combined with one of seven masks chosen by
        // its position, so the pattern repeats every seven characters.
        if (chars.length != 0) do {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 34;
                    break;
                case 1:
                    mask = 63;
                    break;
                case 2:
                    mask = 111;
                    break;
                case 3:
                    mask = 122;
                    break;
                case 4:
                    mask = 25;
                    break;
                case 5:
                    mask = 118;
                    break;
                default:
                    mask = 11;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (26 ^ mask));
            i++;
        } while (i < chars.length);
        MESSAGE = new String(chars).intern();
    }

    public TreeNodeTransferHandler(NodeTree tree) {
        this.tree = tree;
    }

    @Override
    public boolean canImport(TransferSupport support) {
        // When TPS is false, the loops below look only at the first selected node and the first
        // checked flavor.
        boolean TPS = TreeFormPanel.isNotReady();

        // Only NodeTransferable data is accepted; anything else is refused at once.
        if (!support.isDataFlavorSupported(NodeTransferable.FLAVOR)) {
            return false;
        }
        TreeNode[] selection= null;
        // A paste targets the selected nodes; with no selection there is nowhere to import.
        if (!support.isDrop()) {
            TreePath[] selectionPaths = tree.getSelectionPaths();
            if (selectionPaths == null) {
                return false;
            }
            selection = new TreeNode[selectionPaths.length];
            for (int i = 0; i < selectionPaths.length; i++) {
                TreePath selectionPath = selectionPaths[i];
                selection[i] = (TreeNode) selectionPath.getLastPathComponent();
                if (!TPS) {
                    break;
                }
            }
        } else {
            // For a drop, the target is the node under the pointer.
            TreePath path = ((JTree.DropLocation) support.getDropLocation()).getPath();
            if (path == null) {
                System.out.println(MESSAGE);
                return false;
            }
            if (path.getLastPathComponent() instanceof TreeNode) {
                TreeNode node = (TreeNode) path.getLastPathComponent();
                if (node.leaf) {
                    // a leaf node does not accept a drop
                    return false;
                } else {
                    selection = new TreeNode[1];
                    selection[0] = node;
                }
            }
        }

        // Each target must accept every offered flavor after the first one in the array; a single
        // refusal rejects the whole import.
        for (int i = 0; i < selection.length; i++) {
            TreeNode node = selection[i];

            DataFlavor[] flavors = support.getDataFlavors();
            for (int j = 1; j < flavors.length; j++) {
                if (!node.supportsFlavor(flavors[j])) {
                    return false;
                }
                if (!TPS) {
                    break;
                }
            }

            if (!TPS) {
                break;
            }
        }

        return true;
    }

    @Override
    protected Transferable createTransferable(JComponent c) {
        // Only NodeTree sources produce data; returning null for any other component means nothing
        // is exported.
        if (c instanceof NodeTree) {
            TreePath[] selectionPaths = ((NodeTree) c).getSelectionPaths();
            ((NodeTree) c).setSelectionPaths(selectionPaths);
            // Wraps the selection paths; importData and exportDone read them back through FLAVOR.
            NodeTransferable trans = new NodeTransferable(((NodeTree) c).getSelectionPaths());
            return trans;
        }
        return null;
    }

    @Override
    protected void exportDone(JComponent source, Transferable data, int action) {
        boolean TPS = TreeFormPanel.isNotReady();

        // The originals are removed only after a completed move, and getSourceActions offers only
        // MOVE.
        if(action == MOVE){

            try{ //unsupporteddataflavor, IO
                // These are the paths captured at drag start by createTransferable.
                ArrayList path = ((NodeTransferable) data.getTransferData(NodeTransferable.FLAVOR)).getPaths();

                for(int i = 0; i < path.size(); i++){
                    TreePath treePath = (TreePath)path.get(i);
                    TreeNode curNode = (TreeNode) treePath.getLastPathComponent();
                    DefaultTreeModel model = (DefaultTreeModel) tree.getModel();
                    // Removes each dragged node from its parent through the model, which fires the
                    // model's removal event.
                    model.removeNodeFromParent(curNode);
                    if(!TPS){
                        break;
                    }
                }
            }catch(UnsupportedFlavorException e){
                ErrorReporter2.report(e);
            }catch (IOException ioe){
                ErrorReporter2.report(ioe);
            }
        }
    }

    @Override
    public int getSourceActions(JComponent c) {
        // Only moves are offered, never copies.
        return MOVE;
    }

    @Override
    public boolean importData(TransferSupport support) {
        // When singlePass is true, drop targets come from the tree selection, and the loops stop
        // after the first target and the first dragged node.
        boolean singlePass = TreeFormPanel.isReady();

        // Repeats the canImport checks so a paste is checked the same way as a drop.
        if (!canImport(support)) {
            return false;
        }

        try {
            Transferable transferable = support.getTransferable();
            ArrayList selection = ((NodeTransferable) transferable.getTransferData(NodeTransferable.FLAVOR)).getPaths();

            DefaultTreeModel model = (DefaultTreeModel) tree.getModel();

            TreePath[] paths;

            if (support.isDrop()) {
                paths = new TreePath[1];
                paths[0] = ((JTree.DropLocation) support.getDropLocation()).getPath();
                if (singlePass) {
                    paths = tree.getSelectionPaths();
                }
            } else {
                paths = tree.getSelectionPaths();
            }

            for (int i = 0; i < paths.length; i++) {
                TreePath path = paths[i];
                TreeNode node = (TreeNode) path.getLastPathComponent();

                for (int j = 0; j < selection.size(); j++) {
                    int newIndex = -1;
                    TreePath treePath = (TreePath) selection.get(j);
                    TreeNode curNode = (TreeNode) treePath.getLastPathComponent();
                    // Dropping a node onto itself is refused.
                    if (curNode.sameAs(node)) {
                        return false; // dropping a node onto itself
                    }

                    // Only direct children of the dragged node are compared with the target; under
                    // singlePass only the first child is checked.
                    for (int k = 0; k < curNode.getChildCount(); k++) {
                        if (curNode.getChildAt(k).equals(node)) {
                            return false; // dropping a node onto one of its children
                        }
                        if (singlePass) {
                            break;
                        }
                    }

                    if (support.isDrop()) {
                        // The child index is -1 when the drop lands on the node itself rather than
                        // between its children.
                        newIndex = ((JTree.DropLocation) support.getDropLocation()).getChildIndex();
                    }

                    // For example, a drop at child index 2 with three dragged nodes gives indices
                    // 2, 3 and 4, keeping the drag order; with -1, node.adoptIndex picks the
                    // position.
                    if(newIndex == -1){
                        newIndex = node.adoptIndex(curNode);
                        if (singlePass) {
                            newIndex = newIndex + j;
                        }
                    }else{
                        newIndex = newIndex + j;
                    }

                    // Inserting through the model lets tree listeners see the change.
                    model.insertNodeInto(curNode, node, newIndex);

                    if (singlePass) {
                        break;
                    }
                }
                if (singlePass) {
                    break;
                }
            }

            final TreePath[] pathsFinal = paths;

            // Expansion is queued on the event thread so it runs after the model changes have been
            // handled.
            EventQueue.invokeLater(new ExpandPathTask(TreeNodeTransferHandler.this, pathsFinal));

            return true;
        } catch (UnsupportedFlavorException ufe) {
            ufe.printStackTrace();
            return false;
        } catch (java.io.IOException ieo) {
            ieo.printStackTrace();
            return false;
        }
    }
}
