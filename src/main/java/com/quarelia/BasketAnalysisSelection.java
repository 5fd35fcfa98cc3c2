/*
 * Selects rows by running a child selection and then passing its rows through a basket filter, so
 * the result is whatever `basket.selectBasketProducts` keeps from a clone of the child's bits.
 * Hashing, ordering, copying, describing and serialization each combine the basket with the child
 * state handled by the parent class. `prepare` checks the child, the basket and the basket field's
 * presence in the table. `matches` and `visit` also depend on that field being found in the table.
 * XML loading keeps the first child element that reads back as a `BasketFilter`.
 */
package com.quarelia;

import com.quarelia.util.FormatSettings;
import java.util.BitSet;

import org.jdom2.Element;

import com.quarelia.bean.BeanReader;
import com.quarelia.bean.BeanSerializer;
import com.quarelia.bean.BeanUtils;
import com.quarelia.bean.NamedElement;
import com.quarelia.bean.SerializerOptions;
import com.quarelia.bean.TypeInfo;
import com.quarelia.util.Errors;
import com.quarelia.util.Messages;
import com.quarelia.util.StreamWriter;
import com.quarelia.util.ValueUtils;

@TypeInfo(value = "BasketAnalysisSelection")
public class BasketAnalysisSelection extends SingleChildNode {

	///////////////////////////////////////////////////////////////////////////////////////////////
	//
	// Child fields
	//

	public BasketFilter basket;

	///////////////////////////////////////////////////////////////////////////////////////////////
	//
	// Constructors
	//

	public BasketAnalysisSelection() {
	}

	/**
	 * The basket may be null here; `prepare` rejects a null basket, and `computeBitSet` calls it
	 * without a null check.
	 */
	public BasketAnalysisSelection(SelectionTreeNode child, BasketFilter basket) {
		super(child);
		this.basket = basket;
	}

	///////////////////////////////////////////////////////////////////////////////////////////////
	//
	// Accessors
	//

	@Override
	public int hash() {
		// Constant seed plus the basket's hash when present plus the parent's hash; with a null
		// basket the result is 271231 + super.hash().
		int h = 271231;
		if (basket != null)
			h += basket.hashCode();
		return h + super.hash();
	}

	@Override
	public String describe(TextDecorator td) {
		String s = "";

		s += Messages.message(labels[13]) + labels[19];

		// A fallback label stands in when either the basket or its field is missing, so the text
		// never shows "null" for the field.
		if ((basket == null) || (basket.basketField == null))
			s += labels[15];
		else
			s += "" + basket.basketField + "";

		if (child != null)
			s += labels[11] + child.toString();
		else
			s += labels[12];

		// Trimming removes any leading or trailing spaces carried in by the labels.
		return (s + "").trim();
	}

	@Override
	public boolean supports(String column) {
		// A column is supported if the parent supports it or if it equals the basket field,
		// ignoring case; with no basket only the parent decides.
		return super.supports(column) || (basket != null && ValueUtils.equalIgnoreCase(column, basket.basketField));
	}

	@Override
	protected String describeWith(DataTable2 table, boolean ToL, FormatSettings locale) {
		StringBuilder sb = new StringBuilder();
		sb.append(Messages.message(labels[7]));
		sb.append(labels[1]);
		String basketFieldLabel = ((basket == null) || (basket.basketField == null) ? Messages
				.message(labels[9]) : basket.basketField);
		sb.append(labels[4] + Messages.message(labels[16]) + labels[17] + basketFieldLabel + labels[14]);
		// The exclusion note appears only when a field is set and `excludeTargetProducts` is true.
		if (basket != null && basket.basketField != null && basket.excludeTargetProducts)
			sb.append(labels[10] + Messages.message(labels[8]) + labels[18]);
		// The child's own description is nested between the two labels, so nested selections
		// produce nested text.
		if (child != null) {
			sb.append(labels[10]);
			sb.append(child.describeWith(table, ToL, locale));
			sb.append(labels[18]);
		}
		sb.append(labels[6]);
		return sb.toString();
	}

