package com.quarelia;

import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import software.amazon.awssdk.services.s3.S3Client;
import software.amazon.awssdk.services.s3.model.CompletedPart;

import com.quarelia.util.ConnectionException;

/**
 * OutputStream for multi-part uploads to S3. Data is buffered and uploaded
 * in parts; if no part was uploaded, close() saves the buffer as a single
 * object, so an empty stream still produces an empty file.
 *
 */
public class S3MultipartOutputStream extends OutputStream {

	protected static final int PART_SIZE = 1024 * 1024 * 5;
	private final S3Client client;
	private final S3FileLocationOptions settings;
	private final ResourcePath2 key;
	private final List<CompletedPart> completedParts;
	private final byte[] buffer;
	private int bufferLength;
	private String uploadId;
	private boolean open;
	private static final String closedMessage;

	// decodes the string constant
	static {
		final int[] mask = {19, 68, 115, 78, 81, 107, 31};
		char[] chars = "".toCharArray();
		int index = 0;
		if (chars.length != 0) do {
			chars[index] ^= 43 ^ mask[index % 7];
			index++;
		} while (index < chars.length);
		closedMessage = new String(chars).intern();
	}

	public S3MultipartOutputStream(S3FileLocationOptions properties, ResourcePath2 fileName) throws ConnectionException {
		this.settings = properties;
		this.key = fileName;
		this.client = S3Utils.createS3Client(settings.connectionOptions.getCredentialsProvider(), settings.connectionOptions.getRegion());
		
		this.buffer = new byte[PART_SIZE];
		this.bufferLength = 0;
		this.completedParts = new ArrayList<>();
		this.open = true;
	}

	@Override
	public void write(int b) {
		write(new byte[] {(byte) b}, 0, 1);
	}

	@Override
	public void write(byte[] b, int startOffset, int length) {
	  if (!open) throw new IllegalStateException(closedMessage);
	  int inputRemaining = length;
	  int inputOffset = startOffset;
	  try {
  		int bufferRemaining = buffer.length - bufferLength;
  		while (inputRemaining > bufferRemaining) {
  			System.arraycopy(b, inputOffset, buffer, bufferLength, bufferRemaining);
  			bufferLength += bufferRemaining;
  			flushBuffer();
  			inputOffset += bufferRemaining;
  			inputRemaining -= bufferRemaining;
  			bufferRemaining = buffer.length - bufferLength; //new buffer, need to reset its remaining bytes
  		}
  
  		//the buffer now has enough room for the remaining input
  		System.arraycopy(b, inputOffset, buffer, bufferLength, inputRemaining);
  		bufferLength += inputRemaining;
	  } catch (Exception e) {
	    abortUpload();
	    throw e;
	  }
	}

	private void flushBuffer() {
		if (uploadId == null) {
			uploadId = S3Utils.startMultipartUpload(client, settings.bucket, key);
		}
		uploadPart();
		bufferLength = 0;
	}

	private void uploadPart() {
		int partNumber = completedParts.size() + 1;
		CompletedPart part = S3Utils.uploadPart(client, settings.bucket, key, uploadId, partNumber, ByteBuffer.wrap(buffer, 0, bufferLength));
		completedParts.add(part);
	}

	@Override
	public void close()  {
	  try {
  		if (!open) return;
  		open = false;
  		if (uploadId != null) {
  			if (bufferLength > 0) {
  				uploadPart();
  			}
  			S3Utils.completeMultipartUpload(client, settings.bucket, key, completedParts, uploadId);
  		} else {
  			//save everything as a single object, as no part was uploaded
  			S3Utils.uploadObject(client, settings.bucket, key, ByteBuffer.wrap(buffer, 0, bufferLength));
  		}
	  } finally {
  		S3Utils.closeClient(client);
	  }
	}

	private void abortUpload() {
		open = false;
		if (uploadId != null) {
			S3Utils.abortMultipartUpload(client, settings.bucket, key, uploadId);
		}
	}
}
