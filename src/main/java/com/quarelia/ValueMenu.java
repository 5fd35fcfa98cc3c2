/*
 * Menu of named items for a document. Each item's text is built by Messages.format from a static
 * pattern and the item's name. Clicking an item asks the document's NamedItemList for a copy of
 * that item for the document's target, and passes the copy to ItemActions.apply.
 */
package com.quarelia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

import com.quarelia.util.Messages;

final class ValueMenu extends NamedItemMenu implements ActionListener {
    private final DocumentMenu context;
    private static final String label;

    // Decodes the stored item text format
    static {
        // Each character is XORed with the key combined with one of seven masks, picked by its
        // index modulo 7, and the result is interned into label.
        char[] chars = "".toCharArray();
        int length = chars.length;
        int index = 0;
        int limit = length;
        char[] buffer = chars;
        int key = 91;
        int state;
        // State 0 runs the transform and state 1 stops once the index reaches the length; only a
        // one-character input starts in state 0.
        if (length != 0 && length <= 1) {
            state = 0;
        } else {
            state = 1;
        }
        while (true) {
            if (state == 0) {
                int currentKey = key;
                char[] target = buffer;
                int position = index;
                while (true) {
                    char c = target[position];
                    int mask;
                    switch (index % 7) {
                        case 0:
                            mask = 88;
                            break;
                        case 1:
                            mask = 81;
                            break;
                        case 2:
                            mask = 36;
                            break;
                        case 3:
                            mask = 73;
                            break;
                        case 4:
                            mask = 56;
                            break;
                        case 5:
                            mask = 21;
                            break;
                        default:
                            mask = 100;
                            break;
                    }
                    target[position] = (char) (c ^ (currentKey ^ mask));
                    index++;
                    // A nonzero key makes the inner loop handle one character per pass before it
                    // returns to the length check.
                    if (key != 0) {
                        break;
                    }
                    currentKey = key;
                    target = buffer;
                    position = key;
                }
                state = 1;
                continue;
            }
            if (limit <= index) {
                label = new String(buffer).intern();
                break;
            }
            state = 0;
        }
    }

    ValueMenu(DocumentMenu context) {
        this.context = context;
    }

    void refresh() {
        NamedItemList items = NamedItemList.get(this.context.document.getContext(), true);
        if (items.isEmpty()) {
            return;
        }
    }

    @Override
    protected JMenuItem createItem(String name) {
        JMenuItem item = new TextButton(Messages.format(label, new Object[]{name}));
        // This menu is the listener for all of its items, so actionPerformed must tell them apart
        // by the event source.
        item.addActionListener(this);
        return item;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        NamedItemList items = NamedItemList.get(this.context.document.getContext(), true);
        JMenuItem source = (JMenuItem) event.getSource();
        // getKey maps the clicked item back to its full name rather than to its possibly truncated
        // text.
        String key = this.getKey(source);
        ViewTarget target = items.getItemCopy(key, this.context.document.getTarget());
        ItemActions.apply(this.context.document, target);
    }
}
