package com.quarelia;

import com.quarelia.FileChooserMode2;
import com.quarelia.pub.EditorFactory;
import com.quarelia.util.res.Resource;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/**
 * A source over one resource (a Resource2, as StreamAdapter is), with the settings of the file chooser that picks it.
 */
public class ConfigFileReader extends ReferenceItem
{
    public Object filesOnValues;
    public String location;
    public String location_parameterName;
    public Object optionsSource;
    public Object readOnly;
    public FileChooserMode2 required;
    public Object selectableValues;
    /** The resource chosen in the editor where no location names one (see FileSourceEditor.initModel). */
    public final AtomicReference<Resource> store = new AtomicReference<Resource>();
    /** The chosen resource and whether this source is the selected default (ResourceItem). */
    public final Selection flag = new Selection();
    private AbstractResourceSelector addAbstractResourceSelector;
    private String addText;
    private int buildUiCount;
    private FileSourceEditor createControl;
    private ConfigFileReader readValueConfigFileReader;
    private ConfigFileReader showValueConfigFileReader;

    /** Sets the chosen resource of its source and marks whether that source is the selected default. */
    public final class Selection
    {
        private boolean defaultSelected;

        /** Chooses the resource that the source reads (its store). */
        public void setResource(Resource resource)
        {
            store.set(resource);
        }

        public void setFlag(boolean defaultSelected)
        {
            this.defaultSelected = defaultSelected;
        }

        /** Whether the source is the selected default. */
        public boolean isSet()
        {
            return defaultSelected;
        }
    }

    public ConfigFileReader()
    {
        super(null);
    }

    public ConfigFileReader(Resource resource)
    {
        super(resource);
    }

    /** A source over the given file. */
    public ConfigFileReader(java.io.File file)
    {
        this(com.quarelia.util.res.ResourceLoader2.fromFile(file));
    }

    /** The resource chosen in the editor where one is stored, else the one this source was made over. */
    @Override
    public Resource getResource()
    {
        final Resource chosen = store.get();
        return chosen != null ? chosen : super.getResource();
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

    public FileSourceEditor createControl(Owner2 owner2, EditorFactory editorFactory, boolean flag, SortedValueSource valueFormatter, boolean flag4, List list)
    {
        return createControl;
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
