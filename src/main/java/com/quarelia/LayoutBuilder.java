package com.quarelia;

public class LayoutBuilder {
}
