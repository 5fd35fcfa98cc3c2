package com.quarelia;

import java.util.Arrays;

import javax.swing.Icon;

import com.quarelia.pub.ActionContext;
import com.quarelia.pub.ActionMenuField;
import com.quarelia.pub.EditorFactory;
import com.quarelia.pub.Item;
import com.quarelia.util.TaskNode;

/**
 * A kind of element that the data manager offers (a data source, a report, a
 * setting...): it names and shows itself in menus and trees, creates the
 * default value of its element, is chosen from the menus to add an element,
 * and, where it is a source, reads the data with its import method. The
 * kinds themselves are its subclasses; the registries hold their instances.
 *
 * @param <T> the type of the element's value
 */
public abstract class ElementType2<T> {

	/** The name of the kind, as menus show it. */
	public abstract String getName();

	/** A new value of the element with its default settings. */
	public abstract T createDefault();

	/** Adds an element of this kind in the given window. */
	public abstract void apply(ActionContext context);

	/** The same as {@link #apply}, for the file menu's callback. */
	public final void invoke(ActionContext context) {
		apply(context);
	}

	/** Whether an element of this kind can be added now. */
	public boolean canApply() {
		return true;
	}

	/** Hands the editor opened for an element of this kind to the kind; kinds that set it up override this. */
	public void attach(AbstractEditor editor) {
	}

	public String getDisplayName() {
		return getName();
	}

	public String label() {
		return getDisplayName();
	}

	/** The key by which the kinds are ordered; by default their label. */
	public String sortKey() {
		return label();
	}

	/** The name under which elements of this kind are stored. */
	public String getTypeName() {
		return getName();
	}

	/** The name of the import method with which a source of this kind is read. */
	public String getImportMethodName() {
		return getTypeName();
	}

	/** The tooltip of the kind, or null. */
	public String getDescription() {
		return null;
	}

	/** The icon of the kind in the given size, or null for none. */
	public Icon getIcon(Item size) {
		return null;
	}

	/** The classes of the values that this kind creates. */
	public Class[] getClasses() {
		final T value = createDefault();
		return value == null ? new Class[0] : new Class[] { value.getClass() };
	}

	/** Whether the value is one that this kind created. */
	public boolean matches(FieldValue value) {
		return value != null && Arrays.asList(getClasses()).contains(value.getClass());
	}

	/** Whether this kind reads the source. */
	public boolean supports(FieldValue source) {
		return matches(source);
	}

	/** Reads the source with this kind's import method. */
	public abstract DataTable load(FieldValue source, TaskNode node) throws Exception;

	/**
	 * The editor panel of a value of this kind, over the owner (a block's import panel, see ImportTask); the kinds
	 * whose values are edited in a panel give theirs, the others have none and say so.
	 */
	public BaseEditorPanel2<?> create(Callback4 owner, EditorFactory project, SortedValueSource values, boolean autoApply)
			throws WorkerException {
		throw new WorkerException(getName());
	}

	/**
	 * Creates the value that the menu field takes when this kind is chosen, or
	 * null where none is made; by default the kind's default value.
	 */
	public FieldValue createValue(ActionMenuField field, EditorFactory source, DataTable2 filter, FieldValue old,
			String sourceKey, Object options) {
		final T value = createDefault();
		return value instanceof FieldValue ? (FieldValue) value : null;
	}

	/** Whether the kind is shown only where restricted kinds are allowed. */
	public boolean isRestricted() {
		return false;
	}

	/** Whether the kind is listed in the data manager. */
	public boolean isVisible() {
		return true;
	}

	/** Whether the kind's elements are read from a remote place. */
	public boolean isRemote() {
		return false;
	}

	/** Whether the kind is internal, shown only when internal kinds are. */
	public boolean isInternal() {
		return false;
	}

	/** Whether the kind is listed under the "more" menu. */
	public boolean isAdvanced() {
		return false;
	}

	/** Whether choosing the kind from a menu field is reported first. */
	public boolean isEditable() {
		return false;
	}

	/** Whether choosing the kind from the file menu is reported first. */
	public boolean needsReport() {
		return false;
	}
}
