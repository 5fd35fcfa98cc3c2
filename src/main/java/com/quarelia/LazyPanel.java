package com.quarelia;

public abstract class LazyPanel {
}
