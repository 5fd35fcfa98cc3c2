/*
 * Finishes setting up the startup window once it runs. It saves the window bounds under a fixed
 * title, refreshes the window's context, runs the listener's startup checks and starts its timer.
 * When fullRefresh is set, it also applies dialog settings and the fallback font, shows plugin
 * errors and opens plugins. The title is built once, when the class loads.
 */
package com.quarelia.pub;

import com.quarelia.WindowPositioner;
import com.quarelia.util.res.DialogSettings;
import com.quarelia.PluginManager;
import com.quarelia.FontFallbackHelper;

/**
 * Follow-up steps run for the startup window.
 */
class DeferredTask implements Runnable {
    final StartupWindowListener owner;
    final boolean fullRefresh;

    DeferredTask(StartupWindowListener owner, boolean fullRefresh) {
        this.owner = owner;
        this.fullRefresh = fullRefresh;
    }

    @Override
    public void run() {
        WindowPositioner.saveBounds(owner.window.getBounds(), title);
        owner.window.context.refresh();
        if (fullRefresh) {
            DialogSettings.apply(owner.window);
        }
        if (fullRefresh) {
            FontFallbackHelper.applyFallbackFont(owner.window);
        }
        if (fullRefresh) {
            PluginManager.showErrors(owner.window);
        }
        // Startup checks run whether or not fullRefresh is set, after plugin errors are shown and
        // before plugins are opened.
        owner.runStartupChecks();
        if (fullRefresh) {
            PluginManager.openPlugins(owner.window);
        }
        // The timer is started last, after every other step has run.
        owner.startTimer();
    }

    private static final String title;

    static {
        char[] chars = "".toCharArray();
        int index = 0;
        // The guard matters because a do-while would otherwise touch position 0 of an empty array.
        if (chars.length > 0) do {
            chars[index] = (char) (chars[index] ^ (45 ^ mask(index)));
            index++;
        } while (index < chars.length);
        title = new String(chars).intern();
    }

    /**
     * Picks one of seven fixed values by index modulo 7, so the pattern repeats every seven
     * characters.
     */
    private static int mask(int index) {
        switch (index % 7) {
            case 0:
                return 74;
            case 1:
                return 119;
            case 2:
                return 92;
            case 3:
                return 49;
            case 4:
                return 15;
            case 5:
                return 98;
            default:
                return 111;
        }
    }
}
