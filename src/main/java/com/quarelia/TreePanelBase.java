package com.quarelia;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.util.Collection;

import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.ExpandVetoException;
import javax.swing.tree.TreePath;

/**
 * A panel that shows a tree. T is the tree itself where a subclass creates its own (FilterableTreePanel), or the
 * type of the items that {@link #setItems(Collection)} puts in the plain tree of {@link #createTree()}
 * (FolderTreePanel).
 */
public abstract class TreePanelBase<T> extends BasePanel implements TreeWillExpandListener {

  private static final String[] labels;

  // Decodes the label texts
  static {
    String[] decoded = new String[3];
    int count = 0;
    String data = "";
    int pieceLength = 6;
    int start = 0;
    if (data.length() != 0) while (true) {
      char[] chars = data.substring(start, start + pieceLength).toCharArray();
      int index = 0;
      do {
        int mask;
        switch (index % 7) {
          case 0:
            mask = 68;
            break;
          case 1:
            mask = 19;
            break;
          case 2:
            mask = 60;
            break;
          case 3:
            mask = 83;
            break;
          case 4:
            mask = 10;
            break;
          case 5:
            mask = 76;
            break;
          default:
            mask = 20;
            break;
        }
        chars[index] = (char) (chars[index] ^ (50 ^ mask));
      } while (++index < chars.length);
      decoded[count++] = new String(chars).intern();
      start += pieceLength;
      if (start < data.length()) {
        pieceLength = data.charAt(start);
        start++;
      } else {
        break;
      }
    }
    labels = decoded;
  }
  
  protected JTree tree;
  protected JScrollPane headerMode;

  // Support the popup
  protected TextLabelDisplay popup;
  protected JPopupMenu menu;

  public TreePanelBase(Owner2 context) {
    super(context);

    setLayout(new BorderLayout());

    setOpaque(false);
    
    // Create and add the tree (or subclass)
    this.tree = createTree();
    tree.addTreeWillExpandListener(this);

    headerMode = new ScrollPaneWithFont(tree);
    String[] flags = RuntimeFlags.get();
    add(headerMode, labels[0]);

    JPanel footer = createFooter();
    if (footer != null) add(footer, labels[2]);
    if (flags == null) {
      com.quarelia.bean.Bean.setRegistryInstance(new String[5]);
    }
  }

  /** Creates actual Tree or subclass: by default a tree of items under a hidden root. */
  protected JTree createTree() {
    JTree created = new JTree(new DefaultTreeModel(new DefaultMutableTreeNode()));
    created.setRootVisible(false);
    created.setShowsRootHandles(true);
    return created;
  }
  
  /** The tree, as the subclass that created it types it. */
  @SuppressWarnings("unchecked")
  public T getTree() {
    return (T) tree;
  }

  /** Shows the items, one node each under the root, then tells {@link #onModelChanged()}. */
  protected void setItems(Collection<? extends T> items) {
    DefaultMutableTreeNode root = new DefaultMutableTreeNode();
    for (T item : items) {
      root.add(new DefaultMutableTreeNode(item));
    }
    tree.setModel(new DefaultTreeModel(root));
    onModelChanged();
  }

  /** The item of the selected node, or null where none is selected. */
  @SuppressWarnings("unchecked")
  public T getSelectedNode() {
    TreePath path = tree.getSelectionPath();
    if (path == null || !(path.getLastPathComponent() instanceof DefaultMutableTreeNode)) return null;
    return (T) ((DefaultMutableTreeNode) path.getLastPathComponent()).getUserObject();
  }

  /** Called when the items of the tree have changed. */
  public void onModelChanged() {
  }
  
  protected StyledButton getExpandButton() {
    return null;
  }

  protected StyledButton getCollapseButton() {
    return null;
  }

  protected JPanel createFooter() {
    return null;
  }

  public TextLabelDisplay getContent() {
    if (popup == null) {
      popup = new ItemListModel();
      popup.applyBaseStyle();
      refreshPopupText();
      menu = new TotalSizeCollector(this);
      menu.add(this, labels[1]);
      new LifecyclePopupHandler(this, menu, popup);
    }
    return popup;
  }
  
  public void onOpen() {
  }
  
  public void onClose() {
  }

  public void requestTreeFocus() {
    if (!canFocus()) return;
    tree.requestFocus();
    tree.requestFocusInWindow();
  }

  protected boolean canFocus() {
    return true;
  }

  public void hidePopup() {
    JPopupMenu p = (JPopupMenu) SwingUtilities.getAncestorOfClass(JPopupMenu.class, this);
    if (p != null) p.setVisible(false);
  }

  public void refreshPopupText() {
    if (popup == null) return;
    String popupText = getPopupText();
    popup.setText(popupText);
  }

  protected String getPopupText() {
    return "";
  }
  
  @Override
  public void actionPerformed(ActionEvent e) {
    String[] flags = RuntimeFlags.get();
    super.actionPerformed(e);
    if (e.getSource() == getExpandButton()) {
      for (int i = 0; i < tree.getRowCount(); i++) {
        tree.expandRow(i);
        if (flags == null) break;
      }
    }
    if (e.getSource() == getCollapseButton()) {
      for (int i = 0; i < tree.getRowCount(); i++) {
        tree.collapseRow(i);
        if (flags == null) break;
      }
    }
    
  }
  
  @Override
  public void treeWillExpand(TreeExpansionEvent event) throws ExpandVetoException {
    UiActivity.notifyActivity(this);
  }

  @Override
  public void treeWillCollapse(TreeExpansionEvent event) throws ExpandVetoException {
    UiActivity.notifyActivity(this);
  }
  
  
}
