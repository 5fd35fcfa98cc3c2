/*
 * Swing options panel for reading overlay data from a selected file, built on ParseOptionsPanel.
 * createComponents first builds the controls and then wraps them in labeled rows and a footer
 * holding the overlay selector and browse button. populateFrom copies stored OverlayParseOptions
 * into the controls and saveOptions writes them back, so the two must stay in step on how each
 * value is encoded. applyOverlay hands the current resource to the overlay selector, and
 * updateVisibility shows or hides rows depending on whether the selection source is active and an
 * overlay is defined. Label texts come from a seven-entry string table filled by the static
 * initializer.
 */
package com.quarelia.dm._legacy;

import com.quarelia.CheckBoxListPanel;
import com.quarelia.ColumnKey2;
import com.quarelia.ComponentValues;
import com.quarelia.FontAwareButton2;
import com.quarelia.FontAwareRadioButton;
import com.quarelia.GeometryType;
import com.quarelia.ItemSelector;
import com.quarelia.OverlayIdAction;
import com.quarelia.OverlayParseOptions;
import com.quarelia.OverlaySource;
import com.quarelia.PanelException;
import com.quarelia.ParseOptionsPanel;
import com.quarelia.ParsePanel;
import com.quarelia.FileDataSource;
import com.quarelia.ProductRegistry;
import com.quarelia.Resource2;
import com.quarelia.bean.StringList;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;

public class OverlayOptionsPanel extends ParseOptionsPanel
{
    private JPanel overlayIdPanel, filterMetaFieldsPanel, metaFieldsRadioPanel, filterDataTypePanel, selectorPanel;
    private ItemSelector overlayIdCombo, filterDataTypeCombo;
    private CheckBoxListPanel filterMetaFieldsList;
    private FontAwareButton2 browseButton;
    private FontAwareRadioButton allMetaFieldsRadio, selectedMetaFieldsRadio;
    /**
     * Left package-private, unlike the other controls; updateVisibility treats a null selector as
     * if an overlay were defined.
     */
    OverlaySelectorBase overlaySelector;
    /**
     * Instance initializers run after the static block, so strings is already assigned here; this
     * entry stands for "no data type filter" and is the value populateFrom selects when no type is
     * stored.
     */
    private com.quarelia.util.SortableName noneDataType = new com.quarelia.util.SortableName(strings[0], true);

    public OverlayOptionsPanel(ParsePanel settings, boolean noEdit)
    {
        super(settings, noEdit);
    }

    @Override
    protected void createComponents() throws PanelException
    {
        // The controls must exist before the rows below wrap them, so these two calls come first.
        initControls();
        initRadioButtons();
        
        this.overlayIdPanel = createLabeledPanel(com.quarelia.util.Messages.getMessage(ColumnKey2.OVERLAY_ID)+"", wrapCombo(overlayIdCombo));
        
        this.filterMetaFieldsPanel = createLabeledPanel(com.quarelia.util.Messages.get(strings[6])+"", wrapList(filterMetaFieldsList));
        
        this.metaFieldsRadioPanel = createLabeledPanel(com.quarelia.util.Messages.get(strings[5]), createRadioRow(allMetaFieldsRadio, selectedMetaFieldsRadio, false));
        
        this.filterDataTypePanel = createLabeledPanel(com.quarelia.util.Messages.get(strings[2])+"", wrapCombo(filterDataTypeCombo));
        
        // Glue pushes the selector and browse button to one side of the footer row;
        // updateVisibility shows this row only while the selection source is active.
        selectorPanel = createFooter(Box.createGlue(), createEditorRow(overlaySelector, browseButton, true));
    }

    private void initControls()
    {
        overlaySelector = new OverlaySelectorImpl(this);
        
        browseButton = new BrowseButtonImpl(this, com.quarelia.util.Messages.get(strings[4]));
        browseButton.addActionListener(this);
        browseButton.setFontSize(textSize);
        
        overlayIdCombo = new ItemSelector();
        // The two actions are the default entries; a String entry, when present, is taken by
        // saveOptions to mean an existing meta field.
        overlayIdCombo.addEntry(OverlayIdAction.CREATE_NEW);
        overlayIdCombo.addEntry(OverlayIdAction.NONE);
        overlayIdCombo.setSelection(OverlayIdAction.CREATE_NEW);
        // Combo events reach actionPerformed, which passes anything not from the browse button to
        // the superclass.
        overlayIdCombo.addActionListener((ActionListener) this);
        
        filterDataTypeCombo = new DataTypeComboBox(this, GeometryType.values());
        // Adds the "none" entry next to the GeometryType values; saveOptions stores null for any
        // selection that is not a GeometryType, and this entry is such a selection.
        filterDataTypeCombo.addOption(noneDataType);
        filterDataTypeCombo.update();
        filterDataTypeCombo.addActionListener((ActionListener) this);
        
        filterMetaFieldsList = new CloseAwareWorker(this);
    }

