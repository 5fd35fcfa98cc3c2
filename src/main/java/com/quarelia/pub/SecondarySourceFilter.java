package com.quarelia.pub;

import com.quarelia.Tab;

/**
 * The file type of the rows category of a {@link FuzzyMatch}: the rows of the chosen tree are written
 * (QueryController.saveRows), with the options of {@link AbstractToolPanel}.
 */
class SecondarySourceFilter extends AbstractToolPanel {

    SecondarySourceFilter(final FuzzyMatch owner, final String description, final String extension, final Tab settings) {
        super(owner, description, extension, settings);
    }

    /** Offered while the document allows saving rows, as its tab is shown (QueryController.prepareView). */
    @Override
    protected boolean matchesType() {
        final EditorFactory editor = owner34.controller.getSession();
        return editor != null && editor.getPermissions().allowsRows();
    }
}
