/*
 * Base for popup menus that list the available locales and, when a default resource exists, help
 * and translation items. Subclasses supply buildItems, and the popup contents are rebuilt lazily
 * through a dirty flag: refresh marks the menu dirty and rebuilds at once only while the popup is
 * showing. Every instance is held by weak reference in a static list, so refreshAll can refresh
 * each live menu and discard collected ones. Locale state is read and saved through LocaleManager,
 * and each locale entry gains coverage details from Translator.
 */
package com.quarelia.util;

import com.quarelia.FeatureFlags;
import com.quarelia.SeeAlso;
import com.quarelia.StyledButton;
import com.quarelia.StyledCheckBoxMenuItem;
import com.quarelia.WheelMenuItem;
import com.quarelia.pub.ActionContext;
import com.quarelia.util.res.Resource;

import java.awt.Color;
import java.lang.ref.WeakReference;
import java.security.AccessControlException;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

public abstract class LocaleMenu extends MenuBase {

    private static ArrayList<WeakReference<LocaleMenu>> instances;

    private static final String[] STRINGS;

    // decodes the packed string table
    static {
        final String[] strings = new String[13];
        // Both packed tables fill one array back to back, because the second call starts at the
        // index the first one returned.
        final int count = unpack(strings, 0, "", 21, 39);
        unpack(strings, count, "", 41, 3);
        STRINGS = strings;
    }

    // each chunk after the first is preceded by a character holding its length
    private static int unpack(final String[] target, int count, final String packed, final int firstLength, final int key) {
        final int length = packed.length();
        int chunkLength = firstLength;
        int offset = 0;
        // Returns the next free index so calls can be chained; an empty packed string adds nothing
        // and leaves count unchanged.
        if (packed.isEmpty()) return count;
        while (true) {
            target[count++] = decode(packed.substring(offset, offset + chunkLength), key);
            offset += chunkLength;
            if (offset >= length) return count;
            chunkLength = packed.charAt(offset);
            offset++;
        }
    }

    /**
     * Each character is XORed with the given key combined with a mask from a seven-entry cycle
     * indexed by position modulo 7; interning lets equal entries share one String.
     */
    private static String decode(final String chunk, final int key) {
        final char[] chars = chunk.toCharArray();
        int i = 0;
        do {
            final int mask;
            switch (i % 7) {
                case 0:
                    mask = 116;
                    break;
                case 1:
                    mask = 56;
                    break;
                case 2:
                    mask = 74;
                    break;
                case 3:
                    mask = 118;
                    break;
                case 4:
                    mask = 22;
                    break;
                case 5:
                    mask = 76;
                    break;
                default:
                    mask = 111;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (key ^ mask));
            i++;
        } while (i < chars.length);
        return new String(chars).intern();
    }
    
    static void refreshAll() {
        // Exceptions other than ServerProxyException are caught inside refresh, so one failing
        // menu does not stop the others from refreshing.
        for (Iterator<WeakReference<LocaleMenu>> it = instances.iterator(); it.hasNext();) {
            LocaleMenu menu = it.next().get();
            if (menu == null) {
                it.remove();
                continue;
            }
            menu.refresh();
        }
    }

    private final JPopupMenu popup;
    private final boolean enabled;
    private final boolean compact;
    /**
     * Set whenever items are rebuilt; updateIfDirty clears it and rebuilds the popup once per
     * change.
     */
    private boolean dirty;
    
    LocaleMenu(final ActionContext context, final JPopupMenu popup, final boolean enableForRoot, final boolean compact) {
    	super(context);
        instances.add(new WeakReference<>(this));
        this.dirty = true;
        this.popup = popup;
        // Fixed at construction: help and settings items appear only when the help feature flag is
        // on and the caller asked for it, otherwise only the checkbox is added.
        this.enabled = FeatureFlags.isHelpEnabled() && enableForRoot;
        this.compact = compact;
        this.buildItems();
    }

    @Override
	protected String getDisplayName() {
        return Messages.getMessage(STRINGS[5]);
    }
    
    @Override
    protected boolean isSystemDefault() {
        return LocaleManager.hasSavedLocale();
    }
    
    @Override
	protected void setLocale(final Locale locale) {
        LocaleManager.saveLocale(locale, localeSource, true);
    }
    
    public static JMenu createMenu(final ActionContext context) {
        return new ContextMenu("", context);
    }

    public static StyledButton createRootMenu(final ActionContext context) {
        final StyledButton button = new StyledButton("");
        new MenuHolder(new JPopupMenu(), button, context, button);
        return button;
    }

    private JMenuItem createHelpItem() {
        final JMenuItem menuItem = new WheelMenuItem(Messages.getMessage(STRINGS[10]));
        menuItem.addActionListener(new HelpListener(this));
        return menuItem;
    }

    /**
     * Reassigned by every rebuild that adds the checkbox, so it refers to the latest item.
     */
    JCheckBoxMenuItem helpItemCheck;

