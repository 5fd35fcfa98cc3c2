/*
 * Runnable that, when run, passes the text editor panel to the toolbar's setSources with a null
 * second argument.
 */
package com.quarelia;

class PresenterTask implements Runnable {
    final RichTextToolbar presenter;
    final TextEditorPanel request;
    
    PresenterTask(TextEditorPanel request, RichTextToolbar presenter) {
        this.request = request;
        this.presenter = presenter;
    }

    @Override
    public void run() {
    	presenter.setSources(request, null);
    }
}
