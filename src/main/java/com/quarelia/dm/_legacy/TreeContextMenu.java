package com.quarelia.dm._legacy;

import com.quarelia.MenuBase;
import com.quarelia.SafePopupMenu;
import com.quarelia.StyledButton;
import com.quarelia.DataQuery;
import com.quarelia.ViewActionRegistry;
import com.quarelia.WheelMenuItem;
import com.quarelia.ElementType2;
import com.quarelia.util.IconLoader;
import com.quarelia.util.Messages;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

public class TreeContextMenu implements ActionListener {

	public static final String addIcon = "toolicons/add.png";
	public static final String moveIcon = "toolicons/move.png";
	public static final String refreshIcon = "silk/database_refresh.png";
	public static final String trashIcon = "toolicons/trash_smaller.png";
	public static final String importBookmarkIcon = "/com/quarelia/dm/_legacy/bookmarks/import_bookmark.png";
	public static final String linkBookmarkIcon = "/com/quarelia/dm/_legacy/bookmarks/link_bookmark.png";
	public static final String exportBookmarkIcon = "/com/quarelia/dm/_legacy/bookmarks/export_bookmark.png";
	
	private final TreePanel panel;
	private final StyledButton toolbarButton;
	
	JMenuItem newItem;
	JMenuItem renameItem;
	JMenuItem createItem;
	JMenuItem openItem;
	
	private StyledButton moveControl;
	private StyledButton deleteControl;
	private StyledButton copyControl;

	
	public TreeContextMenu(TreePanel panel) {
		super();
		this.panel = panel;
		
		final ItemTree tree = panel.getTree(); 
		
		JPopupMenu popupMenu = new SafePopupMenu();
		popupMenu.add(createAddItem(tree));
		popupMenu.addSeparator();
		for (JMenuItem item : buildActionItems(tree)) {
			popupMenu.add(item);
		}
		popupMenu.addSeparator();
		for (JMenuItem item : buildGroupMenus(tree)) {
			popupMenu.add(item);
		}
		popupMenu.addSeparator();
		for (JMenuItem item : buildSourceMenus(tree)) {
			popupMenu.add(item);
		}
		toolbarButton = StyledButton.createButton(stringTable[12], Messages.getString(stringTable[0]), popupMenu);
		
		panel.addToolbarButton(toolbarButton);
		
		JPopupMenu localPopupMenu = new SafePopupMenu();
		StyledButton localMenuButton = StyledButton.createButton(null, Messages.getString(stringTable[10]), localPopupMenu);
		panel.addToolbarButton(localMenuButton);
		
		newItem = new WheelMenuItem(Messages.getString(stringTable[15]) + stringTable[23], IconLoader.getIcon(stringTable[2]));
		newItem.addActionListener(this);
		localPopupMenu.add(newItem);
		
		renameItem = new WheelMenuItem(Messages.getString(stringTable[16]) + stringTable[8], IconLoader.getIcon(stringTable[17]));
		renameItem.addActionListener(this);
		localPopupMenu.add(renameItem);
			
		localPopupMenu.addSeparator();
		
		createItem = new WheelMenuItem(Messages.getString(stringTable[18]) + stringTable[8], IconLoader.getIcon(stringTable[21]));
		createItem.addActionListener(this);
		localPopupMenu.add(createItem);

		localPopupMenu.addSeparator();
		
		openItem = new WheelMenuItem(Messages.getString(stringTable[19]) + stringTable[8], IconLoader.getIcon(stringTable[7]));
		openItem.addActionListener(this);
		localPopupMenu.add(openItem);
		
		moveControl = new StyledButton(Messages.getString(stringTable[1]), stringTable[6]);
		moveControl.addActionListener(this);
		panel.addToolbarButton(moveControl);

		deleteControl = new StyledButton(Messages.getString(stringTable[13]), stringTable[14]);
		deleteControl.addActionListener(this);
		panel.addToolbarButton(deleteControl);
		
		copyControl = new StyledButton(Messages.getString(stringTable[22]), stringTable[9]);
		copyControl.addActionListener(this);
		panel.addToolbarButton(copyControl);

		updateState();
	}
	
	
	@Override
	public void actionPerformed(ActionEvent e) {
		
		List<TreeElement> selectedElems = panel.getTree().getSelectedNodes();
		
		if(e.getSource()==newItem) {
			panel.getTree().importFromFile();
		}
		else if(e.getSource()==renameItem) {
			panel.getTree().importFromLibrary();
		}
		else if(e.getSource()==createItem) {
			panel.getTree().createFolder((FolderNode) null);
		}
		else if(e.getSource()==openItem) {
			if(selectedElems.size()!=1 || !(selectedElems.get(0) instanceof FolderNode)) return;
			panel.getTree().createFolder((FolderNode)selectedElems.get(0));
		}
		else if(e.getSource()==moveControl) {
			panel.getTree().addNodes(selectedElems);
		}
		else if(e.getSource()==deleteControl) {
			panel.getTree().editFolders(selectedElems);
		}
		else if(e.getSource()==copyControl) {
			panel.getTree().confirmDeleteNodes(selectedElems, true);
		}
	}

