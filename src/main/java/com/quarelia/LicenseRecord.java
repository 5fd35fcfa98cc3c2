/*
 * Holds one license record: a key, start, end and check timestamps, a use count, a status string
 * and a flag. It supports copying and newline-separated serialization. Statuses are compared
 * against entries of a static string table that the static initializer fills before any instance
 * exists. The mode and eligibility answers combine the status with Clock2 source state and stored
 * LicenseInfo, and the LicenseHolder methods delegate to them. A static Bean array, shared by
 * every instance through getCache and setCache, decides whether several branches stop early.
 */
package com.quarelia;

import com.quarelia.bean.Bean;
import com.quarelia.util.ErrorReporter2;
import com.quarelia.util.LicenseHolder;
import com.quarelia.util.ValueUtils;

import java.util.Date;

public class LicenseRecord implements LicenseHolder {
    private String key = "";
    /**
     * Both time bounds start at Long.MAX_VALUE, and each constructor overwrites them.
     */
    private long startTime = Long.MAX_VALUE;
    private long endTime = Long.MAX_VALUE;
    private int useCount = 0;
    private String status = strings[0];
    /**
     * Long.MIN_VALUE is the "no check recorded" sentinel that toString tests for and setStatus
     * restores.
     */
    private long checkTime = Long.MIN_VALUE;
    private boolean flagged;
    private static Bean[] cache;
    private static final String[] strings;

    /**
     * Used only by createDefault. The end is set one millisecond past the start, so a fresh record
     * never has its end before its start.
     */
    private LicenseRecord(String key) {
        this.startTime = new Date().getTime();
        this.endTime = this.startTime + 1;
        this.key = key;
    }

    /**
     * Stores every value as given, with no range checks. copy relies on this to reproduce the
     * record exactly.
     */
    LicenseRecord(String key, long startTime, long endTime, long checkTime, int useCount, String status, boolean flagged) {
        this.key = key;
        this.startTime = startTime;
        this.endTime = endTime;
        this.checkTime = checkTime;
        this.useCount = useCount;
        this.status = status;
        this.flagged = flagged;
    }

    LicenseRecord copy() {
        return new LicenseRecord(this.key, this.startTime, this.endTime, this.checkTime, this.useCount, this.status, this.flagged);
    }

    /**
     * Emits the seven fields one per line, in the full constructor's parameter order. A key that
     * contains a newline adds an extra line.
     */
    public String serialize() {
        return this.key + "\n" + this.startTime + "\n" + this.endTime + "\n" + this.checkTime + "\n" + this.useCount + "\n" + this.status + "\n" + this.flagged;
    }

    /**
     * Moves the end time to now and counts one more use, for example a use count of 3 becomes 4.
     */
    void recordUse() {
        this.endTime = System.currentTimeMillis();
        ++this.useCount;
    }

    /**
     * A null argument fails at the first equals call. Each matching branch returns early only
     * while the shared cache is non-null. With a null cache, control falls through, and the later
     * comparisons run against the same argument.
     */
    void setStatus(String status) {
        Bean[] cached = getCache();
        if (status.equals(strings[2])) {
            this.status = status;
            this.flagged = true;
            if (cached != null) {
                return;
            }
        }

        if (status.equals(strings[13])) {
            // The check time is refreshed only on a real status change. The exception is when the
            // current status is entry 22 and the new one also equals entry 18.
            if (!this.status.equals(status) && (!this.status.equals(strings[22]) || !status.equals(strings[18]))) {
                this.checkTime = (new Date()).getTime();
            }

            this.status = status;
            if (cached != null) {
                return;
            }
        }

        if (status.equals(strings[28])) {
            this.status = status;
            // Clearing to the sentinel makes toString report the record as never checked.
            this.checkTime = Long.MIN_VALUE;
            if (cached != null) {
                return;
            }
        }

        if (status.equals(strings[8])) {
            this.status = status;
            if (cached != null) {
                return;
            }
        }

        // This argument is not stored as given: the status becomes entry 18 instead.
        if (status.equals(strings[1])) {
            this.status = strings[18];
        }

    }

    void setKey(String key) {
        this.key = key;
    }

