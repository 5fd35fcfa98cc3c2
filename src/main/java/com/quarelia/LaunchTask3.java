/*
 * Defers opening a progress window: each call to run passes the title, path, arguments and
 * callback given at construction, unchanged, to a new ProgressWindow.
 */
package com.quarelia;

class LaunchTask3 implements Runnable
{
    final String title;
    final String path;
    final String[] args;
    final AppLauncher callback;
    final WindowOpener owner;
    
    LaunchTask3(final WindowOpener owner, final String title, final String path, final String[] args, final AppLauncher callback) {
        this.owner = owner;
        this.title = title;
        this.path = path;
        this.args = args;
        this.callback = callback;
    }
    
    @Override
    public void run() {
        new ProgressWindow(this.title, this.path, this.args, this.callback);
    }
}
