package com.quarelia;

import java.awt.Color;
import java.awt.GridLayout;
import java.awt.Insets;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import com.quarelia.bean.Bean;
import com.quarelia.util.ColorUtil;
import com.quarelia.util.ColourNames;
import com.quarelia.util.Messages;

@SuppressWarnings("serial")
class HueFilterPanel extends ValueChooser<HueCategorySettings>
{
    private final JLabel headerLabel;
    private final JRadioButton hueModeButton;
    private final JCheckBox redsBox;
    private final JCheckBox yellowsBox;
    private final JCheckBox greensBox;
    private final JCheckBox cyansBox;
    private final JCheckBox bluesBox;
    private final JCheckBox purplesBox;
    private final JCheckBox whiteBox;
    private final JCheckBox blackBox;
    private final JPanel hueCategoriesPanel;
    private final IDecimalSlider brightnessSlider;
    private final IDecimalSlider saturationSlider;
    private final IDecimalSlider contrastSlider;
    
    private final JRadioButton baseColourModeButton;
    private final ColorButton baseColourChooser;
    private final JPanel nonHuePanel;
    private final IDecimalSlider nonHueContrastSlider;
    private static final String[] STRINGS;

    static
    {
        String[] decoded = new String[50];
        int count = 0;
        String[] blobs = { "", "" };
        int[] firstLengths = { '\u001f', '\u0005' };
        int[] keys = { 89, 71 };
        int[] masks = { 115, 59, 47, 38, 80, 28, 73 };
        for (int part = 0; part < blobs.length; part++)
        {
            String blob = blobs[part];
            int blobLength = blob.length();
            int segmentLength = firstLengths[part];
            int index = -1;
            if (blob.length() != 0) while (true)
            {
                index++;
                char[] chars = blob.substring(index, index + segmentLength).toCharArray();
                int pos = 0;
                // The first character is always decoded, even for an empty segment
                do
                {
                    chars[pos] = (char) (chars[pos] ^ (keys[part] ^ masks[pos % 7]));
                    pos++;
                }
                while (pos < chars.length);
                decoded[count++] = new String(chars).intern();
                index += segmentLength;
                if (index >= blobLength)
                {
                    break;
                }
                // Each following segment is prefixed by its length
                segmentLength = blob.charAt(index);
            }
        }
        STRINGS = decoded;
    }
    
    HueFilterPanel(HueCategorySettings setting)
    {
        super(setting);
        headerLabel = new BaseLabel(STRINGS[36] + Messages.get(STRINGS[0]) + STRINGS[6]);
        hueModeButton = new FontAwareRadioButton(STRINGS[31] + Messages.get(STRINGS[49]));
        hueModeButton.setOpaque(false);
        
        redsBox = createCheckBox(STRINGS[42], Messages.get(STRINGS[7]));
        yellowsBox = createCheckBox(STRINGS[24], Messages.get(STRINGS[5]));
        ComponentFactory2.getCache();
        greensBox = createCheckBox(STRINGS[45], Messages.get(STRINGS[9]));
        cyansBox = createCheckBox(STRINGS[32], Messages.get(STRINGS[22]));
        bluesBox = createCheckBox(STRINGS[20], Messages.get(STRINGS[4]));
        purplesBox = createCheckBox(STRINGS[47], Messages.get(STRINGS[8]));
        whiteBox = createCheckBox(STRINGS[48], Messages.get(STRINGS[21]));
        blackBox = createCheckBox(STRINGS[1], Messages.get(STRINGS[15]));
        
        hueCategoriesPanel = new LayoutPanel(new StringGridBagLayout());
        
        brightnessSlider = new IDecimalSlider(
                Messages.get(STRINGS[23]), 0.0, 0.5, 1.0, Messages.get(STRINGS[3]), null,
                Messages.get(STRINGS[10]), 0.9020000100135803);
        saturationSlider = new IDecimalSlider(
                Messages.get(STRINGS[46]), 0.0, 0.5, 1.0, Messages.get(STRINGS[19]), null,
                Messages.get(STRINGS[29]), 0.8389999866485596);
        
        contrastSlider = new IDecimalSlider(
                Messages.get(STRINGS[43]), 0.0, 0.5, 1.0, Messages.get(STRINGS[19]), null,
                Messages.get(STRINGS[29]), 0.5);
        
        baseColourModeButton = new FontAwareRadioButton(STRINGS[31] + Messages.get(STRINGS[33]));
        baseColourModeButton.setOpaque(false);
        baseColourChooser = new ColorButton(Messages.get(STRINGS[40]),
                Messages.get(STRINGS[26]), HueCategorySettings.DEFAULT_BASE_COLOUR);
        
        nonHuePanel = new LayoutPanel(new StringGridBagLayout());
        nonHueContrastSlider = new IDecimalSlider(
                Messages.get(STRINGS[27]), 0.0, 0.3799999952316284, 1.0, Messages.get(STRINGS[19]), null,
                Messages.get(STRINGS[29]), 0.3799999952316284);
        if (Bean.getRegistryInstance() == null)
        {
            ComponentFactory2.setCache(new Bean[1]);
        }
    }



