/*
 * Dialog panel for editing a PageSetup: unit, page size with optional custom width and height, a
 * one-page option, orientation and four margins. setSetting writes a PageSetup into the widgets
 * and sets every number field to the inch format or the general format. getSetting reads the
 * widgets back, parsing the text with the format for the given unit and keeping defaults when
 * parsing fails. updateSetting and convertSetting run that read and write-back in a loop, and the
 * updating field stops them from re-entering. showPageSetupDialog loads the stored setup, shows
 * the panel and saves the result only when OK is chosen.
 */
package com.quarelia;

import com.quarelia.pub.AppContext2;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.text.ParseException;

import javax.swing.ButtonGroup;

import com.quarelia.bean.Bean;
import com.quarelia.util.ErrorReporter2;
import com.quarelia.util.LocaleNumberFormats;
import com.quarelia.util.Messages;
import com.quarelia.util.ThreadLocalFormat;

public class PageSetupDialogPanel extends DialogPanel
{
    private ItemSelector unitPanel;
    private ListComboBox unitWrapper;

    private ItemSelector sizePanel;
    private ListComboBox sizeWrapper;

    private IValidatedTextField customWidthField;
    private IValidatedTextField customHeightField;

    FontAwareRadioButton portraitButton;
    FontAwareRadioButton landscapeButton;

    private ThemedCheckBox onePageCheckBox;

    private IValidatedTextField marginTopField;
    private IValidatedTextField marginBottomField;
    private IValidatedTextField marginLeftField;
    private IValidatedTextField marginRightField;

    /**
     * inchFormat is used whenever the unit is INCH and format for every other unit. get() returns
     * the formatter for the calling thread.
     */
    private ThreadLocalFormat inchFormat = LocaleNumberFormats.getDefault().inches;
    private ThreadLocalFormat format = LocaleNumberFormats.getDefault().numberFormat;

    private static final String unitKey;
    private static final String defaultKey;
    /**
     * Last setup given to setSetting. convertSetting reads its unit as the unit the fields are
     * currently written in.
     */
    private PageSetup pageSetting;
    /**
     * Re-entry guard. setSetting changes widgets whose listeners may call updateSetting or
     * convertSetting while one is already running.
     */
    boolean updating = false;
    private static final String[] strings;

    public PageSetupDialogPanel( PageSetup pageSetup )
    {
        super();

        initComponents( pageSetup );
    }

