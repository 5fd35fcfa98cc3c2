/*
 * Registers a Python script block type with the block framework, returning its display strings,
 * input and output connectors, options class and runner from the overridden hooks. Every string it
 * returns comes from the STRINGS table, which the static initializer fills before it constructs
 * the singleton. Validation checks that an installation exists, that the chosen executable
 * resolves, and that the installed version meets the block's minimum versions. Loading or copying
 * options fills in a default executable when none is set, and create builds a ScriptRunner once
 * the environment checks have run.
 */
package com.quarelia.dm;

import com.quarelia.datamodel.QueryNode;
import com.quarelia.datamodel.DefaultInstallationLoader;
import com.quarelia.datamodel.ScriptRunner;
import com.quarelia.datamodel.Controller2;
import com.quarelia.datamodel.ChartLayout;
import com.quarelia.datamodel.ExecutableId;
import com.quarelia.datamodel.ExecutableLocator;
import com.quarelia.datamodel.NameFormatter;
import com.quarelia.datamodel.ExecutionContext2;
import com.quarelia.CheckItemListener;
import com.quarelia.LicenceFeatures;
import com.quarelia.bean.restapi.RestApiService;
import com.quarelia.util.MessageDialogs;
import com.quarelia.util.Messages;
import com.quarelia.util.ValidationException;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;
import com.quarelia.datamodel.AbstractQueryRunner;
import com.quarelia.datamodel.Block;
import com.quarelia.datamodel.ConnectorParameter;
import com.quarelia.datamodel.PythonBlockOptions;
import com.quarelia.datamodel.TransactionService;
import com.quarelia.datamodel.BlockDefinition;

/**
 * Registry for a Python block, also marked as a template, supported, never hidden and usable only
 * with custom-block licences; it is reached through the INSTANCE singleton.
 */
@Deprecated
public class PythonBlockRegistry extends BeanRegistry<PythonBlockOptions, BlockCacheEntry> {
    /**
     * Built last in the static initializer, after STRINGS and NAME are assigned, so the new
     * instance can already read both.
     */
    public static final PythonBlockRegistry INSTANCE;
    /**
     * Taken from slot 7 of STRINGS once the table has been filled.
     */
    private static final String NAME;
    /**
     * Table of 22 strings read by index throughout the class for titles, parameter names, output
     * names, executable names and message keys.
     */
    private static final String[] STRINGS;

    // decodes the string table
    static {
        // Holds the 22 decoded entries; count is the next free slot and grows by one per stored
        // chunk.
        String[] decoded = new String[22];
        int count = 0;
        String data = "";
        int dataLength = ""
                .length();
        char chunkLength = '\u0016';
        int pos = -1;
        // With no encoded data the table is published at once; otherwise the labelled loop decodes
        // one chunk per pass until the data runs out.
        if (data.length() == 0) { STRINGS = decoded; NAME = PythonBlockRegistry.STRINGS[7]; INSTANCE = new PythonBlockRegistry(); } else outer: while (true) {
            int key = 53;
            pos++;
            // pos sits on a length character, so the chunk begins one character after it and spans
            // chunkLength characters.
            String chunk = data.substring(pos, pos + chunkLength);
            int stage = -1;
            while (true) {
                int currentStage = stage;
                int stageCopy = stage;
                char[] chars = chunk.toCharArray();
                int charCount = chars.length;
                int charIndex = 0;
                int limit = charCount;
                char[] buffer = chars;
                int keyValue = key;
                int checkEnd;
                // A chunk of one character skips the end check and decodes its single character
                // first; longer chunks check the limit before each character.
                if (charCount <= 1) {
                    checkEnd = 0;
                } else {
                    checkEnd = 1;
                }
                while (true) {
                    if (checkEnd != 0) {
                        int currentLimit = limit;
                        char[] bufferRef = buffer;
                        int keyRef = keyValue;
                        limit = currentLimit;
                        // Once charIndex reaches the chunk length, every character has been
                        // transformed, and the buffer is interned and stored.
                        if (currentLimit <= charIndex) {
                            String value = new String(buffer).intern();
                            int limitCopy = limit;
                            switch (currentStage) {
                                case 0:
                                    decoded[count++] = value;
                                    // Moving pos past the chunk lands it on the next length
                                    // character; decoding continues while that position is still
                                    // inside the data.
                                    if ((pos += chunkLength) < dataLength) {
                                        chunkLength = data.charAt(pos);
                                        break;
                                    }
                                    // Fields are assigned in this order because NAME reads STRINGS
                                    // and the constructor runs last.
                                    STRINGS = decoded;
                                    NAME = PythonBlockRegistry.STRINGS[7];
                                    INSTANCE = new PythonBlockRegistry();
                                    break outer;
                                default:
                                    decoded[count++] = value;
                                    if ((pos += chunkLength) < dataLength) {
                                        chunkLength = data.charAt(pos);
                                        continue outer;
                                    }
                                    // When the first data string is used up, decoding moves to a
                                    // second string, and pos is reset to -1 so the following pos++
                                    // starts at its first character.
                                    data = "";
                                    dataLength = ""
                                            .length();
                                    chunkLength = '\n';
                                    pos = -1;
                                    break;
                            }
                            // The second pass uses key 59 and stage 0, whose branch publishes the
                            // fields and leaves the outer loop once that string is used up.
                            key = 59;
                            pos++;
                            chunk = data.substring(pos, pos + chunkLength);
                            stage = 0;
                            break;
                        }
                        checkEnd = 0;
                        continue;
                    }
                    int mask = keyValue;
                    char[] target = buffer;
                    int position = charIndex;
                    while (true) {
                        char[] out = target;
                        int outIndex = position;
                        int maskValue = mask;
                        char original = target[position];
                        int salt;
                        // The salt repeats every seven characters, so positions 0, 7 and 14 share
                        // one value.
                        switch (charIndex % 7) {
                            case 0:
                                salt = 78;
                                break;
                            case 1:
                                salt = 67;
                                break;
                            case 2:
                                salt = 30;
                                break;
                            case 3:
                                salt = 122;
                                break;
                            case 4:
                                salt = 80;
                                break;
                            case 5:
                                salt = 50;
                                break;
                            default:
                                salt = 26;
                                break;
                        }
                        // Each character is XORed with key XOR salt, so applying the same
                        // operation to the result gives back the input character.
                        out[outIndex] = (char) (original ^ (maskValue ^ salt));
                        charIndex++;
                        // With a nonzero key exactly one character is transformed per pass before
                        // control goes back to the end check.
                        if (keyValue != 0) {
                            checkEnd = 1;
                            break;
                        }
                        mask = keyValue;
                        target = buffer;
                        position = keyValue;
                    }
                }
            }
        }
    }

