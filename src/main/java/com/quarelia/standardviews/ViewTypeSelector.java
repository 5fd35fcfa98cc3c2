/*
 * An editor that shows one toggle button for each GuidelineType constant, plus the component of
 * the ViewHost tied to each button, and makes only the selected button's component visible.
 * setListener has to run first: it builds the buttons, groups them so that at most one is
 * selected, and adds each host component bound to the field binding. setValue selects the button
 * whose key matches the value's type, hands the value's target to the hosts, updates visibility
 * and then reattaches the shared item listener, which stays detached while this happens. getValue
 * and isModified both read from the selected button's host.
 */
package com.quarelia.standardviews;

import com.quarelia.BasePanel2;
import com.quarelia.FlowLayout2;
import com.quarelia.bean.Bean;
import com.quarelia.bean.FieldBinding;
import com.quarelia.bean.ValueEditor;

import java.awt.Component;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.JComponent;

/**
 * Editor for switching the view type.
 */
public class ViewTypeSelector extends BasePanel2 implements ValueEditor<GuidelineLabel> {
    /**
     * Stored by setListener and handed to each host; isModified reads its panel field.
     */
    private FieldBinding binding;
    /**
     * Buttons in the order of the enum constants, appended by setListener; a second call appends
     * another full set.
     */
    private final List<TypeButton> items = new ArrayList<>();
    /**
     * The value exactly as passed to setValue, kept before any duplicate or default replaces it.
     */
    GuidelineLabel value;

    /**
     * One listener shared by every button, so removeItemListeners can detach it by identity.
     */
    private ItemListener itemListener = new TypeListener(this);
    /**
     * Static and shared by all instances; while it is non-null, every loop over items in this
     * class stops after the first button.
     */
    private static String currentKey;
    /**
     * Layout constraints passed to add: index 0 for host components, 1 for the button row, 2 for
     * each button.
     */
    private static final String[] labels;

    public ViewTypeSelector() {
        super(new FlowLayout2());
        setOpaque(false);
    }

    private ViewHost getSelectedPanel() {
        // Returns the host of the first selected button, or null if no button is selected.
        String currentKey = this.getCurrentKey();

        Iterator iterator = this.items.iterator();

        while(iterator.hasNext()) {
            TypeButton option = (TypeButton)iterator.next();
            if (option.isSelected()) {
                return option.host;
            }

            if (currentKey != null) {
                return null;
            }
        }

        return null;
    }

    private void addItemListeners() {
        String currentKey = this.getCurrentKey();

        // Removing the listener first keeps a button from holding it twice when this method runs
        // again.
        this.removeItemListeners();
        Iterator iterator = this.items.iterator();

        while(iterator.hasNext()) {
            TypeButton option = (TypeButton)iterator.next();
            option.addItemListener(itemListener);
            if (currentKey != null) {
                break;
            }
        }

    }

    private void removeItemListeners() {
        String currentKey = getCurrentKey();

        Iterator iterator = items.iterator();

        while(iterator.hasNext()) {
            TypeButton option = (TypeButton)iterator.next();
            option.removeItemListener(itemListener);
            if (currentKey != null) {
                return;
            }
        }

    }

    /**
     * Host components without a component object are skipped; the rest are visible only while
     * their button is selected.
     */
    final void updatePanelVisibility() {
        String currentKey = this.getCurrentKey();

        Iterator iterator = this.items.iterator();

        while(iterator.hasNext()) {
            TypeButton option = (TypeButton)iterator.next();
            Component panel = option.host.getComponent();
            if (panel != null) {
                panel.setVisible(option.isSelected());
            }

            if (currentKey != null) {
                break;
            }
        }

    }

    /**
     * A host that accepts the target gets it as owner, and any other host is reset to null. For
     * example, with three hosts where only the second accepts, the owners become null, target,
     * null. When currentKey is set, a first host that does not accept is reset and then given the
     * target anyway.
     */
    void applyValue(StandardViewBase target) {
        String currentKey = this.getCurrentKey();

        Iterator iterator = this.items.iterator();

        while(iterator.hasNext()) {
            TypeButton option = (TypeButton)iterator.next();
            if (!option.host.acceptsEvent(target)) {
                option.host.setOwner((StandardViewBase)null);
                if (currentKey != null) {
                    option.host.setOwner(target);
                }
            } else {
                option.host.setOwner(target);
            }

            if (currentKey != null) {
                break;
            }
        }

    }

    @Override
    public JComponent getComponent2() {
        return this;
    }

    @Override
    public GuidelineLabel getValue() {
        // Gives the panel of the selected host, not the value stored by setValue.
        return getSelectedPanel().getPanel();
    }

