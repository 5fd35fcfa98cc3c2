package com.quarelia;

/**
 * The view of an editor session (pub.EditorFactory): the model that it shows, set once the session is open.
 */
public class EditorView
{
    private volatile DataTable2 model;

    /** Makes the view show the given model. */
    public void setModel(final DataTable2 model)
    {
        this.model = model;
    }

    /** The model that the view shows, or null before one is set. */
    public DataTable2 getModel()
    {
        return model;
    }
}
