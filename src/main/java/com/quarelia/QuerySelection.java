package com.quarelia;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.Iterator;

import org.jdom2.Element;

import com.quarelia.bean.BeanSerializer;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.BeanXml;
import com.quarelia.bean.NamedElement;
import com.quarelia.bean.SerializerOptions;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.XmlSanitizer;
import com.quarelia.util.Errors;
import com.quarelia.util.HashUtils;
import com.quarelia.util.CollectionUtils2;
import com.quarelia.util.Messages;
import com.quarelia.util.ObjectDescriber;
import com.quarelia.util.ObjectWriter;
import com.quarelia.util.ValueUtils;

@TypeInfo("DeQuerySelection")
public class QuerySelection extends SingleChildNode {

	public ArrayList<String> items = new ArrayList<String>();

	public QuerySelection() {
	}

	public QuerySelection(ArrayList<String> $items, SelectionTreeNode child2) {
		super(child2);
		if (null == $items) throw new IllegalArgumentException();
		items = BeanUtils3.copyList($items);
	}

	private SelectionTreeNode resolveSelection(DataTable2 context2) {
		final SelectionTreeNode $child;
		if (child == null) return NoSelection.INSTANCE;
		$child = filterSelection(context2, child.get2(), items.toArray(new String[items.size()]));
		if ($child == null) return NoSelection.INSTANCE;
		return $child;
	}

	@Override
	protected boolean testBitImpl(DataTable2 context2, int rowId) {
		return resolveSelection(context2).testBitImpl(context2, rowId);
	}

	@Override
	protected BitSet computeBitSet(DataTable2 context2) {
		return resolveSelection(context2).computeBitSet(context2);
	}

	@Override
	public boolean visit(ChangeEvent2 e) {
		return resolveSelection(e.getContext()).visit(e);
	}

	@Override
	public boolean supports(final String key) {
		if (super.supports(key)) return true;
		for (final String item : this.items) {
			if (ValueUtils.equalIgnoreCase(key, item)) return true;
		}
		return false;
	}

	@Override
	public boolean isTerminal() {
		return false;
	}

	@Override
	public boolean isLazy() {
		if (child == null) return false;
		if (!child.isLazy()) return false;
		return true;
	}

	@Override
	public boolean isNullary() {
		return false;
	}

	@Override
	protected AbstractCachedBitSet copyFor(ExpansionOptions origOptions) {
		if (origOptions == ExpansionOptions.PRESERVE_CACHES_AND_FIELD_NAMES_FOR_DEQUERY) {
			child = child.transform(origOptions);
		} else {
			child = child.transform(ExpansionOptions.PRESERVE_CACHES_AND_FIELD_NAMES_FOR_DEQUERY);
		}
		return this;
	}

	@Override
	public boolean accept(ResolverBase visitor) throws FilterException {
		boolean familyDirty = super.accept(visitor);
		if (visitor instanceof ExactMatchResolver) {
			final ExactMatchResolver exactv = (ExactMatchResolver)visitor;
			final String matchName = exactv.matchName;
			final String replacement = exactv.replacement;
			final ArrayList<String> newItems = new ArrayList<String>();
			for (final String item : this.items) {
				if (! ValueUtils.equalIgnoreCase(matchName, item)) {
					newItems.add(item);
					continue;
				}
				familyDirty = true;
				if (replacement != null) {
					newItems.add(replacement);
				}
			}
			this.items = newItems;
		}
		if (visitor instanceof StringResolver) {
			if (removeMissing(visitor.store)) {
				familyDirty = true;
			}
		}
		return familyDirty;
	}

	@Override
	public boolean matches(DataTable2 context2, boolean deep) {
		for (final String item : this.items) {
			if (null == context2.lookup(item)) return false;
		}
		return super.matches(context2, deep);
	}

	@Override
	protected void prepare(DataTable2 childContext, boolean deep) throws FilterException {
		super.prepare(childContext, deep);
		removeMissing(childContext);
	}

