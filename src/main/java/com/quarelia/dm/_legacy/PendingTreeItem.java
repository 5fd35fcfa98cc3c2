package com.quarelia.dm._legacy;

import com.quarelia.PopupController;
import com.quarelia.TimerFactory;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanClass;
import com.quarelia.bean.BeanType;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.util.Messages;
import com.quarelia.util.ValueUtils;

import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Timer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * Tree item whose display name is refreshed by a timer while it is in the tree.
 */
@BeanType
@BeanClass
public class PendingTreeItem
        extends LabelTreeItem
        implements ActionListener
{
    private Timer refreshTimer;
    private ItemTree tree;

    public PendingTreeItem(ItemTree tree) {
        super( Messages.get(strings[3]) + strings[2] );
        this.tree = tree;

        // Start the timer to periodically update this tree item
        refreshTimer = TimerFactory.create( 250, this );
        refreshTimer.start();
    }

    @Override
    public void dispose() {
        refreshTimer.stop();
        super.dispose();
    }

    @Override
    public void actionPerformed(ActionEvent evt) {
        int[] activeKeys = PopupController.getKeys();

        // Nothing to refresh while the item has no parent
        if ( parentItem == null ) {
            return;
        }

        // Cycle the display name
        updateName: {
            if (ValueUtils.equalObjects( displayName, Messages.get(strings[1]) + strings[0] )) {
                displayName = Messages.get(strings[3]);
                if (activeKeys!=null)  break updateName;
            }
            displayName = displayName.trim() +"";
        }

        // Redraw this node
        TreeNode[] path = ((DefaultTreeModel)tree.getModel()).getPathToRoot(this);
        TreePath treePath = new TreePath( path );
        Rectangle rect = tree.getPathBounds( treePath );
        if (rect!=null) {
            tree.repaint( rect );
        }
    }

    public PendingTreeItem(PendingTreeItem source, CopyMarker marker) {
        super(source, null);
    }

    @MethodAnnotation
    protected void copyFrom(PendingTreeItem source) {
        super.copyLabelFrom(source);
    }

    @Override
    @MethodAnnotation
    public TreeElement copy() {
        return new PendingTreeItem(this, null);
    }

    private static final String[] strings;
    static {
        String[] decoded = new String[4];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        int chunkLength = '\u0003';
        int position = -1;
        int seed = 24;
        boolean lastPass = false;
        if (packed.length() > 0) while (true) {
            position++;
            decoded[count++] = decode( packed.substring(position, position + chunkLength), seed );
            position += chunkLength;
            if (position < packedLength) {
                chunkLength = packed.charAt(position);
            } else if (lastPass) {
                break;
            } else {
                // Continue with the second packed string
                packed = "";
                packedLength = packed.length();
                chunkLength = '\u0003';
                position = -1;
                seed = 104;
                lastPass = true;
            }
        }
        strings = decoded;
    }

    private static String decode(String chunk, int seed) {
        char[] chars = chunk.toCharArray();
        int index = 0;
        if (chars.length > 0) do {
            int mask;
            switch (index % 7) {
                case 0: mask = 19; break;
                case 1: mask = 13; break;
                case 2: mask = 61; break;
                case 3: mask = 103; break;
                case 4: mask = 64; break;
                case 5: mask = 94; break;
                default: mask = 88; break;
            }
            chars[index] = (char) (chars[index] ^ (seed ^ mask));
            index++;
        } while (index < chars.length);
        return new String(chars).intern();
    }
}
