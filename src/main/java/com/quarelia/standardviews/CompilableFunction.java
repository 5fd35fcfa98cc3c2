package com.quarelia.standardviews;

import com.quarelia.util.ValueUtils;

import java.util.Comparator;

/**
 * Orders the tags of a tag cloud before they are laid out: the largest first, so that a limited number of tags keeps
 * the largest ones; tags of the same size by their text.
 */
class CompilableFunction implements Comparator<ShapeLayout> {
    final TagCloudLayout owner;

    CompilableFunction(TagCloudLayout owner) {
        this.owner = owner;
    }

    @Override
    public int compare(ShapeLayout a, ShapeLayout b) {
        final int bySize = Double.compare(owner.getTagSize(b), owner.getTagSize(a));
        if (bySize != 0) {
            return bySize;
        }
        return ValueUtils.compareNullSafe(a.getSortValue(owner.getStyle()), b.getSortValue(owner.getStyle()));
    }
}
