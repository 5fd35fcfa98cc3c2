/*
 * Builds the popup entries for saved named queries and handles clicks on them. createItem gives
 * each entry a TextButton with a formatted label and an icon, and attaches a listener that
 * receives the menu, the button and a PressTracker. handleItemClick resolves the clicked entry's
 * name through getKey, fetches a copy of that saved view from the named list of the owner's
 * document, and applies its query state. If a modifier key is held, it then asks for confirmation
 * and removes that state from the list. The owner's document supplies the context, the data
 * source, the frame and the target of applyQueryState.
 */
package com.quarelia;

import java.awt.event.MouseEvent;

import javax.swing.JMenuItem;

import com.quarelia.util.IconLoader;
import com.quarelia.util.Messages;

final class NamedQueryMenu extends PopupMenuBuilder {

    /**
     * Eight-slot text table filled once by the static initializer; createItem reads slots 3 and 5,
     * and handleItemClick reads the rest.
     */
    private static final String[] strings;

    final QueryPane owner;

    NamedQueryMenu(QueryPane owner) {
        super();
        this.owner = owner;
    }

    @Override
    protected JMenuItem createItem(String label) {
        String[] _strings = NamedQueryMenu.strings;
        // The label is the format pattern from slot 3 with the entry label as its single argument,
        // and the icon is looked up by the key in slot 5.
        TextButton item = new TextButton(Messages.format(_strings[3], new Object[] {label}), IconLoader.getIcon(_strings[5]));
        PressTracker tracker = new PressTracker(item);
        item.addActionListener(new NamedQueryItemListener(this, item, tracker));
        NodeLookup.setDefaultTooltip(item);
        return item;
    }

    void handleItemClick(TextButton item, MouseEvent e) {
        DataTable2 context = owner.document.getContext();
        String name = getKey(item);
        NamedItemList c = NamedItemList.getForFile(context, true);
        // getItemCopy uses the document's current data source, and only the copy's queryState is
        // used afterwards.
        ViewTarget t = c.getItemCopy(name, owner.document.getDataSource());
        // The state is applied before the modifier check, so a removal click also switches the
        // document to that query first.
        owner.document.applyQueryState(t.queryState);
        if(com.quarelia.pub.KeyStrokeUtil.hasModifiers(e)) {
            final String[] _strings = NamedQueryMenu.strings;
            // The prompt is a localized prefix followed by the name wrapped between the literal
            // pieces in slots 2 and 4.
            String message = Messages.get(_strings[6])
                    +_strings[2]+name+_strings[4];
            boolean confirm = Dialogs.confirm(owner.document.frame,
                    Messages.get(_strings[0]),
                    message,
                    Messages.get(_strings[1]),
                    Messages.get(_strings[7]));
            // Declining only skips the removal; the state applied above stays in effect.
            if(!confirm) return;
            // The list is read again from the document's context as it stands after the modal
            // dialog closes, not from the context read before the dialog.
            NamedItemList c2 = NamedItemList.getForFile(
                    owner.document.getContext(), true);
            // Removal is keyed by the query state object, not by the name used to look it up.
            c2.remove(t.queryState);
        }
    }

    // Decodes the string table.
    static {
        // One slot per table entry; count advances by one for each chunk that is decoded.
        String[] decoded = new String[8];
        int count = 0;
        String encoded = "";
        int encodedLength = ""
                .length();
        // Length of the first chunk; each later chunk's length is read from the character just
        // before it in the encoded text.
        char chunkLength = '\u0011';
        int pos = -1;
        // When encodedLength is zero the array is published as allocated, with every slot null.
        if (encodedLength == 0) strings = decoded; else outer: while (true) {
            int key = 23;
            pos++;
            String chunk = encoded.substring(pos, pos + chunkLength);
            int mode = -1;
            while (true) {
                int currentMode = mode;
                int savedMode = mode;
                char[] chars = chunk.toCharArray();
                int charCount = chars.length;
                int index = 0;
                int limit = charCount;
                char[] buffer = chars;
                int keyCopy = key;
                int checkEnd;
                // Both start paths decode one character and then test the end, so every character
                // of the chunk is rewritten once before it is stored.
                if (charCount <= 1) {
                    checkEnd = 0;
                } else {
                    checkEnd = 1;
                }
                while (true) {
                    if (checkEnd != 0) {
                        int limitCopy = limit;
                        char[] bufferCopy = buffer;
                        int keyCopy2 = keyCopy;
                        limit = limitCopy;
                        // Once index reaches the chunk length the buffer is fully decoded, and the
                        // interned text goes into the next slot.
                        if (limitCopy <= index) {
                            String value = new String(buffer).intern();
                            int limitCopy2 = limit;
                            // Mode -1 reads chunks from the first source; when that source runs
                            // out the loop switches to a second source with key 127 in mode 0, and
                            // case 0 publishes the table when that source runs out too.
                            switch (currentMode) {
                                case 0:
                                    decoded[count++] = value;
                                    if ((pos += chunkLength) < encodedLength) {
                                        chunkLength = encoded.charAt(pos);
                                        break;
                                    }
                                    strings = decoded;
                                    break outer;
                                default:
                                    decoded[count++] = value;
                                    if ((pos += chunkLength) < encodedLength) {
                                        chunkLength = encoded.charAt(pos);
                                        continue outer;
                                    }
                                    encoded = "";
                                    encodedLength = ""
                                            .length();
                                    chunkLength = '/';
                                    pos = -1;
                                    break;
                            }
                            key = 127;
                            pos++;
                            chunk = encoded.substring(pos, pos + chunkLength);
                            mode = 0;
                            break;
                        }
                        checkEnd = 0;
                        continue;
                    }
                    int xorKey = keyCopy;
                    char[] target = buffer;
                    int slot = index;
                    while (true) {
                        char[] targetCopy = target;
                        int slotCopy = slot;
                        int xorKeyCopy = xorKey;
                        char ch = target[slot];
                        int mask;
                        // The mask cycles with the character position modulo 7; for example, index
                        // 9 gives 9 % 7 = 2, so mask 93, and with key 23 the character is XORed
                        // with 23 ^ 93 = 74.
                        switch (index % 7) {
                            case 0:
                                mask = 89;
                                break;
                            case 1:
                                mask = 65;
                                break;
                            case 2:
                                mask = 93;
                                break;
                            case 3:
                                mask = 119;
                                break;
                            case 4:
                                mask = 21;
                                break;
                            case 5:
                                mask = 71;
                                break;
                            default:
                                mask = 87;
                                break;
                        }
                        targetCopy[slotCopy] = (char) (ch ^ (xorKeyCopy ^ mask));
                        index++;
                        // With a nonzero key the loop stops after each character and returns to
                        // the end test, so one character is handled per pass.
                        if (keyCopy != 0) {
                            checkEnd = 1;
                            break;
                        }
                        xorKey = keyCopy;
                        target = buffer;
                        slot = keyCopy;
                    }
                }
            }
        }
    }

}
