package com.quarelia;

public class PositionLookup {
}
