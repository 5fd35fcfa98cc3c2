package com.quarelia;

public abstract class PatternChooserPanel<T> {
}
