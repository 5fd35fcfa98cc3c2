package com.quarelia;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

import com.quarelia.util.IconLoader;
import com.quarelia.util.Messages;
import com.quarelia.util.TextUtil;

public class ObjectMenu implements ActionListener, PopupMenuListener {
    
    public final StyledButton toolbarButton;
    public final DropDownComponent menuHolder;
    
    private ViewTarget queryItem;
    private com.quarelia.pub.AppContext2 context;
    
    private final JCheckBoxMenuItem selectedCheck;
    private final TextButton openItem;
    private final TextButton editItem;
    private final TextButton deleteItem;
    private final TextButton renameItem;
    private final TextButton copyItem;
    private final TextButton moveItem;
    private final TextButton exportItem;
    private final TextButton removeItem;

    public ObjectMenu(ViewTarget queryItem, com.quarelia.pub.AppContext2 context) {
        this.selectedCheck = new CheckMenuItem();
        this.openItem = new TextButton();
        this.editItem = new TextButton();
        this.deleteItem = new TextButton(Messages.getText(_strings[2])+_strings[12]);
        this.renameItem = new TextButton(Messages.getText(_strings[19]));
        this.copyItem = new TextButton(Messages.getText(_strings[5])+_strings[16]);
        this.moveItem = new TextButton(Messages.getText(_strings[20])+_strings[16]);
        this.exportItem = new TextButton(Messages.getText(_strings[0])+_strings[16]);
        this.removeItem = new TextButton(Messages.getText(_strings[13]));
        
        this.queryItem = queryItem;
        this.context = context;
        
        WorkspaceManager wm = context.getWorkspaceManager();
        final boolean displaying = wm.isBusy()
            || wm.getRenderModule().target.getCount()>0;
        
        String s0 = _strings[4];
        String s1 = TextUtil.abbreviate(this.queryItem.name, 20);
        String rTitle = Messages.format(s0, new Object[]{s1});
        this.toolbarButton = new StyledButton(rTitle, labelFor(displaying));
        toolbarButton.setToolTipText(
                Messages.format(_strings[14], new Object[]{this.queryItem.name}));
        Appearance buaa = Appearance.getAppearanceFor(
                context.getFile(), true);
        if(buaa!=null) toolbarButton.setForeground(buaa.getTextColor());
        this.toolbarButton.addActionListener(this);

        this.menuHolder = new MenuEntry(this, this.toolbarButton,
                Messages.format(_strings[8], new Object[]{queryItem.name}));
        
        final JPopupMenu menu = this.menuHolder.popupMenu;
        menu.addPopupMenuListener(this);
        
        //selected
        selectedCheck.setText(Messages.format(_strings[10], new Object[]{this.queryItem.name}));
        selectedCheck.addActionListener(this);
        selectedCheck.setIcon(IconLoader.getIcon(_strings[3]));
        selectedCheck.setSelected(true);
        menu.add(selectedCheck);
        menu.addSeparator();
        
        //open
        openItem.setFontStyle(Font.BOLD);
        openItem.addActionListener(this);
        menu.add(openItem);
        
        //open for editing
        editItem.addActionListener(this);
        menu.add(editItem);
        
        //delete
        deleteItem.addActionListener(this);
        menu.add(deleteItem);
        
        //rename, copy and move
        if(Features.canManageFiles()) {
            menu.addSeparator();

            renameItem.addActionListener(this);
            menu.add(renameItem);

            copyItem.addActionListener(this);
            menu.add(copyItem);

            moveItem.addActionListener(this);
            menu.add(moveItem);
            
        }
        
        menu.addSeparator();
        
        exportItem.addActionListener(this);
        menu.add(exportItem);
        
        menu.addSeparator();
        
        //remove
        this.removeItem.addActionListener(this);
        menu.add(this.removeItem);
        if(com.quarelia.bean.Bean.getInstance()==null) QueryActions.setCachedBeans(new com.quarelia.bean.Bean[5]);
    }
    
