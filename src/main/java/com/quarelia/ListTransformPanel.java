package com.quarelia;

public abstract class ListTransformPanel {
}
