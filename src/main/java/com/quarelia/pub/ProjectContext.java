package com.quarelia.pub;

import com.quarelia.FileFilterBase;
import com.quarelia.Tab;

import java.util.ArrayList;
import java.util.List;

/**
 * The file type of the images category of a {@link FuzzyMatch}: images of the chosen items are written
 * (QueryController.saveImages). It offers the header items and the size option (FuzzyMatch.setHeaderItems).
 */
class ProjectContext extends FileFilterBase {

    final FuzzyMatch owner;

    ProjectContext(final FuzzyMatch owner, final String description, final String extension, final Tab settings) {
        super(description, extension, settings);
        this.owner = owner;
    }

    /** Offered while the document allows saving images, as its tab is shown (QueryController.prepareView). */
    @Override
    protected boolean matchesType() {
        final EditorFactory editor = owner.controller.getSession();
        return editor != null && editor.getPermissions().allowsImages();
    }

    @Override
    public List getComponents() {
        final List components = new ArrayList();
        if (owner.headerPanel.isVisible()) {
            components.add(owner.headerLabel);
            components.add(owner.headerPanel);
            components.add(owner.headerSeparator);
        }
        return components;
    }
}
