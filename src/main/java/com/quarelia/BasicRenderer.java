package com.quarelia;

/** The renderer of a plain text pane: it draws at the natural size. */
public class BasicRenderer extends Renderer
{
    public BasicRenderer()
    {
        super(1.0);
    }
}
