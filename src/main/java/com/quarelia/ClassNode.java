package com.quarelia;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import com.quarelia.bean.Matcher2;

/**
 * One node of a project's tab hierarchy: the root (no name) holds the tabs, and each tab may hold child tabs.
 * An {@link AbstractVisitor} walks it through {@link #accept(AbstractVisitor)}: visitClass for every node,
 * visitInnerClass for every node below the root, visitField for every node without children, and endVisit after
 * a node's children. A visit that answers false skips the node's children; the walk stops once the visitor's
 * accept() answers false.
 */
public class ClassNode implements Matcher2<ClassNode>
{
    public String name;
    public boolean isVisible;
    public ClassNode parent;
    /** The controller that keeps the tabs of this node, where one does; a tab strip shows its own tab indicator while none does. */
    public Object controller;
    /** What a node without children describes, where it stands for an item of its own (ButtonGroupFilter shows it as a row); null for a plain tab. */
    public Object descriptor;
    public final List<ClassNode> children = new ArrayList<>();
    private final boolean group;
    private boolean active;
    private boolean locked;

    private ClassNode(ClassNode parent, String name, boolean isVisible, boolean group)
    {
        this.name = name;
        this.isVisible = isVisible;
        this.group = group;
        if (parent != null)
        {
            this.parent = parent;
            parent.children.add(this);
        }
    }

    /** A node that holds other nodes (the root, a folder of tabs), added to the parent where there is one. */
    public static ClassNode createGroup(ClassNode parent, String name, boolean isVisible)
    {
        return new ClassNode(parent, name, isVisible, true);
    }

    public static ClassNode createNode(ClassNode parent, String name, boolean isVisible)
    {
        return createGroup(parent, name, isVisible);
    }

    /** A node that holds no other nodes, added to the parent where there is one. */
    public static ClassNode createLeaf(ClassNode parent, String name, boolean isVisible)
    {
        return new ClassNode(parent, name, isVisible, false);
    }

    /** Adds a tab of the given name under the parent. */
    public static ClassNode addChild(ClassNode parent, String name, boolean isVisible)
    {
        return createLeaf(parent, name, isVisible);
    }

    /** Adds a visible tab of the given name under the parent. */
    public static ClassNode createChild(ClassNode parent, String name)
    {
        return addChild(parent, name, true);
    }

    /** The name of the folder that holds the tab, or null for none (a tab right under the root, or no tab). */
    public static String categoryOf(ClassNode classNode)
    {
        return classNode == null || classNode.parent == null ? null : classNode.parent.name;
    }

    public static String nameOf(ClassNode classNode)
    {
        return classNode == null ? null : classNode.name;
    }

    /** Whether the tab itself is set visible, whatever the nodes that hold it are (HiddenTracker). */
    public static boolean isResolved(ClassNode classNode)
    {
        return classNode.isVisible;
    }

    public boolean isGroup()
    {
        return group || !children.isEmpty();
    }

    /** The names of the tabs from the first tab under the root down to this node (none for the root). */
    public List<String> getNames()
    {
        final List<String> names = new ArrayList<>();
        for (ClassNode n = this; n != null && n.parent != null; n = n.parent)
        {
            names.add(0, n.name);
        }
        return names;
    }

    /** 0 for the root, 1 for the tabs under it, and so on. */
    public int getDepth()
    {
        return parent == null ? 0 : parent.getDepth() + 1;
    }

    public int getLevel()
    {
        return getDepth();
    }

    public boolean isActive()
    {
        return active;
    }

    public boolean isLocked()
    {
        return locked;
    }

    /** Whether the node's field is ready to be read (it is, until something marks it otherwise). */
    private boolean ready = true;

    public boolean isReady()
    {
        return ready;
    }

    public void setReady(boolean ready)
    {
        this.ready = ready;
    }

    /** Whether the tab cannot be chosen: it, or a node that holds it, is set invisible (FontAwareLabel's state). */
    public boolean isUnavailable()
    {
        return isHidden();
    }

    /** Whether this node, or a node that holds it, is set invisible. */
    public boolean isHidden()
    {
        for (ClassNode n = this; n != null; n = n.parent)
        {
            if (!n.isVisible)
            {
                return true;
            }
        }
        return false;
    }

    /** This node or the first node under it with the given name, or null. */
    public ClassNode find(String name)
    {
        if (this.name != null && this.name.equals(name))
            return this;
        for (ClassNode child : children)
        {
            ClassNode found = child.find(name);
            if (found != null)
                return found;
        }
        return null;
    }

    /** Every node under this one, each before its own children. */
    public List<ClassNode> flatten()
    {
        List<ClassNode> result = new ArrayList<>();
        for (ClassNode child : children)
        {
            result.add(child);
            result.addAll(child.flatten());
        }
        return result;
    }

    /** The nodes under this one (and this one too where asked) by name, in the order of {@link #flatten()}. */
    public Map<String, ClassNode> collectByName(boolean includeSelf)
    {
        Map<String, ClassNode> result = new LinkedHashMap<>();
        if (includeSelf)
            result.put(name, this);
        for (ClassNode node : flatten())
            result.put(node.name, node);
        return result;
    }

    /** The names of the nodes under this one (and this one too where asked), in the order of {@link #flatten()}, each with its visibility. */
    public Map<String, Boolean> toVisibilityMap(boolean includeSelf)
    {
        Map<String, Boolean> result = new LinkedHashMap<>();
        for (Map.Entry<String, ClassNode> entry : collectByName(includeSelf).entrySet())
            result.put(entry.getKey(), entry.getValue().isVisible);
        return result;
    }

    /** A copy of this node and everything under it, as a root of its own. */
    public ClassNode copy()
    {
        return copyUnder(null);
    }

    private ClassNode copyUnder(ClassNode newParent)
    {
        ClassNode copy = new ClassNode(newParent, name, isVisible, group);
        copy.active = active;
        copy.locked = locked;
        for (ClassNode child : children)
            child.copyUnder(copy);
        return copy;
    }

    /** Whether the two trees hold the same nodes, names and visibility in the same order. */
    @Override
    public boolean matches(ClassNode that)
    {
        if (that == null || isVisible != that.isVisible || group != that.group || !Objects.equals(name, that.name)
                || children.size() != that.children.size())
            return false;
        for (int i = 0; i < children.size(); i++)
        {
            if (!children.get(i).matches(that.children.get(i)))
                return false;
        }
        return true;
    }

    public void accept(AbstractVisitor visitor)
    {
        walk(visitor);
    }

    private boolean walk(AbstractVisitor visitor)
    {
        if (!visitor.accept())
            return false;
        boolean descend = visitor.visitClass(this);
        if (parent != null)
            descend &= visitor.visitInnerClass(this);
        if (children.isEmpty())
            descend &= visitor.visitField(this);
        if (descend)
        {
            for (ClassNode child : new ArrayList<>(children))
            {
                if (!child.walk(visitor))
                    return false;
            }
        }
        visitor.endVisit(this);
        return visitor.accept();
    }
}
