package com.quarelia;

import java.awt.AWTEvent;
import java.awt.EventQueue;
import java.awt.event.MouseEvent;
import java.util.Date;

import sun.awt.dnd.SunDropTargetEvent;

public class AppEventQueue extends EventQueue
{
    public static final AppEventQueue INSTANCE;
    private static String debugPrefix;
    private static final String[] messages;
    
    // Decodes the packed message table of length-prefixed segments.
    static {
        final String[] messages2 = new String[3];
        int count = 0;
        final String packed = "";
        final int packedLength = packed.length();
        int segmentLength = 20;
        setDebugPrefix(null);
        int pos = -1;
        if (packed.length() > 0) while (true) {
            ++pos;
            final char[] charArray = packed.substring(pos, pos + segmentLength).toCharArray();
            for (int j = 0; j < charArray.length; j++) {
                char c2;
                switch (j % 7) {
                    case 0: {
                        c2 = 'e';
                        break;
                    }
                    case 1: {
                        c2 = '\u0002';
                        break;
                    }
                    case 2: {
                        c2 = 'm';
                        break;
                    }
                    case 3: {
                        c2 = '=';
                        break;
                    }
                    case 4: {
                        c2 = '\u000e';
                        break;
                    }
                    case 5: {
                        c2 = '\u001c';
                        break;
                    }
                    default: {
                        c2 = '8';
                        break;
                    }
                }
                charArray[j] = (char)(charArray[j] ^ (55 ^ c2));
            }
            messages2[count++] = new String(charArray).intern();
            pos += segmentLength;
            if (pos >= packedLength) {
                break;
            }
            segmentLength = packed.charAt(pos);
        }
        messages = messages2;
        INSTANCE = new AppEventQueue();
    }
    
    private AppEventQueue() {
    }
    
    public void flushLater() {
        if (Accessibility.hooksEnabled) {
            return;
        }
        EventQueue.invokeLater(new EventPushTask(this));
    }
    
    @Override
    protected void dispatchEvent(final AWTEvent awtEvent) {
        final String debugPrefix = getDebugPrefix();
        if (awtEvent instanceof WrappedAwtEvent) {
            super.dispatchEvent(((WrappedAwtEvent)awtEvent).event);
            return;
        }
        if (!(awtEvent instanceof MouseEvent)) {
            try {
                super.dispatchEvent(awtEvent);
                return;
            }
            catch (IllegalArgumentException ex) {
                if (ex.getMessage() == null || !ex.getMessage().contains(AppEventQueue.messages[1])) {
                    throw ex;
                }
                System.err.println(AppEventQueue.messages[0] + ex);
                if (debugPrefix != null) {
                    throw ex;
                }
                return;
            }
        }
        if (awtEvent instanceof SunDropTargetEvent) {
            super.dispatchEvent(awtEvent);
            return;
        }
        MouseClickFilter.instance.dispatch((MouseEvent)awtEvent);
    }
    
    public void dispatchOnEventThread(final AWTEvent awtEvent) {
        final String debugPrefix = getDebugPrefix();
        if (awtEvent == null) {
            return;
        }
        if (!isDispatchThread()) {
            EventQueue.invokeLater(new EventDispatchTask(this, awtEvent));
            if (debugPrefix == null) {
                return;
            }
        }
        this.dispatchEvent(new WrappedAwtEvent(awtEvent));
    }
    
    public static void debug(final String str) {
        if (!AppOptions.current.debugEnabled) {
            return;
        }
        System.err.println(new Date() + AppEventQueue.messages[2] + str);
    }
    
    public static void setDebugPrefix(final String debugPrefix) {
        AppEventQueue.debugPrefix = debugPrefix;
    }
    
    public static String getDebugPrefix() {
        return AppEventQueue.debugPrefix;
    }
}
