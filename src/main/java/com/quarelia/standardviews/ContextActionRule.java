package com.quarelia.standardviews;

/**
 * The rule of {@link ContextActionListener#target}: a view offers its context actions while it is enabled
 * (the view's enabled flag, as {@link BooleanValueRule} reads it).
 */
class ContextActionRule extends BooleanValueRule
{
}
