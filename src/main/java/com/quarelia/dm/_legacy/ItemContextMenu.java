/*
 * Builds the right-click popup menu for one or more selected connector items in a flow panel, plus
 * dialog helpers that edit a node's settings. createMenu calls the add methods in a fixed order,
 * and each method appends one group of entries. Most groups appear only when exactly one item is
 * selected, most end with a separator only when they added something, and each entry hands its
 * work to a listener object built from the panel or the items. Labels, icon names and format
 * patterns come from the shared strings table, which the class initializer fills once and which is
 * mostly passed through Messages.translate. The edit helpers show a dialog, write the user's
 * choice back into the node's state and then call notifyStateChanged.
 */
package com.quarelia.dm._legacy;

import com.quarelia.BaseAction2;
import com.quarelia.ColumnMapper;
import com.quarelia.DataTable;
import com.quarelia.FeatureFlags;
import com.quarelia.IValidatedTextField;
import com.quarelia.SafePopupMenu;
import com.quarelia.SshTunnel;
import com.quarelia.StyledCheckBoxMenuItem;
import com.quarelia.ThemedCheckBox;
import com.quarelia.DialogBuilder;
import com.quarelia.DialogConstants;
import com.quarelia.Dialogs;
import com.quarelia.util.BuildInfo;
import com.quarelia.WheelMenuItem;
import com.quarelia.bean.BeanEditorPanel;
import com.quarelia.pub.EditorFactory;
import com.quarelia.pub.ViewKind;
import com.quarelia.DebugFlags3;
import com.quarelia.util.IconLoader;
import com.quarelia.util.LocaleNumberFormats;
import com.quarelia.util.Messages;
import com.quarelia.util.Palette;
import com.quarelia.util.ValueUtils;
import com.quarelia.util.res.Resource;

import java.awt.Component;
import java.util.Set;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
 * Holds only static members; callers use createMenu and the edit helpers directly.
 */
public class ItemContextMenu {
    /**
     * Indexed lookup table of labels, icon names and format patterns shared by every method here;
     * it has 51 slots, and the code reads indexes from 0 to 50.
     */
    private static final String[] strings;

