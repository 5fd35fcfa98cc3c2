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

    /** The main panel of the window that shows this view's session, or null where no window shows it. */
    public com.quarelia.pub.MainPanel getMainPanel()
    {
        for (final java.awt.Frame frame : java.awt.Frame.getFrames())
        {
            if (frame instanceof com.quarelia.pub.ActionContext)
            {
                final com.quarelia.pub.ActionContext window = (com.quarelia.pub.ActionContext) frame;
                if (window.getEditor() != null && window.getEditor().getView() == this)
                {
                    return window.mainPanel;
                }
            }
        }
        return null;
    }
}
