/*
 * Builds a Swing panel for defining an OLAP cube query, either from cube, dimension and measure
 * selections or from hand-written MDX switched on by a toggle check box. createDetail lays out the
 * controls. handle receives the cube index for a server connection, fills the cube list and calls
 * refreshSelections to load that cube's hierarchies and measures. bindValue copies an
 * MdxCubeSource into the controls and createValue builds a new one from them, while getText
 * renders the current selections as MDX through OlapQueries.buildMdx. afterUpdate enables either
 * the selection rows or the MDX button, and isDirty and commit track whether the selections
 * changed since the last commit.
 */
package com.quarelia.dm._legacy;

import com.quarelia.CheckableOptionGroup;
import com.quarelia.ComponentUtil;
import com.quarelia.CubeSelector;
import com.quarelia.DelayedUpdateValidatedTextField;
import com.quarelia.DelegatingWorker2;
import com.quarelia.DetailBuilder;
import com.quarelia.ElementType2;
import com.quarelia.ResponseHandler;
import com.quarelia.StyledButton;
import com.quarelia.ThemedCheckBox;
import com.quarelia.SortedValueSource;
import com.quarelia.util.CodedException;
import com.quarelia.util.ContextException;
import com.quarelia.util.LocaleNumberFormats;
import com.quarelia.util.LocalizedException2;
import com.quarelia.util.Messages;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JToggleButton;

public class CubeQueryPanel extends BaseTogglePanel<MdxCubeSource,CubeQueryEditor> implements ResponseHandler<ServerUrlSettings,OlapCubeIndex> {
    
    /**
     * Set only by handle. While it is null, isAllowed reports the panel as not connected and
     * refreshSelections loads empty lists.
     */
    private OlapCubeIndex cubeIndex;
    private JPanel connectionPanel;
    private CubeSelector<OlapCube> cubeSelector;
    private JPanel dimensionsPanel;
    private DelegatingWorker2<Object,Object,OlapHierarchy> dimensionsSelector;
    private JPanel measuresPanel;
    private CheckableOptionGroup<OlapMeasure> measuresSelector;
    private JPanel maxRowsPanel;
    private ThemedCheckBox maxRowsCheckBox;
    private DelayedUpdateValidatedTextField maxRowsField;
    private ThemedCheckBox customMdxToggle;
    private StyledButton mdxButton;
    private ThemedCheckBox pivotDataCheckBox;
    
    /**
     * Passes every argument to the superclass and creates no controls. The control fields stay
     * null until createDetail runs, and later methods use them without null checks, so
     * createDetail must run first.
     */
    public CubeQueryPanel(com.quarelia.Callback4 tidyUpWidgets, com.quarelia.pub.EditorFactory dg, SortedValueSource valueFormats, boolean enableEnhancedDateTimeRelations) {
        super(tidyUpWidgets, dg, valueFormats, enableEnhancedDateTimeRelations);
    }
    
    @Override
    public ElementType2<MdxCubeSource> getTemplate() {
        return ImageSource.CUBE_TEMPLATE;
    }

    @Override
    protected Component createDetail(DetailBuilder detailBuilder) {
        // The section builder is attached to the builder passed in, is owned by this panel, and is
        // itself returned as the detail component.
        DetailBuilder sectionBuilder = new DetailBuilder(this);
        sectionBuilder.setParent(detailBuilder);
        sectionBuilder.setOwner(this);
        sectionBuilder.addTitle(Messages.get(labels[4]));
        cubeSelector = new FlushTask(this, this);
        StyledButton cubeButton = cubeSelector.getButton();
        cubeButton.setFontSize(textSize);
        connectionPanel = sectionBuilder.addRow(Messages.get(labels[11]) + "", cubeButton);
        dimensionsSelector = new CleanupTask2(this);
        StyledButton dimensionsButton = dimensionsSelector.getModel();
        dimensionsButton.setFontSize(textSize);
        dimensionsPanel = sectionBuilder.addRow(Messages.get(labels[0]) + "", dimensionsButton);
        measuresSelector = new FinishingTask(this, false);
        StyledButton measuresButton = measuresSelector.getAllCheckBox();
        measuresButton.setFontSize(textSize);
        OlapQueries.getCachedStrings();
        measuresPanel = sectionBuilder.addRow(Messages.get(CubeQueryPanel.labels[1]) + "", measuresButton);
        String htmlTooltip = Messages.get(CubeQueryPanel.labels[10]);
        // The check box and the text field share one tooltip, so hovering either shows the same
        // help.
        final ThemedCheckBox maxRowsCheckBox1 = createCheckBox("");
        this.maxRowsCheckBox = maxRowsCheckBox1;
        maxRowsCheckBox1.setToolTipText(htmlTooltip);
        // The field uses the default locale's integer format and is eight columns wide.
        DelayedUpdateValidatedTextField maxRowsField1 = new DelayedUpdateValidatedTextField<Integer>(this, LocaleNumberFormats.getDefault().integer, labels[12]);
        this.maxRowsField = maxRowsField1;
        maxRowsField1.setToolTipText(htmlTooltip);
        maxRowsField1.setColumns(8);
        // The check box and field sit in one panel so that afterUpdate can enable or disable both
        // with a single call.
        maxRowsPanel = sectionBuilder.addField(Messages.get(CubeQueryPanel.labels[2]) + "");
        maxRowsPanel.add(maxRowsCheckBox1);
        maxRowsPanel.add(maxRowsField1);
        JPanel customMdxPanel = sectionBuilder.addField(Messages.get(CubeQueryPanel.labels[7]) + "");
        customMdxToggle = createCheckBox("");
        customMdxPanel.add(customMdxToggle);
        mdxButton = createButton(Messages.get(CubeQueryPanel.labels[9]));
        // This panel handles the button's clicks, and getTrigger returns the same button.
        mdxButton.addActionListener(this);
        customMdxPanel.add(mdxButton);
        sectionBuilder.addTitle(Messages.get(CubeQueryPanel.labels[8]));
        pivotDataCheckBox = createPivotCheckBox();
        sectionBuilder.addRow(Messages.get(CubeQueryPanel.labels[6]) + "", pivotDataCheckBox);
        return sectionBuilder;
    }

