package com.quarelia;

public interface RichTextView {
}
