/*
 * On each timer tick, fetches the Cache2 from the owning PeriodicTask and calls update(true, 0.0)
 * on it. When get returns null, the task prints a message to standard error and cancels the
 * owner's timer, so no further ticks run.
 */
package com.quarelia.util;

import java.util.TimerTask;

class TimerTickTask extends TimerTask
{
    final PeriodicTask owner;
    private static final String message;

    TimerTickTask(final PeriodicTask owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void run() {
        final Cache2 cache2 = (Cache2)this.owner.get();
        if (cache2 != null) {
            cache2.update(true, 0.0);
        }
        else {
            System.err.println(TimerTickTask.message);
            // Timer.cancel discards every task scheduled on that timer, not only this one, and
            // lets a task that is already running finish.
            this.owner.timer.cancel();
        }
    }

    static {
        // Decodes the XOR-masked message text
        final char[] chars = "".toCharArray();
        int index = 0;
        if (chars.length > 0) do {
            final int mask;
            switch (index % 7) {
                case 0:
                    mask = 53;
                    break;
                case 1:
                    mask = 17;
                    break;
                case 2:
                    mask = 112;
                    break;
                case 3:
                    mask = 109;
                    break;
                case 4:
                    mask = 73;
                    break;
                case 5:
                    mask = 47;
                    break;
                default:
                    mask = 24;
                    break;
            }
            // Each char is XORed with a fixed key combined with a mask that repeats every seven
            // positions.
            chars[index] = (char)(chars[index] ^ (0x43 ^ mask));
            index++;
        } while (index < chars.length);
        message = new String(chars).intern();
    }
}
