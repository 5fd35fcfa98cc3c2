package com.quarelia;

public class OverlayDefinition {
}
