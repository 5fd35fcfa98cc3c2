package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.util.ContextException;
import com.quarelia.util.IntSets;
import com.quarelia.util.Messages;
import com.quarelia.util.TaskNode;

import java.util.BitSet;
import java.util.Collections;
import java.util.List;

public class RuleSetValidation extends TaskHandler<RuleSetValidation, ValidationPanel> {
    public RuleSet ruleSet;
    public ActionLevel ruleValidationFailAction = ActionLevel.ERROR;
    public boolean filterOutRejectedRows = true;
    private static final String[] ruleMessages;

    // Decodes the obfuscated message strings.
    static {
        String[] decoded = new String[4];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        char chunkLength = '\u000e';
        int offset = -1;
        if (packedLength == 0) ruleMessages = decoded; else outer:
        while (true) {
            int key = 53;
            offset++;
            String chunk = packed.substring(offset, offset + chunkLength);
            int mode = -1;
            while (true) {
                int currentMode = mode;
                char[] chars = chunk.toCharArray();
                int charCount = chars.length;
                int index = 0;
                int end = charCount;
                char[] buffer = chars;
                int mask = key;
                int finished;
                if (charCount <= 1) {
                    finished = 0;
                } else {
                    finished = 1;
                }
                while (true) {
                    if (finished != 0) {
                        if (end <= index) {
                            String value = new String(buffer).intern();
                            switch (currentMode) {
                                case 0:
                                    decoded[count++] = value;
                                    if ((offset += chunkLength) < packedLength) {
                                        chunkLength = packed.charAt(offset);
                                        break;
                                    }
                                    ruleMessages = decoded;
                                    break outer;
                                default:
                                    decoded[count++] = value;
                                    if ((offset += chunkLength) < packedLength) {
                                        chunkLength = packed.charAt(offset);
                                        continue outer;
                                    }
                                    packed = "";
                                    packedLength = "".length();
                                    chunkLength = '\u000f';
                                    offset = -1;
                                    break;
                            }
                            key = 41;
                            offset++;
                            chunk = packed.substring(offset, offset + chunkLength);
                            mode = 0;
                            break;
                        }
                        finished = 0;
                        continue;
                    }
                    int xorKey = mask;
                    char[] target = buffer;
                    int pos = index;
                    while (true) {
                        char ch = target[pos];
                        int salt;
                        switch (index % 7) {
                            case 0:
                                salt = 41;
                                break;
                            case 1:
                                salt = 91;
                                break;
                            case 2:
                                salt = 126;
                                break;
                            case 3:
                                salt = 110;
                                break;
                            case 4:
                                salt = 47;
                                break;
                            case 5:
                                salt = 109;
                                break;
                            default:
                                salt = 77;
                                break;
                        }
                        target[pos] = (char) (ch ^ (xorKey ^ salt));
                        index++;
                        if (mask != 0) {
                            finished = 1;
                            break;
                        }
                        xorKey = mask;
                        target = buffer;
                        pos = mask;
                    }
                }
            }
        }
    }

    @Override
    public String getDisplayName() {
        return Messages.get(ruleMessages[2]);
    }

    @Override
    public void runSetup() throws ContextException {
    }

    @Override
    public void execute(ValueResolver ap, boolean targetOutOfBounds2) throws CodedException, ContextException {
        try {
            try {
                if (this.ruleSet != null) {
                    FieldFilterUtil.pruneMissingFields(this.ruleSet, ap.resolveSingle());
                }
            } catch (CodedException t) {
                throw RuleSetValidation.passThrough(t);
            }
        } catch (Throwable t) {
            throw RuleSetValidation.rethrow(t);
        }
    }

    @Override
    public boolean isReady() {
        return this.ruleSet != null;
    }

    @Override
    public List<NamedSource> collectResults(TaskNode node, ChangeSet rootChanges) throws ContextException {
        if (this.ruleSet == null) {
            return null;
        }
        TaskNode rule = null;
        TaskNode target = null;
        if (node != null) {
            rule = node.startChild(Messages.get(ruleMessages[3]));
            target = node.addChild(Messages.get(ruleMessages[0]));
        }
        FilterRuleSet filter = new FilterRuleSet();
        filter.filterSet = this.ruleSet;
        BitSet unmatchedRows = new BitSet(rootChanges.getRowCount());
        filter.evaluate(rootChanges, rule != null ? rule : node, unmatchedRows, null);
        if (target != null) {
            target.start();
        }
        if (unmatchedRows.cardinality() > 0) {
            if (this.filterOutRejectedRows) {
                rootChanges.applyRowChange2(IntSets.toIntArray(unmatchedRows), null);
            }
            String reason = Messages.format(ruleMessages[1], new Object[]{Integer.valueOf(unmatchedRows.cardinality())});
            return Collections.singletonList(new NamedSource(this.ruleValidationFailAction, reason));
        }
        return null;
    }

    @Override
    @MethodAnnotation
    public boolean equalsNested(Bean _thatGeneric, NullResultPolicy nullResults) {
        RuleSetValidation _that = (RuleSetValidation) _thatGeneric;
        return (this.ruleSet == _that.ruleSet || this.ruleSet != null && _that.ruleSet != null && BeanUtils3.equalsNested(this.ruleSet, _that.ruleSet, nullResults)) && this.ruleValidationFailAction == _that.ruleValidationFailAction && this.filterOutRejectedRows == _that.filterOutRejectedRows;
    }

    @Override
    @MethodAnnotation
    public boolean equalsValue(Bean _thatGeneric) {
        RuleSetValidation _that = (RuleSetValidation) _thatGeneric;
        return (this.ruleSet == _that.ruleSet || this.ruleSet != null && _that.ruleSet != null && this.ruleSet.equalsValue((Bean) _that.ruleSet)) && this.ruleValidationFailAction == _that.ruleValidationFailAction && this.filterOutRejectedRows == _that.filterOutRejectedRows;
    }

    @Override
    @MethodAnnotation
    public int hashCode() {
        ValidationPanel.getOptionalFlags();
        int _result = 1;
        _result = 31 * _result + (this.ruleSet == null ? 0 : this.ruleSet.hashCode());
        _result = 31 * _result + (this.ruleValidationFailAction == null ? 0 : this.ruleValidationFailAction.ordinal());
        _result = 31 * _result + (this.filterOutRejectedRows ? 1231 : 1237);
        if (Bean.getRegistryInstance() == null) {
            ValidationPanel.setOptionalFlags(new int[2]);
        }
        return _result;
    }

    public RuleSetValidation() {
    }

    public RuleSetValidation(RuleSetValidation _other, ArgumentHolder argumentHolder) {
        super(_other, null);
        this.ruleSet = _other.ruleSet == null ? null : new RuleSet(_other.ruleSet, null);
        this.ruleValidationFailAction = _other.ruleValidationFailAction;
        this.filterOutRejectedRows = _other.filterOutRejectedRows;
    }

    @MethodAnnotation
    protected void copyFields(RuleSetValidation _other) {
        super.copyFields(_other);
        this.ruleSet = _other.ruleSet == null ? null : new RuleSet(_other.ruleSet, null);
        this.ruleValidationFailAction = _other.ruleValidationFailAction;
        this.filterOutRejectedRows = _other.filterOutRejectedRows;
    }

    @Override
    @MethodAnnotation
    public Bean copy() {
        return new RuleSetValidation(this, null);
    }

    private static Exception passThrough(Exception p) {
        return p;
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
