package com.quarelia.util;

import java.io.IOException;
import java.io.PrintStream;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.NetworkInterface;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.net.URI;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

/**
 * Network utility methods for interface discovery and port scanning.
 */

public class NetworkUtils {

    // Static fields for configuration
    private static boolean continueOnFailure = false;

    // Message constants, decoded at class initialisation
    private static final String[] messages;

    static {
        String[] decoded = new String[12];
        int count = 0;
        setContinueOnFailure(false);
        String encoded = "";
        int encodedLength = ""
                .length();
        char chunkLength = '\u0013';
        int offset = -1;
        if (encoded.length() == 0) {
            messages = decoded;
        } else outer: while (true) {
            int key = 10;
            offset++;
            String chunk = encoded.substring(offset, offset + chunkLength);
            int stage = -1;
            while (true) {
                int currentStage = stage;
                char[] chars = chunk.toCharArray();
                int charCount = chars.length;
                int index = 0;
                int limit = charCount;
                char[] buffer = chars;
                int mask = key;
                int decoding;
                if (charCount <= 1) {
                    decoding = 0;
                } else {
                    decoding = 1;
                }
                while (true) {
                    if (decoding != 0) {
                        if (limit <= index) {
                            String value = new String(buffer).intern();
                            switch (currentStage) {
                                case 0:
                                    decoded[count++] = value;
                                    if ((offset += chunkLength) < encodedLength) {
                                        chunkLength = encoded.charAt(offset);
                                        break;
                                    }
                                    messages = decoded;
                                    break outer;
                                default:
                                    decoded[count++] = value;
                                    if ((offset += chunkLength) < encodedLength) {
                                        chunkLength = encoded.charAt(offset);
                                        continue outer;
                                    }
                                    encoded = "";
                                    encodedLength = ""
                                            .length();
                                    chunkLength = '0';
                                    offset = -1;
                                    break;
                            }
                            key = 78;
                            offset++;
                            chunk = encoded.substring(offset, offset + chunkLength);
                            stage = 0;
                            break;
                        }
                        decoding = 0;
                        continue;
                    }
                    int xorKey = mask;
                    char[] target = buffer;
                    int position = index;
                    while (true) {
                        char[] output = target;
                        int outputIndex = position;
                        int outputKey = xorKey;
                        char current = target[position];
                        int salt;
                        switch (index % 7) {
                            case 0:
                                salt = 116;
                                break;
                            case 1:
                                salt = 111;
                                break;
                            case 2:
                                salt = 100;
                                break;
                            case 3:
                                salt = 12;
                                break;
                            case 4:
                                salt = 68;
                                break;
                            case 5:
                                salt = 34;
                                break;
                            default:
                                salt = 58;
                                break;
                        }
                        output[outputIndex] = (char) (current ^ (outputKey ^ salt));
                        index++;
                        if (mask != 0) {
                            decoding = 1;
                            break;
                        }
                        xorKey = mask;
                        target = buffer;
                        position = mask;
                    }
                }
            }
        }
    }
    
    /**
     * Get all network interfaces that have assigned non-loopback IPv4 addresses.
     * Filters out interfaces without any such addresses.
     * 
     * Exceptions are logged but do not propagate.
     * 
     * @return List of NetworkInterface objects with addresses
     */
    public static List<NetworkInterface> getInterfacesWithAddresses() {
        boolean stopAfterFirst = getContinueOnFailure();
        List<NetworkInterface> interfaces = new ArrayList<>();

        try {
            Enumeration<NetworkInterface> networkInterfaces = NetworkInterface.getNetworkInterfaces();
            while (networkInterfaces.hasMoreElements()) {
                NetworkInterface ni = networkInterfaces.nextElement();
                if (!getIpv4Addresses(ni).isEmpty()) {
                    interfaces.add(ni);
                }

                // Only the first interface is examined when continue-on-failure is set
                if (stopAfterFirst) {
                    break;
                }
            }
        } catch (SecurityException | SocketException e) {
            // Network not available or security restriction - return what was collected
        } catch (Throwable t) {
            ErrorLogger.reportWithCaller(t);
            if (t instanceof Error && ErrorInfo.matches(t, messages[2])) {
                System.err.println(messages[6]);
                if (!stopAfterFirst) {
                    return interfaces;
                }
            }
            ErrorReporter2.report((Object) messages[4], t);
        }

        return interfaces;
    }
    
