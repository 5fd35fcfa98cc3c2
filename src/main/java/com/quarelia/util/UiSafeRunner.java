/*
 * Runs tasks through EdtUtil.invokeAndGet and counts as direct only on the dispatch thread.
 */
package com.quarelia.util;

class UiSafeRunner extends Runner {

    @Override
    public <T, E extends Exception> T run(Task5<T, E> task) throws E {
        return EdtUtil.invokeAndGet(task);
    }

    @Override
    public boolean isDirect() {
        return EdtUtil.isDispatchThread();
    }

}
