/*
 * Holds a chart view built from a root entry, named node entries and the groups those nodes belong
 * to, and keeps them consistent through copying, saving, loading and comparison. Nodes and groups
 * live in two insertion-ordered maps keyed by name. addNode files a node under the group of its
 * label and creates that group on first use. Load reads groups before nodes so that nodes join the
 * saved groups, and save and resolve write groups before nodes. The copy helpers build a new view
 * with the copy constructor, then rework its entries under child tasks of a given TaskNode.
 */
package com.quarelia.standardviews;

import java.awt.Color;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Properties;
import java.util.TreeSet;

import org.jdom2.Element;

import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.DiffListener;
import com.quarelia.bean.ExclusionBase;
import com.quarelia.bean.NamedElement;
import com.quarelia.bean.Provider;
import com.quarelia.bean.SerializerOptions;
import com.quarelia.standardviews.common.BaseTool;
import com.quarelia.standardviews.common.ChartHost;
import com.quarelia.util.ColorUtil;
import com.quarelia.util.ObjectWriter;
import com.quarelia.util.ErrorReporter2;
import com.quarelia.util.Locales;
import com.quarelia.util.DefaultSettings;
import com.quarelia.util.TaskNode;
import com.quarelia.util.res.Resource;
import com.quarelia.util.res.ResourceSet;

/**
 * Final view type that passes itself as the generic parameter of StandardView7 and also acts as a
 * NodeEffectsModel.
 */
public final class StandardView6 extends StandardView7<StandardView6> implements NodeEffectsModel {
	private static final String[] strings131;

	/**
	 * Static, so every instance sees one value; the static initializer sets it to null, and the
	 * loops below read it once on entry through getInjectedStrings.
	 */
	private static String[] injectedStrings;

	public static void setInjectedStrings(String[] newInjectedStrings) {
		injectedStrings = newInjectedStrings;
	}

	public static String[] getInjectedStrings() {
		return injectedStrings;
	}

	// Decodes the string table from its encoded segments.
	static {
		// Thirty-three slots; the members below index the table from 0 to 32.
		String[] res = new String[33];
		int ix = 0;
		String string = "";
		int Base = string.length();
		char left = 13;
		setInjectedStrings(null);
		int pos = -1;
		if (string.length() == 0) strings131 = res; else outer: for (;;) {
			int key = 82;
			pos++;
			String s = string.substring(pos, pos + left);
			int state = -1;
			for (;;) {
				char[] array = s.toCharArray();
				int Index = 0;
				do {
					int mask;
					switch (Index % 7) {
					case 0:
						mask = 97; break;
					case 1:
						mask = 3; break;
					case 2:
						mask = 71; break;
					case 3:
						mask = 68; break;
					case 4:
						mask = 18; break;
					case 5:
						mask = 18; break;
					default:
						mask = 56; break;
					}
					// Each char is XORed with the current key combined with a mask chosen by its
					// position modulo 7, so the mask pattern repeats every seven chars.
					array[Index] = (char) (array[Index] ^ (key ^ mask));
					Index++;
				} while (Index < array.length);
				String decoded = new String(array).intern();
				// State -1 marks the first segment pass and 0 the later ones; each branch stores
				// the result, then either reads the next segment length from the char at pos or
				// ends the table.
				switch (state) {
				case 0:
					res[ix++] = decoded;
					if ((pos += left) < Base) {
						left = string.charAt(pos);
						break;
					}
					strings131 = res;
					break outer;
				default:
					res[ix++] = decoded;
					if ((pos += left) < Base) {
						left = string.charAt(pos);
						continue outer;
					}
					string = "";
					Base = string.length();
					left = 6;
					pos = -1;
					break;
				}
				key = 57;
				pos++;
				s = string.substring(pos, pos + left);
				state = 0;
			}
		}
	}

	/**
	 * Compared in matches, reported in onChange and dump, and carried over by the copy
	 * constructor.
	 */
	public boolean enabled = false;
	/**
	 * Set once in each constructor and kept outside the nodes map, so save, load and the node
	 * loops skip it, while reset, init and the copy helpers handle it separately.
	 */
	final ViewEntry root;

	public static final String EMPTY_TITLE = "";
	public static final String EMPTY_NAME = "";

