package com.quarelia.pub;

import com.quarelia.ContextBinding;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.JsonUtil;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.BeanOptions;
import com.quarelia.bean.Visibility;
import com.quarelia.bean.restapi.RestApiException;
import com.quarelia.util.CipherUtils;
import com.quarelia.util.Charsets;
import com.quarelia.util.ContextException;
import com.quarelia.util.Constants;
import com.quarelia.util.FlagException;
import com.quarelia.util.HttpRequest2;
import com.quarelia.util.HttpResponse2;
import com.quarelia.util.StreamUtil;
import com.quarelia.util.ThreadUtil;
import com.quarelia.util.WrappedException;
import com.quarelia.util.res.Resource;

import java.io.IOException;

/**
 * A resource held as a persistable bean, stored as text and optionally encoded and gzipped
 *
 */
@TypeInfo("staticResourcePersistenceBean")
@BeanOptions(displayName=Visibility.EXCLUDE)
public class StaticResource extends Bean<StaticResource> {

	/**
	 * MIME type of the represented resource
	 */
	public String mimeType;

	/**
	 * Whether this resource represents text (vs binary)
	 */
	public boolean isText;

	/**
	 * Whether the stored data is bytes encoded as text
	 */
	public boolean encoded;

	/**
	 * Whether encoded content is gzipped (only meaningful if encoded==true)
	 */
	public boolean gzipped;

	/**
	 * Rendered form of the resource data, encoded (see {@link #encoded}) and compressed (see {@link #gzipped})
	 * if appropriate, and as cleartext otherwise
	 */
	public String storedData;

	/**
	 * Create a blank instance
	 */
	public StaticResource() {
		encoded = false;
		gzipped = false;
	}

	/**
	 * Convert to a resource
	 * @return response holding the resource data
	 */
	public HttpResponse2 asResource() {
		if (isText) {
			return HttpResponse2.ofType(decodeText(), mimeType);
		} else {
			return HttpResponse2.ofBytesTyped(readBytes(), mimeType);
		}
	}

	/* Text access */

	/**
	 * Fetch the underlying text
	 * @return text data 
	 * @throws ContextException if resource represents non-text data
	 */
	public String getText() throws ContextException {
		if (!isText) {
			throw new FlagException(strings[2]);
		}
		return decodeText();
	}

	private String decodeText() {
		if (encoded) {
			return Charsets.decode(readBytes(), Charsets.UTF8); // decode as UTF8
		}
		return storedData;
	}

	/* Binary access */

	/**
	 * Fetch the raw data
	 * @return raw data 
	 * @throws ContextException if resource represents text data
	 */
	public byte[] getBytes() throws ContextException {
		if (isText) {
			throw new FlagException(strings[4]);
		}
		return readBytes();
	}

	private byte[] readBytes() {
		final String token = ContextBinding.getToken();
		boolean interrupted = false;
		try {
			// retry while decoding is interrupted, clearing the interrupt flag meanwhile
			for (int i = 0; i < 100; i++) {
				try {
					return decodeStoredData();
				} catch (WrappedException e) {
					interrupted = true;
					Thread.interrupted();
					if (token != null) {
						break;
					}
				}
			}
		} finally {
			if (interrupted) {
				ThreadUtil.interruptCurrent();
			}
		}
		return decodeStoredData();
	}

	private byte[] decodeStoredData() {
		byte[] rawData = decodeBytes(storedData);
		if (gzipped) {
			rawData = StreamUtil.decompress(rawData);
		}
		return rawData;
	}

	/**
	 * Construct an instance to represent a non-text resource
	 * @param bytes raw data
	 * @param mimeType MIME type of the data
	 * @return new instance
	 */
	public static StaticResource fromBytes(byte[] bytes, String mimeType) {
		StaticResource res = new StaticResource();
		res.mimeType = mimeType;
		res.isText = false;
		byte[] compressed = StreamUtil.compress(bytes);
		if (compressed.length < bytes.length) {
			bytes = compressed;
			res.gzipped = true;
		}
		res.storedData = encodeBytes(bytes);
		res.encoded = true;
		return res;
	}

