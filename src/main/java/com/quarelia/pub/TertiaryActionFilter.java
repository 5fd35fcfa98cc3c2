package com.quarelia.pub;

import com.quarelia.FeatureFlags;
import com.quarelia.FileFilterBase;
import com.quarelia.Tab;

import java.util.ArrayList;
import java.util.List;

/**
 * The file type of the report category of a {@link FuzzyMatch}: a report of the document is written
 * (QueryController.saveReport). It offers the list of the tree's names (FuzzyMatch.setListItems).
 */
class TertiaryActionFilter extends FileFilterBase {

    final FuzzyMatch owner;

    TertiaryActionFilter(final FuzzyMatch owner, final String description, final String extension, final Tab settings) {
        super(description, extension, settings);
        this.owner = owner;
    }

    /** Offered while reports are enabled, as its tab is shown (QueryController.prepareView). */
    @Override
    protected boolean matchesType() {
        return FeatureFlags.reportsEnabled();
    }

    @Override
    public List getComponents() {
        final List components = new ArrayList();
        components.add(owner.listPanel);
        return components;
    }
}
