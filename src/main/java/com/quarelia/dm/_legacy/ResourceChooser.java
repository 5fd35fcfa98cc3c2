/*
 * Shows a modal dialog that lets the user pick either the default filter settings or a custom set
 * of items, and turns the choice into a list of ItemNode results. The static choose method drives
 * it: it builds the panel, sets its owner, initialises it, shows it with OK and Cancel, and reads
 * getResults only when OK was pressed. buildUi fills two grouped radio buttons and an item list
 * from ItemQuery, and updateVisibility shows the list only for the custom choice. The shared
 * strings held by ItemTree decide how far getResults goes in collecting results.
 */
package com.quarelia.dm._legacy;

import com.quarelia.BaseAction2;
import com.quarelia.DialogConstants;
import com.quarelia.Dialogs;
import com.quarelia.ElementType2;
import com.quarelia.FieldValue;
import com.quarelia.FormBuildException;
import com.quarelia.BasePanel;
import com.quarelia.SourceRegistry;
import com.quarelia.bean.Bean;
import com.quarelia.util.ErrorInfo;
import com.quarelia.util.Messages;
import com.quarelia.util.res.Resource;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.JRadioButton;

public class ResourceChooser extends BasePanel {

    private final Component owner;
    private final Resource resources;
    private final ResourceItem settings;
    private JRadioButton defaultRadio;
    private JRadioButton customRadio;
    private ItemSelectionPanel listPanel;

    /*
     * Showing the dialog
     */

    public static List<ItemNode> choose(final Component owner, final Resource resource, ResourceItem settings) {

        // Create panel
        final ResourceChooser panel = new ResourceChooser(owner, resource, settings);
        panel.prepare();

        // Initialise
        try {
            // An initialisation failure is reported against the owner and gives null, the same
            // result as a cancelled dialog.
            panel.initialize(owner);
        } catch (Exception ex) {
            ErrorInfo.show(owner, ex);
            return null;
        }

        // Prep dialog
        final DelegatingAction okAction = new DelegatingAction(DialogConstants.OK_ACTION, panel);
        // The returned action is compared by identity with this okAction, so Cancel or any other
        // way of closing the dialog yields null.
        final BaseAction2[] actions = new BaseAction2[]{okAction, DialogConstants.CANCEL_ACTION};
        // The title comes from lookup string 2, formatted with the resource's text 25 as its only
        // argument.
        String s = Messages.format(lookupStrings[2], new Object[]{resource.getText(25)});

        // Show
        final BaseAction2 action = Dialogs.showDialog(owner, s, panel, actions);

        // Build the list of operations
        return (action == okAction) ? panel.getResults() : null;
    }

    private ResourceChooser(final Component owner, final Resource resources, final ResourceItem settings) {
        this.owner = owner;
        this.resources = resources;
        this.settings = settings;
    }

    /** Makes the component that the dialog is shown for the owner of this form, before the form is built. */
    void prepare() {
        setOwner(this.owner);
    }

    /** The context that the form is shown in: its owner, as {@link #prepare()} sets it. */
    Object getContext() {
        return getOwner();
    }

    /*
     * Building the UI
     */

    @Override
    protected void buildUi() throws FormBuildException {
        final String[] lookupStrings = ResourceChooser.lookupStrings;

        // Default radio
        setIntroText(Messages.get(lookupStrings[0]));
        final ButtonGroup bg = new ButtonGroup();
        this.defaultRadio = createRadioButton(Messages.get(lookupStrings[5]));
        this.defaultRadio.setSelected(true);
        String[] strings = ItemTree.getSharedStrings();
        this.defaultRadio.addActionListener(new ActionDelegateListener(this));
        bg.add(this.defaultRadio);
        getRadioPanel().add(this.defaultRadio);

        // Custom radio
        final List<FieldValue> select;
        try {
            select = ItemQuery.INSTANCE.fetchItems(this.owner, this.resources);
        } catch (Exception ex) {
            // Fetch failures are wrapped so they surface as the build failure that buildUi
            // declares.
            throw new FormBuildException(ex);
        }
        // The label depends on the item count: with exactly one fetched item it formats lookup
        // string 4 with that item's label, and with zero or several items it uses the fixed lookup
        // string 3.
        final String label = (select.size() != 1) ? Messages.get(lookupStrings[3]) : Messages.format(lookupStrings[4], new Object[]{select.get(0).getLabel()});
        this.customRadio = createRadioButton(label);
        this.customRadio.addActionListener(new ButtonActionListener(this));
        bg.add(this.customRadio);
        getRadioPanel().add(this.customRadio);

        // Items panel
        this.listPanel = new ItemSelectionPanel(this.resources, ItemQuery.INSTANCE, select);
        this.listPanel.setContext(getContext());
        this.add(this.listPanel, lookupStrings[1]);

        // Update controls
        updateVisibility();
        // With no registry bean, the shared strings become a one-element array, which is non-null.
        // getResults then returns straight after the settings holder when the default radio is
        // selected, and otherwise adds every selected item.
        if (Bean.getRegistryInstance() == null) {
            ItemTree.setSharedStrings(new String[1]);
        }
    }