	/**
	 * Node entries keyed by node name; insertion order sets the order of save, resolve, dump and
	 * the copy helpers, and a second node with the same name replaces the first.
	 */
	private final LinkedHashMap nodes = new LinkedHashMap();
	/**
	 * Groups keyed by group name, filled by load or created lazily by addNode from node labels.
	 */
	private final LinkedHashMap groups = new LinkedHashMap();

	/**
	 * Builds a non-root entry from one XML element. Persistent is true just when its attribute is
	 * present and equals the table value ignoring case. A missing zoom attribute leaves the
	 * entry's default, while a malformed one throws NumberFormatException out of load.
	 */
	private ViewEntry readNode(Element element) {
		String name = element.getAttributeValue(strings131[1]);
		ViewEntry entry = new ViewEntry(this, name, false);
		entry.resource = element.getAttributeValue(strings131[15]);
		String parsed = element.getAttributeValue(strings131[26]);
		String zoomMin = element.getAttributeValue(strings131[8]);
		String zoomMax = element.getAttributeValue(strings131[27]);
		entry.persistent = parsed != null
				&& parsed.equalsIgnoreCase(strings131[23]);
		if (zoomMin != null)
			entry.minZoom = Float.parseFloat(zoomMin);
		if (zoomMax != null)
			entry.maxZoom = Float.parseFloat(zoomMax);
		return entry;
	}

	/**
	 * The group's enabled flag follows the same rule as a node's persistent flag, so a missing
	 * attribute gives false.
	 */
	private ItemSet readGroup(Element element) {
		String name = element.getAttributeValue(strings131[10]);
		ItemSet group = new ItemSet(this, name);
		String visible = element.getAttributeValue(strings131[17]);
		group.enabled = (visible) != null && visible
				.equalsIgnoreCase(strings131[21]);
		return group;
	}

	/**
	 * Starts with a root entry and empty node and group maps.
	 */
	public StandardView6() {
		setDescription(strings131[9]);
		root = new ViewEntry(this, strings131[4], true);
	}

	/**
	 * Takes over the source's flag and builds new root, node and group entries from the source's
	 * through their copy constructors, under the same keys and in the same order.
	 */
	public StandardView6(StandardView6 src) {
		super(src);
		String[] injected = getInjectedStrings();
		setDescription(strings131[11]);
		this.enabled = src.enabled;
		this.root = new ViewEntry(this, src.root);
		for (Iterator i = src.nodes.keySet().iterator(); i.hasNext();) {
			String name = (String) i.next();
			ViewEntry srcNode = (ViewEntry) src.nodes.get(name);
			ViewEntry dstNode = new ViewEntry(this, srcNode);
			nodes.put(name, dstNode);
			if (injected != null)
				break;
		}
		for (Iterator i = src.groups.keySet().iterator(); i.hasNext();) {
			String name = (String) i.next();
			ItemSet srcGroup = (ItemSet) src.groups.get(name);
			ItemSet dstGroup = new ItemSet(this, srcGroup);
			groups.put(name, dstGroup);
			if (injected != null)
				break;
		}
	}

	@Override
	public Provider get2() {
		return new StandardView6(this);
	}

	/**
	 * The root takes its document straight from the given settings and gets no data bytes.
	 */
	public StandardView6(DefaultSettings doc, String name) throws Exception {
		setDescription(strings131[9]);
		root = new ViewEntry(this, strings131[4], true);
		root.document = doc;
		setName(name);
	}

	/**
	 * The root takes raw bytes from the resource rather than a document, and its name comes from a
	 * different table entry than in the other constructors.
	 */
	public StandardView6(Resource res, String name) throws Exception {
		setDescription(strings131[9]);
		root = new ViewEntry(this, strings131[3], true);
		root.data = res.getData();
		setName(name);
	}

	@Override
	public final boolean isResizable() {
		return true;
	}

	@Override
	public final boolean isMovable() {
		return true;
	}

	@Override
	public final boolean isSelectable() {
		return true;
	}

	@Override
	public void save(ObjectWriter dstorage) {
		String[] injected = getInjectedStrings();
		super.save(dstorage);
		for (Iterator i = groups.values().iterator(); i.hasNext();) {
			ItemSet group = (ItemSet) i.next();
			group.writeTo(dstorage);
			if (injected != null)
				break;
		}
		for (Iterator i = nodes.values().iterator(); i.hasNext();) {
			ViewEntry node = (ViewEntry) i.next();
			node.writeTo(dstorage);
			if (injected != null)
				break;
		}
	}