    @Override
    public com.quarelia.datamodel.AbstractVallProvider<BlockCacheEntry> getSchema() {
        // A new runner is returned on every call.
        return new PythonCacheRunner();
    }

    @Override
    public String getInternalName() {
        return STRINGS[4];
    }

    @Override
    public String getTitle() {
        return STRINGS[13];
    }

    @Override
    public String getCategory() {
        return STRINGS[6];
    }

    @Override
    public String getGroup() {
        return STRINGS[12];
    }

    @Override
    public String getIconName() {
        return BlockIcons.PYTHON;
    }

    @Override
    public boolean isSupported() {
        return true;
    }

    @Override
    public boolean isHidden() {
        return false;
    }

    @Override
    public boolean isTemplate() {
        return true;
    }

    @Override
    public List<ConnectorParameter> getDeclaredParameters(PythonBlockOptions options) {
        // One optional, numbered variable-length input: the first connector is named from
        // STRINGS[20] and each later one from STRINGS[1].
        final List<ConnectorParameter> optionalArgs = new ArrayList<>(1);
        ConnectorParameter arg = new ConnectorParameter();
        arg.name = STRINGS[3];
        arg.optional = true;
        arg.isVarArg = true;
        arg.varArgNumbered = true;
        arg.varArgNameFirst = STRINGS[20];
        arg.varArgNameSubsequent = STRINGS[1];
        optionalArgs.add(arg);
        return optionalArgs;
    }

    @Override
    @Deprecated
    public List<ConnectorParameter> getLegacyParameters() {
        // The legacy parameter API always throws here; callers must use the option-aware
        // getDeclaredParameters instead.
        throw new IllegalStateException();
    }

    @Override
    @Deprecated
    public int getMinInputs() {
        throw new IllegalStateException();
    }

    @Override
    @Deprecated
    public int getMaxInputs() {
        throw new IllegalStateException();
    }

    @Override
    public List<ConnectorParameter> getOutputConnectors(PythonBlockOptions options) {
        final List<ConnectorParameter> outputs = new ArrayList<>();
        // Two fixed outputs whose names pass through NameFormatter.normalize; neither depends on
        // the options.
        outputs.add(new ConnectorParameter(NameFormatter.normalize(STRINGS[17]), "", STRINGS[9], null));
        outputs.add(new ConnectorParameter(NameFormatter.normalize(STRINGS[2]), "", STRINGS[19], null));
        return outputs;
    }

    @Override
    public String getDescription() {
        return STRINGS[21];
    }

    @Override
    public String describe(CheckItemListener os) {
        return executableNameForOs(os);
    }

    /**
     * Returns null for any operating system value not matched below, including null.
     */
    public static String executableNameForOs(CheckItemListener os) {
        if (os == CheckItemListener.WINDOWS) {
            return STRINGS[18];
        } else if (os == CheckItemListener.MAC) {
            return STRINGS[16];
        } else if (os == CheckItemListener.LINUX) {
            return STRINGS[10];
        }
        return null;
    }

    @Override
    public Class<PythonBlockOptions> getParamsClass() {
        return PythonBlockOptions.class;
    }