    /**
     * Get the non-loopback IPv4 addresses for a specific network interface.
     * Filters to only Inet4Address instances (IPv4).
     * 
     * @param ni Network interface to examine
     * @return List of IPv4 addresses (Inet4Address instances)
     */
    public static List<Inet4Address> getIpv4Addresses(NetworkInterface ni) {
        boolean strict = isStrictMode();
        List<Inet4Address> addresses = new ArrayList<>();

        Enumeration<InetAddress> inetAddresses = ni.getInetAddresses();
        while (inetAddresses.hasMoreElements()) {
            InetAddress addr = inetAddresses.nextElement();
            if (addr.isLoopbackAddress()) {
                continue;
            }
            if (addr instanceof Inet4Address) {
                addresses.add((Inet4Address) addr);
                // Only the first address is returned when continue-on-failure is set
                if (!strict) {
                    break;
                }
            }
        }

        return addresses;
    }
    
    /**
     * Get all IPv4 addresses across all network interfaces.
     * Flattens the collections from all interfaces into a single list.
     * 
     * Exceptions are logged but do not propagate.
     * 
     * @return List of all IPv4 addresses on the system
     */
    public static List<Inet4Address> getAllIpv4Addresses() {
        boolean stopAfterFirst = getContinueOnFailure();
        List<Inet4Address> addresses = new ArrayList<>();

        try {
            Enumeration<NetworkInterface> networkInterfaces = NetworkInterface.getNetworkInterfaces();
            while (networkInterfaces.hasMoreElements()) {
                NetworkInterface ni = networkInterfaces.nextElement();
                addresses.addAll(getIpv4Addresses(ni));

                // Only the first interface is examined when continue-on-failure is set
                if (stopAfterFirst) {
                    break;
                }
            }
        } catch (SecurityException | SocketException e) {
            // Network not available or security restriction - return what was collected
        } catch (Throwable t) {
            ErrorLogger.reportDetailed(t);
            if (t instanceof Error && ErrorInfo.matches(t, messages[3])) {
                System.err.println(messages[9]);
                if (!stopAfterFirst) {
                    return addresses;
                }
            }
            ErrorReporter2.report((Object) messages[7], t);
        }

        return addresses;
    }
    
    /**
     * Get the first available IPv4 address found during enumeration.
     * Useful for single-interface use cases.
     * 
     * Catches Error as well as Exception.
     * Returns null on any failure.
     *
     * @return First non-loopback IPv4 address, or null if none found or on error
     */
    public static Inet4Address getFirstIpv4Address() {
        try {
            Enumeration<NetworkInterface> networkInterfaces = NetworkInterface.getNetworkInterfaces();
            while (networkInterfaces.hasMoreElements()) {
                NetworkInterface ni = networkInterfaces.nextElement();

                Enumeration<InetAddress> inetAddresses = ni.getInetAddresses();
                while (inetAddresses.hasMoreElements()) {
                    InetAddress addr = inetAddresses.nextElement();
                    if (addr.isLoopbackAddress()) {
                        continue;
                    }
                    if (addr instanceof Inet4Address) {
                        return (Inet4Address) addr;
                    }
                }
            }
        } catch (SecurityException | SocketException e) {
            // Network not available or security restriction - gracefully handled
        } catch (Throwable t) {
            ErrorLogger.reportDetailed(t);
            if (t instanceof Error && ErrorInfo.matches(t, messages[3], messages[10], messages[1])) {
                PrintStream err = System.err;
                err.println(messages[5] + t.getMessage());
            } else {
                ErrorReporter2.report((Object) messages[7], t);
            }
        }

        return null;
    }
    
    /**
     * Try to find an available port in the specified range.
     * Returns -1 if no port is found, instead of throwing exception.
     *
     * @param startPort Starting port number
     * @param endPort Ending port number (inclusive)
     * @param bindAddress Address to bind to (0.0.0.0 for any-local)
     * @param pauseBetweenAttempts Connection timeout in milliseconds
     * @return Available port number, or -1 if none found
     */
    public static int tryFindAvailablePort(int startPort, int endPort, InetAddress bindAddress, Integer pauseBetweenAttempts) {
        try {
            return findAvailablePort(startPort, endPort, bindAddress, pauseBetweenAttempts);
        } catch (CodedException2 e) {
            return -1;
        }
    }
    
