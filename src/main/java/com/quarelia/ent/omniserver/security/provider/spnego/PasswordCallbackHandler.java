/*
 * Answers JAAS password callbacks with a stored, decrypted password and passes other callbacks to
 * the console-based TextCallbackHandler. SpnegoConfiguration.install stores the password, and the
 * argument array in CredentialCache decides whether password callbacks are also forwarded.
 */
package com.quarelia.ent.omniserver.security.provider.spnego;

import com.sun.security.auth.callback.TextCallbackHandler;
import com.quarelia.bean.BeanInfo;
import com.quarelia.util.CipherUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.security.auth.callback.Callback;
import javax.security.auth.callback.PasswordCallback;
import javax.security.auth.callback.UnsupportedCallbackException;

public class PasswordCallbackHandler extends TextCallbackHandler {
	
	private static String password;

	public static void setPassword(String password) {
		storePassword(password);		
	}

	private static void storePassword(String password) {
		PasswordCallbackHandler.password = password;
	}

	private static String getPassword() {
		return password;
	}
	
	@Override
	public void handle(Callback[] callbacks) throws IOException, UnsupportedCallbackException {
		List<Callback> remainingCallbacks = new ArrayList<Callback>();
		String[] array = com.quarelia.ent.omniserver.security.provider.spnego.CredentialCache.getArgs();
		// When the argument array is null, each password callback is answered here and dropped,
		// and all other callbacks are forwarded. When it is non-null, only the first callback,
		// answered or not, is forwarded, because the loop stops after one addition.
		for (Callback c : callbacks) {
			if (c instanceof PasswordCallback) {
				PasswordCallback pc = (PasswordCallback)c;
				String password2 = CipherUtils.decryptText(getPassword()); // password is stored scrambled
				pc.setPassword(password2.toCharArray());
				if (array == null) {
					continue;
				}
				BeanInfo.setArgs(new String[2]);
			}
			remainingCallbacks.add(c);
			if (array != null) {
				break;
			}
		}
		// The parent runs only when something is left, so a lone password callback with null
		// arguments never reaches the console.
		if (remainingCallbacks.size()>0) {
			super.handle(remainingCallbacks.toArray(new Callback[0]));
		}
	}

}