    @Override
    public PythonBlockOptions createDefaultOptions() {
        return new PythonBlockOptions();
    }

    @Override
    protected void validateInputs(Block<PythonBlockOptions> block) throws ValidationException {
        // Checks run in order: some installation exists, an executable is chosen, and that
        // executable resolves to an installation; each failure throws with its own message.
        if (!DefaultInstallationLoader.INSTANCE.getInstallations().isNotEmpty()) {
            throw new ValidationException(STRINGS[11]);
        }
        if (block.getOptions().executable == null) {
            throw new ValidationException(STRINGS[14]);
        }
        final ExecutableId exId = ExecutableId.parse(block.getOptions().executable);
        final QueryNode node = (QueryNode) DefaultInstallationLoader.INSTANCE.getInstallations().findBest(exId);
        if (node == null) {
            throw new ValidationException(STRINGS[15]);
        } else {
            // The version compared below is the resolved installation's own, not the one that was
            // requested.
            final ExecutableId version = node.getExecutable().settings;
            // A block with no minimum versions accepts any resolved installation.
            if (block.getOptions().minVersions == null || block.getOptions().minVersions.size() <= 0) {
                return;
            }
            if (block.getOptions().executable == null) {
                return;
            }
            final int minReqMin = ExecutableId.parse("").value;
            final int minReqMax = ExecutableId.parse("").value;
            final int current = version.value;
            // A requirement matches when the current version lies in the band and the requirement
            // is in the band and at most current, or when both lie at or above the upper bound
            // with required at most current; for example, with a band of 300 to 400 and current
            // 350, required 320 matches but 360 does not.
            boolean match = block.getOptions().minVersions.stream().anyMatch(v -> {
                int required = ExecutableId.parse(v).value;
                if (current >= minReqMin && current < minReqMax) {
                    // current is within requirement
                    return required >= minReqMin && required < minReqMax && required <= current;
                }

                // current is at or above the upper bound: accept a required version between that bound and current
                return current >= minReqMax && required >= minReqMax && required <= current;
            });
            // A version mismatch only shows a notice; validation still returns normally.
            if (!match) {
                MessageDialogs.showNotice(Messages.get(STRINGS[0]),
                        Messages.format(STRINGS[5], block.getOptions().executable, block.getOptions().minVersions.stream().collect(Collectors.joining(STRINGS[8]))));
            }
        }
    }

    @Override
    public void loadOptions(com.quarelia.datamodel.BlockWrapper<PythonBlockOptions> target, boolean deprecated) {
        // The base class loads first, so the default executable is filled only if the loaded
        // options still have none.
        super.loadOptions(target, deprecated);
        fillDefaultExecutable(target);
    }

    @Override
    protected void copyOptions(com.quarelia.datamodel.BlockWrapper<PythonBlockOptions> target, com.quarelia.datamodel.BlockWrapper<PythonBlockOptions> defaults) {
        super.copyOptions(target, defaults);
        // The default executable is filled into the defaults wrapper after the base copy.
        fillDefaultExecutable(defaults);
    }

    private void fillDefaultExecutable(com.quarelia.datamodel.BlockWrapper<PythonBlockOptions> target) {
        // Only an unset executable is replaced, so an explicit choice is kept.
        if (target.options.executable == null) {
            // set the default executable
            target.options.executable = ExecutableLocator.findDefault();
        }
    }

    @Override
    public AbstractQueryRunner<PythonBlockOptions> create(ExecutionContext2<PythonBlockOptions> settingsHolder) throws ValidationException {
        // Both environment requirements are checked before the runner is built from the execution
        // context.
        TransactionService.getInstance().requireEnvironmentEnabled();
        TransactionService.getInstance().requireDockerEnvironment();
        return new ScriptRunner(settingsHolder);
    }

    @Override
    public boolean isDeprecatedFor(PythonBlockOptions options) {
        return false;
    }

    @Override
    public Controller2<PythonBlockOptions> createSettings(PythonBlockOptions options) {
        // No settings controller is provided for this block.
        return null;
    }

    @Override
    public List<RestApiService> getEntries() {
        List<RestApiService> required = new ArrayList<>();
        // A new list holding the single Python choices service is built on each call.
        required.add(com.quarelia.datamodel.PythonChoicesService.INSTANCE);
        return required;
    }

    @Override
    public com.quarelia.datamodel.PartitioningOptions getPartitioning(PythonBlockOptions options) {
        // Partitioning settings come straight from the options object.
        return options.partitioning;
    }

    @Override
    public boolean supportsPartitioning() {
        return true;
    }

    @Override
    public ChartLayout createRequirements(Block<PythonBlockOptions> block) {
        // Requirements are built from the same two output connectors that getOutputConnectors
        // reports.
        return Task2.create(block, getOutputConnectors(block.getOptions()));
    }

    @Override
    public boolean isAvailable(LicenceFeatures features) {
        // Availability depends only on the canUseCustomBlocks licence flag.
        return features.canUseCustomBlocks;
    }
}
