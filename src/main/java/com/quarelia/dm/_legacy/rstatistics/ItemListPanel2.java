package com.quarelia.dm._legacy.rstatistics;

import com.quarelia.datamodel.BlockOperation;
import com.quarelia.datamodel.PairNode;
import com.quarelia.util.OperationException;
import com.quarelia.util.TaggedException;
import com.quarelia.util.res.Resource;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

/**
 * The list of statistics items beside the settings of the chosen one in an {@link AbstractStatisticsPanel}: the
 * items stored in the resource of the chosen R installation (the one the panel reads); choosing an item shows it in
 * the panel. ({@link ItemListPanel} is the list of the API settings, another thing.)
 */
public class ItemListPanel2 extends JPanel {

    private AbstractStatisticsPanel parentPanel;
    private Component rootComponent;

    private boolean loaded;

    private final DefaultListModel<Item> items = new DefaultListModel<Item>();
    private final JList<Item> list = new JList<Item>(items);

    @SuppressWarnings("unchecked")
    public ItemListPanel2(final AbstractStatisticsPanel owner) {
        super(new BorderLayout());
        this.parentPanel = owner;
        this.rootComponent = owner;
        this.list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        this.list.addListSelectionListener(e -> {
            final Item item = this.list.getSelectedValue();
            if (!e.getValueIsAdjusting() && item != null) {
                this.parentPanel.showItem(item, null, true);
            }
        });
        add(new JScrollPane(this.list), BorderLayout.CENTER);
    }

    /** The panel that shows the chosen item. */
    public void setParentPanel(final AbstractStatisticsPanel parentPanel) {
        this.parentPanel = parentPanel;
    }

    /** The component over which the list's dialogs show. */
    public void setRootComponent(final Component rootComponent) {
        this.rootComponent = rootComponent;
    }

    /** The items are loaded the first time the list is shown. */
    @Override
    public void addNotify() {
        super.addNotify();
        if (!this.loaded) {
            refresh();
        }
    }

    public void clearSelection() {
        this.list.clearSelection();
    }

    /** Loads the items again from the resource of the chosen R installation. */
    public void refresh() {
        this.items.clear();
        this.loaded = true;
        final PairNode current;
        try {
            current = BlockOperation.R_CONFIG.getEntry();
        } catch (OperationException e) {
            throw new TaggedException(e.getDisplayMessage(), e);
        }
        final Resource resource = current.getExecutable().resource;
        if (resource == null) {
            return;
        }
        final List<Item> stored = ItemStore.loadList(this.rootComponent, resource);
        if (stored != null) {
            for (final Item item : stored) {
                this.items.addElement(item);
            }
        }
    }
}
