package com.quarelia;

public class PdfExportContext {
}