	@Override
	public NamedElement resolve(SerializerOptions options) {
		String[] injected = getInjectedStrings();
		NamedElement elem = super.resolve(options);
		for (Iterator i = groups.values().iterator(); i.hasNext();) {
			ItemSet group = (ItemSet) i.next();
			elem.addContent(group.toXml(strings131[5]));
			if (injected != null)
				break;
		}
		for (Iterator i = nodes.values().iterator(); i.hasNext();) {
			ViewEntry node = (ViewEntry) i.next();
			elem.addContent(node.toXml(strings131[14]));
			if (injected != null)
				break;
		}
		return elem;
	}

	/**
	 * Replaces groups and nodes with those in the element. Groups are cleared and read first so
	 * that addNode appends node names to the loaded groups; a label with no saved group gets a new
	 * group from addNode.
	 */
	@Override
	public void load(SerializerOptions options, Element xelement)
			throws ClassNotFoundException, IllegalAccessException,
			InstantiationException {
		super.load(options, xelement);
		groups.clear();
		String[] injected = getInjectedStrings();
		for (Iterator i = xelement.getChildren(strings131[28]).iterator(); i
				.hasNext();) {
			Element child = (Element) i.next();
			ItemSet group = readGroup(child);
			groups.put(group.name, group);
			if (injected != null)
				break;
		}
		nodes.clear();
		for (Element child : xelement
				.getChildren(strings131[12])) {
			ViewEntry node = readNode(child);
			addNode(node);
			if (injected != null)
				break;
		}
	}

	@Override
	public void reset() throws Exception {
		super.reset();
		String[] injected = getInjectedStrings();
		root.loadData();
		for (Iterator i = nodes.values().iterator(); i.hasNext();) {
			ViewEntry node = (ViewEntry) i.next();
			node.loadData();
			if (injected != null)
				break;
		}
	}

	@Override
	protected void init() throws Exception {
		String[] injected = getInjectedStrings();
		super.init();
		root.save();
		for (Iterator i = nodes.values().iterator(); i.hasNext();) {
			ViewEntry node = (ViewEntry) i.next();
			node.save();
			if (injected != null)
				break;
		}
	}

	@Override
	public Rectangle2D.Float getBounds() {
		return root.document.getBounds();
	}

	/**
	 * Returns a new list in insertion order, so changing it leaves the map untouched.
	 */
	public ArrayList getNodeIds() {
		return new ArrayList(nodes.keySet());
	}

	public ArrayList getGroupNames() {
		return new ArrayList(groups.keySet());
	}

	/**
	 * Returns null for an unknown id.
	 */
	public ViewEntry getNode(String nodeId) {
		return (ViewEntry) nodes.get(nodeId);
	}

	public ItemSet getGroup(String groupName) {
		return (ItemSet) groups.get(groupName);
	}

	/**
	 * Stores the node under its name, replacing any node with that name, and if it has a label
	 * adds its name to that label's group. The group is created on first use with enabled taken
	 * from the node's visibility, and an existing group keeps its own flag. Example: nodes a and b
	 * both labelled L give one group L whose enabled flag comes from a.
	 */
	public void addNode(ViewEntry newNode) {
		nodes.put(newNode.name, newNode);
		if (newNode.label != null) {
			ItemSet nodeGroup = (ItemSet) groups.get(newNode.label);
			if (nodeGroup == null) {
				nodeGroup = new ItemSet(this, newNode.label);
				nodeGroup.enabled = newNode.isVisible();
				groups.put(nodeGroup.name, nodeGroup);
			}
			nodeGroup.items.add(newNode.name);
		}
	}

	/**
	 * Adds a non-persistent node that refers to a resource by name instead of holding data.
	 */
	public void addAttribute(String id, String name) {
		ViewEntry new_node = new ViewEntry(this, id, false);
		new_node.persistent = false;
		new_node.resource = name;
		addNode(new_node);
	}

	/**
	 * Adds a persistent node that carries the given bytes.
	 */
	public void addBinary(String id, byte[] data) {
		ViewEntry new_node = new ViewEntry(this, id, false);
		new_node.data = data;
		new_node.persistent = true;
		addNode(new_node);
	}

	@Override
	public ViewPainter buildView(BaseTool chartInst, ColorTarget colorTarget) {
		ChartHost chartHost = (ChartHost) chartInst;
		return createView(chartHost, colorTarget);
	}

