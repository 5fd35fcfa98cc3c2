package com.quarelia;

import com.quarelia.pub.EditorFactory;

import java.nio.charset.StandardCharsets;

/**
 * Encodes the content of a document link for storing in its document: the text as UTF-8 bytes. The resources that
 * the content may name are kept with it (a link has none of its own).
 */
public class ContentEncoder
{
    private final EditorFactory store;
    private final Object resources;
    private final Object fallbackResources;

    public ContentEncoder(EditorFactory store, Object resources, Object fallbackResources)
    {
        this.store = store;
        this.resources = resources;
        this.fallbackResources = fallbackResources;
    }

    /** The document that the encoded content is stored in. */
    public EditorFactory getStore()
    {
        return store;
    }

    /** The resources of the content: its own, else the fallback ones. */
    public Object getResources()
    {
        return resources != null ? resources : fallbackResources;
    }

    /** The content as the bytes that are stored: its text in UTF-8; null for no content. */
    public byte[] encode(String content)
    {
        return content == null ? null : content.getBytes(StandardCharsets.UTF_8);
    }
}
