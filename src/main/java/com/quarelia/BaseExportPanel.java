package com.quarelia;

import com.quarelia.ExportSettings;
import com.quarelia.FormPanel;
import com.quarelia.UiException;
import java.util.ArrayList;
import java.util.List;

public class BaseExportPanel<T> extends SpecContext
{
    public Object superValue;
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

    /** The owner of the panel, the document factory it exports from, the values it shows and whether it may change them. */
    protected final Owner2 parent;
    protected final com.quarelia.pub.EditorFactory viewerFactory;
    protected final SortedValueSource values;
    protected final boolean canModify;

    public BaseExportPanel(final Owner2 parent, final com.quarelia.pub.EditorFactory viewerFactory, final SortedValueSource values, final boolean canModify)
    {
        this.parent = parent;
        this.viewerFactory = viewerFactory;
        this.values = values;
        this.canModify = canModify;
    }

    protected void addExtraTop(FormPanel formPanel) throws UiException
    {
        extraTopList.add(formPanel);
    }

    protected void applySettings(ExportSpec exportSpec)
    {
        this.applySettingsExportSpec = exportSpec;
    }

    protected List<SpecFactory> createHandlerFactories()
    {
        return createHandlerFactories;
    }

    protected ExportSettings createSettings()
    {
        return createSettings;
    }

    protected String getDefaultTitle()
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

    protected boolean isPathRequired()
    {
        return pathRequired;
    }

    public void rebuild()
    {
        rebuildCount++;
    }

    /** Builds the panel anew for the settings now chosen (see {@link #rebuild()}). */
    public void reload()
    {
        rebuild();
    }

    /** The selector shown in a row of the panel: its list view (as FormPanel.wrapSelector shows it). */
    public TextLabelDisplay wrapSelector(BaseSelector baseSelector)
    {
        return CaseCheckFactory.listView(baseSelector);
    }
}
