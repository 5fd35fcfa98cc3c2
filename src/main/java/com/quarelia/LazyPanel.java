package com.quarelia;

public class LazyPanel {
}
