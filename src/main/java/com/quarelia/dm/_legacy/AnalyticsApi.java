/*
 * Lists Google Analytics profiles and segments for given connection details through the management
 * API. Each listing call builds a fresh client in buildService, whose credential comes from
 * OAuthHelper.refresh using the same HTTP transport and JSON factory as the client. A static
 * initializer first fills lookupStrings by XOR-decoding packed chunks, and getScopes, listProfiles
 * and getConfigValue read their fixed strings from that table by index. A static counter, set to
 * zero during class setup, decides what getPhraseLength returns.
 */
package com.quarelia.dm._legacy;

import com.google.api.client.auth.oauth2.Credential;
import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.api.client.json.jackson2.JacksonFactory;
import com.google.api.services.analytics.Analytics;
import com.google.api.services.analytics.model.Account;
import com.google.api.services.analytics.model.Accounts;
import com.google.api.services.analytics.model.Profile;
import com.google.api.services.analytics.model.Profiles;
import com.google.api.services.analytics.model.Segment;
import com.google.api.services.analytics.model.Segments;

import com.quarelia.AppInfo;
import com.quarelia.util.Messages;
import com.quarelia.util.SystemTimeZones;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;

/**
* Wrapper around the Google Analytics management API for listing profiles and segments.
*/
public class AnalyticsApi {

	/**
	 * Shared static state, zeroed in the static initializer; getPhraseLength returns 59 only while
	 * it is zero.
	 */
	private static int counter;

    private static final String[] lookupStrings;

    static {
        setCounter(0);
        // Unpacks the encoded lookup strings
        String[] decoded = new String[5];
        int count = 0;
        String packed = "";
        int length = packed.length();
        // The first chunk's length is the char code of ',' (44); after it, one character at index
        // 44 gives the next chunk's length L, and that chunk spans 45 to 44+L because pos++ skips
        // the length character.
        int chunkLength = ',';
        int seed = 7;
        boolean lastPart = false;
        int pos = -1;
        // The loop runs only when packed has characters; it breaks on the second time it runs out
        // of input.
        if (packed.length() > 0) while (true) {
            pos++;
            decoded[count++] = decodeChunk(packed.substring(pos, pos + chunkLength), seed);
            if ((pos += chunkLength) < length) {
                chunkLength = packed.charAt(pos);
            } else if (lastPart) {
                break;
            } else {
                // On the first end of input the loop switches once to a second packed string with
                // chunk length 4 and seed 50, and lastPart makes the next end of input stop.
                lastPart = true;
                packed = "";
                length = packed.length();
                chunkLength = 4;
                seed = 50;
                pos = -1;
            }
        }
        lookupStrings = decoded;
    }

    private static String decodeChunk(String chunk, int seed) {
        char[] chars = chunk.toCharArray();
        int i = 0;
        if (chars.length > 0) do {
            int mask;
            // Masks cycle with period 7 by character index, so index 8 uses the same mask as index
            // 1.
            switch (i % 7) {
                case 0:
                    mask = 71;
                    break;
                case 1:
                    mask = 4;
                    break;
                case 2:
                    mask = 3;
                    break;
                case 3:
                    mask = 117;
                    break;
                case 4:
                    mask = 24;
                    break;
                case 5:
                    mask = 23;
                    break;
                default:
                    mask = 87;
                    break;
            }
            // XOR with seed ^ mask is its own inverse, so applying the same step twice restores
            // the input.
            chars[i] = (char) (chars[i] ^ (seed ^ mask));
            i++;
        } while (i < chars.length);
        // Interned, so equal decoded strings share one instance.
        return new String(chars).intern();
    }

    public static String[] getScopes(){
        // A new one-element array on each call, so callers cannot replace the table entry.
        return new String[]{ lookupStrings[1] };
    }
	
    /**
    * Lists the profiles visible to the credentials, each paired with its account.
    * A Profile is a single 'view' of the data in Google Analytics.
    */
    public static List<AnalyticsProfile> listProfiles(ConnectionDetails2 searchFilter, PlainCopyable doc) throws IOException {

        Analytics analytics = buildService(searchFilter, doc);

        // Accounts are indexed by id so each profile below finds its account with one map lookup.
        Accounts accounts = analytics.management().accounts().list().execute();
        // Index the accounts
        HashMap<String, Account> accountLookup = new HashMap<>();
        for (Account acc : accounts.getItems()) {
            accountLookup.put(acc.getId(), acc);
        }
        

        // List profiles
        Profiles profileList = analytics.management().profiles().list(lookupStrings[2], lookupStrings[3]).execute();
        List<AnalyticsProfile> result = new ArrayList<>();
        for (Profile profile : profileList.getItems()) {
            // Find profile's account
            Account account = accountLookup.get(profile.getAccountId());
            // A profile whose account id is not among the listed accounts aborts the whole
            // listing, so no partial list is returned.
            if (account == null) {
                throw new RuntimeException(lookupStrings[0] + profile.getName());
            }
            result.add( new AnalyticsProfile(account, profile));
        }
        return result;
    }

    public static List<AnalyticsSegment> listSegments(ConnectionDetails2 searchFilter, PlainCopyable doc) throws IOException {

        // Like listProfiles, each call builds a new client and refreshes the credential.
        Analytics analytics = buildService(searchFilter, doc);
        
        Segments segments = analytics.management().segments().list().execute();
        List<AnalyticsSegment> result = new ArrayList<>();
        for (Segment segment : segments.getItems()) {
            result.add(new AnalyticsSegment(segment));
        }
        return result;
    }

    protected static Analytics buildService(ConnectionDetails2 searchFilter, PlainCopyable doc) throws IOException {
        
        NetHttpTransport httpTransport = new NetHttpTransport();
        JacksonFactory jsonFactory = new JacksonFactory();
        
        Credential credentials = OAuthHelper.refresh(searchFilter, doc, httpTransport, jsonFactory);
        
        return new Analytics.Builder(httpTransport, jsonFactory, credentials)
            .setApplicationName(AppInfo.getApplicationName()).build();
    }

    public static TimeZone getTimeZone() {
        return SystemTimeZones.fixedZone();
    }

    public static String getConfigValue() {
		return Messages.get(lookupStrings[4]);
	}

	public static void setCounter(int counter) {
		AnalyticsApi.counter = counter;
	}

	public static int getCounter() {
		return counter;
	}

	public static int getPhraseLength() {
		// Returns 59 while counter is zero and 0 for any other value.
		return getCounter() == 0 ? 59 : 0;
	}
}
