package com.quarelia;

import java.util.List;
import java.util.concurrent.ExecutionException;

import javax.swing.SwingWorker;

import com.quarelia.util.TaskNode;

/**
 * Loads the items of a choice list in the background: compute() turns the submitted input into an output off the
 * event thread, postProcess() makes the items of that output, and applyItems() shows them on the event thread.
 */
public abstract class AbstractWorker<I, O, T>
{
    private SwingWorker<O, Void> running;

    protected AbstractWorker()
    {
        prepare();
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
        if (running != null)
            running.cancel(true);
        final TaskNode task = TaskNode.createRoot(getClass().getSimpleName(), true);
        running = new SwingWorker<O, Void>() {
            @Override
            protected O doInBackground() throws Exception
            {
                try {
                    return compute(task, input);
                } finally {
                    task.close();
                }
            }

            @Override
            protected void done()
            {
                if (isCancelled() || running != this)
                    return;
                running = null;
                try {
                    onResult(input, get());
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                } catch (ExecutionException e) {
                    throw new IllegalStateException(e.getCause());
                } finally {
                    onDone();
                }
            }
        };
        running.execute();
    }
}