    private void initComponents( PageSetup pageSetup )
    {
        // The starting selections, INCH and A4, are replaced by the given setup's values when
        // setSetting runs at the end of this method.
        this.unitPanel = new ExecutableTask( this, UnitKind.ALL_NO_PIXELS );
        this.unitPanel.setSelection( UnitKind.INCH );
        this.unitWrapper = new ListComboBox( this.unitPanel );
        
        // Both combo boxes get the same minimum width, 230 scaled by UiScale.
        unitWrapper.setPreferredMinimumSize(new Dimension(UiScale.scaleDimension(230), 0));
        this.addRow( Messages.getString( strings[18] ) + "", this.unitWrapper );

        this.addSection( Messages.getString( strings[13] ) );

        this.sizePanel = new NotifyingSelector( this, PageSize.ALL_WITH_CUSTOM );
        this.sizePanel.setSelection( PageSize.A4 );
        this.sizeWrapper = new ListComboBox( this.sizePanel );
        sizeWrapper.setPreferredMinimumSize(new Dimension(UiScale.scaleDimension(230), 0));
        this.addRow( Messages.getString( strings[15] ) + "", this.sizeWrapper );

        this.customWidthField = new IValidatedTextField();
        this.customWidthField.setColumns( 10 );
        this.customWidthField.configure( this.format, strings[16] );
        // The custom size fields start empty, and setSetting fills them below.
        this.customWidthField.setText( "" );
        this.addRow( Messages.getString( strings[6] ) + "", this.customWidthField );

        this.customHeightField = new IValidatedTextField();
        this.customHeightField.setColumns( 10 );
        this.customHeightField.configure( this.format, strings[16] );
        this.customHeightField.setText( "" );
        this.addRow( Messages.getString( strings[19] ) + "", this.customHeightField );

        this.onePageCheckBox = new ThemedCheckBox();
        this.onePageCheckBox.setOpaque( false );
        this.addRow( Messages.getString( strings[11] ) + "", this.onePageCheckBox );

        this.addSection( Messages.getString( strings[5] ) );
        final ButtonGroup orientationGroup = new ButtonGroup();

        this.portraitButton = new FontAwareRadioButton( Messages.getString( strings[1] ) );
        this.portraitButton.setOpaque( false );
        this.portraitButton.setMargin( new Insets( 0, 0, 0, 0 ) );
        orientationGroup.add( this.portraitButton );
        this.addRow( "", this.portraitButton );

        this.landscapeButton = new FontAwareRadioButton( Messages.getString( strings[8] ) );
        this.landscapeButton.setOpaque( false );
        this.landscapeButton.setMargin( new Insets( 0, 0, 0, 0 ) );
        orientationGroup.add( this.landscapeButton );
        this.addRow( "", this.landscapeButton );

        this.addSection( Messages.getString( strings[9] ) );

        this.marginTopField = new IValidatedTextField();
        this.marginTopField.setColumns( 10 );
        this.marginTopField.configure( this.format, strings[16] );
        this.addRow( Messages.getString( strings[10] ) + "", this.marginTopField );

        this.marginBottomField = new IValidatedTextField();
        this.marginBottomField.setColumns( 10 );
        this.marginBottomField.configure( this.format, strings[16] );
        this.addRow( Messages.getString( strings[14] ) + "", this.marginBottomField );

        this.marginLeftField = new IValidatedTextField();
        this.marginLeftField.setColumns( 10 );
        this.marginLeftField.configure( this.format, strings[16] );
        this.addRow( Messages.getString( strings[17] ) + "", this.marginLeftField );

        this.marginRightField = new IValidatedTextField();
        this.marginRightField.setColumns( 10 );
        this.marginRightField.configure( this.format, strings[16] );
        this.addRow( Messages.getString( strings[20] ) + "", this.marginRightField );
        // setSetting runs before the three item listeners are added, so filling the widgets here
        // cannot trigger them.
        this.setSetting( pageSetup );

        this.portraitButton.addItemListener( new SelectionListener2( this ) );

        this.landscapeButton.addItemListener( new SelectionListener10( this ) );

        this.onePageCheckBox.addItemListener( new ItemChangeListener5( this ) );
    }

    @Override
    public void itemStateChanged( ItemEvent e )
    {
        super.itemStateChanged( e );
        // Only events from the portrait button cause a re-read. Every other source goes only to
        // the superclass handler.
        if( e.getSource() == this.portraitButton )
            this.updateSetting();
    }

    public PageSetup getSetting()
    {
        // Parses with the currently selected unit's format.
        return this.getSetting( (UnitKind)this.unitPanel.getSelectedValue() );
    }

