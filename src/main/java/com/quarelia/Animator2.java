package com.quarelia;

public class Animator2
{
    private boolean animateToFlag;
    private boolean canAnimate;
    private boolean headerFlag;
    private int position;
    private boolean hasChanges;
    private boolean animating;
    private boolean fullyHidden;
    private boolean fullyShown;
    private boolean initialized;
    private boolean shown;
    private boolean jumpToFlag;
    private int refreshCount;
    private int startCount;
    private int toggleCount;
    private int toggleImmediatelyCount;
    private int value;

    public Animator2(int value)
    {
        this.value = value;
    }

    public void animateTo(boolean flag)
    {
        this.animateToFlag = flag;
    }

    protected boolean canAnimate(boolean flag)
    {
        return canAnimate;
    }

    public boolean getHeaderFlag()
    {
        return headerFlag;
    }

    public int getPosition()
    {
        return position;
    }

    public boolean hasChanges(Animator2 animator2)
    {
        return hasChanges;
    }

    public boolean isAnimating()
    {
        return animating;
    }

    public boolean isFullyHidden()
    {
        return fullyHidden;
    }

    public boolean isFullyShown()
    {
        return fullyShown;
    }

    public boolean isInitialized()
    {
        return initialized;
    }

    public boolean isShown()
    {
        return shown;
    }

    public void jumpTo(boolean flag)
    {
        this.jumpToFlag = flag;
    }

    protected void refresh()
    {
        refreshCount++;
    }

    public void start()
    {
        startCount++;
    }

    public void toggle()
    {
        toggleCount++;
    }

    public void toggleImmediately()
    {
        toggleImmediatelyCount++;
    }
}
