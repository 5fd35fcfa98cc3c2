package com.quarelia.util;

import com.quarelia.BaseAction2;
import com.quarelia.BasePanel2;
import com.quarelia.DFPasswordField;
import com.quarelia.DialogConstants;
import com.quarelia.Dialogs;
import com.quarelia.FontTextField;
import com.quarelia.InputForm;
import com.quarelia.StringGridBagLayout;
import com.quarelia.UiScale;
import com.quarelia.bean.Bean;

import java.awt.Component;
import java.net.Authenticator;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JPasswordField;
import javax.swing.JTextField;

public class CredentialDialog extends BasePanel2 {

    final JTextField usernameField = new FontTextField(UiScale.scaleDimension(20));

    private final JPasswordField passwordField;

    private static Map<String, Boolean> rememberedChoices;

    private final static String[] strings;

    // Decodes the packed string table in two blocks
    static {
        String[] decoded = new String[16];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        char chunkLength = '\u0006';
        int offset = -1;
        int seed = 28;
        boolean lastBlock = false;
        while (!packed.isEmpty()) {
            offset++;
            char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
            int pos = 0;
            boolean check = chars.length > 1;
            while (true) {
                if (!check) {
                    int mask;
                    switch (pos % 7) {
                        case 0:
                            mask = 114;
                            break;
                        case 1:
                            mask = 43;
                            break;
                        case 2:
                            mask = 60;
                            break;
                        case 3:
                            mask = 21;
                            break;
                        case 4:
                            mask = 13;
                            break;
                        case 5:
                            mask = 120;
                            break;
                        default:
                            mask = 35;
                            break;
                    }
                    chars[pos] = (char) (chars[pos] ^ (seed ^ mask));
                    pos++;
                    check = true;
                    continue;
                }
                if (chars.length <= pos) {
                    break;
                }
                check = false;
            }
            decoded[count++] = new String(chars).intern();
            if ((offset += chunkLength) < packedLength) {
                chunkLength = packed.charAt(offset);
                continue;
            }
            if (lastBlock) {
                break;
            }
            packed = "";
            packedLength = "".length();
            chunkLength = '\u0014';
            offset = -1;
            seed = 25;
            lastBlock = true;
        }
        strings = decoded;
        rememberedChoices = new HashMap<>();
    }

    public CredentialDialog(String host, AuthCredentials authCredentials, String info) {
        super(new StringGridBagLayout());
        Bean[] flags = AuthHelper.getBeans();
        this.passwordField = new DFPasswordField(UiScale.scaleDimension(20));
        setOpaque(false);
        // Populate with initial username and password if given
        if (authCredentials != null) {
            if (authCredentials.username != null)
                this.usernameField.setText(authCredentials.username);
            if (authCredentials.password != null)
                this.passwordField.setText(authCredentials.password);
        }

        // Describe login targets
        if (info != null)
            add(Dialogs.createLabel(strings[0] + Messages.get(strings[1]) + strings[4] + info + strings[9]), strings[14]);

        if (host != null)
            add(Dialogs.createLabel(host), strings[10]);

        InputForm form = new InputForm();
        form.nextRow();
        form.addField(Messages.get(strings[3]) + "", this.usernameField);
        form.addField(Messages.get(strings[2]) + "", this.passwordField);
        form.nextRow();
        form.finish();
        add(form, strings[13]);

        if (flags == null)
            Bean.setFlags(new String[4]);
    }

    /**
     * Test if a prompt may occur on the thread.
     */
    public static boolean canPrompt(Component anchor) {
        if (anchor != null && EdtUtil.canRunBlocking()) {
            if (AuthHelper.isSuppressed())
                return true;
        }
        return false;
    }

    /**
     * Prompt the user for credentials, taking the proxy path for proxy requests.
     */
    public static AuthCredentials requestCredentials(Component anchor, String prompt, String host,
                                                     Authenticator.RequestorType type, String site) {
        if (type == Authenticator.RequestorType.PROXY) {
            return getProxyCredentials(anchor, prompt, host);
        } else {
            return requestWithCredentials(anchor, prompt, host, null, site);
        }
    }

