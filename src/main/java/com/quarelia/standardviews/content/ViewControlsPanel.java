/*
 * Contributes menu and toolbar controls for a content panel. At construction it builds a slider
 * and three toggles tied to ContentSettings definitions, plus a launch menu item, with texts
 * looked up from the label keys. getFileItems lists these, adding the launch item and third toggle
 * only when the read-only property is true and the feature flag is on. Toolbar and component lists
 * come from collectComponents, which styles the panel's cached buttons with a shared corner size
 * and flips a static initialized flag on ContentSetup.
 */
package com.quarelia.standardviews.content;

import com.quarelia.DecimalSlider;
import com.quarelia.BooleanToggle;
import com.quarelia.ComponentProvider;
import com.quarelia.FeatureFlags;
import com.quarelia.StyledButton;
import com.quarelia.WheelMenuItem;
import com.quarelia.bean.Bean;
import com.quarelia.pub.AbstractExtension;
import com.quarelia.util.Messages;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JMenuItem;

public class ViewControlsPanel extends AbstractExtension implements ComponentProvider {
    public ViewControlsPanel(ContentPanel controller) {
        super(controller);
        this.controller = controller;
        buildItems(controller);
    }

    private void buildItems(ContentPanel contentPanel) {
        String[] uiLabels = labels;
        // The slider takes its title from key 2 and two further texts from keys 1 and 6, along
        // with the page-count definition, the numbers 0.0, 75.0 and 150.0, and that definition's
        // default.
        this.sliderItem = new DecimalSlider(Messages.get(uiLabels[2]), contentPanel, ContentSettings.pageCountDef, 0.0, 75.0, 150.0, Messages.get(uiLabels[1]), null, Messages.get(uiLabels[6]), ContentSettings.pageCountDef.getDefault()).toComponent();
        this.primaryItem = new BooleanToggle(ContentSettings.visibleDef, contentPanel, contentPanel.getModel(), Messages.get(uiLabels[0]), null, true);
        this.secondaryItem = new BooleanToggle(ContentSettings.readonlyDef, contentPanel, contentPanel.getModel(), Messages.get(uiLabels[5]), null, true);
        this.tertiaryItem = new BooleanToggle(ContentSettings.activeDef, contentPanel, contentPanel.getModel(), Messages.get(uiLabels[4]), null, true);
        this.actionItem = new WheelMenuItem(Messages.get(uiLabels[3]));
        // Only the launch item gets an action listener; the slider and toggles are handed their
        // setting definitions and the panel instead.
        this.actionItem.addActionListener(new LaunchActionListener(this));
    }

    @Override
    public List getFileItems() {
        // Capacity 1 is only a hint; the list grows to three or five entries.
        List items = new ArrayList<>(1);
        items.add(this.sliderItem);
        items.add(this.primaryItem);
        items.add(this.secondaryItem);
        // Both extra entries need the read-only property true and the feature flag enabled; the
        // cast assumes getActions returns a ContentSettings.
        if (((ContentSettings) getActions()).readonlyProperty.getValue().booleanValue() && FeatureFlags.isEnabled()) {
            items.add(this.actionItem);
            items.add(this.tertiaryItem);
        }
        return items;
    }

    public List collectComponents() {
        // Read once before the loop; it decides whether all cached items are styled or only the
        // first.
        boolean previousState = ContentSetup.isInitialized();
        List components = new ArrayList(Arrays.asList(this.controller.contentCache.getLeftButton(), this.controller.contentCache.getMiddleButton(), this.controller.contentCache.getRightButton()));
        // Items start from the right button's corner size, which rises by one after the extra or
        // alt button is styled. Example: size 4 with the extra button third in the list gives
        // items one to three size 4 and the rest size 5.
        int cornerSize = this.controller.contentCache.getRightButton().getCornerSize();
        for (StyledButton sb : this.controller.contentCache.getAllItems()) {
            sb.setCornerSize(cornerSize);
            sb.seal();
            if (sb == this.controller.contentCache.getExtraButton() || sb == this.controller.contentCache.getAltButton()) {
                cornerSize++;
            }
            // When not yet initialized, only the first item is styled and sealed before the loop
            // stops.
            if (!previousState) {
                break;
            }
        }
        // All cached items are appended after the three fixed buttons, whatever the loop did.
        components.addAll(this.controller.contentCache.getAllItems());
        if (Bean.getRegistryInstance() == null) {
            // While no registry bean exists the flag is inverted, so successive calls alternate
            // between styling one item and styling all items.
            ContentSetup.setInitialized(!previousState);
        }
        return components;
    }

    @Override
    public List<JComponent> getComponentList() {
        return collectComponents();
    }

    @Override
    public List getToolbarItems() {
        // Toolbar items appear only while the enabled property's items are locked; otherwise an
        // empty immutable list is returned.
        if (!this.controller.getModel().getEnabledProperty().getAllItems().isLocked()) {
            return Collections.emptyList();
        }
        return collectComponents();
    }

    protected final ContentPanel controller;
    protected JMenuItem sliderItem;
    private BooleanToggle primaryItem;
    private BooleanToggle secondaryItem;
    private BooleanToggle tertiaryItem;
    private JMenuItem actionItem;
    /**
     * Seven message keys, read by buildItems at indices 0 to 6.
     */
    private static final String[] labels;

    static {
        // Decodes the obfuscated label keys, stored as length-prefixed chunks in two encoded strings
        String[] decoded = new String[7];
        int count = 0;
        String encoded = "";
        int length = "".length();
        int chunkLength = 8;
        int key = 126;
        boolean lastPart = false;
        int position = -1;
        // Each chunk is XORed character by character with the key combined with a seven-step mask
        // cycle. The first chunk is 8 characters long, and after each chunk the next character
        // gives the following chunk's length and is skipped by the increment at the loop top. Once
        // the first string is used up, the loop switches once to the second string with chunk
        // length 18 and key 17, then stops.
        if (encoded.length() != 0) while (true) {
            position++;
            char[] chars = encoded.substring(position, position + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 75;
                        break;
                    case 1:
                        mask = 45;
                        break;
                    case 2:
                        mask = 120;
                        break;
                    case 3:
                        mask = 72;
                        break;
                    case 4:
                        mask = 48;
                        break;
                    case 5:
                        mask = 93;
                        break;
                    default:
                        mask = 36;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            position += chunkLength;
            if (position < length) {
                chunkLength = encoded.charAt(position);
                continue;
            }
            if (lastPart) {
                break;
            }
            encoded = "";
            length = "".length();
            chunkLength = 18;
            key = 17;
            lastPart = true;
            position = -1;
        }
        labels = decoded;
    }
}
