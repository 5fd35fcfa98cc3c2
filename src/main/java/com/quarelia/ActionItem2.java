package com.quarelia;

import java.awt.Font;

/**
 * A document text pane (the JTextPane-based editors): callers bind it as {@code T extends JTextPane & ActionItem2}.
 */
public interface ActionItem2
{
    Font getFont();

    Renderer getRenderer();

    /** The editing commands of the pane (see {@link Callbacks}). */
    Callbacks getCommands();

    /** The content of the pane, which a copied selection carries with it (ComboTransferHandler). */
    ContentModel getContentModel();

    /** How the pane shows its content: whether its document is being edited (else its inputs are filled in). */
    PaneSettings getViewSettings();

    /** The content of a pane, as its text. */
    interface ContentModel
    {
        String serialize();
    }

    /** How a pane shows its content. */
    interface PaneSettings
    {
        boolean isEditMode();
    }
}
