/*
 * Runs a server loop on a tracked thread: it accepts one connection at a time, writes the whole
 * payload to it, then closes the stream and socket before accepting the next. The thread is marked
 * as blocking only while it waits in accept. A SocketException while serving a client is ignored
 * as a disconnect; other per-client failures are logged and reported with errorMessage, and the
 * loop goes on. An exception outside the per-client handling, such as from accept, is logged and
 * ends runBody. When verbose, SingleInstanceLock.randomPause is called between steps.
 */
package com.quarelia.util;

import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;

/**
 * Writes a fixed payload to every client connecting to the server socket.
 */
class BytesServer
    extends TrackedThread
{
    final boolean verbose;
    final ServerSocket serverSocket;
    final byte[] payload;
        
    BytesServer(String nameIn, boolean verboseIn, ServerSocket serverSocketIn, byte[] payloadIn) {
        super(nameIn);
        verbose = verboseIn;
        serverSocket = serverSocketIn;
        payload = payloadIn;
    }

    @Override
    protected void runBody() {

        try {
            for (;;)
            {
                if (verbose) SingleInstanceLock.randomPause();
                // The blocking flag is set just before accept and cleared as soon as a client
                // arrives, so it covers only the wait.
                ThreadUtil.setCurrentBlocking(true);
                final Socket socket = serverSocket.accept(); // wait for next connection
                ThreadUtil.setCurrentBlocking(false);
                // Declared outside the try so the finally block can close it; it stays null if
                // getOutputStream throws, and then only the socket is closed.
                OutputStream output = null; 
                if (verbose) SingleInstanceLock.randomPause();
                try
                {
                    output = socket.getOutputStream();

                    if (verbose) SingleInstanceLock.randomPause();

                    output.write(payload);

                    if (verbose) SingleInstanceLock.randomPause();

                } catch (SocketException e) {
                    // Client disconnected
                } catch ( Exception e) {
                    ErrorLogger.reportWithCaller(e);
                    ErrorReporter2.reportWithMessage(errorMessage, (Object) e);
                }
                finally {
                    // The stream and the socket are closed in separate try blocks, so a failure
                    // closing the stream still lets the socket close.
                    if (output != null) {
                        try {
                            output.close();
                        } catch ( Exception e ) {
                            ErrorLogger.reportWithCaller(e);
                        }
                    }
                    try {
                        socket.close();
                    } catch ( Exception e ) {
                        ErrorLogger.reportWithCaller(e);
                    }
                }
            }            
        } catch (Exception e) {
                // Any exception that escapes the per-client try, including one from accept, lands
                // here and ends the loop for good.
                ErrorLogger.reportWithCaller(e);
        }
    }
    
    /**
     * Message passed to ErrorReporter2 with each unexpected per-client failure; it is set once by
     * the static initializer below.
     */
    private static final String errorMessage;
    // Decodes the error message.
    static {
        final char[] chars = "".toCharArray();
        int index = 0;
        if (chars.length > 0) do {
            final int mask;
            switch (index % 7) {
                case 0: mask = 86; break;
                case 1: mask = 106; break;
                case 2: mask = 121; break;
                case 3: mask = 62; break;
                case 4: mask = 69; break;
                case 5: mask = 2; break;
                default: mask = 80; break;
            }
            chars[index] = (char) (chars[index] ^ (25 ^ mask));
            index++;
        } while (index < chars.length);
        errorMessage = new String(chars).intern();
    }
    
}