    @Override
    protected String getKey()
    {
        return Messages.get(STRINGS[14]);
    }

    @Override
    protected JPanel createPanel()
    {
        ButtonGroup modeGroup = new ButtonGroup();
        modeGroup.add(hueModeButton);
        modeGroup.add(baseColourModeButton);
        JPanel controlsPanel = new BasePanel2(new StringGridBagLayout());
        controlsPanel.setOpaque(false);
        controlsPanel.add(controller, STRINGS[34]);
        controlsPanel.add(headerLabel, STRINGS[30]);
        controlsPanel.add(hueModeButton, STRINGS[11]);
        JPanel categoriesGridPanel = new LayoutPanel(new GridLayout(2, 3, 0, 0));
        categoriesGridPanel.add(redsBox);
        categoriesGridPanel.add(yellowsBox);
        categoriesGridPanel.add(greensBox);
        categoriesGridPanel.add(whiteBox);
        categoriesGridPanel.add(purplesBox);
        categoriesGridPanel.add(bluesBox);
        categoriesGridPanel.add(cyansBox);
        categoriesGridPanel.add(blackBox);
        
        hueCategoriesPanel.add(new BaseLabel(Messages.get(STRINGS[17])), STRINGS[38]);
        hueCategoriesPanel.add(categoriesGridPanel, STRINGS[39]);
        hueCategoriesPanel.add(new BaseLabel(Messages.get(STRINGS[12])), STRINGS[41]);
        hueCategoriesPanel.add(brightnessSlider, STRINGS[18]);
        hueCategoriesPanel.add(new BaseLabel(Messages.get(STRINGS[25])), STRINGS[2]);
        hueCategoriesPanel.add(saturationSlider, STRINGS[13]);
        hueCategoriesPanel.add(new BaseLabel(Messages.get(STRINGS[27]) + ""), STRINGS[2]);
        hueCategoriesPanel.add(contrastSlider, STRINGS[13]);
        controlsPanel.add(hueCategoriesPanel, STRINGS[35]);
        
        JPanel baseColourPanel = new JPanel(new StringGridBagLayout());
        baseColourPanel.setOpaque(false);
        baseColourPanel.add(baseColourModeButton, STRINGS[28]);
        baseColourPanel.add(baseColourChooser, STRINGS[37]);
        Bean[] cache = ComponentFactory2.getCache();
        controlsPanel.add(baseColourPanel, STRINGS[16]);
        
        nonHuePanel.add(new BaseLabel(Messages.get(STRINGS[27])), STRINGS[2]);
        nonHuePanel.add(nonHueContrastSlider, STRINGS[13]);
        
        controlsPanel.add(nonHuePanel, STRINGS[44]);
        if (cache != null)
        {
            Bean.setNames(new String[5]);
        }
        
        return controlsPanel;
    }
    
