package com.quarelia.util;

import com.quarelia.util.res.Resource;
import java.io.IOException;

/**
 * A task that loads all bytes of a resource into a byte array.
 */
public class ResourceBytes extends CopyContext {

	private static final String emptyResourceMessage = decode("", 39);

	private byte[] data = null;
	private final Resource resource;

	/**
	 * Constructs a new ResourceBytes task.
	 *
	 * @param resource the resource to take bytes from
	 */
	public ResourceBytes(Resource resource) {
		this.resource = resource;
	}

	public String getName() {
		return resource.getDisplayName();
	}

	/**
	 * Gets the resource that provides the bytes.
	 *
	 * @return the resource for data
	 */
	public Resource getResource() {
		return this.resource;
	}

	@Override
	protected void tearDown() {
		this.data = null;
	}

	@Override
	public int getPriority() {
		if (data != null) {
			return data.length;
		} else {
			long len = resource.getLength();
			return (int) Math.min(len, Integer.MAX_VALUE);
		}
	}

	@Override
	protected void execute() throws Exception {
		try {
			if (resource.getLength() == 0) {
				throw new IOException(emptyResourceMessage);
			}
		} catch (Exception cantRead) {
			throw unwrap(cantRead);
		}

		this.data = resource.readAllBytes();
	}

	/**
	 * Starts or gets the bytes associated with this task.
	 *
	 * @return the bytes in this ResourceBytes
	 * @throws Exception could not download
	 */
	public byte[] getBytes() throws Exception {
		this.start();

		return data;
	}

	@Override
	public String toString() {
		return resource.getDisplayName();
	}

	private static Exception unwrap(Exception e) {
		return e;
	}

	// Decodes an obfuscated string constant.
	private static String decode(String s, int key) {
		char[] chars = s.toCharArray();
		int i = 0;
		if (chars.length > 0) do {
			int mask;
			switch (i % 7) {
			case 0:
				mask = 8;
				break;
			case 1:
				mask = 45;
				break;
			case 2:
				mask = 17;
				break;
			case 3:
				mask = 64;
				break;
			case 4:
				mask = 120;
				break;
			case 5:
				mask = 106;
				break;
			default:
				mask = 94;
				break;
			}
			chars[i] = (char) (chars[i] ^ (key ^ mask));
			i++;
		} while (i < chars.length);
		return new String(chars).intern();
	}
}
