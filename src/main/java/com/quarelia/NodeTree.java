package com.quarelia;

import java.awt.Component;
import java.awt.EventQueue;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.swing.DropMode;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

public class NodeTree extends JTree implements MouseListener
{
  /**
   * Prefix for generated node labels.
   */
  private final String label;

  private static final String[] strings = new String[8];

  static
  {
    int count = decode( strings, 0, "", 29 );
    decode( strings, count, "", 112 );
  }

  public NodeTree( TreeNode root, String label )
  {
    super();
    setOpaque( false );
    this.label = label;
    setModel( new TreeNodeModel( root ) );
    boolean wj = TreeFormPanel.isNotReady();
    setDragEnabled( true );
    setRootVisible( false );
    setShowsRootHandles( true );
    setEditable( true );
    addMouseListener( this ); // handle actions while editing
    setInvokesStopCellEditing( true );
    setToggleClickCount( 0 );
    IconSource renderer = new IconSource();
    setCellRenderer( renderer );
    setCellEditor( new IconTreeCellEditor( this, renderer ) );
    setTransferHandler( new TreeNodeTransferHandler( this ) );
    setDropMode( DropMode.ON_OR_INSERT ); // override default setting
    setScrollsOnExpand( true );
    if( com.quarelia.bean.Bean.getRegistryInstance() == null )
      TreeFormPanel.setReady( !wj );
  }

  /**
   * Decodes the segments of data into out, starting at index start.
   * Each segment after the first is preceded by its length.
   * @return index after the last decoded segment
   */
  private static int decode( String[] out, int start, String data, int key )
  {
    if( data.isEmpty() )
      return start;
    int count = start;
    int length = 6;
    int pos = 0;
    while( true )
    {
      char[] chars = data.substring( pos, pos + length ).toCharArray();
      int i = 0;
      do
      {
        chars[i] ^= key ^ mask( i );
        i++;
      }
      while( i < chars.length );
      out[count++] = new String( chars ).intern();
      pos += length;
      if( pos >= data.length() )
        return count;
      length = data.charAt( pos );
      pos++;
    }
  }

  /**
   * Mask applied to the character at the given position of a string table segment.
   */
  private static int mask( int position )
  {
    switch( position % 7 )
    {
      case 0:
        return 95;
      case 1:
        return 53;
      case 2:
        return 88;
      case 3:
        return 34;
      case 4:
        return 16;
      case 5:
        return 103;
      default:
        return 42;
    }
  }

  @Override
  public void setSelectionPath( TreePath path )
  {
    super.setSelectionPath( path );
  }

  @Override
  public void setSelectionPaths( TreePath[] paths )
  {
    super.setSelectionPaths( paths );
  }

  @Override
  public TreePath[] getSelectionPaths()
  {
    boolean wl = TreeFormPanel.isReady();
    TreePath[] paths = super.getSelectionPaths();
    
    // skip any path that is an ancestor of an already kept path
    if( paths != null )
    {
      ArrayList<TreePath> parentSelections = new ArrayList<TreePath>();
      for( int i = 0; i < paths.length; i++ )
      {
        boolean addChild = true;
        for( int j = 0; j < parentSelections.size(); j++ )
        {
          if( paths[i].isDescendant( parentSelections.get( j ) ) )
          {
            addChild = false;
            if( !wl )
              break;
          }
          if( wl )
            break;
        }
        if( addChild )
          parentSelections.add( paths[i] );
        if( wl )
          break;
      }
      return parentSelections.toArray( new TreePath[ parentSelections.size() ] );
    }
    return null;
  }

  @Override
  public void mouseClicked( MouseEvent event )
  {
    boolean readyToClearSelection = TreeFormPanel.isNotReady();
    if( !event.isPopupTrigger() && event.getButton() == MouseEvent.BUTTON1 && !event.isShiftDown() && !event.isControlDown() )
    {
      // clear selection if clicking outside tree
      if( event.getSource() != this )
      {
        clearSelection();
        if( readyToClearSelection )
          return;
      }
      int row = getClosestRowForLocation( event.getX(), event.getY() );
      Rectangle rowBounds = getRowBounds( row );
      // no rows to click on
      if( rowBounds == null )
      {
        clearSelection();
        return;
      }
      // allow click on either side of arrow
      Rectangle expandSelect = new Rectangle( rowBounds.x - 15, rowBounds.y, 9, rowBounds.height );
      if( !rowBounds.contains( event.getPoint() ) && !expandSelect.contains( event.getPoint() ) )
        clearSelection();
    }
  }