    private JCheckBoxMenuItem createCheckBoxItem() {
        helpItemCheck = new StyledCheckBoxMenuItem(Messages.getMessage(STRINGS[6]));
        // Starts selected only when the translator has a stored value and the default resource is
        // preselected.
        if (Translator.hasStoredValue() && ResourceUtils.getDefaultResource().isPreselected()) {
            helpItemCheck.setSelected(true);
        }
        helpItemCheck.addItemListener(new CheckBoxListener(this));
        return helpItemCheck;
    }

    private JMenuItem createSettingsItem() {
        final JMenuItem menuItem = new WheelMenuItem(Messages.getMessage(STRINGS[8])+STRINGS[4]);
        menuItem.addActionListener(new SettingsListener(this));
        return menuItem;
    }
    
    /**
     * A hidden popup stays dirty here and is rebuilt later, when updateIfDirty runs.
     */
    private final void refresh() {
    	try {
            this.buildItems();
            this.dirty = true;
            if (this.popup.isShowing()) this.updateIfDirty();
        }
    	catch (final ServerProxyException ex) {
            throw ex;
        }
        catch (final Exception ex) {
            ErrorReporter2.report((Object) STRINGS[11], ex);
        }
    }
    
    final void updateIfDirty() {
        if (this.dirty) {
            this.dirty = false;
            this.rebuildMenu();
        }
    }
    
    protected abstract void buildItems();
    
    @SuppressWarnings("deprecation")
	private final void rebuildMenu() {
    	// add in required items
        this.popup.removeAll();
        
        // The system-default entry always comes first, followed by a separator before the locale
        // list.
        final JMenuItem defaultLocaleItem = this.createSystemItem();
        defaultLocaleItem.setToolTipText(Messages.getMessage(STRINGS[1]));
        this.popup.add(defaultLocaleItem);
        this.popup.addSeparator();
        // Compact menus pass a cutoff of zero to filterLocales and full menus 0.9, the same value
        // createLocaleItem uses to pick the warning color.
        final float cutoff = this.compact ? 0f : 0.9f;
        final ArrayList<Locale> locales = new ArrayList<>(Translator.getContext().filterLocales(BeanRegistry.CONTEXT_SERVER_APP, cutoff));
        sortLocales(locales, true);
        
        // Counts locales per language; for en_US, en_GB and fr_FR this gives en=2 and fr=1.
        final HashMap<String, Integer> languageCountMap = new HashMap<>();
        for (Locale locale : locales) {
            int count = 0;
            final String language = locale.getLanguage();
            if (languageCountMap.containsKey(language)) count = languageCountMap.get(language);
            count++;
            languageCountMap.put(language, count);
        }
        
        for (final Locale locale : locales) {
            // The last argument is true only for a language that occurs once, so fr_FR above gets
            // true and both English locales get false.
            final JCheckBoxMenuItem item = this.createLocaleItem(locale, true, languageCountMap.get(locale.getLanguage()) == 1);
            this.popup.add(item);
        }
        
        // A null default resource adds no trailing items.
        try {
            final Resource resource = ResourceUtils.getDefaultResource();
            if (resource != null) {
            	if (this.enabled) {
            		this.popup.addSeparator();
            		this.popup.add(createHelpItem());
            		this.popup.add(createCheckBoxItem());
            		if (resource.isPreselected()) this.popup.add(createSettingsItem());
            	}
            	else {
            		this.popup.addSeparator();
            		this.popup.add(createCheckBoxItem());
            	}
            }
        }
        catch (final AccessControlException ex) {
            // the resource items are left out when access is denied
        }
    }
    
    @SeeAlso("java.text.NumberFormat.format(double)")
	@Override
    protected JCheckBoxMenuItem createLocaleItem(final Locale locale, final boolean includeLanguageName, final boolean includeCountryName) {
        final JCheckBoxMenuItem item = super.createLocaleItem(locale, includeLanguageName, includeCountryName);
        
        final float coverage = Translator.getContext().getCoverage(locale);
    	// Enabled locales get extra text built from table strings, a message and gray as hex, and
    	// like locales under 0.9 coverage they are drawn in the warning color.
    	if (Translator.getContext().isEnabled(locale)) item.setText(item.getText()+STRINGS[0]+ColorUtil.toHex(Color.gray)+STRINGS[3]+Messages.getMessage(STRINGS[7])+"");
        
        if (coverage < 0.9f || Translator.getContext().isEnabled(locale)) item.setForeground(Palette.warningColor);
        
        // Coverage is formatted as a percentage in the current locale, so 0.85 becomes 85% in
        // English.
        final NumberFormat fmt = DecimalFormat.getPercentInstance(Locales.getLocale());
		final String coverageMessage = Messages.format(STRINGS[12], new Object[]{fmt.format(coverage)});
        
        String tip = item.getToolTipText();
        // Without an existing tooltip the coverage text gets one table prefix; otherwise it is
        // appended after another table string.
        if (tip == null) tip = STRINGS[2]+coverageMessage;
        else tip += STRINGS[9]+coverageMessage;
        item.setToolTipText(tip);
        
        return item;
    }
    
    static {
        // Runs after the string table block and before any instance can register.
        instances = new ArrayList<>();
    }
    
}