    @Override
    protected void writeValue(HueCategorySettings settings)
    {
        onDeactivated();
        controller.setSetting(settings);
        hueModeButton.setSelected(settings.showDifferentCategoriesWithHue);
        baseColourModeButton.setSelected(!settings.showDifferentCategoriesWithHue);
        redsBox.setSelected(settings.includeReds);
        yellowsBox.setSelected(settings.includeYellows);
        greensBox.setSelected(settings.includeGreens);
        cyansBox.setSelected(settings.includeCyans);
        bluesBox.setSelected(settings.includeBlues);
        purplesBox.setSelected(settings.includePurples);
        whiteBox.setSelected(settings.includeWhite);
        blackBox.setSelected(settings.includeBlack);
        brightnessSlider.setValue(settings.hueCategoriesBrightness);
        saturationSlider.setValue(settings.hueCategoriesSaturation);
        contrastSlider.setValue(settings.hueCategoriesContrast);
        baseColourChooser.setColor(settings.baseColour);
        nonHueContrastSlider.setValue(settings.nonHueContrast);
        onActivated();
    }

    @Override
    protected HueCategorySettings readValue()
    {
        HueCategorySettings setting = new HueCategorySettings();
        setting.version++;
        setting.showDifferentCategoriesWithHue = hueModeButton.isSelected();
        setting.includeReds = redsBox.isSelected();
        setting.includeYellows = yellowsBox.isSelected();
        setting.includeGreens = greensBox.isSelected();
        setting.includeCyans = cyansBox.isSelected();
        setting.includeBlues = bluesBox.isSelected();
        setting.includePurples = purplesBox.isSelected();
        setting.includeWhite = whiteBox.isSelected();
        setting.includeBlack = blackBox.isSelected();
        setting.hueCategoriesBrightness = (float) brightnessSlider.getValue();
        setting.hueCategoriesSaturation = (float) saturationSlider.getValue();
        setting.hueCategoriesContrast = (float) contrastSlider.getValue();
        setting.baseColour = baseColourChooser.getColor();
        setting.nonHueContrast = (float) nonHueContrastSlider.getValue();
        return setting;
    }
    
    @Override
    protected void onActivated()
    {
        super.onActivated();
        hueModeButton.addItemListener(itemListener);
        redsBox.addItemListener(itemListener);
        yellowsBox.addItemListener(itemListener);
        greensBox.addItemListener(itemListener);
        cyansBox.addItemListener(itemListener);
        bluesBox.addItemListener(itemListener);
        purplesBox.addItemListener(itemListener);
        whiteBox.addItemListener(itemListener);
        blackBox.addItemListener(itemListener);
        brightnessSlider.addChangeListener(changeListener);
        saturationSlider.addChangeListener(changeListener);
        contrastSlider.addChangeListener(changeListener);
        baseColourModeButton.addItemListener(itemListener);
        nonHueContrastSlider.addChangeListener(changeListener);
        baseColourChooser.addColorListener(itemListener);
    }
    
    @Override
    protected void onDeactivated()
    {
        super.onDeactivated();
        hueModeButton.removeItemListener(itemListener);
        redsBox.removeItemListener(itemListener);
        yellowsBox.removeItemListener(itemListener);
        greensBox.removeItemListener(itemListener);
        cyansBox.removeItemListener(itemListener);
        bluesBox.removeItemListener(itemListener);
        purplesBox.removeItemListener(itemListener);
        whiteBox.removeItemListener(itemListener);
        blackBox.removeItemListener(itemListener);
        brightnessSlider.removeChangeListener(changeListener);
        saturationSlider.removeChangeListener(changeListener);
        contrastSlider.removeChangeListener(changeListener);
        baseColourModeButton.removeItemListener(itemListener);
        nonHueContrastSlider.removeChangeListener(changeListener);
        baseColourChooser.removeColorListener(itemListener);
    }

    @Override
    protected void onUpdate()
    {
        super.onUpdate();
        hueCategoriesPanel.setEnabled(hueModeButton.isSelected());
        boolean singleColourMode = !hueModeButton.isSelected();
        nonHuePanel.setEnabled(singleColourMode);
        baseColourChooser.setEnabled(singleColourMode);
    }

    @Override
    protected AbstractHueFactory createModel()
    {
        return AbstractHueFactory.INSTANCE;
    }
    
    private JCheckBox createCheckBox(String name, String label)
    {
        Color hueColour = ColorUtil.interpolate(ColourNames.lookup(name, false), Color.white, 0.3f);
        JCheckBox box = new ColoredCheckBox(this, label, hueColour);
        box.setOpaque(false);
        box.setMargin(new Insets(0, 1, 0, 1));
        return box;
    }
}
