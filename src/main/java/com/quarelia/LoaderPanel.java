package com.quarelia;

public class LoaderPanel {
}
