package com.quarelia.pub;

import com.quarelia.BooleanToggle;
import com.quarelia.ChangeEvent2;
import com.quarelia.Constants;
import com.quarelia.ContextKey;
import com.quarelia.DataTable2;
import com.quarelia.ContextRegistry;
import com.quarelia.DecimalSlider;
import com.quarelia.DelayedRepaintPanel;
import com.quarelia.DropdownMenu;
import com.quarelia.ImageFileChooser;
import com.quarelia.IntSpan;
import com.quarelia.ItemViewFactory;
import com.quarelia.IntegerSlider;
import com.quarelia.Key2;
import com.quarelia.MenuBase;
import com.quarelia.ModelBinder;
import com.quarelia.ChangeHandler;
import com.quarelia.TextAreaEditor;
import com.quarelia.Property;
import com.quarelia.StyledCheckBoxMenuItem;
import com.quarelia.TextStyleBinding;
import com.quarelia.ValueEditor2;
import com.quarelia.ViewSettings;
import com.quarelia.util.Messages;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuItem;

public class CacheMenuBuilder implements ChangeHandler {

    protected final AppContext2 host;

    protected final ContextKey context;

    private final TextStyleBinding menuFactory;


    public CacheMenuBuilder(final AppContext2 host) {

        this.host = host;

        DataTable2 ct = host.getDataTable();

        this.context = ContextRegistry.instance.defaultContext;

        this.menuFactory = ViewSettings.getTitleContext().bind(host, ct, context);

        new ModelBinder(this, ct.getSession().getRegistry().model, true);
    }


    // Marks the component as owned by this builder.
    private void tagComponent(final JComponent c) {
        c.putClientProperty(DelayedRepaintPanel.withPrefix(strings[18]), this);
    }


    public JMenuItem createSliderItem() {
        final DataTable2 ct = host.getDataTable();

        final IntSpan value = (IntSpan) ViewSettings.rangeSetting.getValue();

        final IntegerSlider s1 =
                new IntegerSlider(
                        Messages.get(strings[26]),
                        ct,
                        ViewSettings.rangeSetting,
                        context,
                        value.start,
                        value.getMiddle(),
                        value.end,
                        Messages.get(strings[9]),
                        null,
                        Messages.get(strings[8]),
                        ViewSettings.rangeSetting.getSliderOption());
        return s1.toMenuItem();
    }


    public JMenuItem createEnabledStateItem() {
        return new EnabledStateAction(this, Messages.get(strings[25]) + strings[14]);
    }


    public JMenu createMenu() {
        final JMenu m = new MenuBase(Messages.get(strings[17]));
        m.add(createCacheItem());
        m.add(createSecondaryItem());
        m.addSeparator();
        m.add(createEnabledStateItem());
        return m;
    }


    public JMenuItem createCacheItem() {
        return new SelectedStateAction(this, Messages.get(strings[11]));
    }


    public JMenuItem createSecondaryItem() {
        return new FeatureToggleItem(this, Messages.get(strings[21]));
    }

    public ValueEditor2 createDataPanel() {
        final EditorFactory fc = host.getDocument();
        final DataTable2 dataTable = host.getDataTable();
        final ImageFileChooser factory = new ImageFileChooser(fc, ViewSettings.defaultSize);

        final AppContext2 ac = host;
        final ContextKey k = context;
        final String[] strings = CacheMenuBuilder.strings;
        final ValueEditor2 me = factory.createEditor(ac, dataTable, k, Messages.get(strings[7]), Messages.get(strings[15]), ViewSettings.dataPanelProperty);

        return me;
    }

    public ValueEditor2 createSettingsPanel() {
        final EditorFactory fc = host.getDocument();
        final DataTable2 ct = host.getDataTable();
        final ImageFileChooser factory = new ImageFileChooser(fc, ViewSettings.panelSizeFor((Component) host));

        final ValueEditor2 padMenu = new SettingsPanel(
                this,
                ct,
                factory,
                host,
                ct,
                context,
                Messages.get(strings[23]),
                Messages.get(strings[22]),
                ViewSettings.settingsPanelProperty,
                true);

        final DropdownMenu dropdownMenu = ItemViewFactory.createView(
                (Key2) context,
                (Property) ViewSettings.dropdownProperty,
                (SessionView) null,
                ct,
                ViewSettings.dropdownProperty.getDefaultValue(),
                Messages.get(strings[2]),
                (String) null
        );

        padMenu.add(dropdownMenu);
        final ConditionalCheckBox dependentCheckBox = new ConditionalCheckBox(
                ViewSettings.checkBoxProperty,
                context,
                ct,
                ct,
                ViewSettings.checkBoxProperty.getInitialValue(),
                Messages.get(strings[3]),
                null,
                true
        );

        ct.getSession().register(dependentCheckBox);
        dropdownMenu.dependents.add(DelayedRepaintPanel.sharedInstance());
        dropdownMenu.dependents.add(dependentCheckBox);

        return padMenu;
    }