    /**
     * Passes only when now is at or after both the start and the end, and the end is not before
     * the start. The checks run in that order, with exception codes 7, 19 and 23, so the first
     * failed rule decides the code.
     */
    void validate() throws CloseException {
        Bean[] cached = getCache();
        // Clears the three detail slots first, so details from an earlier call cannot remain
        // beside this call's values.
        ErrorReporter2.setDetail(LicenseRecord.strings[3], (Object)null);
        ErrorReporter2.setDetail(LicenseRecord.strings[10], (Object)null);
        ErrorReporter2.setDetail(LicenseRecord.strings[9], (Object)null);
        long currentTime = (new Date()).getTime();
        try {
            // The details are recorded before the check that may throw, so they describe the state
            // that failed.
            ErrorReporter2.setDetail(LicenseRecord.strings[20], (Object)(currentTime + LicenseRecord.strings[11] + new Date(currentTime) + ""));
            ErrorReporter2.setDetail(LicenseRecord.strings[24], (Object)(this.startTime + LicenseRecord.strings[7] + new Date(this.startTime) + ""));
            if (currentTime < this.startTime) {
                throw new CloseException(LicenseRecord.strings[5], 7);
            }
        } catch (CloseException e) {
            throw rethrow(e);
        }

        try {
            ErrorReporter2.setDetail(LicenseRecord.strings[16], (Object)(this.endTime + LicenseRecord.strings[7] + new Date(this.endTime) + ""));
            // Example: start 1000, end 1001, now 1000 passes the start check but throws code 19
            // here.
            if (currentTime < this.endTime) {
                throw new CloseException(LicenseRecord.strings[17], 19);
            }
        } catch (CloseException e) {
            throw rethrow(e);
        }

        try {
            if (this.endTime < this.startTime) {
                throw new CloseException(LicenseRecord.strings[17], 23);
            }
        } catch (CloseException e) {
            throw rethrow(e);
        }

        // On success, the shared cache is replaced with a four-element array when no Bean marker
        // is set.
        if (Bean.getMarker() == null) {
            setCache(new Bean[4]);
        }

    }

    public String getKey() {
        return this.key;
    }

    public long getStartTime() {
        return this.startTime;
    }

    public long getEndTime() {
        return this.endTime;
    }

    public long getCheckTime() {
        return this.checkTime;
    }

    public int getUseCount() {
        return this.useCount;
    }

    public String getStatus() {
        return this.status;
    }

    public boolean isFlagged() {
        return this.flagged;
    }

    /** Whether the record is locked: its status flagged it, so nothing may be opened under it. */
    public boolean isLocked() {
        return this.isFlagged();
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(LicenseRecord.strings[15]);
        // The key's checksum is printed next to the key, so two descriptions can be compared
        // without exposing differences by eye alone.
        int checksum = KeyChecksum.compute(this.key);
        sb.append(LicenseRecord.strings[14] + this.key + LicenseRecord.strings[6] + checksum + "");
        Bean[] cached = getCache();
        sb.append(LicenseRecord.strings[26] + this.startTime + LicenseRecord.strings[7] + new Date(this.startTime) + "");
        sb.append(LicenseRecord.strings[19] + this.endTime + LicenseRecord.strings[7] + new Date(this.endTime) + "");
        // With a check time set, its line is appended. If the cache is null, a Bean marker is also
        // set and control falls through to the line below. With the sentinel, only the line below
        // is written.
        describeCheck: {
            if (this.checkTime != Long.MIN_VALUE) {
                sb.append(LicenseRecord.strings[21] + this.checkTime + LicenseRecord.strings[7] + new Date(this.checkTime) + "");
                if (cached != null) {
                    break describeCheck;
                }

                Bean.setMarker(new String[1]);
            }

            sb.append(LicenseRecord.strings[4] + this.checkTime + LicenseRecord.strings[23]);
        }

        sb.append(LicenseRecord.strings[27] + this.useCount);
        sb.append(LicenseRecord.strings[25] + this.status);
        sb.append(LicenseRecord.strings[12] + this.flagged);
        return sb.toString();
    }

    public boolean isTrialMode() {
        // Trial mode needs status entry 22.
        if (!this.getStatus().equals(strings[22])) {
            return false;
        } else {
            LicenseInfo info = LicenseInfo.fromStorage();
            // noSource holds when there is no verified source and no valid stored LicenseInfo.
            boolean noSource = Clock2.getVerifiedSource() == null && (info == null || !info.isValid());
            boolean offline = Clock2.isOffline();
            // True exactly when offline equals noSource: online with a source, or offline without
            // one. For example, online with no source gives false.
            return !offline && !noSource || offline && noSource;
        }
    }

