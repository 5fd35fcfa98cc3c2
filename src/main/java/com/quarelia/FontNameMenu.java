/*
 * Menu that shows and edits a TextStyleBinding's font name: choosing an entry writes it to the
 * binding and, when the binding reports a change, notifies listeners with a SelectorSet; bounds
 * callbacks resync the shown entry from the binding.
 */
package com.quarelia;

class FontNameMenu extends LanguageMenu implements Observable {
    final TextStyleBinding source;
    final ContextMenuBuilder2 host;
    AntiAliasedPanel context;
    /**
     * True only while refresh6 notifies listeners, so an onBoundsChanged triggered meanwhile
     * leaves the selection alone.
     */
    private boolean updating3 = false;
    private final ChangeNotifier2 results = new ChangeNotifier2();

    FontNameMenu(ContextMenuBuilder2 host, TextStyleBinding source) {
        super(source.getFontName());
        this.host = host;
        this.source = source;
    }

    @Override
    protected boolean showMoreItem() {
        return false;
    }

    @Override
    public ChangeNotifier2 getListeners() {
        return this.results;
    }


    @Override
    public void refresh6() {
        this.updating3 = true;
        try {
            this.results.fireChange(new SelectorSet(this.source.settings.fontNameProperty, this.source.state, this.source.context, this));
        } finally {
            this.updating3 = false;
        }
    }

    @Override
    public void onBoundsChanged() {
        if(this.updating3) {
            return;
        }
        this.setLanguage(this.source.getFontName());
    }

    @Override
    protected void onLanguageSelected(String value) {
        // Listeners hear of the choice only when setFontName returns true.
        if(this.source.setFontName(value)) {
            this.refresh6();
        }
    }
}
