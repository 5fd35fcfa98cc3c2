package com.quarelia;

public class LinkEditorAction {
}
