package com.quarelia.dm._legacy;

class RefreshTask
    implements Runnable
{

    final NodeCanvas canvas;

    final DataSourceEditor editor;

    RefreshTask(NodeCanvas nodecanvas)
    {
        canvas = nodecanvas;
        editor = null;
    }

    RefreshTask(DataSourceEditor editor)
    {
        this.canvas = null;
        this.editor = editor;
    }

    @Override
    public void run()
    {
        if (canvas != null)
        {
            canvas.zoomToFit();
        }
        else
        {
            editor.controller.refresh();
        }
    }
}
