package com.quarelia;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JSeparator;

import com.quarelia.util.AppResources;
import com.quarelia.util.Messages;
import com.quarelia.util.TextUtils;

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
            title.setFont(FontFactory.deriveSizeScaled(0, 12));
            blurb.add(title, strings[1]);
            blurb.add(new JSeparator(), strings[26]);

            BaseLabel comment = new BaseLabel(TextUtils.wrapHtml(detailText));
            comment.setFont(FontFactory.deriveSizeScaled(0, 12));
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
        callback.addActionListener(new DialogActionListener(dialog, frame));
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
}
