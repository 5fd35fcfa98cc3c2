/*
 * Looks up the local host address once per process and caches either the InetAddress or the
 * UnknownHostException, so later calls return the same address or rethrow the same exception
 * without another lookup. lookupLocalHost fills the cache with double-checked locking on a
 * volatile field. findLocalHost and the hostname and address helpers turn a failure into null or a
 * caller-supplied fallback. When sandboxed, and once ResourceHub is initialized, the lookup is
 * recorded as a failure instead of being attempted.
 */
package com.quarelia.util;

import com.quarelia.FeatureFlags;
import com.quarelia.SeeAlso;
import com.quarelia.ResourceHub;

import java.net.InetAddress;
import java.net.UnknownHostException;

public class LocalHost {

    /**
     * The local host address, or the exception raised when looking it up
     */
    private static volatile Object cachedAddress;
    /**
     * Private monitor, so only one thread performs the first lookup and outside code cannot
     * contend on it.
     */
    private static final Object lock = new Object();

    /**
     * @see java.net.InetAddress#getLocalHost()
     */
    @SeeAlso("java.net.InetAddress.getLocalHost()")
    public static InetAddress lookupLocalHost() throws UnknownHostException {
        // Fast path: the volatile read sees a fully stored result without taking the lock.
        if (cachedAddress != null) {
            return getCachedAddress();
        }
        synchronized (lock) {
            // Checked again under the lock, since another thread may have finished the lookup
            // while this one waited.
            if (cachedAddress != null) {
                return getCachedAddress();
            }
            try {
                // Both conditions must hold; before ResourceHub is initialized the real lookup
                // runs even in a sandbox.
                if (ResourceHub.isInitialized() && FeatureFlags.isSandboxed()) {
                    // when sandboxed, the lookup is treated as failed
                    throw new UnknownHostException(strings[0]);
                }
                cachedAddress = InetAddress.getLocalHost();
            } catch (UnknownHostException e) {
                // The failure is printed and cached only on this first attempt; later calls
                // rethrow it without printing.
                System.err.println(strings[1]+e);
                cachedAddress = e;
            }
            return getCachedAddress();
        }
    }

    /**
     * Gets the result of calling {@link java.net.InetAddress#getLocalHost()},
     * unless that raises {@link java.net.UnknownHostException}, in which case it returns null.
     */
    public static InetAddress findLocalHost() {
        try {
            return lookupLocalHost();
        } catch (UnknownHostException e) {
            return null;
        }
    }

    public static String getHostName() {
        return getHostName(null);
    }

    /**
     * Gets the hostname of the local machine.
     */
    public static String getHostName(String treatAs) {
        // Any lookup failure yields treatAs, so getHostName() with no argument returns null on
        // failure.
        InetAddress localHost = findLocalHost();
        if (localHost != null) {
            return localHost.getHostName();
        } else {
            return treatAs;
        }
    }

    @Deprecated
    public static String getHostAddress() {
        InetAddress localHost = findLocalHost();
        if (localHost != null) {
            return localHost.getHostAddress();
        } else {
            return null;
        }
    }

    private static InetAddress getCachedAddress() throws UnknownHostException {
        // Reads the volatile field once so the instanceof test and the cast see the same value;
        // callers invoke this only after seeing the field non-null.
        final Object cached = cachedAddress;
        if (cached instanceof InetAddress) {
            // if cached, return the address
            return (InetAddress) cached;
        } else {
            // the lookup failed: rethrow its exception
            throw (UnknownHostException) cached;
        }
    }

    public static void reportLocalHost() {
        // Checks only the sandbox flag, not ResourceHub; the lookup result is discarded, so its
        // effect is filling the cache.
        if (FeatureFlags.isSandboxed()) {
            // only do this when sandboxed
            new TrackedThread(LocalHost::findLocalHost, strings[2]).start();
        }
    }

    private static final String[] strings;
    static {
        // decodes length-prefixed, XOR-encoded segments
        String[] stringTable = new String[3];
        int stringNumber = 0;
        String stringSource = "";
        int sourceLength = stringSource.length();
        int segmentLength = '\u001e';
        int key = 84;
        int localstringIndex = -1;
        while (!stringSource.isEmpty()) {
            localstringIndex++;
            char[] localcharArray = stringSource.substring(localstringIndex, localstringIndex + segmentLength).toCharArray();
            int localcharArrayIndex = 0;
            do {
                int cMod;
                switch (localcharArrayIndex%7) {
                    case 0:
                        cMod = 108;
                        break;
                    case 1:
                        cMod = 98;
                        break;
                    case 2:
                        cMod = 43;
                        break;
                    case 3:
                        cMod = 50;
                        break;
                    case 4:
                        cMod = 71;
                        break;
                    case 5:
                        cMod = 68;
                        break;
                    default:
                        cMod = 86;
                        break;
                }
                localcharArray[localcharArrayIndex] = (char) (localcharArray[localcharArrayIndex]^(key^cMod));
                localcharArrayIndex++;
            } while (localcharArrayIndex<localcharArray.length);
            stringTable[stringNumber++] = new String(localcharArray).intern();
            localstringIndex += segmentLength;
            if (localstringIndex>=sourceLength) {
                break;
            }
            segmentLength = stringSource.charAt(localstringIndex);
        }
        strings = stringTable;
    }

}
