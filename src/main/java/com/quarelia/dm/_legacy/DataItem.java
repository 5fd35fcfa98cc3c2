package com.quarelia.dm._legacy;

import com.quarelia.BorderedPanel3;
import com.quarelia.ConfigException;
import com.quarelia.FontAwareRadioButton;
import com.quarelia.LookbackPanel;
import com.quarelia.NumberFormats;
import com.quarelia.SelectionMode;
import com.quarelia.ThemedCheckBox;
import com.quarelia.util.ContextException;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;

public class DataItem extends AbstractReportPanel<FormatDescriptor,PathToConversionDefinition,DataItem> {
    private MultiSelectPicker floodlightConfigPicker,activityGroupPicker;
    private ItemListProvider activityPicker;
    private FontAwareRadioButton useDefaultLookbackRadio,customLookbackRadio;
    private LookbackPanel lookbackPanel;
    private BorderedPanel3 clicksLookbackField,impressionsLookbackField,maxInteractionGapField,maxClickInteractionsField,maxImpressionInteractionsField;
    private ThemedCheckBox pivotOnInteractionPathCheckBox,includeAttributedIPCheckBox,includeUnattributedCookieCheckBox,includeUnattributedIPCheckBox;
    private TypedItemLoader conversionDimensionPicker,perInteractionDimensionPicker,metricPicker,customFloodlightVariablePicker;
    private static final String[] STRINGS;
    /** The width, in columns, of the number fields of the lookback and interaction settings. */
    private static final int DATA_FIELD_BUFFER_SIZE = 6;

    // Decodes the packed string table: each chunk is prefixed by its length and XOR-masked
    static {
        String[] decoded=new String[27];
        int count=0;
        String packed="";
        int packedLength=packed.length();
        char chunkLength='\b';
        int pos=-1;
        if (packed.length() == 0) { STRINGS=decoded; } else outer:
        while (true) {
            int salt=39;
            pos++;
            String chunk=packed.substring(pos,pos+chunkLength);
            int phase=-1;
            while (true) {
                char[] chars=chunk.toCharArray();
                int index=0;
                do {
                    int key;
                    switch (index%7) {
                        case 0: key=115; break;
                        case 1: key=32; break;
                        case 2: key=30; break;
                        case 3: key=100; break;
                        case 4: key=57; break;
                        case 5: key=92; break;
                        default: key=23; break;
                    }
                    chars[index]=(char)(chars[index]^(salt^key));
                    index++;
                } while (index<chars.length);
                String value=new String(chars).intern();
                switch (phase) {
                    case 0:
                        decoded[count++]=value;
                        if ((pos+=chunkLength)<packedLength) {
                            chunkLength=packed.charAt(pos);
                            break;
                        }
                        STRINGS=decoded;
                        break outer;
                    default:
                        decoded[count++]=value;
                        if ((pos+=chunkLength)<packedLength) {
                            chunkLength=packed.charAt(pos);
                            continue outer;
                        }
                        packed="";
                        packedLength=packed.length();
                        chunkLength='\u000f';
                        pos=-1;
                        break;
                }
                salt=31;
                pos++;
                chunk=packed.substring(pos,pos+chunkLength);
                phase=0;
            }
        }
    }

    public DataItem(DataSourcePanel parent) {
        super(parent);
    }

    @Override
    public FormatDescriptor getDefinition() {
        return FormatDescriptor.instance;
    }

