package com.quarelia.util;

import com.quarelia.Settings3;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;

class ThreadSnapshot extends WeakReference<Thread> {

    final String threadName;
    final String threadToString;
    final List<StackTraceElement> expectedFrames;
    final Set<String> ignoredClasses;
    boolean daemonFlag;
    boolean capturedFlag = false;
    List<StackTraceElement> trimmedFrames;

    ThreadSnapshot(EventTicket inspector, Thread thread, List<StackTraceElement> expectedFrames, Set<String> ignoredClasses) {
        super(thread);

        this.threadName = ThreadUtil.getThreadName(thread);
        this.threadToString = thread.toString();
        this.expectedFrames = expectedFrames;
        this.ignoredClasses = ignoredClasses;
    }

    List<StackTraceElement> captureStack(Set<String> watchedClasses) {
        if (!Settings3.stackCapture.isEnabled())
            return Collections.emptyList();

        Thread thread = get();

        if (thread == null)
            return Collections.emptyList();

        List<StackTraceElement> frames = Arrays.asList(thread.getStackTrace());

        if (matchesExpected(frames))
            frames = trimExpected(frames);

        List<StackTraceElement> stack = trimIgnored(frames);
        stack = EventTicket.filter(stack, watchedClasses);

        return stack;
    }

    List<StackTraceElement> trimExpected(List<StackTraceElement> currentFrames) {
        if (expectedFrames == null)
            return currentFrames;
        return currentFrames.subList(0, currentFrames.size() - expectedFrames.size());
    }

    boolean matchesExpected(List<StackTraceElement> currentFrames) {
        if (expectedFrames == null)
            return false; // no expected

        if (currentFrames.size() < expectedFrames.size())
            return false; // too few

        for (int i = 0; i < expectedFrames.size() - 1; i++) {
            int expectedIndex = expectedFrames.size() - 1 - i;
            StackTraceElement expectedFrame = expectedFrames.get(expectedIndex);

            int currentIndex = currentFrames.size() - 1 - i;
            StackTraceElement currentFrame = currentFrames.get(currentIndex);

            if (!currentFrame.equals(expectedFrame))
                return false; // mismatch
        }

        return true; // match
    }

    List<StackTraceElement> trimIgnored(List<StackTraceElement> currentFrames) {
        if (ignoredClasses == null)
            return currentFrames;

        List<StackTraceElement> frames = currentFrames;

        while (!frames.isEmpty()) {
            int index = frames.size() - 1;
            StackTraceElement frame = frames.get(index);

            if (!StackTraceDumps.isIgnoredFrame(frame, ignoredClasses))
                break; // frame is not ignored

            frames = frames.subList(0, index);
        }

        return frames;
    }

    @Override
    public String toString() {
        return strings[7] + threadToString + "";
    }

    void print() {
        StringBuilder sb = new StringBuilder();
        describeInto(sb);
        System.err.println(sb.toString());
    }

    void describeInto(StringBuilder sb) {
        final Thread thread = this.get();

        final String state = thread != null && thread.isAlive() ? strings[0] : strings[3];

        sb.append(strings[6] + state + "\n");

        sb.append(strings[5] + threadToString + "\n");

        sb.append(strings[8] + daemonFlag + "\n");

        if (expectedFrames != null) {
            sb.append(strings[4]);
            for (StackTraceElement frame : expectedFrames)
                sb.append(strings[2] + frame + "\n");
        }

        if (trimmedFrames != null) {
            sb.append(strings[9]);
            for (StackTraceElement frame : trimmedFrames)
                sb.append(strings[1] + frame + "\n");
        }

        if (thread != null && thread.isAlive()) {
            sb.append(strings[10]);
            for (StackTraceElement frame : thread.getStackTrace())
                sb.append(strings[1] + frame + "\n");
        }
    }

    private static final String[] strings;
    static {
        String[] values = new String[11];
        int count = 0;
        String encoded = "";
        int length = encoded.length();
        char chunkLength = '\u0005';
        int index = -1;
        int key = 1;
        boolean lastPart = false;
        if (encoded.length() != 0) while (true) {
            index++;
            char[] chars = encoded.substring(index, index + chunkLength).toCharArray();
            int pos = 0;
            // the first character is decoded before the length is checked
            do {
                int salt;
                switch (pos % 7) {
                case 0:
                    salt = 78;
                    break;
                case 1:
                    salt = 65;
                    break;
                case 2:
                    salt = 18;
                    break;
                case 3:
                    salt = 36;
                    break;
                case 4:
                    salt = 100;
                    break;
                case 5:
                    salt = 102;
                    break;
                default:
                    salt = 106;
                    break;
                }
                chars[pos] = (char) (chars[pos] ^ (key ^ salt));
                pos++;
            } while (pos < chars.length);
            values[count++] = new String(chars).intern();
            index += chunkLength;
            if (index < length) {
                chunkLength = encoded.charAt(index);
                continue;
            }
            if (lastPart)
                break;
            encoded = "";
            length = encoded.length();
            chunkLength = '\u0013';
            index = -1;
            key = 17;
            lastPart = true;
        }
        strings = values;
    }

}