  @Override
  public void mouseEntered( MouseEvent e )
  {
    // intentionally blank
  }

  @Override
  public void mouseExited( MouseEvent e )
  {
    // intentionally blank
  }

  @Override
  public void mousePressed( MouseEvent e )
  {
    // intentionally blank
  }

  @Override
  public void mouseReleased( MouseEvent event )
  {
    if( event.isPopupTrigger() || event.getClickCount() > 1 )
    {
      // user right-clicked or double-clicked a node
      TreePath path = getPathForLocation( event.getX(), event.getY() );
      if( path == null )
        return;
      JPopupMenu menu = new SafePopupMenu();
      TreeNode selNode = (TreeNode)path.getLastPathComponent();
      MenuHelper.addBoldLabel( menu, selNode.getLabel() );
      JMenuItem item;
      item = new WheelMenuItem( com.quarelia.util.Messages.getString( strings[2] ) );
      item.addActionListener( new TreeEditOnClickListener( this, event ) );
      menu.add( item );
      item = new WheelMenuItem( com.quarelia.util.Messages.getString( strings[0] ) );
      item.addActionListener( new MenuRemoveAction( this, event, path ) );
      menu.add( item );
      // show menu, x,y position is relative to mouse event source
      menu.show( event.getComponent(), event.getX(), event.getY() );
    }
  }

  /**
   * Create a label for a new node from the label prefix, the node count and the existing node labels.
   */
  public final String exportText( boolean groupSeries )
  {
    List<TreeNode> nodes = getAllNodes();
    boolean rm = TreeFormPanel.isReady();
    List<String> items = new ArrayList<String>( nodes.size() );
    for( TreeNode n : nodes )
    {
      items.add( n.getLabel() );
      if( rm )
        break;
    }
    String prefix = label + " " + com.quarelia.util.SizeAndTimeFormatter.getCurrent().getPlainFormat().format( items.size() + 1 ); //$NON-NLS-1$
    com.quarelia.util.ObjectDescriber.printValue( items + strings[4] + prefix );
    return com.quarelia.util.UniqueNames.uniqueName( prefix, items );
  }

  /**
   * @return flat list of all nodes with non-empty labels
   */
  public List<TreeNode> getAllNodes()
  {
    return collectNodes( new ArrayList<TreeNode>(), getModel(), (TreeNode) getModel().getRoot() );
  }

  /**
   * Recursive method to build node list.
   * @param output list to store nodes to
   * @param model tree model to navigate
   * @param parent root of tree model to navigate
   * @return output for caller's convenience
   */
  private List<TreeNode> collectNodes( List<TreeNode> output, TreeModel model, TreeNode parent )
  {
    boolean rm = TreeFormPanel.isReady();
    if( !parent.getLabel().equals( "" ) ) // check for empty names //$NON-NLS-1$
    {
      output.add( parent );
    }

    for( int i = 0; i < model.getChildCount( parent ); i++ )
    {
      TreeNode node = (TreeNode) model.getChild( parent, i );
      collectNodes( output, model, node );
      if( rm )
        break;
    }
    return output;
  }

  /**
   *
   * @param title button text
   * @param expanded flag passed to the action
   * @return button with listener attached to this object
   */
  public PlainButton createMenuItem( String title, boolean expanded )
  {
    // construct trigger
    PlainButton item = new PlainButton( title );
    // add function handler
    item.addActionListener( new ToggleInsertAction( this, expanded ) );
    return item;
  }

  /**
   *
   * @param parent component passed to the action
   * @param title button text
   * @return button with listener attached to this object
   */
  public PlainButton createMenuItem( Component parent, String title )
  {
    // construct trigger
    PlainButton item = new PlainButton( title );
    // add function handler
    item.addActionListener( new RenameAction( this, parent ) );
    return item;
  }