    @Override protected QueryHandler createHandler() {
        return new CubeQueryHandler(this, outerGap, hGap, vGap, modifiable);
    }
    
    @Override protected CubeQueryEditor createEditor() {
        return new CubeQueryEditor(this);
    }

    @Override public String getTitle() {
        return labels[3];
    }

    @Override protected StyledButton getTrigger() {
        return mdxButton;
    }

    @Override
    protected boolean isActive() {
        return customMdxToggle.isSelected();
    }

    /**
     * When customMDX is set, only the query text goes to the handler; the cube, dimensions,
     * measures, max-row controls and toggle keep whatever they held before.
     */
    @Override protected void bindValue(MdxCubeSource settings) {
        OlapQueries.getCachedStrings();
        getEditor().setConnectionDetails(settings.connectionDetails);
        if (settings.customMDX != null) {
            getHandler().setQuery(settings.customMDX);
        } else {
            if (settings.cube != null) {
                cubeSelector.select(settings.cube, true);
            }
            if (settings.dimensions != null) {
                dimensionsSelector.setSelection(Arrays.asList(settings.dimensions));
            }
            if (settings.measures != null) {
                measuresSelector.selectItems(Arrays.asList(settings.measures), true);
            }
            maxRowsCheckBox.setSelected(settings.doMaxRowCheck);
            maxRowsField.setText(String.valueOf(settings.maxRows));
            // In this branch customMDX is null, so this line always clears the toggle.
            customMdxToggle.setSelected(settings.customMDX != null);
        }
        pivotDataCheckBox.setSelected(settings.pivotData);
        // The superclass call comes after every control is filled, so it runs on the loaded state.
        super.bindValue(settings);
    }
    
    @Override
    public boolean isAllowed() {
        return (cubeIndex != null);
    }

    @Override
    protected void afterUpdate() {
        // Connected here just means a cube index has been received.
        final boolean connected = isAllowed();
        // Cube controls are enabled only when connected and custom MDX is off; the MDX button only when custom MDX is on
        ComponentUtil.setEnabled(connectionPanel, (connected&& !customMdxToggle.isSelected()));
        ComponentUtil.setEnabled(dimensionsPanel, (connected&& !customMdxToggle.isSelected()));
        ComponentUtil.setEnabled(measuresPanel, (connected&&!customMdxToggle.isSelected()));
        ComponentUtil.setEnabled(maxRowsPanel, (connected&&!customMdxToggle.isSelected()));
        mdxButton.setEnabled(connected && customMdxToggle.isSelected());
    }
    
    /** If cube is selected, returns a MDX string representing dimension(s) and measure(s) selection
     */
    @Override
    protected String getText() {
        // Returns null when no cube is selected or when buildMdx throws LocalizedException2;
        // isDirty treats that null as a distinct query state.
        final OlapCube cube;
        String query = null;
        try {
            if ((cube = cubeSelector.getSelectedItem()) != null) {
                final List<OlapHierarchy> dims = dimensionsSelector.getSelected();
                final List<OlapMeasure> meas = measuresSelector.getSelectedItems();
                query = OlapQueries.buildMdx(cube,
                                                   dims.toArray(new OlapHierarchy[dims.size()]),
                                                   meas.toArray(new OlapMeasure[meas.size()]));
            }
        } catch (LocalizedException2 ex) {
            // Do nothing - just don't show a Query
        }
        return query;
    }

    /**
     * A null index clears the cube list, and isAllowed then turns false. The first cube is
     * selected only if nothing is selected after setItems. For example, an index with three cubes
     * and no selection selects cubes.get(0) and then loads its hierarchies and measures.
     */
    @Override public void handle(ServerUrlSettings settings, OlapCubeIndex olapCubeIndex) {
        this.cubeIndex = olapCubeIndex;
        final ArrayList<OlapCube> cubes = new ArrayList<OlapCube>();
        if (cubeIndex != null)
            cubes.addAll(cubeIndex.getCubes());
        cubeSelector.setItems(cubes);
        if (cubeSelector.getSelectedItem()==null && cubes.size()>0)
            cubeSelector.select(cubes.get(0), false);
        refreshSelections();
        this.activate();
    }

