package com.quarelia;

public abstract class ParseOptionsPanel {
}
