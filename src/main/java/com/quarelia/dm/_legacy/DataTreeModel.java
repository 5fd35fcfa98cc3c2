package com.quarelia.dm._legacy;

import java.util.List;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;

class DataTreeModel extends DefaultTreeModel {

    private final Project context;

    private final DefaultMutableTreeNode emptyNode = new DefaultMutableTreeNode(new PlaceholderItem());

    private final DelegatingListener listener = new DelegatingListener(this);

    DataTreeModel(final com.quarelia.dm._legacy.Project view1) {
        super(new DefaultMutableTreeNode(stringTable[2]));

        context = view1;
        view1.getPage().getModel().addListener(listener);
    }

    protected void rebuildTree() {

        final int expandLimit = ObjectTree.getExpandLimit();
        final DefaultMutableTreeNode top = new DefaultMutableTreeNode();

        final com.quarelia.bean.StringList filter = context.getSettings().names.getValue();

        final List<com.quarelia.ElementType2> toAdd = LegacyDataManagerView.getItems(false);

        final DefaultMutableTreeNode added = new DefaultMutableTreeNode(com.quarelia.util
            .Messages.getMessage(stringTable[5]));

        for (final com.quarelia.ElementType2 current : toAdd) {
            final ElementItem item = new ElementItem(current);
            if (filter == null || filter.containsItemMatching(item.getDetail(), true)) {
                added.add(new DefaultMutableTreeNode(item));
            }

            if (expandLimit != 0) {

                com.quarelia.bean.Bean.setValues(new String[1]);
                break;
            }
        }

        if (added.getChildCount() > 0) {
            top.add(added);
        }

        final List<com.quarelia.ElementType2> displayed = LegacyDataManagerView.getItems(true);

        final DefaultMutableTreeNode elements = new DefaultMutableTreeNode(com.quarelia.util.Messages.getMessage(stringTable[0]));

        for (final com.quarelia.ElementType2 item : displayed) {
            final ElementItem node = new ElementItem(item);
            if (filter == null || filter.containsItemMatching(node.getDetail(), true)) {
                elements.add(new DefaultMutableTreeNode(node));
            }

            if (expandLimit != 0) {
                break;
            }
        }

        if (elements.getChildCount() > 0) {
            top.add(elements);
        }

        final List<com.quarelia.AbstractTreeSpec> specList = LegacyDataManagerView.getAddedItems();

        final DefaultMutableTreeNode specs = new DefaultMutableTreeNode(com.quarelia.util.Messages.getMessage(stringTable[4]));

        for (final com.quarelia.AbstractTreeSpec current : specList) {
            final SpecItem specItem = new SpecItem(current);
            if (filter == null || filter.containsItemMatching(specItem.getDetail(), true)) {
                specs.add(new DefaultMutableTreeNode(specItem));
            }

            if (expandLimit != 0) {
                break;
            }
        }

        if (specs.getChildCount() > 0) {
            top.add(specs);
        }

        final List<com.quarelia.AbstractTreeSpec> additional = LegacyDataManagerView.getOtherItems();

        final DefaultMutableTreeNode others = new DefaultMutableTreeNode(com.quarelia.util.Messages.getMessage(stringTable[1]));

        for (final com.quarelia.AbstractTreeSpec current : additional) {
            final SpecItem specItem = new SpecItem(current);
            if (filter == null || filter.containsItemMatching(specItem.getDetail(), true)) {
                others.add(new DefaultMutableTreeNode(specItem));
            }

            if (expandLimit != 0) {
                break;
            }
        }

        if (others.getChildCount() > 0) {
            top.add(others);
        }

        final List<com.quarelia.DataQuery> actions = LegacyDataManagerView.getItemsFor(context.getPage().getProject());

        final DefaultMutableTreeNode blocks = new DefaultMutableTreeNode(com.quarelia.util.Messages.getMessage(stringTable[3]));

        for (final com.quarelia.DataQuery action : actions) {
            final BlockItem current = new BlockItem(action);
            if (filter == null || filter.containsItemMatching(current.getDetail(), true)) {
                blocks.add(new DefaultMutableTreeNode(current));
            }

            if (expandLimit != 0) {
                break;
            }
        }

        if (blocks.getChildCount() > 0) {
            top.add(blocks);
        }

        setRoot(top);
        updatePlaceholder();
    }

    public void detachListener() {

        context.getPage().getModel().removeListener(listener);
    }

    @Override
    public Object getChild(
        final Object item, final int index) {

        return ((TreeNode) item).getChildAt(index);
    }

    @Override
    public int getChildCount(final Object node) {
        return ((TreeNode) node).getChildCount();
    }

    @Override
    public int getIndexOfChild(final Object parent, final Object child) {
        if (parent == null || child == null) {
            return -1;
        }
        return ((TreeNode) parent).getIndex((TreeNode) child);
    }

    @Override
    public boolean isLeaf(final Object node) {
        return ((TreeNode) node).isLeaf();
    }

    final void updatePlaceholder() {

        final int execMode = ObjectTree.getInitState();
        final boolean isPageOpen = context.getPage().getModel().getProject() != null;
        final boolean treeHasPlaceholder = ((DefaultMutableTreeNode) getRoot()).isNodeChild(emptyNode);

        if (isPageOpen && treeHasPlaceholder) {
            removeNodeFromParent(emptyNode);
            if (execMode != 0) {
                return;
            }
        }

        if (!isPageOpen && !treeHasPlaceholder) {
            insertNodeInto(emptyNode, (DefaultMutableTreeNode) getRoot(), 0);
        }
    }

    private static final String[] stringTable;

    static {
        String[] strings = new String[6];
        int count = 0;
        String mask = "";
        int step = "".length();
        char offset = '\u0005';
        int shift = -1;
        int key = 79;
        boolean secondMask = false;
        if (mask.length() > 0) while (true) {
            ++shift;
            char[] array = mask.substring(shift, shift + offset).toCharArray();
            int round = 0;
            // a single character is decoded before the bounds check
            boolean lim = array.length > 1;
            while (!lim || round < array.length) {
                int mix;
                switch (round % 7) {
                    case 0:
                        mix = 38;
                        break;
                    case 1:
                        mix = 126;
                        break;
                    case 2:
                        mix = 98;
                        break;
                    case 3:
                        mix = 71;
                        break;
                    case 4:
                        mix = 31;
                        break;
                    case 5:
                        mix = 80;
                        break;
                    default:
                        mix = 43;
                        break;
                }
                array[round] = (char) (array[round] ^ (key ^ mix));
                ++round;
                lim = true;
            }
            strings[count++] = new String(array).intern();
            if ((shift += offset) < step) {
                offset = mask.charAt(shift);
                continue;
            }
            if (secondMask) {
                break;
            }
            // the remaining entries come from a second packed string with another key
            mask = "";
            step = "".length();
            offset = '\r';
            shift = -1;
            key = 1;
            secondMask = true;
        }
        stringTable = strings;
    }
}
