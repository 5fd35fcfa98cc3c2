package com.quarelia.dm._legacy;

import com.quarelia.ActionButton;
import com.quarelia.BaseSelector;
import com.quarelia.TextType;
import com.quarelia.ImportDialog;
import com.quarelia.DisplayMode;
import com.quarelia.FileDataSource;
import com.quarelia.KeyButton;
import com.quarelia.MappingDefinition;
import com.quarelia.MappingOptions;
import com.quarelia.PanelException;
import com.quarelia.PanelMode;
import com.quarelia.ProductRegistry;
import com.quarelia.Resource2;
import com.quarelia.TextLabelDisplay;
import com.quarelia.SelectorUtil;
import com.quarelia.ImportOptionsPanel;
import com.quarelia.TreeParseOptions;
import com.quarelia.XmlParseOptions;
import com.quarelia.bean.RuntimeFlags;
import com.quarelia.util.CodedException;
import com.quarelia.util.Messages;
import com.quarelia.SettingsException;

import java.awt.event.ActionEvent;
import java.nio.charset.Charset;

import javax.swing.JPanel;

public class XmlTransformPanel extends ImportOptionsPanel
{
    private BaseSelector transformTypeBox;

    private TextLabelDisplay transformSettings;

    private XslChooser mappingPanel;
    MappingChooser<MappingDefinition, MappingOptions> mappingChooser;

    private JPanel xslPanel;

    private JPanel mappingPanelContainer;

    ActionButton browseButton;
    
    
    private static int mode;

    public XmlTransformPanel(ImportDialog dataSource, boolean runWhenChanged)
    {
        super(dataSource, runWhenChanged);
    }

    @Override
    protected void buildPanel() throws PanelException
    {
        // Fill the transform type selector
        DisplayMode[] availableTypes = DisplayMode.values();
        transformTypeBox = new TransformTypeSelector(this);
        SelectorUtil.populate(transformTypeBox, availableTypes, true);
        int currentMode = getModeFlag();

        // Select the first transform type
        DisplayMode transformType = availableTypes[0];
        transformTypeBox.setSelected(transformType);

        transformSettings = wrapSelector(transformTypeBox);
        addRow(Messages.getMessage(strings[0])+"", transformSettings);


        // XSL style sheet panel
        mappingPanel = new DefaultXslChooser(this, this);
        mappingPanel.setChangeListener(changeListener);
        xslPanel = addRow(Messages.getMessage(strings[3])+"", mappingPanel);

        // Button that reloads the mapping from the current resource
        browseButton = new KeyButton(Messages.getMessage(strings[2]));
        browseButton.addActionListener(this);
        browseButton.setChangeListener(changeListener);

        // Mapping file panel
        mappingChooser = new SizedPanelAdapter(this, this, new MappingFormat());
        mappingChooser.setChangeListener(changeListener);
        mappingPanelContainer = addRow(Messages.getMessage(strings[5])+"", combineWithButton(mappingChooser, browseButton, true));

        if(currentMode==0)
            RuntimeFlags.setFlags(new String[4]);
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        if(e.getSource()==browseButton)
        {
            mappingChooser.setMapping((MappingDefinition)null);
            refreshSelection();
            return;
        }

        super.actionPerformed(e);
    }
    
    @Override
    protected void onInputChanged()
    {
        if(!input.hasResource())
            return;

        mappingChooser.setMapping((MappingDefinition)null);
        if(isSupported())
            refreshSelection();
    }

    final void refreshSelection()
    {
        // Keep a locked mapping
        MappingDefinition mapping = mappingChooser.getMapping();
        if(mapping!=null && mapping.isLocked())
            return;

        // Build the mapping from the chosen resource, if any
        Resource2 resource = mappingChooser.getResource();
        Charset charset = mappingChooser.getCharset();
        if(resource==null)
            mappingChooser.setMapping((MappingDefinition)null);
        else
            mappingChooser.setMapping(new CharsetBinding(resource, charset));

        contentChanged();
    }
    
    

    private DisplayMode getTransformType()
    {
        return (DisplayMode)transformTypeBox.getSelected();
    }

    private boolean isXslType()
    {
        return DisplayMode.XSL.equals(getTransformType());
    }

    final boolean isMappingType()
    {
        return DisplayMode.MAPPING.equals(getTransformType());
    }

    @Override
    public PanelMode getMode()
    {
        return PanelMode.SELECTION;
    }

