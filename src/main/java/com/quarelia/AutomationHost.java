package com.quarelia;

import com.quarelia.util.res.Resource;

public interface AutomationHost
{
    void flush();
    Resource getFolder();
    BaseView getView();
    boolean isAlive();
    boolean isLoggingEnabled();
}