	/**
	 * The painter takes the view's current alignments and the colour target.
	 */
	public ViewPainter createView(ChartHost chartHost, ColorTarget colorTarget) {
		return new ChartPainter(chartHost, getHorizontalAlignment(),
				getVerticalAlignment(), this, colorTarget);
	}

	public StandardView6 fitToBounds(Rectangle2D.Float bounds, String tempName,

	TaskNode node) throws Exception {
		return fitCopy(this, bounds, tempName, node);
	}

	/**
	 * Clears the data of the node entries and leaves the root as it is.
	 */
	public void resetNodes() throws Exception {
		String[] injected = getInjectedStrings();
		for (Iterator i = nodes.values().iterator(); i.hasNext();) {
			ViewEntry node = (ViewEntry) i.next();
			node.clearData();
			if (injected != null)
				break;
		}
	}

	/**
	 * Works on a copy made by the copy constructor. All child tasks, nodes first and root last,
	 * are added to resetNode before any task starts. Each node is cropped to the bounds, with the
	 * flag true when its name lower-cased in Locales.LOCALE equals a fixed table entry. The root
	 * is cropped with false, and the copy is renamed to tempName.
	 */
	private static StandardView6 fitCopy(StandardView6 src,
			Rectangle2D.Float bounds, String tempName, TaskNode resetNode)
			throws Exception {
		String[] injected = getInjectedStrings();
		StandardView6 copy = new StandardView6(src);
		HashMap tasks = new HashMap();
		for(ViewEntry x: (Collection<ViewEntry>) copy.nodes.values()) {
		    ViewEntry node = x;
			tasks.put(node, resetNode.addChild(node.name));
			if (injected != null)
				break;
		}
		tasks.put(copy.root, resetNode.addChild(copy.root.name));
		for(ViewEntry node : (Collection<ViewEntry>) copy.nodes.values()) {
			TaskNode task = (TaskNode) tasks.get(node);
			task.start();
			node.crop(bounds, node.name.toLowerCase(Locales.LOCALE)
					.equals(strings131[32]));
			if (injected != null)
				break;
		}
		{
			TaskNode task = (TaskNode) tasks.get(copy.root);
			task.start();
			copy.root.crop(bounds, false);
			task.finish();
		}
		copy.setName(tempName);
		return copy;
	}

	public StandardView6 copyWithSources(String newname, TaskNode task)
			throws Exception {
		return copyWithSourcesStatic(this, newname, task);
	}

	/**
	 * Builds a copy whose entries hold documents loaded from the source's entries instead of raw
	 * data. Child tasks are added first, one per node and then one for the root. For each copied
	 * node, the source node under the same id loads its document, which replaces the copy's
	 * document while the copy's data is set to null.
	 */
	private static StandardView6 copyWithSourcesStatic(StandardView6 srcView,
			String newTitle, TaskNode copyTask) throws Exception {
		String[] injected = getInjectedStrings();
		StandardView6 copyView = new StandardView6(srcView);
		HashMap tasks = new HashMap();
		for(ViewEntry x: (Collection<ViewEntry>) copyView.nodes.values()) {
		    ViewEntry copyNode = x;
			tasks.put(copyNode, copyTask.addChild(copyNode.name));
			if (injected != null)
				break;
		}
		tasks.put(copyView.root, copyTask.addChild(copyView.root.name));
		for (Iterator i = copyView.nodes.keySet().iterator(); i.hasNext();) {
			String nodeId = (String) i.next();
			ViewEntry srcNode = (ViewEntry) srcView.nodes.get(nodeId);
			ViewEntry copyNode = (ViewEntry) copyView.nodes.get(nodeId);
			TaskNode task = (TaskNode) tasks.get(copyNode);
			task.start();
			copyNode.data = null;
			copyNode.document = srcNode.loadDocument().getDocument();
			if (injected != null)
				break;
		}
		{
			TaskNode task = (TaskNode) tasks.get(copyView.root);
			task.start();
			copyView.root.data = null;
			copyView.root.document = srcView.root.loadDocument().getDocument();
			task.finish();
		}
		copyView.setName(newTitle);
		return copyView;

	}

