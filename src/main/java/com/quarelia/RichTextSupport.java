package com.quarelia;

public interface RichTextSupport {
}
