package com.quarelia;

public class ButtonBinding
{
    private int releaseCount;
    private TaskQueue taskQueue;
    private StyledButton styledButton;
    private StyledButton styledButton2;

    public ButtonBinding(TaskQueue taskQueue, StyledButton styledButton, StyledButton styledButton2)
    {
        this.taskQueue = taskQueue;
        this.styledButton = styledButton;
        this.styledButton2 = styledButton2;
    }

    /** Runs the tasks waiting in the bound queue on the workspace (the button's action). */
    public void invoke(com.quarelia.pub.WorkspacePanel workspace)
    {
        taskQueue.runTasks(workspace);
    }

    public void release()
    {
        releaseCount++;
    }
}