    /**
     * Prompt the user for credentials via a dialog, with pre-existing known credentials.
     */
    public static AuthCredentials requestWithCredentials(Component anchor, String prompt, String host, AuthCredentials initialVals,
                                                         String site) {
        return showCredentialDialog(anchor, prompt, host, initialVals, AuthHelper.takeSession(), false, false, site);
    }

    /**
     * Prompt the user for credentials via a dialog, with pre-existing known credentials.
     * 
     * @throws WrappedException
     *             if user cancels the dialog
     */
    public static AuthCredentials requestCredentialsOrThrow(Component anchor, String prompt, String host, AuthCredentials initialVals) throws WrappedException {
        boolean showSaveOption = initialVals != null;
        return showCredentialDialog(anchor, prompt, host, initialVals, initialVals, true, showSaveOption, null);
    }

    private static AuthCredentials getProxyCredentials(Component anchor, String prompt, String host) {
        AuthCredentials saved = CredentialStore.getSaved();

        if (!canPrompt(anchor)) {
            // Unable to prompt, so fall back to any saved connection credentials
            if (saved != null) {
                // No GUI dialog may appear, so return saved credentials quietly
                return saved;
            } else {
                // Nothing to fall back on
                throw new CodedException(strings[15]);
            }
        }

        return EdtUtil.invokeAndGet(new ComponentTask(saved, anchor, prompt, host));
    }

    /*
     * Shows the credentials dialog, or returns the suggested credentials when no prompt is possible. A choice
     * remembered for the site either skips the dialog or adds an extra option to it.
     */
    static AuthCredentials showCredentialDialog(Component anchor, String prompt, String label, AuthCredentials initialVals,
                                                       AuthCredentials suggestedVals, boolean silent, boolean showSave,
                                                       String site) {
        if (!canPrompt(anchor)) {
            // Unable to prompt, so fall back to any saved connection credentials
            if (suggestedVals != null) {
                // No GUI dialog may appear, so return saved credentials quietly
                return suggestedVals;
            } else {
                throw new CodedException(strings[5]);
            }
        }

        boolean reuseFirst = false;

        Boolean proxyLogin = rememberedChoices.get(site);
        if (proxyLogin != null) {
            // Previously remembered choice for this site
            if (proxyLogin) {
                // Suppress the credentials dialog
                if (!silent)
                    return null;
                String suffix = Messages.get(strings[12]);
                throw new WrappedException(strings[11] + site + strings[6] + suffix);
            }
            reuseFirst = true;
        }

        CredentialDialog panel = new CredentialDialog(label, initialVals, site);

        RequiredTextAction buttonLabel = new RequiredTextAction(DialogConstants.loginLabel, panel);
        BaseAction2 mainAction = reuseFirst ? new BaseAction2(Dialogs.defaultLabel, Dialogs.defaultColor, false, true) : DialogConstants.defaultAction;
        BaseAction2 notThisTime = new BaseAction2(Messages.get(strings[8]), Dialogs.defaultColor, false, false);
        BaseAction2 rememberChoice = new BaseAction2(Messages.get(strings[7]), Dialogs.highlightColor, false, false);

        BaseAction2[] options = null;
        if (showSave)
            options = new BaseAction2[]{
                    buttonLabel, notThisTime, mainAction
            };
        else
            options = new BaseAction2[]{
                    buttonLabel, mainAction
            };
        if (reuseFirst)
            options = ArrayUtils2.copyInto(options, options.length, new BaseAction2[]{
                    rememberChoice
            }, 1, null);
        BaseAction2 defaultOption = mainAction;
        BaseAction2 selectedOption = Dialogs.showOptionDialog(anchor, prompt, panel, options);

        if (selectedOption == rememberChoice) {
            // Remember the latest selection for future invocations
            if (site != null)
                rememberedChoices.put(site, Boolean.TRUE);
            if (silent)
                throw new WrappedException();
            return null;
        }

        if (selectedOption == null || selectedOption == defaultOption) {
            // Remember the latest selection for future invocations
            if (site != null)
                rememberedChoices.put(site, Boolean.FALSE);
            if (silent)
                throw new WrappedException();
            return null;
        } else if (selectedOption == notThisTime) {

            return null;
        } else {

            return new AuthCredentials(panel.usernameField.getText(), new String(panel.passwordField.getPassword()));
        }
    }
}
