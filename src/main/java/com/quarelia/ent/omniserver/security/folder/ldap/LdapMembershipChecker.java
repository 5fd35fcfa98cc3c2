package com.quarelia.ent.omniserver.security.folder.ldap;

import com.quarelia.util.ErrorReporter;
import com.quarelia.ent.omniserver.security.folder.ldap.xml.LDAPFilter;
import com.quarelia.ent.omniserver.security.folder.ldap.xml.LDAPQueryMechanism;
import com.quarelia.ent.omniserver.security.folder.ldap.xml.PropertyValue;
import com.quarelia.ent.omniserver.security.folder.xml.Mechanism;
import com.quarelia.ent.omniserver.security.provider.UserPrincipal;
import com.quarelia.ent.omniserver.security.Credentials;
import com.quarelia.ent.omniserver.util.UntrustedSslSocketFactory;
import com.quarelia.entity.LoggerProvider;
import com.quarelia.util.CipherUtils;
import com.quarelia.util.ErrorReporter3;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import javax.naming.AuthenticationException;
import javax.naming.CommunicationException;
import javax.naming.NameNotFoundException;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.Attribute;
import javax.naming.directory.Attributes;
import javax.naming.directory.SearchControls;
import javax.naming.directory.SearchResult;
import javax.naming.ldap.InitialLdapContext;
import javax.naming.ldap.LdapContext;

import org.apache.logging.log4j.Logger;

/**
 * LDAP membership checker.
 */
class LdapMembershipChecker {

    private static final String[] strings;

    static {
        String[] decoded = new String[83];
        int count = 0;
        // Each source holds length-prefixed chunks; the first chunk's length is given separately
        String[] sources = { "", "" };
        char[] firstLengths = { '\u000f', ' ' };
        int[] keys = { 10, 102 };
        for (int source = 0; source < sources.length; source++) {
            String encoded = sources[source];
            int length = encoded.length();
            char chunkLength = firstLengths[source];
            int position = -1;
            if (length > 0) while (true) {
                position++;
                decoded[count++] = decode(encoded.substring(position, position + chunkLength), keys[source]);
                if ((position += chunkLength) < length) {
                    chunkLength = encoded.charAt(position);
                    continue;
                }
                break;
            }
        }
        strings = decoded;
    }

    /**
     * Decodes one chunk of the string table.
     * 
     * @param chunk
     * @param key
     * @return String
     */
    private static String decode(String chunk, int key) {
        char[] chars = chunk.toCharArray();
        int index = 0;
        do {
            int mask;
            switch (index % 7) {
                case 0:
                    mask = 72;
                    break;
                case 1:
                    mask = 76;
                    break;
                case 2:
                    mask = 39;
                    break;
                case 3:
                    mask = 69;
                    break;
                case 4:
                    mask = 74;
                    break;
                case 5:
                    mask = 77;
                    break;
                default:
                    mask = 36;
                    break;
            }
            chars[index] = (char) (chars[index] ^ (key ^ mask));
            index++;
        } while (index < chars.length);
        return new String(chars).intern();
    }

    private LoggerProvider host;

    LdapMembershipChecker(LoggerProvider host) {
        this.host = host;
    }

    /**
     * Build environment hashtable.
     * 
     * @param mechanism
     * @param creds
     * @return Hashtable
     */
    private Hashtable<String, String> buildEnvironment(LDAPQueryMechanism mechanism, Credentials creds) {
        String principal = qualifyPrincipal(mechanism, creds.name);
        String secret = creds.secret;

        Hashtable<String, String> env = new Hashtable<String, String>();
        env.put(strings[67], strings[65]);
        env.put(strings[48], mechanism.url);
        env.put(strings[20], mechanism.securityAuthentication);
        if (principal != null) {
            env.put(strings[27], principal);
        }
        if (secret != null) {
            env.put(strings[81], secret);
        }
        env.put(strings[35], strings[59]);
        if (mechanism.ignoreSslIssues) {
            env.put(strings[58], UntrustedSslSocketFactory.class.getCanonicalName());
        }

        return env;
    }

