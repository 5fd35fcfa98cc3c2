/*
 * Swing panel for editing the text-splitting options held in a TextSplitSettings object. Four
 * grouped radio buttons pick either whole words or one of three custom modes, and other fields
 * hold a minimum word length or a custom expression, the ignore-common-words choice, language
 * detection or selection, and a free list of words to ignore. applySettings copies a settings
 * object into the controls and readSettings builds a fresh one from them. refreshControls shows,
 * hides and enables fields to match the chosen mode and validates what readSettings returns.
 * Captions come from the TEXTS table, and every control field stays null until createControls has
 * run.
 */
package com.quarelia;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;

import com.quarelia.util.Messages;
import com.quarelia.util.ParseException;
import com.quarelia.util.TextUtil;

/**
 * Edit dialog for advanced settings of {TextSplitSettings}.
 */
public class TextSplitSettingsPanel extends SettingsPanel
   {
   /**
    * Last mode picked through a button event, used by actionPerformed to detect a switch between
    * WORDS and CUSTOM; it starts null, so the first click in either group counts as a switch.
    */
   private SplitType             selectedSplitType;
   private FontAwareRadioButton  wordsButton, separatorTextButton, separatorRegexButton, wordRegexButton;
   private JPanel                minLengthPanel;
   private BorderedPanel3           minWordLengthField;
   private CaptionLabel                 customLabel;
   private BorderedPanel3           customExpressionField;
   private ThemedCheckBox          ignoreCommonWordsBox, autoDetectLanguageBox;
   private BaseValueItem             languageCombo;
   private TriangleMenuButton        ignoreWordsOption;
   private BorderedPanel2           ignoreWordsArea;
   private CaptionLabel                 statusLabel;

   /** Encoded texts, decoded once when the class is loaded. */
   private static final String[] TEXTS;

   /**
    * Reads each encoded string as a run of chunks, each followed by one char giving the next
    * chunk's length; for example, with a first length of 5, position moves from -1 to 0,
    * substring(0,5) is decoded, position becomes 5 (the length char), and the next pass starts at
    * 6.
    */
   static
      {
      final String[] texts = new String[20];
      int count = 0;
      String encoded = "";
      int length = encoded.length ();
      char chunkLength = 5;
      int position = -1;
      int key = 70;
      boolean secondPart = false;
      // The guard keeps substring from running on an encoded string with no characters.
      if ( length != 0 ) while ( true )
         {
         position++;
         final String chunk = encoded.substring ( position, position + chunkLength );
         texts[count++] = decode ( chunk, key );
         position += chunkLength;
         if ( position < length )
            {
            // Each chunk is followed by the length of the next one.
            chunkLength = encoded.charAt ( position );
            continue;
            }
         // Only two encoded strings are read: the first with starting length 5 and key 70, the
         // second with starting length 10 and key 115; decoded texts fill the array in order
         // across both.
         if ( secondPart )
            break;
         secondPart = true;
         encoded = "";
         length = encoded.length ();
         chunkLength = 10;
         position = -1;
         key = 115;
         }
      TEXTS = texts;
      }

   /**
    * XORs each char with key ^ maskFor(index), so applying it twice gives the input back; for key
    * 70 at index 0 the char is XORed with 70 ^ 15 = 73. The do-while reads chars[0] before any
    * check, so the chunk must not be empty; intern returns the shared String instance.
    */
   private static String decode ( String chunk, int key )
      {
      final char[] chars = chunk.toCharArray ();
      int index = 0;
      do
         {
         chars[index] = ( char ) ( chars[index] ^ ( key ^ maskFor ( index ) ) );
         index++;
         }
      while ( index < chars.length );
      return new String ( chars ).intern ();
      }

   /**
    * The mask repeats every seven positions, so index 7 uses the same value as index 0.
    */
   private static int maskFor ( int index )
      {
      switch ( index % 7 )
         {
         case 0:
            return 15;
         case 1:
            return 10;
         case 2:
            return 115;
         case 3:
            return 125;
         case 4:
            return 108;
         case 5:
            return 108;
         default:
            return 56;
         }
      }

   public TextSplitSettingsPanel ( Callback4 callback )
      {
      super ( callback );
      }

   /**
    * Create the caption and controls
    */
   @Override
   protected void createControls ()  throws  SettingsException
      {
      setOpaque ( false );

      // One group keeps the four radio buttons mutually exclusive, which lets readSettings and
      // refreshControls test them one after another.
      final ButtonGroup buttonGroup = new ButtonGroup ();
      wordsButton = createRadioButton ( Messages.get ( TEXTS[0] ) );
      buttonGroup.add ( wordsButton );
      // Only the first radio row has a caption; the next three pass an empty caption and sit below
      // it.
      addRow ( Messages.get ( TEXTS[5] ) + "", wordsButton );

      separatorTextButton = createRadioButton ( Messages.get ( TEXTS[19] ) );
      buttonGroup.add ( separatorTextButton );
      addRow ( "", separatorTextButton );

      separatorRegexButton = createRadioButton ( Messages.get ( TEXTS[16] ) );
      buttonGroup.add ( separatorRegexButton );
      addRow ( "", separatorRegexButton );

      wordRegexButton = createRadioButton ( Messages.get ( TEXTS[9] ) );
      buttonGroup.add ( wordRegexButton );
      addRow ( "", wordRegexButton );

      minWordLengthField = new BorderedPanel3 ( this );
      minWordLengthField.setChangeHandler ( changeHandler );
      // The row returned by addRow is kept so refreshControls can hide the whole minimum-length
      // row, caption included.
      minLengthPanel = addRow ( Messages.get ( TEXTS[10] ) + "", minWordLengthField );

      // The caption starts empty; refreshControls sets its text to match the selected custom mode.
      customLabel = createLabel ( "" );
      customExpressionField = new BorderedPanel3 ( this );
      customExpressionField.setChangeHandler ( changeHandler );
      customExpressionField.setColumns ( 20 );
      customLabel.setLabelFor ( customExpressionField );
      addLabelledRow ( customLabel, customExpressionField );

      ignoreCommonWordsBox = createCheckBox ();
      addRow ( Messages.get ( TEXTS[14] ) + "", ignoreCommonWordsBox );
      
      addHeader ( Messages.get ( TEXTS[8] ) );
      autoDetectLanguageBox = createCheckBox ();
      addRow ( Messages.get ( TEXTS[13] ) + "", autoDetectLanguageBox );
           
      addHeader ( Messages.get ( TEXTS[2] ) );
      languageCombo = createCombo ( Language.all().toArray ( new Language[]{} ) );
      languageCombo.setSearchable ( true );
      CheckBoxWidget checkBox =  createWidget(languageCombo);
      // This button wraps the language combo and is the component refreshControls enables or
      // disables, not the combo itself.
      ignoreWordsOption = languageCombo.createButton((StyledButton)checkBox);
      addRow ( Messages.get ( TEXTS[17] ) + "", ignoreWordsOption );

      addHeader ( Messages.get ( TEXTS[7] ) );

      // The multi-line text field for entering words to ignore.
      ignoreWordsArea = new BorderedPanel2 ( this, 5, 15 );

      ignoreWordsArea.setChangeHandler ( this.changeHandler );
      ignoreWordsArea.setBorder ( BorderFactory.createEmptyBorder () );
      final ScrollPaneWithFont ignoreWordsAreaScrollPane = new ScrollPaneWithFont ( ignoreWordsArea );
      setGrowing ( addCaptionedComponent ( Messages.get ( TEXTS[12] ) + "", ignoreWordsAreaScrollPane, true ), ignoreWordsAreaScrollPane );

      addHeader ( Messages.get ( TEXTS[11] ) );

      statusLabel = createStatusLabel ( TEXTS[18] );

      // Layout constraint built from TEXTS pieces and the panel's gap values.
      add ( statusLabel, TEXTS[6] + horizontalGap + TEXTS[4] + verticalGap + TEXTS[3] + verticalGap );
      }

   /**
    * Set up this dialog using the saved settings.
    */
   public void applySettings ( TextSplitSettings textSplitSettings )
      {
      // Any splitType other than WORDS is treated as custom, and any customType other than the two
      // checked, null included, selects the word-regex button.
      if ( textSplitSettings.splitType == SplitType.WORDS )
         wordsButton.setSelected ( true );
      else
         {
         if ( textSplitSettings.customType == SeparatorType.SEPARATOR_TEXT )
            separatorTextButton.setSelected ( true );
         else if ( textSplitSettings.customType == SeparatorType.SEPARATOR_REGEX )
            separatorRegexButton.setSelected ( true );
         else
            wordRegexButton.setSelected ( true );
         // The custom expression is copied only for custom modes, so a WORDS setting leaves the
         // field's current text.
         customExpressionField.setText ( textSplitSettings.customExpression );
         }

      minWordLengthField.setText ( NumberText.format ( textSplitSettings.minWordLength ) );
      
      ignoreCommonWordsBox.setSelected ( textSplitSettings.ignoreCommonWords );
      
      autoDetectLanguageBox.setSelected ( textSplitSettings.autoDetectLanguage );
      
      // Falls back to the default language when the stored code is unknown; if that is null too,
      // the combo keeps its current selection.
      Language selectedItem = Language.forIso3Code ( textSplitSettings.languageIso3Code );
      if ( selectedItem == null )
         selectedItem = Language.getDefault ();
      if ( selectedItem != null )
         languageCombo.setSelectedValue ( selectedItem );
      
      // Words to ignore.
      if ( textSplitSettings.customWordsToIgnore != null )
         {
         final String text = TextUtil.join ( textSplitSettings.customWordsToIgnore, "\n" );
         ignoreWordsArea.setText ( text );
         }

      updateControls ();
      }

   @Override
   protected void refreshControls ()
      {
      super.refreshControls ();

      // Show either the minimum word length field or the custom expression field.
      if ( separatorTextButton.isSelected () )
         {
         customLabel.setText ( Messages.get ( TEXTS[1] ) + "" );
         minLengthPanel.setVisible ( false );
         customLabel.setVisible ( true );
         customExpressionField.setVisible ( true );
         }
      else if ( separatorRegexButton.isSelected () || wordRegexButton.isSelected () )
         {
         customLabel.setText ( Messages.get ( TEXTS[15] ) + "" );
         minLengthPanel.setVisible ( false );
         customLabel.setVisible ( true );
         customExpressionField.setVisible ( true );
         }
      else
         {
         minLengthPanel.setVisible ( true );
         customLabel.setVisible ( false );
         customExpressionField.setVisible ( false );
         }
      
      // Enable/disable the auto-detect language option.
      autoDetectLanguageBox.setEnabled ( ignoreCommonWordsBox.isSelected () );
      
      // Enable/disable the language selector.
      ignoreWordsOption.setEnabled ( ignoreCommonWordsBox.isSelected () && 
                                     !autoDetectLanguageBox.isSelected () );

      // Alert the user of invalid inputs
      try
         {
         // Validates a fresh settings object read from the controls, so the status label always
         // reflects the current input.
         readSettings ().validateSettings ();
         statusLabel.setVisible ( false );
         }
      catch ( ParseException ex )
         {
         statusLabel.setVisible ( true );
         statusLabel.setText ( ex.getMessage () );
         }

      // Called last because the visibility changes above alter the panel's layout.
      layoutChanged ();
      }

   /**
    * Event handler for this dialog's UI.
    */
   @Override
   public void actionPerformed ( ActionEvent event )
      {
      // When the word option is selected, assume that ignore common words is desired
      if ( event.getSource () == wordsButton )
         {
         // The box is reset only on a switch between groups; for example WORDS then separator text
         // clears it, and a later click on separator regex, still CUSTOM, keeps the user's choice.
         if ( selectedSplitType != SplitType.WORDS )
            ignoreCommonWordsBox.setSelected ( true );
         selectedSplitType = SplitType.WORDS;
         }
      
      // When the custom option is selected, assume that ignore common words is unnecessary
      if ( event.getSource () == separatorTextButton || event.getSource () == separatorRegexButton || event.getSource () == wordRegexButton )
         {
         if ( selectedSplitType != SplitType.CUSTOM )
            ignoreCommonWordsBox.setSelected ( false );
         selectedSplitType = SplitType.CUSTOM;
         }
      
      // Let the parent implementation handle the event as well
      super.actionPerformed ( event );
      }

   /**
    * Reads the values from the controls.
    *
    * @return TextSplitSettings
    */
   public TextSplitSettings readSettings ()
      {
      final TextSplitSettings ret = new TextSplitSettings ();

      if ( wordsButton.isSelected () )
         {
         ret.splitType = SplitType.WORDS;

         try
            {
            // On a parse failure minWordLength keeps the value new TextSplitSettings gave it;
            // refreshControls reports invalid input through validateSettings instead.
            ret.minWordLength = ( int ) NumberText.parse ( "", minWordLengthField.getText () );
            }
         catch ( ParseException ex )
            {
            // An invalid number is ignored here.
            }
         }
      else
         {
         ret.splitType = SplitType.CUSTOM;

         // Mirrors the order used in applySettings, with word regex as the fallback when neither
         // separator button is selected.
         if ( separatorTextButton.isSelected () )
            ret.customType = SeparatorType.SEPARATOR_TEXT;
         else if ( separatorRegexButton.isSelected () )
            ret.customType = SeparatorType.SEPARATOR_REGEX;
         else
            ret.customType = SeparatorType.WORD_REGEX;

         ret.customExpression = customExpressionField.getText ();
         }

      ret.ignoreCommonWords = ignoreCommonWordsBox.isSelected ();
      
      // When common words are not ignored, the auto-detect flag and language code keep their
      // constructor values.
      if ( ret.ignoreCommonWords )
         {
         ret.autoDetectLanguage = autoDetectLanguageBox.isSelected ();
         
         // A language is only set when auto-detect is disabled.
         if ( !ret.autoDetectLanguage )
            ret.languageIso3Code = (( Language ) languageCombo.getSelectedValue ()).iso3Code;
         }

      // Custom words to ignore, split into lines.
      String text = ignoreWordsArea.getText ().trim ();
      // For example, the area text "  the\n\n a \n" trims to "the\n\n a", splits into "the", ""
      // and " a", and yields {"the", "a"}; blank lines are dropped.
      if ( text.length () > 0 )
         {
         final List<String> words = new ArrayList<String> ();
         for ( String sentence : text.split ( "\n" ) )
            {
            sentence = sentence.trim ();
            if ( sentence.length () > 0 )
               words.add ( sentence );
            }

         // A list with no words leaves customWordsToIgnore unset rather than holding an empty
         // array.
         if ( words.size () > 0 )
            ret.customWordsToIgnore = words.toArray ( new String[]{} );
         }

      return ret;
      }

   }
