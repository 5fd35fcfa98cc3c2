package com.quarelia;

import com.quarelia.util.res.Resource;

public class BlockEntry<T>
{
    private String buildText;
    private String text;
    private String blockReason;
    private String key;
    private String label;
    private String name;
    private Resource resource;
    private Resource schema;
    private String title;
    private boolean blocked;
    private Boolean readOnly;

    public String buildText()
    {
        return buildText;
    }

    public static BlockEntry forName(String text)
    {
        BlockEntry result = new BlockEntry<>();
        result.name = text;
        return result;
    }

    public String getBlockReason()
    {
        return blockReason;
    }

    public String getKey()
    {
        return key;
    }

    public String getLabel()
    {
        return label;
    }

    public String getName()
    {
        return name;
    }

    /** The id that names the entry in stored records; ItemRegistry3.openByName opens it again. */
    public String getWebSafeId()
    {
        return name;
    }

    public Resource getResource()
    {
        return resource;
    }

    /** The path of the entry's resource, or its name when it has none. */
    protected String getPath()
    {
        return resource == null ? name : resource.getPath();
    }

    public Resource getSchema()
    {
        return schema;
    }

    public String getTitle()
    {
        return title;
    }

    public boolean isBlocked()
    {
        return blocked;
    }

    public Boolean isReadOnly()
    {
        return readOnly;
    }
}
