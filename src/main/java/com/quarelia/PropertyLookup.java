package com.quarelia;

public class PropertyLookup {
}
