/*
 * Guards against a second running copy by binding server sockets on one host and a list of ports,
 * and serving expectedBytes on each through a BytesServer. start calls tryStart, which binds each
 * port in turn. When a bind or handshake fails, it connects to that port itself and reads the
 * bytes back to tell whether another copy already holds it. serverSockets is the shared state:
 * tryStart fills it, stop closes and empties it, and tryStart refuses to run while it is
 * non-empty. Log text comes from a string table built in the static block.
 */
package com.quarelia.util;

import java.io.InputStream;
import java.net.BindException;
import java.net.ConnectException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Random;

public class SingleInstanceLock {

    private final byte[] expectedBytes;
    private final boolean verbose;
    private final ArrayList<ServerSocket> serverSockets = new ArrayList<ServerSocket>();
    
    public SingleInstanceLock(byte[] expectedBytes) {
        this(expectedBytes, false);
    }

    private SingleInstanceLock(byte[] expectedBytes, boolean verbose) {
        this.expectedBytes = expectedBytes;
        this.verbose = verbose;
    }

    /**
     * Returns true when at least one socket is bound. Returns false when a failing port answered
     * with every expected byte; sockets bound so far are closed first. Returns null when the host
     * cannot be resolved or no socket was bound.
     */
    public Boolean start() {
        return tryStart(true);
    }

    /**
     * doExpectionCheck is true only on the first pass. A failed probe on that pass waits one
     * second and retries once with false, and that retry skips failing ports instead of recursing
     * again.
     */
    private Boolean tryStart(boolean doExpectionCheck) {
        // A second start without stop is rejected, because the earlier call's sockets are still
        // held.
        if (!serverSockets.isEmpty())
        throw new IllegalStateException(strings[13]);
        
        if (ErrorReporter2.isEnabled()) {
            String stack = StackTraceDumps.currentStackString();
            ErrorReporter2.log(strings[0] + doExpectionCheck + strings[16] + stack, (Object) null);
        }
        
        InetAddress host;
        try {
            host = InetAddress.getByName(strings[9]);
        }
        catch (Exception e) {
            ErrorReporter2.log(strings[3], (Object) e);
            ErrorReporter3.reportWithCaller(e);
            return null;
        }
    
        for (int port : ports) {
            try {
                if (verbose)
                randomPause();
                
                final ServerSocket serverSocket = new ServerSocket(port, 50, host);
                ErrorReporter2.log(strings[8], serverSocket);
                // The socket is added before the handshake starts, so stop can still close it if
                // this step throws.
                serverSockets.add(serverSocket);
                
                runHandshake(serverSocket, expectedBytes, verbose);
                
            }
            catch (Exception e) {
                ErrorReporter3.reportWithCaller(e);
                ErrorReporter2.log(strings[18], (Object) e);
                
                // A null result means the port sent back every expected byte, so another copy is
                // serving it. Any text means the port was free, silent, or answered differently.
                String handshakeFailureDiagnosis = probePort(host, port);
                if (handshakeFailureDiagnosis != null) {
                    ErrorReporter2.log(strings[11] + handshakeFailureDiagnosis, (Object) e);
                    // Once a socket is held, this pass already owns the lock, so the failing port
                    // is just skipped.
                    if (!serverSockets.isEmpty())
                    continue;
                    if (!doExpectionCheck)
                    continue;
                    ErrorReporter2.log(strings[19], (Object) null);
                    Config.sleep(1000L);
                    // serverSockets is empty at this point, so the recursive call passes its own
                    // non-empty check.
                    return tryStart(false);
                }
                
                if (!(e instanceof BindException)) {
                    ErrorReporter2.log(strings[5], (Object) e);
                }
                // Another copy answered, so every socket this call bound is released before false
                // is returned.
                stop();
                return false;
            }
        }
        
        // Did we get any serverSockets?
        if (!serverSockets.isEmpty())
        return true;
        
        // No serverSockets.
        ErrorReporter2.log(strings[4], (Object) null);
        return null;
    }
        
    /**
     * With an empty list, only the logging runs. Each socket is removed before it is closed, so
     * one that fails to close is still dropped and the remaining ones are still closed.
     */
    public void stop() {
        if (ErrorReporter2.isEnabled()) {
            int numSockets = serverSockets.size();
            String stack = StackTraceDumps.currentStackString();
            ErrorReporter2.log(strings[12] + numSockets + strings[2] + stack, (Object) null);
        }
        
        if (serverSockets.isEmpty())
        return;
        
        for (Iterator<ServerSocket> i = serverSockets.iterator(); i.hasNext(); ) {
            final ServerSocket socket = i.next();
            i.remove();
            try {
                if (verbose)
                randomPause();
                
                socket.close();
            }
            catch (Exception e) {
                ErrorReporter3.reportWithCaller(e);
                ErrorReporter2.log(strings[15], (Object) e);
            }
        }
    }

