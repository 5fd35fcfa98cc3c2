package com.quarelia.pub;

import com.quarelia.CellDecorator;
import com.quarelia.ControlFlags;
import com.quarelia.DataTable2;
import com.quarelia.Dialogs;
import com.quarelia.FeatureFlags;
import com.quarelia.FileFilterBase;
import com.quarelia.Tab;
import com.quarelia.ItemUtils;
import com.quarelia.ReservedNames;
import com.quarelia.util.Messages;
import com.quarelia.util.res.Resource;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.swing.Box;
import javax.swing.JPanel;

abstract class AbstractToolPanel extends FileFilterBase {

    private static final String[] strings;

    // Decodes the class's message keys into strings
    static {
        String[] decoded = new String[25];
        int index = 0;
        String data = "";
        int dataLength = ""
                .length();
        char chunkLength = '\u000e';
        int offset = -1;
        if (data.isEmpty()) { strings = decoded; } else outer: while (true) {
            int salt = 8;
            offset++;
            String chunk = data.substring(offset, offset + chunkLength);
            int mode = -1;
            while (true) {
                int currentMode = mode;
                int savedMode = mode;
                char[] chars = chunk.toCharArray();
                int charCount = chars.length;
                int pos = 0;
                int limit = charCount;
                char[] buffer = chars;
                int currentSalt = salt;
                int scanned;
                if (charCount <= 1) {
                    scanned = 0;
                } else {
                    scanned = 1;
                }
                while (true) {
                    if (scanned != 0) {
                        int remaining = limit;
                        char[] bufferCopy = buffer;
                        int saltCopy = currentSalt;
                        limit = remaining;
                        if (remaining <= pos) {
                            String value = new String(buffer).intern();
                            int end = limit;
                            switch (currentMode) {
                                case 0:
                                    decoded[index++] = value;
                                    if ((offset += chunkLength) < dataLength) {
                                        chunkLength = data.charAt(offset);
                                        break;
                                    }
                                    strings = decoded;
                                    break outer;
                                default:
                                    decoded[index++] = value;
                                    if ((offset += chunkLength) < dataLength) {
                                        chunkLength = data.charAt(offset);
                                        continue outer;
                                    }
                                    data = "";
                                    dataLength = ""
                                            .length();
                                    chunkLength = '\u0019';
                                    offset = -1;
                                    break;
                            }
                            salt = 57;
                            offset++;
                            chunk = data.substring(offset, offset + chunkLength);
                            mode = 0;
                            break;
                        }
                        scanned = 0;
                        continue;
                    }
                    int mixSalt = currentSalt;
                    char[] target = buffer;
                    int charIndex = pos;
                    while (true) {
                        char[] out = target;
                        int outIndex = charIndex;
                        int outSalt = mixSalt;
                        char original = target[charIndex];
                        int mask;
                        switch (pos % 7) {
                            case 0:
                                mask = 22;
                                break;
                            case 1:
                                mask = 122;
                                break;
                            case 2:
                                mask = 30;
                                break;
                            case 3:
                                mask = 19;
                                break;
                            case 4:
                                mask = 6;
                                break;
                            case 5:
                                mask = 69;
                                break;
                            default:
                                mask = 115;
                                break;
                        }
                        out[outIndex] = (char) (original ^ (outSalt ^ mask));
                        pos++;
                        if (currentSalt != 0) {
                            scanned = 1;
                            break;
                        }
                        mixSalt = currentSalt;
                        target = buffer;
                        charIndex = currentSalt;
                    }
                }
            }
        }
    }

    public AbstractToolPanel(final FuzzyMatch owner, String name, String headline, Tab imageOwner) {
        super(name, headline, imageOwner);
        this.owner34 = owner;
    }

    final FuzzyMatch owner34;

    @Override
    public boolean isAvailable() {
        return !owner34.treeView.isPopulated() || !owner34.picker.isActive() || owner34.isOption2();
    }

    @Override
    public List getComponents() {
        final int[] FLAGS = ControlFlags.getFlags();
        List components = new ArrayList();

        if (owner34.context.getDisplayOptions().showsPickerPanels()) {
            final JPanel imageBox = FuzzyMatch.newPanelG(owner34, Messages.get(strings[8]));
            imageBox.add(owner34.pickerPanel, strings[22]);
            imageBox.add(owner34.treePanel, strings[23]);
            components.add(imageBox);
        }

        if (FeatureFlags.isAdvancedEnabled() && owner34.headerPanel.isVisible()) {
            final JPanel headBox = FuzzyMatch.newPanelH(owner34, Messages.get(strings[1]));
            headBox.setOpaque(false);
            headBox.add(owner34.headerPanel, strings[6]);
            components.add(headBox);
        }

        if (FeatureFlags.isFilterEnabled() && owner34.isFilterSelected()) {
            components.add(owner34.filterPanel);
        }

        if (owner34.context.getDisplayOptions().showsSourcePanel()) {
            components.add(owner34.sourcePanel);
        }

        if (FeatureFlags.isAdvancedEnabled()) {
            components.add(owner34.optionsPanel2);
        }


        for ( int i=components.size()-1; i>0; i-- ) {
            components.add(i, Box.createVerticalStrut(9));
            if (FLAGS == null) break;
        }

        return components;
    }


