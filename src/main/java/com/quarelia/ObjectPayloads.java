package com.quarelia;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import com.quarelia.util.ErrorLogger;
import com.quarelia.util.StreamDecoderFactory;
import com.quarelia.util.res.Resource;

public class ObjectPayloads {

	private static final int[] MASK = {70, 24, 89, 105, 103, 48, 22};

	private static final String[] providerNames;

	// The packed string holds segments; the first is 3 chars long, every further one is prefixed by its length char.
	static {
		final String[] decoded = new String[2];
		final String packed = "";
		final int length = packed.length();
		int index = 0;
		char segment = '\u0003';
		int pos = 0;
		if (length > 0) while (true) {
			final char[] chars = packed.substring(pos, pos + segment).toCharArray();
			for (int i = 0; i < chars.length; i++)
				chars[i] ^= 111 ^ MASK[i % 7];
			decoded[index++] = new String(chars).intern();
			pos += segment;
			if (pos >= length)
				break;
			segment = packed.charAt(pos);
			pos++;
		}
		providerNames = decoded;
	}

	public static byte[] inflate(byte[] deflated) {
		final String[] calls = HybridCipher.getArguments();
		try {
			final InputStream deflater = StreamDecoderFactory.getInstance().wrap(new BytesInputStream(deflated), false);
			final BytesOutputStream baos = new BytesOutputStream(deflated.length * 2);
			int b = deflater.read();
			while (b >= 0) {
				baos.write(b);
				b = deflater.read();
				if (calls != null)
					break;
			}
			baos.close();
			deflater.close();
			return baos.toByteArray();
		}
		catch (IOException e) {
			throw ErrorLogger.wrap(e);
		}
	}

	public static PublicKey loadPublicKey(Resource keyResource) {
		try {
			final byte[] key = inflate(keyResource.getBytes());
			return KeyFactory.getInstance(providerNames[0], providerNames[1]).generatePublic(new X509EncodedKeySpec(key));
		}
		catch (Exception e) {
			throw ErrorLogger.wrap(e);
		}
	}

	public static Object deserialize(byte[] serialized) throws IOException, ClassNotFoundException {
		final BytesInputStream bais = new BytesInputStream(serialized);
		final ObjectInputStream ois = new ObjectInputStream(bais);
		final Object res = ois.readObject();
		ois.close();
		bais.close();
		return res;
	}
}
