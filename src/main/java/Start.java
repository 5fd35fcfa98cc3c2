import com.quarelia.bean.Bean;
import com.quarelia.AppLauncher;
import com.quarelia.ArgsHandler;
import com.quarelia.BaseSettings;
import com.quarelia.FeatureFlags2;
import com.quarelia.FeatureGuard;
import com.quarelia.RuntimeEnv;

public class Start {

    private static String[] launchArgs;
    private static final String[] strings;

    public static void main(final String[] args) {
        final String[] launchArgs = getLaunchArgs();

        if (FeatureFlags2.isSandboxed()) {
            System.setProperty(strings[1], strings[3]);
        }
        if (FeatureFlags2.isAutoUpdate()) {
            System.setProperty(strings[5], strings[0]);
        }

        if (!RuntimeEnv.checkVersionOrExit()) {
            return;
        }

        FeatureGuard.setPlatform(BaseSettings.CLASSIC_DESKTOP);
        if (RuntimeEnv.isEnabledByProperty()) {
            runHandler(args);
            if (launchArgs != null) {
                return;
            }
            Bean.prepare(new String[4]);
        }

        AppLauncher.show(args, null, true);
    }

    private static void runHandler(final String[] args) {
        if (!RuntimeEnv.isEnabledByProperty()) {
            return;
        }
        try {
            final ArgsHandler handler = (ArgsHandler) Class.forName(strings[7]).newInstance();
            handler.handleArgs(args);
            System.exit(0);
        } catch (final Throwable t) {
            try {
                System.err.println(strings[6]);
                System.err.println(strings[2]);
                System.err.println(strings[4]);
                t.printStackTrace();
            } finally {
                System.exit(1);
            }
        }
    }

    public static void setLaunchArgs(final String[] launchArgs) {
        Start.launchArgs = launchArgs;
    }

    public static String[] getLaunchArgs() {
        return Start.launchArgs;
    }

    // Decodes the string table used by this class.
    static {
        final String[] decoded = new String[8];
        int count = 0;
        String encoded = "";
        int encodedLength = "".length();
        final String[] initialArgs = new String[2];
        char chunkLength = '\u0003';
        setLaunchArgs(initialArgs);
        int position = -1;
        if (encodedLength == 0) {
            strings = decoded;
        } else
    outer:
        while (true) {
            int key = 88;
            ++position;
            String chunk = encoded.substring(position, position + chunkLength);
            int stage = -1;
            while (true) {
                final char[] chars = chunk.toCharArray();
                final int charCount = chars.length;
                int index = 0;
                boolean checkDone = charCount > 1;
                while (true) {
                    if (checkDone) {
                        if (charCount <= index) {
                            final String value = new String(chars).intern();
                            switch (stage) {
                                case 0:
                                    decoded[count++] = value;
                                    if ((position += chunkLength) < encodedLength) {
                                        chunkLength = encoded.charAt(position);
                                        break;
                                    }
                                    strings = decoded;
                                    break outer;
                                default:
                                    decoded[count++] = value;
                                    if ((position += chunkLength) < encodedLength) {
                                        chunkLength = encoded.charAt(position);
                                        continue outer;
                                    }
                                    encoded = "";
                                    encodedLength = "".length();
                                    chunkLength = '1';
                                    position = -1;
                                    break;
                            }
                            key = 127;
                            ++position;
                            chunk = encoded.substring(position, position + chunkLength);
                            stage = 0;
                            break;
                        }
                        checkDone = false;
                        continue;
                    }
                    int mask = key;
                    int offset = index;
                    while (true) {
                        char xor;
                        switch (index % 7) {
                            case 0: {
                                xor = ',';
                                break;
                            }
                            case 1: {
                                xor = 'i';
                                break;
                            }
                            case 2: {
                                xor = '^';
                                break;
                            }
                            case 3: {
                                xor = 'z';
                                break;
                            }
                            case 4: {
                                xor = '\u0006';
                                break;
                            }
                            case 5: {
                                xor = '\u0004';
                                break;
                            }
                            default: {
                                xor = 'j';
                                break;
                            }
                        }
                        chars[offset] = (char)(chars[offset] ^ (mask ^ xor));
                        ++index;
                        if (key != 0) {
                            checkDone = true;
                            break;
                        }
                        mask = key;
                        offset = key;
                    }
                }
            }
        }
    }
}
