package com.quarelia;

public class RichTextSupport {
}
