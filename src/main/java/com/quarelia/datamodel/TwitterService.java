package com.quarelia.datamodel;

import java.util.Map;

import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.TwitterFactory;
import twitter4j.TwitterStream;
import twitter4j.TwitterStreamFactory;
import twitter4j.auth.AccessToken;
import twitter4j.auth.RequestToken;
import twitter4j.conf.ConfigurationBuilder;

import com.quarelia.AuthenticationProvider;
import com.quarelia.OAuthToken;
import com.quarelia.Resolver3;
import com.quarelia.bean.Bean;
import com.quarelia.util.AppException;

public class TwitterService extends AuthenticationProvider<TwitterOAuthConnection> {

    public static final String emptyKey = "";

    public static final String emptyValue = "";

    public static final TwitterService INSTANCE;

    private static final String consumerKey;

    private static final String consumerSecret;

    private static final String callbackParam;

    private static final String verifierParam;

    private static int[] sessionState;

    private static final String[] STRINGS;

    static {
        // Decodes the string table from two XOR-masked blocks; each segment after the first in a block is preceded by its length
        String[] strings = new String[12];
        int count = 0;
        String encoded = "";
        int encodedLength = "".length();
        char segmentLength = '\u0007';
        sessionState((int[]) null);
        int base = 112;
        boolean secondBlock = false;
        int pos = -1;
        if (encoded.length() > 0) while (true) {
            pos++;
            char[] chars = encoded.substring(pos, pos + segmentLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 119;
                        break;
                    case 1:
                        mask = 55;
                        break;
                    case 2:
                        mask = 12;
                        break;
                    case 3:
                        mask = 46;
                        break;
                    case 4:
                        mask = 60;
                        break;
                    case 5:
                        mask = 84;
                        break;
                    default:
                        mask = 55;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (base ^ mask));
                index++;
            } while (index < chars.length);
            strings[count++] = new String(chars).intern();
            if ((pos += segmentLength) < encodedLength) {
                segmentLength = encoded.charAt(pos);
                continue;
            }
            if (secondBlock) {
                break;
            }
            encoded = "";
            encodedLength = "".length();
            segmentLength = '\u0016';
            pos = -1;
            base = 23;
            secondBlock = true;
        }
        STRINGS = strings;
        verifierParam = STRINGS[5];
        consumerSecret = STRINGS[11];
        consumerKey = STRINGS[10];
        callbackParam = STRINGS[8];
        INSTANCE = new TwitterService();
    }

    public static Twitter createTwitter() {
        ConfigurationBuilder cb = new ConfigurationBuilder();
        cb.setJSONStoreEnabled(true);
        cb.setTweetModeExtended(true);
        TwitterFactory tf = new TwitterFactory(cb.build());
        Twitter twitter = tf.getInstance();
        twitter.setOAuthConsumer(STRINGS[7], STRINGS[6]);
        return twitter;
    }

    public static TwitterStream createTwitterStream() {
        int[] sessionState = getSessionState();
        ConfigurationBuilder cb = new ConfigurationBuilder();
        cb.setJSONStoreEnabled(true);
        cb.setTweetModeExtended(true);
        TwitterStreamFactory tf = new TwitterStreamFactory(cb.build());
        TwitterStream stream = tf.getInstance();
        stream.setOAuthConsumer(consumerKey, consumerSecret);
        if (Bean.getRegistryInstance() == null) {
            sessionState(new int[2]);
        }
        return stream;
    }

    public Twitter authorizedTwitter(TwitterOAuthConnection c) throws AppException {
        Twitter twitter = createTwitter();
        OAuthToken token = c.oauthToken;
        if (token == null) throw new AppException(STRINGS[9]);
        twitter.setOAuthAccessToken(new AccessToken(token.token, token.secret));
        return twitter;
    }

    public TwitterStream authorizedStream(TwitterOAuthConnection c) throws AppException {
        TwitterStream stream = createTwitterStream();
        OAuthToken token = c.oauthToken;
        if (token == null) throw new AppException(STRINGS[1]);
        stream.setOAuthAccessToken(new AccessToken(token.token, token.secret));
        return stream;
    }

    public Twitter twitterFor(Resolver3 appParams, String callbackUri) throws AppException {
        TwitterOAuthConnection savedConnection = getSavedConnection(appParams, callbackUri);
        return authorizedTwitter(savedConnection);
    }

    @Override
    public String getName() {
        return STRINGS[0];
    }

    @Override
    public String getLogoUrl() {
        return STRINGS[4];
    }

    @Override
    public TwitterOAuthConnection newConnection() {
        return new TwitterOAuthConnection();
    }

    @Override
    public Class<TwitterOAuthConnection> getConnectionClass() {
        return TwitterOAuthConnection.class;
    }

    @Override
    public String getAuthorizationUrl(TwitterOAuthConnection connection, String host) throws AppException {
        try {
            String callbackUrl = callbackUrl(true, host);
            Twitter twitter = createTwitter();
            RequestToken requestToken = twitter.getOAuthRequestToken(callbackUrl);

            return requestToken.getAuthorizationURL();
        } catch (TwitterException e) {
            throw new AppException(e.getErrorMessage());
        }
    }

    @Override
    public String[] getRequiredKeys() {
        return new String[]{callbackParam, verifierParam};
    }

    @Override
    public OAuthToken completeAuth(TwitterOAuthConnection connection, Map<String, String> parameters, String callbackUri) throws AppException {
        int[] sessionState = getSessionState();
        String oauthToken = parameters.get(STRINGS[2]);
        String oauthSecret = parameters.get(STRINGS[3]);
        RequestToken rt = new RequestToken(oauthToken, oauthSecret);
        AccessToken accessToken;
        try {
            accessToken = createTwitter().getOAuthAccessToken(rt, parameters.get(verifierParam));
        } catch (TwitterException e) {
            throw new AppException(e.getErrorMessage());
        }
        OAuthToken token = new OAuthToken(accessToken.getToken(), accessToken.getTokenSecret(), accessToken.getScreenName());
        if (sessionState != null) {
            Bean.setState(new String[3]);
        }
        return token;
    }

    @Override
    public boolean isAuthorized(TwitterOAuthConnection c) throws AppException {
        Twitter twitter = authorizedTwitter(c);
        try {
            return twitter.verifyCredentials() != null;
        } catch (TwitterException e) {
            throw new AppException(e.getErrorMessage());
        }
    }

    public static void sessionState(int[] val) {
        TwitterService.sessionState = val;
    }

    public static int[] getSessionState() {
        return sessionState;
    }

}
