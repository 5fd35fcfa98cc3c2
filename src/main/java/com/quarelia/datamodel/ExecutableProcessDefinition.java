package com.quarelia.datamodel;

import com.quarelia.Logs;
import com.quarelia.util.ProcessAbortedException;
import com.quarelia.util.res.Resource;

import java.util.Map;

import org.apache.logging.log4j.Logger;

public class ExecutableProcessDefinition extends ScriptProcessDefinition<CommandProcessTask, PrimaryProcessor, ResultBuilder2> {

    protected static final Logger LOG;

    public final Resource resource;

    private static final String[] STRINGS;

    static {
        // decodes the string table
        String[] decoded = new String[10];
        int count = 0;
        String encoded = "";
        int encodedLength = "".length();
        char chunkLength = '\u0007';
        int offset = -1;
        if (encoded.length() == 0) { STRINGS = decoded; LOG = Logs.getLogger(STRINGS[5]); } else outer:
        while (true) {
            int seed = 71;
            offset++;
            String chunk = encoded.substring(offset, offset + chunkLength);
            int stage = -1;
            while (true) {
                int currentStage = stage;
                char[] chars = chunk.toCharArray();
                int charCount = chars.length;
                int index = 0;
                int mask = seed;
                boolean checkEnd = charCount > 1;
                while (true) {
                    if (checkEnd) {
                        if (charCount <= index) {
                            String value = new String(chars).intern();
                            switch (currentStage) {
                                case 0:
                                    decoded[count++] = value;
                                    if ((offset += chunkLength) < encodedLength) {
                                        chunkLength = encoded.charAt(offset);
                                        break;
                                    }
                                    STRINGS = decoded;
                                    LOG = Logs.getLogger(STRINGS[5]);
                                    break outer;
                                default:
                                    decoded[count++] = value;
                                    if ((offset += chunkLength) < encodedLength) {
                                        chunkLength = encoded.charAt(offset);
                                        continue outer;
                                    }
                                    encoded = "";
                                    encodedLength = "".length();
                                    chunkLength = '\u0002';
                                    offset = -1;
                                    break;
                            }
                            seed = 75;
                            offset++;
                            chunk = encoded.substring(offset, offset + chunkLength);
                            stage = 0;
                            break;
                        }
                        checkEnd = false;
                        continue;
                    }
                    int key;
                    switch (index % 7) {
                        case 0:
                            key = 112;
                            break;
                        case 1:
                            key = 38;
                            break;
                        case 2:
                            key = 107;
                            break;
                        case 3:
                            key = 63;
                            break;
                        case 4:
                            key = 41;
                            break;
                        case 5:
                            key = 36;
                            break;
                        default:
                            key = 61;
                            break;
                    }
                    chars[index] = (char) (chars[index] ^ (mask ^ key));
                    index++;
                    checkEnd = true;
                }
            }
        }
    }

    public static ExecutableProcessDefinition create(Resource resource, String expressionstr) {
        ExecutableId executableId = ExecutableId.parse(expressionstr);
        if (executableId == null) {
            LOG.warn(STRINGS[2] + resource + STRINGS[6] + expressionstr + STRINGS[4]);
            return null;
        }

        return new ExecutableProcessDefinition(resource, executableId);
    }

    public ExecutableProcessDefinition(Resource resource, ExecutableId settings) {
        super(STRINGS[9] + settings.asDotString(), resource.getLocation(), settings);
        this.resource = resource;
    }

    public boolean isSingleFile() { return settings.getType() == 2; }

    public boolean isMultiFile() { return settings.getType() == 3; }

    @Override
    public ProcessTask createProcess(ResultBuilder2 inputState, Map<String, String> fs, boolean allowExperimental) throws ProcessAbortedException {
            return new CommandProcessTask(this, inputState, fs, allowExperimental);
    }

    @Override
    public String[] commandFor(PrimaryProcessor script)  {
            return new String[]{getDisplayPath(), script.getScriptPath()};
    }

    @Override
    public String[] commandForArgument(String type)  {
            return new String[]{getDisplayPath(), STRINGS[7], type};
    }

    public int getType() {
        return settings.getType();
    }

    public int getOptionCount(){
        return settings.getMinor();
    }

    public int getLimit() {
        return settings.getPatch();
    }

    public String getFileName() {
        return settings.asDotString();
    }

    @Override
    public boolean isExecutable() {
        return true;
    }

    @Override
    public boolean isInterpreted() {
        return false;
    }

    @Override
    public String toString() {
        return (STRINGS[3] + settings.asDotString() + STRINGS[1] + resource);
    }

    @Override
    public String getCommandName() {
        return STRINGS[0] +
                settings.asDotString().replaceAll(STRINGS[8], "");
    }
}
