package com.quarelia;

public class DefaultBean extends BeanHolder<AiCall> {



    private static String defaultKey;

    static {
        if (getDefaultKey() == null) {
            setDefaultKey("");
        }
    }


    DefaultBean(ModelHandle handle, AiCall bean) {
        super(handle, bean);
    }

    public static DefaultBean createDefault() {
        return new DefaultBean(ModelHandle.create(), null);
    }

    public static void setDefaultKey(String key) {
        DefaultBean.defaultKey = key;
    }

    public static String getDefaultKey() {
        return DefaultBean.defaultKey;
    }
}