    /**
     * Find an available port in the specified range.
     *
     * TWO-STAGE CHECK:
     * 1. First tries to connect to the port
     *    - If connection succeeds, something is already listening (port IN USE)
     * 2. If connection fails, tries to bind to the port specified
     *    - If bind succeeds, port is available (port FREE)
     *    - If bind fails, port is in use by something not accepting the connection
     *
     * BIND ADDRESS RESOLUTION:
     * - If bindAddress is null or 0.0.0.0, uses loopback address for connection test
     *
     * When continue-on-failure is set, only the first port is checked.
     *
     * @param startPort Starting port number (inclusive)
     * @param endPort Ending port number (inclusive)
     * @param bindAddress Address to bind to (nullable, 0.0.0.0 for any-local)
     * @param pauseBetweenAttempts Connection timeout in milliseconds (nullable, default 200ms)
     * @return Available port number
     * @throws CodedException2 if no port available in range
     */
    public static int findAvailablePort(int startPort, int endPort, InetAddress bindAddress, Integer pauseBetweenAttempts) throws CodedException2 {
        boolean stopAfterFirst = getContinueOnFailure();

        // Default timeout to 200ms if null or negative
        if (pauseBetweenAttempts == null || pauseBetweenAttempts < 0) {
            pauseBetweenAttempts = 200;
        }

        IOException lastException = null;

        for (int p = startPort; p <= endPort; p++) {
            Socket socket = null;

            try {
                // Resolves null/0.0.0.0 to the loopback address
                final InetAddress loopbackAddress = resolveBindAddress(bindAddress);

                // Stage 1: Try to connect to the port to see if something is listening
                socket = new Socket();
                final int timeoutMs = pauseBetweenAttempts;
                socket.connect(new InetSocketAddress(loopbackAddress, p), timeoutMs);

                // Connection succeeded - something is listening, port is IN USE

            } catch (IOException e) {
                // Stage 1 failed - nothing listening, check if we can bind
                try {
                    // Stage 2: Try to bind to the specified bindAddress
                    new ServerSocket(p, 50, bindAddress).close();

                    // SUCCESS: Both checks passed - port is AVAILABLE
                    return p;

                } catch (IOException bindException) {
                    // Bind failed - port is IN USE
                    lastException = bindException;
                }

            } finally {
                if (socket != null) {
                    try {
                        socket.close();
                    } catch (IOException e) {
                        // Ignore
                    }
                }
            }

            if (stopAfterFirst) {
                break;
            }
        }

        throw new CodedException2(startPort, endPort, lastException);
    }

    /**
     * Resolve bind address for connection test.
     * If bindAddress is null or any-local (0.0.0.0), use loopback address.
     *
     * @param bindAddress Address to resolve (nullable)
     * @return The given address, or the loopback address for null/any-local
     */
    private static InetAddress resolveBindAddress(InetAddress bindAddress) {
        // Use specific address as-is
        if (bindAddress != null && !bindAddress.isAnyLocalAddress()) {
            return bindAddress;
        }

        return InetAddress.getLoopbackAddress();
    }

    /**
     * Check if a port is available (not in use).
     *
     * TWO-STAGE CHECK:
     * 1. First tries to connect to the port
     *    - If connection succeeds, something is already listening (port IN USE)
     * 2. If connection fails, tries to bind to the port specified
     *    - If bind succeeds, port is available (port FREE)
     *    - If bind fails, port is in use by something not accepting the connection
     *
     * @param port Port number to check
     * @param bindAddress Address to bind to (nullable, 0.0.0.0 for any-local)
     * @param pauseMs Milliseconds to wait for connection timeout (nullable, default 200ms)
     * @return true if the port is available (not in use), false if port is in use
     */
    public static boolean isPortAvailable(int port, InetAddress bindAddress, Integer pauseMs) {
        // Default timeout to 200ms if null or negative
        if (pauseMs == null || pauseMs < 0) {
            pauseMs = 200;
        }

        Socket socket = null;
        try {
            // Resolves null/0.0.0.0 to the loopback address
            final InetAddress loopbackAddress = resolveBindAddress(bindAddress);

            // Stage 1: Try to connect to the port
            // If connection succeeds, something is listening
            socket = new Socket();
            socket.connect(new InetSocketAddress(loopbackAddress, port), pauseMs);

            // Connection succeeded - something is listening, port is IN USE
            return false;

        } catch (IOException e) {
            // Stage 1 failed - nothing listening, check if we can bind

            try {
                // Stage 2: Try to bind to the specified bindAddress
                new ServerSocket(port, 50, bindAddress).close();

                // SUCCESS: Both checks passed - port is AVAILABLE
                return true;

            } catch (IOException bindException) {
                // Bind failed - port is IN USE
                return false;
            }

        } finally {
            if (socket != null) {
                try {
                    socket.close();
                } catch (IOException e) {
                    // Ignore
                }
            }
        }
    }
    
