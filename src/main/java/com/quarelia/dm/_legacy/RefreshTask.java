package com.quarelia.dm._legacy;

/**
 * Runnable that zooms the canvas given at construction to fit when it runs.
 */
class RefreshTask
    implements Runnable
{

    final NodeCanvas canvas;

    RefreshTask(NodeCanvas nodecanvas)
    {
        canvas = nodecanvas;
    }

    @Override
    public void run()
    {
        canvas.zoomToFit();
    }
}
