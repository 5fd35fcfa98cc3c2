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

    public void release()
    {
        releaseCount++;
    }
}
