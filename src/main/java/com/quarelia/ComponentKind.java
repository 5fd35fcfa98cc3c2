package com.quarelia;

import com.quarelia.pub.AppContext2;

/**
 * The text editor of a document panel: the document view (DocumentViewPanel, whose page settings, layout settings,
 * selection model and dpi it is) with the editor's attach/visibility status.
 */
public class ComponentKind extends DocumentViewPanel
{
    private final Status status = new Status();

    public ComponentKind(Campaign2 parentView, AppContext2 windowHost, DocumentSource document,
            TextStyleBinding includes, ParameterSpec grid, DocumentModel model)
    {
        super(parentView, windowHost, document, includes, grid, model);
    }

    /** The view that lays out the document's pages: the document view's controller (see {@link #getController()}). */
    public ThumbnailCache getLayoutView()
    {
        return getController();
    }

    public Status getStatus()
    {
        return status;
    }

    /** Whether the editor is attached to its document and shown, and the text it last showed. */
    public static class Status
    {
        private boolean attached;
        private boolean visible;
        private String lastText;

        public boolean isAttached()
        {
            return attached;
        }

        public void setAttached(boolean attached)
        {
            this.attached = attached;
        }

        public boolean isVisible()
        {
            return visible;
        }

        public void setVisible(boolean visible)
        {
            this.visible = visible;
        }

        public String getLastText()
        {
            return lastText;
        }

        public void setLastText(String lastText)
        {
            this.lastText = lastText;
        }

        /** Forgets the text last shown. */
        public void clear()
        {
            lastText = null;
        }
    }
}
