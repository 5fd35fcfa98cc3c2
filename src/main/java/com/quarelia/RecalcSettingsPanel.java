package com.quarelia;

public class RecalcSettingsPanel {
}
