package com.quarelia.dm._legacy;

import com.quarelia.pub.EditorFactory;

import java.awt.Component;
import java.util.List;
import java.util.Set;

import javax.swing.JPopupMenu;

import com.quarelia.bean.BeanType;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.GeneratedCode;
import com.quarelia.LoadException;
import com.quarelia.util.Messages;
import com.quarelia.util.UniqueNames;
import com.quarelia.util.ValueUtils;

/**
 * An individual item in the tree.
 */
public abstract class ItemNode<T extends BlockBase> extends TreeElement {
    private static final String defaultNameKey;
    private static String[] names;

    // Initialises the name table and decodes the default name key
    static {
        if (getNames() == null) {
            setNames(new String[3]);
        }
        char[] chars = "".toCharArray();
        int j = 0;
        if (chars.length > 0) do {
            int mask;
            switch (j % 7) {
                case 0:
                    mask = 74;
                    break;
                case 1:
                    mask = 33;
                    break;
                case 2:
                    mask = 66;
                    break;
                case 3:
                    mask = 28;
                    break;
                case 4:
                    mask = 38;
                    break;
                case 5:
                    mask = 10;
                    break;
                default:
                    mask = 13;
                    break;
            }
            chars[j] = (char) (chars[j] ^ (63 ^ mask));
            j++;
        } while (j < chars.length);
        defaultNameKey = new String(chars).intern();
    }

    public ItemNode() {}

    public ItemNode(String name) {
        super(name);
    }

    public abstract String getKind();

    @Override
    public boolean isSelectable() {
        if(getClass().isAnnotationPresent( BeanType.class))
          return false;
        return true;
    }

    @Override
    public boolean getAllowsChildren() {
        return false;
    }

    public abstract List<T> loadChildren(ItemTree tree) throws com.quarelia.util.ContextualException;

    /**
     * If this node does not have a {@link #userDefinedName} then regenerate the {@link #displayName}
     * via {@link #getDefaultName}
     * @param tree Used for checking the uniqueness of the name
     */
    public final void updateDisplayName(ItemTree tree) {
        if(userDefinedName) return;

        String dn = getDefaultName();
        if(!ValueUtils.equalObjects(dn, displayName)) {
            if(tree != null) {
                Set<String> existingNames = tree.getNodeNames();
                if(displayName != null) {
                    existingNames.remove(displayName);
                }
                dn = UniqueNames.makeUnique(dn, existingNames, true);
            }
        }
        displayName = dn;
        if (tree != null) tree.notifyNodeChanged(this);
    }

    /**
     * Generate a default name for this node.
     * @return Generated name for this node.
     */
    protected String getDefaultName() {
        return Messages.lookup(defaultNameKey);
    }

    public void addContextMenuItems(final Component relativeComponentOffset, final JPopupMenu pm) {}

    /** Whether the item's name can be given back to the generated one: it was named by the user. */
    public boolean isToggleable() {
        return userDefinedName;
    }

    /** Whether the item's generated name can be pinned, so that it is no longer made anew. */
    public boolean isPinnable() {
        return !userDefinedName;
    }

    /** Whether the item is complete enough to be used; an item is, unless its kind says otherwise. */
    public boolean isValid() {
        return true;
    }

    /** Edits the item in a dialog; answers whether it changed. An item with nothing to edit does not change. */
    public boolean edit(final ItemTree tree, final EditorFactory editorFactory) {
        return false;
    }

    /** Publishes the item's data; answers whether it was published. An item without a publisher publishes nothing. */
    public boolean publish(final ItemTree tree, final EditorFactory editorFactory) throws Exception {
        return false;
    }

    public ItemNode(ItemNode copyFrom, CopyMarker marker) {
        super(copyFrom, null);
    }

    @GeneratedCode
    protected void copyItemNodeFields(ItemNode copyFrom) {
        super.copyTreeElementFields(copyFrom);
    }

    public static String[] getNames() {
		return names;
	}

	public static void setNames(String[] names) {
		ItemNode.names = names;
	}
}
