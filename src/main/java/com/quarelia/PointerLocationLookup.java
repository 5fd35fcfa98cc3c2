package com.quarelia;

public class PointerLocationLookup {
}
