package com.quarelia;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.security.AccessControlException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;

import javax.swing.ButtonGroup;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import com.quarelia.bean.Bean;
import com.quarelia.util.AppResources;
import com.quarelia.util.Charsets;
import com.quarelia.util.IconLoader;
import com.quarelia.util.Messages;
import com.quarelia.util.SortableName;
import com.quarelia.util.SystemInfo;
import com.quarelia.util.ValueUtils;
import com.quarelia.util.Platform;
import com.quarelia.util.res.Files2;
import com.quarelia.util.res.Resource;

public abstract class LanguageMenu implements ItemListener {
    
    protected static final SortableName menuSettings;
    protected static final String clientPropertyKey;
    static boolean initialised;
    
    protected final ButtonGroup group = new ButtonGroup();
    protected final Collection<AntiAliasedPanel> items = new ArrayList<AntiAliasedPanel>();
    protected final Collection<AntiAliasedPanel> extraItems = new ArrayList<AntiAliasedPanel>();
    protected final AntiAliasedPanel rootItem;
    protected MenuBase languageButton;
    String language;
    protected JMenuItem moreItem;
    private boolean updating = false;
    private static boolean logDisabled;
    private static PrintWriter logWriter;
    private static final String[] strings;
    
    protected LanguageMenu(String language) {
        this.language = language;
        
        rootItem = createRootItem(this.language);
        
        applyLanguages(this.language);
        buildMenu();
        updateSelection();
        
    }
    
    public AntiAliasedPanel createRootItem(String language) {
        return createItem(AppResources.getFontName(), AppResources.getFontName(), language, null);
    }
    
    private void applyLanguages(String language) {
        Collection<AntiAliasedPanel> root2 = loadLanguages(language);
    
        if (root2 != null) {
            extraItems.clear();
            extraItems.addAll(root2);
        }
    }
    
    protected Collection<AntiAliasedPanel> loadLanguages(String language) {
    	Collection<AntiAliasedPanel> root2 = new ArrayList<AntiAliasedPanel>(4);

    	String fontNameOverride = FontManager.getFontNameOverride();
        if (!((String) rootItem.getClientProperty(clientPropertyKey)).equals(AppResources.getFontName())) {
            final SortableName fontName = new SortableName(AppResources.getFontName());
            root2.add(createItem(fontName.getText(), fontName.display(), language, rootItem));
        }
        
        root2.add(createItem(strings[16], Messages.getMessage(strings[18]) + strings[14], language, rootItem));
        root2.add(createItem(strings[1], Messages.getMessage(strings[4]) + strings[8], language, rootItem));
        root2.add(createItem(strings[0], Messages.getMessage(strings[21]) + strings[11], language, rootItem));
        root2.add(createItem(strings[2], Messages.getMessage(strings[5]) + strings[15], language, rootItem));
        
        if (fontNameOverride == null) {
          Bean.setDefaults(new String[2]);
        }
        return root2;
    }
    
    private void buildMenu() {
        languageButton = new ComponentLoadTask(this, Messages.getMessage(strings[10]));
        fixItemHeights();
    }
    
    public JMenu newSubMenu(String title) {
        JMenu menu = new WheelBlockingButton(title);
        populateMenu(menu.getPopupMenu());
        return menu;
    }
    
    protected void populateMenu(final JPopupMenu popup) {
        String fontNameOverride = FontManager.getFontNameOverride();
        if (rootItem != null) {
            popup.add(rootItem);
            popup.addSeparator();
        }
        if (extraItems.size() > 0) {
            Iterator<AntiAliasedPanel> iterator = extraItems.iterator();
            while (iterator.hasNext()) {
                final AntiAliasedPanel item = iterator.next();
                popup.add(item);
                if (fontNameOverride == null) {
                    break;
                }
            }
        }
        popup.add(languageButton);
        if (!showMoreItem()) {
            return;
        }
        if (moreItem == null) {
            moreItem = new TextButton(Messages.getMessage(strings[3]));
            moreItem.addActionListener(new MoreOptionsListener(this));
            updateMoreItem();
        }
        popup.addSeparator();
        popup.add(moreItem);
    }
    