    @Override
    protected void buildExtraControls() throws ConfigException {
        floodlightConfigPicker=new MultiSelectPicker(this,this,STRINGS[2],SelectionMode.SINGLE,true,STRINGS[24],null);
        floodlightConfigPicker.setOwner(this);
        floodlightConfigPicker.addListener(this);
        this.add(floodlightConfigPicker,STRINGS[21]);

        activityGroupPicker=new MultiSelectPicker(this,this,STRINGS[25],SelectionMode.MULTI,true,STRINGS[14],null);
        activityGroupPicker.setOwner(this);
        activityGroupPicker.addListener(this);
        this.add(activityGroupPicker,STRINGS[4]);

        activityPicker=new ItemListProvider(this,SelectionMode.MULTI_TREE,true);
        activityPicker.setOwner(this);
        activityPicker.addListener(this);
        this.add(activityPicker,STRINGS[4]);

        ButtonGroup lookbackButtonGroup=new ButtonGroup();
        useDefaultLookbackRadio=createRadioButton(STRINGS[23]);
        lookbackButtonGroup.add(useDefaultLookbackRadio);
        customLookbackRadio=createRadioButton(STRINGS[16]);
        lookbackButtonGroup.add(customLookbackRadio);
        JPanel lookbackRadioPanel=createRow(STRINGS[8]);
        lookbackRadioPanel.add(useDefaultLookbackRadio);
        lookbackRadioPanel.add(customLookbackRadio);
        lookbackPanel=new LookbackPanel(this);
        lookbackPanel.setOwner(this);
        lookbackPanel.addListener(this);
        this.add(lookbackPanel,STRINGS[4]);
        clicksLookbackField=new BorderedPanel3(this);
        clicksLookbackField.setFieldSize(DATA_FIELD_BUFFER_SIZE);
        lookbackPanel.addField(STRINGS[18],clicksLookbackField);
        impressionsLookbackField=new BorderedPanel3(this);
        impressionsLookbackField.setFieldSize(DATA_FIELD_BUFFER_SIZE);
        lookbackPanel.addField(STRINGS[17],impressionsLookbackField);
        maxInteractionGapField=new BorderedPanel3(this);
        maxInteractionGapField.setFieldSize(DATA_FIELD_BUFFER_SIZE);
        addField(STRINGS[10],maxInteractionGapField);
        maxClickInteractionsField=new BorderedPanel3(this);
        maxClickInteractionsField.setFieldSize(DATA_FIELD_BUFFER_SIZE);
        addField(STRINGS[6],maxClickInteractionsField);
        maxImpressionInteractionsField=new BorderedPanel3(this);
        maxImpressionInteractionsField.setFieldSize(DATA_FIELD_BUFFER_SIZE);
        addField(STRINGS[19],maxImpressionInteractionsField);

        pivotOnInteractionPathCheckBox=createCheckBox();
        addField(STRINGS[9],pivotOnInteractionPathCheckBox);
        includeAttributedIPCheckBox=createCheckBox();
        addField(STRINGS[20],includeAttributedIPCheckBox);
        includeUnattributedCookieCheckBox=createCheckBox();
        addField(STRINGS[13],includeUnattributedCookieCheckBox);
        includeUnattributedIPCheckBox=createCheckBox();
        addField(STRINGS[7],includeUnattributedIPCheckBox);
        conversionDimensionPicker=new TypedItemLoader(this,this,STRINGS[3],SelectionMode.MULTI_TREE,true,ConversionPaths.PATH_TO_CONVERSION_DIMENSIONS);
        conversionDimensionPicker.setOwner(this);
        conversionDimensionPicker.addListener(this);
        this.add(conversionDimensionPicker,STRINGS[4]);

        perInteractionDimensionPicker=new TypedItemLoader(this,this,STRINGS[26],SelectionMode.MULTI_TREE,true,ConversionPaths.PATH_TO_CONVERSION_PER_INTERACTION_DIMENSIONS);
        perInteractionDimensionPicker.setOwner(this);
        perInteractionDimensionPicker.addListener(this);
        this.add(perInteractionDimensionPicker,STRINGS[4]);

        metricPicker=new TypedItemLoader(this,this,STRINGS[0],SelectionMode.MULTI_TREE,true,ConversionPaths.PATH_TO_CONVERSION_METRICS);
        metricPicker.setOwner(this);
        metricPicker.addListener(this);
        this.add(metricPicker,STRINGS[4]);

        customFloodlightVariablePicker=new TypedItemLoader(this,this,STRINGS[1],SelectionMode.MULTI_TREE,true,ConversionPaths.PATH_TO_CONVERSION_CUSTOM_FLOODLIGHT_VARIABLES);
        customFloodlightVariablePicker.setOwner(this);
        customFloodlightVariablePicker.addListener(this);
        this.add(customFloodlightVariablePicker,STRINGS[4]);
    }

    @Override
    public void applyConfig(PathToConversionDefinition c) { 
        if (c.floodlightConfigId!=null) floodlightConfigPicker.setSelection(new ConfigurableSetting[]{c.floodlightConfigId});
        if (c.activityGroups!=null && c.activities!=null) {
            activityGroupPicker.setSelection(c.activityGroups);
            activityPicker.setSelection(c.activities);
        }
        if (c.clicksLookbackWindow!=null || c.impressionsLookbackWindow!=null) {
            customLookbackRadio.setSelected(true);
            if (c.clicksLookbackWindow!=null) clicksLookbackField.setText(NumberFormats.format(c.clicksLookbackWindow));
            if (c.impressionsLookbackWindow!=null) {
                impressionsLookbackField.setText(NumberFormats.format(c.impressionsLookbackWindow));
            }
        } else {
            useDefaultLookbackRadio.setSelected(true);
        }
        if (c.maxInteractionGap!=null) maxInteractionGapField.setText(NumberFormats.format(c.maxInteractionGap));
        if (c.pivotOnInteractionPath!=null) pivotOnInteractionPathCheckBox.setSelected(c.pivotOnInteractionPath);
        if (c.includeAttributedIPConversions!=null) includeAttributedIPCheckBox.setSelected(c.includeAttributedIPConversions);
        if (c.includeUnattributedCookieConversions!=null) includeUnattributedCookieCheckBox.setSelected(c.includeUnattributedCookieConversions);
        if (c.includeUnattributedIPConversions!=null) includeUnattributedIPCheckBox.setSelected(c.includeUnattributedIPConversions);
        if (c.conversionDimensions!=null) conversionDimensionPicker.setSelection(c.conversionDimensions);
        if (c.perInteractionDimensions!=null) perInteractionDimensionPicker.setSelection(c.perInteractionDimensions);
        if (c.metrics!=null) metricPicker.setSelection(c.metrics);
        if (c.customFloodlightVariables!=null) customFloodlightVariablePicker.setSelection(c.customFloodlightVariables);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if (e.getSource()==useDefaultLookbackRadio || e.getSource()==customLookbackRadio)
            refresh();
        else
            super.actionPerformed(e);
    }

