package com.quarelia;

public class PropertyFactory {
}
