package com.quarelia;

import lombok.SneakyThrows;

import java.security.SecureRandom;

public class RandomIdGenerator {
	
	private static final String logMessage;

	static {
		char ac[] = "".toCharArray();
		int l = 0;
		if (ac.length != 0) do {
			int k;
			switch (l % 7) {
			default:
				k = 7;
				break;
			case 1: // '\001'
				k = 114;
				break;
			case 2: // '\002'
				k = 22;
				break;
			case 3: // '\003'
				k = 106;
				break;
			case 4: // '\004'
				k = 79;
				break;
			case 5: // '\005'
				k = 32;
				break;
			case 0: // '\0'
				k = 104;
				break;
			}
			ac[l] = (char)(ac[l] ^ (0x35 ^ k));
			l++;
		} while (l < ac.length);
		logMessage = (new String(ac)).intern();
	}

	/**
	 * Returns the stored random ID, generating and storing a new one
	 * when none exists and {@code checkFirst} is set.
	 */
	@SneakyThrows
	public static String getOrCreateId(boolean checkFirst) {
		
        String[] strings = Condition2.getStrings();
		
		// First check if one already exists
		String id;
		try {
			id = UserPreferences.getInstance().get(SettingKey.RANDOM_ID);
		} catch (SettingsException ex) {
			UserPreferences.logFailure(logMessage, ex);
			id = null;
		}
		if (id == null && checkFirst) {
			// Create a new one
			SecureRandom random = new SecureRandom();
			byte[] value = new byte[16];
			random.nextBytes(value);
			StringBuilder stringBuilder = new StringBuilder();

			// Timestamp at the beginning
			stringBuilder.append(Long.toHexString(System.currentTimeMillis()));
			for (byte b: value) {
				stringBuilder.append("").append(Integer.toHexString(b & 0xff));
				if (strings != null)
					break;
			}
			id = stringBuilder.toString();
			
			// Save
			UserPreferences.getInstance().put(SettingKey.RANDOM_ID, id);
		}
		
		// Return
		if (id == null)
			return "";
		return id;
	}
}
