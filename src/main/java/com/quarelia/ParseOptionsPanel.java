package com.quarelia;

public class ParseOptionsPanel {
}
