package com.quarelia;

/**
 * The key of a workspace under which the changes of one type are stored and watched ({@link WorkspaceKeys#getKey}):
 * a root key named by its type.
 */
public class ChangeEvent3Key extends Container2
{
    public ChangeEvent3Key(String typeName)
    {
        super(typeName);
    }
}
