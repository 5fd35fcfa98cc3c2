package com.quarelia;

import com.quarelia.bean.Bean;
import com.quarelia.util.Errors;
import com.quarelia.util.FileDialogs;
import com.quarelia.util.Messages;
import com.quarelia.util.UserCancelledException;
import com.quarelia.util.res.FileAccessException;
import com.quarelia.util.res.LockedFile;
import com.quarelia.util.res.Resource;

import java.awt.GraphicsEnvironment;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public abstract class StreamSession {
    private boolean enabled;
    private boolean keepOpen;
    private final boolean readOnly;
    private Resource2 source;
    private OutputStream output;
    private Resource stream;
    private LockedFile holder;
    private static Bean[] handlers;
    private static final String[] STRINGS;

    // Decodes the class's string table
    static {
        String[] decoded = new String[5];
        int count = 0;
        String data = "";
        int dataLength = "".length();
        char partLength = '\t';
        int pos = -1;
        setHandlers(null);
        if (dataLength == 0) STRINGS = decoded; else outer:
        while (true) {
            int key = 88;
            pos++;
            String part = data.substring(pos, pos + partLength);
            int stage = -1;
            while (true) {
                char[] chars = part.toCharArray();
                int index = 0;
                do {
                    int mask;
                    switch (index % 7) {
                        case 0:
                            mask = 36;
                            break;
                        case 1:
                            mask = 75;
                            break;
                        case 2:
                            mask = 80;
                            break;
                        case 3:
                            mask = 108;
                            break;
                        case 4:
                            mask = 59;
                            break;
                        case 5:
                            mask = 98;
                            break;
                        default:
                            mask = 31;
                            break;
                    }
                    chars[index] = (char) (chars[index] ^ (key ^ mask));
                    index++;
                } while (index < chars.length);
                String value = new String(chars).intern();
                switch (stage) {
                    case 0:
                        decoded[count++] = value;
                        if ((pos += partLength) < dataLength) {
                            partLength = data.charAt(pos);
                            break;
                        }
                        STRINGS = decoded;
                        break outer;
                    default:
                        decoded[count++] = value;
                        if ((pos += partLength) < dataLength) {
                            partLength = data.charAt(pos);
                            continue outer;
                        }
                        data = "";
                        dataLength = "".length();
                        partLength = '\u000b';
                        pos = -1;
                        break;
                }
                key = 112;
                pos++;
                part = data.substring(pos, pos + partLength);
                stage = 0;
            }
        }
    }

    public StreamSession() {
        this(true, true);
    }

    public StreamSession(boolean enabled, boolean keepOpen) {
        this(true, true, false);
    }

    public StreamSession(boolean enabled, boolean keepOpen, boolean readOnly) {
        if (!AppSettings.FILE_LOCKING.isEnabled()) {
            enabled = false;
        }
        this.enabled = enabled;
        this.keepOpen = keepOpen;
        this.readOnly = readOnly;
    }

    public void openWithRetry(final Resource2 stream) throws Exception {
        while (true) {
            try {
                this.openSource(stream);
                return;
            } catch (FileAccessException cause) {
                if (cause.isRetryable()) {
                    final FileDialogs fd = FileDialogs.getInstance();
                    if (fd == null || fd.getOwner() == null || GraphicsEnvironment.isHeadless()) {
                        throw cause;
                    }
                    if (!ConfirmDialogs.confirm(fd.getOwner(), Messages.get(STRINGS[3]), Messages.format(STRINGS[4], new Object[] { stream.getFullText() }), Messages.get(STRINGS[0]), Messages.get(STRINGS[2]))) {
                        throw new UserCancelledException();
                    }
                } else {
                    if (!this.enabled) {
                        throw new IllegalStateException();
                    }
                    this.enabled = false;
                }
            }
        }
    }

    public void openStream(final Resource file) throws Exception {
        this.openWithRetry(new StreamAdapter(file));
    }

    public void openSource(final Resource2 source) throws Exception {
        if (source.isComposite() && source.getMetadata().isAvailable()) {
            this.bindStream(source.getMetadata());
        } else {
            this.finish(source);
        }
    }

    public void attachStream(final Resource stream) throws Exception {
        this.openSource(new StreamAdapter(stream));
    }

    public void bindStream(final Resource stream) throws Exception {
        this.source = new StreamAdapter(stream);
        try {
            new LockedFile(stream, this, this.enabled, this.keepOpen, this.readOnly);
        } catch (IOException error) {
            Errors.enforceNoStall();
            throw error;
        }
    }

    public final void start(final LockedFile holder) throws Exception {
        this.holder = holder;
        this.open();
    }

    public void finish(final Resource2 source) throws Exception {
        this.source = source;
        boolean completed = false;
        try {
            this.open();
            if (this.output != null) {
                this.output.close();
                this.output = null;
            }
            if (this.stream != null) {
                source.writeStream(null, this.stream);
            }
            completed = true;
        } catch (IOException error) {
            Errors.enforceNoStall();
            throw error;
        } finally {
            if (!completed) {
                if (this.output != null) {
                    try {
                        this.output.close();
                        this.output = null;
                    } catch (Exception ex) {
                    }
                }
                if (this.stream != null) {
                    this.stream.release();
                }
            }
        }
        if (this.output != null) {
            try {
                this.output.close();
                this.output = null;
            } catch (Exception ex2) {
            }
        }
        if (this.stream != null) {
            this.stream.release();
        }
    }

    protected abstract void open() throws Exception;

    /** Ends a session that only read its stream: releases the stream, so that nothing is written back to the source. */
    protected final void complete() {
        if (this.stream != null) {
            this.stream.release();
            this.stream = null;
        }
    }

    public final Resource2 getSource() {
        return this.source;
    }

    public final InputStream getInputStream() throws IOException {
        if (this.output != null) {
            throw new UnsupportedOperationException(STRINGS[1]);
        }
        if (this.holder != null) {
            return this.holder.openInputStream();
        }
        return this.getStream().openStream(null);
    }

    public final Resource getStream() throws IOException {
        if (this.source.isComposite()) {
            return this.source.getMetadata();
        }
        if (this.stream == null) {
            this.stream = this.source.loadResource(null);
        }
        return this.stream;
    }

    public final OutputStream getOutputStream(final ModelListener ownerRef) throws IOException {
        if (this.holder != null) {
            return this.holder.openOutputStream(this.readOnly);
        }
        return this.output = this.getStream().createOutput(ownerRef, false, this.readOnly);
    }

    public final OutputStream getDefaultOutputStream() throws IOException {
        return this.getOutputStream(null);
    }

    public final boolean isReady() {
        return this.holder != null && this.holder.isLocked();
    }

    public static void setHandlers(final Bean[] handlers) {
        StreamSession.handlers = handlers;
    }

    public static Bean[] getHandlers() {
        return StreamSession.handlers;
    }
}