	public void updateState() {
		List<TreeElement> selectedElems = panel.getTree().getSelectedNodes();
		
		openItem.setEnabled(selectedElems.size()==1 && selectedElems.get(0) instanceof FolderNode);
		moveControl.setEnabled(allMovable(selectedElems));
		deleteControl.setEnabled(hasFolderSelected(selectedElems));
		copyControl.setEnabled(allCopyable(selectedElems));
	}
	
	public static Collection<JMenuItem> buildActionItems(ItemTree tree) {
		Collection<JMenuItem> result = new ArrayList<JMenuItem>();
		for (LeafHolder action : LeafHolder.getAll()) {
			result.add(createActionItem(action, tree));
		}
		return result;
	}
	
	public static JMenuItem createAddItem(ItemTree tree) {
		JMenuItem item = new WheelMenuItem(Messages.getString(stringTable[3]), IconLoader.getIcon(stringTable[5]));
		item.addActionListener(new ActionDelegate2(tree));
		return item;
	}
	
	public static Collection<JMenuItem> buildGroupMenus(ItemTree tree) {
		Collection<JMenuItem> result = new ArrayList<JMenuItem>();
		JMenu group;
		
		group = new MenuBase(Messages.getString(stringTable[20]));
		for (ElementType2 item : LegacyDataManagerView.getItems(false)) {
			group.add(createMenuItem(item, tree));
		}
		result.add(group);

		group = new MenuBase(Messages.getString(stringTable[11]));
		for (ElementType2 item : LegacyDataManagerView.getItems(true)) {
			group.add(createMenuItem(item, tree));
		}
		result.add(group);
		
		return result;
	}
	
	private static JMenuItem createMenuItem(ElementType2 factory, ItemTree tree) {
		return createActionItem(new ElementTypeLeaf(factory), tree);
	}

	public static Collection<JMenuItem> buildSourceMenus(ItemTree tree) {
		Collection<JMenuItem> result = new ArrayList<JMenuItem>();
		JMenu menu;
		menu = new MenuBase(Messages.getString(stringTable[4]));
		result.add(menu);
		
		for (DataQuery source : ViewActionRegistry.getActions()) {
			menu.add(createSourceItem(source, tree));
		}
		return result;
	}

	private static JMenuItem createSourceItem(DataQuery source, ItemTree tree) {
		return createActionItem(new ReportItemDescriptor(source), tree);
	}
	
	
	private static JMenuItem createActionItem(LeafHolder proxy, ItemTree tree) {
		JMenuItem item = new WheelMenuItem(proxy.getLabel(), proxy.getIcon());
		item.addActionListener(new ItemActionListener(tree, proxy));
		return item;
	}
	

	public static boolean hasFolderSelected(List<TreeElement> selectedElems) {
		
		if(selectedElems.size()==0) return false;
		
		for(TreeElement i : selectedElems) {
			if(i instanceof FolderNode) return true;
		}
		return false;
	}
	
	public static boolean allMovable(List<TreeElement> selectedElems) {
		
		if(selectedElems.size()==0) return false;
		
		for(TreeElement i : selectedElems) {
			if(!i.isMovable()) return false;
		}
		
		return true;
	}
	
	public static boolean allCopyable(List<TreeElement> selectedElems) {
		
		if(selectedElems.size()==0) return false;
		
		for(TreeElement i : selectedElems) {
			if(!i.isCopyable()) return false;
		}
		
		return true;
	}

	private static String selectionKey = "";
	public static void setSelectionKey(String key) {
		selectionKey = key;
	}
	public static String getSelectionKey() {
		return selectionKey;
	}
	
	private static final String[] stringTable;
	// Unpacks the two packed parts into the string table; each chunk is prefixed by its length.
	static {
		String[] table = new String[24];
		int count = 0;
		String packed = "";
		int packedLength = "".length();
		char chunkLength = '\u0003';
		int pos = -1;
		int key = 43;
		boolean lastPart = false;
		if (packed.length() > 0) while (true) {
			pos++;
			table[count++] = decode(packed.substring(pos, pos + chunkLength), key);
			if ((pos += chunkLength) < packedLength) {
				chunkLength = packed.charAt(pos);
				continue;
			}
			if (lastPart) break;
			packed = "";
			packedLength = "".length();
			chunkLength = '\u0006';
			pos = -1;
			key = 50;
			lastPart = true;
		}
		stringTable = table;
	}

	private static String decode(String chunk, int key) {
		char[] chars = chunk.toCharArray();
		int i = 0;
		if (chars.length > 0) do {
			int mask;
			switch (i % 7) {
				case 0:
					mask = 81;
					break;
				case 1:
					mask = 119;
					break;
				case 2:
					mask = 18;
					break;
				case 3:
					mask = 122;
					break;
				case 4:
					mask = 123;
					break;
				case 5:
					mask = 115;
					break;
				default:
					mask = 19;
					break;
			}
			chars[i] = (char) (chars[i] ^ (key ^ mask));
			i++;
		} while (i < chars.length);
		return new String(chars).intern();
	}

}
