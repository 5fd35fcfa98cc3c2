package com.quarelia;

import com.quarelia.bean.BeanSerializer;
import com.quarelia.bean.BeanXml;
import com.quarelia.bean.NamedElement;
import com.quarelia.bean.SerializerOptions;
import com.quarelia.util.ObjectWriter;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.jdom2.Element;

/**
 * A selection node that combines the selections of its children: the base of the groups that intersect
 * ({@link CacheGroup}) or unite ({@link PartialCache}) them. A group selects a row as its
 * {@link #matchesAt(DataTable2, int, Set)} says, and computes its bits with {@link #filterBits(DataTable2, Set, BitSet)}.
 */
public abstract class NodeContainer extends AbstractCachedBitSet {

	private static boolean flagged;

	private final List<SelectionTreeNode> children;

	/** The sets worked out from the children, where a container keeps any; it keeps none (null), as it works the children's set out afresh each time. */
	Set<SelectionTreeNode> cachedSets;

	protected NodeContainer() {
		children = new ArrayList<>();
	}

	protected NodeContainer(int size) {
		children = new ArrayList<>(size);
	}

	protected NodeContainer(NodeContainer that) {
		children = new ArrayList<>(that.children);
		linkCache(that);
	}

	public abstract NodeContainer copy();

	protected abstract int typeId();

	/** The operator that joins the descriptions of the children. */
	protected abstract String symbol(TextDecorator decorator);

	protected abstract AbstractCachedBitSet convert(ExpansionOptions options);

	/** Whether the given children select the row at index. */
	public abstract boolean matchesAt(DataTable2 context, int index, Set<SelectionTreeNode> candidates);

	/** Computes the bits of the group and keeps them in its cache. */
	public abstract void intersectFilters(DataTable2 context);

	/** As {@link #intersectFilters(DataTable2)}, under the name that CompositeView calls it by. */
	public void markBits(DataTable2 context) {
		intersectFilters(context);
	}

	/** The bits that the given children select together. */
	protected abstract BitSet candidateBits(DataTable2 context, Set<SelectionTreeNode> candidates);

	/** The bits of a group that selects nothing in particular. */
	protected abstract BitSet allBits(DataTable2 context);

	/** The rows of searchSet (all rows where it is null) that the given children select. */
	protected abstract BitSet filterBits(DataTable2 context, Set candidates, BitSet searchSet);

	/** Whether the group is lazy: it stands for every row. */
	public abstract boolean anyMatches();

	/** Whether the group is trivial: it selects no row of its own. */
	public abstract boolean isTrivial();

	public static boolean isFlagged() {
		return flagged;
	}

	public static void setFlagged(boolean value) {
		flagged = value;
	}

	public void add(SelectionTreeNode child) {
		children.add(child);
	}

	public void addAll(Collection<? extends SelectionTreeNode> nodes) {
		children.addAll(nodes);
	}

	public List<SelectionTreeNode> children() {
		return children;
	}

	/** The children as a set of selections, in their order (a copy: {@link #setChildren} changes them). */
	@SuppressWarnings("unchecked")
	public Set<AbstractCachedBitSet> getChildren() {
		return (Set<AbstractCachedBitSet>) (Set<?>) childSet();
	}

	public void setChildren(Collection<? extends SelectionTreeNode> nodes) {
		children.clear();
		children.addAll(nodes);
	}

	public int childCount() {
		return children.size();
	}

	/** A group without children holds no condition. */
	@Override
	public boolean isEmpty() {
		return children.isEmpty();
	}

	/**
	 * The selection the container stands for once its children are added (AbstractRowSet, DataSetPanel): null where
	 * it has no child, its one child where that is a selection of its own, else the container itself.
	 */
	public AbstractCachedBitSet build() {
		if (children.isEmpty()) {
			return null;
		}
		if (children.size() == 1 && children.get(0) instanceof AbstractCachedBitSet) {
			return (AbstractCachedBitSet) children.get(0);
		}
		return this;
	}