    public boolean isFullMode() {
        if (!this.getStatus().equals(strings[22])) {
            return false;
        } else {
            LicenseInfo info = LicenseInfo.fromStorage();
            // Full mode needs a verified source or valid stored info. Either one is enough.
            return Clock2.getVerifiedSource() != null || info != null && info.isValid();
        }
    }

    public boolean goodForService(boolean paidOnly) {
        return this.isGoodFor(true, paidOnly);
    }

    public boolean goodForAnalytics(boolean paidOnly) {
        return this.isGoodFor(false, paidOnly);
    }

    /**
     * Both public wrappers land here. The verified-source requirement applies only when requested.
     * A missing source info or property map yields false rather than an exception.
     */
    private boolean isGoodFor(boolean forService, boolean checkVerified) {
        if (!this.getStatus().equals(strings[22])) {
            return false;
        } else if (checkVerified && Clock2.getVerifiedSource() == null) {
            return false;
        } else {
            ClockSourceInfo clockSourceInfo = Clock2.getSourceInfo(true);
            PropertyMap properties = clockSourceInfo == null ? null : clockSourceInfo.getProperties();
            return properties == null ? false : (forService ? properties.isServiceEnabled() : properties.isAnalyticsEnabled());
        }
    }

    @Override
    public boolean isValid() {
        // A record counts as valid when either full or trial mode holds, so both of them rely on
        // status entry 22.
        return this.isFullMode() || this.isTrialMode();
    }

    @Override
    public boolean hasAccess() {
        return this.isValid();
    }

    @Override
    public boolean hasFullAccess() {
        return this.isFullMode();
    }

    @Override
    public String getInfo() {
        return this.getKey();
    }

    public boolean isActivated() {
        // Checks the status alone and ignores the clock and stored info that isValid consults.
        return ValueUtils.equalObjects(this.getStatus(), strings[22]);
    }

    /**
     * The default record's key is table entry 29, and its times come from the private constructor.
     */
    static LicenseRecord createDefault() {
        return new LicenseRecord(strings[29]);
    }

    public static void setCache(Bean[] cache) {
        LicenseRecord.cache = cache;
    }

    public static Bean[] getCache() {
        return cache;
    }

    private static CloseException rethrow(CloseException e) {
        // Returns its argument unchanged, so "throw rethrow(e)" throws the same exception object.
        return e;
    }

    static {
        String[] decoded = new String[30];
        int count = 0;
        // The shared cache is non-null from class initialization, until validate or a caller
        // replaces it.
        setCache(new Bean[3]);
        String encoded = "";
        int length = encoded.length();
        char partLength = '\u0013';
        int pos = -1;
        if (length == 0) strings = decoded; else outer:
        while (true) {
            int key = 89;
            // The text is read as length-prefixed parts. The first part uses the initial length,
            // and each later length is the character just after the previous part.
            String part = encoded.substring(++pos, pos + partLength);
            int mode = -1;
            while (true) {
                // each char is XORed with the section key and a key rotating over seven values
                char[] chars = part.toCharArray();
                int index = 0;
                do {
                    int rotatingKey;
                    switch (index % 7) {
                        case 0:
                            rotatingKey = 118;
                            break;
                        case 1:
                            rotatingKey = 43;
                            break;
                        case 2:
                            rotatingKey = 6;
                            break;
                        case 3:
                            rotatingKey = 112;
                            break;
                        case 4:
                            rotatingKey = 73;
                            break;
                        case 5:
                            rotatingKey = 38;
                            break;
                        default:
                            rotatingKey = 77;
                            break;
                    }
                    chars[index] = (char) (chars[index] ^ (key ^ rotatingKey));
                    index++;
                } while (index < chars.length);
                // Decoded parts are interned and stored in the order they appear, and count gives
                // each part's table index.
                decoded[count++] = new String(chars).intern();
                if (mode == 0) {
                    if ((pos += partLength) < length) {
                        partLength = encoded.charAt(pos);
                    } else {
                        strings = decoded;
                        break outer;
                    }
                } else {
                    if ((pos += partLength) < length) {
                        partLength = encoded.charAt(pos);
                        continue outer;
                    }
                    // When the first text runs out, a second text is loaded with its own section
                    // key. Mode 0 marks that pass, and its end assigns the finished table.
                    encoded = "";
                    length = encoded.length();
                    partLength = '\u0013';
                    pos = -1;
                }
                key = 63;
                part = encoded.substring(++pos, pos + partLength);
                mode = 0;
            }
        }
    }
}
