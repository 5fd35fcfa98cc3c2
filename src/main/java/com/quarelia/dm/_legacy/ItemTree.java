package com.quarelia.dm._legacy;

import com.quarelia.ComponentUtils;
import com.quarelia.ErrorDialogs;
import com.quarelia.FormatEditor;
import com.quarelia.Resource2;
import com.quarelia.TooltipTree;
import com.quarelia.util.EdtTask;
import com.quarelia.util.EdtUtil;
import com.quarelia.util.ErrorInfo;
import com.quarelia.util.FileDialogs;
import com.quarelia.util.Messages;
import com.quarelia.util.NameUtils;
import com.quarelia.util.ValueUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.tree.ExpandVetoException;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

public class ItemTree extends TooltipTree implements TreeSelectionListener, TreeWillExpandListener
{
    public final TreePanel project;

    private ItemTreeModel model;

    private TreeNodeRenderer renderer;

    private IconTreeCellEditor editor;

    public ItemTree(TreePanel project)
    {
        super();
        this.project = project;

        setRootVisible(false);
        setShowsRootHandles(true);
        setRowHeight(20);

        getSelectionModel().addTreeSelectionListener(this);
        addTreeWillExpandListener(this);

        ComponentUtils.addMouseListener(this, new TreeMouseHandler(this));

        model = new ItemTreeModel();
        setModel(model);

        renderer = new TreeNodeRenderer();
        setCellRenderer(new TreeNodeRenderer());

        editor = new IconTreeCellEditor(this, renderer);
        setCellEditor(editor);

        setDragEnabled(true);

        new ItemTransferHandler(this);

        setToggleClickCount(0);
    }

    public FolderNode getRootNode()
    {
        return model.getRoot();
    }

    public void addNewFolder()
    {
        final FolderNode newFolder = new FolderNode(Messages.getString(strings[5]));
        insertNode(newFolder);
        selectAndEditNode(newFolder);
    }

    public void importItem(ImportSource importSource)
    {
        final ValueTimestamp importedValue = ItemFinder.find(this, importSource.getSource());
        if (importedValue == null) return;

        addNodeAt(importedValue.value, importedValue.timestamp, false);
    }

    public void addNewItem(TemplateSource template)
    {
        final long treeItemId = TreeSelectionDialog.showDialog(this, null);
        if (treeItemId < 0) return;

        addNodeAt(new TemplateItem(template), treeItemId, false);
    }

    public void addNodeFromHolder(LeafHolder leafHolder)
    {
        final ItemNode item = leafHolder.getItem();
        item.updateDisplayName(this);
        addNode(item, true);
    }

    public void addNode(ItemNode item, boolean confirmMove)
    {
        addNodeTo(item, getSelectedFolder(), confirmMove);
    }

    public void addNodeAt(ItemNode item, long folderId, boolean confirmMove)
    {
        final FolderNode folder;
        final TreeElement genericFolder;
        genericFolder = model.findNode(folderId);
        if (genericFolder == null || !(genericFolder instanceof FolderNode))
        {
            throw new IllegalArgumentException(strings[16] + folderId);
        }
        else
        {
            folder = (FolderNode)genericFolder;
        }
        addNodeTo(item, folder, confirmMove);
    }

    public void addNodeTo(ItemNode item, FolderNode folder, boolean confirmMove)
    {
        if (folder == null) return;

        insertNodeInto(item, folder);
        if (confirmMove)
        {
            if (tryDeleteNode(item))
            {
                return;
            }
            removeNode(item);
        }
    }

    public void insertNode(TreeElement node)
    {
        insertNodeInto(node, getSelectedFolder());
    }

    public void insertNodeInto(TreeElement node, FolderNode folder)
    {
        if (folder == null) return;

        model.insertChild(folder, node);
        expandNode(folder);
    }

    private FolderNode getSelectedFolder()
    {
        FolderNode folder = model.getRoot();
        TreePath path = getSelectionPath();
        if (path != null)
        {
            for (int i = path.getPathCount() - 1; i >= 0; i--)
            {
                Object element = path.getPathComponent(i);
                if (element instanceof FolderNode)
                {
                    FolderNode f = (FolderNode)element;
                    if (!ReportHelper.hasParentOfKind(f))
                    {
                        folder = f;
                        break;
                    }
                }
            }
        }
        return folder;
    }

    /**
     * Asks for a target folder and moves the given items into it.
     */
    public void addNodes(final List<TreeElement> items)
    {
        final long treeItemId = TreeSelectionDialog.showDialog(this, items);
        if (treeItemId == -1) return;

        addNodesAt(items, treeItemId);
    }

    public void addNodesAt(final List<TreeElement> items, long treeItemId)
    {
        final FolderNode targetFolder = (FolderNode)model.findNode(treeItemId);
        insertNodesInto(items, targetFolder);
    }

    public void insertNodesInto(final List<TreeElement> items, FolderNode targetFolder)
    {
        for (TreeElement item : items)
        {
            if (item.getParent() != null)
                model.removeNode(item);
            model.insertChild(targetFolder, item);
        }
        expandNode(targetFolder);
    }