    public PageSetup getSetting( UnitKind unitKind )
    {
        PageSize sizeOption = (PageSize)this.sizePanel.getSelectedValue();

        ThreadLocalFormat fmt = this.format;
        // unitKind only chooses the parse format. convertSetting passes the previous unit here,
        // which can differ from the selected one.
        if( unitKind == UnitKind.INCH )
            fmt = this.inchFormat;

        Orientation orientation = Orientation.PORTRAIT;
        if( this.landscapeButton.isSelected() )
            orientation = Orientation.LANDSCAPE;

        // Preset size for the unit and orientation. For CUSTOM it is replaced below when both
        // fields parse.
        PaperSize dimensions = sizeOption.getSize( unitKind, orientation );

        // If either custom field fails to parse, the error is reported and the size from getSize
        // is kept. Orientation is not applied to the custom values.
        if( sizeOption == PageSize.CUSTOM )
            try
            {
                PaperSize customSize = new PaperSize( 
                    ( (Number)fmt.get().parseObject( this.customWidthField.getText() ) ).doubleValue(), 
                    ( (Number)fmt.get().parseObject( this.customHeightField.getText() ) ).doubleValue() );
                dimensions = customSize;
            }
            catch( ParseException ex )
            {
                ErrorReporter2.report( strings[3], (Object)ex );
            }

        // Margins of 1.0 on every side are kept if any one of the four fields fails to parse.
        // Values that did parse are not used.
        Bounds marginSetting = new Bounds( 1.0, 1.0, 1.0, 1.0 );
        try
        {
            Bounds bounds = new Bounds( 
                ( (Number)fmt.get().parseObject( this.marginTopField.getText() ) ).doubleValue(), 
                ( (Number)fmt.get().parseObject( this.marginBottomField.getText() ) ).doubleValue(), 
                ( (Number)fmt.get().parseObject( this.marginLeftField.getText() ) ).doubleValue(), 
                ( (Number)fmt.get().parseObject( this.marginRightField.getText() ) ).doubleValue() );
            marginSetting = bounds;
        }
        catch( ParseException ex )
        {
            ErrorReporter2.report( strings[12], (Object)ex );
        }

        // The returned setup always carries the selected unit, even when unitKind named another
        // unit for parsing.
        UnitKind unit = (UnitKind)this.unitPanel.getSelectedValue();

        return new PageSetup( unit.unit.getKey(), sizeOption.name, dimensions, marginSetting, 
            orientation, this.onePageCheckBox.isSelected() );
    }

    public void setSetting( PageSetup pageSetup )
    {
        this.pageSetting = pageSetup;
        UnitKind unit = pageSetup.getUnit();
        PageSize sizeOption = pageSetup.getPageSize();
        this.unitPanel.setSelection( unit );
        // The EditSession count is read before the selectors change. When
        // Bean.getRegistryInstance() is null, it is written back one higher at the end.
        int do_portrait = EditSession.getCount();
        this.sizePanel.setSelection( sizeOption );

        ThreadLocalFormat format = this.format;
        // Label and format both follow the unit: INCH uses strings[4] with inchFormat, and any
        // other unit uses strings[7] with the general format.
        String label = strings[7];
        if( unit == UnitKind.INCH )
        {
            format = this.inchFormat;
            label = strings[4];
        }

        // All six fields are reconfigured on every call, so a unit change reformats them all in
        // the same way.
        this.customWidthField.configure( format, label );
        this.customHeightField.configure( format, label );
        this.marginTopField.configure( format, label );
        this.marginBottomField.configure( format, label );
        this.marginLeftField.configure( format, label );
        this.marginRightField.configure( format, label );

        PaperSize size = pageSetup.getDimensions();
        // The size fields show the setup's dimensions even for preset sizes, but they are editable
        // only for CUSTOM.
        this.customWidthField.setText( format.get().format( size.width ) );
        this.customHeightField.setText( format.get().format( size.height ) );

        Bounds margins = pageSetup.getMargins();
        this.marginTopField.setText( format.get().format( margins.left ) );
        this.marginBottomField.setText( format.get().format( margins.top ) );
        this.marginLeftField.setText( format.get().format( margins.right ) );
        this.marginRightField.setText( format.get().format( margins.bottom ) );

        if( pageSetup.getOrientation() == Orientation.LANDSCAPE )
        {
            this.landscapeButton.setSelected( true );
            if( do_portrait == 0 )
                this.portraitButton.setSelected( true );
        }
        else
        {
            this.portraitButton.setSelected( true );
        }

        this.onePageCheckBox.setSelected( pageSetup.onePage );

        // Orientation is disabled for CUSTOM because getSetting takes custom width and height as
        // typed, without applying orientation.
        this.portraitButton.setEnabled( sizeOption != PageSize.CUSTOM );
        this.landscapeButton.setEnabled( sizeOption != PageSize.CUSTOM );

        this.customWidthField.setEnabled( sizeOption == PageSize.CUSTOM );
        this.customHeightField.setEnabled( sizeOption == PageSize.CUSTOM );

        if( Bean.getRegistryInstance() == null )
            EditSession.setCount( do_portrait + 1 );
    }

