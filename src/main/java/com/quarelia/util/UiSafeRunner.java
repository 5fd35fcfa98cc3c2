package com.quarelia.util;

class UiSafeRunner extends Runner {

    @Override
    public <T, E extends Exception> T run(Task5<T, E> task) throws E {
        return UiThread.invokeAndGet(task);
    }

    @Override
    public boolean isDirect() {
        return UiThread.isDispatchThread();
    }

}
