package com.quarelia.pub;

import com.quarelia.Tab;

/**
 * A file type of the export category of a {@link FuzzyMatch}: one export pack that the licence offers
 * (FuzzyMatch.addSource). The data is exported with the options of {@link AbstractToolPanel}.
 */
class SourceEntryFilter extends AbstractToolPanel {

    /** The name of the export pack. */
    final String name;

    SourceEntryFilter(final FuzzyMatch owner, final String description, final String extension, final Tab settings, final String name) {
        super(owner, description, extension, settings);
        this.name = name;
    }

    /** Offered while the document allows exporting, as its tab is shown (QueryController.prepareView). */
    @Override
    protected boolean matchesType() {
        final EditorFactory editor = owner34.controller.getSession();
        return editor != null && editor.getPermissions().allowsExport();
    }
}
