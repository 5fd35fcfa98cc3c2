/*
 * Builds a locale menu whose icon shows the flag of the current locale's country. Each instance
 * adds itself to a static list of weak references, so refreshAll can update every live menu's flag
 * and drop entries whose menus were collected. The constructor wraps itself in a LocaleMenu2
 * popup, labels it, then calls updateFlag; createMenu returns only that popup. Locale queries and
 * changes go through LocaleSettings2.
 */
package com.quarelia.util;

import com.quarelia.LazyPopupMenu;
import com.quarelia.pub.ActionContext;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;

import javax.swing.JMenu;

public class FlagMenu extends MenuBase {
    
    /**
     * Filled once at class load; index 0 is the display name, 1 the popup label and 2 its tooltip,
     * each passed to Messages.getMessage.
     */
    private static final String[] STRINGS;

    // decodes the packed string table
    static {
        final String[] strings = new String[3];
        final String packed = "";
        final int length = packed.length();
        int count = 0;
        int chunkLength = 17;
        int offset = 0;
        while (!packed.isEmpty()) {
            strings[count++] = decode(packed.substring(offset, offset + chunkLength));
            offset += chunkLength;
            // Stops once the offset reaches the end, so no length character is read past the last
            // chunk.
            if (offset >= length) break;
            // each chunk after the first is preceded by a character holding its length
            chunkLength = packed.charAt(offset);
            offset++;
        }
        STRINGS = strings;
    }

    /**
     * XORs each character with 92 combined with one of seven masks chosen by position modulo 7,
     * then interns the result so equal entries share one String.
     */
    private static String decode(final String chunk) {
        final char[] chars = chunk.toCharArray();
        int i = 0;
        do {
            final int mask;
            switch (i % 7) {
                case 0:
                    mask = 23;
                    break;
                case 1:
                    mask = 68;
                    break;
                case 2:
                    mask = 100;
                    break;
                case 3:
                    mask = 87;
                    break;
                case 4:
                    mask = 49;
                    break;
                case 5:
                    mask = 76;
                    break;
                default:
                    mask = 24;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (92 ^ mask));
            i++;
        } while (i < chars.length);
        return new String(chars).intern();
    }
    
    /**
     * Weak references let registered menus still be garbage-collected; refreshAll removes the
     * cleared entries.
     */
    private static ArrayList<WeakReference<FlagMenu>> instances;
    static {
        instances = new ArrayList<>();
    }
    
    public static void refreshAll() {
        for (final Iterator<WeakReference<FlagMenu>> it = instances.iterator(); it.hasNext();) {
            FlagMenu menu = it.next().get();
            if (menu == null) {
                it.remove();
                continue;
            }
            menu.updateFlag();
        }
    }
    
    private final LazyPopupMenu menu;
    
    public FlagMenu(final ActionContext context) {
    	super(context);
    	instances.add(new WeakReference<>(this));
        this.menu = new LocaleMenu2(this, Messages.getMessage(STRINGS[1]));
        this.menu.setToolTipText(Tooltips.wrap(Messages.getMessage(STRINGS[2])));
        this.updateFlag();
    }

    @Override
	protected String getDisplayName() {
        return Messages.getMessage(STRINGS[0]);
    }
    
    @Override
	protected boolean isSystemDefault() {
        return LocaleSettings2.hasLocale();
    }
    
    @Override
	protected void setLocale(final Locale locale) {
        LocaleSettings2.setLocale(locale, localeSource, true);
    }
    
    /**
     * Picks the flag from the current locale's country, so it must run after each locale change
     * for the icon to match; refreshAll does this for every live menu.
     */
    protected void updateFlag() {
        this.menu.setIcon(loadFlagIcon(Locales.getLocale().getCountry(), true));
        this.menu.refreshMenu();
    }
    
    public static JMenu createMenu(final ActionContext context) {
        return new FlagMenu(context).menu;
    }
    
}