    private static final String[] _strings; public static final String labelFor(boolean v) { return (v ? _strings[6] : _strings[18]); }
    
    public void actionPerformed(ActionEvent e) {
        if(e.getSource()==this.selectedCheck) {
            if(this.selectedCheck.isSelected()) {
                this.context.getQueryHistory().select(this.queryItem.queryState);
            } else {
                this.context.getQueryHistory().clearSelection();
            }
        }
        
        if(e.getSource()==this.toolbarButton
                || e.getSource()==this.openItem) {
            QueryActions.openQuery(this.context.getQueryHistory(), this.queryItem);
        }
        if(e.getSource()==this.editItem) {
            QueryActions.editQuery(this.context.getQueryHistory(), this.queryItem);
        }
        if(e.getSource()==this.deleteItem) {
            QueryActions.deleteQuery(this.context.getQueryHistory(), this.queryItem);
        }
        if(e.getSource()==this.renameItem) {
            QueryActions.renameQuery(this.context.getQueryHistory(), this.queryItem);
        }
        if(e.getSource()==this.copyItem) {
            QueryActions.copyQuery(this.context.getQueryHistory(), this.queryItem);
        }
        if(e.getSource()==this.moveItem) {
            QueryActions.moveQuery(this.context.getQueryHistory(), this.queryItem);
        }
        if(e.getSource()==this.exportItem) {
            QueryActions.exportQuery(this.context.getQueryHistory(), this.queryItem);
        }
        if(e.getSource()==this.removeItem) {
            this.context.getQueryHistory().remove(this.queryItem.name);
        }
    }
    public void popupMenuCanceled(PopupMenuEvent e) { }
    public void popupMenuWillBecomeInvisible(PopupMenuEvent e) { }
    public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
        WorkspaceManager wm = this.context.getWorkspaceManager();
        final boolean displaying = wm.isBusy()
            || wm.getRenderModule().target.getCount()>0;
        
        if(displaying) {
            this.openItem.setText(Messages.get(_strings[7]));
            this.openItem.setIcon(IconLoader.getIcon(_strings[11]));
            this.editItem.setText(Messages.get(_strings[9]));
            this.editItem.setIcon(IconLoader.getIcon(_strings[15]));
        } else {
            this.openItem.setText(Messages.get(_strings[21]));
            this.openItem.setIcon(IconLoader.getIcon(_strings[22]));
            this.editItem.setText(Messages.get(_strings[1]));
            this.editItem.setIcon(IconLoader.getIcon(_strings[17]));
        }
        
        SelectionTreeNode n = this.context.getQueryHistory().getSelected();
        this.selectedCheck.setSelected(n.equals(this.queryItem.queryState.getNode()));
    }
    
    // Decodes the string table.
    static {
        String[] decoded = new String[23];
        int count = 0;
        String encoded = "";
        int encodedLength = ""
                .length();
        char chunkLength = '\u000e';
        int pos = -1;
        if (encodedLength == 0) _strings = decoded; else outer: while (true) {
            int key = 86;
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
                        if (limitCopy <= index) {
                            String value = new String(buffer).intern();
                            int limitCopy2 = limit;
                            switch (currentMode) {
                                case 0:
                                    decoded[count++] = value;
                                    if ((pos += chunkLength) < encodedLength) {
                                        chunkLength = encoded.charAt(pos);
                                        break;
                                    }
                                    _strings = decoded;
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
                                    chunkLength = '\u001a';
                                    pos = -1;
                                    break;
                            }
                            key = 103;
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
                        switch (index % 7) {
                            case 0:
                                mask = 35;
                                break;
                            case 1:
                                mask = 15;
                                break;
                            case 2:
                                mask = 56;
                                break;
                            case 3:
                                mask = 93;
                                break;
                            case 4:
                                mask = 66;
                                break;
                            case 5:
                                mask = 16;
                                break;
                            default:
                                mask = 107;
                                break;
                        }
                        targetCopy[slotCopy] = (char) (ch ^ (xorKeyCopy ^ mask));
                        index++;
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
