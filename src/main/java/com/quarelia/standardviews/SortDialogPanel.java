package com.quarelia.standardviews;

/**
 * The sort dialog's panel, whose table of sort keys is as wide as its columns (FitWidthTable).
 */
interface SortDialogPanel {
}
