package com.quarelia.datamodel;

import com.quarelia.LoggingSetup;

import org.apache.logging.log4j.Logger;

class RequestLogger implements ErrorReporter {

    private final Logger logger;
    
    RequestLogger() {
        this.logger = LoggingSetup.getLogger(labels[2]);
    }
    
    @Override
    public void reportError(LogRecord request, String text, Exception ex) {
    	boolean isProductionMode = TransactionService.isProduction();
    	
    	String message = request.getScriptKind() + labels[0] + request.getId() + labels[1] + request.getBlockName() + labels[1] + request.getDetails() + labels[1] + text;
    	if (ex==null) {
    		logger.debug(message);
    		if (!isProductionMode) return;
    	}
			logger.warn(message, ex);
    }

    
	private static final String[] labels;
	static {
		// Decodes the label strings: each chunk is preceded by its length and xor-masked
		String[] decoded = new String[3];
		int index = 0;
		String encoded = "";
		int length = encoded.length();
		char chunkLength = '\u0002';
		int pos = -1;
		if (encoded.length() > 0) while (true) {
			pos++;
			char[] chars = encoded.substring(pos, pos + chunkLength).toCharArray();
			int j = 0;
			do {
				int mask;
				switch (j % 7) {
					case 0:
						mask = 87;
						break;
					case 1:
						mask = 95;
						break;
					case 2:
						mask = 28;
						break;
					case 3:
						mask = 119;
						break;
					case 4:
						mask = 122;
						break;
					case 5:
						mask = 88;
						break;
					default:
						mask = 49;
						break;
				}
				chars[j] = (char) (chars[j] ^ (19 ^ mask));
				j++;
			} while (j < chars.length);
			decoded[index++] = new String(chars).intern();
			if ((pos += chunkLength) < length) {
				chunkLength = encoded.charAt(pos);
				continue;
			}
			break;
		}
		labels = decoded;
	}
}
