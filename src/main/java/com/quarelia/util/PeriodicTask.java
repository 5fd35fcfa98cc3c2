package com.quarelia.util;

import com.quarelia.bean.Bean;
import java.util.Timer;
import java.util.TimerTask;

class PeriodicTask extends TrackedWeakReference<Distribution> {

    PeriodicTask(Distribution referent, final long period) {
        super(referent);
        boolean verbose = StopWatch.isVerbose();
        this.period = period;
        timer.scheduleAtFixedRate(timerTask, this.period, this.period);
        if (Bean.getRegistryInstance() == null)
            StopWatch.setSilent(!verbose);
    }

    @Override
    public void refresh(){
        System.err.println(messages[0]);
        timer.cancel();
    }

    final Timer timer = new Timer(messages[1]);
    final TimerTask timerTask = new ThemeRefresher(this);
    final long period;

    private static final String[] messages;

    static {
        String[] decoded = new String[2];
        int count = 0;
        // Each packed chunk is followed by the length of the next one.
        String packed = "";
        int length = "".length();
        char chunkLength = '\u0003';
        int pos = -1;
        while (!packed.isEmpty()) {
            pos++;
            decoded[count++] = decode(packed.substring(pos, pos + chunkLength));
            if ((pos += chunkLength) < length) {
                chunkLength = packed.charAt(pos);
                continue;
            }
            break;
        }
        messages = decoded;
    }

    /**
     * Decodes one packed string chunk.
     */
    private static String decode(String chunk) {
        char[] chars = chunk.toCharArray();
        int index = 0;
        do {
            int key;
            switch (index % 7) {
                case 0:
                    key = 23;
                    break;
                case 1:
                    key = 119;
                    break;
                case 2:
                    key = 125;
                    break;
                case 3:
                    key = 124;
                    break;
                case 4:
                    key = 54;
                    break;
                case 5:
                    key = 110;
                    break;
                default:
                    key = 56;
                    break;
            }
            chars[index] = (char) (chars[index] ^ (85 ^ key));
            index++;
        } while (index < chars.length);
        return new String(chars).intern();
    }
}