	@Override
	public void dump() {
		super.dump();
		System.err.println(strings131[16] + this.enabled);
		String[] injected = getInjectedStrings();
		System.err.println(strings131[20] + root);
		System.err.println(strings131[22] + nodes.size() + "");
		for (Iterator i = nodes.keySet().iterator(); i.hasNext();) {
			String nodeId = (String) i.next();
			System.err.println(strings131[2] + nodeId+"");
			((ViewEntry) nodes.get(nodeId)).logDetails(strings131[24]);
			if (injected != null)
				break;
		}
		System.err.println(strings131[18] + groups.size() +"");
		for (Iterator i = groups.keySet().iterator(); i.hasNext();) {
			String groupName = (String) i.next();
			System.err.println(strings131[19] + groupName+"");
			((ItemSet) groups.get(groupName)).printDebug(strings131[31]);
			if (injected != null)
				break;
		}
	}

	/**
	 * Collects node labels, not ids, and skips null ones; the TreeSet sorts them naturally and
	 * merges duplicates, so two nodes labelled L give one entry.
	 */
	public TreeSet<String> getSortedNodeNames() {
		TreeSet<String> res = new TreeSet<String>();
		String[] injected = getInjectedStrings();
		for (Iterator i = nodes.keySet().iterator(); i.hasNext();) {
			String string = (String) i.next();
			String next = ((ViewEntry) nodes.get(string)).getLabel();
			if (next != null)
				res.add(next);
			if (injected != null)
				break;
		}
		return res;
	}

	/**
	 * Looks up the property named by a table prefix plus colorName. A missing value gives null,
	 * and a value ColorUtil cannot parse is reported through ErrorReporter2 and also gives null.
	 */
	public Color readColor(ColorTarget painter, String colorName) {
		Properties props = painter.getProperties();
		String colorCode = props.getProperty(strings131[13] + colorName);
		if (colorCode != null) {
			try {
				return ColorUtil.parseNamedColor(colorCode);
			} catch (Exception ex) {
				ErrorReporter2.report((Object) (strings131[7] + colorCode), ex);
			}
		}
		return null;
	}

	/**
	 * Stores the colour as hex under a table prefix plus colorName; a null colour removes that
	 * property.
	 */
	public void writeColor(ColorTarget painter, String colorName, Color color) {
		String[] injected = getInjectedStrings();
		Properties props = painter.getProperties();
		if (color == null) {
			props.remove(strings131[0] + colorName);
			if (injected == null)
				return;
		}
		props.setProperty(strings131[0] + colorName, ColorUtil.toHex(color));
	}

	public ViewEntry getRootNode() {
		return root;
	}

	/** The entry that a colour target keeps for the view: its root node. */
	public ViewEntry getEntry() {
		return getRootNode();
	}

	/** The keys under which a colour target finds the view's entries in its roles: the view's key. */
	public String getPrimaryKey() {
		return getKey();
	}

	/**
	 * This and the two getters below return the same view key as getPrimaryKey.
	 */
	public String getEntryKey() {
		return getKey();
	}

	public String getSecondaryKey() {
		return getKey();
	}

	public String getScaleKey() {
		return getKey();
	}

	@Override
	public void onChange(String prefix, StandardView6 copy, StandardView6 dst,
			DiffListener listener, String comment1, String comment2,
			ExclusionBase ignore, boolean blanks) {
		super.onChange(prefix, copy, dst, listener, comment1, comment2,
				ignore, blanks);
		BeanUtils3.getField(prefix + strings131[25], copy.enabled, dst.enabled,
				listener, comment1, comment2, ignore, blanks);
		BeanUtils3.getField(prefix + strings131[6], copy.root, dst.root,
				listener, comment1, comment2, ignore, blanks);
		BeanUtils3.getField(prefix + strings131[30], copy.nodes, dst.nodes,
				listener, comment1, comment2, ignore, blanks);
		BeanUtils3.getField(prefix + strings131[29], copy.groups, dst.groups,
				listener, comment1, comment2, ignore, blanks);
	}

	@Override
	public boolean matches(StandardView6 view) {
		if (!super.matches(view))
			return false;
		if (this.enabled != view.enabled)
			return false;
		if (!BeanUtils3.isEqual(this.root, view.root))
			return false;
		if (!BeanUtils3.isEqual(this.nodes, view.nodes))
			return false;
		if (!BeanUtils3.isEqual(this.groups, view.groups))
			return false;
		return true;
	}

	/**
	 * This and the next method are static package-level routes that both return the view's
	 * getResources().
	 */
	static ResourceSet resourcesOf(StandardView6 view6) {
		return view6.getResources();
	}

	static ResourceSet getResourcesForView(StandardView6 view6) {
		return view6.getResources();
	}
}
