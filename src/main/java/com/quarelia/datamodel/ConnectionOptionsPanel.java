/*
 * Builds an options form shown by show() in an OK/Cancel dialog. A resource selector section
 * appears only when auto-update is enabled, and a check box mirrors AppSettings.connectionOption.
 * initComponents loads the current values: the resource from the shared BlockOperation pair's
 * executable, plus the stored option flag. Only when OK, wrapped in RuntimeFlags, is chosen does
 * saveSelection start a BlockOperation for the selected resource and store the check box state.
 * After the dialog closes, ResourceSelectorPanel beans are set when no registry instance exists.
 */
package com.quarelia.datamodel;

import com.quarelia.AppSettings;
import com.quarelia.BaseAction2;
import com.quarelia.FeatureFlags2;
import com.quarelia.FormException;
import com.quarelia.FormPanel;
import com.quarelia.OptionDialogs;
import com.quarelia.PreferenceDimensionStore;
import com.quarelia.ThemedCheckBox;
import com.quarelia.bean.Bean;
import com.quarelia.util.AppException;
import com.quarelia.util.Messages;
import com.quarelia.util.res.Resource;

import java.awt.Component;

public class ConnectionOptionsPanel extends FormPanel {
    /**
     * Stays null when auto-update is off, so loadSelection and saveSelection skip it.
     */
    private ResourceSelectorPanel panel;
    private ThemedCheckBox checkBox;
    private static final String[] strings;

    /**
     * Private, so instances come only from show().
     */
    private ConnectionOptionsPanel() {
    }

    @Override
    protected void initComponents() throws FormException {
        if (FeatureFlags2.isAutoUpdate()) {
            this.addSectionTitle(Messages.translate(strings[4]));
            this.panel = new ResourceSelectorPanel(this);
            this.panel.setOwnerPanel(this);
            this.add(this.panel, strings[2]);
        }
        this.addSectionTitle(Messages.translate(strings[5]));
        this.checkBox = this.createCheckBox(strings[6]);
        this.add(this.checkBox, strings[3]);
        try {
            this.loadSelection();
        } catch (AppException e) {
            // Load failures become a FormException, which initComponents is declared to throw.
            throw new FormException(e);
        }
    }

    private void loadSelection() throws AppException {
        PairNode pairNode = BlockOperation.instance.getPair();
        // A pair without an executable yields a null resource for the selector.
        Resource resource = pairNode.getExecutable() == null ? null : pairNode.getExecutable().resource;
        if (this.panel != null) {
            this.panel.setResource(resource);
        }
        this.checkBox.setSelected(AppSettings.connectionOption.isEnabled());
    }

    private void saveSelection() {
        if (this.panel != null) {
            Resource resource = this.panel.getResource();
            // With no resource selected, no operation starts, but the check box value is still
            // stored.
            if (resource != null) {
                BlockOperation.start(resource);
            }
        }
        AppSettings.connectionOption.setEnabled(this.checkBox.isSelected());
    }

    /**
     * Builds the panel, shows it modally with OK and Cancel, and saves only on OK. The dialog gets
     * a PreferenceDimensionStore keyed by strings[0].
     */
    public static void show(Component component) {
        ConnectionOptionsPanel connectionOptionsPanel = new ConnectionOptionsPanel();
        connectionOptionsPanel.setParentComponent(component);
        RuntimeFlags runtimeFlags = new RuntimeFlags(OptionDialogs.OK);
        Bean[] beans = ResourceSelectorPanel.getBeans();
        BaseAction2[] actions = new BaseAction2[]{runtimeFlags, OptionDialogs.CANCEL};
        BaseAction2 chosenAction = OptionDialogs.showOptionDialog(component, Messages.translate(strings[1]), connectionOptionsPanel, actions, false, new PreferenceDimensionStore(strings[0]));
        // Identity check against the RuntimeFlags wrapper created above, so Cancel or closing the
        // dialog saves nothing.
        if (chosenAction == runtimeFlags) {
            connectionOptionsPanel.saveSelection();
        }
        if (Bean.getRegistryInstance() == null) {
            ResourceSelectorPanel.setBeans(new Bean[1]);
        }
    }

    static {
        // Builds the string table by unmasking the packed chunks.
        String[] table = new String[7];
        int count = 0;
        String packed = "";
        int packedLength = ""
                .length();
        char chunkLength = '\r';
        int offset = -1;
        if (packed.length() == 0) strings = table; else outer: while (true) {
            int seed = 48;
            offset++;
            // Each chunk follows its length character, and each character is later XORed with the
            // seed and a mask chosen by position modulo 7.
            String chunk = packed.substring(offset, offset + chunkLength);
            int phase = -1;
            while (true) {
                int currentPhase = phase;
                int phaseCopy = phase;
                char[] chunkChars = chunk.toCharArray();
                int chunkSize = chunkChars.length;
                int position = 0;
                int limit = chunkSize;
                char[] buffer = chunkChars;
                int seedValue = seed;
                int scanned;
                if (chunkSize <= 1) {
                    scanned = 0;
                } else {
                    scanned = 1;
                }
                while (true) {
                    if (scanned != 0) {
                        int limitCopy = limit;
                        char[] bufferAlias = buffer;
                        int seedAlias = seedValue;
                        limit = limitCopy;
                        if (limitCopy <= position) {
                            String decoded = new String(buffer).intern();
                            int limitAlias = limit;
                            switch (currentPhase) {
                                case 0:
                                    table[count++] = decoded;
                                    if ((offset += chunkLength) < packedLength) {
                                        chunkLength = packed.charAt(offset);
                                        break;
                                    }
                                    strings = table;
                                    break outer;
                                default:
                                    table[count++] = decoded;
                                    if ((offset += chunkLength) < packedLength) {
                                        chunkLength = packed.charAt(offset);
                                        continue outer;
                                    }
                                    packed = "";
                                    packedLength = ""
                                            .length();
                                    chunkLength = '\u0017';
                                    offset = -1;
                                    break;
                            }
                            seed = 70;
                            offset++;
                            chunk = packed.substring(offset, offset + chunkLength);
                            phase = 0;
                            break;
                        }
                        scanned = 0;
                        continue;
                    }
                    int xorSeed = seedValue;
                    char[] target = buffer;
                    int targetIndex = position;
                    while (true) {
                        char[] output = target;
                        int outputIndex = targetIndex;
                        int seedBits = xorSeed;
                        char original = target[targetIndex];
                        int mask;
                        switch (position % 7) {
                            case 0:
                                mask = 115;
                                break;
                            case 1:
                                mask = 96;
                                break;
                            case 2:
                                mask = 106;
                                break;
                            case 3:
                                mask = 44;
                                break;
                            case 4:
                                mask = 71;
                                break;
                            case 5:
                                mask = 113;
                                break;
                            default:
                                mask = 56;
                                break;
                        }
                        output[outputIndex] = (char) (original ^ (seedBits ^ mask));
                        position++;
                        if (seedValue != 0) {
                            scanned = 1;
                            break;
                        }
                        xorSeed = seedValue;
                        target = buffer;
                        targetIndex = seedValue;
                    }
                }
            }
        }
    }
}