    @Override
    protected void updateVisibility() {
        super.updateVisibility();
        lookbackPanel.setVisible(customLookbackRadio.isSelected());
    }

    @Override
    protected List<ReportTree> getItems() {
        List<ReportTree> rv=new ArrayList<>();
        rv.add(floodlightConfigPicker);
        rv.add(activityGroupPicker);
        rv.add(activityPicker);
        rv.add(conversionDimensionPicker);
        rv.add(perInteractionDimensionPicker);
        rv.add(metricPicker);
        rv.add(customFloodlightVariablePicker);
        return rv;
    }

    @Override
    public ConfigurableSetting[] getExtraActions() {
        List<ConfigurableSetting> rv=activityGroupPicker.getSelection();
        if (rv.size()==0) return null;
        else return rv.toArray(new ConfigurableSetting[]{});
    }

    @Override
    protected void collectConfig(PathToConversionDefinition c) throws ContextException {
        ConfigurableSetting floodlightConfig=floodlightConfigPicker.getSelectedItem();
        if (floodlightConfig!=null) c.floodlightConfigId=floodlightConfig;

        List<ConfigurableSetting> activityGroups=activityGroupPicker.getSelection();
        List<GroupedItem> activities=activityPicker.getSelection();
        if (activityGroups.size()>0 && activities.size()>0) {
            c.activityGroups=activityGroups.toArray(new ConfigurableSetting[]{});
            c.activities=activities.toArray(new GroupedItem[]{});
        }
        if (customLookbackRadio.isSelected()) {
            c.clicksLookbackWindow=(int)NumberFormats.parse(STRINGS[12],clicksLookbackField.getText());
            c.impressionsLookbackWindow=(int)NumberFormats.parse(STRINGS[22],impressionsLookbackField.getText());
        }
        String maxInteractionGapText=maxInteractionGapField.getText().trim();
        if (maxInteractionGapText.length()>0) c.maxInteractionGap=(int)NumberFormats.parse(STRINGS[15],maxInteractionGapText);
        String maxClickInteractionsText=maxClickInteractionsField.getText().trim();
        if (maxClickInteractionsText.length()>0) c.maxClickInteractions=(int)NumberFormats.parse(STRINGS[11],maxClickInteractionsText);
        String maxImpressionInteractionsText=maxImpressionInteractionsField.getText().trim();
        if (maxImpressionInteractionsText.length()>0) c.maxImpressionInteractions=(int)NumberFormats.parse(STRINGS[5],maxImpressionInteractionsText);
        c.pivotOnInteractionPath=pivotOnInteractionPathCheckBox.isSelected();
        c.includeAttributedIPConversions=includeAttributedIPCheckBox.isSelected();
        c.includeUnattributedCookieConversions=includeUnattributedCookieCheckBox.isSelected();
        c.includeUnattributedIPConversions=includeUnattributedIPCheckBox.isSelected();
        List<TypedName> conversionDimensions=conversionDimensionPicker.getSelection();
        if (conversionDimensions.size()>0) c.conversionDimensions=conversionDimensions.toArray(new TypedName[]{});
        List<TypedName> perInteractionDimensions=perInteractionDimensionPicker.getSelection();
        if (perInteractionDimensions.size()>0) c.perInteractionDimensions=perInteractionDimensions.toArray(new TypedName[]{});
        List<TypedName> metrics=metricPicker.getSelection();
        if (metrics.size()>0) c.metrics=metrics.toArray(new TypedName[]{});
        List<TypedName> customFloodlightVariables=customFloodlightVariablePicker.getSelection();
        if (customFloodlightVariables.size()>0) c.customFloodlightVariables=customFloodlightVariables.toArray(new TypedName[]{});
    }
}
