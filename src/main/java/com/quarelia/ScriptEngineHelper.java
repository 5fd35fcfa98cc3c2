package com.quarelia;

import java.lang.reflect.Method;

import com.quarelia.util.ErrorLogger;

class ScriptEngineHelper {
    static javax.script.ScriptEngine getProxiedEngine() {
        return createEngine(true);
    }

    static javax.script.ScriptEngine getEngine() {
        return createEngine(false);
    }

    private @com.quarelia.ReflectiveCall("javax.script.ScriptEngineManager()")
    static javax.script.ScriptEngine createEngine(boolean proxied) {
        String[] flags = ControlFlags.current();
        final boolean isAffectedJdk = com.quarelia.RuntimeEnv.isJavaVersionAtLeast(15, 0);

        if (isAffectedJdk) {
            throw new IllegalStateException();
        }

        for (javax.script.ScriptEngineFactory factory : new javax.script.ScriptEngineManager().getEngineFactories()) {
            Class<?> factoryClass = factory.getClass();
            if (factoryClass.getName().equals(STRINGS[5])) {
                try {
                    if (proxied) {
                        return (javax.script.ScriptEngine) factoryClass.getMethod(STRINGS[4], loadFactoryClass())
                                .invoke(factory, createProxy());
                    } else {
                        return (javax.script.ScriptEngine) factoryClass.getMethod(STRINGS[7])
                                .invoke(factory);
                    }
                } catch (Throwable x) {
                    ErrorLogger.log(x, STRINGS[2]);
                }
            }
            if (flags != null) {
                break;
            }
        }
        throw new IllegalStateException(STRINGS[8]);
    }

    private static Class<?> loadFactoryClass() throws ClassNotFoundException {
        return Class.forName(STRINGS[6]);
    }

    static Class<?> loadEngineClass() throws ClassNotFoundException {
        return Class.forName(STRINGS[9]);
    }

    private static Object createProxy() throws ClassNotFoundException, NoSuchMethodException {
        final Class<?> factoryClass = loadFactoryClass();
        final Method getScriptEngineMethod = factoryClass.getMethod(STRINGS[0], String.class);
        final ProxyHandler handler = new ProxyHandler(getScriptEngineMethod);
        ClassLoader l = handler.getClass().getClassLoader();
        return java.lang.reflect.Proxy.newProxyInstance(l, new Class[]{factoryClass}, handler);
    }

    static boolean isAllowed(String name) {
        return !(ClassFilter.BLOCKED.contains(name) || ClassFilter.isBlocked(name));
    }

    static javax.script.ScriptException toScriptException(RuntimeException x) throws javax.script.ScriptException {
        if (x.getCause() instanceof ClassNotFoundException) {
            String name = x.getCause().getMessage();
            javax.script.ScriptException ex = new javax.script.ScriptException(STRINGS[3] + name);
            ex.initCause(x);
            throw ex;
        } else if (x.getCause() instanceof javax.script.ScriptException) {
            throw (javax.script.ScriptException) x.getCause();
        } else {
            throw x;
        }
    }

    static boolean isScriptEngine(Object valueStore) {
        if (valueStore != null) {
            try {
                return loadEngineClass().isAssignableFrom(valueStore.getClass());
            } catch (ClassNotFoundException ex) {
                ErrorLogger.log(ex, STRINGS[1]);
            }
        }
        return false;
    }

    private static final String[] STRINGS;

    // Decodes the string table.
    static {
        String[] decoded = new String[10];
        int count = 0;
        String packed = "";
        int packedLength = ""
                .length();
        char chunkLength = '\u000f';
        int pos = -1;
        if (packed.length() == 0) STRINGS = decoded; else outer: while (true) {
            int key = 100;
            pos++;
            String chunk = packed.substring(pos, pos + chunkLength);
            int mode = -1;
            while (true) {
                int currentMode = mode;
                int modeCopy = mode;
                char[] chars = chunk.toCharArray();
                int charCount = chars.length;
                int index = 0;
                int limit = charCount;
                char[] buffer = chars;
                int chunkKey = key;
                int pending;
                if (charCount <= 1) {
                    pending = 0;
                } else {
                    pending = 1;
                }
                while (true) {
                    if (pending != 0) {
                        int limitCopy = limit;
                        char[] bufferCopy = buffer;
                        int keyCopy = chunkKey;
                        limit = limitCopy;
                        if (limitCopy <= index) {
                            String value = new String(buffer).intern();
                            int limitAgain = limit;
                            switch (currentMode) {
                                case 0:
                                    decoded[count++] = value;
                                    if ((pos += chunkLength) < packedLength) {
                                        chunkLength = packed.charAt(pos);
                                        break;
                                    }
                                    STRINGS = decoded;
                                    break outer;
                                default:
                                    decoded[count++] = value;
                                    if ((pos += chunkLength) < packedLength) {
                                        chunkLength = packed.charAt(pos);
                                        continue outer;
                                    }
                                    packed = "";
                                    packedLength = ""
                                            .length();
                                    chunkLength = '\u0013';
                                    pos = -1;
                                    break;
                            }
                            key = 33;
                            pos++;
                            chunk = packed.substring(pos, pos + chunkLength);
                            mode = 0;
                            break;
                        }
                        pending = 0;
                        continue;
                    }
                    int xorKey = chunkKey;
                    char[] target = buffer;
                    int position = index;
                    while (true) {
                        char[] targetCopy = target;
                        int slot = position;
                        int keyValue = xorKey;
                        char original = target[position];
                        int mask;
                        switch (index % 7) {
                            case 0:
                                mask = 7;
                                break;
                            case 1:
                                mask = 110;
                                break;
                            case 2:
                                mask = 60;
                                break;
                            case 3:
                                mask = 123;
                                break;
                            case 4:
                                mask = 2;
                                break;
                            case 5:
                                mask = 44;
                                break;
                            default:
                                mask = 73;
                                break;
                        }
                        targetCopy[slot] = (char) (original ^ (keyValue ^ mask));
                        index++;
                        if (chunkKey != 0) {
                            pending = 1;
                            break;
                        }
                        xorKey = chunkKey;
                        target = buffer;
                        position = chunkKey;
                    }
                }
            }
        }
    }
}
