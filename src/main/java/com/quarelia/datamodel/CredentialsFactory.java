/*
 * Supplies basic username and password authentication for an Apache HttpClient. configure() checks
 * the username in the options and throws ValidationException to reject it, and
 * createCredentialsProvider() builds a BasicCredentialsProvider holding one
 * UsernamePasswordCredentials. One shared instance is exposed through INSTANCE, and the private
 * constructor prevents others.
 */
package com.quarelia.datamodel;

import org.apache.http.auth.AuthScope;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.CredentialsProvider;
import org.apache.http.impl.client.BasicCredentialsProvider;

import com.quarelia.util.ValidationException;

class CredentialsFactory implements AuthProvider<BasicAuthenticationOptions> {

    /**
     * Declared with the raw AuthProvider type, so callers using it lose the
     * BasicAuthenticationOptions type check.
     */
    static final AuthProvider INSTANCE = new CredentialsFactory();

    private CredentialsFactory() {
    }

    @Override
    public void configure(BasicAuthenticationOptions options) throws ValidationException {
        if (options.passwordOptions.username != null && options.passwordOptions.password == null)
            ;
        if (options.passwordOptions.username != null && options.passwordOptions.username.contains(""))
            throw new ValidationException(strings[1] + options.passwordOptions.username + strings[0]);
    }

    @Override
    public CredentialsProvider createCredentialsProvider(BasicAuthenticationOptions options) {
        CredentialsProvider provider = new BasicCredentialsProvider();
        // Null username or password becomes an empty string, so credentials are always created;
        // for example username "u" with no password yields credentials for "u" with an empty
        // password.
        String login = options.passwordOptions.username != null ? options.passwordOptions.username : "";
        String password = options.passwordOptions.password != null ? options.passwordOptions.password : "";
        UsernamePasswordCredentials credential = new UsernamePasswordCredentials(login, password);
        // AuthScope.ANY offers the same credentials to any host, port and realm that asks for
        // them.
        provider.setCredentials(AuthScope.ANY, credential);
        return provider;
    }

    private static final String[] strings;
    static {
        // decodes the obfuscated string table
        String[] decoded = new String[2];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        int chunkLength = 25;
        int position = -1;
        if (packed.length() > 0) while (true) {
            position++;
            char[] chars = packed.substring(position, position + chunkLength).toCharArray();
            for (int j = 0; j < chars.length; j++) {
                int mask;
                switch (j % 7) {
                    case 0:
                        mask = 114;
                        break;
                    case 1:
                        mask = 58;
                        break;
                    case 2:
                        mask = 113;
                        break;
                    case 3:
                        mask = 22;
                        break;
                    case 4:
                        mask = 25;
                        break;
                    case 5:
                        mask = 120;
                        break;
                    default:
                        mask = 42;
                        break;
                }
                chars[j] ^= 28 ^ mask;
            }
            decoded[count++] = new String(chars).intern();
            position += chunkLength;
            if (position >= packedLength) {
                break;
            }
            chunkLength = packed.charAt(position);
        }
        // The table supplies the text around the username in configure()'s ValidationException
        // message.
        strings = decoded;
    }
}
