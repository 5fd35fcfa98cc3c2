/*
 * Supplies Python script support for custom blocks: it checks and fills in block options for the
 * chosen execution environment, gives template text for each script kind, and builds the executor
 * that runs the script. A table of strings is decoded once in the static initializer and feeds the
 * error messages and templates. The initializer order matters, because the template map reads that
 * table. The executable path is process-wide state and is cleared when the class loads.
 */
package com.quarelia.datamodel;

import com.quarelia.ExecutionEnvironment;
import com.quarelia.util.Messages;
import com.quarelia.util.ProcessingException;
import java.util.Map;
import java.util.Objects;

/**
 * Custom Python script support
 */
public class PythonScriptHandler
implements OptionsHandler<PythonCustomBlockOptions> {

    public static final PythonScriptHandler INSTANCE;

    /**
     * Holds templates for BATCH and STREAM_TRANSFORM only, so formatName throws
     * NullPointerException for any other kind.
     */
    public static final Map<ScriptKind, String> templatesByKind;

    /**
     * Shared by every caller; validateOptions reads it only in the DOCKER branch.
     */
    private static String executablePath;

    private static final String[] strings;

    static {
        setExecutablePath(null);
        // Must come before templatesByKind is built, since that map reads entries 4 and 5.
        strings = decodeStrings();
        INSTANCE = new PythonScriptHandler();
        templatesByKind = Map.of(ScriptKind.BATCH, strings[5], ScriptKind.STREAM_TRANSFORM, strings[4]);
    }

    /*
     * Strings are stored in two XOR-encoded blocks; each block holds
     * length-prefixed segments, the first segment's length being fixed.
     */
    private static String[] decodeStrings() {
        String[] decoded = new String[6];
        int count = 0;
        String block = "";
        int length = block.length();
        int segmentLength = 41;
        int pos = -1;
        int key = 77;
        boolean secondBlock = false;
        if (block.length() > 0) while (true) {
            // Steps past the length character before the segment; for the first segment pos goes
            // from -1 to 0, the segment spans 0 to 41, and the next length is read at 41.
            pos++;
            decoded[count++] = decode(block.substring(pos, pos + segmentLength), key);
            pos += segmentLength;
            if (pos < length) {
                segmentLength = block.charAt(pos);
                continue;
            }
            if (secondBlock) {
                break;
            }
            // Once the first block runs out, parsing moves to the second block with its own key
            // and first segment length; the end of the second block ends the loop.
            secondBlock = true;
            block = "";
            length = block.length();
            segmentLength = '\u011a';
            pos = -1;
            key = 113;
        }
        return decoded;
    }

    private static String decode(String encoded, int key) {
        char[] chars = encoded.toCharArray();
        int i = 0;
        do {
            int mask;
            switch (i % 7) {
                case 0: mask = 25; break;
                case 1: mask = 22; break;
                case 2: mask = 96; break;
                case 3: mask = 85; break;
                case 4: mask = 120; break;
                case 5: mask = 24; break;
                default: mask = 48; break;
            }
            // Each character is XORed with key ^ mask, and the mask repeats every seven positions;
            // at index 8 with key 77 the mask is 22, so the character is XORed with 91.
            chars[i] = (char) (chars[i] ^ (key ^ mask));
            i++;
        } while (i < chars.length);
        return new String(chars).intern();
    }

    private PythonScriptHandler() {
    }

    public static void setExecutablePath(String executablePath) {
        PythonScriptHandler.executablePath = executablePath;
    }

    public static String getExecutablePath() {
        return executablePath;
    }

    @Override
    public void validateOptions(PythonCustomBlockOptions options, ExecutionEnvironment env)
    throws ProcessingException {
        String path = getExecutablePath();
        // In DOCKER, validation ends after the Docker options check on both paths, because the
        // next check returns for any environment other than HOST_UNRESTRICTED.
        if (env == ExecutionEnvironment.DOCKER) {
            options.dockerOptions.validate();
            if (path == null) {
                return;
            }
        }
        if (env != ExecutionEnvironment.HOST_UNRESTRICTED) {
            return;
        }
        String messageSuffix = Messages.get(strings[3]);
        // Fails early when no installation is registered, before trying to parse and match the
        // executable.
        if (!DefaultInstallationLoader.INSTANCE.getInstallations().isNotEmpty()) {
            throw new ProcessingException(strings[2] + messageSuffix);
        }
        ExecutableId executableId = ExecutableId.parse(options.executable);
        QueryNode result = (QueryNode) DefaultInstallationLoader.INSTANCE.getInstallations().findBest(executableId);
        // No installation matched the requested executable id.
        if (result == null) {
            throw new ProcessingException(strings[0]);
        }
    }

    @Override
    public void configure(PythonCustomBlockOptions options, ExecutionEnvironment env) {
        if (env != ExecutionEnvironment.HOST_UNRESTRICTED) {
            return;
        }
        // Leaves an executable the user already chose untouched and fills in the default only when
        // none is set.
        if (options.executable != null) {
            return;
        }
        options.executable =
        ExecutableLocator.findDefault();
    }

    @Override
    public String getKey() {
        return ScriptLanguage.PYTHON.toString();
    }

    @Override
    public String formatName(ScriptKind kind) {
        return Objects.requireNonNull(templatesByKind.get(kind));
    }

    @Override
    public String describeOptions(PythonCustomBlockOptions options) {
        return options.scriptBody;
    }

    @Override
    public ScriptExecutor2 createTask(ExecutionEnvironment env, TransactionService transactionService, JobLogger ec) {
        // Only HOST_UNRESTRICTED and DOCKER get an executor; any other environment throws.
        if (env == ExecutionEnvironment.HOST_UNRESTRICTED) {
            return new HostExecutor(transactionService, HostProcessFactory.INSTANCE, DefaultInstallationLoader.INSTANCE.getInstallations());
        }
        if (env == ExecutionEnvironment.DOCKER) {
            DockerCommands dockerCommands = new DockerCommands(ec);
            return new DockerExecutor(transactionService, dockerCommands, ec, com.quarelia.dm.SyncManager.INSTANCE);
        }
        throw new IllegalStateException(strings[1] + env);
    }

    @Override
    public void initialize(PythonCustomBlockOptions options, ScriptKind kind) {
    	// Replaces any existing script body with the template for the kind; describeOptions
    	// returns this same field.
    	options.scriptBody = formatName(kind);
    }
}
