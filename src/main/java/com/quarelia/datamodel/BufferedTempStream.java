package com.quarelia.datamodel;

import com.quarelia.bean.restapi.DataType2;
import com.quarelia.util.ErrorReporter3;
import com.quarelia.util.TaggedException;
import com.quarelia.util.TaskNode;
import com.quarelia.util.res.Resource;
import com.quarelia.util.res.ResourceLoader2;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A {@link ValueWriter} that collects the written bytes in a memory buffer, moves full buffers to a resource,
 * and copies the stored bytes to the destination stream when the body is written.
 */
public class BufferedTempStream extends ValueWriter {

    private Resource file = null;

    protected byte[] buffer;
    protected int size;
    
    private static final int BUFFER_SIZE=1000000;

    public BufferedTempStream(final DataType2 dataType) throws IOException {
        super(dataType);
        buffer = new byte[BUFFER_SIZE];
        size = 0;
        file = ResourceLoader2.load(strings[0]);
    }

    @Override
	protected void writeBytes(final byte[] b) throws IOException {
        try {
            if (b.length + size >= buffer.length) flushBuffer();
            if (b.length > BUFFER_SIZE) {
                writeChunk2(b);
                return;
            }
            System.arraycopy(b, 0, buffer, size, b.length);
            size += b.length;
        } catch (IOException ex) { open(); }
    }

    private void writeChunk2(final byte[] b) throws IOException {
        try {
            file.append(b);
        } catch (IOException ex) { open(); throw ex; }
    }

    private void flushBuffer() throws IOException {
        try {
            final byte[] chunk = new byte[size];
            System.arraycopy(buffer, 0, chunk, 0, size);
            writeChunk2(chunk);
            buffer = new byte[BUFFER_SIZE];
            size = 0;
        } catch (IOException ex) { open(); } // not rethrown
    }

    @Override
	protected void writeBody(final OutputStream out) throws IOException {
        // read back the stored bytes and write them to the output stream
        
        int[] A = BinaryDataReader.getIntBuffer();
        
        if (size > 0) flushBuffer();
	            
        try (InputStream in = file.openInputStream((TaskNode) null)) {
            byte[] b = new byte[BUFFER_SIZE];
            while (true) {
                final int bytesRead = in.read(b);
                if (bytesRead == -1) break;
                out.write(b,0,bytesRead);

                if (A == null) break;
            }
        } catch(IOException e) {
        	throw new TaggedException(strings[1], e);
        } finally {
            open();
        }
    }

    @Override
	public void open() {
        if (file!=null) {
            try {
                file.reset();
            } catch (Exception e) {
                ErrorReporter3.reportCaught(e);
            }
        }
    }

	private static final String[] strings;

	// decodes the string table
	static {
		final String[] decoded = new String[2];
		int count = 0;
		final String data = "";
		final int dataLength = "".length();
		int chunkLength = '\u0003';
		int pos = -1;
		if (data.length() > 0) while (true) {
			pos++;
			final char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
			int index = 0;
			do {
				final int mask;
				switch (index % 7) {
					case 0:
						mask = 77;
						break;
					case 1:
						mask = 46;
						break;
					case 2:
						mask = 91;
						break;
					case 3:
						mask = 85;
						break;
					case 4:
						mask = 37;
						break;
					case 5:
						mask = 51;
						break;
					default:
						mask = 12;
						break;
				}
				chars[index] = (char) (chars[index] ^ (44 ^ mask));
			} while (++index < chars.length);
			decoded[count++] = new String(chars).intern();
			pos += chunkLength;
			if (pos >= dataLength) {
				break;
			}
			chunkLength = data.charAt(pos);
		}
		strings = decoded;
	}
}
