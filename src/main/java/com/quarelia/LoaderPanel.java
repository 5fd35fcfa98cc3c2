package com.quarelia;

public abstract class LoaderPanel {
}
