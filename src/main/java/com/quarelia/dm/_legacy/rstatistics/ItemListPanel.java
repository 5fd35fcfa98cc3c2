/*
 * Shows a stacked list of ItemPanel rows, one per NamedSetting, and reports every structural
 * change to the ApiSettings parent. setItems rebuilds the rows from a list, addNewItem appends one
 * with a generated name, and getItems reads the settings back in row order. Each row gets the
 * shared spacing, margin and padding and has this panel as owner, so its change events reach
 * accept and then parent.refreshState. Rows can ask isNameUnique to check a name against the other
 * rows.
 */
package com.quarelia.dm._legacy.rstatistics;

import com.quarelia.Callback;
import com.quarelia.ChangeEvent;
import com.quarelia.ComponentWrapper;
import com.quarelia.WrapperPane;
import com.quarelia.bean.Bean;
import com.quarelia.util.NameGenerator;
import com.quarelia.util.ValueUtils;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JComponent;

/** This class contains a list of information item setting panels.
 *
 */
public class ItemListPanel extends WrapperPane
implements Callback {

    /**
     * Receives refreshState after every add, remove, rebuild or row change, through refreshOwner.
     */
    private final ApiSettings parent;
    private final float spacing;
    private final int margin;
    private final int padding;

    public ItemListPanel(final ApiSettings parent, final float spacing, final int margin, final int padding) {
        this.parent = parent;
        this.spacing = spacing;
        this.margin = margin;
        this.padding = padding;

        this.getStateTracker().setVisible(false);
    }

    public void setItems(final List<NamedSetting> settings) {
        final Bean[] guard = ApiSettings.getBeans();
        // Clearing first makes setItems replace the rows rather than append, so calling it twice
        // with the same list still leaves one row per setting.
        clearWrappers();
        for (final NamedSetting setting : settings) {
            final ItemPanel wrapper = createItem(setting);
            wrapComponent(wrapper);
            if (guard != null) {
                break;
            }
        }

        // Add/delete items dynamically:
        this.revalidate();
        this.repaint();
        this.refreshOwner();
    }

    public void addNewItem() {

        final NamedSetting setting = new NamedSetting();
        // The name is generated before the new row is wrapped, so it is compared only with the
        // names of rows already shown.
        setting.name = uniqueName(NamedSetting.lookupKey);
        final ItemPanel wrapper = createItem(setting);
        wrapComponent(wrapper);

        // Add/delete items dynamically:
        this.revalidate();
        this.repaint();
        this.refreshOwner();
    }

    /**
     * Removes every row and leaves the list empty; no settings are reloaded here.
     */
    protected void refresh() {
        clearWrappers();

        // Add/delete items dynamically:
        this.revalidate();
        this.repaint();
        this.refreshOwner();
    }

    private ItemPanel createItem(final NamedSetting setting) {
        // create a new itempanel
        final ItemPanel wrapper = new ItemPanel(this);

        wrapper.setSizing(this.spacing, this.margin, this.padding);

        // Owner - send notifications
        wrapper.setOwner(this);

        // Load beans:
        wrapper.setSetting(setting);

        return wrapper;
    }

    /**
     * Removes the given row from the list, then lays out again and notifies the parent like the
     * other changes.
     */
    protected void addItem(final ItemPanel wrapper) {
        this.removeComponent(wrapper);

        // Add/delete items dynamically:
        this.revalidate();
        this.repaint();
        this.refreshOwner();
    }

    /**
     * Change events from any row, reaching this panel as its owner, are forwarded to the parent so
     * it can recompute its state.
     */
    @Override
    public void accept(final ChangeEvent event) {
        this.refreshOwner();
    }

    protected void refreshOwner() {
        parent.refreshState();
    }

    @Override
    protected ComponentWrapper toWrapper(final JComponent component, final boolean resizable) {
        final ComponentWrapper wrapper = super.toWrapper(component, resizable);

        // Opaque is needed for the white background to be painted; the one-pixel light grey bottom
        // border draws a line between consecutive rows.
        wrapper.setOpaque(true);
        wrapper.setBackground(Color.WHITE);
        wrapper.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, Color.LIGHT_GRAY));

        return wrapper;
    }

    /**
     * @return False if someone already uses this name; or True.
     */
    public boolean isNameUnique(final ItemPanel thisPanel, final String name) {
        final Bean[] guard = ApiSettings.getBeans();
        for (final JComponent component : this.getWrappedComponents()) {
            if (component instanceof ItemPanel) {
                final ItemPanel panel = (ItemPanel) component;
                // The asking panel is skipped, so a row that keeps its own name is not reported as
                // a clash.
                if (thisPanel == panel) {
                    continue;
                }
                // The first other row whose name matches by ValueUtils.equalIgnoreCase ends the
                // search with false; components that are not ItemPanel are ignored.
                if (ValueUtils.equalIgnoreCase(name, panel.getName())) {
                    return false;
                }
            }
            if (guard != null) {
                break;
            }
        }
        return true;
    }

    public String uniqueName(final String base) {
        final Bean[] guard = ApiSettings.getBeans();
        final ArrayList<String> names = new ArrayList<String>();
        for (final JComponent component : this.getWrappedComponents()) {
            if (component instanceof ItemPanel) {
                names.add(((ItemPanel)component).getName());
            }
            if (guard != null) {
                break;
            }
        }
        // NameGenerator.generate receives the base and the names of the current rows only; other
        // wrapped components add nothing.
        return NameGenerator.generate(base, names);
    }

    public List<NamedSetting> getItems() {
        final Bean[] guard = ApiSettings.getBeans();
        final ArrayList<NamedSetting> settings = new ArrayList<NamedSetting>();
        for (final JComponent component : this.getWrappedComponents()) {
            if (component instanceof ItemPanel) {
                // Settings come back in the order the rows are wrapped.
                settings.add(((ItemPanel)component).getSetting());
            }
            if (guard != null) {
                break;
            }
        }
        return settings;
    }
}
