package com.quarelia;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JSeparator;

import com.quarelia.util.AppResources;
import com.quarelia.util.Messages;
import com.quarelia.util.TextUtils;
import java.awt.Font;
import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.WindowConstants;
import com.quarelia.util.ColorUtil;
import com.quarelia.pub.SystemInfo2;
import com.quarelia.util.TextFormat;

public class AboutDialog
{
    private static final String headerText;
    private static final String detailText;
    private static final String[] strings;

    static
    {
        // Decode the string table: chunks prefixed by their length, each character XOR-ed
        String[] decoded = new String[27];
        int count = 0;
        String data = "";
        int dataLength = data.length();
        char chunkLength = 'G';
        int seed = 28;
        boolean lastPart = false;
        int pos = -1;
        while (true)
        {
            pos++;
            char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
            int index = 0;
            do
            {
                int key;
                switch (index % 7)
                {
                    case 0:
                        key = 112;
                        break;
                    case 1:
                        key = 101;
                        break;
                    case 2:
                        key = 12;
                        break;
                    case 3:
                        key = 18;
                        break;
                    case 4:
                        key = 53;
                        break;
                    case 5:
                        key = 58;
                        break;
                    default:
                        key = 71;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (seed ^ key));
                index++;
            }
            while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            pos += chunkLength;
            if (pos < dataLength)
            {
                chunkLength = data.charAt(pos);
                continue;
            }
            if (lastPart)
                break;
            data = "";
            dataLength = data.length();
            chunkLength = '\u0006';
            pos = -1;
            seed = 119;
            lastPart = true;
        }
        strings = decoded;

        headerText = strings[6] + Messages.translate(strings[4]) + strings[21] + Messages.translate(strings[22]) + strings[25];
        detailText = Messages.translate(strings[0]);
    }

    public static void showDialog(ClosableFrame frame, boolean isSplashShowingMode, boolean isTrial)
    {
        if (frame == null)
            return;

        if (isSplashShowingMode)
            return;

        if (!OptionUtils.isAllowed(isTrial))
            return;

        showAboutDialog(frame, isTrial);
    }

    private static void showAboutDialog(ClosableFrame frame, boolean isTrial)
    {
        // Create the dialog
        JDialog dialog = new ModalDialog(frame, Messages.translateKey(strings[9]), true);
        dialog.setResizable(false);
        dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

        // Create the content panel
        JPanel content = new JPanel(new StringGridBagLayout());
        content.setBackground(Color.WHITE);
        BaseAction.install(dialog, content);
        dialog.setContentPane(new ScrollPaneWithFont(content));

        // Logo
        ImageLogo logo = ImageLogo.createFromPath(strings[3]);
        if (logo != null)
            content.add(logo, strings[19]);

        // Blurb
        JPanel blurb = new JPanel(new StringGridBagLayout());
        blurb.setBackground(Color.WHITE);
        content.add(blurb, strings[5]);
        {
            BaseLabel title = new BaseLabel(TextUtils.wrapHtml(headerText));
            title.setFont(FontManager.deriveSizeScaled(0, 12));
            blurb.add(title, strings[1]);
            blurb.add(new JSeparator(), strings[26]);

            BaseLabel comment = new BaseLabel(TextUtils.wrapHtml(detailText));
            comment.setFont(FontManager.deriveSizeScaled(0, 12));
            content.add(comment, strings[24]);
        }

        // Data source form
        DataSourceFormPanel form = new DataSourceFormPanel();
        content.add(form.createPanel(), strings[13]);

        // Separator
        content.add(new JSeparator(), strings[16]);

        // Links etc.
        JPanel buttons = createButtonPanel(frame, dialog, form, isTrial);
        content.add(buttons, strings[10]);

        // Show it
        WindowPositioner.showNear(frame, dialog);
        dialog.dispose();

        if (logo != null)
            logo.reload();
    }

