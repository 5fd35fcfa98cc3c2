package com.quarelia.bean.restapi;

import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.BeanRegistry4;
import com.quarelia.bean.InheritedTypeMarker;
import com.quarelia.bean.TypeReference;
import com.quarelia.util.HashUtils;

import java.lang.reflect.Modifier;
import java.util.List;
import java.util.stream.Collectors;

public final class BeanClassType extends BeanType<Bean> {

    private static final String[] strings;

    // decodes the packed message table
    static {
        String[] decoded = new String[9];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        char chunkLength = '-';
        int key = 106;
        boolean second = false;
        int index = -1;
        if (packedLength > 0) while (true) {
            String chunk = packed.substring(++index, index + chunkLength);
            char[] chars = chunk.toCharArray();
            int j = 0;
            if (chars.length > 0) do {
                int mask;
                switch (j % 7) {
                    case 0:
                        mask = 16;
                        break;
                    case 1:
                        mask = 118;
                        break;
                    case 2:
                        mask = 28;
                        break;
                    case 3:
                        mask = 124;
                        break;
                    case 4:
                        mask = 17;
                        break;
                    case 5:
                        mask = 55;
                        break;
                    default:
                        mask = 106;
                        break;
                }
                chars[j] = (char) (chars[j] ^ (key ^ mask));
                j++;
            } while (j < chars.length);
            decoded[count++] = new String(chars).intern();
            if ((index += chunkLength) < packedLength) {
                chunkLength = packed.charAt(index);
                continue;
            }
            if (second) {
                break;
            }
            second = true;
            packed = "";
            packedLength = packed.length();
            chunkLength = '\u0005';
            index = -1;
            key = 101;
        }
        strings = decoded;
    }

    /**
     * May this class have sub types?
     */
    public final boolean extensible;

    public final AccessMode policy;

    public BeanClassType(Class<? extends Bean> type, boolean extensible) {
        this(type, extensible, true);
    }

    public BeanClassType(Class<? extends Bean> type, boolean nullable, boolean synthesize) {
        this(type, nullable, AccessMode.DEFAULT, synthesize);
    }

    public BeanClassType(Class<? extends Bean> type, boolean usableInSubTypes, AccessMode policy) {
        this(type, usableInSubTypes, policy, true);
    }

    public BeanClassType(Class<? extends Bean> type, boolean usableInSubTypes, AccessMode policy, boolean synthesize) {
        super(type, synthesize);
        this.extensible = usableInSubTypes && !Modifier.isFinal(type.getModifiers());
        if (!usableInSubTypes) {
            if (Modifier.isAbstract(type.getModifiers())) {
                throw new ApiException(strings[0], type);
            }
        }

        this.policy = policy;
    }

    public boolean isNotImplementation() {
        return !isImplementation();
    }

    public boolean isImplementation() {
        return ReflectiveBean.class.isAssignableFrom(javaType);
    }

    public Class<? extends ReflectiveBean> getImplementationClass() {
        assert !isNotImplementation();
        return (Class) javaType;
    }

    @Override
    protected boolean isEquivalent(BeanType other) {
        return this.extensible == ((BeanClassType) other).extensible;
    }

    @Override
    public int hashCode() {
        return HashUtils.hashBoolean(super.hashCode(), extensible);
    }

    @Override
    public boolean isContainer() {
        return true;
    }

    @Override
    public boolean isCollection() {
        return true;
    }

    @Override
    public BeanClassType copy() {
        return new BeanClassType(javaType, extensible, policy, false);
    }

    /** The same type, taking null as a value (copy() makes the type that does not). */
    public BeanClassType toNullable() {
        return new BeanClassType(javaType, extensible, policy, true);
    }

    @Override
    public Bean readValue(boolean fast) throws RestApiException {
        String service = getPrefix();
        if (Modifier.isAbstract(javaType.getModifiers())) {
            TypeReference reference = javaType.getAnnotation(TypeReference.class);
            if (reference != null) {
                try {
                    return (Bean) reference.value().getConstructor().newInstance();
                } catch (Exception ex) {
                    throw new RestApiException(strings[8] + reference.value(), ex);
                }
            }
            if (ReflectiveBean.class.isAssignableFrom(javaType)) {
                Class clazz = javaType;
                String serviceId = BeanUtils3.serviceNameOf(clazz);
                if (!"".equals(serviceId)) {
                    List<Class<? extends ReflectiveBean>> list =
                            ApiModule.getOrThrow(serviceId, null).getFeatures(getImplementationClass()).stream()
                                    .filter(c -> {
                                        // ignore abstract classes
                                        if (Modifier.isAbstract(c.getModifiers())) {
                                            return false;
                                        }

                                        // ignore types marked as inherited
                                        if (c.isAnnotationPresent(InheritedTypeMarker.class)) {
                                            return false;
                                        }

                                        return true;
                                    })
                                    .sorted((c1, c2) -> BeanRegistry4.formatClass(c1)
                                            .compareTo(BeanRegistry4.formatClass(c2)))
                                    .collect(Collectors.toList());
                    for (Class<? extends ReflectiveBean> item : list) {
                        BeanClassType list2 = new BeanClassType(item, true, AccessMode.DEFAULT, nullable);
                        Bean value = list2.readValue(fast);
                        if (value != null) {
                            return value;
                        }
                        if (service == null) {
                            break;
                        }
                    }
                }
            }
            throw new RestApiException(strings[1] + javaType);
        } else {
            return BeanUtils3.createInstance(javaType);
        }
    }

    @Override
    public boolean isSimple() {
        return false;
    }

    @Override
    public String describe(boolean allowBlank, boolean commas) {
        String longR = super.describe(allowBlank, commas) + (extensible ? strings[2] : "");
        return longR;
    }

    @Override
    public String getSignature() {
        String packa = BeanJsonUtil.typeNameOf(javaType);
        return strings[5] + packa + "";
    }

    @Override
    public String getJsonName() {
        return null;
    }

    @Override
    public String getTypeTag() {
        return strings[6];
    }

    @Override
    public String getFormat() {
        return strings[4];
    }

    @Override
    public String getDefaultName() {
        return strings[7];
    }

    @Override
    public boolean isCompatibleWith(BeanType<?> t2) {
        if (!nullable && t2.nullable) {
            return false;
        }
        if (!(t2 instanceof BeanClassType)) {
            return false;
        }

        if (!this.extensible && ((BeanClassType) t2).extensible) {
            return false;
        }

        if (this.extensible) {
            return this.javaType.isAssignableFrom(((BeanClassType) t2).javaType);
        } else {
            return this.javaType == ((BeanClassType) t2).javaType;
        }
    }

    /**
     * Matches exact types unless extensible
     */
    @Override
    public boolean accepts(Object value) {
        if (value == null) {
            return nullable;
        }

        if (!extensible) {
            return value.getClass() == this.javaType;
        } else {
            // allows polymorphism at runtime
            return this.javaType.isAssignableFrom(value.getClass());
        }
    }

    @Override
    public Object createEmpty() throws Exception {
        if (Modifier.isAbstract(javaType.getModifiers())) {
            TypeReference reference = javaType.getAnnotation(TypeReference.class);
            if (reference != null) {
                return reference.value().getConstructor().newInstance();
            }
            throw new UnsupportedOperationException(strings[3] + javaType);
        }
        return javaType.getConstructor().newInstance();
    }
}
