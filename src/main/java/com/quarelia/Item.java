package com.quarelia;

import com.quarelia.bean.Bean;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.NullResultPolicy;

/**
 * A node of the mapping of a JSON tree to a table (JsonTreeMapping, JsonImportWriter): the key it stands under in
 * the tree, whether that key is named and whether the node must be filled. Within a calculation a node stands for
 * the table that it gives (ChangesetHolder, AbstractHandler2).
 */
public abstract class Item extends AbstractHandler2 {

	public String name;

	public boolean named = true;

	public boolean required;

	private Class valueClass;

	/**
	 * for bean construction
	 */
	protected Item() {
	}

	protected Item(String name, boolean required) {
		this.name = name;
		this.required = required;
	}

	protected Item(String name, boolean required, Class valueClass) {
		this(name, required);
		this.valueClass = valueClass;
	}

	protected Item(Item copyFrom, CopyMarker marker) {
		super(copyFrom, marker);
		this.name = copyFrom.name;
		this.named = copyFrom.named;
		this.required = copyFrom.required;
		this.valueClass = copyFrom.valueClass;
	}

	public String getName() {
		return name;
	}

	/** The key that the node stands under in the JSON tree. */
	public String getKey() {
		return name;
	}

	public boolean isRequired() {
		return required;
	}

	/** The class of the values of the node, or null where the node does not say. */
	public Class getValueClass() {
		return valueClass;
	}

	public boolean isArray() {
		return false;
	}

	public boolean isXmlAttribute() {
		return false;
	}

	/** The name of the node's kind in the JSON tree. */
	public String getJsonName() {
		return name;
	}

	/** The JSON type of the values that the node holds. */
	public String getJsonType() {
		return getJsonName();
	}

	public boolean isValid() {
		return !named || name != null;
	}

	@Override
	public String getSummary() {
		return name;
	}

	@Override
	public String getTitle() {
		return getJsonType();
	}

	@Override
	public boolean isAvailable() {
		return !isXmlAttribute();
	}

	@Override
	public void execute(final AbstractEvaluator evaluator) throws EvaluationException {
		// Nothing to do: the node gives its table when the calculation evaluates it
	}

	/** A node counts no records of its own; a subset that counts them against a query overrides this. */
	@Override
	public long measure(final AbstractEvaluator evaluator, final TreeNode2 node) throws EvaluationException {
		throw node.context.listeners.create(getName(), node);
	}

	/** The table that the node gives within the calculation: the context's own table unless the node holds another. */
	protected DataTable2 evaluate(final AbstractContextBase context) throws EvaluationException {
		return context.getSource();
	}

	public boolean isEqualToNested(final Bean o, final NullResultPolicy filterForNested) {
		return isEqualTo(o);
	}

	public boolean isEqualTo(final Bean o) {
		final Item r = (Item) o;
		if (!((name == r.name) || ((name != null) && (r.name != null) && name.equals(r.name)))) {
			return false;
		}
		return named == r.named && required == r.required;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((name == null) ? 0 : name.hashCode());
		result = prime * result + (named ? 1231 : 1237);
		return prime * result + (required ? 1231 : 1237);
	}
}
