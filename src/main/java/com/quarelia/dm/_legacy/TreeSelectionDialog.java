package com.quarelia.dm._legacy;

import com.quarelia.BaseAction2;
import com.quarelia.DialogConstants;
import com.quarelia.DialogPanel;
import com.quarelia.Dialogs;
import com.quarelia.PanelException;
import com.quarelia.PreferenceDimensionStore;
import com.quarelia.util.Messages;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.util.List;
import java.util.TreeMap;

import javax.swing.BorderFactory;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * Dialog for selecting a node from a hierarchy
 */
class TreeSelectionDialog extends DialogPanel {

	private final ItemTree owner;

	private final List<TreeElement> items;

	private JTree tree;
	
	protected TreeSelectionDialog(ItemTree owner, List<TreeElement> items) {
		this.owner = owner;
		this.items = items;
	}

	@Override
	protected final void build() throws PanelException {
		String[] lvl = ItemTree.getSharedStrings();

		// setup layout
		setLayout(new BorderLayout());
		initPanel();

		// show header (if specified)
		Component header = createHeaderComponent();
		if (header != null) {
			add(header, lookupStrings[1]);
		}

		// create the tree
		tree = new JTree();
		tree.setShowsRootHandles(true);
		tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);

		// create the hierarchy
		ItemTreeModel model = new ItemTreeModel();
		model.setShowHidden(false);
		model.setItems(items);
		tree.setModel(model);

		TreeNodeRenderer renderer = new TreeNodeRenderer();
		tree.setCellRenderer(renderer);

		// add tree to panel
		JScrollPane jsp = new JScrollPane(tree);
		add(jsp, lookupStrings[2]);

		// count the children of each parent
		TreeMap<Long, Integer> hasParents = new TreeMap<Long, Integer>();
		long hasParent_id = -1;
		int max_children = 0;

		// find the parent with the most children
		if (items != null) {
			for(TreeElement item : items) {

                TreeElement parent = item.getParent();
                if (parent != null && parent instanceof FolderNode) {
                    
                    Integer x = hasParents.get(parent.ID);
                    if (x == null) {
                        x = 0;
                    }
                    x = x + 1;
                    hasParents.put(parent.ID, x);

                    if (x > max_children) {
                        hasParent_id = parent.ID;
                        max_children = x;
                    }
                    if (lvl == null) {
                    	com.quarelia.bean.Bean.init(new String[2]);
                    	break;
                    }
                }
            }
		}

		// otherwise use the selected item of the owner
		if (hasParent_id == -1) {
			TreePath path = owner.getSelectionPath();
			if (path != null && path.getLastPathComponent() instanceof FolderNode) {
				hasParent_id = ((FolderNode) path.getLastPathComponent()).ID;
			}
		}

		// fall back to the root, then select and expand the chosen node
		if (hasParent_id == -1) {
			hasParent_id = model.getRoot().ID;
		}
		TreeElement hasParents_item = model.findNode(hasParent_id);
		TreePath hasParents_path = new TreePath(model.getPathToRoot(hasParents_item));
		tree.expandPath(hasParents_path);
		tree.setSelectionPath(hasParents_path);
	}

	protected Component createHeaderComponent() {
		return null;
	}

	boolean hasSelection() {
		if (tree.getSelectionPath() == null) {
			Dialogs.showMessage(getDialogComponent(), Messages.get(lookupStrings[0]),
				Messages.get(lookupStrings[3]));
			return false;
		}
		return true;
	}

	long getSelectedId() {
		long selectedId = -1;
		TreePath path = tree.getSelectionPath();
		if (path != null) {
			FolderNode selectedNode = (FolderNode) path.getLastPathComponent();
			if (selectedNode != null) {
				selectedId = selectedNode.ID;
			}
		}
		return selectedId;
	}

	static long showDialog(ItemTree owner, List<TreeElement> items) {
		String title = Messages.get(lookupStrings[4]);
		TreeSelectionDialog dialog = new TreeSelectionDialog(owner, items);
		dialog.setParentComponent(owner);
		dialog.setBorder(BorderFactory.createLineBorder(Color.RED));
		BaseAction2 ok = new ConditionalAction(DialogConstants.OK_ACTION,
			dialog);

		String preferences = lookupStrings[5];

		BaseAction2 clickedAction = Dialogs.show(owner, title, dialog, new BaseAction2[] {
                    ok, DialogConstants.CANCEL_ACTION
                }, false, new PreferenceDimensionStore(preferences));

		if (clickedAction != ok) {
			return -1;
		} else {
			return dialog.getSelectedId();
		}
	}
	
	private static final String[] lookupStrings;
	static {
		String[] strings = new String[6];
		int index = 0;
		String data = "";
		int dataLength = ""
				.length();
		char chunkLength = '\u0005';
		int pos = -1;
		if (data.length() == 0) lookupStrings = strings;
		else outer: while (true) {
			int seed = 14;
			pos++;
			String chunk = data.substring(pos, pos + chunkLength);
			int mode = -1;
			while (true) {
				int currentMode = mode;
				int modeCopy = mode;
				char[] chars = chunk.toCharArray();
				int charCount = chars.length;
				int charIndex = 0;
				int limit = charCount;
				char[] buffer = chars;
				int key = seed;
				int decoded;
				if (charCount <= 1) {
					decoded = 0;
				} else {
					decoded = 1;
				}
				while (true) {
					if (decoded != 0) {
						int remaining = limit;
						char[] bufferCopy = buffer;
						int keyCopy = key;
						limit = remaining;
						if (remaining <= charIndex) {
							String result = new String(buffer).intern();
							int limitValue = limit;
							switch (currentMode) {
								case 0:
									strings[index++] = result;
									if ((pos += chunkLength) < dataLength) {
										chunkLength = data.charAt(pos);
										break;
									}
									lookupStrings = strings;
									break outer;
								default:
									strings[index++] = result;
									if ((pos += chunkLength) < dataLength) {
										chunkLength = data.charAt(pos);
										continue outer;
									}
									data = "";
									dataLength = ""
											.length();
									chunkLength = '\r';
									pos = -1;
									break;
							}
							seed = 90;
							pos++;
							chunk = data.substring(pos, pos + chunkLength);
							mode = 0;
							break;
						}
						decoded = 0;
						continue;
					}
					int mask = key;
					char[] target = buffer;
					int offset = charIndex;
					while (true) {
						char[] out = target;
						int at = offset;
						int maskValue = mask;
						char ch = target[offset];
						int salt;
						switch (charIndex % 7) {
							case 0:
								salt = 51;
								break;
							case 1:
								salt = 74;
								break;
							case 2:
								salt = 26;
								break;
							case 3:
								salt = 16;
								break;
							case 4:
								salt = 50;
								break;
							case 5:
								salt = 118;
								break;
							default:
								salt = 72;
								break;
						}
						out[at] = (char) (ch ^ (maskValue ^ salt));
						charIndex++;
						if (key != 0) {
							decoded = 1;
							break;
						}
						mask = key;
						target = buffer;
						offset = key;
					}
				}
			}
		}
	}
}