	private boolean removeMissing(DataTable2 store) {
		boolean familyDirty = false;
		for (Iterator<String> i = this.items.iterator(); i.hasNext(); ) {
			final String item = i.next();
			if (null != store.lookup(item)) continue;
			i.remove();
			familyDirty = true;
		}
		return familyDirty;
	}

	@Override
	protected int compareStructure(AbstractCachedBitSet o) {
		final QuerySelection that = (QuerySelection) o;
		{
			final int tmp = BeanUtils3.compareLists(this.items, that.items);
			if (0 != tmp) return tmp;
		}
		return super.compareStructure(that);
	}

	@Override
	protected boolean equalsChild(AbstractCachedBitSet o) {
		final QuerySelection that = (QuerySelection) o;
		{
			final int tmp = BeanUtils3.compareLists(this.items, that.items);
			if (0 != tmp) return false;
		}
		return super.equalsChild(that);
	}

	@Override
	public void save(ObjectWriter writer0) {
		writer0.writeCollection(this.items);
		super.save(writer0);
	}

	@Override
	public int hash()
	{
		int h = 632523453;
		h = HashUtils.hashObject(h, this.items);
		return HashUtils.hashInt(h, super.hash());
	}

	@Override
	public AbstractCachedBitSet copy() {
		return new QuerySelection(this.items, this.child);
	}

	@Override
	public NamedElement resolve(final SerializerOptions options0) {
		final NamedElement me = new NamedElement(this, options0);
		for (final String item : this.items) {
			final Element itemElement = new Element(lookup[2]);
			itemElement.setAttribute(lookup[6], XmlSanitizer.sanitizeCharacterData(String.valueOf(item)));
			me.addContent(itemElement);
		}
		final Element childElement = new Element(lookup[3]);
		childElement.setContent(child.resolve(options0));
		me.addContent(childElement);
		return me;
	}

	private static final String CHILD_ELEMENT_NAME;
	private static final String ITEM_ATTRIBUTE_NAME;
	private static final String ITEM_ELEMENT_NAME;
	private static final String[] lookup;
	// Decodes the string table; it is stored in two parts, each with its own first chunk length and key.
	static {
		String[] strings = new String[9];
		int stringsPos = 0;
		String encoded = "";
		int encodedLength = "".length();
		char chunkLength = '\u0002';
		int pos = -1;
		int key = 26;
		boolean lastPart = false;
		if (encodedLength > 0) while (true) {
			pos++;
			final char[] chars = encoded.substring(pos, pos + chunkLength).toCharArray();
			int j = 0;
			do {
				int mask;
				switch (j % 7) {
				case 0:
					mask = 127;
					break;
				case 1:
					mask = 6;
					break;
				case 2:
					mask = 67;
					break;
				case 3:
					mask = 65;
					break;
				case 4:
					mask = 98;
					break;
				case 5:
					mask = 52;
					break;
				default:
					mask = 54;
					break;
				}
				chars[j] = (char) (chars[j] ^ (key ^ mask));
				j++;
			} while (j < chars.length);
			strings[stringsPos++] = new String(chars).intern();
			if ((pos += chunkLength) < encodedLength) {
				chunkLength = encoded.charAt(pos);
				continue;
			}
			if (lastPart) break;
			lastPart = true;
			encoded = "";
			encodedLength = "".length();
			chunkLength = '\u0003';
			pos = -1;
			key = 84;
		}
		lookup = strings;
		CHILD_ELEMENT_NAME = lookup[4];
		ITEM_ATTRIBUTE_NAME = lookup[1];
		ITEM_ELEMENT_NAME = lookup[8];
	}

