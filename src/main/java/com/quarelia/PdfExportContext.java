package com.quarelia;

public abstract class PdfExportContext {
}
