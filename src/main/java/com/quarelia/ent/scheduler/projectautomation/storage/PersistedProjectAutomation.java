/*
 * Persisted bean for one project's automation settings: a basic configuration, a map of further
 * configurations keyed by id strings, and a hash string. findValidationError returns the first
 * problem it finds. It checks the basic configuration first, then the mapped configurations, then
 * requires a scheduler task to be present. equalsFiltered, contentEquals and hashCode all take the
 * three fields into account. The copy constructor, copyFieldsFrom and copy give the new instance
 * its own basic configuration and its own map, while the hash string is shared.
 */
package com.quarelia.ent.scheduler.projectautomation.storage;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;

import java.util.HashMap;
import java.util.function.Function;

public class PersistedProjectAutomation
extends Bean {
    private static final String logTag;
    /**
     * Set to a new configuration by the no-arg constructor; it is null only after copying from an
     * instance whose basic was null.
     */
    @FieldTagThree
    public PersistedProjectAutomationConfiguration basic;
    /**
     * Starts empty in the no-arg constructor; findValidationError validates each value with the
     * same function it uses for basic.
     */
    @FieldTagThree
    public HashMap<String, PersistedProjectAutomationConfiguration> blockAutomationIdToAutomationConfig;
    /**
     * Left null by the no-arg constructor; the comparisons treat two nulls as equal and a null as
     * different from any string.
     */
    @FieldTagThree
    public String projectModelProjectAutomationHash;

    /**
     * Returns the first error found, or null when every check passes. An error from the basic
     * configuration takes priority over any error from the mapped configurations.
     */
    public ValidationMessage2 findValidationError(Function<String, String> function) {
        Bean[] lookup = ValidationMessage2.getLookup();
        // basic must be non-null here. The no-arg constructor guarantees this, but a copy made
        // from an instance with a null basic does not.
        ValidationMessage2 basicError = this.basic.validate(function);
        if (basicError != null) {
            return basicError;
        }
        // Mapped configurations are visited in HashMap iteration order, so when several of them
        // fail, which error comes back is not fixed.
        for (PersistedProjectAutomationConfiguration configuration : this.blockAutomationIdToAutomationConfig.values()) {
            ValidationMessage2 blockError = configuration.validate(function);
            if (blockError != null) {
                return blockError;
            }
            if (lookup != null) break;
        }
        // Final rule: the check fails when basic has no schedulerTask and either the map is empty
        // or any mapped configuration also lacks one. Examples: basic task null with {a: set, b:
        // null} fails; basic task null with {a: set} passes; a basic task that is set always
        // passes.
        if (this.basic.schedulerTask == null && (this.blockAutomationIdToAutomationConfig.isEmpty() || this.blockAutomationIdToAutomationConfig.values().stream().anyMatch(persistedProjectAutomationConfiguration -> persistedProjectAutomationConfiguration.schedulerTask == null))) {
            // The message text is logTag.
            return new ValidationMessage2(logTag);
        }
        return null;
    }

    /**
     * Compares all three fields after an unchecked cast, so an argument of another class throws
     * ClassCastException. Fields match when they are the same reference, or when both are non-null
     * and pass the nested check with the given policy.
     */
    @Override
    @MethodAnnotation
    public boolean equalsFiltered(Bean bean, NullResultPolicy nullResultPolicy) {
        PersistedProjectAutomation persistedProjectAutomation = (PersistedProjectAutomation)bean;
        if (this.basic != persistedProjectAutomation.basic && (this.basic == null || persistedProjectAutomation.basic == null || !BeanUtils3.equalsNested(this.basic, persistedProjectAutomation.basic, nullResultPolicy))) {
            return false;
        }
        // Maps must also have the same runtime class, so instances of different HashMap classes
        // are unequal even when their contents match.
        if (this.blockAutomationIdToAutomationConfig != persistedProjectAutomation.blockAutomationIdToAutomationConfig && (this.blockAutomationIdToAutomationConfig == null || persistedProjectAutomation.blockAutomationIdToAutomationConfig == null || this.blockAutomationIdToAutomationConfig.getClass() != persistedProjectAutomation.blockAutomationIdToAutomationConfig.getClass() || !BeanUtils3.getField(this.blockAutomationIdToAutomationConfig, persistedProjectAutomation.blockAutomationIdToAutomationConfig, nullResultPolicy))) {
            return false;
        }
        // Hash string: the same reference, including two nulls, matches; otherwise both must be
        // non-null and equal by String.equals.
        if (this.projectModelProjectAutomationHash == persistedProjectAutomation.projectModelProjectAutomationHash) return true;
        if (this.projectModelProjectAutomationHash == null) return false;
        if (persistedProjectAutomation.projectModelProjectAutomationHash == null) return false;
        if (this.projectModelProjectAutomationHash.equals(persistedProjectAutomation.projectModelProjectAutomationHash)) return true;
        return false;
    }

    /**
     * Same three-field rule as equalsFiltered but with no policy: basic is compared with its own
     * contentEquals and the maps with BeanUtils3.equalsMaps.
     */
    @Override
    @MethodAnnotation
    public boolean contentEquals(Bean bean) {
        PersistedProjectAutomation persistedProjectAutomation = (PersistedProjectAutomation)bean;
        if (this.basic != persistedProjectAutomation.basic && (this.basic == null || persistedProjectAutomation.basic == null || !this.basic.contentEquals((Bean)persistedProjectAutomation.basic))) {
            return false;
        }
        if (this.blockAutomationIdToAutomationConfig != persistedProjectAutomation.blockAutomationIdToAutomationConfig && (this.blockAutomationIdToAutomationConfig == null || persistedProjectAutomation.blockAutomationIdToAutomationConfig == null || this.blockAutomationIdToAutomationConfig.getClass() != persistedProjectAutomation.blockAutomationIdToAutomationConfig.getClass() || !BeanUtils3.equalsMaps(this.blockAutomationIdToAutomationConfig, persistedProjectAutomation.blockAutomationIdToAutomationConfig))) {
            return false;
        }
        if (this.projectModelProjectAutomationHash == persistedProjectAutomation.projectModelProjectAutomationHash) return true;
        if (this.projectModelProjectAutomationHash == null) return false;
        if (persistedProjectAutomation.projectModelProjectAutomationHash == null) return false;
        if (this.projectModelProjectAutomationHash.equals(persistedProjectAutomation.projectModelProjectAutomationHash)) return true;
        return false;
    }

    /**
     * Combines the field hashes with the usual 31 multiplier, counting a null field as 0. With all
     * three fields null: 1*31 = 31, 31*31 = 961, 961*31 = 29791.
     */
    @Override
    @MethodAnnotation
    public int hashCode() {
        ValidationMessage2.getLookup();
        int hash = 1;
        hash = 31 * hash + (this.basic == null ? 0 : this.basic.hashCode());
        hash = 31 * hash + (this.blockAutomationIdToAutomationConfig == null ? 0 : this.blockAutomationIdToAutomationConfig.hashCode());
        hash = 31 * hash + (this.projectModelProjectAutomationHash == null ? 0 : this.projectModelProjectAutomationHash.hashCode());
        if (Bean.getRegistryInstance() != null) return hash;
        ValidationMessage2.setLookup(new Bean[3]);
        return hash;
    }

    /**
     * An empty basic configuration and an empty map let findValidationError run on a new instance
     * at once; the hash string stays null.
     */
    public PersistedProjectAutomation() {
        this.basic = new PersistedProjectAutomationConfiguration();
        this.blockAutomationIdToAutomationConfig = new HashMap<>();
    }

    /**
     * basic is rebuilt through its copy constructor and the map through ListCopier.copyOf, each
     * staying null if the source field was null. The hash string is the same String object.
     */
    public PersistedProjectAutomation(PersistedProjectAutomation persistedProjectAutomation, ArgumentHolder argumentHolder) {
        this.basic = persistedProjectAutomation.basic == null ? null : new PersistedProjectAutomationConfiguration(persistedProjectAutomation.basic, null);
        this.blockAutomationIdToAutomationConfig = persistedProjectAutomation.blockAutomationIdToAutomationConfig == null ? null : ListCopier.copyOf(persistedProjectAutomation.blockAutomationIdToAutomationConfig);
        this.projectModelProjectAutomationHash = persistedProjectAutomation.projectModelProjectAutomationHash;
    }

    @MethodAnnotation
    protected void copyFieldsFrom(PersistedProjectAutomation persistedProjectAutomation) {
        this.basic = persistedProjectAutomation.basic == null ? null : new PersistedProjectAutomationConfiguration(persistedProjectAutomation.basic, null);
        this.blockAutomationIdToAutomationConfig = persistedProjectAutomation.blockAutomationIdToAutomationConfig == null ? null : ListCopier.copyOf(persistedProjectAutomation.blockAutomationIdToAutomationConfig);
        this.projectModelProjectAutomationHash = persistedProjectAutomation.projectModelProjectAutomationHash;
    }

    @Override
    @MethodAnnotation
    public Bean copy() {
        return new PersistedProjectAutomation(this, null);
    }

    static {
        // Decodes the static string constant.
        char[] chars = "".toCharArray();
        int length = chars.length;
        int index = 0;
        int limit = length;
        char[] buffer = chars;
        // Each char is overwritten with the char XOR (seed XOR a key chosen by the index modulo
        // 7); the interned result is stored in logTag.
        int seed = 42;
        int state;
        if (length > 1) {
            state = 1;
        } else {
            state = 0;
        }
        // state 0 transforms the char at index and advances index; state 1 ends the loop once
        // index reaches limit.
        if (length > 0) while (true) {
            if (state == 0) {
                int currentSeed = seed;
                char[] currentBuffer = buffer;
                int position = index;
                while (true) {
                    char[] target = currentBuffer;
                    int targetIndex = position;
                    int mask = currentSeed;
                    char c = currentBuffer[position];
                    int key;
                    switch (index % 7) {
                        case 0: {
                            key = 86;
                            break;
                        }
                        case 1: {
                            key = 82;
                            break;
                        }
                        case 2: {
                            key = 99;
                            break;
                        }
                        case 3: {
                            key = 67;
                            break;
                        }
                        case 4: {
                            key = 107;
                            break;
                        }
                        case 5: {
                            key = 69;
                            break;
                        }
                        default: {
                            key = 21;
                            break;
                        }
                    }
                    target[targetIndex] = (char)(c ^ (char)(mask ^ key));
                    ++index;
                    if (seed != 0) break;
                    currentSeed = seed;
                    currentBuffer = buffer;
                    position = seed;
                }
                state = 1;
                continue;
            }
            int currentLimit = limit;
            char[] unusedBuffer = buffer;
            int unusedSeed = seed;
            limit = currentLimit;
            if (currentLimit <= index) break;
            state = 0;
        }
        String decoded = new String(buffer).intern();
        int unusedLimit = limit;
        logTag = decoded;
    }
}