    public void confirmDeleteNodes(final List<TreeElement> list, boolean confirm)
    {
        boolean single = (list.size() == 1);

        if (confirm)
        {
            String title;
            if (single)
                title = Messages.getString(strings[15]);
            else
                title = Messages.getString(strings[6]);

            String question;
            if (single)
                question = Messages.format(strings[11], new Object[] {list.get(0).toString()});
            else
                question = Messages.format(strings[3], new Object[] {list.size()});

            if (!com.quarelia.Dialogs.confirm(this, title, question))
                return;
        }

        for (TreeElement item : list)
        {
            removeNode(item);
        }
    }

    private void removeNode(final TreeElement node)
    {
        model.removeNode(node);
    }

    public void selectAndEditNode(TreeElement node)
    {
        if (!node.isEditable()) return;

        TreePath treePath = new TreePath(model.getPathToRoot(node));
        setSelectionPath(treePath);
        startEditingAtPath(treePath);
    }

    public void createFolder(final FolderNode sourceFolder)
    {
        String wizardTitle;
        if (sourceFolder == null)
            wizardTitle = Messages.getString(strings[1]);
        else
            wizardTitle = Messages.format(strings[0], new Object[] {sourceFolder.displayName});

        FormatEditor es = ReportHelper.openWizard(this, project.getConnectionInfo(), wizardTitle, Messages.getString(strings[12]));
        if (es == null) return;

        final FolderNode newFolder;
        if (sourceFolder != null)
        {
            newFolder = (FolderNode)sourceFolder.copy();
        }
        else
        {
            newFolder = getRootNode();
            newFolder.displayName = Messages.getString(strings[10]);
        }

        try
        {
            FileDialogs.runTask(project, Messages.getString(strings[9]), new DelegatingTask2(this, newFolder, es), true);
        }
        catch (Exception e)
        {
            ErrorInfo.report(project, e);
        }
    }

    public void importFromFile()
    {
        Resource2 resource = ReportHelper.openDialog(this, project.getConnectionInfo(), Messages.getString(strings[14]), Messages.getString(strings[7]));
        if (resource == null) return;

        try
        {
            final FolderNode root = FileDialogs.runTask(project, Messages.getString(strings[13]), new ValueLoader(this, resource), true);
            ReportHelper.assignIds(root, Long.MIN_VALUE);

            project.getTree().insertNode(root);
            ((ItemTreeModel)project.getTree().getModel()).refresh();
        }
        catch (IOException e)
        {
            ErrorInfo.report(project, e);
        }
    }

    public void importFromLibrary()
    {
        Resource2 resource = ReportHelper.openDialog(this, project.getConnectionInfo(), Messages.getString(strings[2]),
                Messages.getString(strings[4]));
        if (resource == null) return;

        try
        {
            final FolderNode root = FileDialogs.runTask(project, Messages.getString(strings[8]), new CubeLoader(this, resource), true);
            addNode(new SourceItem(resource, root.displayName), false);
        }
        catch (IOException e)
        {
            ErrorInfo.report(project, e);
        }
    }

    @Override
    public void startEditingAtPath(TreePath path)
    {
        super.startEditingAtPath(path);
    }

    /**
     * Asks the node to confirm its deletion and, if it agrees, commits the model.
     *
     * @return true if the node agreed to be deleted
     */
    public boolean tryDeleteNode(final TreeElement node)
    {
        if (!node.canDelete())
            return false;

        try
        {
            if (!node.confirmDelete(this, project.getConnectionInfo()))
                return false;
        }
        catch (Exception e)
        {
            ErrorInfo.report(this, e);
            return false;
        }

        if (node instanceof ItemNode)
        {
            ((ItemNode)node).updateDisplayName(this);
        }

        if (node instanceof Category)
        {
            ((Category)node).loadChildren(this);
        }

        model.refresh();
        return true;
    }

    public List<TreeElement> getSelectedNodes()
    {
        List<TreeElement> list = new ArrayList<TreeElement>();
        TreePath[] paths = getSelectionModel().getSelectionPaths();
        if (paths != null)
        {
            for (TreePath path : paths)
            {
                TreeElement item = (TreeElement)path.getLastPathComponent();
                if (item != null)
                {
                    list.add(item);
                }
            }
        }
        return list;
    }

    protected boolean isNodeSelected(TreeElement node)
    {
        TreePath[] paths = getSelectionModel().getSelectionPaths();
        if (paths != null)
        {
            for (TreePath path : paths)
            {
                TreeElement item = (TreeElement)path.getLastPathComponent();
                if (ValueUtils.equalObjects(item, node))
                    return true;
            }
        }
        return false;
    }

    public void editFolders(final List<TreeElement> nodes)
    {
        for (TreeElement node : nodes)
        {
            if (node instanceof Category)
            {
                editNode((Category)node);
            }
        }
    }

    protected void editNode(Category category)
    {
        category.loadChildren(this);
    }

