package com.quarelia;

import com.quarelia.bean.restapi.OptionsHandler;
import com.quarelia.util.AppException;

/**
 * Checks the Cloud Storage connection options.
 */
public class FileCredentialsValidator extends OptionsHandler<CloudStorageConnectionOptions> {
	public static final String ID = "";

	/** Singleton instance */
	public static final FileCredentialsValidator INSTANCE;
	
	/** Private constructor since this is a singleton */
	private FileCredentialsValidator() {}

	@Override
	public String getLabel() {
		return strings[0];
	}
	/**
	 * Throw an exception if file credentials are used and the credentials file location
	 * ({@link CloudStorageConnectionOptions#credentialsFileLocation}) does not resolve to a file.
	 * This will cause an appropriate error message to be displayed if any of the options are wrong when the user attempts to apply the options.
	 */
	@Override
	protected void applyOptions(CloudStorageConnectionOptions options) throws AppException {
		
		if(options.credentialsType != CredentialsType.CREDENTIALS_FILE){
			return;
		}
		if(options.credentialsFileLocation.getLocation().getFile() != null)
			return;
		final String _msg = strings[1];
		throw new AppException(_msg);
	}

	/**
	 * Try to connect to Cloud Storage with the given options.
	 */
	@Override
	protected void execute(CloudStorageConnectionOptions options) throws Exception {
		StorageUtil.createStorage(options);
		
	}
	
	private static final String[] strings;
	static {
		String[] decoded = new String[2];
		int count = 0;
		String data = "";
		int dataLength = "".length();
		char segmentLength = '\'';
		int pos = -1;
		// each segment is XORed with a fixed value and a seven-step key;
		// every segment after the first is preceded by its length
		if (data.length() != 0) while (true) {
			pos++;
			char[] chars = data.substring(pos, pos + segmentLength).toCharArray();
			int i = 0;
			do {
				int key;
				switch (i % 7) {
					case 0:
						key = 22;
						break;
					case 1:
						key = 71;
						break;
					case 2:
						key = 42;
						break;
					case 3:
						key = 6;
						break;
					case 4:
						key = 13;
						break;
					case 5:
						key = 110;
						break;
					default:
						key = 38;
						break;
				}
				chars[i] = (char) (chars[i] ^ (43 ^ key));
				i++;
			} while (i < chars.length);
			decoded[count++] = new String(chars).intern();
			pos += segmentLength;
			if (pos >= dataLength) break;
			segmentLength = data.charAt(pos);
		}
		strings = decoded;
		INSTANCE = new FileCredentialsValidator();
	}
}
