package com.quarelia.standardviews;

public abstract class BaseSize {
    int width;
    int height;
    double scale = 1.0;
}