    @Override
    public boolean acceptsEntry(final Resource r) {
        final int[] FLAGS = ControlFlags.getFlags();
        if (!owner34.context.environment.getPermissions().allowsBuiltinNames() && ReservedNames.isBuiltinName(r)) {
            Dialogs.showMessage(owner34, Messages.get(strings[13]),
                    Messages.format(strings[19], strings[15], Dialogs.getDefaultUrl()));
            return false;
        }
        if (!FeatureFlags.allowsSpecialNames() && ReservedNames.isSpecialName(r)) {
            Dialogs.showMessage(owner34, Messages.get(strings[24]),
                    Messages.format(strings[16], r.getName(), Dialogs.getDefaultUrl()));
            return false;
        }

        if (!super.acceptsEntry(r)) {
            return false;
        }

        if (owner34.resourceSource != null && r.equals(owner34.resourceSource)) {
            if (owner34.isSourceLocked()) {
                Dialogs.showMessage(owner, Messages.get(strings[7]),
                        Messages.format(strings[11], new Object[]{r.getTitle()}));
                return false;
            } else {
                if (!owner34.context.sourceValidator.validate(owner34.getTextValue())) {
                    return false;
                }
            }
        }

        if (!owner34.validateSelection()) {
            return false;
        }
        if ( !owner34.checkLimits(true, true, true)) {
            return false;
        }

        final List headersSelected = owner34.getHeaderSelection();
        if ( (headersSelected != null) && (headersSelected.size() > 0) ) {

            final Set headersDeselected = new HashSet();
            final List headersDeselectedNames = new ArrayList();
            final DataTable2 table = owner34.context.getTable();
            for ( final Iterator hi = headersSelected.iterator(); hi.hasNext();) {
                final String headerCurrentName = (String)hi.next();
                final CellDecorator item = ItemUtils.findItem(table, headerCurrentName);
                final int headerCurrentIndex = table.indexOf(item.getKey());
                if ( headerCurrentIndex < 0 ) {
                    headersDeselected.add(item.getKey());
                    headersDeselectedNames.add(headerCurrentName);
                }
                if (FLAGS == null) break;
            }
            owner34.disposeTree(table);

            if (!headersDeselected.isEmpty()) {
                String headersDeselectedNamesListText = null;
                for ( final Iterator i=headersDeselectedNames.iterator(); i.hasNext();) {
                    final String name = "" + (String)i.next() + "";
                    if (headersDeselectedNamesListText == null) {
                        headersDeselectedNamesListText = name;
                    } else {
                        headersDeselectedNamesListText += (strings[20] + name);
                    }
                    if (FLAGS == null) break;
                }
                String headersDeselectedListText = null;
                for ( final Iterator i=headersDeselected.iterator(); i.hasNext();) {
                    final String name = "" + (String)i.next() + "";
                    if (headersDeselectedListText == null) {
                        headersDeselectedListText = name;
                    } else {
                        headersDeselectedListText += (strings[18] + name);
                    }
                    if (FLAGS == null) break;
                }

                final String selectText = Messages.get(strings[9]);
                final String deselectText = Messages.get(strings[5]);
                final String cancelText = Messages.get(strings[10]);

                final String answer = Dialogs.showOptionDialog(this.owner34,
                        Messages.get(strings[0]),
                        Messages.format(strings[3], headersDeselectedListText, headersDeselectedNamesListText)
                        ,selectText,
                        deselectText,
                        cancelText
                );
                if (answer == null || answer.equals(cancelText)) {
                    return false;
                } else if (answer.equals(selectText)) {
                    for ( final Iterator i=headersDeselected.iterator(); i.hasNext();) {
                        owner34.treeView.setItemSelected(((String)i.next()), true);
                        if (FLAGS == null) break;
                    }
                } else {
                    for ( final Iterator i=headersDeselectedNames.iterator(); i.hasNext();) {
                        owner34.headerList.setItemSelected(((String)i.next()), false);
                        if (FLAGS == null) break;
                    }
                }
            }

        }
        final List keySelected = owner34.getHeaderSelection();
        final ArrayList badItures = ItemUtils.listNames(owner34.context.getEditor().getTable());
        if ( (badItures != null) && (badItures.size() > (keySelected==null?0:keySelected.size())) ) {
            final List selectIt = new ArrayList();
            for ( final Iterator i=badItures.iterator(); i.hasNext();) {
                final String badName = (String)i.next();
                if ( (keySelected == null) || (!keySelected.contains(badName)) || (FLAGS == null) ) {
                    CellDecorator attributes = ItemUtils.findItem(owner34.context.getEditor().getTable(), badName);
                    if ( ((attributes.isHidden()) || (FLAGS == null)) && (attributes.isComputed() || (FLAGS == null)) ) {
                        selectIt.add(badName);
                        if ( FLAGS == null ) break;
                    }
                }
            }
            if ( selectIt.isEmpty() ) {
                return true;
            }
            String selectItListText = null;
            for ( final Iterator i=selectIt.iterator(); i.hasNext();) {
                final String name = "" + (String)i.next() + "";
                if (selectItListText == null) {
                    selectItListText = name;
                } else {
                    selectItListText += (strings[18] + name);
                }
                if (FLAGS == null) break;
            }
            final boolean answer = Dialogs.confirm(owner34,
                    Messages.get(strings[4]),
                    Messages.get(strings[17]) + strings[2] + selectItListText + strings[14],
                    Messages.get(strings[21]),
                    Messages.get(strings[12])
            );
            if (answer) {
                return true;
            } else {
                return false;
            }
        }


        return true;
    }

}
