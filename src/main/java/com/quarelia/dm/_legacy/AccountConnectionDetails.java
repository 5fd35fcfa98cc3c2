/*
 * Holds connection settings that add an account identifier and an optional date period to the
 * inherited connection details, and refuses to refresh when the account identifier is missing or
 * empty. createCopy calls the copy constructor, and copyFieldsFrom applies the same field rules to
 * an existing instance; both give the copy its own DatePeriod instead of sharing one. Both
 * equivalence checks and hashCode first defer to the superclass, then compare or mix in the two
 * added fields.
 */
package com.quarelia.dm._legacy;

import com.quarelia.DatePeriod;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;

public class AccountConnectionDetails extends com.quarelia.datamodel.ConnectionDetails {

    public String accountId;
    public DatePeriod datePeriod;
    /**
     * Exception text thrown by refreshConnection, built once by the static block below when the
     * class loads.
     */
    private static final String message;
    // Decodes the obfuscated message string.
    static {
        char[] decodeBuffer = "".toCharArray();
        int length = decodeBuffer.length;
        int keyOffset = 0;
        int state = 0x10;
        // Each character is XORed with a running state that is toggled by a key character before
        // and after the XOR, so the state returns to its start value at every position; the key is
        // chosen by position modulo 7, and the loop stops after the last index.
        if (decodeBuffer.length > 0) for (;;) {
            char keyChar;
            switch (keyOffset % 7) {
                case 0: keyChar = (char)0x3f; break;
                case 1: keyChar = (char)0x48; break;
                case 2: keyChar = (char)0x70; break;
                case 3: keyChar = (char)0x36; break;
                case 4: keyChar = (char)0x30; break;
                case 5: keyChar = (char)0x6e; break;
                default: keyChar = (char)0x49;
            }
            state = (state ^ keyChar);
            decodeBuffer[keyOffset] = (char)(decodeBuffer[keyOffset] ^ state);
            state = (state ^ keyChar);
            if (keyOffset == length-1) {
                break;
            }
            keyOffset ++;
        }
        // Interning lets every holder of the same text share one String instance.
        String decoded = new String(decodeBuffer).intern();
        message = decoded;
    }

    public AccountConnectionDetails() {
    }

    @Override
    public void refreshConnection() throws com.quarelia.util.ProcessingException {
        // The superclass check runs first, so if it throws, the account check below is never
        // reached.
        super.refreshConnection();
        // Null and a zero-length id both count as missing, so "" fails here just as null does.
        if (accountId == null || accountId.length() == 0) {
            throw new com.quarelia.util.ProcessingException(message);
        }
    }

    public AccountConnectionDetails(AccountConnectionDetails copyFrom, ArgumentHolder marker) {

        super(copyFrom, null);
        accountId = copyFrom.accountId;
        // A fresh DatePeriod is built so the copy and the source can change their periods
        // independently; a null period stays null.
        datePeriod = (copyFrom.datePeriod == null ? null : new DatePeriod(copyFrom.datePeriod, null));
    }

    @MethodAnnotation
    protected void copyFieldsFrom(AccountConnectionDetails copyFrom) {

        super.copyFieldsFrom(copyFrom);
        accountId = copyFrom.accountId;
        datePeriod = (copyFrom.datePeriod == null ? null : new DatePeriod(copyFrom.datePeriod, null));
    }

    @Override
    @MethodAnnotation
    public Bean createCopy() {
        return new AccountConnectionDetails(this, null);
    }

    @Override
    @MethodAnnotation
    public boolean isEquivalentTo(Bean obj, NullResultPolicy filterForNested) {
        if (!super.isEquivalentTo(obj, filterForNested)) return false;
        AccountConnectionDetails Q = (AccountConnectionDetails)obj;

        // The ids match when they are the same reference (including both null) or are equal by
        // equals; if exactly one is null they differ.
        if (accountId != Q.accountId && (accountId == null || Q.accountId == null || !accountId.equals(Q.accountId))) return false;

        // The nested period is compared through BeanUtils3 with the caller's policy passed on,
        // while the one-argument overload below calls DatePeriod.isEquivalentTo directly.
        if (datePeriod != Q.datePeriod && (datePeriod == null || Q.datePeriod == null || !BeanUtils3.isEquivalent(datePeriod, Q.datePeriod, filterForNested))) return false;

        return true;
    }

    @Override
    @MethodAnnotation
    public boolean isEquivalentTo(Bean obj) {
        if (!super.isEquivalentTo(obj)) return false;
        AccountConnectionDetails Q = (AccountConnectionDetails)obj;

        if (accountId != Q.accountId && (accountId == null || Q.accountId == null || !accountId.equals(Q.accountId))) return false;

        if (datePeriod != Q.datePeriod && (datePeriod == null || Q.datePeriod == null || !datePeriod.isEquivalentTo(Q.datePeriod))) return false;

        return true;
    }

    @Override
    @MethodAnnotation
    public int hashCode() {
        boolean flag = FlagHelper.isFlagSet();
        int result = super.hashCode();

        // Each field is folded in with the usual 31 multiplier and a null field adds 0, so a null
        // accountId and a null datePeriod give super.hashCode() * 961.
        result = result * 31 + (accountId == null ? 0 : accountId.hashCode());

        result = result * 31 + (datePeriod == null ? 0 : datePeriod.hashCode());
        if (Bean.getRegistryInstance() == null) FlagHelper.setFlag(!flag);
        return result;
    }

}