    public void refreshNode(final Category category)
    {
        model.nodeStructureChanged(category);
        project.getSettings().updateState();
        if (category.isExpanded() && !category.isLoaded())
        {
            collapseNode(category);
        }
        else
        {
            expandNode(category);
        }
    }

    /** Shows the tree's items again after a block of the flow changed (the items a block came from may have changed). */
    public void refreshNode(final BlockBase block)
    {
        model.nodeStructureChanged(getRootNode());
    }

    public void notifyNodeChanged(TreeElement item)
    {
        model.nodeChanged(item);
    }

    public Set<String> getNodeNames()
    {
        Set<String> names = new TreeSet<String>();
        for (TreeElement item : model.getRoot().getChildren())
        {
            if (item.displayName != null)
            {
                names.add(item.displayName);
            }
        }
        return names;
    }

    public void duplicateNodes(final List<TreeElement> nodes)
    {
        for (TreeElement node : nodes)
        {
            if (node.isDuplicable())
            {
                duplicateNode(node);
            }
        }
    }

    private void duplicateNode(final TreeElement node)
    {
        TreeElement copy = node.copy();
        String name = NameUtils.uniquify(copy.displayName, getNodeNames(), true);
        copy.ID = System.currentTimeMillis();
        copy.displayName = name;

        FolderNode parentFolder = findParentFolder(node);
        model.insertChild(parentFolder, copy);
        expandNode(parentFolder);
        selectAndEditNode(copy);
    }

    private FolderNode findParentFolder(TreeElement item)
    {
        if (ReportHelper.hasParentOfKind(item))
            return getRootNode();

        TreeElement parent = item.getParent();
        while (!(parent instanceof FolderNode))
        {
            parent = parent.getParent();
        }
        return (FolderNode)parent;
    }

    public void expandNode(TreeNode node)
    {
        expandPath(new TreePath(model.getPathToRoot(node)));
    }

    public void collapseNode(TreeNode node)
    {
        collapsePath(new TreePath(model.getPathToRoot(node)));
    }

    public TreePath getNodePath(TreeNode node)
    {
        return new TreePath(model.getPathToRoot(node));
    }

    @Override
    public boolean getScrollableTracksViewportWidth()
    {
        return true;
    }

    @Override
    public void valueChanged(TreeSelectionEvent e)
    {
        boolean editable = false;
        TreePath path = getSelectionPath();
        if (path != null)
            editable = ((TreeElement)path.getLastPathComponent()).isEditable();

        setEditable(editable);
    }

    @Override
    public void treeWillExpand(TreeExpansionEvent event) throws ExpandVetoException
    {
        final TreeElement item = (TreeElement)event.getPath().getLastPathComponent();
        if (item instanceof Category)
        {
            final Category category = (Category)item;
            if (!category.isLoaded() && !category.isLoading())
            {
                // children are loaded first; the expansion itself is vetoed for now
                EdtUtil.invokeAndGet((EdtTask)new ItemOpenTask(this, item));
                throw new ExpandVetoException(event);
            }
        }
    }

    @Override
    public void treeWillCollapse(TreeExpansionEvent event) throws ExpandVetoException
    {
        final TreeElement item = (TreeElement)event.getPath().getLastPathComponent();
        if (item instanceof Category)
        {
            ((Category)item).onCollapsed();
        }
    }

    public void reloadModel()
    {
        model.reload();
    }

    private static String[] sharedStrings;

    public static String[] getSharedStrings()
    {
        return sharedStrings;
    }

    public static void setSharedStrings(String[] value)
    {
        sharedStrings = value;
    }

    private static final String[] strings;
    static
    {
        // Decodes the string table; after the first part, each part is preceded by its length
        String[] decoded = new String[17];
        int count = 0;
        String encoded = "";
        int encodedLength = encoded.length();
        char partLength = '\u0013';
        int mask = 95;
        boolean lastBlock = false;
        int pos = -1;
        if (encoded.length() > 0) while (true)
        {
            pos++;
            char[] chars = encoded.substring(pos, pos + partLength).toCharArray();
            int j = 0;
            do
            {
                int key;
                switch (j % 7)
                {
                    case 0:
                        key = 78;
                        break;
                    case 1:
                        key = 59;
                        break;
                    case 2:
                        key = 127;
                        break;
                    case 3:
                        key = 84;
                        break;
                    case 4:
                        key = 79;
                        break;
                    case 5:
                        key = 37;
                        break;
                    default:
                        key = 38;
                        break;
                }
                chars[j] = (char)(chars[j] ^ (mask ^ key));
                j++;
            }
            while (j < chars.length);
            decoded[count++] = new String(chars).intern();

            if ((pos += partLength) < encodedLength)
            {
                partLength = encoded.charAt(pos);
                continue;
            }
            if (lastBlock)
                break;

            lastBlock = true;
            encoded = "";
            encodedLength = encoded.length();
            partLength = '\u000b';
            mask = 29;
            pos = -1;
        }
        strings = decoded;
    }

}
