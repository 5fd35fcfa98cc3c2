package com.quarelia;

public class AbstractTreeSpec<T, U, V>
{
    private String name;
    private int slotCount;
    private boolean configured;

    public static String[] emptyStrings()
    {
        // nothing in this program sets this flag: it reads as unset
        return null;
    }

    public String getName()
    {
        return name;
    }
    /** The name of the kind as the blocks made from its steps are titled (ActionTranslator): its name. */
    public String getTypeName()
    {
        return getName();
    }

    public int getSlotCount()
    {
        return slotCount;
    }

    public boolean isConfigured()
    {
        return configured;
    }

    public boolean supportsAutoConvert()
    {
        // a plain spec converts no data by itself; specs that do answer true in their own class
        return false;
    }

    // --- the tree of an action editor (dm LegacyTreeSpec): a plain spec shows a flat, fixed list of one level

    /** The key of the tree's root for the state; none for a plain spec. */
    public String getRootKey(U state)
    {
        return null;
    }

    /** The key of the state's node; none for a plain spec. */
    public String getNodeKey(U state)
    {
        return null;
    }

    public int getMinDepth()
    {
        return 0;
    }

    public int getMaxDepth()
    {
        return 1;
    }

    public boolean isSortable()
    {
        return false;
    }

    public boolean isEditable()
    {
        return false;
    }

    /** The title of the tree: the spec's name. */
    public String getTitle()
    {
        return getName();
    }

    /** The description of the tree; none for a plain spec. */
    protected String getDescription()
    {
        return null;
    }

    public boolean isMultiSelect()
    {
        return false;
    }

    public boolean isRootVisible()
    {
        return false;
    }

    /** The state of a new action; a plain spec makes none. */
    public U createState(boolean useDndTyping)
    {
        return null;
    }

    /** The editor panel of the action's tree; a plain spec makes none. */
    public V createTreeModel(Callback4 owner, com.quarelia.pub.EditorFactory editorFactory, java.util.List<LoadableSpec> availableSpecs, SortedValueSource listProvider, boolean multiselect)
    {
        return null;
    }

    /** Runs a command of this spec on the target; the parent is the component the command was given in. */
    public void execute(java.awt.Component parent, com.quarelia.pub.CommandTarget target, String command) throws Exception
    {
        target.runCommand(command);
    }
}
