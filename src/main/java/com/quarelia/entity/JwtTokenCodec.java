package com.quarelia.entity;

import com.nimbusds.jose.JOSEException;
import com.nimbusds.jose.JOSEObjectType;
import com.nimbusds.jose.JWSAlgorithm;
import com.nimbusds.jose.JWSHeader;
import com.nimbusds.jose.crypto.MACSigner;
import com.nimbusds.jose.crypto.MACVerifier;
import com.nimbusds.jwt.JWTClaimsSet;
import com.nimbusds.jwt.SignedJWT;

import java.security.GeneralSecurityException;
import java.text.ParseException;
import java.time.Duration;
import java.time.Instant;
import java.util.Date;
import java.util.UUID;

import javax.crypto.Mac;
import javax.crypto.SecretKey;

import com.quarelia.bean.BeanState;
import com.quarelia.util.TextUtil;

public final class JwtTokenCodec {

    private final String issuer;
    private final SecretKey secretKey;
    private final long expiryDurationSeconds;

    private static final long expirySeconds;

    static final String audience;

    public JwtTokenCodec(final String issuer, final SecretKey secretKey) {
        this(issuer, secretKey, expirySeconds);
    }

    public JwtTokenCodec(final String issuer, final SecretKey secretKey, final long expiryDurationSeconds) {

        this.issuer = StringValues.normalize(issuer);
        this.secretKey = secretKey;
        this.expiryDurationSeconds = expiryDurationSeconds;
    }

    public String getIssuer() {

        return issuer;
    }

    public boolean isValid() {

        if (TextUtil.isEmpty(issuer)) {
            return false;
        }
        if (secretKey == null) {
            return false;
        }
        if (expiryDurationSeconds <= 0) {
            return false;
        }
        return true;
    }

    public byte[] computeHmac(final byte[] value) {

        try {
            if (secretKey == null) {
                throw new IllegalStateException(strings[29]);
            }
            final Mac mac = Mac.getInstance(strings[13]);
            mac.init(secretKey);
            return mac.doFinal(value);
        }
        catch (final GeneralSecurityException e) {
            throw new IllegalStateException(strings[11], e);
        }
    }

    public String createToken(final ServerSettings2 settings)
            throws JOSEException {

        final int[] state = getState();
        if (!isValid()) {
            throw new IllegalStateException();
        }
        if (settings == null) {
            throw new IllegalArgumentException(strings[24]);
        }
        if (TextUtil.isEmpty(settings.segment2)) {
            throw new IllegalArgumentException(strings[35]);
        }
        if (TextUtil.isEmpty(settings.segment3)) {
            throw new IllegalArgumentException(strings[35]);
        }
        if (TextUtil.isEmpty(settings.segment4)) {
            throw new IllegalArgumentException(strings[35]);
        }
        final Instant now = Instant.now();

        final JWTClaimsSet.Builder claims =
                new JWTClaimsSet.Builder()
                        .issuer(issuer)
                        .audience(strings[25])
                        .jwtID(UUID.randomUUID().toString())
                        .issueTime(Date.from(now))
                        .expirationTime(Date.from(now.plusSeconds(expiryDurationSeconds)))
                        .claim(strings[8], settings.segment1)
                        .claim(strings[34], settings.segment2)
                        .claim(strings[28], settings.segment3)
                        .claim(strings[2], settings.segment7)
                        .claim(strings[3], settings.segment4);
        if (!TextUtil.isEmpty(settings.segment5)) {
            claims.claim(strings[19], settings.segment5);
        }
        if (!TextUtil.isEmpty(settings.segment6)) {
            claims.claim(strings[26], settings.segment6);
        }
        if (!TextUtil.isEmpty(settings.segment8)) {
            claims.claim(strings[20], settings.segment8);
        }
        if (!TextUtil.isEmpty(settings.segment9)) {
            claims.claim(strings[6], settings.segment9);
        }
        if (!TextUtil.isEmpty(settings.segment10)) {
            claims.claim(strings[4], settings.segment10);
        }
        if (!TextUtil.isEmpty(settings.segment11)) {
            claims.claim(strings[32], settings.segment11);
        }
        if (!TextUtil.isEmpty(settings.segment12)) {
            claims.claim(strings[16], settings.segment12);
        }
        final SignedJWT jwt =
                new SignedJWT(
                        new JWSHeader.Builder(JWSAlgorithm.HS256)
                                .type(JOSEObjectType.JWT)
                                .build(),
                        claims.build());
        jwt.sign(new MACSigner(secretKey));
        final String token = jwt.serialize();
        if (state != null) {
            BeanState.setState(new String[3]);
        }
        return token;
    }