	@Override
	public String describeDefault() {
		String s = labels[2];
		if (child != null)
			s += child.describeDefault();
		else
			s += labels[3];
		// Field name and exclusion flag are appended with no separator, so this string only serves
		// as a raw identity text.
		if (basket != null)
			s += "" + basket.basketField + "" + basket.excludeTargetProducts;
		return (s + "");
	}

	@Override
	protected String getTagName() {
		return null;
	}

	@Override
	public boolean isLazy() {
		return false;
	}

	@Override
	public boolean isNullary() {
		return false;
	}

	@Override
	protected boolean allowsCaching() {
		return true;
	}

	@Override
	protected boolean allowsCopying() {
		return true;
	}

	@Override
	protected boolean allowsSharing() {
		return true;
	}

	@Override
	protected boolean allowsSubstitution() {
		return super.allowsSubstitution();
	}

	@Override
	public boolean isPure() {
		return true;
	}

	@Override
	public BasketAnalysisSelection copy() {
		// Child and basket are both copied through `BeanUtils.copyOf`, so the copy does not share
		// them with this node.
		return new BasketAnalysisSelection(BeanUtils.copyOf(child), BeanUtils.copyOf(basket));
	}

	@Override
	protected void dumpBody(String prefix) {
		// Prints the basket field at this level, then the parent body one prefix step deeper.
		System.err.println(prefix + (basket != null ? basket.basketField : labels[5]));
		super.dumpBody(prefix + labels[0]);
	}

	@Override
	protected int compareStructure(AbstractCachedBitSet other) {
		// The cast assumes `other` is the same class. Baskets are compared first, null-safely as
		// `Comparable`; only a tie falls through to the parent's comparison.
		BasketAnalysisSelection that = (BasketAnalysisSelection) other;
		int n = ValueUtils.compareNullSafe((Comparable) this.basket, (Comparable) that.basket);
		if (n != 0)
			return n;
		return super.compareStructure(other);
	}

	@Override
	protected boolean equalsChild(AbstractCachedBitSet other) {
		// Equality is defined through `compareStructure`, so equality and ordering agree.
		return compareStructure(other) == 0;
	}

	///////////////////////////////////////////////////////////////////////////////////////////////
	//
	// Operations
	//

	@Override
	public boolean matches(DataTable2 table, boolean newensure) {
		// All three conditions must hold: a basket, its field present in the table, and the
		// parent's own match.
		return (basket != null)
				&& (table.indexOfField(basket.basketField) >= 0)
				&& super.matches(table, newensure);
	}

	@Override
	public boolean visit(ChangeEvent2 event) {
		// A change already reported by the parent wins. Otherwise only changes to the basket
		// field's values or definition, or to all rows, count.
		if (super.visit(event))
			return true;
		if (basket == null)
			return false;
		int field = event.getTable().indexOfField(basket.basketField);
		if (field < 0)
			return false;
		return event.changesFieldValues(field) || event.changesFieldDefinition(field) || event.changesAllRows();
	}

	@Override
	public boolean accept(ResolverBase visitor) throws FilterException {
		boolean accepted = false;
		// Both the parent and the basket are offered the visitor without short-circuiting, so the
		// basket field is still read when the child already accepted.
		if (super.accept(visitor))
			accepted = true;
		if ((basket != null) && basket.readBasketField(visitor))
			accepted = true;
		return accepted;
	}

	@Override
	protected boolean testBitImpl(DataTable2 table, int index) {
		// Caching is switched on before reading the full bit set, so single-row tests reuse one
		// computed set rather than filtering per row.
		setCaching(true);
		return getAllBits(table).get(index);
	}

