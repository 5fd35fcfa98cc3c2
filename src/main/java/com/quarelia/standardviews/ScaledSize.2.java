package com.quarelia.standardviews;

public abstract class ScaledSize {
    int width;
    int height;
    double scale = 1.0;
}
