/*
 * Holds the state an action works with: public Object slots that callers assign directly, and
 * private fields read through getters. Only apply, execute, deleteSelected and the two finish
 * methods change this class's state; every other method returns a field as it is stored.
 * createChild hands back this same instance, so a caller that takes a child shares the parent's
 * state.
 */
package com.quarelia;

import com.quarelia.pub.LicenceGuard;
import com.quarelia.util.TaskNode;
import entagged.audioformats.asf.data.ContentDescriptor;

public class ActionContext
{
    public Object busyIndicator;
    public Object commands;
    public Object defaultsHelper;
    public Object deferredNotifier;
    public Object keyBindings;
    public Object launcher;
    public Object loader;
    public Object registry;
    public Object shortcuts;
    public Object timingGateman;
    public Object toolbar;
    /**
     * Starts at 0 and grows by one for each deleteSelected call.
     */
    private int deleteSelectedCount;
    /**
     * Holds the last execute call's arguments; a later call replaces all three.
     */
    private ConfigFileReader executeConfigFileReader;
    private Object executeValue;
    private TaskNode executeTaskNode;
    /**
     * Counts calls to finish(); finish(boolean) does not change it.
     */
    private int finishCount;
    /**
     * Holds the flag from the last finish(boolean) call; finish() leaves it unchanged.
     */
    private boolean finishFlag;
    private Object capabilities;
    private boolean editor;
    private EditorFactory editorFactory;
    private Object fileChooser;
    private EditorFactory focusedItem;
    private ContentDescriptor format;
    private Object frame;
    private LicenceGuard gate;
    private LicenceGuard licence;
    private Object session;
    private boolean data;
    private boolean source;
    private boolean archived;
    private boolean localOnly;
    private boolean modified;
    private boolean preview;
    private boolean publicValue;
    private boolean shared;
    private Object listeners;
    private FilterGroup2 filter;

    /** Puts the filter group that a menu's dialog made in place of this context's filter (ActionMenu). */
    public void apply(FilterGroup2 filterGroup)
    {
        this.filter = filterGroup;
    }

    /** The filter group last applied to this context; null before one was. */
    public FilterGroup2 getFilter()
    {
        return filter;
    }

    /**
     * Returns this context itself, not a copy, so whatever is changed through the child also
     * changes the parent.
     */
    public ActionContext createChild()
    {
        return this;
    }

    public void deleteSelected()
    {
        deleteSelectedCount++;
    }

    /**
     * Only keeps its three arguments, overwriting those of an earlier call. Nothing in this class
     * runs them or reads them back.
     */
    public void execute(ConfigFileReader configFileReader, Object value, TaskNode taskNode)
    {
        this.executeConfigFileReader = configFileReader;
        this.executeValue = value;
        this.executeTaskNode = taskNode;
    }

    public void finish()
    {
        finishCount++;
    }

    /**
     * Sets finishFlag without touching finishCount, so the two finish overloads stay independent.
     */
    public void finish(boolean flag)
    {
        this.finishFlag = flag;
    }

    public Object getCapabilities()
    {
        return capabilities;
    }

    public boolean getEditor()
    {
        return editor;
    }

    public EditorFactory getEditorFactory()
    {
        return editorFactory;
    }

    public Object getFileChooser()
    {
        return fileChooser;
    }

    public EditorFactory getFocusedItem()
    {
        return focusedItem;
    }

    public ContentDescriptor getFormat()
    {
        return format;
    }

    public Object getFrame()
    {
        return frame;
    }

    public LicenceGuard getGate()
    {
        return gate;
    }

    public LicenceGuard getLicence()
    {
        return licence;
    }

    /**
     * Reads the public loader field, which callers may set directly without a setter.
     */
    public Object getLoader()
    {
        return loader;
    }

    public Object getSession()
    {
        return session;
    }

    public boolean hasData()
    {
        return data;
    }

    public boolean hasSource()
    {
        return source;
    }

    public boolean isArchived()
    {
        return archived;
    }

    public boolean isLocalOnly()
    {
        return localOnly;
    }

    public boolean isModified()
    {
        return modified;
    }

    public boolean isPreview()
    {
        return preview;
    }

    /**
     * Backed by publicValue, since public is a reserved word and can't be a field name.
     */
    public boolean isPublic()
    {
        return publicValue;
    }

    public boolean isShared()
    {
        return shared;
    }

    public Object listeners()
    {
        return listeners;
    }
}