	/**
	 * Construct an instance to represent a text resource
	 * @param string text data
	 * @param mimeType MIME type of the text
	 * @return new instance
	 */
	public static StaticResource fromText(String string, String mimeType) {
		final String token = ContextBinding.getToken();
		StaticResource res = new StaticResource();
		res.mimeType = mimeType;
		res.isText = true;
		String encodedUTF = encodeBytes(StreamUtil.compress(Charsets.encode(string, Charsets.UTF8)));
		if (encodedUTF.length() < string.length()) {
			res.storedData = encodedUTF;
			res.encoded = true;
			res.gzipped = true;
			if (token == null) {
				return res;
			}
		}
		res.storedData = string;
		res.encoded = false;
		return res;
	}

	public static StaticResource fromResource(Resource r) {
		try {
			String mimeType = Constants.mimeForName(r.getName());
			assert mimeType != null;
			if (Constants.isTextType(mimeType)) {
				String text = r.readText();
				if (mimeType.equals(Constants.TYPE_JSON)) {
					try {
						text = JsonUtil.parseString(text).toString();
					} catch (RestApiException e) {
						throw new RuntimeException(e);
					}
				}
				return fromText(text, mimeType);
			} else {
				return StaticResource.fromBytes(r.readBytes(), mimeType);
			}
		} catch (IOException e) {
			// simply repackage
			throw new RuntimeException(e);
		}
	}

	/**
	 * Construct an instance from content already validated and pretty printed
	 * @param contentPrettyPrinted content text
	 * @param mimeType MIME type of the content
	 * @return instance
	 * @throws ContextException if the MIME type is not a known text type
	 */
	public static StaticResource fromValidated(String contentPrettyPrinted, String mimeType) throws ContextException {
		if (!Constants.isTextType(mimeType)) throw new ContextException(strings[0] + mimeType);
		return StaticResource.fromText(contentPrettyPrinted, mimeType);
	}

	/** The resource that an HTTP request's body holds, of the given MIME type: as {@link #fromValidated(String, HttpRequest2)}. */
	public static StaticResource fromRequest(String mimeType, HttpRequest2 httpReq) throws ContextException {
		return fromValidated(mimeType, httpReq);
	}

	/**
	 * Convert from HTTP request properties (validated)
	 * @param contentPrettyPrinted expected MIME type of the content
	 * @param httpReq HTTP request
	 * @return instance
	 * @throws ContextException if inconsistent request format
	 */
	public static StaticResource fromValidated(String contentPrettyPrinted, HttpRequest2 httpReq) throws ContextException {

		String httpCharset = httpReq.getCharsetName();
		if (!Constants.isValidCharset(httpCharset)) throw new ContextException(strings[1] + httpCharset);

		if (!httpCharset.equals(contentPrettyPrinted)) throw new ContextException(strings[0] + contentPrettyPrinted + strings[3] + httpCharset);

		// Construct the object
		// MIME types known to us as text, are definitely textual
		// Anything else is treated as non-text
		if (Constants.isTextType(contentPrettyPrinted)) {
			return StaticResource.fromText(httpReq.getBodyText(), contentPrettyPrinted);
		} else {
			return StaticResource.fromBytes(httpReq.body, contentPrettyPrinted);
		}
	}

	/**
	 * Encode the given bytes as text using the shared codec
	 * @param bytes raw data
	 * @return encoded string
	 */
	static private String encodeBytes(byte[] bytes) {
		return CipherUtils.altCodec.encode(bytes);
	}

	/**
	 * Decode the given text into bytes using the shared codec
	 * @param bytesCt encoded string
	 * @return decoded bytes
	 */
	static private byte[] decodeBytes(String bytesCt) {
		return CipherUtils.altCodec.decode(bytesCt);
	}


	/* Bean behaviour */

