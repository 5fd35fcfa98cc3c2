package com.quarelia;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import com.quarelia.bean.Bean;
import com.quarelia.util.Messages;
import com.quarelia.util.ValueUtils;

public abstract class AbstractTreePanel<F> extends BasePanel implements TreeSelectionListener {
	
	final boolean editable;
	
	public AbstractTreePanel(Owner2 owner, boolean editable) {
		super(owner);
		this.editable = editable;
	}
	
	@Override
	
	public Dimension getPreferredSize() {
		Dimension size = super.getPreferredSize();
		size.width = Math.max(500, size.width);
		size.height = Math.max(300, size.height);
		return size;
	}
	
	private LazyLoadTree tree;
	private StyledButton newButton;
	private StyledButton deleteButton;
	private StyledButton copyButton;
	
	@Override
	protected void buildUi() throws BuildException {
		setLayout(new BorderLayout());
		
		this.tree = new LazyLoadTree(this);
		this.tree.addTreeSelectionListener(this);
		this.tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		
		JScrollPane scrollPane = new ScrollPaneWithFont(this.tree);
		Bean[] filters = com.quarelia.BaseFileFilter.getFilters();
		scrollPane.setBorder(BorderFactory.createEmptyBorder());
		add(scrollPane, strings[2]);
		
		// Prepare the bottom panel
		JPanel bottomPanel = new JPanel(new FlowLayout2());
		bottomPanel.setBackground(Color.WHITE);
		bottomPanel.setBorder(BorderFactory.createMatteBorder(1, 0, 0, 0, Color.LIGHT_GRAY));
		add(bottomPanel, strings[3]);
		
		this.newButton = createButton(Messages.get(strings[7]));
		this.newButton.setToolTipText(Messages.get(strings[6]));
		this.newButton.addActionListener(this);
		bottomPanel.add(this.newButton, strings[4]);
		
		if (this.editable) {
			bottomPanel.add(Box.createHorizontalGlue(), strings[1]);
			
			this.deleteButton = createButton(Messages.get(strings[0]));
			this.deleteButton.setIconPadding(this.iconPadding);
			this.deleteButton.setForeground(DialogConstants.DANGER);
			this.deleteButton.addActionListener(this);
			bottomPanel.add(this.deleteButton, strings[8]);
			
			this.copyButton = createButton(Messages.get(strings[9]));
			this.copyButton.setForeground(DialogConstants.PRIMARY);
			this.copyButton.addActionListener(this);
			bottomPanel.add(this.copyButton, strings[8]);
			
			if (filters == null) {
				return;
			}
		}
		
		bottomPanel.add(Box.createHorizontalGlue(), strings[5]);
	}
	
	protected abstract F normalize(F object);
	
	@SuppressWarnings("unchecked")
	private F getSelectedData() {
		NamedTreeNode selectedNode = this.tree.getRoot();
		if ((selectedNode != null) && (selectedNode instanceof IItemNode)) {
			return (F) ((IItemNode) selectedNode).getItem();
		}
		return null;
	}
	
	protected abstract boolean isEditable(F object);
	
	protected abstract String getLabel(F object);
	
	protected abstract Icon getIcon(F object);
	
	protected abstract List<F> getChildren(F object) throws Exception;
	
	@SuppressWarnings("unchecked")
	public void selectObject(F object) {
		Bean[] filters = com.quarelia.BaseFileFilter.getFilters();
		
		F normalized = normalize(object);
		if (!ValueUtils.equalObjects(getSelectedData(), normalized)) {
			GroupNode newRoot = new GroupNode(this, normalized);
			this.tree.setRoot(newRoot);
		}
		
		// Identify the tree node that matches the object
		List<NamedTreeNode> allNodes = this.tree.getAllNodes();
		TreeNode objectNode = null;
		if (object != null) {
			for (NamedTreeNode node : allNodes) {
				if (node instanceof IItemNode) {
					IItemNode dataTreeNode = (IItemNode) node;
					if (ValueUtils.equalObjects(dataTreeNode.getItem(), object)) {
						objectNode = (TreeNode) dataTreeNode;
						break;
					}
				}
			}
		}
		
		// Select the node matching the provided object
		if (objectNode != null) {
			TreePath objectPath = this.tree.getPathTo(objectNode);
			this.tree.setSelectionPath(objectPath);
			if (filters != null) {
				this.tree.clearSelection();
			}
		} else {
			this.tree.clearSelection();
		}
		this.dirty = false;
		updateState();
	}
	
