package com.quarelia;

import java.io.OutputStreamWriter;
import java.io.PrintWriter;

import org.jdom2.Element;

import com.quarelia.bean.BeanSerializer;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.Marker;
import com.quarelia.bean.Matcher2;
import com.quarelia.bean.NamedElement;
import com.quarelia.bean.SelectionListener;
import com.quarelia.bean.SerializerOptions;
import com.quarelia.util.res.ResourceLoader2;
import com.quarelia.util.res.ResourceRef;

/**
 * Abstract base class for entities that can be attached to a workspace,
 * serialized, resolved and notified of data source changes.
 */
@Marker
public abstract class AbstractEntity<M extends AbstractEntity<M>>
		implements SelectionListener, BeanSerializer, WorkspaceItem, Matcher2<AbstractEntity>, Comparable {
	// context can be null
	protected Workspace context = null;

		private static boolean enabled;
		
	public static void setEnabled(boolean enabled) {
		AbstractEntity.enabled = enabled;
	}

	public static boolean isEnabled() {
		return enabled;
	}
	public static boolean isDisabled() {
		return !isEnabled();
	}



	/**
	 * Sole protected constructor.
	 */
	protected AbstractEntity() {
	}

	/**
	 * Associates the entity with a workspace. applyContext is only called
	 * when the workspace changes.
	 * 
	 * @param context
	 *            The workspace to associate with the object, or null to
	 *            disassociate the object from its workspace.
	 */
	public final void setContext(Workspace context) {
		if (this.context == context) {
			return;
		}
		applyContext(context);
	}

	/**
	 * Stores the workspace for the object. Subclasses may override this to
	 * configure themselves.
	 * 
	 * @param value
	 *            The workspace to associate with the object or a null reference
	 *            to disassociate the object from the workspace.
	 */
	protected void applyContext(Workspace value) {
		this.context = value;
	}

	/**
	 * @return The associated workspace, or null.
	 */
	public Workspace getContext() {
		return this.context;
	}
	
	

	@Override
	public String toString() {
		return com.quarelia.util.ClassNames.getShortName(getClass());
	}

	/** Output this object in a human-readable format to the standard error stream */
	public void dumpToStderr() {
		final PrintWriter pw = new PrintWriter(
				new OutputStreamWriter(new com.quarelia.util.UncloseableOutputStream(System.err),
						com.quarelia.util.Encodings.getDefaultEncoding()));
		dump(pw);
		pw.close();
	}

	public void dump(PrintWriter pw) {
		pw.println("\n"); //$NON-NLS-1$
		pw.println(header);
		pw.println(describe());
		pw.println("\n"); //$NON-NLS-1$
	}

	private static final String header;

	static {
		if (!isDisabled()) {
			setEnabled(true);
		}
		// decode the stored header text
		char[] chars = "".toCharArray();
		int length = chars.length;
		int pos = 0;
		int limit = length;
		char[] buffer = chars;
		int key = 122;
		int mode;
		if (length <= 1) {
			mode = 0;
		} else {
			mode = 1;
		}
		if (length == 0) header = new String(buffer).intern(); else while (true) {
			if (mode == 0) {
				int currentKey = key;
				char[] source = buffer;
				int index = pos;
				while (true) {
					char[] target = source;
					int targetIndex = index;
					int keyPart = currentKey;
					char c = source[index];
					int mask;
					switch (pos % 7) {
					case 0:
						mask = 113;
						break;
					case 1:
						mask = 11;
						break;
					case 2:
						mask = 71;
						break;
					case 3:
						mask = 66;
						break;
					case 4:
						mask = 111;
						break;
					case 5:
						mask = 46;
						break;
					default:
						mask = 15;
						break;
					}
					target[targetIndex] = (char) (c ^ (keyPart ^ mask));
					pos++;
					if (key != 0) {
						break;
					}
					currentKey = key;
					source = buffer;
					index = key;
				}
				mode = 1;
				continue;
			}
			int currentLimit = limit;
			char[] lastBuffer = buffer;
			int lastKey = key;
			limit = currentLimit;
			if (currentLimit <= pos) {
				String s = new String(buffer).intern();
				int lastLimit = limit;
				header = s;
				break;
			}
			mode = 0;
		}
	}

	/**
	 * @return Return a String containing a human-readable description of the object.
	 */
	public abstract String describe();
	
	@Override
	public final M resolveRoot() {
		return resolve((Resolver) null);
	}

	/**
	 * Saves this object into a new element.
	 */
	@Override
	public final synchronized NamedElement save(SerializerOptions options) {
		NamedElement element = new NamedElement(this, options);
		saveTo(options, element);
		return element;
	}

	/**
	 * Resolve inheritance against the given parent, if supported.
	 */
	public abstract M resolve(Resolver parent);

	/**
	 * Called when this instance is removed.
	 */
	@Override
	public abstract void onRemoved(ResourceRef resourceLoader);

	/**
	 * Called when this instance is added.
	 */
	@Override
	public abstract void onAdded(ResourceRef resourceLoader);

	/**
	 * Accepts the visitor object.
	 * 
	 * @param visitor
	 *            The visitor object.
	 */
	@Override
	public abstract boolean accept(ModelVisitor visitor)
			throws VisitException;

	/**
	 * Called when a column of the data source changes.
	 * 
	 * @param col
	 *            The column that changed.
	 * @param oldValue
	 *            The original value of the element that changed.
	 * @param newValue
	 *            The value of the element that changed.
	 * @param refactorMode
	 * 			  The refactorMode that changed.
	 */
	
	public abstract void applyChange(int col, String oldValue, String newValue,
			RefactorMode refactorMode);

	/**
	 * Called when the column is removed from the data source.
	 * 
	 * @param col
	 *            The index of the column
	 * @param refactorAction
	 *            The refactor mode
	 */
	public abstract void removeColumn(int col, RefactorMode refactorAction);

	/**
	 * Returns true if this listener is interested in the given column in the
	 * data source.
	 * 
	 * @param col
	 *            The index of the column in the data source.
	 */
	public abstract boolean accepts(int col);

	/**
	 * Returns true if this instance is dirty.
	 */
	public abstract boolean isDirty();

	/**
	 * Resets this instance.
	 */
	public abstract void reset();

	/**
	 * Called when one cell is replaced by another.
	 * 
	 * @param oldCell
	 *            the old cell
	 * @param newCell
	 *            the new cell
	 * @param resourceLoader
	 *            the resolver to use
	 */
	public abstract void replace(ModelCell oldCell, ModelCell newCell,
			Resolver resourceLoader);

	/**
	 * Removes the cell.
	 * 
	 * @param cell
	 *            the reference to remove
	 */
	public abstract void remove(ModelCell cell);

	/**
	 * Adds the cell.
	 * 
	 * @param cell
	 *            the cell to add.
	 * @param resourceLoader
	 *            the resolver to use
	 */
	public abstract void add(ModelCell cell, Resolver resourceLoader);

	/*
	 * Writes the state of this object into the given element.
	 */
	protected abstract void saveTo(SerializerOptions in__options,
			NamedElement out_namedElement);

	/* Load the value into this object from an XML Element. */
	@Override
	public abstract void load(SerializerOptions in_options, org.jdom2.Element xmlS);
	
	
	
	

	/**
	 * Resolve the given value using the given resolver.
	 * 
	 * @param value
	 *            The value (maybe a ResolvableValue)
	 * @param resourceLoader
	 *            The resolver
	 * @return Resolved value.
	 */
	protected static <V> V resolveValue(V value, Resolver resourceLoader) {
		if (value instanceof ResolvableValue)
			value = (V) ((ResolvableValue) value)
					.resolve(resourceLoader);
		else
			value = BeanUtils3.copy(value);
		return value;
	}

	/**
	 * Resolve the given local resource against the given parent resource.
	 * 
	 * @param parent
	 *            The parent resource
	 * @param local
	 *            The local resource or identifier
	 * @return The resolved resource. If no reference is found -> same reference as
	 *         resource!!
	 */
	protected static Object resolveResource(ResourceRef parent,
			Object local) {
		if (local != null) {
			ResourceRef lr = ResourceLoader2.toRef(local);
			if (lr != null) {
				local = ResourceLoader2.lookup(parent, lr);
			}
		}
		return local;
	}

	/**
	 * Look up the given resource relative to the given parent resource.
	 * 
	 * @param parent
	 *            The parent object to support relative lookup
	 * @param resource
	 *            The previously resolved/found resource or identificator
	 * @return the loaded object if the resource is locatable, otherwise the
	 *         given resource
	 */
	protected static Object lookupResource(ResourceRef parent,
			Object resource) {
		if (resource != null) {
			ResourceRef found = ResourceLoader2.lookup(parent, resource);
			if (found != null) {
				resource = found.getTarget();
			}
		}
		return resource;
	}

}
