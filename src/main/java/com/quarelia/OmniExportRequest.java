package com.quarelia;

public class OmniExportRequest {
}