    private static JPanel createButtonPanel(final ClosableFrame frame, final JDialog dialog, final DataSourceFormPanel form, boolean isTrial)
    {
        // Create the button panel
        JPanel buttons = new BasePanel2(new StringGridBagLayout());
        buttons.setBackground(Color.WHITE);
        dialog.addWindowListener(new WindowOpenHandler(form));

        // Website link
        if (AppResources.getHomeUrl() != null)
        {
            StyledLabel homepage = new StyledLabel(Messages.translateKey(strings[14]));
            homepage.setFontStyle(0);
            homepage.addActionListener(new HomeLinkListener(frame));
            buttons.add(homepage, strings[17]);
        }

        // Callback link
        StyledLabel callback = new StyledLabel(Messages.translateKey(strings[15]));
        callback.setFontStyle(0);
        callback.addActionListener(new HideDialogListener(dialog, frame));
        buttons.add(callback, strings[2]);

        // Action buttons
        JPanel actions = new BasePanel2(new BorderLayout(5, 5));
        actions.setOpaque(false);

        StyledLabel submit = new StyledLabel(Messages.translateKey(strings[8]), DialogConstants.PRIMARY_STYLE);
        submit.addActionListener(new DialogCloseListener2(form, dialog, frame));
        actions.add(submit, strings[7]);

        StyledLabel close = new StyledLabel(isTrial ? Messages.translateKey(strings[23]) :
        		Messages.translateKey(strings[11]));
        close.setFontStyle(0);
        close.addActionListener(new DialogCloseListener(dialog));
        actions.add(close, strings[12]);

        if (isTrial)
            actions.add(OptionUtils.createOptionsPanel(), strings[18]);

        buttons.add(actions, strings[20]);

        return buttons;
    }

    public static void show(ClosableFrame parentFrame, boolean autoHide) {

        if (AppResources.isVerboseLogging()) {
            return;
        }

        if (autoHide || !FeatureGuard.isClassicDesktop() || !OptionUtils.shouldShowAboutDialog()) {
            return;
        }

        // The dialog is only shown when the key check passes
        SoftKey k = ProviderRegistry.getInstance();
        if (!k.canUseAfterCheck(true)) {
            return;
        }

        JDialog dialog = new BaseDialog(parentFrame, SystemInfo2.getOsInfo(), true);
        dialog.setResizable(false);
        dialog.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);

        JPanel aboutPanel = new JPanel(new StringGridBagLayout());
        aboutPanel.setBackground(Color.WHITE);
        dialog.setContentPane(new ScrollPaneWithFont(aboutPanel));
        BaseAction.install(dialog, aboutPanel);

        ImageLogo logo = ImageLogo.createFromPath(STRINGS[13]);
        if (logo != null) {
            aboutPanel.add(logo, STRINGS[19]);
        }

        JPanel licensePanel = new JPanel(new StringGridBagLayout());
        licensePanel.setBackground(Color.WHITE);
        aboutPanel.add(licensePanel, STRINGS[8]);

        int daysRemaining = LicenseGuard.daysRemaining();
        if (daysRemaining < 0) {
            daysRemaining = 0;
        }

        BaseLabel licenseLabel = new BaseLabel(TextFormat.format(MessageStrings.banner));
        licenseLabel.setFont(FontManager.deriveSizeScaled(Font.PLAIN, 12));
        licensePanel.add(licenseLabel, STRINGS[3]);

        String greenTextColor = ColorUtil.toHex(AppResources.getSuccessColor());
        String aboutHeading = Messages.format(AppResources.getFontFamily(), new Object[]{STRINGS[15] + ColorUtil.toHex(AppResources.getErrorColor()) +
                STRINGS[4] + FontManager.scaleSize(2.5f) + STRINGS[2] + daysRemaining + STRINGS[6]});
        BaseLabel companyTitleLabel = new BaseLabel(STRINGS[0] + greenTextColor + STRINGS[20] + aboutHeading);
        companyTitleLabel.setFont(FontManager.deriveSizeScaled(Font.PLAIN, 12));
        JComponent companyTitlePanel = new LayoutComponent();
        companyTitlePanel.setLayout(new StringGridBagLayout());
        companyTitlePanel.add(companyTitleLabel, STRINGS[5]);
        licensePanel.add(companyTitlePanel, STRINGS[21]);

