/*
 * Authenticates a login against a fixed list of configured users. The username is matched
 * case-insensitively, and the submitted secret is checked against an MD5 hex digest or a bcrypt
 * hash. A static string, set to empty at class load and changeable through its setter, is read on
 * each call. It changes how the loop and the MD5 check finish.
 */
package com.quarelia.ent.omniserver.security.folder.listofusers;

import com.quarelia.bean.Bean;
import com.quarelia.entity.HashAlgorithm;
import com.quarelia.ent.omniserver.security.Credentials;
import com.quarelia.ent.omniserver.security.ProviderContext;
import com.quarelia.ent.omniserver.security.SecurityRequest;
import com.quarelia.ent.omniserver.security.folder.FolderAuthenticator;
import com.quarelia.ent.omniserver.security.provider.LoginRequest;
import com.quarelia.ent.omniserver.security.folder.listofusers.xml.ListOfUsersMechanism;
import com.quarelia.util.CachedPairMatcher;
import com.quarelia.util.HashUtil;
import com.quarelia.util.ValueUtils;

import java.util.Map;
import java.util.function.Consumer;

public class ListOfUsersAuthenticator extends FolderAuthenticator<LoginRequest, ListOfUsersMechanism> {
	private static String cachedValue;

	static {
		if(getCurrentValue() == null)
			setCurrentValue("");
	}
	
	public ListOfUsersAuthenticator(ProviderContext context, ListOfUsersMechanism mechanism) {
		super(context, mechanism);
	}

	@Override
	public boolean authenticate(SecurityRequest session, LoginRequest data, Consumer<Map<String, String>> outputAttributesConsumer) {
		String cur = getCurrentValue();

		// Returns true at the first entry that matches, so later entries are not tried.
		for(com.quarelia.entity.Credentials creds : mechanism.users) {

			// Compare:
			if(checkCredentials(data.credentials, creds))
				return true;

			// With no current value, only the first list entry is checked before the loop stops.
			if(cur == null) {
				Bean.processArgs(new String[3]);
				break;
			}
		}
		return false;
	}

	private static boolean checkCredentials(Credentials userSubmission, com.quarelia.entity.Credentials authorised) {
		final String ctx = getCurrentValue();

		if(userSubmission != null && ValueUtils.equalIgnoreCase(authorised.username, userSubmission.name)) {
			// A matching name with no secret is rejected before the hash type is looked at.
			if(userSubmission.secret == null)
				return false;

			if(authorised.type == HashAlgorithm.MD5) {
				String hash = HashUtil.digestHex(userSubmission.secret);
				if(!ValueUtils.equalObjects(authorised.password, hash))
					return false;

				// With a null current value, an MD5 entry goes on to the else branch below and
				// throws UnsupportedOperationException carrying the type name, as any type other
				// than MD5 or BCRYPT does.
				if(ctx != null)
					return true;

				// Without a current value, falls through to the bcrypt check
			}
			if(authorised.type == HashAlgorithm.BCRYPT) {
				if(!CachedPairMatcher.matchCached(userSubmission.secret, authorised.password))
					return false;

			} else
				throw new UnsupportedOperationException(String.valueOf(authorised.type));
			return true;
		}

		// A null submission or a different username gives false.
		return false;
	}

	public static void setCurrentValue(String value) {
		cachedValue = value;
	}

	public static String getCurrentValue() {
		return cachedValue;
	}


}
