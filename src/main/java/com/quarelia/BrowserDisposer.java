package com.quarelia;

import com.teamdev.jxbrowser.chromium.Browser;
import com.quarelia.util.BaseTask;
import com.quarelia.util.GuardException;

/**
 * Disposes of a browser as a guarded task: {@link BrowserPool} waits for it at most the given time and gets a
 * {@link GuardException} where the disposal does not end in time.
 */
class BrowserDisposer extends BaseTask<Void, RuntimeException> {

    final Browser browser;

    BrowserDisposer(final String name, final Browser browser) {
        super(name);
        this.browser = browser;
    }

    @Override
    protected Void compute() {
        this.browser.dispose();
        return null;
    }

    /** Disposes of the browser, waiting at most the given time (in milliseconds). */
    void callWithTimeout(final int timeoutMillis) throws GuardException {
        get(timeoutMillis);
    }
}
