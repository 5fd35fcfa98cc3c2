package com.quarelia;

public class OmniExportConfig {
}
