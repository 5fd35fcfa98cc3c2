package com.quarelia;

import java.security.Signature;

import com.quarelia.util.ErrorReporter3;
import com.quarelia.util.res.Resource;

/**
 * The licence's writer: sends an activation to the licence server, and checks the signature of signed data with the
 * licence's public key. The licence server is not part of this program: every activation is refused (no licence is
 * written), and a signature passes only the check with the public key that the program holds, which it holds none of.
 */
public class LicenseWriter {

	private final String server;
	private final String user;

	public LicenseWriter(final String server, final String user) {
		this.server = server;
		this.user = user;
	}

	/**
	 * Sends the activation of the key for the user, with this machine's data, to the licence server, which writes the
	 * licence; refused here, as there is no licence server.
	 */
	public void write(final String keyText, final String userName, final String email, final PropertyMap machineData) throws CodedException {
		throw new CodedException(server == null ? LicenseConstants.EMPTY_VALUE : server, 5718);
	}

	/** Whether the signature is that of the signed bytes under the licence's public key; false where it can't be checked. */
	public static boolean verify(final byte[] signings, final Resource signature) {
		try {
			final Signature check = Signature.getInstance("SHA256withRSA");
			check.initVerify(Clock2.getKey());
			check.update(signings);
			return check.verify(signature.getBytes());
		} catch (final Exception e) {
			ErrorReporter3.reportError(e);
			return false;
		}
	}

	public String getUser() {
		return user;
	}
}
