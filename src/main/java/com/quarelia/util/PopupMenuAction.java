/*
 * Relabels the button of a MenuHolder so that it shows the current locale, as a LocaleMenu whose
 * item-building step sets the button's text, tooltip and icon. The holder given at construction
 * provides the button, and the context, menu and flags go unchanged to LocaleMenu. Each time
 * LocaleMenu calls buildItems, it reads the locale afresh.
 */
package com.quarelia.util;

import com.quarelia.StyledButton;
import com.quarelia.pub.ActionContext;

import javax.swing.Icon;
import javax.swing.JPopupMenu;

class PopupMenuAction extends LocaleMenu {

    /**
     * The holder whose button buildItems relabels; set once in the constructor, and buildItems
     * reads owner.button without a null check.
     */
    final MenuHolder owner;

    /**
     * Only lFlag is kept here; the other arguments belong to LocaleMenu.
     */
    PopupMenuAction(MenuHolder lFlag, ActionContext context, JPopupMenu menu, boolean doSys, boolean doFilmCustom) {
        super(context, menu, doSys, doFilmCustom);
        this.owner = lFlag;
    }

    @Override
    protected void buildItems() {
        // Locales.current() is read on every build, so the label follows the locale in force at
        // that call, not at construction.
        owner.button.setText( LocaleNames.getDisplayLanguageFlagged(Locales.current(), true) );
        StyledButton button = owner.button;
        // The tooltip joins the message looked up from the second table entry, then the first
        // entry, then the flagged display name of the current locale.
        button.setToolTipText(
            Messages.get(PopupMenuAction.textTable[1]) + PopupMenuAction.textTable[0] + LocaleNames.getDisplayNameFlagged(Locales.current(), true) );
        // The same locale and flag as the texts above, so the icon matches the label.
        final Icon lFlag = getFlagIcon(Locales.current(), true);
        owner.button.setIcon(lFlag);
    }

    private static final String[] textTable;
    static {
        String[] ttstdata = new String[2];
        int ttstatei = 0;
        String ttstdatai = "";
        final int length = "".length();
        int n1 = 2;
        int n2 = -1;
        while (!ttstdatai.isEmpty()) {
            ++n2;
            final char[] charArray = ttstdatai.substring(n2, n2 + n1).toCharArray();
            int n4 = 0;
            do {
                char c2;
                switch (n4 % 7) {
                    case 0: {
                        c2 = '/';
                        break;
                    }
                    case 1: {
                        c2 = '\u0011';
                        break;
                    }
                    case 2: {
                        c2 = '\u001b';
                        break;
                    }
                    case 3: {
                        c2 = 'e';
                        break;
                    }
                    case 4: {
                        c2 = 'R';
                        break;
                    }
                    case 5: {
                        c2 = 'y';
                        break;
                    }
                    default: {
                        c2 = '<';
                        break;
                    }
                }
                charArray[n4] = (char) (charArray[n4] ^ (41 ^ c2));
                ++n4;
            } while (n4 < charArray.length);
            ttstdata[ttstatei++] = new String(charArray).intern();
            if ((n2 += n1) < length) {
                n1 = ttstdatai.charAt(n2);
                continue;
            }
            break;
        }
        textTable = ttstdata;
    }
}
