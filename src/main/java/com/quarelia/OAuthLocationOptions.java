package com.quarelia;

/** A file location that signs in with OAuth (FolderLocationHandler reads its sign-in options). */
public abstract class OAuthLocationOptions extends FileLocationOptions2 {

	/** The OAuth sign-in options of the location. */
	public OAuthOptions oauthOptions;
}