    private void initRadioButtons()
    {
        // The group is not kept in a field: adding each button to it makes the two radios mutually
        // exclusive, and the buttons keep the link.
        ButtonGroup buttons = new ButtonGroup();
        allMetaFieldsRadio = createRadio(com.quarelia.util.Messages.get(strings[3]));
        buttons.add(allMetaFieldsRadio);
        
        selectedMetaFieldsRadio = createRadio(com.quarelia.util.Messages.get(strings[1]));
        buttons.add(selectedMetaFieldsRadio);
    }

    @Override
    protected void onShow()
    {
        // Showing the panel reloads the overlay, but only for files whose extension passes
        // isValidSelection.
        if (isValidSelection()) applyOverlay();
    }

    private void applyOverlay()
    {
        // With no active selection source there is no resource to load, so the selector keeps its
        // old settings and no change is signalled.
        if (!selectionSource.isActive()) return;
        
        try
        {
            Resource2 resource = selectionSource.getResource();
            FileDataSource settings = new FileDataSource(resource);
            this.overlaySelector.setSettings(settings);
            // Reached only when building the data source succeeded; a ContextualException skips
            // both the selector update and this notification.
            notifyChanged();
        }
        catch (com.quarelia.util.ContextualException ex) { /* no-op */ }
    }

    @Override
    protected void updateVisibility()
    {
        super.updateVisibility();

        if (selectionSource.isActive())
        {
            // False when overlaySelector is null, so in that case the dependent rows stay visible.
            boolean noOverlayDefined = (overlaySelector != null && !overlaySelector.isOverlayDefined());
            
            this.selectorPanel.setVisible(true);
            this.overlayIdPanel.setVisible(!noOverlayDefined);
            this.filterMetaFieldsPanel.setVisible(!noOverlayDefined);
            // While the selection source is active the include-all radio row is always hidden.
            this.metaFieldsRadioPanel.setVisible(false);
            this.filterDataTypePanel.setVisible(!noOverlayDefined);
            // The browse button is enabled or disabled only here; the inactive branch leaves its
            // state as it was.
            this.browseButton.setEnabled(!noOverlayDefined);
        }
        else
        {
            this.selectorPanel.setVisible(false);
            this.overlayIdPanel.setVisible(true);
            // Without an active source the filter field list is hidden while the other option rows
            // are shown.
            this.filterMetaFieldsPanel.setVisible(false);
            this.metaFieldsRadioPanel.setVisible(true);
            this.filterDataTypePanel.setVisible(true);
        }
    }

    /** The meta-field selection changed: the components follow it. */
    void updateControls()
    {
        // Only recomputes visibility; no control values are changed.
        updateVisibility();
    }

    // ------------------------------------------------------------------------
    // GUI EVENT HANDLERS

    @Override
    public void actionPerformed(ActionEvent ev)
    {
        // Browse reloads the overlay through the same path as onShow, without the extension check.
        if (ev.getSource() == browseButton) applyOverlay();
        else super.actionPerformed(ev);
    }

    // ------------------------------------------------------------------------

    private void populateFromModel(OverlayModel raw)
    {
        List<String> metaFields = raw.getMetaFields();
        
        // Current selections are read before the items are replaced and put back afterwards, so a
        // choice the user made can survive a new model.
        Object overlayId = overlayIdCombo.getSelection();
        StringList filterFields = ComponentValues.getListSelection(filterMetaFieldsList, false);
        Object filterType = filterDataTypeCombo.getSelection();
        
        // The meta field names replace the combo's items; saveOptions later reads a chosen String
        // as an existing id field.
        ComponentValues.setComboItems(overlayIdCombo, metaFields.toArray(), false);
        overlayIdCombo.setSelection(overlayId);
        ComponentValues.setListItems(filterMetaFieldsList, metaFields.toArray(new String[0]));
        ComponentValues.setListSelection(filterMetaFieldsList, filterFields, false);
        
        List<com.quarelia.util.SortableName> dataTypes = new ArrayList<com.quarelia.util.SortableName>(raw.getDataTypes());
        // DataTypeComparator fixes the order in the combo, working on a copy so the model's list
        // is not sorted in place.
        Collections.sort(dataTypes, new DataTypeComparator(this));
        ComponentValues.setComboItemList(filterDataTypeCombo, dataTypes, false);
        filterDataTypeCombo.setSelection(filterType);
        
        // Row contents may change size, so the layout is redone.
        this.relayout();
    }

    @Override
    protected boolean isValidSelection()
    {
        String ext = getInput().getExtension();
        // All three checks must hold: an extension exists, ProductRegistry knows it, and it is
        // listed in SourceFlags.EXTENSIONS.
        return (ext != null && ProductRegistry.isKnown(ext) && com.quarelia.util.ArrayUtils2.contains(SourceFlags.EXTENSIONS, ext, true));
    }