    @Override
    protected void loadSettings(FileDataSource settings)
    {
        TreeParseOptions transform = settings.getTreeParseOptions();
        XmlParseOptions transformSettings2 = transform instanceof XmlParseOptions ? (XmlParseOptions)transform : new XmlParseOptions();

        // Transform type settings
        SelectorUtil.select(transformTypeBox, transformSettings2.transformType, false);
        // XSL Settings
        mappingPanel.setXslResource(transformSettings2.getXslResource());
        // Mapping settings
        mappingChooser.setOptions(transformSettings2.getMappingOptions());

        // Input Settings
        mappingChooser.setCharset(settings.getEncodingCharset());

        if(input.hasResource())
        {
            try
            {
                // Use the resource of the source
                Resource2 resource = input.getResource();
                mappingChooser.setResource(resource);
                
                // Sets the default charset
                mappingChooser.setCharset(input.getEncoding());
            } catch(ImportException e) {}
        }

        // Refresh the selected mapping
        if(isSupported() && DisplayMode.MAPPING.equals(transformSettings2.transformType))
            refreshSelection();
    }

    @Override
    protected boolean isSupported()
    {
        // Has a valid source
        String extension = getSource().getProductId();
        if(!ProductRegistry.isKnown(extension))
            return false;

        // Is XML data?
        if(getSource().getFormat()!=TextType.XML)
            return false;

        return true;
    }

    @Override
    protected void updateVisibility()
    {
        super.updateVisibility();

        xslPanel.setVisible(isXslType());
        mappingPanelContainer.setVisible(isMappingType());

        Resource2 xslResource = mappingChooser.getResource();
        browseButton.setEnabled(xslResource!=null);
        
        // Update the input charset from the source
        mappingChooser.setCharset(input.getEncoding());
    }

    @Override
    public void saveSettings(FileDataSource settings) throws SettingsException
    {
        TreeParseOptions transform = settings.getTreeParseOptions();
        XmlParseOptions transformSettings2;
        if(transform instanceof XmlParseOptions)
            transformSettings2 = (XmlParseOptions)transform;
        else
        {
            transformSettings2 = new XmlParseOptions();
            settings.setTreeParseOptions(transformSettings2);
        }

        // Transform type settings
        DisplayMode transformType = getTransformType();
        transformSettings2.setTransformType(transformType);

        // XSL Settings
        switch(transformType)
        {
            case XSL:
                // Sets the XSL styles stream holder
                com.quarelia.util.res.Resource xslResource = mappingPanel.getXslResource();
                if(xslResource==null)
                    throw new CodedException(strings[4]);
                transformSettings2.setXslResource(xslResource);
                break;

            case MAPPING:
                MappingDefinition mapping = mappingChooser.getMapping();
                if(mapping==null)
                    throw new CodedException(strings[1]);
                transformSettings2.setMapping(mapping);
                break;

            default:
                break;
        }
    }


    

    public static void setMode(int mode)
    {
        XmlTransformPanel.mode = mode;
    }

    public static int getModeFlag()
    {
        return mode;
    }

    public static int getDefaultMode()
    {
        return getModeFlag()==0 ? 47 : 0;
    }
    
    private static final String[] strings;
    static
    {
        // Decode the packed message keys
        String[] decoded = new String[6];
        int stringCount = 0;
        String packedStrings = "";
        int packedStringsLength = "".length();
        char currentStringLength = '\u000e';
        int position = -1;
        setMode(52);
        int seed = 118;
        boolean lastPart = false;
        if (packedStrings.length() > 0) while (true)
        {
            position++;
            char[] array = packedStrings.substring(position, position + currentStringLength).toCharArray();
            int index = 0;
            do
            {
                int mask;
                switch (index % 7)
                {
                case 0:
                    mask = 105;
                    break;
                case 1:
                    mask = 68;
                    break;
                case 2:
                    mask = 48;
                    break;
                case 3:
                    mask = 3;
                    break;
                case 4:
                    mask = 32;
                    break;
                case 5:
                    mask = 51;
                    break;
                default:
                    mask = 80;
                    break;
                }
                array[index] = (char) (array[index] ^ (seed ^ mask));
                index++;
            }
            while (index < array.length);
            decoded[stringCount++] = new String(array).intern();
            position += currentStringLength;
            if (position < packedStringsLength)
            {
                currentStringLength = packedStrings.charAt(position);
                continue;
            }
            if (lastPart)
                break;
            packedStrings = "";
            packedStringsLength = "".length();
            currentStringLength = '$';
            position = -1;
            seed = 87;
            lastPart = true;
        }
        strings = decoded;
    }
}
