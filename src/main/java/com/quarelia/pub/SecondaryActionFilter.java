package com.quarelia.pub;

import com.quarelia.FileFilterBase;
import com.quarelia.Tab;

import java.util.ArrayList;
import java.util.List;

/**
 * The file type of the footer category of a {@link FuzzyMatch}: the footer of the chosen items is written
 * (QueryController.saveFooter). It offers the footer items (FuzzyMatch.setFooterItems).
 */
class SecondaryActionFilter extends FileFilterBase {

    final FuzzyMatch owner;

    SecondaryActionFilter(final FuzzyMatch owner, final String description, final String extension, final Tab settings) {
        super(description, extension, settings);
        this.owner = owner;
    }

    /** Offered while the document allows saving its footer, as its tab is shown (QueryController.prepareView). */
    @Override
    protected boolean matchesType() {
        final EditorFactory editor = owner.controller.getSession();
        return editor != null && editor.getPermissions().allowsFooter();
    }

    @Override
    public List getComponents() {
        final List components = new ArrayList();
        if (owner.footerPanel.isVisible()) {
            components.add(owner.footerPanel);
            components.add(owner.footerSeparator);
        }
        return components;
    }
}