	@Override
	public void load(final SerializerOptions options0, Element unserializedElement) throws ClassNotFoundException, IllegalAccessException, InstantiationException	{
		this.items = new ArrayList<String>();
		for (final Object item : unserializedElement.getChildren(ITEM_ELEMENT_NAME)) {
			final Element field = (Element) item;
			items.add(XmlSanitizer.escape(field.getAttribute(ITEM_ATTRIBUTE_NAME).getValue()));
		}
		final Element childElement = unserializedElement.getChild(CHILD_ELEMENT_NAME);
		this.child = (SelectionTreeNode) BeanXml.readBean(options0, childElement);
		for (final Object _child : childElement.getChildren()) {
			Errors.resetContext();
			final BeanSerializer loadedChild = BeanXml.readBean(options0, (Element)_child);
			if (loadedChild instanceof SelectionTreeNode) {
				this.child = (SelectionTreeNode)loadedChild;
				break;
			}
		}
	}

	@Override
	protected void dumpBody(String indent) {
		System.err.println(indent + ObjectDescriber.describe(this.items) + lookup[7] + ObjectDescriber.describe(this.child));
	}

	@Override
	public String describe(TextDecorator d0) {
		return Messages.message(lookup[5]) + lookup[0] + CollectionUtils2.describe(this.items);
	}

	@Override
	protected String getTagName() {
		return toString();
	}

	public static SelectionTreeNode filterSelection(DataTable2 context2, final SelectionTreeNode child2, final String[] selection) {
		if (child2 == null) return null;
		SelectionTreeNode $child2 = child2.preserveCachesAndFieldNames();
		if ($child2 instanceof KeyedNode) {
			final KeyedNode keyed = (KeyedNode)$child2;
			final String key = keyed.getValue4();
			for (final String selection0 : selection) {
				if (ValueUtils.equalObjects(key, selection0)) return null;
			}
			return $child2;
		}
		if ($child2 instanceof FieldValueFilter) {
			final FieldValueFilter fieldFilter = (FieldValueFilter)$child2;
			return fieldFilter.excluding(context2, selection);
		}
		if ($child2 instanceof NamedQueryByReferenceSelection) {
			final NamedQueryByReferenceSelection queryNode = (NamedQueryByReferenceSelection)$child2;
			return filterSelection(context2, queryNode.resolveQuery(context2), selection);
		}
		if ($child2 instanceof CacheGroup) {
			final CacheGroup cacheGroup = (CacheGroup)$child2;
			final CacheGroup $cacheGroup = new CacheGroup();
			for (final SelectionTreeNode c : cacheGroup.getChildren()) {
				final SelectionTreeNode filtered = filterSelection(context2, c, selection);
				if (filtered == null) continue;
				$cacheGroup.add(filtered);
			}
			if ($cacheGroup.equals(cacheGroup)) return cacheGroup;
			if ($cacheGroup.childCount() == 0) return null;
			return $cacheGroup;
		}
		if ($child2 instanceof PartialCache) {
			final PartialCache cacheGroup = (PartialCache)$child2;
			final PartialCache $cacheGroup = new PartialCache();
			for (final SelectionTreeNode c : cacheGroup.getChildren()) {
				final SelectionTreeNode filtered = filterSelection(context2, c, selection);
				if (filtered == null) continue;
				$cacheGroup.add(filtered);
			}
			if ($cacheGroup.equals(cacheGroup)) return cacheGroup;
			if ($cacheGroup.childCount() == 0) return null;
			return $cacheGroup;
		}
		if ($child2 instanceof NotFilter) {
			final NotFilter notFilter = (NotFilter)$child2;
			if ((notFilter.child != null) && (notFilter.child instanceof CacheGroup) && ((CacheGroup)notFilter.child).childCount() == 0) return notFilter;
			final SelectionTreeNode newChild = filterSelection(context2, notFilter.child, selection);
			if (newChild == null) return null;
			final NotFilter $notFilter = new NotFilter(newChild);
			if ($notFilter.equals(notFilter)) return notFilter;
			return $notFilter;
		}
		if ($child2 instanceof SingleChildNode) {
		}
		return $child2;
	}

}
