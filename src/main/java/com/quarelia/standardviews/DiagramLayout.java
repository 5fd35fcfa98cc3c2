package com.quarelia.standardviews;

/** The layout of a diagram view (DiagramView's layout field); nothing in the view reads more of it. */
class DiagramLayout {
}
