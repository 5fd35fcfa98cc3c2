package com.quarelia;

/**
 * An entry of an editor document's content: its name, whether it lies in the configuration subfolder, and its
 * extension. An item is enabled unless its kind says otherwise (DisabledContentItem).
 */
public class ContentItem
{
    protected final EditorDocument document;
    protected final String contentName;
    protected final boolean configSubfolder;
    protected final Object extension;

    public ContentItem(final EditorDocument document, final String contentName, final boolean configSubfolder, final Object extension)
    {
        this.document = document;
        this.contentName = contentName;
        this.configSubfolder = configSubfolder;
        this.extension = extension;
    }

    /** Whether the item can be used. */
    public boolean isEnabled()
    {
        return true;
    }
}