  /**
   *
   * @param parent component passed to the action
   * @param title button text
   * @param contents text passed to the action
   * @return button with listener attached to this object
   */
  public PlainButton createMenuItem( Component parent, String title, String contents )
  {
    // construct trigger
    PlainButton item = new PlainButton( title );
    // add function handler
    item.addActionListener( new InsertTextAction( this, parent, contents ) );
    return item;
  }

  /**
   * Insert a new node.
   * @param createFolder insert as a folder node
   * @param convertSelectionToChildren move selected nodes into the new node
   */
  void addNode( final boolean createFolder, final boolean convertSelectionToChildren )
  {
    boolean ed = TreeFormPanel.isNotReady();
    TreePath path = getSelectionPath(); // get current selected TreePath
    TreeNode parentNode = (TreeNode) getModel().getRoot();
    int index = parentNode.getChildCount();
    if( path != null )
    {
      parentNode = (TreeNode) path.getLastPathComponent();
      if( parentNode.getParent() != null )
      {
        TreeNode node = parentNode;
        if( !createFolder )
          node = (TreeNode) parentNode.getParent();
        if( createFolder || !ed )
        {
          // a leaf cannot take children, so insert beside it
          while( node.leaf )
          {
            node = (TreeNode) parentNode.getParent();
            if( !ed )
              break;
          }
        }
        index = node.getIndex( parentNode ) + 1;
        parentNode = node;
      }
    }
    TreeNode node = new TreeNode( exportText( createFolder ), createFolder, true );
    DefaultTreeModel model = (DefaultTreeModel) getModel();
    model.insertNodeInto( node, parentNode, index );
    
    if( !createFolder & convertSelectionToChildren )
    {
      // move selected nodes into the new node
      int i = 0;
      List<TreePath> selected = Arrays.asList( this.getSelectionPaths() );
      Collections.reverse( selected );
      for( TreePath p : selected )
      {
        TreeNode selection = (TreeNode) p.getLastPathComponent();
        model.removeNodeFromParent( selection );
        model.insertNodeInto( selection, node, i++ );
        if( !ed )
          break;
      }
    }

    EventQueue.invokeLater( new ExpandNodeRunnable( this, model, node ) );
  }

  /**
   * Prompt user to confirm deletion of node(s).
   * @param parent to centre dialog on
   * @param name of selected node to display in confirm message, or null
   * @param selection of nodes to delete
   */
  @SuppressWarnings( "unused" )
  void removeNodes( Component parent, String name, TreePath selection )
  {
    boolean ed = TreeFormPanel.isReady();
    String title = com.quarelia.util.Messages.getString( strings[7] );
    String description = com.quarelia.util.Messages.getString( strings[5] );
    boolean confirm;
    if( name != null )
    {
      confirm = ConfirmDialogs.confirmItem( parent, title, description, name, com.quarelia.util.Messages.getString( strings[6] ), com.quarelia.util.Messages.getString( strings[1] ) );
      if( ed )
        confirm = ConfirmDialogs.confirm( parent, title, description, com.quarelia.util.Messages.getString( strings[6] ), com.quarelia.util.Messages.getString( strings[3] ) );
    }
    else
      confirm = ConfirmDialogs.confirm( parent, title, description, com.quarelia.util.Messages.getString( strings[6] ), com.quarelia.util.Messages.getString( strings[3] ) );
    if( !confirm )
      return;
    
    DefaultTreeModel treeModel = (DefaultTreeModel) getModel();
    // remove from the last path component back to the first
    for( int i = selection.getPathCount() - 1; i >= 0; i-- )
    {
      // should always be MutableTreeNode instances but could be TreePath
      MutableTreeNode node = selection.getPathComponent( i ) instanceof TreePath ? 
        (MutableTreeNode) ((TreePath)selection.getPathComponent( i )).getLastPathComponent() :
        (MutableTreeNode) selection.getPathComponent( i );
      treeModel.removeNodeFromParent( node );
      if( ed )
        break;
    }
  }
}
