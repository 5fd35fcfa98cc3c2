package com.quarelia.util;

/**
 * Class for executing background tasks in their own thread,
 * preserving {@link AppContext3} environment, and reporting the outcome
 * in the UI dispatch thread.
 *
 * @param <T> Result type returned by compute method
 */
public abstract class ComputeTask2<T>
extends DaemonThread2
{
    public ComputeTask2(String nameIn) {
        super(nameIn);
        setPriority(5);
    }

    /**
     * Background process.
     *
     * @return processing result
     * @throws Exception if something goes wrong
     */
    public abstract T compute() throws Exception;

    /**
     * To be called on successful execution of the task
     * in UI dispatch thread.
     *
     * @param result from task completion
     */
    public abstract void onSuccess(T result);

    /**
     * To be called if task fails
     * in UI dispatch thread.
     *
     * @param error exception thrown during task execution
     */
    public abstract void onFailure(Exception error);

    @Override
    protected final void runBody() {
        try {
            AppContext3.current.push(false);
            try {
                final T result = compute();
                EdtUtil.invokeLater2( new ResultDispatch<T>(this, result) );
            } finally {
                AppContext3.current.pop();
            }
        } catch ( Exception e ) {
            ErrorLogger.reportWithCallerIfEnabled(e);
            EdtUtil.invokeLater2( new ExceptionNotifier(this, e) );
        }
    }

    @Override
    public boolean isTrackingEnabled()
    {
        return false;
    }

}
