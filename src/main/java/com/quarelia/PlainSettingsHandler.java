package com.quarelia;

public class PlainSettingsHandler {
}