    protected void updateSetting()
    {
        // Returning early here ends the loop where setSetting changes a button whose listener
        // leads back to this method.
        if( this.updating )
            return;

        this.updating = true;
        try
        {
            // Reads the widgets and writes the result back, which applies the formatting and
            // enabled states again.
            this.setSetting( this.getSetting() );
        }
        finally
        {
            this.updating = false;
        }
    }

    protected void convertSetting()
    {
        if( this.updating )
            return;

        this.updating = true;
        try
        {
            // The fields still hold values in the previous unit, so they are parsed with that
            // unit's format. getSetting stamps the newly selected unit, and convertUnits maps the
            // values from oldUnit to it. For example, "1.5" is parsed with inchFormat before
            // conversion.
            UnitKind oldUnit = this.pageSetting.getUnit();
            PageSetup newSetting = this.getSetting( oldUnit );
            PageSetup convertedSetting = newSetting.convertUnits( oldUnit, newSetting.getUnit() );
            this.setSetting( convertedSetting );
        }
        finally
        {
            this.updating = false;
        }
    }

    public static void showPageSetupDialog( AppContext2 appContext )
    {
        // This exact instance is compared with the dialog's return value, so it must be the one
        // passed in the action array.
        final EnabledAction2 okAction = new EnabledAction2( DialogConstants.OK_ACTION );

        final DataTable2 context = appContext.getDataTable();

        // If there is no stored setup for this data table, a default PageSetup is edited.
        PageSetup pageSetup = ViewSettings.instance.getPageSetup( context );
        if( pageSetup == null )
            pageSetup = new PageSetup();

        final PageSetupDialogPanel panel = new PageSetupDialogPanel( pageSetup );
        // Saved only when the dialog returns okAction itself. Closing the dialog discards the
        // edits.
        if( Dialogs.showDialog( appContext, Messages.getString( strings[2] ), panel,
                new BaseAction2[] { okAction, new BaseAction2( Dialogs.CLOSE_LABEL, DialogConstants.DEFAULT_COLOR, false, true ) } ) == okAction )
        {
            ViewSettings.setPageSetup( panel.getSetting(), context );
        }
    }

    /* static initializer */
    static
    {
        // Decodes the string table: two sources, each a run of length-prefixed chunks.
        String[] do_array = new String[21];
        int do_count = 0;
        String do_src = "";
        int do_length = do_src.length();
        int do_shift = 12;
        int do_offset = -1;
        int do_key = 100;
        boolean do_secondPart = false;

        if (do_length > 0) for( ;; )
        {
            do_offset++;
            char[] do_charArray = do_src.substring( do_offset, do_offset + do_shift ).toCharArray();
            int do_index = 0;
            do
            {
                int do_mask;
                switch( do_index % 7 )
                {
                case 0:
                    do_mask = 95;
                    break;
                case 1:
                    do_mask = 4;
                    break;
                case 2:
                    do_mask = 110;
                    break;
                case 3:
                    do_mask = 67;
                    break;
                case 4:
                    do_mask = 117;
                    break;
                case 5:
                    do_mask = 77;
                    break;
                default:
                    do_mask = 21;
                    break;
                }
                // The mask depends on the index modulo 7. At index 3 the mask is 67, so the
                // character is XORed with 100 ^ 67 = 39.
                do_charArray[do_index] = (char)( do_charArray[do_index] ^ ( do_key ^ do_mask ) );
                do_index++;
            }
            while( do_index < do_charArray.length );

            do_array[do_count++] = new String( do_charArray ).intern();
            if( ( do_offset += do_shift ) < do_length )
            {
                do_shift = do_src.charAt( do_offset );
                continue;
            }
            if( do_secondPart )
                break;

            do_src = "";
            do_length = do_src.length();
            do_shift = 6;
            do_offset = -1;
            do_key = 3;
            do_secondPart = true;
        }
        strings = do_array;
        // These keys read the finished table, so they must be assigned after strings is set.
        unitKey = strings[16];
        defaultKey = strings[0];
    }
}
