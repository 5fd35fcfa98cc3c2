package com.quarelia;

public class RichTextPanel {
}
