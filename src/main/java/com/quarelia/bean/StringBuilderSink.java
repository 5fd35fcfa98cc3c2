/*
 * MutableText that writes straight into the StringBuilder it is given, so the caller's builder
 * sees every change; appendTo always appends at the end, ignoring its other two arguments, and
 * copy starts from an empty builder.
 */
package com.quarelia.bean;

public class StringBuilderSink extends MutableText<StringBuilderSink> {

    private final StringBuilder buffer;

    public StringBuilderSink(StringBuilder buffer) {
        this.buffer = buffer;
    }

    @Override
    public int length() {
        return buffer.length();
    }

    @Override
    public void appendTo(CharSequence text, AuthException from, int k) {
        buffer.append(text);
    }

    @Override
    public void truncate(int length) {
        buffer.setLength(length);
    }

    @Override
    public StringBuilderSink copy() {
        return new StringBuilderSink(new StringBuilder());
    }

    @Override
    public String render() {
        return buffer.toString();
    }
}
