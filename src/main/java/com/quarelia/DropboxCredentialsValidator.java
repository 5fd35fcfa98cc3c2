package com.quarelia;

import com.dropbox.core.DbxException;
import com.dropbox.core.v2.DbxClientV2;
import com.quarelia.bean.restapi.OptionsHandler;
import com.quarelia.util.AppException;

/**
 * Check the Dropbox connection credentials are valid by checking
 * whether the connection can be established using the specified credentials.
 */
public class DropboxCredentialsValidator extends OptionsHandler<DropboxConnectionOptions> {
	public static final String ID = "";

	/** Singleton instance */
	public static final DropboxCredentialsValidator INSTANCE;

	
	/** Private constructor since this is a singleton */
	private DropboxCredentialsValidator() {}

	@Override
	public String getLabel() {
		return strings[1];
	}
	/**
	 * Throw an exception if the access token ({@link DropboxConnectionOptions#accessToken})
	 * is missing or empty.
	 * This will cause an appropriate error message to be displayed if any of the options are wrong when the user attempts to apply the options.
	 */
	@Override
	protected void applyOptions(DropboxConnectionOptions options) throws AppException {
		
		if(options.accessToken != null && options.accessToken.length()>0)
			return;
		
		final String _msg = strings[0];
		throw new AppException(_msg);
		
	}

	
	@Override
	protected void execute(DropboxConnectionOptions options) throws Exception {
		
		applyOptions(options);
		
		DbxClientV2 dbclient = DropboxFiles.createClient(options.accessToken);
		
		try {
			DropboxFiles.getAccount(dbclient);
		} catch (DbxException e) {
			throw new AppException(e.getMessage());
		}
		
	}

	private static final String[] strings;
	static {
		String[] decoded = new String[2];
		int count = 0;
		String data = "";
		int dataLength = "".length();
		char segmentLength = '\u001a';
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
						key = 3;
						break;
					case 1:
						key = 69;
						break;
					case 2:
						key = 51;
						break;
					case 3:
						key = 21;
						break;
					case 4:
						key = 115;
						break;
					case 5:
						key = 92;
						break;
					default:
						key = 18;
						break;
				}
				chars[i] = (char) (chars[i] ^ (55 ^ key));
				i++;
			} while (i < chars.length);
			decoded[count++] = new String(chars).intern();
			pos += segmentLength;
			if (pos >= dataLength) break;
			segmentLength = data.charAt(pos);
		}
		strings = decoded;
		INSTANCE = new DropboxCredentialsValidator();
	}
}
