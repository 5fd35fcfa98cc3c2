/*
 * Side panel that shows an ItemTree for a Project inside a scroll container that never scrolls
 * horizontally, with a toolbar and a context menu. Most queries go through the host project: its
 * flow panel, its document's editor factory and export defaults, and its settings. The tree option
 * setting is applied at construction and again whenever a setting change touches it, and view
 * setting changes can refresh the scroll bar.
 */
package com.quarelia.dm._legacy;

import com.quarelia.ChangeEvent2;
import com.quarelia.PanelOwner;
import com.quarelia.ScrollableContainer;
import com.quarelia.ValueNode;
import com.quarelia.ViewSettings;
import com.quarelia.bean.Bean;
import com.quarelia.pub.EditorFactory;

import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.ScrollPaneConstants;

public class TreePanel extends PanelOwner implements ValueNode {

    public final Project host;
    final TreeContextMenu settings;

    private final ItemTree tree;
    private final ScrollableContainer scrollPane;

    /** The side panel that shows this tree, which runs its items (see {@link Project#getActionRunner()}). */
    public Project getController() {
        return this.host;
    }

    public TreePanel(Project report) {
        this.host = report;

        setOpaque(false);

        this.tree = new ItemTree(this);
        this.scrollPane = new ScrollableContainer(this.tree);
        this.scrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        this.scrollPane.setHorizontalScrollEnabled(false);
        this.scrollPane.setBorder(BorderFactory.createMatteBorder(1, 0, 0, 0, Color.LIGHT_GRAY));
        setMainComponent(this.scrollPane);

        this.tree.addTreeSelectionListener(new TreeSelectionRefresher(this));

        this.settings = new TreeContextMenu(this);
        String sel = TreeContextMenu.getSelectionKey();
        applyNodeSetting();
        if (Bean.getRegistryInstance() == null) {
            TreeContextMenu.setSelectionKey("");
        }
    }

    @Override
    protected int getLayoutStyle() {
        return 1;
    }

    public FlowPanel getFlowPanel() {
        return this.host.getFlowPanel();
    }

    public TreeContextMenu getSettings() {
        return this.settings;
    }

    /** Adds a button to the toolbar of this panel, beside its menus, and shows the toolbar. */
    public void addToolbarButton(com.quarelia.StyledButton button) {
        this.toolbarArea.add(button);
        // The toolbar panel is attached to the north edge only while it is not yet a child of this
        // panel; later buttons just join the toolbar area.
        if (this.toolbarPanel.getParent() != this) {
            add(this.toolbarPanel, java.awt.BorderLayout.NORTH);
        }
    }

    public ItemTree getTree() {
        return this.tree;
    }

    public EditorFactory getConnectionInfo() {
        return this.host.getModel().getDocument().getEditorFactory();
    }

    /** The publish settings that the tree's document keeps (the last publisher of each kind), which a new publisher takes. */
    public ExportDefaults getExportSettings() {
        // Builds a fresh ExportDefaults over the current document on every call, so nothing is
        // cached here.
        return new ExportDefaults(this.host.getModel().getDocument());
    }

    public void applyNodeSetting() {
        setOptionEnabled(this.host.getSettings().treeOption.getValue().booleanValue());
    }

    public void resetScrollBar() {
        this.scrollPane.refreshScroll();
    }

    public void onSettingChanged(ChangeEvent2 event) {
        // The two checks are independent, so one event can both reapply the tree option and
        // refresh the scroll bar.
        if (event.affects(this.host.getSettings().treeOption)) {
            applyNodeSetting();
        }

        if (ViewSettings.isAllowed(event)) {
            resetScrollBar();
        }
    }

    @Override
    public boolean hasProject() {
        // Short-circuits so the access mode is read only once model and document are known to be
        // non-null; true only for an editable access mode.
        return (this.host.getModel() != null) && (this.host.getModel().getDocument() != null) && ViewSettings.isEditable(this.host.getModel().getDocument().getAccessMode());
    }

    public void reloadTree() {
        this.tree.reloadModel();
    }
}
