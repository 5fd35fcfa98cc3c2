/*
 * Performs the server side of a client handshake over a socket channel, then hands the connection
 * to the server's scheduler. The constructor reads one message directly and expects a LOGIN
 * carrying the client's settings. A client whose name the server already finds gets a REJECTED
 * reply and is closed. Otherwise it is sent a login reply, the serialized editor document as a
 * payload and a greeting chat message, which is also recorded in the server's info list. Closing
 * deregisters the connection from the server, so a handshake that throws removes it again.
 */
package com.quarelia;

import java.nio.channels.SocketChannel;

import com.quarelia.pub.EditorFactory;
import com.quarelia.util.Messages;

class ClientConnection
extends SocketConnection {
    final SocketServer server;
    final ClientSettings clientInfo;

    ClientConnection(SocketServer server, SocketChannel socket) throws Exception {
        // The connection's label is the text at index 1 filled with the client's remote socket
        // address.
        super(Messages.format(strings[1], new Object[]{socket.socket().getRemoteSocketAddress().toString()}));
        this.server = server;
        try {
            this.attach(socket);
            // The first message is read before the reader is started, so the whole handshake runs
            // on the constructor's thread.
            Message msg = this.getReader().read(0);
            // Any first message other than LOGIN aborts the handshake, and the catch below closes
            // the connection.
            if (msg.typeId != MessageType3.LOGIN.code) {
                throw new HandshakeException(strings[3]);
            }
            // A LOGIN that is not an ObjectMessage carrying ClientSettings fails the cast here and
            // is handled by the same catch.
            this.clientInfo = (ClientSettings) ((ObjectMessage)msg).payload;
            String existingName = server.findClient(this.clientInfo.clientName);
            if (existingName != null) {
                // The REJECTED reply carries the name the server already holds, not the requested
                // one.
                this.getWriter().send(this.newNameRequest(existingName));
                try {
                    // Waits up to 10000 ms for the rejection to be written, then up to the same
                    // value for one more incoming message. Errors are ignored because the
                    // connection is closed either way, and the reader is never started for a
                    // rejected client.
                    long flushMillis = 10000L;
                    this.getWriter().flush(flushMillis);
                    this.getReader().read((int)flushMillis);
                }
                catch (Exception exception) {
                    // ignored, the connection is closed below
                }
                this.close((Exception)null);
                return;
            }
            // Order matters: the login reply goes out first, then the document payload, then the
            // greeting.
            this.getWriter().send(this.newAuthRequest());
            this.getWriter().send(this.newPayloadRequest());
            ChatMessage6 msg2 = new ChatMessage6(server.serverName, this.clientInfo.clientName, Messages.get(strings[0]));
            this.getWriter().send(new ObjectMessage(MessageType3.CHAT, msg2));
            // The greeting is also kept in the server's info list, not only sent.
            server.info.add(msg2);
            // The reader starts last, so incoming messages are handled only after every handshake
            // message has been queued.
            this.getReader().start(server.scheduler);
        }
        catch (Exception e) {
            // Closing also removes the connection from the server before the original exception
            // propagates.
            this.close((Exception)null);
            throw e;
        }
    }

    @Override
    public void close(Exception e) {
        // Logs a line before and after closing. The server's client list is updated only after the
        // underlying socket connection has closed.
        System.err.println(strings[4]);
        super.close(e);
        this.server.removeClient(this);
        System.err.println(strings[2]);
    }

    private Message newAuthRequest() throws Exception {
        ServerSessionBean m = new ServerSessionBean(this.server.serverName);
        return new ObjectMessage(MessageType3.LOGIN, m);
    }

    private Message newNameRequest(String existingName) throws Exception {
        RejectionReason r = new RejectionReason(existingName);
        return new ObjectMessage(MessageType3.REJECTED, r);
    }

    /**
     * Writes the host's current document through its EditorFactory into a buffer created with
     * 102400. The buffer is closed before its bytes are taken, and the bytes are sent as a raw
     * PAYLOAD message.
     */
    private Message newPayloadRequest() throws Exception {
        EditorFactory packager = this.server.host.getEditorFactory();
        ByteArrayBuffer buffer = new ByteArrayBuffer(102400);
        packager.write(packager.getDocument(), buffer);
        buffer.close();
        byte[] bytes = buffer.toByteArray();
        return new Message(this, MessageType3.PAYLOAD, bytes);
    }

    /**
     * Message texts looked up by index: 0 for the greeting, 1 for the connection label, 3 for the
     * handshake error, and 4 and 2 for the lines logged around close.
     */
    private static final String[] strings;
    static {
        // Decodes the obfuscated message texts.
        String[] decoded = new String[5];
        int count = 0;
        String data = "";
        int dataLength = data.length();
        int partLength = 22;
        int position = -1;
        int key = 8;
        boolean lastBlock = false;
        if (data.length() > 0) while (true) {
            char[] chars = data.substring(++position, position + partLength).toCharArray();
            int i = 0;
            do {
                int mask;
                switch (i % 7) {
                    case 0:
                        mask = 53;
                        break;
                    case 1:
                        mask = 123;
                        break;
                    case 2:
                        mask = 7;
                        break;
                    case 3:
                        mask = 30;
                        break;
                    case 4:
                        mask = 125;
                        break;
                    case 5:
                        mask = 62;
                        break;
                    default:
                        mask = 65;
                        break;
                }
                chars[i] = (char)(chars[i] ^ (key ^ mask));
                i++;
            } while (i < chars.length);
            decoded[count++] = new String(chars).intern();
            position += partLength;
            if (position < dataLength) {
                partLength = data.charAt(position);
                continue;
            }
            if (lastBlock) {
                break;
            }
            data = "";
            dataLength = data.length();
            partLength = '(';
            position = -1;
            key = 1;
            lastBlock = true;
        }
        strings = decoded;
    }
}
