package com.quarelia;

import com.quarelia.ExportSettings;
import com.quarelia.FormPanel;
import com.quarelia.util.DataFormat;
import java.util.ArrayList;
import java.util.List;

public class BaseExportPanel<T>
{
    private List<FormPanel> extraTopList = new ArrayList<>();
    private ExportSpec applySettingsExportSpec;
    private List<SpecFactory> createHandlerFactories = new ArrayList<>();
    private ExportSettings createSettings;
    private String defaultTitle;
    private DataFormat[] formats;
    private String sourceText;
    private boolean built;
    private boolean pathRequired;
    private int rebuildCount;
    private TextLabelDisplay wrapSelector;

    public void addExtraTop(FormPanel formPanel)
    {
        extraTopList.add(formPanel);
    }

    public void applySettings(ExportSpec exportSpec)
    {
        this.applySettingsExportSpec = exportSpec;
    }

    public List<SpecFactory> createHandlerFactories()
    {
        return createHandlerFactories;
    }

    public ExportSettings createSettings()
    {
        return createSettings;
    }

    public String getDefaultTitle()
    {
        return defaultTitle;
    }

    public DataFormat[] getFormats()
    {
        return formats;
    }

    public String getSourceText()
    {
        return sourceText;
    }

    public boolean isBuilt()
    {
        return built;
    }

    public boolean isPathRequired()
    {
        return pathRequired;
    }

    public void rebuild()
    {
        rebuildCount++;
    }

    public TextLabelDisplay wrapSelector(BaseSelector baseSelector)
    {
        return wrapSelector;
    }
}