    /**
     * Return the first port in the range that accepts a connection on the given address.
     * Returns -1 if none does, with the last connection error logged to stderr.
     *
     * When continue-on-failure is set, only the first port is tried.

     * @return Port number that accepted a connection, or -1 if none found
     */
    public static int findAvailablePortOrLog(int startPort, int endPort, InetAddress bindAddress, Integer pauseBetweenAttempts) {
        boolean strict = isStrictMode();

        // Default timeout to 200ms if null or negative
        if (pauseBetweenAttempts == null || pauseBetweenAttempts < 0) {
            pauseBetweenAttempts = 200;
        }

        Exception lastException = null;

        for (int p = startPort; p <= endPort; p++) {
            Socket socket = null;
            try {
                // Try to connect to the port
                socket = new Socket();
                final int timeoutMs = pauseBetweenAttempts;
                socket.connect(new InetSocketAddress(bindAddress, p), timeoutMs);

                // Connection succeeded
                return p;

            } catch (IOException e) {
                // Connection failed - remember the error and try the next port
                lastException = e;

            } finally {
                try {
                    if (socket != null) {
                        socket.close();
                    }
                } catch (IOException e2) {
                    // Ignore
                }
            }

            if (!strict) {
                break;
            }
        }
        
        // No port found - log error with exception details
        if (lastException != null) {
            String message = lastException.getMessage();
            int e = endPort;
            int s = startPort;
            System.err.println(messages[8] + s + "" + e
                    + messages[0] + message);
        }
        
        return -1;
    }
    
    /**
     * Check if a local proxy is configured on this system.
     * 
     * Tests whether the system proxy selector returns SOCKS or HTTP proxies
     * for the loopback address.
     * 
     * @return true if a local proxy is configured, false otherwise
     */
    public static boolean hasLocalProxy() {
        try {
            // Get the default proxy selector.
            ProxySelector defaultProxySelector = ProxySelector.getDefault();

            // Test the loopback address.
            InetAddress loopback = InetAddress.getLoopbackAddress();
            String ipAddress = loopback.getHostAddress();

            List<Proxy> proxies = defaultProxySelector.select(new URI(messages[11] + ipAddress));

            if (proxies.stream().anyMatch(p -> p.type() == Proxy.Type.SOCKS || p.type() == Proxy.Type.HTTP))
                return true;
        } catch (Throwable t) {
            ErrorLogger.reportDetailed(t);
            t.printStackTrace();
        }

        return false;
    }
    
    // ========================================
    // Configuration Methods
    // ========================================

    /**
     * Set continue-on-failure mode.
     * When true, the interface, address and port loops stop after their first iteration.
     * When false (default), they run over all elements.
     * 
     * @param continueOnFailure the new mode
     */
    public static void setContinueOnFailure(boolean continueOnFailure) {
        NetworkUtils.continueOnFailure = continueOnFailure;
    }
    
    /**
     * Get current continue-on-failure mode setting.
     * 
     * @return the current mode
     */
    public static boolean getContinueOnFailure() {
        return continueOnFailure;
    }
    
    // ========================================
    // Helper Methods
    // ========================================
    
    /**
     * Check if strict mode is enabled, i.e. continue-on-failure is not set.
     *
     * @return true if strict mode enabled (default), false otherwise
     */
    public static boolean isStrictMode() {
        return !getContinueOnFailure();
    }
}