        if (daysRemaining <= 5) {
            aboutPanel.add(new JSeparator(), STRINGS[11]);

            JPanel licenseEntryTitlePanel = new JPanel(new StringGridBagLayout());
            licenseEntryTitlePanel.setBackground(Color.WHITE);
            aboutPanel.add(licenseEntryTitlePanel, STRINGS[23]);

            BaseLabel licenseEntryLabel = new BaseLabel(TextFormat.format(MessageStrings.formatEntry(daysRemaining)));
            licenseEntryLabel.setFont(FontManager.deriveSizeScaled(Font.PLAIN, 12));
            licenseEntryTitlePanel.add(licenseEntryLabel, STRINGS[7]);
        }

        aboutPanel.add(new JSeparator(), STRINGS[9]);

        // Buttons panel
        JPanel buttonsPanel = new JPanel(new StringGridBagLayout());
        buttonsPanel.setBackground(Color.WHITE);
        aboutPanel.add(buttonsPanel, STRINGS[22]);

        JPanel productAndTrialBox = new BasePanel2(new StringGridBagLayout());
        productAndTrialBox.setOpaque(false);

        SoftKey softKey = ProviderRegistry.getInstance();
        if (softKey != null && softKey.isTrialMode()) {
            FontAwareButton2 buyNowButton = new FontAwareButton2(Messages.get(STRINGS[14]));
            buyNowButton.setFont(FontManager.deriveSizeScaled(Font.PLAIN, 13));
            buyNowButton.setOpaque(false);
            Color buyNowButtonColor = DialogConstants.HIGHLIGHT_COLOR;
            buyNowButton.setForeground(buyNowButtonColor);
            buyNowButton.addActionListener(new DialogApplyListener(dialog, parentFrame, softKey));

            productAndTrialBox.add(buyNowButton, STRINGS[17]);
        }

        buttonsPanel.add(productAndTrialBox, STRINGS[12]);

        // close
        FontAwareButton2 closeButton = new FontAwareButton2(AppResources.getMonospaceFont());
        closeButton.setFont(FontManager.deriveSizeScaled(Font.BOLD, 13));
        Color closeColor = DialogConstants.EMPHASIS_COLOR;
        closeButton.setForeground(closeColor);
        closeButton.setOpaque(false);
        closeButton.addActionListener(new DialogHideListener(dialog));

        dialog.addWindowListener(new FocusOnOpenAdapter(closeButton));

        JPanel closePanel = new BasePanel2(new BorderLayout(2, 2));
        closePanel.setOpaque(false);
        closePanel.add(closeButton, STRINGS[24]);
        buttonsPanel.add(closePanel, STRINGS[16]);

        ScaledLabel copyrightLabel = new ScaledLabel(Messages.get(STRINGS[18]));
        copyrightLabel.setFontSize(9.0F);

        buttonsPanel.add(copyrightLabel, STRINGS[1]);

        if (LicenseGuard.daysRemaining() > 5) {
            JCheckBox skipAboutDialogCheckBox = OptionUtils.createSkipAboutCheckBox();
            skipAboutDialogCheckBox.setBorder(BorderFactory.createEmptyBorder());
            buttonsPanel.add(skipAboutDialogCheckBox, STRINGS[10]);
        }

        WindowPositioner.showNear(parentFrame, dialog);

        dialog.dispose();

        if (logo != null) {
            logo.reload();
        }
    }

    private static final String[] STRINGS;

    // Decodes the string table.
    static {
        String[] decoded = new String[25];
        int count = 0;
        String packed = "";
        int packedLength = ""
                .length();
        char chunkLength = '2';
        int pos = -1;
        if (packed.length() == 0) STRINGS = decoded; else outer: while (true) {
            int key = 15;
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
                                    chunkLength = '!';
                                    pos = -1;
                                    break;
                            }
                            key = 32;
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
                                mask = 115;
                                break;
                            case 1:
                                mask = 40;
                                break;
                            case 2:
                                mask = 46;
                                break;
                            case 3:
                                mask = 77;
                                break;
                            case 4:
                                mask = 26;
                                break;
                            case 5:
                                mask = 90;
                                break;
                            default:
                                mask = 61;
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
