/*
 * Sends a message pair, joined by a newline, to AppLog at error, warn or info level, chosen by
 * mapping the severity's ordinal through SeveritySwitchMap.
 */
package com.quarelia;

import com.quarelia.bean.Bean;

class LogMessageListener implements ValueCallback {
    final SessionHolder owner;

    LogMessageListener(SessionHolder owner) {
        this.owner = owner;
    }

    @Override
    public void handle(String string, String string1, Severity2 severity) {
        int[] levels = Severity2.getLevels();
        // Cases fall through: when levels is non-null, case 1 logs at error, warn and info, and
        // case 2 at warn and info.
        switch (SeveritySwitchMap.switchMap[severity.ordinal()]) {
        case 1:
            AppLog.logger.error(string + "\n" + string1);
            if (levels == null) {
                return;
            }
            Bean.register(new String[4]);

        case 2:
            AppLog.logger.warn(string + "\n" + string1);
            if (levels == null) {
                return;
            }

        default:
            AppLog.logger.info(string + "\n" + string1);
            break;
        }
    }
}
