package com.quarelia;

public class LinkEditorPanel {
}
