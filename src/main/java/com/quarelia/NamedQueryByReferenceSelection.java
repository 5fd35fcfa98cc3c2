/*
 * Selects rows through a saved query referenced by name. Each evaluation looks the name up in the
 * table's `NamedItemList`, runs a copy of that query, and delegates bit tests, bit-set computation
 * and change visits to the resulting selection. An unknown name is reported and yields
 * `NoSelection.INSTANCE`. A `KeyValue` visitor can rename the reference. Hashing, ordering,
 * equality, saving and XML all use only the name.
 */
package com.quarelia;

import java.util.BitSet;

import org.jdom2.Element;

import com.quarelia.bean.NamedElement;
import com.quarelia.bean.SerializerOptions;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.XmlSanitizer;
import com.quarelia.util.ErrorReporter2;
import com.quarelia.util.HashUtils;
import com.quarelia.util.Messages;
import com.quarelia.util.ObjectWriter;
import com.quarelia.util.ValueUtils;

@TypeInfo(value = "NamedQueryByReferenceSelection")
public class NamedQueryByReferenceSelection extends AbstractCachedBitSet {

	///////////////////////////////////////////////////////////////////////////////////////////////
	//
	// Properties
	//

	public String queryName;

	///////////////////////////////////////////////////////////////////////////////////////////////
	//
	// Constructors
	//

	public NamedQueryByReferenceSelection() {
	}

	public NamedQueryByReferenceSelection(String queryName) {
		this.queryName = queryName;
	}

	///////////////////////////////////////////////////////////////////////////////////////////////
	//
	// Query resolution
	//

	/**
	 * Returns the selection of a copy of the referenced query, or NoSelection.INSTANCE if no query has that name.
	 */
	public AbstractCachedBitSet resolveQuery(DataTable2 table) {
		// The list is fetched with its flag set to true before the name is looked up.
		NamedItemList namedItemList = NamedItemList.getForFile(table, true);
		ViewTarget query = namedItemList.findItem(queryName);
		if (query == null) {
			// The error message is a label followed by the missing name.
			ErrorReporter2.report((Object) (labels[3] + queryName));
			return NoSelection.INSTANCE;
		}
		// The found item is copied before `performWrite`, so running it does not act on the list's
		// own stored query.
		query = query.copy();
		query.performWrite(table, true);
		return query.queryState.getSelection();
	}

	///////////////////////////////////////////////////////////////////////////////////////////////
	//
	// Operations
	//

	@Override
	protected boolean testBitImpl(DataTable2 table, int index) {
		// Every call resolves and runs the query again, so testing many rows repeats the lookup
		// and the query run for each row.
		return resolveQuery(table).testInternal(table, index);
	}

	@Override
	public boolean isPure() {
		return true;
	}

	@Override
	protected BitSet computeBitSet(DataTable2 table) {
		return resolveQuery(table).computeBitSet(table);
	}

	@Override
	public boolean visit(ChangeEvent2 event) {
		// Change events are judged by the referenced query's selection, so a change that affects
		// that query also affects this reference.
		return resolveQuery(event.getTable()).visit(event);
	}

	@Override
	public boolean supports(String column) {
		// No column is reported as supported, since the rows depend on another query rather than
		// on a column here.
		return false;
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
		return true;
	}

	@Override
	protected boolean defaultsToEmpty() {
		return true;
	}

	@Override
	protected AbstractCachedBitSet copyFor(ExpansionOptions options) {
		return super.copyFor(options);
	}

	@Override
	public boolean accept(ResolverBase visitor) throws FilterException {
		// Only a `KeyValue` whose key equals the current name is accepted. For example, key "A"
		// with value "B" renames a reference to A into B, while a null value throws
		// `FilterException`.
		if (!(visitor instanceof KeyValue))
			return false;
		KeyValue kv = (KeyValue) visitor;
		if (!ValueUtils.equalObjects(kv.key, queryName))
			return false;
		if (kv.value == null)
			throw new FilterException();
		queryName = kv.value;
		return true;
	}

	@Override
	public boolean matches(DataTable2 table, boolean newensure) {
		NamedItemList namedItemList = NamedItemList.getForFile(table, true);
		// Only existence matters; the copy returned by `getItemCopyByName` is not used further.
		Object query = namedItemList.getItemCopyByName(queryName);
		return query != null;
	}

	@Override
	protected void prepare(DataTable2 table, boolean newensure) throws FilterException {
		throw new FilterException();
	}

	///////////////////////////////////////////////////////////////////////////////////////////////
	//
	// Comparison
	//

	@Override
	protected int compareStructure(AbstractCachedBitSet other) {
		NamedQueryByReferenceSelection that = (NamedQueryByReferenceSelection) other;
		// Null names are compared null-safely, so a reference without a name still has a defined
		// order.
		return ValueUtils.compareNullSafe(this.queryName, that.queryName);
	}

	@Override
	protected boolean equalsChild(AbstractCachedBitSet other) {
		NamedQueryByReferenceSelection that = (NamedQueryByReferenceSelection) other;
		return ValueUtils.equalObjects(this.queryName, that.queryName);
	}

	@Override
	public void save(ObjectWriter stream) {
		// Only the name is written.
		stream.writeString(queryName);
	}

	///////////////////////////////////////////////////////////////////////////////////////////////
	//
	// Value methods
	//

	@Override
	public int hash() {
		// The fixed seed is combined with the name's hash, so equal names hash equally.
		return HashUtils.hashObject(5683175, queryName);
	}

	@Override
	public AbstractCachedBitSet get2() {
		return new NamedQueryByReferenceSelection(queryName);
	}

	@Override
	public NamedElement resolve(SerializerOptions options) {
		NamedElement resolve = new NamedElement(this, options);
		// The name is sanitized before becoming an attribute value.
		resolve.setAttribute(labels[0], XmlSanitizer
				.sanitizeCharacterData(queryName));
		return resolve;
	}

	@Override
	public void load(SerializerOptions options, Element element) throws ClassNotFoundException, IllegalAccessException,
			InstantiationException {
		// The attribute value is passed through `XmlSanitizer.escape` before being stored as the
		// name.
		queryName = XmlSanitizer.escape(element.getAttribute(labels[4]).getValue());
	}

	@Override
	public String describe(TextDecorator td) {
		return Messages.message(labels[1]) + labels[2] + queryName + "";
	}

	@Override
	protected void dumpBody(String prefix) {
		System.err.println(prefix + queryName);
	}

	private static final String[] labels;

	// Decodes the packed label strings.
	static {
		// Same decoding scheme as the other selections: rotating seven-mask XOR per chunk, with
		// chunk lengths read from the packed text and a second packed string with its own key.
		String[] ls = new String[5];
		int count = 0;
		String packed = "";
		int packedLength = "".length();
		int chunkLength = 9;
		int pos = -1;
		int key = 55;
		boolean secondPart = false;
		if (packedLength > 0) while (true) {
			pos++;
			char[] cs = packed.substring(pos, pos + chunkLength).toCharArray();
			int k = 0;
			do {
				int mask;
				switch (k % 7) {
				case 0:
					mask = 101;
					break;
				case 1:
					mask = 32;
					break;
				case 2:
					mask = 86;
					break;
				case 3:
					mask = 91;
					break;
				case 4:
					mask = 5;
					break;
				case 5:
					mask = 52;
					break;
				default:
					mask = 68;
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
			chunkLength = 15;
			pos = -1;
			key = 115;
			secondPart = true;
		}
		labels = ls;
		// `defaultTag` is taken from the same label slot that `load` reads its attribute from.
		defaultTag = labels[4];
	}

	private static final String defaultTag;
}