	/** Readies the group once its children are all added (SelectionResolver): its nested groups are compacted first. */
	public void prepare() {
		for (SelectionTreeNode child : children) {
			if (child instanceof NodeContainer) {
				((NodeContainer) child).prepare();
				((NodeContainer) child).compact();
			}
		}
	}

	/** Drops the children that repeat an earlier one, keeping their order. */
	public void compact() {
		setChildren(childSet());
	}

	public SelectionTreeNode firstChild() {
		return children.get(0);
	}

	private Set<SelectionTreeNode> childSet() {
		return new LinkedHashSet<>(children);
	}

	@Override
	public AbstractCachedBitSet get2() {
		return copy();
	}

	@Override
	protected AbstractCachedBitSet copyFor(ExpansionOptions options) {
		return convert(options);
	}

	@Override
	public boolean isLazy() {
		return anyMatches();
	}

	@Override
	public boolean isNullary() {
		return isTrivial();
	}

	@Override
	public boolean accept(ResolverBase subject) throws FilterException {
		for (SelectionTreeNode child : children) {
			if (child.accept(subject))
				return true;
		}
		return false;
	}

	@Override
	public String describe(TextDecorator decorator) {
		StringBuilder text = new StringBuilder();
		for (SelectionTreeNode child : children) {
			if (text.length() > 0)
				text.append(' ').append(symbol(decorator)).append(' ');
			text.append(child.describe(decorator));
		}
		return text.toString();
	}

	@Override
	public boolean matches(DataTable2 context, boolean root) {
		for (SelectionTreeNode child : children) {
			if (!child.matches(context, root))
				return false;
		}
		return true;
	}

	@Override
	protected boolean testBitImpl(DataTable2 context, int index) {
		return matchesAt(context, index, childSet());
	}

	@Override
	protected BitSet computeBitSet(DataTable2 context) {
		return filterBits(context, childSet(), null);
	}

	@Override
	protected boolean equalsChild(AbstractCachedBitSet that) {
		return children.equals(((NodeContainer) that).children);
	}

	@Override
	protected int compareStructure(AbstractCachedBitSet that) {
		List<SelectionTreeNode> others = ((NodeContainer) that).children;
		if (children.size() != others.size())
			return children.size() < others.size() ? -1 : 1;
		for (int i = 0; i < children.size(); i++) {
			int order = children.get(i).compareTo(others.get(i));
			if (order != 0)
				return order;
		}
		return 0;
	}

	@Override
	public int hash() {
		return typeId() * 31 + children.hashCode();
	}

	@Override
	public boolean isPure() {
		for (SelectionTreeNode child : children) {
			if (!child.isPure())
				return false;
		}
		return true;
	}

	/** Whether the group refers to the column: one of its children does. */
	@Override
	public boolean supports(String column) {
		for (SelectionTreeNode child : children) {
			if (child.supports(column))
				return true;
		}
		return false;
	}

	@Override
	public boolean visit(ChangeEvent2 event) {
		for (SelectionTreeNode child : children) {
			if (child.visit(event))
				return true;
		}
		return false;
	}

	@Override
	protected void dumpBody(String prefix) {
		for (SelectionTreeNode child : children)
			child.dumpWithPrefix(prefix);
	}

	@Override
	public void load(SerializerOptions options, Element element) throws ClassNotFoundException, IllegalAccessException, InstantiationException {
		children.clear();
		for (Element item : element.getChildren()) {
			BeanSerializer bean = BeanXml.readBean(options, item);
			if (bean instanceof SelectionTreeNode)
				children.add((SelectionTreeNode) bean);
		}
	}

	@Override
	public NamedElement resolve(SerializerOptions options) {
		NamedElement output = new NamedElement(this, options);
		for (SelectionTreeNode child : children)
			output.addContent(child.resolve(options));
		return output;
	}

	@Override
	public void save(ObjectWriter output) {
		for (Iterator<SelectionTreeNode> it = children.iterator(); it.hasNext();)
			output.writeObject(it.next());
	}
}
