/*
 * Keeps a list of TextSource objects in a ContextValue and uses the one on top to supply the
 * password for the parent class's encrypted streams. push puts active sources at the end, which is
 * the top, and other sources at the front. remove and pop take sources off, and an emptied list is
 * cleared from the context value. prepare reads the top source and turns it into the password, so
 * a source has to be pushed before createOutput or createInput is called.
 */
package com.quarelia.util;

import java.util.ArrayList;

public final class ContextStack extends PbeCipherStreams {
    private static final short version = 1895;
    /**
     * Created in the static block and shared by all instances. Its list is made lazily by push and
     * cleared by remove once empty.
     */
    private static final ContextValue<ArrayList<TextSource>> stack;
    
    public static void push(final TextSource sources) {
        final int[] sharedInts = getSharedInts();
        ArrayList<TextSource> list = ContextStack.stack.get();
        if (list == null) {
            list = new ArrayList<TextSource>(2);
            ContextStack.stack.set(list);
        }
        // Active sources go on top, where peek finds them. Inactive ones go to the bottom, so they
        // become the top only when the list holds nothing else.
        if (sources.isActive()) {
            list.add(sources);
            if (sharedInts != null) {
                return;
            }
        }
        list.add(0, sources);
    }
    
    public static void remove(final TextSource sources) {
        final int[] sharedInts = getSharedInts();
        final ArrayList<TextSource> list;
        if ((list = ContextStack.stack.get()) != null) {
            // ArrayList.remove takes off only the first equal entry, so a source pushed twice must
            // be removed twice.
            list.remove(sources);
            if (!list.isEmpty()) {
                return;
            }
            // Clearing the value instead of leaving an empty list makes the next push start a
            // fresh list.
            ContextStack.stack.clear();
            if (sharedInts != null) {
                return;
            }
        }
        // Reached when there is no list to remove from; a message is printed and nothing is
        // thrown.
        System.err.println(ContextStack.strings[1]);
    }

    /** Takes off the sources that {@link #push(TextSource)} put on: the same as {@link #remove(TextSource)}. */
    public static void pop(final TextSource sources) {
        remove(sources);
    }
    
    /**
     * Returns true without removing anything when the top source reports complete. Otherwise it
     * drops the top source and returns whether any remain: with two sources and an incomplete top,
     * one is removed and true is returned.
     */
    public static boolean pop() {
        final TextSource peek = peek();
        if (peek.isComplete()) {
            return true;
        }
        final ArrayList<TextSource> list;
        if ((list = ContextStack.stack.get()) != null && !list.isEmpty()) {
            list.remove(list.size() - 1);
            return !list.isEmpty();
        }
        return false;
    }
    
    /**
     * Returns the last element, or null when there is no list or it is empty.
     */
    private static TextSource peek() {
        final ArrayList<TextSource> list;
        if ((list = ContextStack.stack.get()) != null && !list.isEmpty()) {
            return list.get(list.size() - 1);
        }
        return null;
    }
    
    @Override
    protected short getVersion() {
        return 1895;
    }

    /** The stream that encrypts what is written to it with the password on the context (see {@link #createOutput}). */
    public java.io.OutputStream encrypt(final java.io.OutputStream out) throws java.io.IOException {
        return createOutput(out);
    }
    
    @Override
    protected void prepare(final boolean sendable) throws Exception {
        final TextSource peek;
        if ((peek = peek()) == null) {
            // With no source pushed there is no password, so building either stream fails here
            // with a formatted message.
            throw new FormattedException(MessageFormatter.format(ContextStack.strings[0]));
        }
        // The flag is the inverse of sendable: output streams call format(false) and input streams
        // call format(true).
        this.initPassword(peek.format(!sendable));
    }
    
    @Override
    public StreamCodec2 copy() {
        // The list of sources is static, so the new instance sees the same sources as this one.
        return new ContextStack();
    }

    private static final String[] strings;
    
    // Decodes the obfuscated string table.
    static {
        String[] decoded = new String[3];
        int count = 0;
        String encoded = "";
        int length = "".length();
        int segmentLength = 26;
        int position = -1;
        // Each segment is run through a mask that repeats every seven characters. The character
        // after a segment gives the length of the next segment.
        if (encoded.length() != 0) while (true) {
            position++;
            char[] chars = encoded.substring(position, position + segmentLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0: {
                        mask = 33;
                        break;
                    }
                    case 1: {
                        mask = 25;
                        break;
                    }
                    case 2: {
                        mask = 111;
                        break;
                    }
                    case 3: {
                        mask = 127;
                        break;
                    }
                    case 4: {
                        mask = 45;
                        break;
                    }
                    case 5: {
                        mask = 24;
                        break;
                    }
                    default: {
                        mask = 17;
                        break;
                    }
                }
                chars[index] = (char) (chars[index] ^ (77 ^ mask));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            if ((position += segmentLength) < length) {
                segmentLength = encoded.charAt(position);
                continue;
            }
            break;
        }
        strings = decoded;
        // Must come after the table is filled, because the context value's name is the table's
        // third entry.
        stack = new ContextValue<ArrayList<TextSource>>(ContextStack.strings[2], false);
    }
}