    @Override
    protected void populateFrom(FileDataSource settings)
    {
        OverlayParseOptions o = settings.overlayParseOptions;
        // Missing options are replaced by a fresh OverlayParseOptions, so the controls take its
        // defaults.
        if (o == null) o = new OverlayParseOptions();
 
        // A stored id field name wins over the stored action; saveOptions stores USE_EXISTING
        // together with the field, so a saved field comes back as the selected String.
        Object overlayId = ( o.overlayIdField != null ? o.overlayIdField : o.overlayIdAction );
        overlayIdCombo.setSelection(overlayId);
        
        ArrayList<String> filterFields = o.filterMetaFields;
        if (filterFields == null) filterFields = new ArrayList<String>();
        // The stored field names become the list's items; a null list gives an empty list.
        ComponentValues.setListItems(filterMetaFieldsList, filterFields.toArray(new String[filterFields.size()]));
        
        Object filterType = o.filterDataType;
        if (filterType == null) filterType = noneDataType;
        filterDataTypeCombo.setSelection(filterType);
        
        if (o.includeAllMetaFields)
        {
            allMetaFieldsRadio.setSelected(true);
        }
        else
        {
            selectedMetaFieldsRadio.setSelected(true);
        }

        // After filling the controls the overlay is loaded again for valid file types.
        if (isValidSelection()) applyOverlay();
    }

    @Override
    public void saveOptions(FileDataSource settings) throws com.quarelia.util.ContextualException
    {
        Object overlayId = overlayIdCombo.getSelection();
        Object filterType = filterDataTypeCombo.getSelection();
        
        if (settings.overlayParseOptions == null) settings.overlayParseOptions = new OverlayParseOptions();

        // A String selection is a meta field name, stored with USE_EXISTING; any other selection
        // is stored as the action itself and the field is cleared.
        if (overlayId instanceof String)
        {
            settings.overlayParseOptions.overlayIdAction = OverlayIdAction.USE_EXISTING;
            settings.overlayParseOptions.overlayIdField = (String) overlayId;
        }
        else
        {
            settings.overlayParseOptions.overlayIdAction = (OverlayIdAction) overlayId;
            settings.overlayParseOptions.overlayIdField = null;
        }
        
        StringList filterMetaFields = ComponentValues.getListSelection(filterMetaFieldsList, false);
        // An empty or null selection is saved as null rather than as an empty list.
        if (filterMetaFields != null && filterMetaFields.size() > 0)
            settings.overlayParseOptions.filterMetaFields = filterMetaFields.toArrayList();
        else
            settings.overlayParseOptions.filterMetaFields = null;
        
        GeometryType gt = ( (filterType instanceof GeometryType) ? (GeometryType) filterType : null );
        settings.overlayParseOptions.filterDataType = gt;
        
        // The include-all flag follows only the first radio; populateFrom selects the other radio
        // whenever the flag is false.
        settings.overlayParseOptions.includeAllMetaFields = allMetaFieldsRadio.isSelected();
    }

    @Override
    public OverlaySource getOverlaySource()
    {
        return OverlaySource.SELECTION;
    }

    private static String[] sharedStrings = null;
    /**
     * Static, so one array is shared by every instance; the static block sets it to null first.
     */
    public static void setSharedStrings(String[] sharedStrings) { OverlayOptionsPanel.sharedStrings = sharedStrings; }
    public static String[] getSharedStrings() { return OverlayOptionsPanel.sharedStrings; }
    private static final String[] strings;

    // Decodes the class's encoded string table, stored as two length-prefixed parts
    static
    {
        setSharedStrings(null);
        // Seven slots, one for each index from 0 to 6 that the panel uses.
        String[] decoded = new String[7];
        int count = 0;
        String data = "";
        int length = data.length();
        char chunkLength = '\u0012';
        int pos = -1;
        int key = 78;
        boolean secondPart = false;
        if (data.length() > 0) while (true)
        {
            // The pre-increment runs before the end index is computed: with pos at -1 and a chunk
            // length of 18, characters 0 to 17 are read; pos then becomes 18, the character there
            // gives the next length, and the next read starts at 19.
            char[] chars = data.substring(++pos, pos + chunkLength).toCharArray();
            int i = 0;
            do
            {
                int mask;
                // The mask cycles every seven characters and is combined with the part's key
                // before XORing each character.
                switch (i % 7)
                {
                    case 0: mask = 48; break;
                    case 1: mask = 27; break;
                    case 2: mask = 42; break;
                    case 3: mask = 56; break;
                    case 4: mask = 56; break;
                    case 5: mask = 12; break;
                    default: mask = 47; break;
                }
                chars[i] = (char) (chars[i] ^ (key ^ mask));
                i++;
            }
            while (i < chars.length);
            // Decoded entries are stored in order across both parts, so the second part's entries
            // follow the first.
            decoded[count++] = new String(chars).intern();
            if ((pos += chunkLength) < length)
            {
                chunkLength = data.charAt(pos);
                continue;
            }
            // The second part gets its own data, chunk length 24 and key 24; the loop ends when
            // that part is used up.
            if (secondPart) break;
            data = "";
            length = data.length();
            chunkLength = '\u0018';
            pos = -1;
            key = 24;
            secondPart = true;
        }
        strings = decoded;
    }
}
