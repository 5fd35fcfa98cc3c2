/*
 * Generic base for editor panels that read and write a typed config C and expose data D, with P as
 * the concrete panel type. Subclasses supply the config getter and setter, data access,
 * auto-mapping, editability and search rules, while the host form is handed in through setSource.
 */
package com.quarelia;

import com.quarelia.util.ContextException;

@SuppressWarnings({ "rawtypes", "unchecked", "static-method" })
public abstract class AbstractEditorPanel<D extends AbstractToken<D, C, P>, C extends BaseFilter<D, C, P>, P extends AbstractEditorPanel<D, C, P>> extends BasePanel {

	/** The form whose fields the editor works on (OwnerForm hands itself). */
	protected BaseSource source;

	// Only stores the reference; nothing here reads it, so subclasses use it as they need.
	public void setSource(BaseSource source) {
		this.source = source;
	}

	public AbstractEditorPanel(Owner2 owner) {
		super(owner);
	}

	public abstract C getConfig() throws ContextException;

	public abstract D getData();

	// Default is a no-op, so subclasses that ignore the type need not override it.
	public void setType(Class type) {
		// Do nothing
	}

	public abstract void autoMap(boolean b);

	public abstract void setEditable(boolean b);

	public abstract void setRules(SearchMode[] mode);

	public abstract void setConfig(C config2);

}
