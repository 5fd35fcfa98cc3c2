package com.quarelia;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ProtocolException;

import com.jcraft.jsch.ChannelExec;
import com.jcraft.jsch.JSchException;
import com.jcraft.jsch.Session;

/**
 * A channel of an {@link SshUrlConnection}: runs one SCP command on the host and talks the SCP protocol
 * with it. The constructor starts the command through {@link #connect()}, which a subclass extends to
 * read or write the header of its entry; the subclass then reads {@link #input} or writes {@link #output}.
 */
public class Channel2
{
    final SshUrlConnection connection;
    final String command;

    /** The signed-in session the command runs in. */
    Session session;
    /** The channel that runs the command (connected while the command runs). */
    ChannelExec socket;
    /** What the command sends. */
    InputStream input;
    /** What the command reads. */
    OutputStream output;

    private boolean released;

    Channel2(SshUrlConnection connection, String command) throws IOException, JSchException
    {
        this.connection = connection;
        this.command = command;
        try {
            connect();
        } catch (IOException | JSchException | RuntimeException e) {
            release();
            throw e;
        }
    }

    /** Opens a session to the host and starts the command in it. */
    protected void connect() throws IOException, JSchException
    {
        session = connection.openSession();
        socket = (ChannelExec) session.openChannel("exec");
        socket.setCommand(command);
        input = socket.getInputStream();
        output = socket.getOutputStream();
        socket.connect();
    }

    /**
     * The code at the start of the next line the command sends (e.g. 'C' for a file, 'T' for its times);
     * an error the command reports (codes 1 and 2, with their message line) is thrown.
     */
    int readCode() throws IOException
    {
        final int c = input.read();
        if (c < 0)
            throw eofError();
        if (c == 1 || c == 2)
            throw protocolError(readLine());
        return c;
    }

    /** The decimal number that follows, up to the given terminator (which is read too). */
    long readNumber(char terminator) throws IOException
    {
        long value = 0;
        boolean digits = false;
        for (;;) {
            final int c = input.read();
            if (c < 0)
                throw eofError();
            if (c == terminator && digits)
                return value;
            if (c < '0' || c > '9')
                throw unexpected(c);
            value = value * 10 + (c - '0');
            digits = true;
        }
    }

    /**
     * Answers the line read last (first: the start of the command) with the zero byte that asks the command
     * for the next line or the data.
     */
    void skipLine() throws IOException
    {
        output.write(0);
        output.flush();
    }

    /** Reads the status the command sends after the data of an entry (a zero byte, else its error). */
    void finishEntry() throws IOException
    {
        final int c = readCode();
        if (c != 0)
            throw unexpected(c);
    }

    private String readLine() throws IOException
    {
        final StringBuilder line = new StringBuilder();
        for (;;) {
            final int c = input.read();
            if (c < 0 || c == '\n')
                return line.toString();
            line.append((char) c);
        }
    }

    IOException eofError()
    {
        return endOfStream();
    }

    IOException protocolError(String message)
    {
        return new ProtocolException(message);
    }

    IOException unexpected(int code)
    {
        return new ProtocolException(String.valueOf((char) code));
    }

    /** The error for a stream that ends before its entry does. */
    static IOException endOfStream()
    {
        return new EOFException();
    }

    /** Ends the command and its session (once). */
    void release()
    {
        if (released)
            return;
        released = true;
        if (socket != null)
            socket.disconnect();
        if (session != null)
            session.disconnect();
    }

    public void close()
    {
        release();
    }
}