    /**
     * Qualify principal.
     * 
     * @param mechanism
     * @param principal
     * @return String
     */
    private String qualifyPrincipal(Mechanism mechanism, String principal) {
        if (mechanism instanceof LDAPQueryMechanism) {
            LDAPQueryMechanism ldap = (LDAPQueryMechanism) mechanism;
            String format = ldap.principalNameFormat;
            String domain = ldap.principalDomain;

            if (domain != null && !domain.isEmpty() && format != null) {
                boolean qualified = principal.contains("") || principal.contains("");

                if (!qualified) {
                    if (format.equals(strings[29])) {
                        String suffix = "" + domain;
                        if (!principal.endsWith(suffix)) {
                            principal = principal + suffix;
                        }
                    } else if (format.equals(strings[40])) {
                        String prefix = domain + "";
                        if (!principal.startsWith(prefix)) {
                            principal = prefix + principal;
                        }
                    }
                }
            }
        }

        return (principal);
    }

    /**
     * Extract simple principal name.
     * 
     * @param principal
     * @return String
     */
    private static String extractPrincipalName(String principal) {
        if (principal.contains("") || principal.contains("")) {
            int i;
            if (((i = principal.indexOf("")) >= 0)) {
                principal = principal.substring(0, i);
            }
            if (((i = principal.indexOf("")) >= 0) && (principal.length() > (i + 1))) {
                principal = principal.substring(i + 1, principal.length());
            }
        }

        return (principal);
    }

    /**
     * Test LDAP attribute filter.
     * 
     * @param mechanism
     * @param filter
     * @param creds
     * @return Boolean
     */
    private boolean matchesLdapFilter(LDAPQueryMechanism mechanism, LDAPFilter filter, UserPrincipal creds) {
        if (!hasSecret(creds)) {
            host.getLogger().warn("No password given for user " + creds.name);
            return false;
        }
        Hashtable<String, String> env = buildEnvironment(mechanism, creds);
        LdapContext context = null;
        boolean result = false;
        String baseDN = null;
        NamingEnumeration<SearchResult> ne = null;
        // Close failures are reported with different messages when the search completed normally
        boolean finished = false;

        try {
            // Get the root context
            context = new InitialLdapContext(env, null);

            // Get the User Base DN from the backend's distinguished name
            // attribute, if it is present
            Attributes rootAttrs = context.getAttributes(mechanism.distinguishedName);
            Attribute attrUserBaseDN = rootAttrs.get(strings[43]);
            if (attrUserBaseDN != null) {
                Object oUserBaseDN = attrUserBaseDN.get();
                if (oUserBaseDN != null) {
                    baseDN = oUserBaseDN.toString();
                }
            }

            SearchControls controls = createSearchControls();
            // Search all the selected Base DNs for user information
            ne = context.search(baseDN, strings[61], controls);
            result = matchesFilterEntries(context, ne, creds, mechanism, baseDN, filter);
            if (!result) {
                host.getLogger().warn(strings[54] + creds.name + strings[10] + baseDN);
            }
            finished = true;
        } catch (AuthenticationException e) {
            host.getLogger().warn(strings[41] + creds.name, e);
        } catch (CommunicationException e) {
            env.remove(strings[77]);
            env.remove(strings[81]);
            host.getLogger().error(strings[6] + env, e);
        } catch (NameNotFoundException e) {
            host.getLogger().error(mechanism.distinguishedName + strings[39], e);
        } catch (NamingException e) {
            env.remove(strings[81]);
            host.getLogger().error(strings[70] + env, e);
        } catch (Throwable e) {
            env.remove(strings[81]);
            host.getLogger().error(strings[68] + env, e);
            ErrorReporter.logThrowable(e);
        } finally {
            if (ne != null) {
                try {
                    ne.close();
                } catch (NamingException e) {
                    host.getLogger().error(strings[finished ? 66 : 53], e);
                }
            }
            if (context != null) {
                try {
                    context.close();
                } catch (NamingException e) {
                    host.getLogger().error(strings[finished ? 37 : 63], e);
                }
            }
        }

        return (result);
    }

