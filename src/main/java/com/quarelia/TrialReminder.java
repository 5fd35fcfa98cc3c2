package com.quarelia;

import java.util.Date;

import com.quarelia.util.DateFormatCache;
import com.quarelia.util.EnvironmentChecks;
import com.quarelia.util.ErrorReporter2;
import com.quarelia.util.ErrorReporter3;
import com.quarelia.util.FormatSettings;
import com.quarelia.util.HtmlText;
import com.quarelia.util.Messages;

/**
 * Ask the user to observe their evaluation period, buy, or renew their licence.
 */
public class TrialReminder {

    // Settings
    private static final String reminderKey;

    public static void remind(ClosableFrame parent) {
        remindIfDue(parent, false);
    }

    public static void remindIfDue(ClosableFrame parentFrame, boolean forced) {
        int mode = Clock2.getMode();

        if (ProviderRegistry.getInstance() == null || Clock2.getLicense() == null) {
            return; // no license
        }

        Date expiry = Clock2.getExpiryDate();

        if (expiry == null) {
            return;
        }

        if (!forced) {
            if (!isRetryWindowOpen()) {
                return;
            }
        }

        long expireTime = expiry.getTime();
        long today = System.currentTimeMillis();
        long lengthOfReminderWindow = 30L * 24L * 3600L * 1000L;    // 30 days of prior warning

        PropertyMap props = Clock2.getLicense().getProperties();

        boolean isEvaluationLicense = (props != null && props.isEvaluation());
        if (isEvaluationLicense) {
            lengthOfReminderWindow = 2L * 24L * 3600L * 1000L;    // 2 days of prior warning
        }

        if (today + lengthOfReminderWindow > expireTime && today < expireTime) {

            if (Settings3.licenceDebug.isEnabled()) {
                ErrorReporter2.debug(strings[20],
                        (Object) (expiry
                        + strings[2]
                        + expireTime
                        + strings[16]
                        + today
                        + strings[16]
                        + DateFormatCache.forKey(FormatSettings.DEFAULT).getDateFormat().format(expiry)));
                if (mode != 0 && !forced) {
                    return;
                }
            }
        } else {
            if (!forced) {
                return;
            }
        }

        if (Clock2.isHeadless()) {
            System.err.println(strings[18]);
            return;
        }

        LicenseState state = ProviderRegistry.getInstance();

        if (isEvaluationLicense) {

            String expiryText = Messages.format(strings[21],
                    DateFormatCache.forKey(FormatSettings.systemCurrent()).getDateFormat().format(expiry));

            String message = strings[12]
                    + expiryText + strings[11]
                    + Messages.get(strings[10]) + strings[5]
                    + Messages.get(strings[8]) + strings[7]
                    + Messages.format(strings[6], LicenseConstants2.installId);


            String title = Messages.get(strings[14]);
            String htmlMessage = HtmlText.toHtml(message);

            DialogHelper.showMessage(parentFrame, title, htmlMessage);


        } else {

            String message = strings[19]
                    + Messages.format(strings[4], expiry.toString()) + strings[0];

            boolean showInstallNeededMessage = !EnvironmentChecks.isUpdateUnavailable();

            if (showInstallNeededMessage) {
                String updateDir = AppInfo.getUpdateDir();

                message += strings[13] + Messages.format(strings[1], updateDir, AppInfo.getUpdateUrl());
            }

            String installIdMessage = LicenseConstants2.buildMessage(state.getKey());

            message += strings[13] + installIdMessage;

            String title = Messages.get(strings[15]);

            if (!showInstallNeededMessage) {
                DialogHelper.showMessage(parentFrame, title, HtmlText.toHtml(message));
            } else {

                String installButtonLabel = Messages.get(strings[22]);
                String okButtonLabel = Messages.get(strings[3]);

                boolean yes = DialogHelper.confirm(parentFrame, title, HtmlText.toHtml(message),
                        installButtonLabel, okButtonLabel);
                if (!yes) {
                    return;
                }

                new Updater(parentFrame, state.getKey(), true, false, ActionType3.CLASSIC);

                // check the licence again after the update
                remind(parentFrame);

            }
        }
    }

    /**
     * Is it time to repeat the reminder?
     */
    private static boolean isRetryWindowOpen() {

        String nextWindowTimeText = KeyValueStore.getValue(strings[17], null);
        if (nextWindowTimeText == null) {
            // create time-out
            long nextMillis = System.currentTimeMillis() + (1L * 24L * 3600L * 1000L); // 1 day in future
            String nextTimeText = Long.toString(nextMillis);
            KeyValueStore.putValue(reminderKey, nextTimeText);
            return true;
        }

        long nextTime = System.currentTimeMillis();
        try {
            nextTime = Long.parseLong(nextWindowTimeText);
        } catch (Exception ex) {
            ErrorReporter3.reportError(ex);
            ex.printStackTrace();
        }

        if (nextTime > System.currentTimeMillis()) {
            return false; // not due
        }

        // create next time-out
        long nextMillis = System.currentTimeMillis() + (1L * 24L * 3600L * 1000L); // 1 day in future
        String nextTimeText = Long.toString(nextMillis);
        KeyValueStore.putValue(reminderKey, nextTimeText);
        return true;
    }


    //
    // Constant pool
    //

    private static final String[] strings;

    static {
        String[] decoded = new String[23];
        int count = 0;
        String data = "";
        int dataLength = data.length();
        char chunkLength = '\u0004';
        int pos = -1;
        int xorKey = 37;
        boolean secondPart = false;
        if (data.length() != 0) while (true) {
            pos++;
            char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
            int index = 0;
            // a single character is decoded without the length check
            boolean single = chars.length <= 1;
            while (single || index < chars.length) {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 35;
                        break;
                    case 1:
                        mask = 14;
                        break;
                    case 2:
                        mask = 101;
                        break;
                    case 3:
                        mask = 106;
                        break;
                    case 4:
                        mask = 64;
                        break;
                    case 5:
                        mask = 11;
                        break;
                    default:
                        mask = 72;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (xorKey ^ mask));
                index++;
                single = false;
            }
            decoded[count++] = new String(chars).intern();
            if ((pos += chunkLength) < dataLength) {
                chunkLength = data.charAt(pos);
                continue;
            }
            if (secondPart) {
                break;
            }
            data = "";
            dataLength = data.length();
            chunkLength = '.';
            pos = -1;
            xorKey = 91;
            secondPart = true;
        }
        strings = decoded;
        reminderKey = strings[9];
    }
}
