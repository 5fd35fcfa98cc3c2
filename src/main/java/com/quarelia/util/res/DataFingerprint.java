package com.quarelia.util.res;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;

import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HexFormat;
import java.util.Objects;

/**
 * The state of a resource at one time: its location, length, time of last change and, where asked for,
 * a digest of its content. Compared later with the resource to tell whether it has changed since.
 */
public class DataFingerprint extends Bean<DataFingerprint> {

    /** The address of the resource. */
    public String location;

    /** The length in bytes; -1 where unknown. */
    public long length = -1;

    /** The time of the last change; 0 where unknown. */
    public long lastModified;

    /** The SHA-256 digest of the content in hex; null where none was taken. */
    public String checksum;

    public DataFingerprint() {
    }

    public DataFingerprint(final DataFingerprint copyFrom, final ArgumentHolder marker) {
        this.location = copyFrom.location;
        this.length = copyFrom.length;
        this.lastModified = copyFrom.lastModified;
        this.checksum = copyFrom.checksum;
    }

    /** A copy of this fingerprint. */
    @Override
    public DataFingerprint duplicate() {
        return new DataFingerprint(this, null);
    }

    /**
     * Takes the fingerprint of the resource as it is now.
     * @param res The resource
     * @param withChecksum Whether to read the content and keep its digest
     */
    public static DataFingerprint of(final Resource res, final boolean withChecksum) throws IOException {
        final DataFingerprint fingerprint = new DataFingerprint();
        fingerprint.location = res.getUri();
        fingerprint.length = res.getLength();
        fingerprint.lastModified = res.getLastModified();
        if (withChecksum) {
            fingerprint.checksum = digest(res);
        }
        return fingerprint;
    }

    private static String digest(final Resource res) throws IOException {
        final MessageDigest md;
        try {
            md = MessageDigest.getInstance("SHA-256");
        } catch (final NoSuchAlgorithmException e) {
            throw new IOException(e);
        }
        try (InputStream in = res.openStream()) {
            final byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                md.update(buffer, 0, n);
            }
        }
        return HexFormat.of().formatHex(md.digest());
    }

    /**
     * Answers whether the resource is still in the state of this fingerprint. The content is compared
     * where the flag is set and this fingerprint holds a digest.
     */
    public boolean matches(final Resource res, final boolean withChecksum) throws IOException {
        return sameState(of(res, withChecksum && checksum != null));
    }

    /**
     * Whether what was read from the resource under this fingerprint still holds for it: as
     * {@link #matches(Resource, boolean)}, and false where the resource can't be read to tell.
     */
    public boolean isValidFor(final Resource res, final boolean withChecksum) {
        try {
            return matches(res, withChecksum);
        } catch (final IOException e) {
            return false;
        }
    }

    /** Answers whether the resource has changed since this fingerprint was taken. */
    public boolean isOutdated(final Resource res, final boolean withChecksum) throws IOException {
        return !matches(res, withChecksum);
    }

    /** Same as {@link #matches(Resource, boolean)}. */
    public boolean isUnchanged(final Resource res, final boolean withChecksum) throws IOException {
        return matches(res, withChecksum);
    }

    /** Same as {@link #matches(Resource, boolean)}. */
    public Boolean check(final Resource res, final boolean withChecksum) throws IOException {
        return Boolean.valueOf(matches(res, withChecksum));
    }

    /**
     * Answers whether the two fingerprints tell of one state of one resource: the same location and length,
     * and the same digest where both hold one, else the same time of last change.
     */
    public boolean sameState(final DataFingerprint other) {
        if (other == null) {
            return false;
        }
        if (!Objects.equals(location, other.location) || length != other.length) {
            return false;
        }
        if (checksum != null && other.checksum != null) {
            return checksum.equals(other.checksum);
        }
        return lastModified == other.lastModified;
    }

    /** Same as {@link #sameState(DataFingerprint)}. */
    public boolean equalsFingerprint(final DataFingerprint other) {
        return sameState(other);
    }

    @Override
    public boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof DataFingerprint)) {
            return false;
        }
        final DataFingerprint other = (DataFingerprint) obj;
        return Objects.equals(location, other.location) && length == other.length
                && lastModified == other.lastModified && Objects.equals(checksum, other.checksum);
    }

    @Override
    public int hashCode() {
        return Objects.hash(location, length, lastModified, checksum);
    }

    @Override
    public String toString() {
        return location + " " + length + " " + lastModified + (checksum == null ? "" : " " + checksum);
    }
}
