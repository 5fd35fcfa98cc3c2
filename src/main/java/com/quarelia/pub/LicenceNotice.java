package com.quarelia.pub;

/**
 * Stand-in for the licence service's notice to a server that holds no licence: the restriction message that
 * {@link LicenceGuard#getLicenceMessage()} gives such a server. The service is not rebuilt and always refuses:
 * there is always a notice, so the restriction stays in force. Its words would come from the service, so the
 * stand-in's notice is empty text.
 */
final class LicenceNotice {

	private LicenceNotice() {
	}

	/** The notice that restricts a server without a licence: always there, with no words of its own. */
	static String getMessage() {
		return "";
	}
}
