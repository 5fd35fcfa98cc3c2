package com.quarelia.datamodel;

public interface ValueSource
extends MatrixProvider<Range> {
}