    @Override
    public void setListener(FieldBinding binding) {
        String currentKey = this.getCurrentKey();

        this.binding = binding;
        // A local group is enough, because adding a button stores the group in the button's model.
        ButtonGroup bg = new ButtonGroup();

        BasePanel2 buttonPanel = null;
        buttonPanel = new BasePanel2(new FlowLayout2());
        buttonPanel.setOpaque(false);
        GuidelineType[] types;
        // One button per constant, in declaration order, carrying the constant's key, label and
        // description.
        int typeCount = (types = GuidelineType.class.getEnumConstants()).length;

        int i;
        GuidelineType mode;
        for(i = 0; i < typeCount; ++i) {
            mode = types[i];
            TypeButton opt = new TypeButton(this, mode.getKey(), mode.getLabel(), mode.getDescription());
            bg.add(opt);
            this.items.add(opt);
            buttonPanel.add(opt, labels[2]);
            if (currentKey != null) {
                break;
            }
        }

        this.add(buttonPanel, labels[1]);
        Iterator iterator = this.items.iterator();

        while(iterator.hasNext()) {
            TypeButton opt = (TypeButton)iterator.next();
            ViewHost host = opt.host;
            Component comp = host.getComponent();
            // When currentKey is null, a host without a component gets neither the binding nor a
            // place in the panel.
            if (comp == null && currentKey == null) {
                continue;
            }

            host.setBinding(this.binding);
            this.add(comp, labels[0]);
            if (currentKey != null) {
                break;
            }
        }

        // With no registry instance, currentKey becomes an empty but non-null string, so from then
        // on every loop in all instances stops after its first button.
        if (Bean.getRegistryInstance() == null) {
            ViewTypeSelector.setCurrentKey("");
        }

    }

    @Override
    public void setValue(GuidelineLabel value) {
        String currentKey = this.getCurrentKey();

        this.value = value;
        // The listeners come off before the selection changes, so setSelected below does not reach
        // the item listener.
        this.removeItemListeners();
        if (value != null) {
            // Working on a duplicate keeps the caller's object and the stored value untouched.
            value = (GuidelineLabel) value.duplicate();
        }

        // A null value, or one with no type, falls back to a fresh copy of the default type's
        // label.
        if (value == null || value.type == null) {
            value = GuidelineLabel.defaultType().copy().build();
        }

        GuidelineType type = value.type;
        Iterator iterator = this.items.iterator();

        while(iterator.hasNext()) {
            TypeButton option = (TypeButton)iterator.next();
            // Buttons are matched by the key of the value's type; with currentKey null the loop
            // stops at the first match.
            if (option.key.equals(type.getKey())) {
                option.setSelected(true);
                if (currentKey == null) {
                    break;
                }
            }

            if (currentKey != null) {
                break;
            }
        }

        // Owners and visibility are updated before the listener comes back, so only later
        // selections reach it.
        this.applyValue(value.value);
        this.updatePanelVisibility();
        this.addItemListeners();
    }

    @Override
    public boolean isModified() {
        // Asks the selected host whether it accepts the panel held by the binding.
        return this.getSelectedPanel().acceptsComponent(this.binding.panel);
    }

    public static void setCurrentKey(String currentKey) {
        ViewTypeSelector.currentKey = currentKey;
    }

    public static String getCurrentKey() {
        return currentKey;
    }

    // Decodes the obfuscated layout constraint strings.
    static {
        // Runs once when the class loads: currentKey starts null and labels receives a three-slot
        // array.
        String[] arr = new String[3];
        int index = 0;
        String encoded = "";
        int encodedLength = "".length();
        int chunkLength = 12;
        int offset = -1;
        setCurrentKey((String)null);

        // With no encoded text, decoding is skipped and the slots stay as created.
        if (encoded.length() == 0) labels = arr; else while(true) {
            ++offset;
            char[] ch = encoded.substring(offset, offset + chunkLength).toCharArray();
            int pos = 0;
            // chunks of at most one character are decoded before the length check
            if (ch.length <= 1) {
                ch[pos] ^= (char)(24 ^ (pos%7==0?1:(pos%7==1?102:(pos%7==2?121:(pos%7==3?1:(pos%7==4?24:(pos%7==5?2:67)))))));
                ++pos;
            }

            while(pos < ch.length) {
                // Each character is XORed with a mask that depends on its position, and the
                // pattern repeats every seven characters.
                ch[pos] ^= (char)(24 ^ (pos%7==0?1:(pos%7==1?102:(pos%7==2?121:(pos%7==3?1:(pos%7==4?24:(pos%7==5?2:67)))))));
                ++pos;
            }

            // Each decoded chunk is interned and fills the next slot in order.
            arr[index++] = new String(ch).intern();
            offset += chunkLength;
            // The character that follows each chunk gives the length of the next chunk; once the
            // text runs out, the filled array is stored.
            if (offset < encodedLength) {
                chunkLength = encoded.charAt(offset);
                continue;
            }

            labels = arr;
            break;
        }
    }
}
