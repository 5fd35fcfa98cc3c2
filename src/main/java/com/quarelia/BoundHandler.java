/*
 * A TabTransferHandler tied to a ContextMenuController2 owner that turns off what the base class
 * uses for moving nodes. It reports no selection, refuses every replacement and always passes
 * false as the draggable flag on import. Its secondary label comes from Messages, using a key that
 * the static initializer builds once.
 */
package com.quarelia;

import com.quarelia.util.Messages;

class BoundHandler extends TabTransferHandler {

    private static final String label;

    static {
        // Decodes the stored message key.
        char[] chars = "".toCharArray();
        int index = 0;
        if (chars.length > 0) do {
            int mask;
            // Each character is XORed with 82 XOR a mask that repeats every 7 indices.
            switch(index % 7) {
                case 0:
                    mask = 127;
                    break;
                case 1:
                    mask = 90;
                    break;
                case 2:
                    mask = 117;
                    break;
                case 3:
                    mask = 29;
                    break;
                case 4:
                    mask = 3;
                    break;
                case 5:
                    mask = 5;
                    break;
                default:
                    mask = 19;
                    break;
            }
            chars[index] = (char)(chars[index] ^ (82 ^ mask));
            index++;
        } while(index < chars.length);
        label = new String(chars).intern();
    }
    
    /**
     * Nothing inside this class reads this field. It stays visible to the package for code that
     * reaches the controller through the handler.
     */
    final ContextMenuController2 owner;

    BoundHandler(ContextMenuController2 owner, ProjectRegistry dropHandler, ReportView formChanger, boolean asDraggable) {
        super(dropHandler, formChanger, asDraggable);
        this.owner = owner;
    }

    @Override
    protected String getSecondaryLabel() {
        return Messages.getMessage(BoundHandler.label);
    }

    @Override
    public void importData(Node2 previousNode, boolean draggable, boolean selected, boolean editing) {
        // Always refreshes as not draggable.
        super.importData(previousNode, false, selected, editing);
    }

    /**
     * Returning null means no node is offered as the current selection.
     */
    @Override
    protected Node2 getSelection() {
        return null;
    }

    @Override
    protected boolean canReplace(Node2 fromChild, Node2 toChild) {
        return false;
    }
}