    @Override
    protected void updateVisibility() {
        super.updateVisibility();
        // Runs at the end of buildUi, where the default radio is selected, so the list starts
        // hidden.
        this.listPanel.setVisible(this.customRadio.isSelected());
    }

    /*
     * Validation
     */

    public boolean isInputValid() {
        // Only the custom choice depends on the list; the default choice is always accepted.
        if (this.customRadio.isSelected()) {
            return this.listPanel.isSelectionValid();
        }
        return true;
    }

    /*
     * Results
     */

    public List<ItemNode> getResults() {
        final String[] strings = ItemTree.getSharedStrings();
        List<ItemNode> results = new ArrayList<ItemNode>();
        // Example: with the default radio selected and shared strings set, the result is a single
        // FilterSettingsHolder. With null strings, the selected list items are still visited.
        if (this.defaultRadio.isSelected()) {
            results.add(new FilterSettingsHolder(this.settings.getSettings()));
            if (strings != null) {
                return results;
            }
        }

        for (final FieldValue v : this.listPanel.getSelectedItems()) {
            final ElementType2 type = SourceRegistry.lookup(v);
            final SourceBlock operation = new SourceBlock(type, v);
            results.add(new TableHolder(operation));
            // With null shared strings, the loop stops after the first selected item, so at most
            // one TableHolder is added.
            if (strings == null) {
                return results;
            }
        }
        return results;
    }

    private static final String[] lookupStrings;
    // Decodes the lookup strings
    static {
        // The six slots are filled in order from length-prefixed parts of data. Any slot that no
        // part reaches stays null.
        final String[] decoded = new String[6];
        int count = 0;
        String data = "";
        int dataLength = data.length();
        char partLength = '7';
        int index = -1;
        int key = 60;
        boolean lastBlock = false;
        if (data.length() > 0) while (true) {
            index++;
            // The part starts one past the length character and runs for partLength characters.
            final char[] chars = data.substring(index, index + partLength).toCharArray();
            int pos = 0;
            do {
                final int mask;
                switch (pos % 7) {
                    case 0:
                        mask = 116;
                        break;
                    case 1:
                        mask = 20;
                        break;
                    case 2:
                        mask = 55;
                        break;
                    case 3:
                        mask = 37;
                        break;
                    case 4:
                        mask = 63;
                        break;
                    case 5:
                        mask = 51;
                        break;
                    default:
                        mask = 98;
                        break;
                }
                // Each character is XORed with key ^ mask, where the mask cycles with the position
                // modulo 7, and applying the same XOR again restores the character.
                chars[pos] = (char) (chars[pos] ^ (key ^ mask));
                pos++;
            } while (pos < chars.length);
            decoded[count++] = new String(chars).intern();
            // This now points at the character after the part, which holds the next part's length
            // when it lies inside data.
            index += partLength;
            if (index < dataLength) {
                partLength = data.charAt(index);
                continue;
            }
            if (lastBlock) {
                break;
            }
            // A second block is decoded with a new key and starting length, and lastBlock ends the
            // loop once that block is used up.
            data = "";
            dataLength = data.length();
            partLength = '\u0014';
            index = -1;
            key = 93;
            lastBlock = true;
        }
        lookupStrings = decoded;
    }
}
