package com.quarelia;

import com.quarelia.pub.EditorFactory;
import com.quarelia.util.ContextualException;

/**
 * The form that edits one setting of a resource (AbstractFileEditor: a folder and a file name): the subclass builds its
 * fields ({@link #buildFields()}), shows a value ({@link #loadValue}) and writes the fields back into one
 * ({@link #saveValue}). It is made with the editor factory, the choices of its providers, and whether it may change the
 * value.
 *
 * @param <T> the model the editor answers ({@link #getModel()})
 * @param <U> the setting it edits
 * @param <V> the editor itself
 */
public abstract class AbstractEditorBase<T, U, V> extends FormPanel
{
    /** The owner the editor reports its edits to. */
    protected final Callback4 owner;
    /** The editor factory (the catalog of editors the parts are made with). */
    protected final EditorFactory catalog;
    protected final NameFilter3[] providers;
    protected final NameFilter3 provider;
    protected final boolean modifiable;

    protected AbstractEditorBase(Callback4 owner, EditorFactory factory, NameFilter3[] providers, NameFilter3 provider, boolean modifiable)
    {
        super(owner);
        this.owner = owner;
        this.catalog = factory;
        this.providers = providers;
        this.provider = provider;
        this.modifiable = modifiable;
    }

    /** The model that the editor answers. */
    public abstract T getModel();

    /** Shows the value in the fields. */
    public abstract void loadValue(U value);

    /** Writes the fields into the value. */
    protected abstract void saveValue(U value) throws ContextualException;
}