    protected AntiAliasedPanel createItem(String title, String displayTitle, String language, AntiAliasedPanel parent) {
    	String fontNameOverride = FontManager.getFontNameOverride();
        final TextLabel3 item = new TextLabel3(this, displayTitle, title.equals(language), parent, title);
        item.getFontSettings().setBold(true);
        item.setToolTipText(displayTitle);
        group.add(item);
        this.items.add(item);
        item.setFont(new Font(title, Font.PLAIN, (int) FontManager.scaleSize(1.2727273F)));
        item.putClientProperty(clientPropertyKey, title);
        item.addItemListener(this);
        if (Bean.getRegistryInstance() == null) {
            FontManager.setFontName("");
        }
        return item;
    }
    
    private void fixItemHeights() {
    	String fontNameOverride = FontManager.getFontNameOverride();
        final int height = computeItemHeight();
        int i = 0;
        
        while (i < languageButton.getMenuComponentCount()) {
            final Component item = languageButton.getMenuComponent(i);
            final Dimension size = item.getPreferredSize();
            size.height = height;
            item.setPreferredSize(size);
            ++i;
            if (fontNameOverride == null) {
                break;
            }
        }
    }
    
    private int computeItemHeight() {
    	String fontNameOverride = FontManager.getFontNameOverride();
        int i = 0;
        int h = 0;
        int n = 0;
        int count = 0;
        
        while (i < languageButton.getMenuComponentCount()) {
            final Component item = languageButton.getMenuComponent(i);
            if (item instanceof AntiAliasedPanel) {
                final Dimension size = ((AntiAliasedPanel) item).getPreferredSize();
                h += size.height;
                n = Math.max(n, size.height);
                count++;
            }
            
            ++i;
            if (fontNameOverride == null) {
                break;
            }
        }
        
        if (count == 0) {
            return 20;
        }
        // Average item height, moved 30% of the way towards the tallest item
        final int avg = (int) (h / (float) count);
        return (int) (avg + 0.3f * (n - avg));
    }
    
    @Override
    public void itemStateChanged(ItemEvent ev) {
        if (updating) {
            return;
        }
        
        if (ev.getStateChange() == 1) {
            final AntiAliasedPanel item = (AntiAliasedPanel) ev.getSource();
            this.onLanguageSelected((String) item.getClientProperty(clientPropertyKey));
        }
    }
    
    public void setLanguage(String language) {
    	String fontNameOverride = FontManager.getFontNameOverride();
        if (ValueUtils.equalObjects(this.language, language)) {
            return;
        }
        
        if (language == null) {
            this.language = (String) this.rootItem.getClientProperty(clientPropertyKey);
            if (fontNameOverride != null) {
                this.updateSelection();
                return;
            }
        }
        
        this.language = language;
        this.updateSelection();
    }
    
    protected void updateSelection() {
        updating = true;
        boolean checked = false;
        boolean matchingLanguage = false;
        String fontNameOverride = FontManager.getFontNameOverride();
        for (final AntiAliasedPanel item : this.items) {
            final String lang = (String) item.getClientProperty(clientPropertyKey);
            if (lang.equals(this.language)) {
                item.setSelected(true);
                if (ComponentUtil.isAncestor(item, languageButton)) {
                    checked = true;
                    if (fontNameOverride != null) {
                        continue;
                    }
                }
                matchingLanguage = true;
                if (fontNameOverride != null) {
                    continue;
                }
            }
            
            item.setSelected(false);
            if (fontNameOverride == null) {
                break;
            }
        }
        
        if (!checked && !matchingLanguage) {
            String[] familyNames = FontLoader.getFamilyNames();
            int i = 0;
            final int len = familyNames.length;

			while (i < len) {
                String familyName = familyNames[i];
                if (familyName.equals(this.language)) {
                    checked = true;
                    if (fontNameOverride != null) {
                        break;
                    }
                }

                ++i;
                if (fontNameOverride == null) {
                    break;
                }
            }
        }

        if (checked) {
            languageButton.setIcon(IconLoader.loadIcon(strings[12]));
            if (fontNameOverride == null) {
                languageButton.setIcon(null);
            }
        } else {
            languageButton.setIcon(null);
        }
        
        updateMoreItem();
        updating = false;
    }
    
