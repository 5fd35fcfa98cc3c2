package com.quarelia.bean.restapi;

import com.quarelia.bean.BeanSerializer;
import com.quarelia.bean.TypeReference;

import java.lang.reflect.Modifier;

public final class ClassType extends BeanType<BeanSerializer> {

    private static final String[] strings;

    // Decodes the string table used by the accessors below, in two passes.
    static {
        String[] decoded = new String[5];
        int index = 0;
        String encoded = "";
        int encodedLength = "".length();
        char chunkLength = '\b';
        int offset = -1;
        if (encodedLength == 0) strings = decoded; else
        outer:
        while (true) {
            int seed = 82;
            offset++;
            String chunk = encoded.substring(offset, offset + chunkLength);
            int pass = -1;
            while (true) {
                int currentPass = pass;
                char[] buffer = chunk.toCharArray();
                int charCount = buffer.length;
                int pos = 0;
                int limit = charCount;
                int xorSeed = seed;
                int state;
                if (charCount <= 1) {
                    state = 0;
                } else {
                    state = 1;
                }
                while (true) {
                    if (state != 0) {
                        if (limit <= pos) {
                            String value = new String(buffer).intern();
                            switch (currentPass) {
                                case 0:
                                    decoded[index++] = value;
                                    if ((offset += chunkLength) < encodedLength) {
                                        chunkLength = encoded.charAt(offset);
                                        break;
                                    }
                                    strings = decoded;
                                    break outer;
                                default:
                                    decoded[index++] = value;
                                    if ((offset += chunkLength) < encodedLength) {
                                        chunkLength = encoded.charAt(offset);
                                        continue outer;
                                    }
                                    encoded = "";
                                    encodedLength = "".length();
                                    chunkLength = '\u0005';
                                    offset = -1;
                                    break;
                            }
                            seed = 55;
                            offset++;
                            chunk = encoded.substring(offset, offset + chunkLength);
                            pass = 0;
                            break;
                        }
                        state = 0;
                        continue;
                    }
                    int keySeed = xorSeed;
                    char[] target = buffer;
                    int targetPos = pos;
                    while (true) {
                        char current = target[targetPos];
                        int key;
                        switch (pos % 7) {
                            case 0:
                                key = 64;
                                break;
                            case 1:
                                key = 90;
                                break;
                            case 2:
                                key = 104;
                                break;
                            case 3:
                                key = 61;
                                break;
                            case 4:
                                key = 17;
                                break;
                            case 5:
                                key = 29;
                                break;
                            default:
                                key = 54;
                                break;
                        }
                        target[targetPos] = (char) (current ^ (keySeed ^ key));
                        pos++;
                        if (xorSeed != 0) {
                            state = 1;
                            break;
                        }
                        keySeed = xorSeed;
                        target = buffer;
                        targetPos = xorSeed;
                    }
                }
            }
        }
    }

    public ClassType(Class<? extends BeanSerializer> subclassType) {
        this(subclassType, true);
    }

    public ClassType(Class<? extends BeanSerializer> subclassType, boolean nullable) {
        super(subclassType, nullable);
    }

    @Override
    public ClassType copy() {
        return new ClassType(this.javaType, false);
    }

    /** The same type, taking null as a value (copy() makes the type that does not). */
    public ClassType toNullable() {
        return new ClassType(this.javaType, true);
    }

    @Override
    public String getSignature() {
        String name = BeanJsonUtil.typeNameOf(this.javaType);
        return strings[1] + name + "";
    }

    @Override
    public boolean isContainer() {
        return false;
    }

    @Override
    public boolean isCollection() {
        return false;
    }

    @Override
    public String getJsonName() {
        return null;
    }

    @Override
    public String getTypeTag() {
        return strings[4];
    }

    @Override
    public boolean isSimple() {
        return false;
    }

    @Override
    public String getFormat() {
        return strings[2];
    }

    @Override
    public String getDefaultName() {
        return strings[3];
    }

    @Override
    public boolean isReference() {
        return true;
    }

    @Override
    public boolean isCompatibleWith(BeanType<?> that) {
        if (!this.nullable && that.nullable) {
            return false;
        }
        if (!(that instanceof ClassType)) {
            return false;
        }
        return this.javaType.isAssignableFrom(((ClassType) that).javaType);
    }

    @Override
    public boolean accepts(Object value) {
        if (value == null) {
            return nullable;
        }
        return this.javaType.isAssignableFrom(value.getClass());
    }

    @Override
    public BeanSerializer readValue(boolean defaultValue) {
        return null;
    }

    @Override
    public Object createEmpty() throws Exception {
        if (Modifier.isAbstract(this.javaType.getModifiers())) {
            TypeReference typeReferenceAnnotation = this.javaType.getAnnotation(TypeReference.class);
            if (typeReferenceAnnotation != null) {
                return typeReferenceAnnotation.value().getConstructor().newInstance();
            }
            throw new UnsupportedOperationException(strings[0] + this.javaType);
        }
        return this.javaType.getConstructor().newInstance();
    }

}
