package com.quarelia.standardviews;

import com.quarelia.FilterBase;

/**
 * The options of how a network view builds its structure ({@link FieldSelection} for grouped records,
 * {@link RelationalLink} for links between fields): options that the visit of the view's nodes passes through.
 */
public abstract class ViewOptionsBase extends FilterBase<ViewOptionsBase> {
}
