package com.quarelia.standardviews;

/**
 * A cell of a pivot column ({@link PivotColumn}): the index of the row it stands for (width), its place in the
 * sorted column (height) and the value of the second column that it is weighed by (scale). Its kinds hold the
 * first column's value as a number ({@link ScaleCell}), a time ({@link Position2}) or a label ({@link LabelCell}).
 */
public abstract class PivotCell {
    int width;
    int height;
    double scale = 1.0;
}
