/*
 * Wraps a block of log text as a typed item whose type defaults to LOGS. Equality compares logs
 * null-aware and type by identity, and the hash combines the same two fields. Copies are made
 * through the copy constructor.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.Enumerated;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.restapi.AbstractEmptyBean;

public class LogsMessage extends AbstractEmptyBean
{
    public String logs;
    @Enumerated
    @FieldTagThree
    public ItemType type;
    
    /**
     * The type is preset, so a new instance differs from one whose type was cleared or changed.
     */
    public LogsMessage() {
        this.type = ItemType.LOGS;
    }
    
    /**
     * Throws ClassCastException for a non-LogsMessage argument; the null policy plays no part
     * here.
     */
    @Override
    @MethodAnnotation
    public boolean isEqualToNested(final Bean bean, final NullResultPolicy nullResultPolicy) {
        final com.quarelia.LogsMessage logsMessage = (com.quarelia.LogsMessage)bean;
        if (this.logs != logsMessage.logs) {
            if (this.logs == null) {
                return false;
            }
            if (logsMessage.logs == null) {
                return false;
            }
            if (!this.logs.equals(logsMessage.logs)) {
                return false;
            }
        }
        return this.type == logsMessage.type;
    }
    
    @Override
    @MethodAnnotation
    public boolean isEqualTo(final Bean bean) {
        final com.quarelia.LogsMessage logsMessage = (com.quarelia.LogsMessage)bean;
        if (this.logs != logsMessage.logs) {
            if (this.logs == null) {
                return false;
            }
            if (logsMessage.logs == null) {
                return false;
            }
            if (!this.logs.equals(logsMessage.logs)) {
                return false;
            }
        }
        return this.type == logsMessage.type;
    }
    
    /**
     * Example: null logs with a type of ordinal k gives 31 * 31 + k = 961 + k.
     */
    @MethodAnnotation
    @Override
    public int hashCode() {
        int hashCode = 1;
        hashCode = hashCode * 31 + ((this.logs == null) ? 0 : this.logs.hashCode());
        hashCode = hashCode * 31 + ((this.type == null) ? 0 : this.type.ordinal());
        return hashCode;
    }
    
    /**
     * Backs copy(); both fields are immutable values, so assigning them directly is enough.
     */
    public LogsMessage(final com.quarelia.LogsMessage logsMessage, final ArgumentHolder argumentHolder) {
        super(logsMessage, null);
        this.logs = logsMessage.logs;
        this.type = logsMessage.type;
    }
    
    /**
     * Superclass state is copied before the two fields are overwritten.
     */
    @MethodAnnotation
    protected void copyFrom(final com.quarelia.LogsMessage logsMessage) {
        super.copyFrom(logsMessage);
        this.logs = logsMessage.logs;
        this.type = logsMessage.type;
    }
    
    @MethodAnnotation
    @Override
    public Bean copy() {
        return new com.quarelia.LogsMessage(this, (ArgumentHolder)null);
    }
}