    public JMenuItem createDisplayItem() {

        final EditorFactory fc = host.getDocument();
        final DataTable2 dataTable = host.getDataTable();

        final Dimension dimension =
                com.quarelia.ComponentUtil.sizeFor(host);

        final ImageFileChooser factory = new ImageFileChooser(fc, dimension);

        final AppContext2 ac = host;
        final ContextKey k = context;
        final String[] strings = CacheMenuBuilder.strings;
        final ValueEditor2 me = factory.createEditor(ac, dataTable, k, Messages.get(strings[24]), Messages.get(strings[20]), Constants.displayPanelProperty);

        me.add(ItemViewFactory.createView(context, Constants.displayDropdownProperty, null, dataTable,
                Constants.displayDropdownDefault, Messages.get(strings[16]), null
        ));

        me.add(new DecimalSlider(
                Messages.get(strings[27]),
                dataTable,
                Constants.displaySliderProperty,
                context,
                0.0, 0.5, 1.0,
                Messages.get(strings[13]),
                null,
                Messages.get(strings[19]),
                0.2f
        ).toMenuItem());

        return me;
    }


    private TextAreaEditor primaryDialogItem;

    private TextAreaEditor secondaryDialogItem;

    final TextAreaEditor getPrimaryDialogItem() {
        if (primaryDialogItem == null) {
            primaryDialogItem = new TextAreaEditor(
                    host,
                    ViewSettings.primaryTitle,
                    context,
                    host.getDataTable(),
                    host.getDataTable(),
                    null,
                    Messages.get(strings[10]),
                    Messages.get(strings[12]),
                    null
            );
            tagComponent(primaryDialogItem);
        }
        return primaryDialogItem;
    }


    final TextAreaEditor getSecondaryDialogItem() {
        if (secondaryDialogItem == null) {
            secondaryDialogItem = new ComponentSetup(
                    this,
                    host,
                    ViewSettings.secondaryTitle,
                    context,
                    host.getDataTable(),
                    host.getDataTable(),
                    null,
                    Messages.get(strings[4]),
                    Messages.get(strings[0]),
                    null
            );
            tagComponent(secondaryDialogItem);
        }
        return secondaryDialogItem;
    }


    boolean updating = false;

    private JCheckBoxMenuItem enabledItem = null;
    private JCheckBoxMenuItem flagItem = null;

    private JMenuItem actionItem = null;
    private JMenu subMenu = null;


    public JMenuItem getEnabledItem() {
        if (enabledItem == null) {
            enabledItem = new StyledCheckBoxMenuItem(Messages.get(strings[6]));
            enabledItem.addItemListener(new SelectionStateListener(this));
            refreshItemStates();
            tagComponent(enabledItem);
        }
        return enabledItem;
    }

    public JMenuItem getFlagItem() {
        if (flagItem == null) {
            flagItem = new StyledCheckBoxMenuItem(Messages.get(strings[1]));
            flagItem.addItemListener(new ItemStateToggleListener(this));
            refreshItemStates();
            tagComponent(flagItem);
        }
        return flagItem;
    }

    public JMenuItem getActionItem() {

        final DataTable2 ct = host.getDataTable();

        if (actionItem == null) {
            actionItem = new BooleanToggle(
                    ViewSettings.actionProperty,
                    null,
                    ct,
                    ct,
                    null,
                    Messages.get(strings[5]),
                    null,
                    true
            );
            refreshItemStates();
            tagComponent(actionItem);
        }
        return actionItem;
    }

    public JMenu getSubMenu(final String title) {
        if (subMenu == null) {
            subMenu = menuFactory.createEditor().createMenu(title);
            refreshItemStates();
            tagComponent(subMenu);
        }
        return subMenu;
    }


    @Override
    public void handle(final ChangeEvent2 changeEvent) {
        if (changeEvent.hasChanges()) {
            refreshItemStates();
        }
    }

    protected void refreshItemStates() {
        updating = true;
        try {
            final DataTable2 ct = host.getDataTable();

            final String text = ViewSettings.getStringValue(ct);

            if (enabledItem != null) {
                enabledItem.setSelected(text != null && text.length() > 0);
            }
            if (subMenu != null) {
                subMenu.setEnabled(enabledItem.isSelected());
            }

            {
                final String originalImageUri = ViewSettings.getFlagValue(ct, ViewSettings.getFlagKey(host, host.getDataTable()));

                if (flagItem != null) {
                    flagItem.setSelected(originalImageUri != null && originalImageUri.trim().length() > 0);
                }
            }
        } finally {
            updating = false;
        }
    }


    private static final String[] strings;
    // Decodes the string table.
    static {
        final String[] decoded = new String[28];
        int count = 0;
        String encodedStrings = "";
        int encodedLength = "".length();
        char partLength = '\u001d';
        int pos = -1;
        boolean secondPart = false;
        if (!encodedStrings.isEmpty()) for (;;) {
            final int mask = secondPart ? 125 : 44;
            pos++;
            final char[] chars = encodedStrings.substring(pos, pos + partLength).toCharArray();
            int i = 0;
            do {
                int key;
                switch (i % 7) {
                    case 0: key = 91; break;
                    case 1: key = 29; break;
                    case 2: key = 66; break;
                    case 3: key = 51; break;
                    case 4: key = 99; break;
                    case 5: key = 62; break;
                    default: key = 79; break;
                }
                chars[i] = (char) (chars[i] ^ (mask ^ key));
                i++;
            } while (i < chars.length);
            decoded[count++] = new String(chars).intern();
            if ((pos += partLength) < encodedLength) {
                partLength = encodedStrings.charAt(pos);
                continue;
            }
            if (secondPart) {
                break;
            }
            encodedStrings = "";
            encodedLength = "".length();
            partLength = '\u000e';
            pos = -1;
            secondPart = true;
        }
        strings = decoded;
    }
}
