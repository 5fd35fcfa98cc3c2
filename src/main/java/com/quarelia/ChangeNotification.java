package com.quarelia;

/**
 * The notice that the cache posts when it lets go of an open project (ResourceCache.attachWithMode): a
 * {@link NamedSettings} for the project's session with the result of the change.
 */
public class ChangeNotification extends NamedSettings
{
    public ChangeNotification(ProjectSession projectSession, ChangeResult changeResult)
    {
        super(projectSession, changeResult);
    }
}