	@Override
	protected BitSet computeBitSet(DataTable2 table) {
		BitSet bits = super.computeBitSet(table);
		// The basket filter works on its own clone, leaving the set returned by the parent
		// untouched.
		BitSet bitsCopy = (BitSet) bits.clone();
		return basket.selectBasketProducts(table, bitsCopy);
	}

	@Override
	protected AbstractCachedBitSet copyFor(ExpansionOptions options) {
		// When expansion leaves the child unchanged, this node is returned as is. Otherwise a copy
		// gets the new child and keeps a copy of the basket.
		SelectionTreeNode newChild = super.copyFor(options);
		if (newChild == child)
			return this;
		BasketAnalysisSelection copy = copy();
		copy.child = newChild;
		return copy;
	}

	@Override
	protected void prepare(DataTable2 table, boolean newensure) throws FilterException {
		// The child is checked before the parent prepares it; basket, field and column presence
		// are checked afterwards, each raising `FilterException`.
		if (child == null)
			throw new FilterException();
		super.prepare(table, newensure);
		if (basket == null || basket.basketField == null)
			throw new FilterException();
		if (table.indexOfField(basket.basketField) < 0)
			throw new FilterException();
	}

	@Override
	public void load(SerializerOptions options, Element element) throws ClassNotFoundException, IllegalAccessException,
			InstantiationException {
		super.load(options, element);
		BeanSerializer readMixedBean;

		// The basket is cleared first, so XML without a `BasketFilter` child leaves no stale
		// basket behind.
		basket = null;

		// Cancellation is checked for every child element; the first one read as a `BasketFilter`
		// is kept and any later ones are ignored.
		for (Object child : element.getChildren()) {
			Errors.checkCancelled();
			readMixedBean = BeanReader.readMixedBean(options, (Element) child);

			if (readMixedBean instanceof BasketFilter) {
				basket = (BasketFilter) readMixedBean;
				break;
			}
		}
	}

	@Override
	public NamedElement resolve(SerializerOptions options) {
		NamedElement resolve = super.resolve(options);
		// The basket's XML is nested inside the element built by the parent, which `load` later
		// finds among the element's children.
		if (basket != null)
			resolve.addContent(basket.toXmlElement(options));
		return resolve;
	}

	@Override
	public void save(com.quarelia.util.ObjectWriter stream) {
		super.save(stream);
		// The basket follows the parent's data and is written only when set.
		if (basket != null)
			stream.writeObject(basket);
	}

	/**
	 * Indexed by every text-producing method above; each index picks one decoded label.
	 */
	private static final String[] labels;

	// Decodes the packed label strings.
	static {
		// Each chunk's characters are XORed with the current key combined with one of seven
		// rotating masks. The character after a chunk gives the next chunk's length, and a second
		// packed string fills the remaining slots.
		String[] ls = new String[20];
		int count = 0;
		String packed = "";
		int packedLength = "".length();
		int chunkLength = 2;
		int pos = -1;
		int key = 24;
		boolean secondPart = false;
		if (packed.length() > 0) while (true) {
			pos++;
			char[] cs = packed.substring(pos, pos + chunkLength).toCharArray();
			int k = 0;
			do {
				int mask;
				switch (k % 7) {
				case 0:
					mask = 48;
					break;
				case 1:
					mask = 66;
					break;
				case 2:
					mask = 122;
					break;
				case 3:
					mask = 76;
					break;
				case 4:
					mask = 79;
					break;
				case 5:
					mask = 99;
					break;
				default:
					mask = 113;
					break;
				}
				cs[k] = (char) (cs[k] ^ (key ^ mask));
				k++;
			} while (k < cs.length);
			ls[count++] = new String(cs).intern();
			if ((pos += chunkLength) < packedLength) {
				chunkLength = packed.charAt(pos);
				continue;
			}
			if (secondPart)
				break;
			// The remaining labels are packed in a second string with its own key.
			packed = "";
			packedLength = "".length();
			chunkLength = 5;
			pos = -1;
			key = 108;
			secondPart = true;
		}
		labels = ls;
	}
}
