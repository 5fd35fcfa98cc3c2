package com.quarelia;

public class PatternChooserPanel<T> {
}
