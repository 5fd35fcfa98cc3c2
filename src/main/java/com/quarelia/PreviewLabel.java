package com.quarelia;

public class PreviewLabel {
}
