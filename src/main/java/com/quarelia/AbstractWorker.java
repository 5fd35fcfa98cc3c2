package com.quarelia;

import java.util.List;

import com.quarelia.util.TaskNode;

/**
 * Loads the items of a choice list in the background and shows them: compute() turns the submitted input into an
 * output off the event thread (the {@link AsyncPanel}'s worker, with its spinner), postProcess() makes the items of
 * that output, and applyItems() shows them on the event thread in the display that getDisplay() gives. A failed
 * load shows its error link ({@link ErrorLinkTask}).
 */
public abstract class AbstractWorker<I, O, T> extends ErrorLinkTask<I, O>
{
    protected AbstractWorker()
    {
        prepare();
        setContent(getDisplay());
    }

    /** Sets up what the worker shows; called once by the constructor. */
    protected void prepare()
    {
    }

    public abstract TextLabelDisplay getDisplay();

    public abstract int getItemCount();

    public abstract void applyItems(List<T> itemList);

    public abstract List<T> getSelected();

    public abstract void updateItems(List<T> itemList);

    /** Works out the output of an input; runs off the event thread. */
    @Override
    protected abstract O compute(TaskNode task, I input) throws Exception;

    /** The items of an output. */
    public abstract List<T> postProcess(O output);

    /** Called when the user starts to change the selection. */
    public void onSelectionStart()
    {
    }

    /** Called when the user has changed the selection. */
    public void onSelectionEnd()
    {
    }

    /** Called on the event thread after a submitted input has been worked out (or has failed). */
    public void onDone()
    {
    }

    /** Shows the items of the output of an input; on the event thread. */
    protected void onResult(I source, O output)
    {
        applyItems(postProcess(output));
    }

    /** Works out the input in the background; a later submit replaces one still running. */
    public void submit(final I input)
    {
        start(input);
    }

    @Override
    protected void process(I input, O output)
    {
        try {
            onResult(input, output);
            setContent(getDisplay());
        } finally {
            onDone();
        }
    }

    @Override
    protected void onErrorShown()
    {
        onDone();
    }

    @Override
    public void setFontSize(float points)
    {
        super.setFontSize(points);
        getDisplay().setFontSize(points);
    }
}