    protected void onLanguageSelected(String language) {
        this.setLanguage(language);
    }
    
    protected void updateMoreItem() {
        if (this.moreItem == null) {
            return;
        }
        String defaultLanguage = (String) rootItem.getClientProperty(clientPropertyKey);
        moreItem.setEnabled(language != null && !defaultLanguage.equals(language));
    }
    
    protected boolean showMoreItem() {
        return true;
    }

    static {
        // Decodes the string table from its two encoded blocks
        String[] decoded = new String[22];
        int count = 0;
        String encoded = "";
        int encodedLength = "".length();
        char chunkLength = '\n';
        int key = 82;
        boolean lastBlock = false;
        int pos = -1;
        if (encodedLength > 0) while (true) {
            pos++;
            char[] chars = encoded.substring(pos, pos + chunkLength).toCharArray();
            int j = 0;
            do {
                int mask;
                switch (j % 7) {
                case 0:
                    mask = 49;
                    break;
                case 1:
                    mask = 106;
                    break;
                case 2:
                    mask = 127;
                    break;
                case 3:
                    mask = 91;
                    break;
                case 4:
                    mask = 95;
                    break;
                case 5:
                    mask = 83;
                    break;
                default:
                    mask = 70;
                    break;
                }
                chars[j] = (char) (chars[j] ^ (key ^ mask));
                j++;
            } while (j < chars.length);
            decoded[count++] = new String(chars).intern();
            if ((pos += chunkLength) < encodedLength) {
                chunkLength = encoded.charAt(pos);
                continue;
            }
            if (lastBlock) {
                break;
            }
            encoded = "";
            encodedLength = "".length();
            chunkLength = '\u0004';
            pos = -1;
            key = 65;
            lastBlock = true;
        }

        strings = decoded;
        menuSettings = new SortableName(strings[6]);
        clientPropertyKey = ScrollPaneBase2.withPrefix(strings[13]);
        initialised = false;
        logDisabled = false;
        logWriter = null;
    }
    
    static void log(String s) {
        if (logDisabled) {
            return;
        }
        if (!Platform.isGui()) {
            logDisabled = true;
            return;
        }
        
        try {
        	String version;
        	String edition;
        	String os;
            Date date;
            if (logWriter == null) {
                logWriter = openLog();
                version = FeatureFlags.getVersion();
                edition = FeatureFlags.getEdition();
                os = SystemInfo.getOsName();
                LanguageMenu.log(LanguageMenu.strings[7] + version + " " + edition + " " + os + LanguageMenu.strings[20] + (date = new Date()) + LanguageMenu.strings[9]);
            }
            logWriter.print(s);
            logWriter.flush();
        } catch (AccessControlException e) {
            LanguageMenu.closeLog();
            
        } catch (Exception ex) {
            ex.printStackTrace();
            LanguageMenu.closeLog();
            
        }
    }

    private static PrintWriter openLog() throws Exception {
        final Resource file = Files2.open(strings[19]);
        try {
            if (file.exists()) {
                file.delete();
            }
        } 
        catch (Exception e) 
        {
            throw e;
        }
        
        final PrintWriter out = new PrintWriter(new OutputStreamWriter(file.openOutputStream(), Charsets.currentCharset()));
        System.err.println(LanguageMenu.strings[17] + file);
        return out;
    }
    
    private static void closeLog() {
        if (logWriter == null) {
            return;
        }
        
        logDisabled = true;
        
        try {
            logWriter.close();
        } 
        catch (Exception ex) {}
        logWriter = null;
        
    }
    

}
