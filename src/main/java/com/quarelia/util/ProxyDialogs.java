package com.quarelia.util;

import com.quarelia.CaptionLabel;
import com.quarelia.Dialogs;
import com.quarelia.FontAwareRadioButton;
import com.quarelia.FontManager;
import com.quarelia.IValidatedTextField;
import com.quarelia.StringGridBagLayout;
import com.quarelia.TrackedTextField;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.net.InetAddress;
import java.util.Properties;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class ProxyDialogs {
    public static boolean ensureProxyConfigured( Component comp ) {
        // Writable primary settings are edited directly
        if( ProxySettings.enabled && ProxySettings.primaryInstance.isWritable() )
            return configureProxy( comp, ProxySettings.primaryInstance );

        if( ProxySettings.primaryInstance.isUsable() ) {
            if( ProxySettings.fallbackInstance.isUsable() ) {
                // Confirm restore
                if( Dialogs.showConfirm( comp, Messages.get( strings[27] ), Messages.get( strings[28] ), Messages.get( strings[23] ), Messages.get( strings[39] ))) {
                    ProxySettings.fallbackInstance.release();
                    if( ProxySettings.primaryInstance.loadProxy())
                        return true;

                    ErrorReporter2.report( (Object) Messages.get( strings[10] ));
                    return false;
                }
            }
            else if( !Dialogs.showQuestion( comp, Messages.get( strings[27] ), Messages.get( strings[25] ), Messages.get( strings[34] ), Messages.get( strings[32] )))
                // User chose not to configure
                return false;
        }

        return configureProxy( comp, ProxySettings.fallbackInstance );
    }

    static
    boolean configureProxy( Component comp, ProxySettings pi ) {
        // Find existing proxy settings
        boolean isSocks = false;
        String host = System.getProperty( strings[12], null );
        String port = System.getProperty( strings[13], strings[19] );
        if( host == null ) {
            host = System.getProperty(strings[33],null);
            if(host!=null) {
                port = System.getProperty(strings[43], strings[14]);
                isSocks = true;
            }
        }

        final ButtonGroup bg = new ButtonGroup();
        final FontAwareRadioButton noProxyB = new FontAwareRadioButton(strings[6]);
        noProxyB.setSelected(host == null);
        noProxyB.setFont(noProxyB.getFont().deriveFont(Font.BOLD));
        bg.add(noProxyB);
        final FontAwareRadioButton httpProxyB = new FontAwareRadioButton(strings[20]);
        httpProxyB.setSelected(host != null && !isSocks);
        httpProxyB.setFont(httpProxyB.getFont().deriveFont(Font.BOLD));
        bg.add(httpProxyB);
        final FontAwareRadioButton socksProxyB = new FontAwareRadioButton(strings[29]);
        socksProxyB.setSelected(host != null && isSocks);
        socksProxyB.setFont(socksProxyB.getFont().deriveFont(Font.BOLD));
        bg.add(socksProxyB);

        final JTextField hostText = new TrackedTextField(20);
        if( host != null )
            hostText.setText( host );

        Integer start_value = 80;
        try {
            start_value = Integer.valueOf(port);
        }
        catch( Exception e ) {
            e.printStackTrace();
        }

        final IValidatedTextField portText = new IValidatedTextField<Integer>( LocaleNumberFormats.getDefault().format, strings[16], start_value );
        portText.setColumns( 5 );

        Dialogs.install( hostText );
        Dialogs.install( portText );

        hostText.setEnabled( !noProxyB.isSelected() );
        portText.setEnabled( !noProxyB.isSelected() );

        noProxyB.addItemListener( new CheckBoxEnabler( hostText, noProxyB, portText ) );
        socksProxyB.addItemListener( new SelectionTextClearer( socksProxyB, portText ) );
        httpProxyB.addItemListener( new SelectionTextSetter( httpProxyB, portText ) );

        final JPanel cfgPanel = new JPanel( new StringGridBagLayout() );
        final String fontName = FontManager.getFontName();

        cfgPanel.add( new CaptionLabel( strings[7] + fontName + strings[35] + Messages.get( strings[5] )), strings[38] );
        cfgPanel.add( noProxyB, strings[30] );

        cfgPanel.add( httpProxyB, strings[31] );
        cfgPanel.add( socksProxyB, strings[31] );

        final CaptionLabel proxyHostLabel = new CaptionLabel( Messages.get( strings[37] ));
        cfgPanel.add( proxyHostLabel, strings[0] );
        cfgPanel.add( hostText, strings[26] );

        final CaptionLabel portNoLabel = new CaptionLabel( Messages.get( strings[40] ));
        cfgPanel.add( portNoLabel, strings[15] );
        cfgPanel.add( portText, strings[22] );

        final CaptionLabel errorLabel = new CaptionLabel( "" );
        cfgPanel.add( errorLabel, strings[1] );
        errorLabel.setForeground( new Color( 0x880000 ) );
        errorLabel.setFont(errorLabel.getFont().deriveFont(Font.BOLD));

        cfgPanel.setBackground( Color.white );
        noProxyB.setBackground( Color.white );
        httpProxyB.setBackground( Color.white );
        socksProxyB.setBackground( Color.white );

        boolean repeat = false;
        do
            if( !Dialogs.showPanelDialog( comp, Messages.get( strings[21] ), cfgPanel, Messages.get( strings[9] ), Messages.get( strings[41] ))) {
                return false;
            }
            else {
                repeat = false;

                if( !noProxyB.isSelected() ) {
                    try {
                        InetAddress.getByName( hostText.getText() );
                    }
                    catch( Exception e ) {
                        errorLabel.setText( Messages.get( strings[4] ));
                        repeat = true;
                    }

                    if( !repeat && !portText.isValueValid() ) {
                        errorLabel.setText( Messages.get( strings[36] ));
                        repeat = true;
                    }
                }
            }
        while( repeat );

        boolean using_socks = socksProxyB.isSelected();

        try {
            final Properties prop2 = System.getProperties();

            if(noProxyB.isSelected()) {
                prop2.remove(strings[8]);
                prop2.remove(strings[3]);
                prop2.remove(strings[17]);
                prop2.remove(strings[42]);
            }
            else {
                prop2.setProperty(using_socks?strings[17]:strings[8],hostText.getText());

                if (portText.hasValue())
                    prop2.setProperty(using_socks?strings[42]:strings[3],portText.getText());
                else
                    prop2.remove(using_socks?strings[42]:strings[3]);

                prop2.remove(using_socks?strings[8]:strings[17]);
                prop2.remove(using_socks?strings[3]:strings[42]);
            }

            System.setProperties(prop2);
        }
        catch( SecurityException e ) {
            Dialogs.showMessage( comp, Messages.get( strings[11] ), Messages.format( strings[18], new Object[]{ Dialogs.getPermissionHint() } ));
            return false;
        }

        if( pi.isWritable() ) {
            pi.saveProxy();
            return true;
        }

        Dialogs.showMessage( comp, Messages.get( strings[2] ), Messages.format( strings[24], pi.handle.getDisplayName(), com.quarelia.AppInfo.getVersion() ));
        return true;
    }

    private static final String[] strings;

    static {
        String[] table = new String[44];
        int count = 0;
        count = unpack( "", '\u001b', 21, table, count );
        count = unpack( "", '\u000f', 13, table, count );
        strings = table;
    }

    // Decodes length-prefixed chunks of a packed string into the table, returning the new count
    private static int unpack( String packed, int firstLength, int key, String[] table, int count ) {
        int chunkLength = firstLength;
        int pos = -1;
        if (packed.isEmpty()) return count;
        while( true ) {
            pos++;
            char[] chars = packed.substring( pos, pos + chunkLength ).toCharArray();
            int i = 0;
            do {
                chars[i] = (char) ( chars[i] ^ ( key ^ mask( i ) ) );
                i++;
            }
            while( i < chars.length );
            table[count++] = new String( chars ).intern();
            pos += chunkLength;
            if( pos >= packed.length() )
                return count;
            chunkLength = packed.charAt( pos );
        }
    }

    private static int mask( int index ) {
        switch( index % 7 ) {
            case 0:
                return 30;
            case 1:
                return 27;
            case 2:
                return 116;
            case 3:
                return 3;
            case 4:
                return 83;
            case 5:
                return 16;
            default:
                return 23;
        }
    }
}