	@Override
	@MethodAnnotation
	public boolean contentEquals(Bean obj, NullResultPolicy filterForNested) {
		StaticResource other = (StaticResource) obj;
		if (mimeType != other.mimeType) {
			if (mimeType == null) return false;
			if (other.mimeType == null) return false;
			if (!mimeType.equals(other.mimeType)) return false;
		}
		if (isText != other.isText) return false;
		if (encoded != other.encoded) return false;
		if (gzipped != other.gzipped) return false;
		if (storedData != other.storedData) {
			if (storedData == null) return false;
			if (other.storedData == null) return false;
			if (!storedData.equals(other.storedData)) return false;
		}
		return true;
	}

	@Override
	@MethodAnnotation
	public boolean valueEquals(Bean obj) {
		StaticResource other = (StaticResource) obj;
		if (mimeType != other.mimeType) {
			if (mimeType == null) return false;
			if (other.mimeType == null) return false;
			if (!mimeType.equals(other.mimeType)) return false;
		}
		if (isText != other.isText) return false;
		if (encoded != other.encoded) return false;
		if (gzipped != other.gzipped) return false;
		if (storedData != other.storedData) {
			if (storedData == null) return false;
			if (other.storedData == null) return false;
			if (!storedData.equals(other.storedData)) return false;
		}
		return true;
	}
	
    @Override
    @MethodAnnotation
    public int hashCode() {
        ContextBinding.getToken();
        final int prime = 31;
        int result = 1;
        result = prime * result + ((mimeType == null) ? 0 : mimeType.hashCode());
        result = prime * result + ((isText) ? 1231 : 1237);
        result = prime * result + ((encoded) ? 1231 : 1237);
        result = prime * result + ((gzipped) ? 1231 : 1237);
        result = prime * result + ((storedData == null) ? 0 : storedData.hashCode());
        if (Bean.getCurrent() == null) {
            ContextBinding.setToken("");
        }
        return result;
    }

    /**
     * Copy constructor
     * @param copyFrom instance to copy from
     * @param marker unused, distinguishes this constructor's signature
     */
    public StaticResource(StaticResource copyFrom, ArgumentHolder marker) {
        // Copy fields unconditionally
        this.mimeType = copyFrom.mimeType;
        this.isText = copyFrom.isText;
        this.encoded = copyFrom.encoded;
        this.gzipped = copyFrom.gzipped;
        this.storedData = copyFrom.storedData;
    }

    /**
     * Assign all fields from an existing object (i.e. "destructive" copy)
     */
    @MethodAnnotation
    protected void assignFrom(StaticResource copyFrom) {
        // Copy fields unconditionally
        this.mimeType = copyFrom.mimeType;
        this.isText = copyFrom.isText;
        this.encoded = copyFrom.encoded;
        this.gzipped = copyFrom.gzipped;
        this.storedData = copyFrom.storedData;
    }

    @Override
    @MethodAnnotation
    public Bean copy() {
        return new StaticResource(this, null);
    }

	private static final int[] STRING_MASK = {74, 77, 9, 73, 107, 54, 21};

	private static final String[] strings;

	static {
		// messages are held masked, as length-prefixed chunks in two packed blocks
		String[] unpacked = new String[5];
		int count = unpackStrings("", 30, 84, unpacked, 0);
		unpackStrings("", 6, 23, unpacked, count);
		strings = unpacked;
	}

	private static int unpackStrings(String packed, int firstLength, int key, String[] out, int index) {
		int length = firstLength;
		int pos = 0;
		if (packed.length() == 0) return index;
		while (true) {
			char[] chars = packed.substring(pos, pos + length).toCharArray();
			int i = 0;
			do {
				chars[i] = (char) (chars[i] ^ (key ^ STRING_MASK[i % 7]));
				i++;
			} while (i < chars.length);
			out[index++] = new String(chars).intern();
			pos += length;
			if (pos >= packed.length()) {
				return index;
			}
			length = packed.charAt(pos);
			pos++;
		}
	}
}
