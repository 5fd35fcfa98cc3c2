package com.quarelia.pub;

/**
 * The file options of a document: the password that it is saved with. The password is kept only while the document
 * is open, never in its properties.
 */
public class FileOptions {

	private final PasswordHolder passwordHolder = new PasswordHolder();

	/** The holder of the document's file password. */
	public PasswordHolder getPasswordHolder() {
		return this.passwordHolder;
	}

	/** The holder of the document's file password, under the name a secure-file action asks for it by. */
	public PasswordHolder getPasswordField() {
		return this.passwordHolder;
	}

	/** Holds a file password; null while none is set. */
	public static class PasswordHolder {
		private String password;

		public String getPassword() {
			return this.password;
		}

		public void setPassword(final String password) {
			this.password = password;
		}
	}
}
