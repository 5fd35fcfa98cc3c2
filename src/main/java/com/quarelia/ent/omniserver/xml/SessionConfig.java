package com.quarelia.ent.omniserver.xml;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.FieldBinding;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.TypeLabel;
import com.quarelia.util.Messages;

@TypeInfo("sessionConfig")
@TypeLabel("Session settings")
public class SessionConfig extends Bean<SessionConfig> {
    public static final String BEAN_OBJECT_CLASS_DESCRIPTION;
    public Long maxConcurrentSessions = 10000L;
    public Long sessionTimeoutInMinutes = 120L * 60L;
    public boolean showConnectedUserIndicators = true;
    private static final String[] STRINGS;

    // Decodes the packed string table: each part is XOR-ed with the block key and a 7-step mask.
    static {
        String[] decoded = new String[11];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        char partLength = '\u0018';
        int position = -1;
        int key = 111;
        boolean lastBlock = false;
        int[] mask = {43, 23, 87, 92, 98, 11, 4};
        if (packed.length() != 0) while (true) {
            position++;
            char[] chars = packed.substring(position, position + partLength).toCharArray();
            int index = 0;
            do {
                chars[index] = (char) (chars[index] ^ (key ^ mask[index % 7]));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            if ((position += partLength) < packedLength) {
                partLength = packed.charAt(position);
                continue;
            }
            if (lastBlock) {
                break;
            }
            packed = "";
            packedLength = packed.length();
            partLength = '\u0004';
            position = -1;
            key = 82;
            lastBlock = true;
        }
        STRINGS = decoded;
        BEAN_OBJECT_CLASS_DESCRIPTION = Messages.translate(STRINGS[6]);
    }

    public SessionConfig() {
    }

    public SessionConfig(SessionConfig copyFrom, ArgumentHolder marker) {
        maxConcurrentSessions = copyFrom.maxConcurrentSessions;
        sessionTimeoutInMinutes = copyFrom.sessionTimeoutInMinutes;
        showConnectedUserIndicators = copyFrom.showConnectedUserIndicators;
    }

    public FieldBinding createEditorAccessory_maxConcurrentSessions() {
        FieldBinding binding = FieldBinding.createOptional();
        binding.required = true;
        binding.minValue = 1;
        binding.title = Messages.getMessage(STRINGS[0]);
        binding.tooltip = Messages.getMessage(STRINGS[10])
                + STRINGS[2] + Messages.getMessage(STRINGS[4])
                + STRINGS[2] + Messages.getMessage(STRINGS[5]);
        return binding;
    }

    public FieldBinding createEditorAccessory_sessionTimeoutInMinutes() {
        FieldBinding binding = FieldBinding.createOptional();
        binding.required = true;
        binding.minValue = 1;
        binding.title = Messages.getMessage(STRINGS[7]);
        binding.tooltip = Messages.getMessage(STRINGS[1])
                + STRINGS[9] + Messages.getMessage(STRINGS[3])
                + STRINGS[2] + Messages.getMessage(STRINGS[8]);
        return binding;
    }

    public FieldBinding createEditorAccessory_showConnectedUserIndicators() {
        return FieldBinding.getDefaultEditingInfo();
    }

    @MethodAnnotation
    protected void copyFields(SessionConfig copyFrom) {
        maxConcurrentSessions = copyFrom.maxConcurrentSessions;
        sessionTimeoutInMinutes = copyFrom.sessionTimeoutInMinutes;
        showConnectedUserIndicators = copyFrom.showConnectedUserIndicators;
    }

    @Override
    @MethodAnnotation
    public Bean copy() {
        return new SessionConfig(this, null);
    }

    @Override
    @MethodAnnotation
    public boolean isEqualTo(Bean abtract, NullResultPolicy nullResultPolicy) {
        SessionConfig typedOther = (SessionConfig) abtract;
        if (maxConcurrentSessions != typedOther.maxConcurrentSessions) {
            if (maxConcurrentSessions == null || typedOther.maxConcurrentSessions == null || !maxConcurrentSessions.equals(typedOther.maxConcurrentSessions)) {
                return false;
            }
        }
        if (sessionTimeoutInMinutes != typedOther.sessionTimeoutInMinutes) {
            if (sessionTimeoutInMinutes == null || typedOther.sessionTimeoutInMinutes == null || !sessionTimeoutInMinutes.equals(typedOther.sessionTimeoutInMinutes)) {
                return false;
            }
        }
        if (showConnectedUserIndicators != typedOther.showConnectedUserIndicators) {
            return false;
        }
        return true;
    }

    @Override
    @MethodAnnotation
    public boolean isEqualTo(Bean abstractOther) {
        SessionConfig other = (SessionConfig) abstractOther;
        if (maxConcurrentSessions != other.maxConcurrentSessions) {
            if (maxConcurrentSessions == null || other.maxConcurrentSessions == null || !maxConcurrentSessions.equals(other.maxConcurrentSessions)) {
                return false;
            }
        }
        if (sessionTimeoutInMinutes != other.sessionTimeoutInMinutes) {
            if (sessionTimeoutInMinutes == null || other.sessionTimeoutInMinutes == null || !sessionTimeoutInMinutes.equals(other.sessionTimeoutInMinutes)) {
                return false;
            }
        }
        if (showConnectedUserIndicators != other.showConnectedUserIndicators) {
            return false;
        }
        return true;
    }

    @Override
    @MethodAnnotation
    public int hashCode() {
        int prime = 31;
        int result = 1;
        result = prime * result + (maxConcurrentSessions == null ? 0 : maxConcurrentSessions.hashCode());
        result = prime * result + (sessionTimeoutInMinutes == null ? 0 : sessionTimeoutInMinutes.hashCode());
        result = prime * result + (showConnectedUserIndicators ? 1231 : 1237);
        return result;
    }
}