    @Override public JToggleButton getToggleButton() {
        return customMdxToggle;
    }

    // open to the listeners of this package (FinishingTask)
    @Override protected void updateState() {
        super.updateState();
    }
    
    // the query last passed on by commit(): the panel is dirty while its selections give another one
    private String committedText;

    /** True when the selections give another query than the one last committed. */
    final boolean isDirty() {
        // For example, committed "A" with current null is dirty, committed null with current null
        // is clean, and "A" against "A" is clean.
        final String text = getText();
        return text == null ? committedText != null : !text.equals(committedText);
    }

    /** Passes the current query on (commitText) and marks it as the committed one. */
    final void commit() {
        // The committed text is read again through getText after commitText, so it is whatever the
        // selections give at that moment.
        commitText();
        committedText = getText();
    }

    /**
     * Both lists stay empty without an index or a selected cube. This replaces the previous cube's
     * items rather than keeping them.
     */
    final void refreshSelections() {
        final List<OlapHierarchy> dims = new ArrayList<OlapHierarchy>();
        final List<OlapMeasure> mes = new ArrayList<OlapMeasure>();
        OlapCube cube = cubeSelector.getSelectedItem();
        if (cubeIndex != null && cube != null) {
            dims.addAll(cubeIndex.getHierarchies(cube));
            mes.addAll(cubeIndex.getMeasures(cube));
        }
        dimensionsSelector.setItems(dims, false);
        measuresSelector.setItemsFromListAndSelect(mes);
    }

    /**
     * Only one mode's fields are filled: custom mode sets customMDX, and selection mode sets cube,
     * dimensions, measures and the max-row pair. The other mode's fields keep their defaults.
     */
    @Override
    protected MdxCubeSource createValue() throws ContextException {
        OlapQueries.getCachedStrings();
        MdxCubeSource settings = new MdxCubeSource();
        settings.connectionDetails = getEditor().getConnectionDetails();
        if (customMdxToggle.isSelected()) {
            String customMDX = getHandler().getQuery();
            // An empty query fails with CodedException before anything is stored in the settings.
            if (customMDX
                    .length()
                == 0) {
                throw new CodedException(labels[5]);
            }
            settings.customMDX = customMDX;
        } else {
            settings.cube = cubeSelector.getSelectedItem();
            List<OlapHierarchy> dimensions = dimensionsSelector.getSelected();
            if (dimensions != null) {
                settings.dimensions = dimensions.toArray(new OlapHierarchy[0]);
            }
            List<OlapMeasure> measures = measuresSelector.getSelectedItems();
            if (measures != null) {
                settings.measures = measures.toArray(new OlapMeasure[0]);
            }
            settings.doMaxRowCheck = maxRowsCheckBox.isSelected();
            try {
                // Text such as "250" gives 250. Empty or non-numeric text fails with
                // CodedException rather than leaving maxRows unset.
                settings.maxRows = Integer.parseInt(maxRowsField.getText());
            } catch (NumberFormatException numberformatexception) {
                throw new CodedException(labels[13]);
            }
        }
        // The pivot flag is stored in both modes.
        settings.pivotData = pivotDataCheckBox.isSelected();
        return settings;
    }    

    // Localization
    private static final String[] labels;

    // Decodes the string table at class load: length-prefixed chunks, each XOR-ed with a key and a 7-value mask
    static {
        String[] decoded = new String[14];
        int count = 0;
        String data = "";
        int dataLength = ""
                .length();
        char chunkLength = '\n';
        // position starts at -1 because each pass first increments it. The first chunk therefore
        // begins at 0 with the initial chunkLength, and later increments step past the length
        // character.
        int position = -1;
        int key = 55;
        boolean secondPart = false;
        if (data.length() > 0) while (true) {
            position++;
            char[] chars = data.substring(position, position + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                // The mask cycles through seven values by index mod 7, and each character is
                // XOR-ed with key combined with that mask.
                switch (index % 7) {
                    case 0:
                        mask = 45;
                        break;
                    case 1:
                        mask = 33;
                        break;
                    case 2:
                        mask = 69;
                        break;
                    case 3:
                        mask = 120;
                        break;
                    case 4:
                        mask = 77;
                        break;
                    case 5:
                        mask = 127;
                        break;
                    default:
                        mask = 88;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            // Interning lets equal labels share one String instance.
            decoded[count++] = new String(chars).intern();
            // While data remains, the character at the new position gives the next chunk's length,
            // and the next pass skips over it.
            if ((position += chunkLength) < dataLength) {
                chunkLength = data.charAt(position);
                continue;
            }
            // When the first string is used up, the loop switches to a second string with key 90;
            // when the second is used up, the loop ends.
            if (secondPart) {
                break;
            }
            data = "";
            dataLength = ""
                    .length();
            chunkLength = '\n';
            position = -1;
            key = 90;
            secondPart = true;
        }
        labels = decoded;
    }

}
