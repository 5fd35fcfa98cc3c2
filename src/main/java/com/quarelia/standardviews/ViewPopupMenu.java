package com.quarelia.standardviews;

import com.quarelia.StyledButton;
import com.quarelia.WheelBlockingButton;
import com.quarelia.WheelMenuItem;
import com.quarelia.BooleanToggle;
import com.quarelia.StyledCheckBoxMenuItem;
import com.quarelia.FeatureFlags;
import com.quarelia.bean.Bean;
import com.quarelia.standardviews.common.BaseTool;
import com.quarelia.standardviews.common.BoundsStrategy;
import com.quarelia.standardviews.common.ZoomPopupMenu;
import com.quarelia.ButtonIcons;
import com.quarelia.util.Messages;
import com.quarelia.util.TypeTokens;

import java.awt.event.ItemEvent;

import javax.swing.AbstractButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
 * The popup menu for views.
 */
class ViewPopupMenu extends ZoomPopupMenu {

    final ChartCanvas view;

    ViewPopupMenu(ChartCanvas view, BaseTool tool) {
        super(tool);
        this.view = view;
        primaryItem = ValueMenus.createOption(view, true);
        secondaryItem = ValueMenus.createOption(view, false);
        tertiaryItem = ValueMenus.createItem(view);

        actionItem = new WheelMenuItem(Messages.get(strings[6]) + strings[0], ButtonIcons.getIcon(strings[8]));
        frozenRowsItem = new StyledCheckBoxMenuItem(Messages.get(strings[7]));
        actionItem.addActionListener(this);
        frozenRowsItem.addActionListener(this);

        summaryRowsItem = new StyledCheckBoxMenuItem(Messages.get(strings[1]));
        summaryRowsItem.addActionListener(this);
    }

    @Override
    protected void addZoomItems(JPopupMenu menu){
        super.addZoomItems(menu);
    }

    private final JMenuItem actionItem;

    @Override
    public void populateMenu(JPopupMenu menu) {
        super.populateMenu(menu);

        // Add the appropriate menu items.
        if (FeatureFlags.isEnabled()) {
        
            menu.add(actionItem);
            final JMenu columnOptions = new WheelBlockingButton(Messages.get(strings[2]));
        
            columnOptions.add(frozenRowsItem);
            columnOptions.add(summaryRowsItem);
            
            columnOptions.add(BooleanToggle.create(ViewVolatileSettingsRegistry.leadingOption, view,
                    ViewVolatileSettingsRegistry.leadingOption.getDefault(),
                    Messages.get(strings[9]), null));
            columnOptions.add(BooleanToggle.create(ViewVolatileSettingsRegistry.middleOption, view,
                    ViewVolatileSettingsRegistry.middleOption.getDefault(),
                    Messages.get(strings[4]), null));
            columnOptions.add(BooleanToggle.create(ViewVolatileSettingsRegistry.trailingOption, view,
                    ViewVolatileSettingsRegistry.trailingOption.getDefault(), 
                    Messages.get(strings[10]), null));
            
            columnOptions.addSeparator();
            columnOptions.add(primaryItem);
            columnOptions.add(secondaryItem);
            columnOptions.add(tertiaryItem);
            menu.add(columnOptions);
        
            menu.addSeparator();
            menu.add(new NegatedToggle(this, ViewVolatileSettingsRegistry.volatileOption,
                    view,null, ViewVolatileSettingsRegistry.volatileOption.getDefault(),
                    Messages.get(strings[3]), null, true ));
            menu.add(new NegatedOptionToggle(this, ViewVolatileSettingsRegistry.persistentOption,
                    view, null, ViewVolatileSettingsRegistry.persistentOption.getDefault(), Messages.get(strings[5]), 
                    null, true));
        }
    }

    @Override
    protected void handleButton(AbstractButton b) {
        final String[] flags = StateFlags.get();
        if (b == actionItem) {

            EntryTable.show(view);
            if (flags == null) {
                return;
            }
        }

        super.handleButton(b);
    }

    @Override
    public void itemStateChanged(ItemEvent ev) {
        final String[] flags = StateFlags.get();
        if (ev.getSource() == frozenRowsItem) {
            ViewVolatileSettingsRegistry.frozenRows.setValue(view, frozenRowsItem.isSelected());
            view.getDocument().getManager().settingChanged(ViewVolatileSettingsRegistry.frozenRows, view.getDocument(), view.getViewKey());
            if (flags == null) {
                return;
            }
        }
        
        if (ev.getSource() == summaryRowsItem) {
            ViewVolatileSettingsRegistry.summaryRows.setValue(view, 
                    summaryRowsItem.isSelected());
            
            view.getDocument().getManager().settingChanged(
                    ViewVolatileSettingsRegistry.summaryRows, view.getDocument(),
                    view.getViewKey());
            if (flags == null) {
                return;
            }
        }
        super.itemStateChanged(ev);
    }
    
