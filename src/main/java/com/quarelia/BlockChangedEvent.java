/*
 * A ProjectChange event that holds a project, the block entry that changed, two models of the
 * project and a details object. The constructor sets all five into final fields, and each getter
 * returns its field as it was given.
 */
package com.quarelia;

/** A block of a project changed: the project's model before and after the change (see {@link ProjectChange}). */
public class BlockChangedEvent implements ProjectChange
{
    private final ProjectModel3 first;
    private final ProjectModel3 second;
    private final Project project;
    private final BlockEntry entry;
    /**
     * Typed as Object, so a reader has to cast it to the type the event was built with.
     */
    private final Object details;

    public BlockChangedEvent(ProjectModel3 first, ProjectModel3 second, Project project, BlockEntry entry, Object details)
    {
        this.first = first;
        this.second = second;
        this.project = project;
        this.entry = entry;
        this.details = details;
    }

    @Override
    public ProjectModel3 getFirst()
    {
        return first;
    }

    @Override
    public ProjectModel3 getSecond()
    {
        return second;
    }

    @Override
    public Project getProject()
    {
        return project;
    }

    @Override
    public BlockEntry getEntry()
    {
        return entry;
    }

    @Override
    public Object getDetails()
    {
        return details;
    }
}
