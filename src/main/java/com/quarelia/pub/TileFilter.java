package com.quarelia.pub;

import com.quarelia.FileFilterBase;
import com.quarelia.Tab;

import java.util.ArrayList;
import java.util.List;

/**
 * The first file type of the query category of a {@link FuzzyMatch}: the query is saved as a configuration file
 * (QueryController.saveDocument). It offers the choice of the named item that the query is saved for.
 */
class TileFilter extends FileFilterBase {

    final FuzzyMatch owner;

    TileFilter(final FuzzyMatch owner, final String description, final String extension, final Tab settings) {
        super(description, extension, settings);
        this.owner = owner;
    }

    /** Offered while the document allows saving its query, as its tab is shown (QueryController.prepareView). */
    @Override
    protected boolean matchesType() {
        final EditorFactory editor = owner.controller.getSession();
        return editor != null && editor.getPermissions().allowsQuery();
    }

    @Override
    public List getComponents() {
        final List components = new ArrayList();
        components.add(owner.choicePanel);
        return components;
    }
}
