package com.quarelia;

import com.teamdev.jxbrowser.chromium.Browser;
import com.teamdev.jxbrowser.chromium.BrowserContext;
import com.quarelia.util.BaseTask;
import com.quarelia.util.GuardException;

/**
 * Creates a browser in the default context as a guarded task: {@link BrowserPool} waits for it at most the
 * given time and gets a {@link GuardException} where the creation does not end in time.
 */
class BrowserCreator extends BaseTask<Browser, RuntimeException> {

    BrowserCreator(final String name) {
        super(name);
    }

    @Override
    protected Browser compute() {
        return new Browser(BrowserContext.defaultContext());
    }

    /** Creates the browser, waiting at most the given time (in milliseconds). */
    Browser callWithTimeout(final int timeoutMillis) throws GuardException {
        return get(timeoutMillis);
    }
}
