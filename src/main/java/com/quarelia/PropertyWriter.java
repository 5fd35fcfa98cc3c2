package com.quarelia;

public class PropertyWriter {
}