    static {
        // Decodes the two packed string tables; after each entry comes the length of the next one
        String[] table = new String[51];
        // Next free slot in table; it keeps counting across both tables, so the second table's
        // entries follow the first table's.
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        // Length of the first entry only; each later length is read from the character that
        // follows the previous entry.
        int entryLength = 22;
        // Combined with a mask chosen by character position, then XORed into each character.
        int key = 92;
        boolean lastTable = false;
        // Starts at -1 because each pass increments offset before reading, which also steps over
        // the length character that ends the previous entry.
        int offset = -1;
        if (packed.length() > 0) while (true) {
            offset++;
            char[] chars = packed.substring(offset, offset + entryLength).toCharArray();
            int index = 0;
            do {
                int mask;
                // The mask repeats every 7 positions within an entry, so position 7 uses the same
                // mask as position 0.
                switch (index % 7) {
                    case 0:
                        mask = 18;
                        break;
                    case 1:
                        mask = 69;
                        break;
                    case 2:
                        mask = 47;
                        break;
                    case 3:
                        mask = 4;
                        break;
                    case 4:
                        mask = 47;
                        break;
                    case 5:
                        mask = 15;
                        break;
                    default:
                        mask = 45;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            // Interning makes equal decoded strings share one instance.
            table[count++] = new String(chars).intern();
            offset += entryLength;
            // When data remains, the character at offset holds the next entry's length, and the
            // loop's offset++ then skips it.
            if (offset < packedLength) {
                entryLength = packed.charAt(offset);
                continue;
            }
            // After the second table is finished the loop stops; after the first, it switches to
            // the second table with its own starting length and key and resets offset.
            if (lastTable) {
                break;
            }
            lastTable = true;
            packed = "";
            packedLength = "".length();
            entryLength = 27;
            key = 104;
            offset = -1;
        }
        strings = table;
        // Must follow the assignment of strings because it reads strings[49]; a static final field
        // also has to be assigned in the initializer.
        menuLabel = Messages.translate(strings[49]);
    }

    /**
     * The call order fixes the order of the groups in the menu. Even with an empty items array,
     * the clear entry and the list-actions entry are still added.
     */
    public static JPopupMenu createMenu(FlowPanel panel, ConnectorNode... items) {
        JPopupMenu menu = new SafePopupMenu();
        addDefaultItem(panel, menu, items);
        addActionItem(panel, menu, items);
        addTypeItems(panel, menu, items);
        addMainItems(panel, menu, items);
        addOptionItems(panel, menu, items);
        addDataItems(panel, menu, items);
        addSizeItems(panel, menu, items);
        addBulkItems(panel, menu, items);
        return menu;
    }

    /**
     * Single-selection only: adds an entry with an icon that opens the item through
     * PanelOpenListener, then a separator.
     */
    private static void addDefaultItem(FlowPanel panel, JPopupMenu menu, ConnectorNode... items) {
        if (items.length == 1) {
            // strings[13] is appended after translation, so it is not itself translated.
            JMenuItem preview = new WheelMenuItem(Messages.translate(strings[18]) + strings[13], IconLoader.load(strings[9]));
            preview.addActionListener(new PanelOpenListener(items));
            menu.add(preview);

            menu.addSeparator();
        }
    }

    /**
     * Called from addMainItems rather than createMenu, so SSH entries sit between the main entries
     * and the debug submenu. A tunnelled block gets a remove entry, and a remote block gets a
     * checkbox plus, when a tunnel config exists, a settings entry; both cases can apply at once.
     */
    private static void addSshItems(FlowPanel panel, JPopupMenu menu, final ConnectorNode... items) {
        if (items.length == 1) {
            boolean added = false;

            ConnectorNode item = items[0];
            if (item.getBlock().isSshTunnelled()) {
                JMenuItem removeTunnel = new WheelMenuItem(Messages.translate(strings[50]) + strings[13]);
                removeTunnel.addActionListener(new PanelActionListener(panel, item));
                menu.add(removeTunnel);
                added = true;
            }
            if (item.getBlock().isRemote()) {
                // The checkbox is ticked exactly when the block already has a tunnel config.
                JCheckBoxMenuItem useSshMenu = new StyledCheckBoxMenuItem(Messages.translate(strings[48]), item.getBlock().sshTunnelConfig != null);
                useSshMenu.addActionListener(new SshTunnelListener(item, panel));
                menu.add(useSshMenu);
                if (item.getBlock().sshTunnelConfig != null) {
                    JMenuItem sshSettingsMenu = new WheelMenuItem(Messages.translate(strings[38]) + strings[13]);
                    sshSettingsMenu.addActionListener(new PanelActionListener(panel, item));
                    menu.add(sshSettingsMenu);
                }
                added = true;
            }

            if (added) {
                menu.addSeparator();
            }
        }
    }

    /**
     * Prompts for an integer override prefilled with the current value; an empty field means no
     * override (null). State is written and listeners notified only when the value differs, so
     * existing 30 with input 30 does nothing, while clearing it stores null and notifies.
     */
    public static void editUrlTimeoutOverride(Component target, ModelNode node) {
        Integer existingOverride = node.getState().urlRelativeTimeoutOverride;
        IValidatedTextField<Integer> field = new IValidatedTextField<Integer>(LocaleNumberFormats.getDefault().decimal, strings[31], existingOverride);
        field.setAllowEmpty(true);
        field.setColumns(10);
        field.setMinimumSize(field.getPreferredSize());
        field.selectAll();
        Dialogs.setupField(field);

        BaseAction2 ok = new BufferedStreamBase(DialogConstants.OK_ACTION, field);
        BaseAction2 cancel = DialogConstants.CANCEL_ACTION;
        BaseAction2 choice = Dialogs.showChoice(target, Messages.translate(strings[24]), Messages.format(strings[19], new Object[]{node.getState().name}), null, field, new BaseAction2[]{ok, cancel});
        // A null result or Cancel leaves the override untouched.
        if (choice == null || choice == cancel) return;

        Number number = (Number) field.getValue();
        // If the format yields a fractional number, intValue drops the fraction, so 12.7 becomes
        // 12.
        Integer override = (number == null) ? null : number.intValue();
        // equalObjects handles null on either side, so clearing an already absent override causes
        // no notification.
        if (ValueUtils.equalObjects(override, existingOverride)) return;

        node.getState().urlRelativeTimeoutOverride = override;
        node.notifyStateChanged();
    }

    /**
     * Offers the existing tunnel config, or a new SshTunnel when none exists. If the editor
     * returns the very object it was given, nothing is stored, so a new config is kept only when a
     * different instance comes back.
     */
    static void editSshTunnel(FlowPanel panel, final ConnectorNode item) {
        SshTunnel initialConfig = item.getBlock().sshTunnelConfig;
        if (initialConfig == null) initialConfig = new SshTunnel();
        SshTunnel userConfig = BeanEditorPanel.editBean(panel, initialConfig, Messages.translate(strings[20]), Messages.translate(strings[27]), null, true);
        if (userConfig == initialConfig) return;

        item.getBlock().sshTunnelConfig = userConfig;
        item.getNode().notifyStateChanged();
    }

    /**
     * Single-selection only: one entry dispatched through ActionDispatcher, followed by a
     * separator.
     */
    private static void addActionItem(FlowPanel panel, JPopupMenu menu, ConnectorNode... items) {
        if (items.length == 1) {
            JMenuItem subPanel = new WheelMenuItem(Messages.translate(strings[30]));
            subPanel.addActionListener(new ActionDispatcher(items));
            menu.add(subPanel);
            menu.addSeparator();
        }
    }

    /**
     * Up to two single-selection entries: one when canApplyToSet allows it and one for
     * ChildModelBlock blocks. A separator follows only if at least one was added.
     */
    private static void addTypeItems(FlowPanel panel, JPopupMenu menu, ConnectorNode... items) {
        if (items.length == 1) {
            boolean added = false;
            ConnectorNode item = items[0];

            if (canApplyToSet(panel, item)) {
                final JMenuItem addPanelForAllMenu = new WheelMenuItem(Messages.translate(strings[35]), ChildModelBlock.getDefaultStyle());
                addPanelForAllMenu.addActionListener(new ItemPanelListener(item, panel));
                menu.add(addPanelForAllMenu);
                added = true;
            }

            final ChildModelBlock foo = (item.getBlock() instanceof ChildModelBlock) ? (ChildModelBlock) item.getBlock() : null;
            if (foo != null) {
                JMenuItem newConvertMenu = new WheelMenuItem(Messages.translate(strings[21]), ChildModelBlock.getDefaultStyle());
                newConvertMenu.addActionListener(new BlockFactory(item, panel));
                menu.add(newConvertMenu);
                added = true;
            }

            if (added) menu.addSeparator();
        }
    }

    /**
     * Builds several subgroups. didAddItem records whether a separator is due and is reset after
     * each one, so the next subgroup decides afresh.
     */
    private static void addMainItems(FlowPanel panel, JPopupMenu menu, ConnectorNode... items) {
        String[] admin = DatasetRowPanel.getStrings();

        boolean didAddItem = false;

        if (items.length == 1) {
            final ConnectorNode item = items[0];
            if (item.capabilities.canShowVersion()) {

                // version
                JMenuItem versionMenu = new WheelMenuItem(Messages.format(strings[36], new Object[]{BuildInfo.getVersion()}), IconLoader.load(strings[39]));
                versionMenu.addActionListener(new OwnerListener(item));
                menu.add(versionMenu);
                didAddItem = true;
            }
        }

        if (items.length == 1) {
            final ConnectorNode item = items[0];
            if (item.capabilities.canOpenEditor()) {

                // The label is formatted with the name of the panel model's project.
                EditorFactory server = panel.model.getProject();
                JMenuItem archiveMenu = new WheelMenuItem(Messages.format(strings[46], new Object[]{server.getName()}), IconLoader.load(strings[25]));
                archiveMenu.addActionListener(new ServerController(item));
                menu.add(archiveMenu);
                didAddItem = true;
            }
        }

        // Shown only when at least one item is flagged, and enabled only when some item's node can
        // run, so the entry can be visible but disabled.
        if (anyFlagged(items)) {

            JMenuItem disableTreeMenu = new WheelMenuItem(Messages.translate(strings[14]), IconLoader.load(strings[37]));

            disableTreeMenu.addActionListener(new ActionBatchListener(items));
            boolean anyItemsRunnable = false;
            for (ConnectorNode item : items) {
                if (item.getNode().canRun()) {
                    anyItemsRunnable = true;
                    if (admin != null) {
                        break;
                    }
                }
                if (admin == null) {
                    break;
                }
            }
            disableTreeMenu.setEnabled(anyItemsRunnable);
            menu.add(disableTreeMenu);
            didAddItem = true;

            // Needs a single item and the feature flag, and sits inside the flagged check, so it
            // also needs that item to be flagged.
            if ((items.length == 1) && FeatureFlags.isEnabled()) {
                final ConnectorNode item = items[0];

                final JMenuItem addRefreshChildPanelMenu = new WheelMenuItem(Messages.translate(strings[32]) + strings[13]);
                addRefreshChildPanelMenu.addActionListener(new PanelItemListener(panel, item));
                menu.add(addRefreshChildPanelMenu);
                didAddItem = true;
            }
        }
        // Independent of flagging: needs a single SourceBlock item and the feature flag.
        if ((items.length == 1) && (items[0].getBlock() instanceof SourceBlock) && FeatureFlags.isEnabled()) {
            final ConnectorNode item = items[0];

            final JMenuItem addFuseJoinPanelMenu = new WheelMenuItem(Messages.translate(strings[42]) + strings[13]);
            addFuseJoinPanelMenu.addActionListener(new AncestorActionListener(item));
            menu.add(addFuseJoinPanelMenu);
            didAddItem = true;
        }


        if (didAddItem) {
            menu.addSeparator();
            didAddItem = false;
        }

        // Placed after the separator above, so the SSH entries form their own section with their
        // own separator.
        addSshItems(panel, menu, items);

        // The debug submenu's labels are used raw, without translation. Setting didAddItem here
        // makes the separator at the end also close the submenu.
        if (DebugFlags3.isEnabled()) {
            JMenu foo = new JMenu(strings[11]);
            foo.setForeground(Palette.foreground);
            menu.add(foo);
            didAddItem = true;

            JMenuItem showTree = new WheelMenuItem(strings[28]);
            showTree.setForeground(Palette.foreground);
            showTree.addActionListener(new ShowAllListener(items));
            foo.add(showTree);

            JMenuItem toggleHaltMenu = new WheelMenuItem(strings[34]);
            toggleHaltMenu.setForeground(Palette.foreground);
            toggleHaltMenu.addActionListener(new ToggleAllListener(items));
            // The halt toggle is enabled only if some node reports a non-null error; the same scan
            // is repeated below for the batch entry, after resetting the flag.
            boolean anyItemsFailed = false;
            for (ConnectorNode item : items) {
                ModelNode node = item.getNode();
                if (node.getError() != null) {
                    anyItemsFailed = true;
                    if (admin != null) {
                        break;
                    }
                }
                if (admin == null) {
                    break;
                }
            }
            toggleHaltMenu.setEnabled(anyItemsFailed);
            foo.add(toggleHaltMenu);

            JMenuItem batchModeMenu = new WheelMenuItem(strings[3]);
            batchModeMenu.setForeground(Palette.foreground);
            batchModeMenu.addActionListener(new BatchListener(items));
            anyItemsFailed = false;
            for (ConnectorNode item : items) {
                ModelNode node = item.getNode();
                if (node.getError() != null) {
                    anyItemsFailed = true;
                    if (admin != null) {
                        break;
                    }
                }
                if (admin == null) {
                    break;
                }
            }
            batchModeMenu.setEnabled(anyItemsFailed);
            foo.add(batchModeMenu);

            // Verbose mode adds one extra entry ahead of the validate entry, which every debug
            // submenu gets.
            if (DebugFlags3.isVerboseEnabled()) {
                JMenuItem runMenu = new WheelMenuItem(strings[7]);
                runMenu.setForeground(Palette.foreground);
                runMenu.addActionListener(new RefreshAllListener(items));
                foo.add(runMenu);
            }

            JMenuItem runMenu = new WheelMenuItem(strings[8]);
            runMenu.setForeground(Palette.foreground);
            runMenu.addActionListener(new ValidateAllListener(items));
            foo.add(runMenu);
        }

        if (items.length == 1) {
            final ConnectorNode item = items[0];
            if (item.getBlock() instanceof ConvertBlock) {
                ConvertBlock convert = (ConvertBlock) item.getBlock();
                // Requires that the convert block's selected block is modified and that an
                // operation exists, because the checkbox state reads operation.autoConvertData.
                if (convert.getSelectedBlock().isModified() && (convert.operation != null)) {
                    final JCheckBoxMenuItem autoConvertMenu = new StyledCheckBoxMenuItem(Messages.translate(strings[0]) + strings[13]);
                    autoConvertMenu.addActionListener(new AutoConvertListener(item));
                    autoConvertMenu.setSelected(convert.operation.autoConvertData);
                    menu.add(autoConvertMenu);
                    didAddItem = true;
                }
            }
        }

        if (items.length == 1) {
            final ConnectorNode item = items[0];
            if (item.getBlock() instanceof SourceBlock) {
                SourceBlock field = (SourceBlock) item.getBlock();
                JCheckBoxMenuItem fieldCaseMenu = new StyledCheckBoxMenuItem(Messages.translate(strings[4]));
                fieldCaseMenu.addActionListener(new PreserveCaseToggleListener(item, fieldCaseMenu));
                // Inverted: the box is ticked when field-name case is not preserved.
                fieldCaseMenu.setSelected(! field.preserveFieldNameCase);
                menu.add(fieldCaseMenu);
                didAddItem = true;
            }
        }

        // One separator closes the debug submenu and the convert and case entries together.
        if (didAddItem) {
            menu.addSeparator();
            didAddItem = false;
        }
    }

    /**
     * Adds a checkbox labelled menuLabel, ticked from item.isSelected(), and an info entry when a
     * preview dataset exists for the item.
     */
    private static void addOptionItems(FlowPanel panel, JPopupMenu menu, ConnectorNode... items) {
        final String[] admin = DatasetRowPanel.getStrings();

        boolean didAddItem = false;

        if (items.length == 1) {
            ConnectorNode item = items[0];
            // The item must be a ScheduledBlock; a ConvertBlock additionally qualifies only when
            // its selected block needs execution.
            if ((item.getBlock() instanceof ScheduledBlock) && ((!(item.getBlock() instanceof ConvertBlock)) || ((ConvertBlock) item.getBlock()).getSelectedBlock().needsExecution() || (admin == null))) {
                JCheckBoxMenuItem menuItem = new StyledCheckBoxMenuItem(menuLabel);
                menuItem.addActionListener(new ConnectorNodeListener(item));
                menuItem.setSelected(item.isSelected());
                menu.add(menuItem);
                didAddItem = true;
            }
        }

        if (items.length == 1) {
            final ConnectorNode item = items[0];
            final DataTable table = DatasetRowPanel.findPreviewDataset(item);
            if (table != null) {
                JMenuItem infoMenu = new WheelMenuItem(Messages.translate(strings[5]) + strings[13]);
                infoMenu.addActionListener(new ShowReportInfoListener(item, panel, table));
                menu.add(infoMenu);
                didAddItem = true;
            }
        }

        if (didAddItem) {

            menu.addSeparator();
        }
    }

    /**
     * The clear entry is hidden only for a lone SourceBlock item; multiple, empty and other single
     * selections all get it.
     */
    private static void addDataItems(FlowPanel panel, JPopupMenu menu, ConnectorNode... items) {

        boolean didAddItem = false;

        if ((items.length != 1) || ! (items[0].getBlock() instanceof SourceBlock)) {
            JMenuItem clearMenu = new WheelMenuItem(Messages.translate(strings[17]));
            clearMenu.addActionListener(new ClearItemsListener(items));
            menu.add(clearMenu);
            didAddItem = true;
        }

        ConnectorNode item = (items.length == 1) ? items[0] : null;

        if (item != null) {

            // The refresh pair needs a scheduled block whose node holds valid data while the
            // panel's update status is terminal. The first label ends with strings[26] rather than
            // the usual strings[13].
            if ((item.getBlock() instanceof ScheduledBlock) && (item.getNode().getStatus() == NodeStatus.VALID_DATA) && panel.getConfig().isUpdateEnabled().getStatusInfo().isTerminal()) {
                final JMenuItem refreshMenu = new WheelMenuItem(Messages.translate(strings[47]) + strings[26]);
                final ConnectorNode finalItem = item;
                refreshMenu.addActionListener(new ItemActionListener2(finalItem));
                menu.add(refreshMenu);

                final JMenuItem addRefreshChildPanelMenu = new WheelMenuItem(Messages.translate(strings[16]) + strings[13]);
                final ConnectorNode item1 = item;
                addRefreshChildPanelMenu.addActionListener(new EnablePanelListener(item1));
                menu.add(addRefreshChildPanelMenu);
                didAddItem = true;
            }

            // Source and publish blocks get a configure entry bound to the panel and the item.
            if ((item.getBlock() instanceof SourceBlock) || (item.getBlock() instanceof PublishBlock)) {
                final JMenuItem configureMenu = new WheelMenuItem(Messages.translate(strings[44]) + strings[13]);
                final ConnectorNode item1 = item;
                configureMenu.addActionListener(new ItemSelectionListener(panel, item1));
                menu.add(configureMenu);
                didAddItem = true;
            }

            // The browse entry needs a data source that is available, that is direct or has a
            // non-null child, that has no matching ViewKind and that is not local.
            Resource res = item.getBlock().getDataSource();
            if (res != null) {
                if (res.isAvailable()) {
                    if (res.isDirect() || (res.hasChildren() && (res.getChild() != null))) {
                        if (ViewKind.findByInfo(res) == null) {
                            if (! res.isLocal()) {

                                // A direct resource is used as is; otherwise its child is used, so
                                // a non-direct resource with child C hands C to the listener.
                                Resource ires = res.isDirect() ? res : res.getChild();

                                JMenuItem browserMenu = new WheelMenuItem(Messages.translate(strings[23]) + strings[13]);
                                final ConnectorNode item1 = item;
                                final Resource res2 = ires;
                                browserMenu.addActionListener(new LaunchActionListener(item1, res2));
                                menu.add(browserMenu);
                                didAddItem = true;
                            }
                        }
                    }
                }
            }
        }

        if (didAddItem) {
            didAddItem = false;
            menu.addSeparator();
        }
    }

    /**
     * Single-selection only. The reset entry appears when the size is user-defined and auto-size
     * is off, and the toggle entry is always added.
     */
    private static void addSizeItems(FlowPanel panel, JPopupMenu menu, ConnectorNode... items) {
        final String[] admin = DatasetRowPanel.getStrings();

        if (items.length != 1) return;
        ConnectorNode item = items[0];

        boolean didAddItem = false;

        if (item.getBlock().userDefinedSize && !item.isAutoSize()) {
            JMenuItem resetSizeMenu = new WheelMenuItem(Messages.translate(strings[2]));
            resetSizeMenu.addActionListener(new ResetSizeListener(item));
            menu.add(resetSizeMenu);
            didAddItem = true;
        }

        JMenuItem sizeMenu = new WheelMenuItem();
        // The toggle's icon and text depend on the current mode: auto-size shows strings[1] and
        // strings[29], and manual size shows strings[12] and strings[15].
        if (item.isAutoSize()) {
            sizeMenu.setIcon(IconLoader.load(strings[1]));
            sizeMenu.setText(Messages.translate(strings[29]));
            if (admin == null) {
                sizeMenu.setIcon(IconLoader.load(strings[12]));
                sizeMenu.setText(Messages.translate(strings[15]));
            }
        } else {
            sizeMenu.setIcon(IconLoader.load(strings[12]));
            sizeMenu.setText(Messages.translate(strings[15]));
        }
        sizeMenu.addActionListener(new ToggleSizeListener(item));
        menu.add(sizeMenu);

        // The separator depends only on the reset entry, so it falls after the toggle when a reset
        // entry was added.
        if (didAddItem) {

            menu.addSeparator();
        }
    }

    /**
     * The last group, so no trailing separator. The first entry needs a selection smaller than the
     * panel's block count and more than one entry in the source's string table; the list-actions
     * entry is always added.
     */
    private static void addBulkItems(FlowPanel panel, JPopupMenu menu, ConnectorNode... items) {

        if ((items.length < panel.getBlocks().size2()) && (panel.getSource().getStringTable().size() > 1)) {
            final JMenuItem setLocaleMenu = new WheelMenuItem(Messages.translate(strings[40]) + strings[13]);
            setLocaleMenu.addActionListener(new SettingsHolder(panel, items));
            menu.add(setLocaleMenu);
        }

        final JMenuItem listActionsMenu = new WheelMenuItem(Messages.translate(strings[10]) + strings[13], IconLoader.load(strings[22]));
        listActionsMenu.addActionListener(new ItemsActionListener(panel, items));
        menu.add(listActionsMenu);
    }

    /**
     * Returns false when the node is the root or reachable from it, has no descendants, is not a
     * ScheduledBlock, has a descendant fed by a node outside itself and its descendants, or is not
     * ready. Example: descendants A and B, where B's inputs are A and X, with X outside the set,
     * gives false.
     */
    private static boolean canApplyToSet(FlowPanel panel, ConnectorNode item) {
        String[] admin = DatasetRowPanel.getStrings();

        ModelNode finalNode = item.getNode();
        ModelNode rootNode = finalNode.getModelManager().getRootNode();

        if ((finalNode == rootNode) || finalNode.isReachableFrom(rootNode, false)) {
            return false;
        }

        Set<ModelNode> nodes = finalNode.getDescendants(false);
        if (nodes.isEmpty()) return false;

        if (! (item.getBlock() instanceof ScheduledBlock)) {
            return false;
        }

        for (ModelNode node : nodes) {
            for (ModelNode input : node.getInputs()) {
                // Inputs from the node itself or from its own descendants are allowed; any other
                // input rejects the set.
                if ((input == finalNode) && (admin != null)) continue;
                if (nodes.contains(input) && (admin != null)) continue;
                return false;
            }
            if (admin == null) break;
        }

        if (! item.getNode().isReady()) return false;

        return true;
    }

    /**
     * The node's state must be a ConvertBlock with a non-null operation, since both are used
     * without checks. The mapper is written and notified only when the dialog is confirmed, even
     * if the checkbox was left unchanged.
     */
    static void editAutoConvert(Component target, ModelNode node) {
        ConvertBlock block = (ConvertBlock) node.getState();
        ColumnMapper mapper = block.operation;
        DialogBuilder db = new DialogBuilder();
        db.start();
        db.addLabel(Messages.translate(strings[41]));

        db.addLabel(Messages.translate(strings[33]));

        ThemedCheckBox autoConvertCheckBox = db.addCheckBox(Messages.translate(strings[45]));
        autoConvertCheckBox.setSelected(mapper.autoConvertData);
        db.getPanel().add(autoConvertCheckBox);

        db.finish();

        if (Dialogs.confirmPanel(target, Messages.translate(strings[0]), db, Messages.translate(strings[43]), Messages.translate(strings[6]))) {

            mapper.autoConvertData = autoConvertCheckBox.isSelected();
            node.notifyStateChanged();
        }
    }

    /**
     * Returns true at the first flagged node; an empty array gives false.
     */
    private static boolean anyFlagged(ConnectorNode... items) {
        String[] admin = DatasetRowPanel.getStrings();

        for (ConnectorNode item : items) {
            ModelNode node = item.getNode();
            if (node.isFlagged()) return true;
            if (admin == null) break;
        }
        return false;
    }
    /**
     * Translated once when the class loads and reused by every menu for the checkbox added in
     * addOptionItems.
     */
    public static final String menuLabel;
}
