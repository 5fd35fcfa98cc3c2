/*
 * Watches the renderer of a BrowserFrame's browser. When a renderer is created, it marks the
 * frame's browser panel READY. When the renderer is gone, it marks the active browser panel
 * NOT_READY, logs a warning with the termination status, and reloads the URL that the browser was
 * showing.
 */
package com.quarelia;

import com.teamdev.jxbrowser.chromium.Browser;
import com.teamdev.jxbrowser.chromium.TerminationStatus;
import com.teamdev.jxbrowser.chromium.events.RenderAdapter;
import com.teamdev.jxbrowser.chromium.events.RenderEvent;

class RenderStateListener extends RenderAdapter {

    final BrowserFrame owner;
    /**
     * Built in the static block by XOR-ing every character with a mask that repeats every seven
     * positions.
     */
    private static final String logPrefix;

    static {
        // Decodes the log prefix
        char[] chars = "".toCharArray();
        int index = 0;
        if (chars.length != 0) do {
            int mask;
            switch (index % 7) {
                case 0: mask = 47; break;
                case 1: mask = 86; break;
                case 2: mask = 48; break;
                case 3: mask = 106; break;
                case 4: mask = 46; break;
                case 5: mask = 23; break;
                default: mask = 97; break;
            }
            chars[index] ^= (87 ^ mask);
            index++;
        } while (index < chars.length);
        logPrefix = new String(chars).intern();
    }
    
    RenderStateListener(BrowserFrame owner) {
        this.owner = owner;
    }

    public void onRenderCreated(RenderEvent event) {
        BrowserFrame.browserPanel(owner).renderState = RenderState.READY;
    }

    public void onRenderGone(RenderEvent event) {
        BrowserFrame.activeBrowserPanel(owner).renderState = RenderState.NOT_READY;
        TerminationStatus status = event.getTerminationStatus();
        Logger3.warn(logPrefix + status);
        Browser sourceBrowser = event.getBrowser();
        // Reloads the same page in the browser that raised the event; within this class the panel
        // stays NOT_READY until onRenderCreated runs again.
        sourceBrowser.loadURL(sourceBrowser.getURL());
    }
    
}
