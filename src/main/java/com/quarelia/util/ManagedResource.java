package com.quarelia.util;

public abstract class ManagedResource<T> extends TrackedWeakReference<T> implements AutoCloseable {

    private final ResourceTracker owner;

    protected final boolean debug;

    private static boolean debugEnabled;

    private static final String[] MESSAGES;

    static {
        String[] decoded = new String[5];
        int count = 0;
        ManagedResource.setDebugEnabled( false );
        String encoded = "";
        int length = encoded.length();
        char chunkLength = '\u000e';
        int index = -1;
        int key = 73;
        boolean lastPart = false;
        while (!encoded.isEmpty()) {
            index++;
            char[] chars = encoded.substring( index, index + chunkLength ).toCharArray();
            int pos = 0;
            // the first character is decoded before the length is checked
            do {
                int salt;
                switch ( pos % 7 ) {
                    case 0:
                        salt = 36;
                        break;
                    case 1:
                        salt = 18;
                        break;
                    case 2:
                        salt = 11;
                        break;
                    case 3:
                        salt = 76;
                        break;
                    case 4:
                        salt = 71;
                        break;
                    case 5:
                        salt = 104;
                        break;
                    default:
                        salt = 27;
                        break;
                }
                chars[pos] = (char) ( chars[pos] ^ ( key ^ salt ) );
                pos++;
            } while ( pos < chars.length );
            decoded[count++] = new String( chars ).intern();
            index += chunkLength;
            if ( index < length ) {
                chunkLength = encoded.charAt( index );
                continue;
            }
            if ( lastPart )
                break;
            encoded = "";
            length = encoded.length();
            chunkLength = '\n';
            index = -1;
            key = 116;
            lastPart = true;
        }
        MESSAGES = decoded;
    }

    protected ManagedResource(final T ref ) {
        this(ref,false);
    }

    protected ManagedResource(final T ref, final boolean debug) {
        super( ref );

        final Class clazz = this.getClass();
        if ( clazz.isAnonymousClass() )
            ErrorReporter2.warn(MESSAGES[4] + clazz);
        this.debug = debug;
        this.owner = ResourceTracker.register(this);

        if ( owner == null ) {
            if ( debug )
                System.out.println( getClass().getName() + MESSAGES[0] );
            super.clear(); // Clear reference since no owner
        }
        if ( debug )
            System.out.println( getClass().getName() + MESSAGES[1] );
    }

    @Override
    public void close() {
        this.clear();
    }

    @Override
    public void clear() {
        if ( debug )
            System.out.println( getClass().getName() + MESSAGES[2] );
        super.clear(); // Clear reference even if owner exists
        if ( owner != null )
            owner.removeResource(this);
    }

    @Override
    public void refresh() {
        if ( debug )
            System.out.println( getClass().getName() + MESSAGES[3] );
        if ( owner != null )
            owner.removeResource(this);
    }

    protected abstract void onClear();

    @Override
    public String toString() {
        final Object val = get();
        return ObjectDescriber.abbreviatedName(getClass()) +"" + val +"";
    }

    public static void setDebugEnabled(final boolean debugEnabled) {
        ManagedResource.debugEnabled = debugEnabled;
    }

    public static boolean isDebugEnabled() {
        return debugEnabled;
    }

    public static boolean isEnabledOverall() {
        return !isDebugEnabled();
    }

}
