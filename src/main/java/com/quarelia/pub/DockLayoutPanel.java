package com.quarelia.pub;

import com.quarelia.BindingHelper;
import com.quarelia.ComponentHolder5;
import com.quarelia.ComponentIndex;
import com.quarelia.ComponentTweaks;
import com.quarelia.ConnectionOptionsDefault;
import com.quarelia.DockLayoutNode;
import com.quarelia.FeatureFlags;
import com.quarelia.IDockContainer;
import com.quarelia.SelectorSet;
import com.quarelia.ViewSettings;
import com.quarelia.DvrType;
import com.quarelia.util.ErrorReport;
import com.quarelia.util.ObjectDescriber;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Point;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.RepaintManager;

public class DockLayoutPanel extends JPanel implements ComponentHolder5, ComponentIndex,
		WindowHost2 {

	private final static int NO_WINDOW = -5000;
	private final static int MAX_INDEX = Integer.MAX_VALUE;
	public final AppContext2 model;

	protected final Collection windows = new HashSet();
	private boolean autoLayout = true;

	private JLayeredPane layers;
	IDockContainer container;
	PreviewPanel overlay;
	private DvrType dragSource = null;
	private String dragKey = null;
	private String dropGroup = null;
	private boolean floating = false;

	boolean pending = false;

	private static final String[] strings;

	static {
		// Unpack the encoded string table (two blocks, each with its own key):
		String[] decoded = new String[5];
		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		char segmentLength = '\u0007';
		int offset = -1;
		int key = 112;
		boolean lastBlock = false;
		if (!packed.isEmpty()) while (true) {
			offset++;
			decoded[count++] = decode(packed.substring(offset, offset
					+ segmentLength), key);
			if ((offset += segmentLength) < packedLength) {
				segmentLength = packed.charAt(offset);
				continue;
			}
			if (lastBlock) {
				break;
			}
			lastBlock = true;
			packed = "";
			packedLength = packed.length();
			segmentLength = '\u0006';
			offset = -1;
			key = 107;
		}
		strings = decoded;
	}

	private static String decode(String segment, int key) {
		char[] chars = segment.toCharArray();
		int i = 0;
		if (chars.length > 0) do {
			int mask;
			switch (i % 7) {
			case 0:
				mask = 102;
				break;
			case 1:
				mask = 6;
				break;
			case 2:
				mask = 99;
				break;
			case 3:
				mask = 117;
				break;
			case 4:
				mask = 25;
				break;
			case 5:
				mask = 81;
				break;
			default:
				mask = 106;
				break;
			}
			chars[i] = (char) (chars[i] ^ (key ^ mask));
			i++;
		} while (i < chars.length);
		return new String(chars).intern();
	}

	DockLayoutPanel(AppContext2 model) {
		super(new BorderLayout());
		this.model = model;
		this.layers = new ResizingLayeredPane(this);
		this.overlay = new PreviewPanel(this.model);
		this.overlay.setVisible(false);
	}

	@Override
	public void closeAll() {
	}

	@Override
	public void addWindow(MinorWindow view) {
		view.dockHost = this;
		view.host = model;
		DockLayoutNode layoutNode = ColorUtil.LAYOUT_TREE.get(model.getSettings());
		removeFromTree(layoutNode, view.getViewIndex());
	}

	private void removeFromTree(DockLayoutNode layoutNode, int index) {
		if (layoutNode == null)
			return;
		for (int i = 0; i < layoutNode.children.size(); i++) {
			DockLayoutNode ln = layoutNode.children.get(i);
			if (ln == null)
				continue;
			if (ln.wrappedReference == index) {
				layoutNode.children.remove(i);

				// re-balance weights to account for removed node:
				int removedWeightIndex = i;
				double[] newWeights = new double[Math.max(0,
						layoutNode.weights.length - 1)];
				int w = 0;
				for (int j = 0; j < layoutNode.weights.length; j++) {
					if (j == removedWeightIndex)
						continue;
					newWeights[w++] = layoutNode.weights[j];
				}
				layoutNode.weights = newWeights;

				return;
			} else {
				removeFromTree(ln, index);
			}
		}
	}

	@Override
	public void setModal(boolean extractExpression) {
		// Remove current display:
		this.windows.clear();
		try {
			removeAll();
		} catch (NullPointerException e) {
			if (ObjectDescriber.stackTraceOf(e).contains(strings[1])) {
				// Ignore this known error
			} else {
				ErrorReport.report(e);
			}
		}

		// Check if tree already consistent with windows:
		boolean extractGroup = false, extractLine = false, layoutChanged = false;
		DockLayoutNode rootNode = ColorUtil.LAYOUT_TREE
				.get(this.model.getSettings());
		int count = model.getWindows().size();
		if (rootNode == null) {
			extractLine = true;
			rootNode = buildDefaultTree();
			if (rootNode != null) {
				extractGroup = true;
			}
		}
		IDockContainer container;
		if (rootNode == null) {
			extractLine = true;
			container = new IDockContainer();
			for (int i = 0; i < count; i++) {
				MinorWindow w = model.getWindows()
						.get(i);
				container.getContentPanel().add(w, strings[2]);
			}
			extractGroup = true;
		} else {
			// Build tree for given nodes and merge into existing layout:
			container = rootNode.createContainer(this);
			List windows = this.model.getWindows();
			for (int i = 0; i < count; i++) {
				MinorWindow window = (MinorWindow) windows.get(i);
				if (!container.containsComponent(window)) {
					container.getContentPanel().add(window, strings[0]);
					extractGroup = true;
					layoutChanged = true;
				}
			}

			// Normalize:
			container.buildContainerTree();
			container.normalizeChildren();
			if (!extractGroup && !isBusy()) {
				DockLayoutNode onwrapLayoutNode = DockLayoutNode.fromContainer(
						container, this);
				if (!rootNode.matches(onwrapLayoutNode)) {
					extractGroup = true;
				}
				if (extractGroup) {
					layoutChanged = true;
				}
			}

			// If a maximised layout is showing then display it instead of the
			// normal one, unless the layout has changed:
			if (isBusy()) {
				if (extractGroup) {
					maximizedRoot = null;
				} else {
					container = maximizedRoot.createContainer(this);
					container.setMaximizedView(true);
				}
			}
		}

		// Update components with the model data:
		container.setListener((ComponentIndex) this);
		this.container = container;

		// Ensure Windows know their view index:
		int position = 0;
		boolean viewsChanged = false;
		for (Iterator it = this.model.getWindows().iterator(); it.hasNext();) {
			MinorWindow v = (MinorWindow) it.next();
			int descriptorIndex = position++;
			if (v.getViewIndex() != descriptorIndex) {
				v.setViewIndex(descriptorIndex);
				viewsChanged = true;
			}
			v.updateView();
		}

		// Update display layout if required:
		if (viewsChanged || extractGroup) {
			applyLayout(extractExpression, extractLine, layoutChanged);
		}

		this.windows.addAll(this.model.getWindows());

		// Show new display:
		this.container.setMinSize(Math.max(IDockContainer.getMinSize(),
				ViewSettings.hasVisibleEntry(this.model.getDocument().getProperties())));
		ComponentTweaks.apply(this);

		this.layers.removeAll();
		this.layers.add(this.container, JLayeredPane.DEFAULT_LAYER);
		this.layers.add(this.overlay, JLayeredPane.DRAG_LAYER);

		add(this.layers, strings[3]);

		revalidate();
	}

	@Override
	public Collection getComponents2() {
		return this.windows;
	}

	@Override
	public int getComponentCount2() {
		return 3;
	}

	@Override
	public boolean isReady() {
		return autoLayout;
	}

	public void setAutoLayout(boolean autoLayout) {
		this.autoLayout = autoLayout;
	}

	@Override
	public MinorWindow getWindow(int index) {
		if (index == NO_WINDOW)
			return null;
		return this.model.getWindow(index);
	}

	@Override
	public int indexOf(Component component) {
		if (component == null)
			return NO_WINDOW;
		if (component instanceof ConnectionOptionsDefault) {
			return ((ConnectionOptionsDefault) component).getViewIndex();
		}
		return NO_WINDOW;
	}

	@Override
	public void refresh() {
		applyLayout(false, false, false);
	}

	/*
	 * Update current DockLayoutNode entry for position and weights.
	 */
	private void applyLayout(boolean updateWeights, boolean splitsCreated,
			boolean viewsMoved) {

		if (isBusy()) {
			return;
		}

		DockLayoutNode rootNode = DockLayoutNode.fromContainer(this.container, this);
		clearFixedSizes(rootNode);

		BindingHelper.setObject(this.model,
				ColorUtil.LAYOUT_TREE, rootNode);

		applyWeights();

		if (!updateWeights) {
			this.model.getDocument().addEdit(
					new SelectorSet(
							ColorUtil.LAYOUT_TREE, this.model)
							.toCommand());
			return;
		}

		if (!splitsCreated && !viewsMoved && !stackDumped) {
			stackDumped = true; // only do this once per JVM
			ErrorReport.warn(strings[4]);
			Thread.dumpStack();
		}
	}

	private static boolean stackDumped = false;

	private void applyWeights() {
		int splitCount = this.model.getDisplay().getSplitCount();
		if (splitCount < 2) {
			return;
		}
		DockLayoutNode rootNode = (DockLayoutNode) BindingHelper.getValueOr(
				this.model.getSettings(), ColorUtil.LAYOUT_TREE,
				(DockLayoutNode) null);
		if (rootNode == null) {
			return;
		}

		if (splitCount == 2) {
			List children = rootNode.getChildren();
			if (children.size() != 2) {
				return;
			}
			BindingHelper.setDouble(this.model,
					ColorUtil.FIRST_SPLIT,
					rootNode.weights[0]);
		} else if (splitCount == 3) {
			List children = rootNode.getChildren();
			if (children.size() != 2) {
				return;
			}
			DockLayoutNode n1 = (DockLayoutNode) children.get(0);
			if (n1.children.size() != 2) {
				return;
			}
			BindingHelper.setDouble(this.model,
					ColorUtil.FIRST_SPLIT,
					n1.weights[0]);
			BindingHelper.setDouble(this.model,
					ColorUtil.MAIN_SPLIT,
					rootNode.weights[0]);
		} else if (splitCount == 4) {
			List children = rootNode.getChildren();
			if (children.size() != 2) {
				return;
			}
			DockLayoutNode n1 = (DockLayoutNode) children.get(0);
			DockLayoutNode n2 = (DockLayoutNode) children.get(1);
			if (n1.children.size() != 2) {
				return;
			}
			if (n2.children.size() != 2) {
				return;
			}
			BindingHelper.setDouble(this.model,
					ColorUtil.FIRST_SPLIT,
					n1.weights[0]);
			BindingHelper.setDouble(this.model,
					ColorUtil.SECOND_SPLIT,
					n2.weights[0]);
			BindingHelper.setDouble(this.model,
					ColorUtil.MAIN_SPLIT,
					rootNode.weights[0]);
		} else {
			return;
		}
		BindingHelper.setInt(this.model.getSettings(),
				ColorUtil.ORIENTATION,
				rootNode.orientation);
	}

	private DockLayoutNode buildDefaultTree() {
		int splitCount = this.model.getDisplay().getSplitCount();
		if (splitCount < 2) {
			return null;
		}

		DockLayoutNode rootNode = new DockLayoutNode();

		if (splitCount == 2) {
			ArrayList<DockLayoutNode> children = new ArrayList<DockLayoutNode>();
			DockLayoutNode n1 = new DockLayoutNode();
			n1.wrappedReference = 0;
			children.add(n1);
			DockLayoutNode n2 = new DockLayoutNode();
			n2.wrappedReference = 1;
			children.add(n2);
			rootNode.children = children;
			double pos = BindingHelper.getDouble(this.model,
					ColorUtil.FIRST_SPLIT, 0.5);
			rootNode.weights = new double[] { pos, 1 - pos };
		} else if (splitCount == 3) {
			ArrayList<DockLayoutNode> children = new ArrayList<DockLayoutNode>();
			DockLayoutNode n1 = new DockLayoutNode();
			ArrayList<DockLayoutNode> n1Children = new ArrayList<DockLayoutNode>();
			DockLayoutNode n1_1 = new DockLayoutNode();
			n1_1.wrappedReference = 0;
			n1Children.add(n1_1);
			DockLayoutNode n1_2 = new DockLayoutNode();
			n1_2.wrappedReference = 1;
			n1Children.add(n1_2);
			n1.children = n1Children;
			double pos1 = BindingHelper.getDouble(this.model,
					ColorUtil.FIRST_SPLIT, 0.5);
			n1.weights = new double[] { pos1, 1 - pos1 };
			children.add(n1);
			DockLayoutNode n2 = new DockLayoutNode();
			n2.wrappedReference = 2;
			children.add(n2);
			rootNode.children = children;
			double pos2 = BindingHelper.getDouble(this.model,
					ColorUtil.MAIN_SPLIT, 0.5);
			rootNode.weights = new double[] { pos2, 1 - pos2 };
		} else if (splitCount == 4) {
			ArrayList<DockLayoutNode> children = new ArrayList<DockLayoutNode>();
			DockLayoutNode n1 = new DockLayoutNode();
			ArrayList<DockLayoutNode> n1Children = new ArrayList<DockLayoutNode>();
			DockLayoutNode n1_1 = new DockLayoutNode();
			n1_1.wrappedReference = 0;
			n1Children.add(n1_1);
			DockLayoutNode n1_2 = new DockLayoutNode();
			n1_2.wrappedReference = 1;
			n1Children.add(n1_2);
			n1.children = n1Children;
			double n1Pos = BindingHelper.getDouble(this.model,
					ColorUtil.FIRST_SPLIT, 0.5);
			n1.weights = new double[] { n1Pos, 1 - n1Pos };
			children.add(n1);
			DockLayoutNode n2 = new DockLayoutNode();
			ArrayList<DockLayoutNode> n2Children = new ArrayList<DockLayoutNode>();
			DockLayoutNode n2_1 = new DockLayoutNode();
			n2_1.wrappedReference = 2;
			n2Children.add(n2_1);
			DockLayoutNode n2_2 = new DockLayoutNode();
			n2_2.wrappedReference = 3;
			n2Children.add(n2_2);
			n2.children = n2Children;
			double n2Pos = BindingHelper.getDouble(this.model,
					ColorUtil.SECOND_SPLIT, 0.5);
			n2.weights = new double[] { n2Pos, 1 - n2Pos };
			children.add(n2);
			rootNode.children = children;
			double pos2 = BindingHelper.getDouble(this.model,
					ColorUtil.MAIN_SPLIT, 0.5);
			rootNode.weights = new double[] { pos2, 1 - pos2 };
		} else {
			return null;
		}

		rootNode.orientation = ColorUtil.getOrientation(this.model, 0);
		return rootNode;
	}

	@Override
	public void open(DvrType source, boolean preferVertical, boolean fill,
			String key, String group) {
		this.dragSource = source;
		this.dragKey = key;
		this.dropGroup = group;
		this.floating = fill;
		showOverlayAt(MAX_INDEX, null, null, preferVertical);
	}

	@Override
	public void showAt(MinorWindow source, Component corner, Point offset,
			boolean preferVertical) {

		if (!FeatureFlags.isEditingEnabled()) {
			return;
		}

		if (this.overlay.isVisible()) {
			hideAll();
		}

		int index = indexOf(source);
		showOverlayAt(index, corner, offset, preferVertical);
	}

	private void showOverlayAt(int replaceIndex, Component corner,
			Point offset, boolean preferVertical) {
		reset();
		this.model.getActions().update(false, true);
		RepaintManager.currentManager(this.model)
				.validateInvalidComponents(); // ensure layout is correct
		DockLayoutNode layout = DockLayoutNode.fromContainer(this.container, this);
		this.overlay.setVisible(true);
		this.overlay.setHoverEnabled(true);
		this.overlay.show(layout, replaceIndex, corner, offset, preferVertical);
	}

	@Override
	public void showNear(Component corner, Point offset) {
		this.overlay.hoverAt(corner, offset);
	}

	/*
	 * True while a maximised layout is being shown.
	 */
	@Override
	public boolean isBusy() {
		return this.maximizedRoot != null;
	}

	@Override
	public void reset() {
		this.maximizedRoot = null;
	}

	/** The registry that the view's document imports its bindings into: its current table's importer (as DocumentPanel). */
	@Override
	public com.quarelia.AbstractBindingRegistry getController() {
		return this.model.getDocument().getViewState().getCurrent().context.getImporter();
	}

	@Override
	public boolean tryOpen(MinorWindow window, boolean wasVisible,
			boolean wasMinimised) {

		DockLayoutNode root = (DockLayoutNode) ColorUtil.LAYOUT_TREE
				.get(this.model.getSettings()).copy();
		if (root == null) {
			return false;
		}

		DockLayoutNode[] entry = root.unwrapSingle().findPath(
				window.getViewIndex());

		if (entry == null) {
			return false;
		} else if (entry.length <= 1) {
			// Changing single display - don't change available actions:
			return false;
		} else if (entry.length == 2) {
			if (entry[1].orientation != 1) {
				return wasMinimised;
			}
			return wasVisible;
		}
		return true;
	}

	@Override
	public void setDocked(MinorWindow window, boolean fixColumns, boolean fixRows) {
		// First normalize and update, then make a copy of the display fixed
		// size for this view/display:
		this.container.buildContainerTree();
		this.container.normalizeChildren();

		// Don't transform the display and layout unless the requested locked
		// state differs!
		boolean docked = isDocked(window);
		boolean open = isOpen(window);
		boolean columnLockingChanged = (docked != fixColumns);
		boolean rowLockingChanged = (open != fixRows);

		DockLayoutNode rootNode = null;
		if ((!docked || fixColumns)
				&& (!open || fixRows)) {
			// Won't clear locking - use model to avoid overwriting any changes
			// to the display:
			rootNode = (DockLayoutNode) ColorUtil.LAYOUT_TREE
					.get(this.model.getSettings()).copy();
		} else {
			// Might clear locking - calculate current display:
			rootNode = DockLayoutNode.fromContainer(this.container, this);
		}
		rootNode.simplify();

		// The nodes from the view up through its parents:
		int index = window.getViewIndex();
		DockLayoutNode[] nodes = rootNode.findPath(index);
		if (nodes.length >= 2) {
			if (nodes[1].orientation == 1) {
				if (columnLockingChanged) {
					nodes[0].fixedSize = (fixColumns ? window.getSize().width
							: -1);
				}
			} else if (rowLockingChanged) {
				nodes[0].fixedSize = (fixRows ? window.getSize().height
						: -1);
			}
			if (nodes.length >= 3 && window.getParent() != null) {
				if (nodes[2].orientation == 1) {
					if (columnLockingChanged) {
						nodes[1].fixedSize = (fixColumns ? window.getSize().width
								: -1);
					}
				} else if (rowLockingChanged) {
					nodes[1].fixedSize = (fixRows ? window.getSize().height
							: -1);
				}
			}
		}

		// Update model and display layout:
		clearFixedSize(rootNode, index);
		BindingHelper.setObject(this.model.getSettings(),
				ColorUtil.LAYOUT_TREE, rootNode);
		this.model.getDocument().fireChange(
				new SelectorSet(
						ColorUtil.LAYOUT_TREE, this.model));
	}

	@Override
	public boolean isDocked(MinorWindow view) {
		return isFixedAlong(view, 1);
	}

	@Override
	public boolean isOpen(MinorWindow view) {
		return isFixedAlong(view, 0);
	}

	public boolean isFixedAlong(MinorWindow view, int orientation) {

		// Locate the view/node within the tree:
		DockLayoutNode rootNode = ColorUtil.LAYOUT_TREE.get(this.model.getSettings());
		if (rootNode == null)
			return false;
		DockLayoutNode[] entry = rootNode.findPath(view.getViewIndex());
		if (entry == null)
			return false;

		if (entry.length >= 2) {
			if (entry[1].orientation == orientation) {
				if (entry[0].fixedSize != -1) {
					return true;
				}
			}
		}

		if (entry.length >= 3) {
			if (entry[2].orientation == orientation) {
				if (entry[1].fixedSize != -1) {
					return true;
				}
			}
		}

		// Else not fixed:
		return false;
	}

	/*
	 * Clear internal fixed size records.
	 */
	public void clearFixedSizes(DockLayoutNode node) {
		clearFixedSize(node, -1);
	}

	public void clearFixedSize(DockLayoutNode node, int index) {

		int fixed = 0;
		for (Iterator it = node.children.iterator(); it.hasNext();) {
			DockLayoutNode n = (DockLayoutNode) it.next();
			if (n.fixedSize != -1) {
				fixed++;
			}
			clearFixedSize(n, index);
		}
		if (fixed == node.children.size() && node.children.size() > 0) {

			DockLayoutNode lastNode = node.children.get(node.children
					.size() - 1);

			// If the last child holds the given view then clear the
			// penultimate child instead:
			boolean stashed = false;
			if (node.children.size() > 1 && index != -1) {
				stashed = (lastNode.wrappedReference == index);
				for (Iterator it = lastNode.children.iterator(); it.hasNext();) {
					DockLayoutNode n = (DockLayoutNode) it.next();
					stashed |= (n.wrappedReference == index);
					if (stashed) {
						break;
					}
				}
				if (stashed) {
					lastNode = node.children.get(node.children
							.size() - 2);
				}
			}

			lastNode.fixedSize = -1;

		}
	}

	@Override
	public void setOpen(MinorWindow view, boolean maximise) {

		if (isBusy() == maximise) {
			return;
		}

		DockLayoutNode from = null, to = null;
		if (maximise && view != null) {
			from = this.maximizedRoot = ColorUtil.LAYOUT_TREE
					.get(this.model.getSettings());
			if (this.maximizedRoot != null) {
				this.maximizedRoot = (DockLayoutNode) this.maximizedRoot.copy();
			}
			maximizeTo(this.maximizedRoot, view, true);
			to = this.maximizedRoot;
		} else {
			from = this.maximizedRoot;
			to = ColorUtil.LAYOUT_TREE
					.get(this.model.getSettings());
			this.maximizedRoot = null;
		}
		if (to == null) {
			return;
		}
		this.overlay.prepareAnimation();
		this.overlay.setVisible(true);
		this.overlay.setZoom(0.9f);
		this.overlay.animateBetween(from, 0.0f, to, 1.0f, 400L);
		this.overlay.setStyle(new ConfirmAction(this));
	}

	private DockLayoutNode maximizedRoot;

	/*
	 * Set specified node in its parent or self as open, recursive.
	 * 
	 * @return True if index is open.
	 */
	private boolean maximizeNode(DockLayoutNode node, int index, boolean open) {
		if (node == null) {
			return false;
		}
		node.maximized = open;
		if (node.wrappedReference == index) {
			node.weights = new double[] { 1 };
			return true;
		} else if (node.wrappedReference != -1) {
			node.weights = new double[] { 1 };
			return false;
		}
		if (node.children == null || node.weights == null) {
			return false;
		}
		// Not a leaf node
		int childIndex = -1;
		for (int i = 0; i < Math.min(node.children.size(),
				node.weights.length); i++) {
			DockLayoutNode c = node.children.get(i);
			if (maximizeNode(c, index, open)) {
				childIndex = i;
				break;
			}
		}
		if (childIndex < 0) {
			return false;
		}
		// Give all the weight to the child holding the view:
		for (int i = 0; i < Math.min(node.children.size(),
				node.weights.length); i++) {
			node.weights[i] = (i == childIndex ? 1 : 0);
		}
		return true;
	}

	private DockLayoutNode maximizeTo(DockLayoutNode layout, MinorWindow window,
			boolean open) {
		int index = window.getViewIndex();
		if (index == -1) {
			return layout;
		}

		maximizeNode(layout, index, open);
		return layout;
	}

	@Override
	public void showAll() {
		int index = this.overlay.getIndex();
		if (this.overlay.isPopupShown()) {
			MinorWindow window = getWindow(this.overlay.getIndex());
			if (index == MAX_INDEX) {
				if (this.dragSource == null) {
					hideAll();
				}
				this.model.openView(this.dragSource, null,
						this.overlay.getDropTarget(), null, this.floating,
						this.dragKey, this.dropGroup);
			} else {
				this.model.moveWindow(window, this.overlay.getDropTarget(),
						this.overlay.getPopupLocation());
				setModal(false);
			}
			hideAll();
			return;
		}

		final DockLayoutNode target = this.overlay.getSelection();
		if (target == null) {
			hideAll();
			return;
		}
		if (index == MAX_INDEX) {
			if (this.dragSource == null) {
				hideAll();
			}
			MinorWindow highlighted = this.model
					.createWindow(
							false,
							this.dragSource,
							null,
							this.floating,
							this.dragKey,
							this.dropGroup);
			// If no window was created then bail out:
			if (highlighted == null) {
				hideAll();
				return;
			}
			// Point the layout at the new window's index:
			index = highlighted.getViewIndex();
			for (Iterator it = target.getDescendants().iterator(); it
					.hasNext();) {
				DockLayoutNode node = (DockLayoutNode) it.next();
				if (node.wrappedReference == this.overlay.getIndex()) {
					node.wrappedReference = highlighted.getViewIndex();
				}
			}
		} else if (this.overlay.getIndex() < -1) {
			MinorWindow window = getWindow(this.overlay.getIndex());
			if (window != null) {
				this.model.restoreWindow(window);
				index = window.getViewIndex();
				for (Iterator it = target.getDescendants().iterator(); it
						.hasNext();) {
					DockLayoutNode node = (DockLayoutNode) it.next();
					if (node.wrappedReference == this.overlay.getIndex()) {
						node.wrappedReference = window.getViewIndex();
					}
				}
			}
		}
		
		this.overlay.setIndex(index);
		DockLayoutNode source = (DockLayoutNode) target.copy();
		source.setWeight(index, -1.0);
		this.overlay.setHoverEnabled(false);
		this.overlay.animateTo(source, 1.0f, 250L);

		final DockLayoutNode t = source;
		this.overlay.setStyle(new ProjectActionTask(this, t));
	}

	@Override
	public void hideAll() {
		this.overlay.setVisible(false);
		this.overlay.clear();
		this.dragSource = null;
		this.dragKey = null;
		this.dropGroup = null;
	}

	@Override
	public boolean isFocused() {
		return true;
	}

	@Override
	public boolean isMinimized() {
		return true;
	}
}