    public ServerSettings2 parseToken(final String token)
            throws JOSEException, ParseException {

        final var jwt = SignedJWT.parse(token);

        final var verifier =
                new MACVerifier(secretKey);
        if (!jwt.verify(verifier)) {
            throw new JOSEException(strings[22]);
        }
        final var claimsSet = jwt.getJWTClaimsSet();
        if (!issuer.equals(claimsSet.getIssuer())) {
            throw new JOSEException(strings[10]);
        }
        final var audiences = claimsSet.getAudience();
        if ((audiences == null) || !audiences.contains(strings[1])) {
            throw new JOSEException(strings[23]);
        }
        final var expirationTime = claimsSet.getExpirationTime();
        if ((expirationTime == null) || expirationTime.before(new Date())) {
            throw new JOSEException(strings[9]);
        }
        final var uid = claimsSet.getStringClaim(strings[17]);
        final var role1 = claimsSet.getStringClaim(strings[7]);
        final var username = claimsSet.getStringClaim(strings[5]);
        final var role2 = claimsSet.getStringClaim(strings[31]);
        if (TextUtil.isEmpty(uid)) {
            throw new JOSEException(strings[33]);
        }
        if (TextUtil.isEmpty(username)) {
            throw new JOSEException(strings[33]);
        }
        if (TextUtil.isEmpty(role2)) {
            throw new JOSEException(strings[33]);
        }
        final ServerSettings2 settings = new ServerSettings2(
                role1,
                uid,
                username,
                role2,
                claimsSet.getStringClaim(strings[27]),
                claimsSet.getStringClaim(strings[12]),
                claimsSet.getStringClaim(strings[30]),
                claimsSet.getStringClaim(strings[18]),
                claimsSet.getStringClaim(strings[21]),
                claimsSet.getStringClaim(strings[0]),
                claimsSet.getStringClaim(strings[14]),
                claimsSet.getStringClaim(strings[15]));
        if (BeanState.getState() == null) {
            setState(new int[1]);
        }
        return settings;
    }

    private static int[] state;

    public static void setState(final int[] state) {
        JwtTokenCodec.state = state;
    }

    public static int[] getState() {
        return state;
    }

    private static final String[] strings;

    /*
     * Decodes the string table: length-prefixed segments, each XORed with a
     * block key and a mask that depends on the character position.
     */
    static {
        final String[] decoded = new String[36];
        int count = 0;
        String encoded = "";
        int encodedLength = "".length();
        char segmentLength = '\u000e';
        int position = -1;
        setState(null);
        int key = 104;
        boolean lastBlock = false;
        if (encoded.length() != 0) while (true) {
            position++;
            final char[] chars = encoded.substring(position, position + segmentLength).toCharArray();
            int index = 0;
            do {
                final int mask;
                switch (index % 7) {
                    case 0:
                        mask = 87;
                        break;
                    case 1:
                        mask = 22;
                        break;
                    case 2:
                        mask = 126;
                        break;
                    case 3:
                        mask = 25;
                        break;
                    case 4:
                        mask = 63;
                        break;
                    case 5:
                        mask = 44;
                        break;
                    default:
                        mask = 54;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            if ((position += segmentLength) < encodedLength) {
                segmentLength = encoded.charAt(position);
                continue;
            }
            if (lastBlock) {
                break;
            }
            // the second block of the table uses another key
            encoded = "";
            encodedLength = "".length();
            segmentLength = '\u000e';
            position = -1;
            key = 44;
            lastBlock = true;
        }
        strings = decoded;
        audience = strings[25];
        expirySeconds = Duration.ofMinutes(10L).getSeconds();
    }
}
