package com.quarelia.datamodel;

import com.quarelia.BlockEntry;
import com.quarelia.LicenceFeatures;

import java.util.List;

class ValidatedRecordsTask extends com.quarelia.util.InterruptibleTask<List<TableSpec>,Exception> {
private static final String lookupStrings[];

final DomainException context;

ValidatedRecordsTask (DomainException context) {
    super (lookupStrings[0] + context.label);
    this.context = context;
}

@Override
protected List<TableSpec> compute() throws Exception {
    String blocks = this.context.block.name;
    String dataSourceName = this.context.block.definitionName;
    com.quarelia.util.DiagnosticContext.pushMessage (lookupStrings[1] + blocks + "" + dataSourceName);
    try {
        ValueResolver2 valueResolver = DefinitionRegistry.forBlock(this.context.block).resolve(this.context.block.getDefinitionKey());
        if (valueResolver == null) {
            return null;
        }
        List<TableSpec> result = valueResolver.collect3(this.context.block,this.context.inputs,this.context.monitor,this.context.owner,this.context.session);
        if (result != null) {
            LicenceFeatures features = com.quarelia.util.Licensing.getFeatures();
            if (features.maxFieldsPerBlockOrDataset >= 0 && features.maxRecordsPerBlockOrDataset >= 0 && result != null &&
                result.stream().anyMatch((s) -> {
                    return s.preview != null && (s.preview.getRowCount() > features.maxFieldsPerBlockOrDataset || s.preview.getColumnCount() > features.maxRecordsPerBlockOrDataset);
                })) {
                String description = BlockValidation.describeBlockLimit(features);
                throw new com.quarelia.util.MessageException(description);
            }
            result.forEach((r) -> {
                BlockEntry blockEntry = null;
                try {
                    blockEntry = this.context.owner.getFrame().getBlockEntry();
                } catch (UnsupportedOperationException x) {
                }
                BlockValidation.setDataQuality(blockEntry, this.context.block, r.table);
                r.table.dataGuid = GuidGenerator.timestampToken();
            });
        }
        return result;
    } finally {
        com.quarelia.util.DiagnosticContext.pop();
    }
}

@Override
protected void onStart () {
    com.quarelia.util.DiagnosticContext.push(() -> {
        return lookupStrings[3] + this.context.label + lookupStrings[2] + this.context.session.getOrigin().getResource();
    });
    try {
        super.onStart();
        this.interruptThread();
    } finally {
        com.quarelia.util.DiagnosticContext.pop();
    }
}

@Override
protected boolean isCacheable () {
    return true;
}
static {
    // Decodes the obfuscated string constants
    String[] decoded = new String[4];
    int count = 0;
    String source = "";
    int sourceLength = "".length();
    char chunkLength = '\b';
    int offset = -1;
    if (source.length() == 0) lookupStrings = decoded; else outer: while (true) {
        int seed = 7;
        offset++;
        String chunk = source.substring(offset, offset + chunkLength);
        int stage = -1;
        while (true) {
            int currentStage = stage;
            int stageCopy = stage;
            char[] chars = chunk.toCharArray();
            int length = chars.length;
            int index = 0;
            int limit = length;
            char[] buffer = chars;
            int key = seed;
            int phase;
            if (length <= 1) {
                phase = 0;
            } else {
                phase = 1;
            }
            while (true) {
                if (phase != 0) {
                    int current = limit;
                    char[] spareBuffer = buffer;
                    int spareKey = key;
                    limit = current;
                    if (current <= index) {
                        String value = new String(buffer).intern();
                        int spareLimit = limit;
                        switch (currentStage) {
                            case 0:
                                decoded[count++] = value;
                                if ((offset += chunkLength) < sourceLength) {
                                    chunkLength = source.charAt(offset);
                                    break;
                                }
                                lookupStrings = decoded;
                                break outer;
                            default:
                                decoded[count++] = value;
                                if ((offset += chunkLength) < sourceLength) {
                                    chunkLength = source.charAt(offset);
                                    continue outer;
                                }
                                source = "";
                                sourceLength = "".length();
                                chunkLength = '\u0004';
                                offset = -1;
                                break;
                        }
                        seed = 59;
                        offset++;
                        chunk = source.substring(offset, offset + chunkLength);
                        stage = 0;
                        break;
                    }
                    phase = 0;
                    continue;
                }
                int keyCopy = key;
                char[] target = buffer;
                int position = index;
                while (true) {
                    char[] out = target;
                    int outPosition = position;
                    int outKey = keyCopy;
                    char ch = target[position];
                    int mask;
                    switch (index % 7) {
                        case 0:
                            mask = 30;
                            break;
                        case 1:
                            mask = 111;
                            break;
                        case 2:
                            mask = 102;
                            break;
                        case 3:
                            mask = 122;
                            break;
                        case 4:
                            mask = 45;
                            break;
                        case 5:
                            mask = 43;
                            break;
                        default:
                            mask = 44;
                            break;
                    }
                    out[outPosition] = (char) (ch ^ (outKey ^ mask));
                    index++;
                    if (key != 0) {
                        phase = 1;
                        break;
                    }
                    keyCopy = key;
                    target = buffer;
                    position = key;
                }
            }
        }
    }
}
}