    private static void runHandshake(ServerSocket serverSocket, byte[] expectedBytes, boolean verbose) {
        BytesServer server = new BytesServer(strings[17], verbose, serverSocket, expectedBytes);
        server.start();
    }

    /**
     * Connects with a 5 second timeout and allows 1 second per read, comparing bytes with
     * expectedBytes in order. Returns null only when all of them match. An early end of stream, a
     * wrong byte, a refused connection, another socket error, and any other exception each return
     * a different message from the string table.
     */
    private String probePort(InetAddress host, int port) {
        final Socket socket = new Socket();        
        InputStream in = null;
        try {
            if (verbose)
            randomPause();
            
            socket.connect(new InetSocketAddress(host, port), 5 * 1000);
            
            if (verbose)
            randomPause();
            
            socket.setSoTimeout(1 * 1000);
            in = socket.getInputStream();

            for (byte expect: expectedBytes) {
                int read = in.read();

                if (verbose)
                randomPause();
                
                if (read < 0)
                return strings[1];
                
                // read returns 0 to 255, so it is narrowed to a byte before comparing. For
                // example, 255 becomes -1 and matches an expected (byte) 0xFF.
                if (expect != (byte) read)
                return strings[7];
            }
            
            return null; // the peer sent all expected bytes
        }
        catch (ConnectException e) {
            return strings[14] + e;
        }
        catch (SocketException e) {
            return strings[20] + e;
        }
        catch (Exception e) {
            ErrorReporter3.reportWithCaller(e);
            ErrorReporter2.log(strings[10], (Object) e);
            return strings[6] + e;
        }
        finally {
            // Stream and socket are closed on every path. A failure to close is reported and does
            // not replace the value already chosen for return.
            if (in != null) {
                try { in.close(); }
                catch (Exception e) {
                    ErrorReporter3.reportWithCaller(e);
                }
            }
            try { socket.close(); }
            catch (Exception e) {
                ErrorReporter3.reportWithCaller(e);
            }
        }
    }
    
    /**
     * Sleeps 1 to 10 ms: the inner draw picks a bound from 1 to 10, and the outer draw picks a
     * value below it before adding 1. An interrupt ends the pause early and is swallowed.
     */
    static void randomPause() {
        try {
            final Random random = new Random();
            Thread.sleep(1 +  random.nextInt(1 + random.nextInt(10)));
        }
        catch (InterruptedException ignore) {
        }
    }

    private static final int[] ports;
    private static final String[] strings;
    static {
       // Decodes the packed string table: two packed blocks, each split into
       // length-prefixed chunks that are XOR-masked per character.
       final String[] decoded = new String[21];
       int count = 0;
       String packed = "";
       int packedLength = packed.length();
       char chunkLength = '7';
       int key = 14;
       int pos = -1;
       boolean lastBlock = false;
       if (packed.length() > 0) for (;;) {
          // pos starts at -1 and is stepped once before each chunk. This skips the length
          // character that precedes every chunk after the first.
          pos++;
          final char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
          for (int j = 0; j < chars.length; j++) {
             int mask;
             switch (j % 7) {
                case 0: mask = 16; break;
                case 1: mask = 28; break;
                case 2: mask = 89; break;
                case 3: mask = 51; break;
                case 4: mask = 93; break;
                case 5: mask = 4; break;
                default: mask = 25; break;
             }
             chars[j] = (char) (chars[j] ^ (key ^ mask));
          }
          // Interning makes equal table entries share one String instance.
          decoded[count++] = new String(chars).intern();
          if ((pos += chunkLength) < packedLength) {
             chunkLength = packed.charAt(pos);
             continue;
          }
          if (lastBlock) {
             break;
          }
          // After the first block is used up, the loop reloads the packed text, key and first
          // chunk length for the second block, and lastBlock ends the loop once that block is
          // consumed.
          packed = "";
          packedLength = packed.length();
          chunkLength = '$';
          key = 5;
          pos = -1;
          lastBlock = true;
       }
       strings = decoded;
       ports = new int[] {};
    }
   
}