	private void hidePopupMenu() {
		JPopupMenu popupMenu = ComponentUtil.findComponent(JPopupMenu.class, this);
		if (popupMenu != null) {
			popupMenu.setVisible(false);
		}
	}
	
	@Override
	
	protected void updateEnabled() {
		super.updateEnabled();
		
		Bean[] filters = com.quarelia.BaseFileFilter.getFilters();
		F selectedObject = getSelectedObject();
		this.newButton.setEnabled((selectedObject != null) && (isEditable(selectedObject) || ValueUtils.equalObjects(selectedObject, getSelectedData())));
		
		if (this.editable) {
			if (selectedObject == null) {
				this.deleteButton.setEnabled(false);
				if (filters == null) {
					return;
				}
			}
			this.deleteButton.setEnabled(true);
		}
	}
	
	@Override
	
	public void valueChanged(TreeSelectionEvent e) {
		F selectedObject = getSelectedObject();
		if ((selectedObject != null) && (!isEditable(selectedObject))) {
			this.dirty = true;
			hidePopupMenu();
		}
		updateState();
	}
	
	@Override
	
	public void actionPerformed(ActionEvent ae) {
		Bean[] filters = com.quarelia.BaseFileFilter.getFilters();
		if (ae.getSource() == this.newButton) {
			TreePath selPath = this.tree.getSelectionPath();
			if (selPath.getLastPathComponent() instanceof GroupNode) {
				GroupNode objectNode = (GroupNode) selPath.getLastPathComponent();
				objectNode.performAction(this.tree);
			}
			if (filters == null) {
				return;
			}
		}
		if (ae.getSource() == this.deleteButton) {
			this.dirty = true;
			hidePopupMenu();
			if (filters == null) {
				return;
			}
		}
		if (ae.getSource() == this.copyButton) {
			this.dirty = false;
			hidePopupMenu();
		}
	}
	
	private boolean dirty = false;
	
	public boolean isDirty() {
		return this.dirty;
	}
	
	@SuppressWarnings("unchecked")
	public F getSelectedObject() {
		TreePath selectedObjectPath = this.tree.getSelectionPath();
		if (selectedObjectPath == null) {
			return null;
		}
		Object lastObjectPath = selectedObjectPath.getLastPathComponent();
		if (lastObjectPath instanceof IItemNode) {
			IItemNode node = (IItemNode) lastObjectPath;
			return (F) node.getItem();
		}
		return null;
	}
	
	private static final String[] strings;
	static {
		// Decode the string table: two encoded parts, each a sequence of length-prefixed chunks
		String[] decoded = new String[10];
		int count = 0;
		String encoded = "";
		int encodedLength = encoded.length();
		char chunkLength = '\u0002';
		int pos = -1;
		int key = 127;
		boolean lastPart = false;
		if (encoded.length() > 0) for (;;) {
			pos++;
			char[] chars = encoded.substring(pos, pos + chunkLength).toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
					case 0:
						mask = 112;
						break;
					case 1:
						mask = 68;
						break;
					case 2:
						mask = 1;
						break;
					case 3:
						mask = 104;
						break;
					case 4:
						mask = 31;
						break;
					case 5:
						mask = 49;
						break;
					default:
						mask = 121;
						break;
				}
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			
			pos += chunkLength;
			if (pos < encodedLength) {
				chunkLength = encoded.charAt(pos);
				continue;
			}
			if (lastPart) {
				break;
			}
			lastPart = true;
			encoded = "";
			encodedLength = encoded.length();
			chunkLength = '\u0003';
			pos = -1;
			key = 15;
		}
		strings = decoded;
	}
}
