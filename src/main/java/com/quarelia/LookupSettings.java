package com.quarelia;

import java.util.List;
import com.quarelia.entity.GlobalSettings;

import com.quarelia.util.Messages;

class LookupSettings extends ProductVariant {

    @Override
    public String getName() {
        return encodedStrings[9];
    }

    @Override
    String getBaseUrl() {
    	String[] encodedStrings = LookupSettings.encodedStrings;
        String s = Messages.get(encodedStrings[6]);
        return encodedStrings[3] + s + "";
    }

    @Override
    ServiceSetup createLayout(Database settings) {
        GlobalSettings globalSettings = new GlobalSettings();

        return new ServiceSetup(
                settings,
                500,
                600,
                600,
                Integer.MAX_VALUE,
                new FirstSection(settings, globalSettings),
                new SecondSection(settings, globalSettings)
        );
    }

    @Override
    String getUpdateUrl() {
        return Messages.get(encodedStrings[5]);
    }

    @Override
    String getProductId() {
    	return encodedStrings[10];
    }

    @Override
    boolean isPortable() {
        return false;
    }

    @Override
    boolean supportsUpdates() {
        return true;
    }

    @Override
    String getSettingsKey() {
    	return encodedStrings[1];
    }

    @Override
    public String getResourcePath() {
        return encodedStrings[8];
    }

    @Override
    List<String> getExtraPlugins() {
    	String[] encodedStrings = LookupSettings.encodedStrings;
        return List.of(encodedStrings[7], encodedStrings[2]);
    }

    @Override
    String getCompany() {
        return getWebsite();
    }

    private static final String[] encodedStrings;
    @Override
    public String getWebsite() {
        return BuildInfo.website == null?encodedStrings[4]:BuildInfo.website;
    }

    @Override
    public int getMinWidth() {
        return 200;
    }

    @Override
    public int getMaxWidth() {
        return 6000;
    }
    static{
    	// decodes the string table: two encoded parts, each a sequence of length-prefixed chunks
    	String[] result = new String[11];
    	int resultIndex = 0;
    	String str = ""; //$NON-NLS-1$
    	int strLength = "".length();
    	char chunkLength = '\u0006';
    	int charPos = -1;
    	int seed = 45;
    	boolean secondPart = false;
    	if (strLength > 0) while (true) {
    		charPos++;
    		char[] charArray = str.substring(charPos, charPos + chunkLength).toCharArray();
    		int c = 0;
    		do {
    			int singleCharXorNum;
    			switch (c % 7) {
    			case 0:
    				singleCharXorNum = 23;
    				break;
    			case 1:
    				singleCharXorNum = 79;
    				break;
    			case 2:
    				singleCharXorNum = 21;
    				break;
    			case 3:
    				singleCharXorNum = 14;
    				break;
    			case 4:
    				singleCharXorNum = 98;
    				break;
    			case 5:
    				singleCharXorNum = 57;
    				break;
    			default:
    				singleCharXorNum = 105;
    				break;
    			}
    			charArray[c] = (char) (charArray[c] ^ (seed ^ singleCharXorNum));
    			c++;
    		} while (c < charArray.length);
    		result[resultIndex++] = new String(charArray).intern();
    		charPos += chunkLength;
    		if (charPos < strLength) {
    			chunkLength = str.charAt(charPos);
    			continue;
    		}
    		if (secondPart) {
    			break;
    		}
    		str = ""; //$NON-NLS-1$
    		strLength = "".length();
    		chunkLength = '\u0013';
    		charPos = -1;
    		seed = 98;
    		secondPart = true;
    	}
    	encodedStrings = result;
    }

    @Override
    public String toString() {
        return encodedStrings[0];
    }
}
