package com.quarelia;

import com.quarelia.FileChooserMode2;
import com.quarelia.pub.EditorFactory;
import com.quarelia.util.res.Resource;
import java.util.List;

public class ConfigFileReader
{
    public Object filesOnValues;
    public String location;
    public String location_parameterName;
    public Object optionsSource;
    public Object readOnly;
    public FileChooserMode2 required;
    public Object selectableValues;
    public Object store;
    private AbstractResourceSelector addAbstractResourceSelector;
    private String addText;
    private int buildUiCount;
    private FileSourceEditor createControl;
    private Resource resource;
    private ConfigFileReader readValueConfigFileReader;
    private ConfigFileReader showValueConfigFileReader;

    public ConfigFileReader()
    {
    }

    public ConfigFileReader(Resource resource)
    {
        this.resource = resource;
    }

    public void add(AbstractResourceSelector abstractResourceSelector, String text)
    {
        this.addAbstractResourceSelector = abstractResourceSelector;
        this.addText = text;
    }

    public void buildUi()
    {
        buildUiCount++;
    }

    public FileSourceEditor createControl(Owner2 owner2, EditorFactory editorFactory, boolean flag, ValueFormatter valueFormatter, boolean flag4, List list)
    {
        return createControl;
    }

    public Resource getResource()
    {
        return resource;
    }

    public void readValue(ConfigFileReader configFileReader)
    {
        this.readValueConfigFileReader = configFileReader;
    }

    public void showValue(ConfigFileReader configFileReader)
    {
        this.showValueConfigFileReader = configFileReader;
    }
}
