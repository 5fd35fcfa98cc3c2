package com.quarelia.standardviews.common;

import com.quarelia.PageRadioMenuItem;
import com.quarelia.SafePopupMenu;
import com.quarelia.StyledButton;
import com.quarelia.util.Messages;

import java.util.ArrayList;

import javax.swing.JPopupMenu;
import javax.swing.JRadioButtonMenuItem;

public class ViewSelectorButton extends StyledButton {
    BaseStandardView view;

    private static final String[] lookupStrings;
    static {
        String[] decoded = new String[3];
        int count = 0;
        String encoded = "";
        int encodedLength = encoded.length();
        char chunkLength = '\u0004';
        int offset = -1;
        if (encoded.length() != 0) while (true) {
            offset++;
            char[] charArray = encoded.substring(offset, offset + chunkLength).toCharArray();
            int decryptedCharIndex = 0;
            do {
                int key;
                switch (decryptedCharIndex % 7) {
                    case 0:
                        key = 110;
                        break;
                    case 1:
                        key = 94;
                        break;
                    case 2:
                        key = 113;
                        break;
                    case 3:
                        key = 111;
                        break;
                    case 4:
                        key = 3;
                        break;
                    case 5:
                        key = 112;
                        break;
                    default:
                        key = 99;
                        break;
                }
                charArray[decryptedCharIndex] = (char) (charArray[decryptedCharIndex] ^ (127 ^ key));
                decryptedCharIndex++;
            } while (decryptedCharIndex < charArray.length);
            decoded[count++] = new String(charArray).intern();
            // Each following chunk is prefixed by its length
            if ((offset += chunkLength) < encodedLength) {
                chunkLength = encoded.charAt(offset);
                continue;
            }
            break;
        }
        lookupStrings = decoded;
    }

    public ViewSelectorButton(BaseStandardView view) {
        super(Messages.get(lookupStrings[2]));
        setKeyAndLabel(lookupStrings[1], Messages.get(lookupStrings[0]));
        this.view = view;

        new ContextMenuTrigger(this, this);
        setIcon(this.view.getConfig().getActions().icon);
    }

    final JPopupMenu createPopupMenu() {
        int dialogFlag = DialogLauncher.getDialogFlag();

        ViewItem2 currViewItem = view.getConfig().getActions();

        JPopupMenu pop = new SafePopupMenu();

        ArrayList views = view.getConfig().getItems();

        int i = 0;
        while (i < views.size()) {
            ViewItem2 viewItem = (ViewItem2) views.get(i);
            if (viewItem.isAvailable()) {
                JRadioButtonMenuItem prmi = new PageRadioMenuItem(viewItem.content.value, viewItem.icon);
                prmi.setEnabled(viewItem.isEnabled());

                prmi.setSelected(currViewItem != null && currViewItem.content.name.equals(viewItem.content.name));
                prmi.addActionListener(new ContextActionListener(this, viewItem));
                pop.add(prmi);
            }
            i++;
            if (dialogFlag == 0)
                break;
        }

        return pop;
    }

    public void updateIcon(ViewItem2 viewItem) {
        if (null != viewItem)
            setIcon(viewItem.icon);
    }

}
