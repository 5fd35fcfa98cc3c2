package com.quarelia.pub;

import com.quarelia.AppSettings;
import com.quarelia.ChangeEvent2;
import com.quarelia.ComponentFactory;
import com.quarelia.DataTable2;
import com.quarelia.DebugFlags;
import com.quarelia.NodeTarget;
import com.quarelia.ViewSettings;
import com.quarelia.WheelMenuItem;
import com.quarelia.bean.StateHolder;
import com.quarelia.util.Messages;
import com.quarelia.util.Palette;

import javax.swing.JMenu;
import javax.swing.JMenuItem;

public class ProjectMenu extends CacheMenuBuilder {
    private final JMenu menu;
    private final JMenuItem copyItem;
    private final JMenuItem pasteItem;
    private final JMenu recentMenu;

    /** The key under which the menu's value editors keep their values (ConfirmOpenListener): the builder's context key. */
    final com.quarelia.ContextKey handler;
    private static final String[] strings;

    // builds the string table from two encoded blocks of length-prefixed segments
    static {
        String[] decoded = new String[7];
        int count = 0;
        String data = "";
        int length = data.length();
        char segmentLength = '\u000e';
        int offset = -1;
        int key = 64;
        boolean lastPart = false;
        if (data.length() > 0) while (true) {
            offset++;
            decoded[count++] = decode(data.substring(offset, offset + segmentLength), key);
            offset += segmentLength;
            if (offset < length) {
                segmentLength = data.charAt(offset);
            } else if (lastPart) {
                break;
            } else {
                lastPart = true;
                data = "";
                length = data.length();
                segmentLength = '\u0017';
                offset = -1;
                key = 39;
            }
        }
        strings = decoded;
    }

    private static String decode(String segment, int key) {
        char[] chars = segment.toCharArray();
        int index = 0;
        if (chars.length > 0) do {
            int mask;
            switch (index % 7) {
                case 0:
                    mask = 118;
                    break;
                case 1:
                    mask = 104;
                    break;
                case 2:
                    mask = 57;
                    break;
                case 3:
                    mask = 98;
                    break;
                case 4:
                    mask = 33;
                    break;
                case 5:
                    mask = 118;
                    break;
                default:
                    mask = 42;
                    break;
            }
            chars[index] = (char) (chars[index] ^ (key ^ mask));
            index++;
        } while (index < chars.length);
        return new String(chars).intern();
    }

    /**
     * Fills the given menu with the project actions.
     */
    public ProjectMenu(AppContext2 host, JMenu menu, NodeTarget target) {
        super(host);
        this.handler = this.context;
        int flag = DesktopAppPanelLayout.getSplitOffset();
        this.copyItem = new WheelMenuItem(Messages.getMessage(strings[4]));
        this.pasteItem = new WheelMenuItem(Messages.getMessage(strings[3]));
        this.recentMenu = new VersionMenu(this.host).createMenu();
        this.host.getMenuSource().addRecentMenu(this.recentMenu);
        this.menu = menu;
        ComponentFactory.addLabel(this.menu, Messages.getMessage(strings[1]));
        if (ViewSettings.isSecondaryFlagSet(host.getProject()))
            this.menu.add(this.recentMenu);
        this.menu.add(createMenu());
        this.menu.add(createSliderItem());
        this.menu.addSeparator();
        this.menu.add(getEnabledItem());
        this.menu.add(getSubMenu(Messages.getMessage(strings[2])));
        this.menu.addSeparator();
        this.menu.add(getFlagItem());
        this.menu.addSeparator();
        this.menu.add(createDisplayItem());
        this.menu.add(createDataPanel());
        this.menu.add(createSettingsPanel());
        this.menu.addSeparator();
        if (DebugFlags.instance != null) {
            JMenuItem rerunItem = new WheelMenuItem(Messages.getMessage(strings[5]) + strings[6]);
            rerunItem.addActionListener(new ConfirmOpenListener(this, host));
            this.menu.add(rerunItem);
        }
        this.menu.add(this.copyItem);
        this.copyItem.addActionListener(new ImportAction(this, host));
        this.menu.add(this.pasteItem);
        this.pasteItem.addActionListener(new ActionForwarder2(this, host));
        if (AppSettings.debugMode.isEnabled()) {
            JMenuItem reinitItem = new WheelMenuItem(strings[0]);
            reinitItem.setForeground(Palette.accent);
            this.menu.add(reinitItem);
            reinitItem.addActionListener(new ProcessAllListener(this, host));
        }
        refreshItemStates();
        if (flag != 0) {
            StateHolder.setState(new String[4]);
        }
    }

    @Override
    public void handle(ChangeEvent2 e) {
        super.handle(e);
        if (e.needsUpdate())
            updateItemStates();
    }

    @Override
    protected void refreshItemStates() {
        super.refreshItemStates();
        updateItemStates();
    }

    private void updateItemStates() {
        this.copyItem.setEnabled(canCopy());
        this.pasteItem.setEnabled(canPaste());
    }

    private boolean canPaste() {
        return this.host.getSelection().getCount() > 0;
    }

    private boolean canCopy() {
        if (this.host.getSelection().getSelectedCount() > 0)
            return true;
        DataTable2 project = this.host.getProject();
        if (!ViewSettings.isAllSet(project))
            return true;
        return (AppContext2.isLocal(project) && this.host.getContext().getRoot().isCacheReady())
                || (AppContext2.isRemote(project) && this.host.getContext().getOther().isCacheReady());
    }
}
