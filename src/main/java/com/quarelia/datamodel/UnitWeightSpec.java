package com.quarelia.datamodel;

import java.util.List;

public class UnitWeightSpec extends Limit<AbstractConfigNode> {
private static final String labels[];
public UnitWeightSpec (AbstractConfigNode field) {
    super (field);
}

protected UnitWeightSpec (AbstractConfigNode field, int position, int key) {
    super (null, position, null, key);
}

@Override
public void collectValues (List<Double> generatedValues, List<Number> allValues, boolean firstBatch) {
    generatedValues.add (1.0d);
}

@Override
public void collectValue (List<Double> resultBuffer, Number originalValue, boolean collectNulls) {
    resultBuffer.add (1.0d);
}

@Override
public UnitWeightSpec withPosition (int position) {
    return new UnitWeightSpec (this.source, position, super.key);
}

@Override
public UnitWeightSpec withField (AbstractConfigNode field) {
    return new UnitWeightSpec (field, super.position, super.key);
}

@Override
public UnitWeightSpec copy () {
    return new UnitWeightSpec (this.source, super.position, super.key);
}

@Override
public String toString () {
    return this.labels[1] + super.position;
}

@Override
public boolean isConstant () {
    return false;
}

@Override
public String getLabel () {
    return this.labels[0];
}

@Override
public double getMin () {
    return 1.0d;
}

@Override
public double getMax () {
    return 1.0d;
}
static {
    // Decodes the obfuscated string constants
    String[] decoded = new String[2];
    int count = 0;
    String source = "";
    int sourceLength = "".length();
    char chunkLength = '\u000b';
    int offset = -1;
    if (source.length() == 0) labels = decoded; else outer: while (true) {
        offset++;
        char[] chars = source.substring(offset, offset + chunkLength).toCharArray();
        int length = chars.length;
        int index = 0;
        int limit = length;
        char[] buffer = chars;
        int seed = 36;
        int phase;
        if (length <= 1) {
            phase = 0;
        } else {
            phase = 1;
        }
        while (true) {
            if (phase == 0) {
                int key = seed;
                char[] target = buffer;
                int position = index;
                while (true) {
                    char[] out = target;
                    int outPosition = position;
                    int outKey = key;
                    char ch = target[position];
                    int mask;
                    switch (index % 7) {
                        case 0:
                            mask = 113;
                            break;
                        case 1:
                            mask = 36;
                            break;
                        case 2:
                            mask = 123;
                            break;
                        case 3:
                            mask = 12;
                            break;
                        case 4:
                            mask = 121;
                            break;
                        case 5:
                            mask = 121;
                            break;
                        default:
                            mask = 104;
                            break;
                    }
                    out[outPosition] = (char) (ch ^ (outKey ^ mask));
                    index++;
                    if (seed != 0) {
                        break;
                    }
                    key = seed;
                    target = buffer;
                    position = seed;
                }
                phase = 1;
                continue;
            }
            int current = limit;
            char[] spareBuffer = buffer;
            int spareSeed = seed;
            limit = current;
            if (current <= index) {
                String value = new String(buffer).intern();
                int spareLimit = limit;
                decoded[count++] = value;
                if ((offset += chunkLength) < sourceLength) {
                    chunkLength = source.charAt(offset);
                    break;
                }
                labels = decoded;
                break outer;
            }
            phase = 0;
        }
    }
}
}
