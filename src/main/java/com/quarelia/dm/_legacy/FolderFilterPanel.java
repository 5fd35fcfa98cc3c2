/*
 * Dialog panel that edits a FolderFilterConfig on two pages, a folder selection and a filter rule
 * tree. showFilterDialog builds the panel, loads the config into it and shows it with OK and
 * Cancel. The OK action is wrapped in a FilteredAction tied to the panel. Only when that wrapped
 * action closes the dialog are the panel's values written back into the config. applyChanges
 * checks both pages and reports a ValidationException in an error dialog.
 */
package com.quarelia.dm._legacy;

import com.quarelia.BaseAction2;
import com.quarelia.BaseTask2;
import com.quarelia.Dialogs;
import com.quarelia.EmptySortedValueSource;
import com.quarelia.LazyPanel;
import com.quarelia.PreferenceDimensionStore;
import com.quarelia.ProviderSelectionPanel;
import com.quarelia.UiBuildException;
import com.quarelia.pub.EditorFactory;
import com.quarelia.util.Messages;
import com.quarelia.util.FileSystemContext;
import com.quarelia.util.FormatSettings;
import com.quarelia.util.SortableName;
import com.quarelia.util.ValidationException;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;

import javax.swing.BorderFactory;

public class FolderFilterPanel
extends LazyPanel {
    private final EditorFactory project;
    private final FormatSettings settings;
    private ProviderSelectionPanel folderPanel;
    private ParameterTreePanel filterPanel;
    /**
     * Filled by the static initializer below; the entries serve as the dialog title key, the
     * size-store key, the two page labels and the layout constraint.
     */
    private static final String[] texts;

    static {
        // Decodes the packed UI strings: length-prefixed chunks, each XOR-masked with a seed and a 7-entry table.
        String[] strings = new String[5];
        // strings holds 5 entries, so more chunks would throw ArrayIndexOutOfBoundsException. It
        // works as in AbstractConfigPanel, with a first chunk length of 27 and seed 123, then 29
        // and 49 for the second part.
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        int chunkLength = 27;
        int offset = -1;
        int seed = 123;
        boolean lastPart = false;
        if (packed.length() > 0) while (true) {
            char[] chars = packed.substring(++offset, offset + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0: {
                        mask = 78;
                        break;
                    }
                    case 1: {
                        mask = 90;
                        break;
                    }
                    case 2: {
                        mask = 40;
                        break;
                    }
                    case 3: {
                        mask = 56;
                        break;
                    }
                    case 4: {
                        mask = 17;
                        break;
                    }
                    case 5: {
                        mask = 73;
                        break;
                    }
                    default: {
                        mask = 15;
                    }
                }
                chars[index] = (char)(chars[index] ^ (seed ^ mask));
                index++;
            } while (index < chars.length);
            strings[count++] = new String(chars).intern();
            if ((offset += chunkLength) < packedLength) {
                chunkLength = packed.charAt(offset);
                continue;
            }
            if (lastPart) {
                break;
            }
            packed = "";
            packedLength = packed.length();
            chunkLength = 29;
            offset = -1;
            seed = 49;
            lastPart = true;
        }
        texts = strings;
    }

    /**
     * Returns true only when the dialog closes through the wrapped OK action, after the folder and
     * rule set have been copied into config. Any other result, such as Cancel, leaves config
     * untouched and returns false. initialize comes first because populate reads folderPanel and
     * filterPanel, which buildUi assigns.
     */
    public static boolean showFilterDialog(Component component, FolderFilterConfig config, EditorFactory editorFactory, FormatSettings settings) {
        FolderFilterPanel folderFilterPanel = new FolderFilterPanel(editorFactory, settings);
        folderFilterPanel.initialize((Component) null);
        folderFilterPanel.populate(config);
        FilteredAction filteredAction = new FilteredAction(Dialogs.OK_ACTION, folderFilterPanel);
        BaseAction2 baseAction2 = Dialogs.showOptionDialog(component, Messages.get(FolderFilterPanel.texts[3]), folderFilterPanel, new BaseAction2[]{filteredAction, Dialogs.CANCEL_ACTION}, false, new PreferenceDimensionStore(FolderFilterPanel.texts[0]));
        if (baseAction2 != filteredAction) {
            return false;
        }
        folderFilterPanel.storeInto(config);
        return true;
    }

    public FolderFilterPanel(EditorFactory editorFactory, FormatSettings settings) {
        this.project = editorFactory;
        this.settings = settings;
    }

    /**
     * The tabbed container gets a light gray matte border on the left, bottom and right, but not
     * on the top. Both pages start from EmptySortedValueSource.INSTANCE. The filter tree's
     * FileSystemContext takes its locale, time zone and format from the settings given to the
     * constructor.
     */
    @Override
    protected void buildUi() throws UiBuildException {
        this.setLayout(new BorderLayout());
        BaseTask2 baseTask2 = new BaseTask2();
        baseTask2.setBorder(BorderFactory.createMatteBorder(0, 1, 1, 1, Color.LIGHT_GRAY));
        this.add(baseTask2, FolderFilterPanel.texts[4]);
        this.folderPanel = new ProviderSelectionPanel(this, this.project, false, EmptySortedValueSource.INSTANCE, true, null);
        this.folderPanel.attachTo((Component) this);
        baseTask2.addPage(new SortableName(FolderFilterPanel.texts[1]), null, this.folderPanel);
        this.filterPanel = new ParameterTreePanel(this, EmptySortedValueSource.INSTANCE, new FileSystemContext(this.settings.locale, this.settings.timeZone, this.settings.format));
        this.filterPanel.attachTo((Component) this);
        baseTask2.addPage(new SortableName(FolderFilterPanel.texts[2]), null, this.filterPanel);
    }

    /**
     * Loads the config's folder location and rule set into the two pages; the pages must already
     * exist.
     */
    private void populate(FolderFilterConfig config) {
        this.folderPanel.loadValue(config.folderLocation);
        this.filterPanel.setRuleSet(config.filterSet);
    }

    /**
     * reload and getRuleSet are called here only for the ValidationException they may throw, and
     * their results are discarded. On failure the message is shown over the dialog parent and
     * false is returned.
     */
    final boolean applyChanges() {
        try {
            this.folderPanel.reload();
            this.filterPanel.getRuleSet();
            return true;
        }
        catch (ValidationException validationException) {
            Dialogs.showError(this.getDialogParent(), validationException.getMessage());
            return false;
        }
    }

    /**
     * Writes both values into config. A ValidationException here is wrapped in an unchecked
     * IllegalStateException, so showFilterDialog has no checked exception to handle.
     */
    private void storeInto(FolderFilterConfig config) {
        try {
            config.folderLocation = this.folderPanel.getValue();
            config.filterSet = this.filterPanel.getRuleSet();
        }
        catch (ValidationException validationException) {
            throw new IllegalStateException(validationException);
        }
    }
}
