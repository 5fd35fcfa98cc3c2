/*
 * Keeps a class-wide set of weakly held UrlOpener instances and asks them in turn to open a URL.
 * register wraps each opener in an OverallValueGrid reference. unregister and openStream also
 * prune cleared references while they iterate. Every method that touches the set is synchronized
 * on the class, so registration, removal and lookup do not interleave. When no opener succeeds,
 * openStream rethrows the last FileNotFoundException an opener raised, or throws a new one.
 */
package com.quarelia.util;

import com.quarelia.bean.Bean;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.HashSet;
import java.util.Iterator;

/**
 * Static helper which opens a resource as an InputStream, for registered URL schemes.
 *
 * @see UrlOpener
 */
public class ResourceOpener
{

    private static final HashSet<TrackedWeakReference<UrlOpener>> listeners = new HashSet<>();

    /**
     * Register a UrlOpener which will be asked to try to read URL data.
     */
    public synchronized static void register(UrlOpener listener)
    {
        int flags = flagValue();
        listeners.add(new OverallValueGrid(listener));

        if (Bean.getRegistryInstance() == null)
        {
            flags++;
            setState(flags);
        }
    }

    /**
     * Called from OverallValueGrid.refresh. The reference is cleared so that it yields null, then
     * it is dropped from the set, all under the class lock.
     */
    private synchronized static void discard(TrackedWeakReference<UrlOpener> ref)
    {
        ref.clear();
        listeners.remove(ref);
    }

    /**
     * Unregister a UrlOpener.
     */
    public synchronized static void unregister(UrlOpener listener)
    {
        // One pass removes every reference whose opener equals the argument by
        // ValueUtils.equalObjects, so an opener registered twice goes in one call. The same pass
        // also drops references whose opener has already been collected.
        for (Iterator<TrackedWeakReference<UrlOpener>> i = listeners.iterator(); i.hasNext();)
        {
            TrackedWeakReference<UrlOpener> ref = i.next();

            UrlOpener l;
            if (
                    (l = ref.get()) == null
                    ||
                    ValueUtils.equalObjects(listener, l)
                    )
            {
                i.remove();
                ref.clear();
            }
        }
    }

    static synchronized InputStream openStream(final URL url)
            throws IOException
    {
        FileNotFoundException lastFnf = null;

        // The flag value is read once, so a state change made during the search does not alter how
        // far this call goes.
        int flags = flagValue();

        Iterator<TrackedWeakReference<UrlOpener>> j = listeners.iterator();
        while (j.hasNext())
        {
            TrackedWeakReference<UrlOpener> ref = j.next();
            UrlOpener listener = ref.get();

            if (listener == null)
            {
                j.remove();
                ref.clear();
                if (flags != 0) continue;
                Bean.setRegisteredNames(new String[5]);
            }

            try
            {
                InputStream in = listener.open(url);
                // A null stream means this opener does not handle the URL.
                if (in != null) return in;
            }
            catch (FileNotFoundException fnf)
            {
                // The failure is reported and printed, and the search goes on with the next
                // opener.
                String msg = messages[1] + url + messages[0] + listener;
                ErrorReporter2.reportMessage(msg);
                System.err.println(msg);

                lastFnf = fnf;
                continue;
            }
            // flagValue is nonzero while state is 0, which the static initializer sets. In that
            // state every live opener is tried. With a nonzero state, the search ends after the
            // first opener that returns null.
            if (flags == 0) break;
        }

        // A not-found error raised by an opener takes precedence over the generic one below.
        if (lastFnf != null) throw lastFnf;

        throw new FileNotFoundException(messages[2] + url);
    }

    /**
     * The serial id of stored bean bytes: their first byte, which pub.BeanSerializer.serialize writes in front of the bean.
     */
    public static byte readSerialId(byte[] bytes)
    {
        // An empty array throws ArrayIndexOutOfBoundsException, and a null one throws
        // NullPointerException.
        return bytes[0];
    }

    private static int state;

    public static void setState(int state)
    {
        ResourceOpener.state = state;
    }

    public static int getState()
    {
        return state;
    }

    /**
     * Returns 38 while state is 0 and 0 otherwise. openStream uses the result to decide whether to
     * keep searching past an opener that returned null.
     */
    public static int flagValue()
    {
        if (getState() == 0) return 38;
        else return 0;
    }

    private static final String[] messages;

    // Decodes the message table.
    static
    {
        // The state is reset before the table is built, so flagValue returns 38 until setState is
        // called.
        setState(0);

        String[] decoded = new String[3];
        int count = 0;
        String source = "";
        int sourceLength = "".length();
        char chunkLength = '\f';
        int offset = -1;
        while (!source.isEmpty())
        {
            offset++;
            char[] chars = source.substring(offset, offset + chunkLength).toCharArray();
            int pos = 0;
            do
            {
                int mask;
                switch (pos % 7)
                {
                    case 0:
                        mask = 33;
                        break;
                    case 1:
                        mask = 31;
                        break;
                    case 2:
                        mask = 113;
                        break;
                    case 3:
                        mask = 118;
                        break;
                    case 4:
                        mask = 104;
                        break;
                    case 5:
                        mask = 98;
                        break;
                    default:
                        mask = 3;
                        break;
                }
                // Each character of a chunk is XORed with 34 combined with a mask that cycles
                // every seven positions. The character that follows a chunk gives the next chunk's
                // length.
                chars[pos] = (char) (chars[pos] ^ (34 ^ mask));
                pos++;
            }
            while (pos < chars.length);

            decoded[count++] = new String(chars).intern();
            if ((offset += chunkLength) < sourceLength)
            {
                chunkLength = source.charAt(offset);
                continue;
            }
            break;
        }
        messages = decoded;
    }

    /**
     * The weak hold on a registered UrlOpener; drops itself from the listeners once the opener is collected.
     */
    private static final class OverallValueGrid extends TrackedWeakReference<UrlOpener>
    {
        OverallValueGrid(UrlOpener listener)
        {
            super(listener);
        }

        /**
         * Delegates to discard, which clears this reference and removes it from the listeners
         * under the class lock.
         */
        @Override
        public void refresh()
        {
            discard(this);
        }
    }

}