    /**
     * Test LDAP filter entries.
     * 
     * @param context
     * @param ne
     * @param creds
     * @param account
     * @param baseDN
     * @param filter
     * @return Boolean
     * @throws NamingException
     */
    private boolean matchesFilterEntries(LdapContext context, NamingEnumeration<SearchResult> ne, UserPrincipal creds,
            LDAPQueryMechanism account, String baseDN, LDAPFilter filter) throws NamingException {
        while (ne.hasMore()) {
            SearchResult sr = ne.next();
            Attributes srAttrs = sr.getAttributes();
            boolean sameUser = isSameUser(creds, account, srAttrs);

            if (sameUser) {
                Attribute attrPropertyName = getAttributeIgnoringCase(srAttrs, filter.propertyName);
                String objPropertyValue = null;

                // Next we need to get the first value of the filter's
                // property attribute
                if (attrPropertyName != null) {
                    // Get the first value of the Property Name attribute
                    Object oPropertyValue = attrPropertyName.get();
                    // Get the String value of the Property Name attribute
                    if (oPropertyValue != null) {
                        objPropertyValue = oPropertyValue.toString();
                    }
                }

                for (PropertyValue prop : filter.properties) {
                    if (objPropertyValue != null && objPropertyValue.equalsIgnoreCase(prop.value)) {
                        host.getLogger().info(strings[64] + creds.name + strings[9] + baseDN);
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Test membership by account name.
     * 
     * @param backend
     * @param creds
     * @return Boolean
     */
    private boolean matchesByAccount(LDAPQueryMechanism backend, UserPrincipal creds) {
        if (!hasSecret(creds)) {
            host.getLogger().warn("No password given for user " + creds.name);
            return false;
        }
        Hashtable<String, String> env = buildEnvironment(backend, creds);
        LdapContext context = null;
        boolean result = false;
        String baseDN = null;
        NamingEnumeration<SearchResult> ne = null;

        try {
            // Get the root context
            context = new InitialLdapContext(env, null);

            // Get the User Base DN from the backend's distinguished name
            // attribute, if it is present
            Attributes rootAttrs = context.getAttributes(backend.distinguishedName);
            Attribute attrUserBaseDN = rootAttrs.get(strings[16]);
            if (attrUserBaseDN != null) {
                Object oUserBaseDN = attrUserBaseDN.get();
                if (oUserBaseDN != null) {
                    baseDN = oUserBaseDN.toString();
                }
            }

            SearchControls controls = createSearchControls();
            // Search all the selected Base DNs for user information
            ne = context.search(baseDN, strings[0], controls);
            result = matchesEntries(context, ne, creds, backend, baseDN);
            if (!result) {
                host.getLogger().warn(strings[64] + creds.name + strings[28] + baseDN);
            }
        } catch (AuthenticationException e) {
            host.getLogger().warn(strings[1] + creds.name, e);
        } catch (CommunicationException e) {
            env.remove(strings[81]);
            host.getLogger().error(strings[22] + env, e);
        } catch (NameNotFoundException e) {
            host.getLogger().error(backend.distinguishedName + strings[55], e);
        } catch (NamingException e) {
            env.remove(strings[81]);
            host.getLogger().error(strings[68] + env, e);
        } catch (Throwable e) {
            env.remove(strings[81]);
            host.getLogger().error(strings[68] + env, e);
            ErrorReporter.logThrowable(e);
        } finally {
            if (ne != null) {
                try {
                    ne.close();
                } catch (NamingException e) {
                    host.getLogger().error(strings[53], e);
                }
            }
            if (context != null) {
                try {
                    context.close();
                } catch (NamingException e) {
                    host.getLogger().error(strings[63], e);
                }
            }
        }

        return (result);
    }

    /**
     * Test all user entries to see if we can gain membership.
     * 
     * @param context
     * @param ne
     * @param creds
     * @param backend
     * @param baseDN
     * @return Boolean
     * @throws NamingException
     */
    private boolean matchesEntries(LdapContext context, NamingEnumeration<SearchResult> ne, UserPrincipal creds,
            LDAPQueryMechanism backend, String baseDN) throws NamingException {
        boolean result = false;

        String requestedName = qualifyPrincipal(backend, creds.name);
        String simpleRequestedName = extractPrincipalName(creds.name);

        while (ne.hasMore()) {
            SearchResult sr = ne.next();
            Attributes srAttrs = sr.getAttributes();
            Attribute attrUid = getAttributeIgnoringCase(srAttrs, strings[36]);
            Attribute attrMail = getAttributeIgnoringCase(srAttrs, strings[51]);
            Attribute attrSpn = getAttributeIgnoringCase(srAttrs, strings[25]);

            // Make sure by now the user has a valid uid, mail
            List<String> userMissingAttrs = new ArrayList<String>();
            if (attrUid == null) {
                userMissingAttrs.add(strings[36]);
            }
            if (attrMail == null) {
                userMissingAttrs.add(strings[51]);
            }

            if (!userMissingAttrs.isEmpty()) {
                logMissingAttributes(srAttrs, userMissingAttrs);
            }

            // Get the first values of the uid and mail attributes
            String mail = null;
            if (attrMail != null) {
                Object oMail = attrMail.get();
                if (oMail != null) {
                    mail = oMail.toString();
                }
            }

            // Test to see if there is a principal name match by trying to
            // find the distinguished name of this user
            boolean containsUserConfig = false;
            if (attrSpn != null) {
                String userDnResult = lookupDn(context, creds.name.trim(), baseDN);
                if (userDnResult != null) {
                    containsUserConfig = true;
                }
            }

            // For every user, accumulate a list of this user's principal
            // name and the simple principal name
            String principal = null;
            String simplePrincipal = null;
            if (attrUid != null) {
                // Get the first value of the uid attribute
                Object oUid = attrUid.get();
                if (oUid != null) {
                    // Get the real User Principal Name
                    principal = qualifyPrincipal(backend, oUid.toString());
                    simplePrincipal = extractPrincipalName(oUid.toString());
                }
            }

            // Check for a valid membership
            if (containsUserConfig) {
                result = true;
                host.getLogger().info(strings[64] + creds.name + strings[3] + baseDN);
                break;
            }
            if (simpleRequestedName.equals(mail)) {
                result = true;
                host.getLogger().info(strings[64] + creds.name + strings[3] + baseDN);
                break;
            }
            if ((principal != null) && principal.equals(requestedName)) {
                result = true;
                host.getLogger().info(strings[64] + creds.name + strings[3] + baseDN);
                break;
            }
            if ((simplePrincipal != null) && simplePrincipal.equals(simpleRequestedName)) {
                result = true;
                host.getLogger().info(strings[64] + creds.name + strings[3] + baseDN);
                break;
            }
        }

        return (result);
    }

    /**
     * Test membership using the dedicated user.
     * 
     * @param backend
     * @param creds
     * @return Boolean
     */
    private boolean matchesByDedicatedUser(LDAPQueryMechanism backend, UserPrincipal creds) {
        boolean result = false;

        if (!hasSecret(creds)) {
            host.getLogger().warn("No password given for user " + creds.name);
            return (result);
        }

        String encoded = backend.dedicatedUser.password;
        String secret = null;
        if (encoded == null) {
            host.getLogger().error(strings[34]);
            return (result);
        }
        try {
            secret = CipherUtils.decryptText(encoded);
        } catch (Exception e) {
            ErrorReporter3.reportWarning(e);
            host.getLogger().error(strings[31], e);
            return (result);
        }

        Credentials dedicatedCreds = new Credentials(backend.dedicatedUser.principalName, secret);

        Hashtable<String, String> env = buildEnvironment(backend, dedicatedCreds);
        LdapContext ctx = null;
        String baseDN = null;
        NamingEnumeration<SearchResult> ne = null;

        try {
            // Get the root context
            ctx = new InitialLdapContext(env, null);

            // Get the User Base DN from the account's distinguished name
            // attribute, if it is present
            Attributes rootAttrs = ctx.getAttributes(backend.distinguishedName);
            if (rootAttrs.size() == 0) {
                host.getLogger().warn(strings[74] + backend.distinguishedName);
            }
            Attribute attrUserBaseDN = getAttributeIgnoringCase(rootAttrs, strings[16]);

            List<String> userMissingAttrs = new ArrayList<String>();
            if (attrUserBaseDN == null) {
                userMissingAttrs.add(strings[16]);
            }

            if (userMissingAttrs.isEmpty()) {
                if (attrUserBaseDN != null) {
                    // Get the first value of the attribute
                    Object oUserBaseDN = attrUserBaseDN.get();
                    if (oUserBaseDN != null) {
                        // Get the string value of the attribute
                        baseDN = oUserBaseDN.toString();
                    }
                }
            } else {
                logMissingAttributes(rootAttrs, userMissingAttrs);
            }

            SearchControls scView = createSearchControls();
            // Search the Base DN for user information
            ne = ctx.search(baseDN, strings[30], scView);

            // Search the resulting Base DN entries for the user
            String userDnResult = findUserDn(ctx, ne, creds, backend, baseDN);

            // If we do not find the user after searching the Base DN, then we
            // should conclude that the user does not exist
            if (userDnResult == null) {
                host.getLogger().warn(strings[56] + backend.dedicatedUser.principalName + strings[15] + creds.name + strings[4] + baseDN);
                return (result);
            }

            // If we found the user's distinguished name, we can now build the
            // environment needed to authenticate our user
            String userFullQualifiedName = userDnResult + "" + backend.principalDomain;
            env = buildEnvironment(backend, new Credentials(userFullQualifiedName, creds.secret));

            // Now create a LdapContext object and try to authenticate the user
            // using the user credentials
            ctx = new InitialLdapContext(env, null);

            // We have now passed all the required conditions needed to conclude
            // the user authentication.
            result = true;

            host.getLogger().info(strings[76] + backend.dedicatedUser.principalName + strings[38] + creds.name + strings[11] + baseDN);
        } catch (AuthenticationException e) {
            host.getLogger().warn(strings[1] + creds.name, e);
        } catch (CommunicationException e) {
            env.remove(strings[81]);
            host.getLogger().error(strings[22] + env, e);
        } catch (NameNotFoundException e) {
            host.getLogger().error(backend.distinguishedName + strings[55], e);
        } catch (NamingException e) {
            env.remove(strings[81]);
            host.getLogger().error(strings[68] + env, e);
        } catch (Throwable e) {
            env.remove(strings[81]);
            host.getLogger().error(strings[68] + env, e);
            ErrorReporter.logThrowable(e);
        } finally {
            if (ne != null) {
                try {
                    ne.close();
                } catch (NamingException e) {
                    host.getLogger().error(strings[53], e);
                }
            }
            if (ctx != null) {
                try {
                    ctx.close();
                } catch (NamingException e) {
                    host.getLogger().error(strings[63], e);
                }
            }
        }

        return (result);
    }

    /**
     * Test if principal matches.
     * 
     * @param creds
     * @param account
     * @param srAttrs
     * @return Boolean
     * @throws NamingException
     */
    private boolean isSameUser(UserPrincipal creds, LDAPQueryMechanism account, Attributes srAttrs)
            throws NamingException {
        Attribute attrUid = getAttributeIgnoringCase(srAttrs, strings[36]);
        Attribute attrMail = getAttributeIgnoringCase(srAttrs, strings[51]);
        Attribute attrObjectClass = getAttributeIgnoringCase(srAttrs, strings[21]);
        String mail = null;
        String uid = null;
        String objectClass = null;
        String simpleMail = null;
        if (attrMail != null) {
            Object oMail = attrMail.get();
            if (oMail != null) {
                mail = oMail.toString();
                if (mail != null) {
                    simpleMail = extractPrincipalName(mail);
                }
            }
        }
        if (attrUid != null) {
            // Get the first value of the uid attribute
            Object oUid = attrUid.get();
            if (oUid != null) {
                // Get the real User Principal Name
                uid = qualifyPrincipal(account, oUid.toString());
            }
        }
        if (attrObjectClass != null) {
            Object o = attrObjectClass.get();
            if (o != null) {
                objectClass = o.toString();
            }
        }

        String name = creds.name.trim();
        String principal = qualifyPrincipal(account, name);
        String simplePrincipal = extractPrincipalName(name);

        // Look for all matching combinations of the simple and the qualified
        // names.
        if (simplePrincipal.equals(mail)) {
            return true;
        }
        if ((uid != null) && uid.equals(principal)) {
            return true;
        }
        if ((simpleMail != null) && simpleMail.equals(simplePrincipal)) {
            return true;
        }
        if (name.equalsIgnoreCase(objectClass)) {
            return true;
        }

        // If all tests failed to find a match, then user info does not match
        return (false);
    }

    /**
     * Looks for a user's Distinguished Name based upon the specified user
     * principal name. We will search through the base DN entries until we find
     * an entry containing the specified user name.
     * 
     * @param ctx
     * @param ne
     * @param userPrincipalName
     * @param backend
     * @param baseDN
     * @return
     * @throws NamingException
     */
    private String findUserDn(LdapContext ctx, NamingEnumeration<SearchResult> ne, UserPrincipal userPrincipalName,
            LDAPQueryMechanism backend, String baseDN) throws NamingException {

        boolean mailAttributeExists = false;
        boolean uidAttributeExists = false;
        String userFormattedDN = null;

        // Trim the user principal name
        String requestedName = userPrincipalName.name.trim();
        String principal = qualifyPrincipal(backend, requestedName);
        String simplePrincipal = extractPrincipalName(requestedName);

        while (ne.hasMore()) {
            SearchResult sr = ne.next();
            Attributes srAttrs = sr.getAttributes();
            Attribute attrCN = getAttributeIgnoringCase(srAttrs, strings[49]);
            Attribute attrMail = getAttributeIgnoringCase(srAttrs, strings[79]);
            Attribute attrSpn = getAttributeIgnoringCase(srAttrs, strings[82]);
            Attribute attrUid = getAttributeIgnoringCase(srAttrs, strings[7]);

            // Make sure by now the user has a valid CN, mail and uid
            List<String> userMissingAttrs = new ArrayList<String>();
            if (attrCN == null) {
                userMissingAttrs.add(strings[36]);
            }
            if (attrMail == null) {
                userMissingAttrs.add(strings[51]);
            }
            if (attrUid == null) {
                userMissingAttrs.add(strings[21]);
            }

            if (!userMissingAttrs.isEmpty()) {
                logMissingAttributes(srAttrs, userMissingAttrs);
            }

            // Use the userPrincipalName to find an exact match
            if (attrSpn != null) {
                userFormattedDN = lookupDn(ctx, requestedName, baseDN);
            }

            // If we do not find the user using userPrincipalName, then try to
            // find a match using the user's uid
            if (userFormattedDN == null) {
                String mail = null;
                String uid = null;
                String cn = null;
                String simpleMailFormatted = null;

                if (attrMail != null) {
                    Object oMail = attrMail.get();
                    if (oMail != null) {
                        mail = oMail.toString();
                        if (mail != null) {
                            simpleMailFormatted = extractPrincipalName(mail);
                            mailAttributeExists = true;
                        }
                    }
                }

                if (attrUid != null) {
                    Object oUid = attrUid.get();
                    if (oUid != null) {
                        uid = oUid.toString();
                        if (uid != null) {
                            uidAttributeExists = true;
                        }
                    }
                }

                if (attrCN != null) {
                    // Get the first value of the CN attribute
                    Object oCN = attrCN.get();
                    if (oCN != null) {
                        // Get the real User Principal Name
                        cn = qualifyPrincipal(backend, oCN.toString());
                    }
                }

                // Match the user by mail, CN or uid; a matching entry yields
                // its mail value
                if (simplePrincipal.equals(mail) || ((cn != null) && cn.equals(principal))
                        || ((simpleMailFormatted != null) && simpleMailFormatted.equals(simplePrincipal))
                        || requestedName.equalsIgnoreCase(uid)) {
                    userFormattedDN = mail;
                    host.getLogger().info(strings[64] + userPrincipalName.name + strings[60] + baseDN);
                    break;
                }
            }

            // Continue to search through other user entries

            if (!mailAttributeExists) {
                host.getLogger().warn(strings[57] + baseDN);
            }

            if (!uidAttributeExists) {
                host.getLogger().warn(strings[80] + baseDN);
            }
        }

        return userFormattedDN;
    }

    /**
     * Best attribute value.
     * 
     * @param attrObjectClass
     * @param objectClass
     * @return
     * @throws NamingException
     */
    private String selectBestValue(Attribute attrObjectClass, String objectClass) throws NamingException {
        String bestMatch = null;
        NamingEnumeration<?> neOCVals = attrObjectClass.getAll();
        int length = 0;
        if (objectClass != null) {
            while (neOCVals.hasMore()) {
                String value = (String) neOCVals.next();
                if (value != null && objectClass.endsWith(value)) {
                    if (length < value.length()) {
                        bestMatch = value;
                        length = value.length();
                    }
                }
            }
        }

        if (bestMatch == null) {
            host.getLogger().warn(strings[50] + objectClass);
            bestMatch = (String) attrObjectClass.get();
        }
        return bestMatch;
    }

    /**
     * Looks up a user by name below the naming context that best matches the
     * given base DN.
     * 
     * @param context
     * @param userName
     * @param serverBaseDN
     * @return The value found on the first matching entry, or null.
     * @throws NamingException
     */
    private String lookupDn(LdapContext context, String userName, String serverBaseDN) throws NamingException {

        String userDN = null;
        String rootDN = null;
        host.getLogger().debug(strings[71] + userName + strings[19] + serverBaseDN);
        // We need to get the rootDSE and then find where the root naming
        // context is
        Attributes attrs = context.getAttributes("", new String[] { strings[18] });
        if (attrs != null) {
            Attribute attrNamingContext = attrs.get(strings[62]);
            if (attrNamingContext != null) {
                rootDN = selectBestValue(attrNamingContext, serverBaseDN);
                String filterName = escapeFilterValue(userName);
                String ldapSearchFilter = strings[32] + filterName + strings[23] + filterName + strings[26] + filterName
                        + strings[5] + serverBaseDN + strings[47];

                host.getLogger().debug(strings[14] + ldapSearchFilter + strings[17] + rootDN);

                SearchControls scSub = createSearchControls();

                // Search below the chosen root for the user
                NamingEnumeration<SearchResult> neSubResults = context.search(rootDN, ldapSearchFilter, scSub);

                // Only the first result is used
                if (neSubResults.hasMore()) {
                    host.getLogger().debug(strings[72] + ldapSearchFilter + strings[44]);
                    SearchResult srSub = neSubResults.next();
                    Attributes attrsSub = srSub.getAttributes();
                    Attribute attrMail = getAttributeIgnoringCase(attrsSub, strings[51]);

                    // Next we need to get the first value of the mail
                    // attribute
                    if (attrMail != null) {
                        // Get the first value of the mail attribute
                        Object oMail = attrMail.get();
                        if (oMail != null) {
                            userDN = oMail.toString();
                        }
                    }

                    if (userDN != null) {
                        host.getLogger().debug(strings[45] + userDN + strings[46] + userName);
                    } else {
                        host.getLogger().debug(strings[75] + userName + "");
                    }

                } else {
                    host.getLogger().debug(strings[42] + ldapSearchFilter + strings[2] + rootDN);
                }
            }
        }

        if (rootDN == null) {
            host.getLogger().warn(strings[8] + userName + strings[24] + serverBaseDN);
        }
        return userDN;
    }

    /**
     * Escapes the characters that are special in an LDAP search filter value.
     * 
     * @param value
     * @return String
     */
    private static String escapeFilterValue(String value) {
        StringBuilder escaped = new StringBuilder();
        for (char c : value.toCharArray()) {
            switch (c) {
                case '\\':
                    escaped.append("\\5c");
                    break;
                case '*':
                    escaped.append("\\2a");
                    break;
                case '(':
                    escaped.append("\\28");
                    break;
                case ')':
                    escaped.append("\\29");
                    break;
                case '\0':
                    escaped.append("\\00");
                    break;
                default:
                    escaped.append(c);
                    break;
            }
        }
        return escaped.toString();
    }

    /**
     * Gets the LDAP attribute, ignoring any case considerations.
     * 
     * @param attrs
     * @param attrName
     * @return
     */
    private Attribute getAttributeIgnoringCase(Attributes attrs, String attrName) throws NamingException {

        Attribute attribute = null;

        if (attrs.isCaseIgnored()) {
            attribute = attrs.get(attrName);
        } else {
            attribute = attrs.get(attrName);
            if (attribute == null) {
                for (NamingEnumeration<String> ae = attrs.getIDs(); ae.hasMore();) {
                    String attr = ae.next();
                    if (attrName.equalsIgnoreCase(attr)) {
                        attribute = attrs.get(attr);
                        break;
                    }
                }
            }
        }

        return attribute;
    }

    /**
     * Logs user missing LDAP attributes.
     * 
     * @param srAttrs
     * @param userMissingAttrs
     * @throws NamingException
     */
    private void logMissingAttributes(Attributes srAttrs, List<String> userMissingAttrs) throws NamingException {
        if (host.getLogger().isDebugEnabled()) {
            StringBuilder attrIds = new StringBuilder();
            for (NamingEnumeration<String> ae = srAttrs.getIDs(); ae.hasMore();) {
                String attr = ae.next();
                attrIds.append(attr).append("");
            }
            if (attrIds.length() > 0) {
                attrIds.deleteCharAt(attrIds.length() - 1);
            }

            StringBuilder missingAttrs = new StringBuilder();
            for (int ii = 0; ii < userMissingAttrs.size(); ii++) {
                String attrId = userMissingAttrs.get(ii);
                missingAttrs.append(attrId);
                if (ii < userMissingAttrs.size() - 1) {
                    missingAttrs.append("");
                }
            }
            host.getLogger().debug(strings[52] + missingAttrs.toString() + strings[78] + srAttrs.isCaseIgnored() + strings[13]
                    + attrIds.toString() + "");
        }
    }

    /**
     * Tells if the credentials carry a non-empty password; an LDAP simple bind
     * with an empty password is an unauthenticated bind.
     * 
     * @param creds
     * @return Boolean
     */
    private static boolean hasSecret(Credentials creds) {
        return (creds.secret != null) && !creds.secret.isEmpty();
    }

    /**
     * Creates search controls.
     */
    private static SearchControls createSearchControls() {
        SearchControls controls = new SearchControls();
        controls.setSearchScope(SearchControls.SUBTREE_SCOPE);
        controls.setTimeLimit(30000); // 30s
        return controls;
    }

    /**
     * Tells if backend has LDAP attribute filter.
     * 
     * @param backend
     * @return
     */
    private static boolean hasLdapFilter(LDAPQueryMechanism backend) {
        return (backend.ldapFilter != null) && (backend.ldapFilter.propertyName != null)
                && (backend.ldapFilter.properties != null) && (backend.ldapFilter.properties.size() > 0)
                && !backend.ldapFilter.propertyName.isEmpty();
    }

    /**
     * Test user membership in account.
     * 
     * @param account
     * @param creds
     * @return
     */
    boolean isMember(LDAPQueryMechanism account, UserPrincipal creds) {
        boolean result = false;

        LdapAuthCache cache = LdapAuthCache.getInstance();
        Boolean found = cache.lookup(account, creds);

        if (found == null) {
            if (hasLdapFilter(account)) {
                // Find user using specified attribute
                result = matchesLdapFilter(account, account.ldapFilter, creds);
            } else {
                // Find user using dedicated user or user credentials
                if ((account.dedicatedUser != null) && (account.dedicatedUser.principalName != null)) {
                    // A dedicated user is specified
                    result = matchesByDedicatedUser(account, creds);
                } else {
                    // A dedicated user is not specified, so search using the
                    // user's credentials
                    result = matchesByAccount(account, creds);
                }
            }
            if (result) {
                cache.store(account, creds, true);
            } else {
                cache.store(account, creds, false);
            }
        } else {
            if (found) {
                result = true;
            }
        }

        return (result);
    }
}
