/*
 * Serves one accepted socket: run wraps its streams into the inherited in and out fields, lets the
 * superclass loop handle traffic, and passes each request to the owning SocketServer. Addresses
 * come from the socket, but the local port comes from the server.
 */
package com.quarelia.util;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;

class ClientConnection extends ConnectionHandler
{
    final SocketServer server;
    private Socket socket;

    public ClientConnection(SocketServer server, Socket socket)
    {
        super();
        this.server = server;
        this.socket = socket;
    }

    @Override
    public void run()
    {
        // Errors from stream setup or the superclass are reported, not thrown. The finally block
        // closes output, input and socket, each in its own try, so a failed close or a null stream
        // doesn't skip the rest.
        try
        {
            in = new MarkableInputStream(socket.getInputStream());
            out = BufferedStream.wrap(socket.getOutputStream());

            super.run();
        }
        catch (Exception ex)
        {
            ErrorReporter2.report(ex);
        }
        finally
        {
            try { out.close(); } catch (Exception ex) { }
            try { in.close(); } catch (Exception ex) { }
            try { socket.close(); } catch (Exception ex) { }
        }
    }

    @Override
    protected InetAddress getLocalAddress()
    {
        return socket.getLocalAddress();
    }

    @Override
    protected Integer getLocalPort()
    {
        return server.localPort;
    }

    @Override
    protected InetAddress getRemoteAddress()
    {
        return socket.getInetAddress();
    }

    @Override
    public HttpResponse2 handleRequest(HttpRequest2 request) throws RequestException
    {
        return server.handleRequest(request);
    }

    /**
     * Closes only the socket; IOException is ignored, other Throwables printed.
     */
    void closeSocket()
    {
        try
        {
            socket.close();
        }
        catch (IOException ex)
        {
            // ignore
        }
        catch (Throwable ex)
        {
            ex.printStackTrace();
        }
    }
}