    @Override
    public void updateMenu(StyledButton zoomMenu) {
        super.updateMenu(zoomMenu);
        
        final int dx = view.layout.axes.getX();
        final int dy = view.layout.axes.getY();
        final boolean xIsDimension = view.getDocument().getColumnType(dx) == TypeTokens.STRING
                || view.getDocument().getColumnType(dx) == TypeTokens.CATEGORY;
        final boolean yIsDimension = view.getDocument().getColumnType(dy) == TypeTokens.STRING
                || view.getDocument().getColumnType(dy) == TypeTokens.CATEGORY;
        final boolean dimsSet = view.getStrategy() instanceof BoundsStrategy
                && (xIsDimension || yIsDimension);
        frozenRowsItem.setEnabled(dimsSet);   
        frozenRowsItem.setVisible(frozenRowsItem.isEnabled());
        frozenRowsItem.removeItemListener(this);
        frozenRowsItem.setSelected(view.isFrozenRows());
        frozenRowsItem.addItemListener(this);
        
        primaryItem.setVisible(view.layout.axes.getPrimary() != TypeTokens.NONE);  
        secondaryItem.setVisible(view.layout.axes.getSecondary() != TypeTokens.NONE);
        tertiaryItem.setVisible(primaryItem.isVisible() || secondaryItem.isVisible());
        
        final boolean colIsSummable = view.getDocument().getColumn(
                view.layout.summaryAxes.getX()).isSummable();
        final boolean rowIsSummable = view.getDocument().getColumn(
                view.layout.summaryAxes.getY()).isSummable();
        
        final boolean summariesEnabled = dimsSet && (colIsSummable || rowIsSummable);
        summaryRowsItem.setEnabled(summariesEnabled);
        summaryRowsItem.setVisible(summaryRowsItem.isEnabled());
        summaryRowsItem.removeItemListener(this);
        summaryRowsItem.setSelected(view.isSummaryRows());
        summaryRowsItem.addItemListener(this); 
        
        if (Bean.getRegistryInstance() == null)
            StateFlags.set(new String[3]);
    }

    private JMenuItem primaryItem;
    private JMenuItem secondaryItem;
    private JMenuItem tertiaryItem;
    private final JCheckBoxMenuItem summaryRowsItem;
    private final JCheckBoxMenuItem frozenRowsItem;
    private static final String[] strings;
    static {
        String[] decoded = new String[11];
        int count = 0;
        String encoded = "";
        int encodedLength = ""
                .length();
        char chunkLength = '\u0003';
        int position = -1;
        if (encoded.length() == 0) strings = decoded; else chunks: while (true) {
            int key = 25;
            position++;
            String chunk = encoded.substring(position, position + chunkLength);
            int stage = -1;
            while (true) {
                int currentStage = stage;
                int stageCopy = stage;
                char[] chars = chunk.toCharArray();
                int charCount = chars.length;
                int charIndex = 0;
                int limit = charCount;
                char[] buffer = chars;
                int keyCopy = key;
                int decoding;
                if (charCount <= 1) {
                    decoding = 0;
                } else {
                    decoding = 1;
                }
                while (true) {
                    if (decoding != 0) {
                        int limitCopy = limit;
                        char[] bufferCopy = buffer;
                        int keyCopy2 = keyCopy;
                        limit = limitCopy;
                        if (limitCopy <= charIndex) {
                            String value = new String(buffer).intern();
                            int limitCopy2 = limit;
                            switch (currentStage) {
                                case 0:
                                    decoded[count++] = value;
                                    if ((position += chunkLength) < encodedLength) {
                                        chunkLength = encoded.charAt(position);
                                        break;
                                    }
                                    strings = decoded;
                                    break chunks;
                                default:
                                    decoded[count++] = value;
                                    if ((position += chunkLength) < encodedLength) {
                                        chunkLength = encoded.charAt(position);
                                        continue chunks;
                                    }
                                    encoded = "";
                                    encodedLength = ""
                                            .length();
                                    chunkLength = '\u001e';
                                    position = -1;
                                    break;
                            }
                            key = 77;
                            position++;
                            chunk = encoded.substring(position, position + chunkLength);
                            stage = 0;
                            break;
                        }
                        decoding = 0;
                        continue;
                    }
                    int mixKey = keyCopy;
                    char[] target = buffer;
                    int targetIndex = charIndex;
                    while (true) {
                        char[] out = target;
                        int outIndex = targetIndex;
                        int outKey = mixKey;
                        char original = target[targetIndex];
                        int salt;
                        switch (charIndex % 7) {
                            case 0:
                                salt = 15;
                                break;
                            case 1:
                                salt = 78;
                                break;
                            case 2:
                                salt = 94;
                                break;
                            case 3:
                                salt = 117;
                                break;
                            case 4:
                                salt = 7;
                                break;
                            case 5:
                                salt = 104;
                                break;
                            default:
                                salt = 22;
                                break;
                        }
                        out[outIndex] = (char) (original ^ (outKey ^ salt));
                        charIndex++;
                        if (keyCopy != 0) {
                            decoding = 1;
                            break;
                        }
                        mixKey = keyCopy;
                        target = buffer;
                        targetIndex = keyCopy;
                    }
                }
            }
        }
    }

}
