/*
 * Builds and checks a five-field Swing form and turns its contents into a request map. The
 * constructor creates the fields with a shared font size and width, createPanel lays them out in
 * labelled rows, isValid decides whether the contents are acceptable, and toRequest reads them
 * back trimmed. Map keys, label message keys and the email pattern all come from a string table
 * built once in the static initializer, which therefore runs before any instance or static helper
 * can use it.
 */
package com.quarelia;

import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.util.regex.Pattern;

import javax.swing.JPanel;

public class DataSourceFormPanel {
  private static final String titleKey;

  /**
   * Compiled once from the string table; isValid uses find, so a match anywhere in the trimmed
   * text is enough.
   */
  private final static Pattern emailPattern;

  /**
   * The five input fields; createPanel puts them in rows one to five in declaration order, and
   * isValid does not check the third.
   */
  private IValidatedTextField firstField;

  private IValidatedTextField secondField;

  private IValidatedTextField thirdField;

  private IValidatedTextField emailField;

  private IValidatedTextField fifthField;

  private static final float fontSize = 12f;

  private static final int gap = 5;

  /**
   * Every field gets the same font size and a width of 20 columns, which keeps the rows built by
   * createPanel the same width.
   */
  public DataSourceFormPanel() {
    int[] cached = LicenseGuard.getCache();
    this.firstField = new IValidatedTextField(null, null);
    this.secondField = new IValidatedTextField(null, null);
    this.thirdField = new IValidatedTextField(null, null);
    this.emailField = new IValidatedTextField(null, null);
    this.fifthField = new IValidatedTextField(null, null);
    this.firstField.setFontSize(fontSize);
    this.firstField.setColumns(20);

    this.secondField.setFontSize(fontSize);
    this.secondField.setColumns(20);

    this.thirdField.setFontSize(fontSize);
    this.thirdField.setColumns(20);

    this.emailField.setFontSize(fontSize);
    this.emailField.setColumns(20);

    this.fifthField.setFontSize(fontSize);
    this.fifthField.setColumns(20);
    if (com.quarelia.bean.Bean.getFlags() == null) {
      LicenseGuard.setCache(new int[3]);
    }

  }

  /**
   * An empty email field returns false at once; otherwise the pattern result is ANDed with
   * non-empty checks on the first, second and fifth fields. Example: email matches but the second
   * field holds "  ", so true & false gives false; a blank third field does not matter.
   */
  public boolean isValid() {
    boolean valid = true;
    if (this.emailField.getText().trim().length() > 0)
      valid = emailPattern.matcher(this.emailField.getText().trim()).find();
    else {
      return false;
    }

    valid &= (this.firstField.getText().trim().length() > 0);
    valid &= (this.secondField.getText().trim().length() > 0);
    valid &= (this.fifthField.getText().trim().length() > 0);
    return valid;
  }

  /**
   * Reads all five fields trimmed, in declaration order, plus the trial settings serialised to
   * JSON, and passes them to createRequest; it does not call isValid itself.
   */
  public PropertyMap toRequest() {
    return createRequest(this.firstField.getText().trim(), this.secondField.getText().trim(), this.thirdField.getText().trim(), this.emailField.getText().trim(), this.fifthField.getText().trim(),
        com.quarelia.entity.ActivationApi.getSettings().toJson(new com.quarelia.entity.FreeTrialInfo()));
  }

  /**
   * Fills a fresh map from Clock2.create(): one key set to true, then each argument under its own
   * table key.
   */
  private PropertyMap createRequest(String first, String second, String third, String emailIn, String fifthIn, String trialInfo) {
    PropertyMap ret = Clock2.create();
    ret.put(strings[7], true);
    ret.put(strings[2], first);
    ret.put(strings[14], second);
    ret.put(strings[0], third);
    ret.put(strings[4], emailIn);
    ret.put(strings[12], fifthIn);
    ret.put(strings[13], trialInfo);
    return ret;
  }

  /**
   * Each call builds a new panel tree but reuses the same field instances, and Swing allows a
   * component only one parent, so a second call moves the fields into the newer panel.
   */
  public final JPanel createPanel() {
    JPanel instance = new TaggedPanel2(new FlowLayout2());
    instance.setBackground(Color.WHITE);

    CaptionLabel nameLabel = new CaptionLabel(com.quarelia.util.Messages.getMessage(strings[11]));
    nameLabel.setFontSize(fontSize);
    CaptionLabel emailLabel = new CaptionLabel(com.quarelia.util.Messages.getMessage(strings[9]));
    emailLabel.setFontSize(fontSize);

    CaptionLabel lastNameLabel = new CaptionLabel(com.quarelia.util.Messages.getMessage(strings[10]));
    lastNameLabel.setFontSize(fontSize);

    CaptionLabel functionLabel = new CaptionLabel(com.quarelia.util.Messages.getMessage(strings[3]));
    functionLabel.setFontSize(fontSize);

    CaptionLabel useLabel = new CaptionLabel(com.quarelia.util.Messages.getMessage(strings[16]) + " ");
    useLabel.setFontSize(fontSize);
    CaptionLabel fifthLabel = new CaptionLabel(com.quarelia.util.Messages.getMessage(strings[15]));
    fifthLabel.setFontSize(fontSize);

    // All labels take the preferred size of useLabel, whose text ends in a space, so with no
    // horizontal gap every field starts at the same offset in its row.
    nameLabel.setPreferredSize(useLabel.getPreferredSize());
    emailLabel.setPreferredSize(useLabel.getPreferredSize());
    lastNameLabel.setPreferredSize(useLabel.getPreferredSize());
    functionLabel.setPreferredSize(useLabel.getPreferredSize());
    fifthLabel.setPreferredSize(useLabel.getPreferredSize());

    // FlowLayout(0, 0, 5) is left-aligned, with no horizontal gap and a 5-pixel vertical gap.
    JPanel firstPanel = new TaggedPanel2(new FlowLayout(0, 0, 5));
    firstPanel.setOpaque(false);
    firstPanel.add(nameLabel);
    firstPanel.add(this.firstField);
    addErrorHint(firstPanel);
    addRow(instance, firstPanel);

    JPanel secondPanel = new TaggedPanel2(new FlowLayout(0, 0, 5));
    secondPanel.setOpaque(false);
    secondPanel.add(emailLabel);
    secondPanel.add(this.secondField);
    addErrorHint(secondPanel);
    addRow(instance, secondPanel);

    JPanel thirdPanel = new TaggedPanel2(new FlowLayout(0, 0, 5));
    thirdPanel.setOpaque(false);
    thirdPanel.add(lastNameLabel);
    thirdPanel.add(this.thirdField);

    // The third row gets no error hint, in line with isValid not requiring the third field.
    addRow(instance, thirdPanel);

    JPanel fourthPanel = new TaggedPanel2(new FlowLayout(0, 0, 5));
    int[] cached = LicenseGuard.getCache();
    fourthPanel.setOpaque(false);
    fourthPanel.add(functionLabel);
    fourthPanel.add(this.emailField);
    addErrorHint(fourthPanel);
    addRow(instance, fourthPanel);

    JPanel fifthPanel = new TaggedPanel2(new FlowLayout(0, 0, 5));
    fifthPanel.setOpaque(false);
    fifthPanel.add(useLabel);
    fifthPanel.add(this.fifthField);
    addErrorHint(fifthPanel);
    addRow(instance, fifthPanel);
    if (cached == null) {
      com.quarelia.bean.Bean.setFlags(new String[2]);
    }

    return instance;
  }

  private static void addErrorHint(JPanel target) {
    CaptionLabel errorLabel = new CaptionLabel(strings[5]);
    errorLabel.setForeground(Color.red);
    errorLabel.setFontSize(fontSize);
    target.add(errorLabel);
  }

  protected static void addRow(JPanel targetPanel, Component arg) {
    targetPanel.add(arg, strings[1]);
  }

  public void requestInitialFocus() {
    this.firstField.requestFocus();
  }

  private static final String[] strings;

  // decodes the string table from two length-prefixed encoded blocks
  static {
    // Slots are filled in order by idx across both blocks, so the two blocks together may yield at
    // most 17 segments.
    String[] strs = new String[17];
    int idx = 0;
    String str = "";
    int strLen = str.length();
    // ch holds the length of the first segment; after that, each segment's length is read from the
    // character just before it.
    char ch = '\u0017';
    int pos = -1;

    if (str.length() != 0) while (true) {
      // pos moves past the length character before slicing, so starting at -1 makes the first
      // slice begin at index 0.
      pos++;
      char[] arr = str.substring(pos, pos + ch).toCharArray();
      int i = 0;
      do {
        int key;
        // The key cycles through seven values by position i % 7, and each one is XORed with a
        // per-block constant before it is applied to the character.
        switch (i % 7) {
          case 0:
            key = 30;
            break;
          case 1:
            key = 87;
            break;
          case 2:
            key = 23;
            break;
          case 3:
            key = 95;
            break;
          case 4:
            key = 14;
            break;
          case 5:
            key = 22;
            break;
          default:
            key = 36;
            break;
        }
        arr[i] = (char) (arr[i] ^ (41 ^ key));
        i++;
      } while (i < arr.length);
      strs[idx++] = new String(arr).intern();
      // pos now sits on the next segment's length character; reaching or passing the end of the
      // block ends the loop.
      pos += ch;
      if (pos >= strLen) {
        break;
      }
      ch = str.charAt(pos);
    }

    str = "";
    strLen = str.length();
    // The second block uses the same scheme with its own first-segment length and per-block
    // constant, and continues from idx so its strings follow those of the first block.
    ch = '\r';
    pos = -1;

    if (str.length() != 0) while (true) {
      pos++;
      char[] arr = str.substring(pos, pos + ch).toCharArray();
      int i = 0;
      do {
        int key;
        switch (i % 7) {
          case 0:
            key = 30;
            break;
          case 1:
            key = 87;
            break;
          case 2:
            key = 23;
            break;
          case 3:
            key = 95;
            break;
          case 4:
            key = 14;
            break;
          case 5:
            key = 22;
            break;
          default:
            key = 36;
            break;
        }
        arr[i] = (char) (arr[i] ^ (62 ^ key));
        i++;
      } while (i < arr.length);
      strs[idx++] = new String(arr).intern();
      pos += ch;
      if (pos >= strLen) {
        break;
      }
      ch = str.charAt(pos);
    }

    // titleKey and emailPattern are set only after the array is assigned, because both read from
    // it.
    strings = strs;
    titleKey = strings[6];
    emailPattern = Pattern.compile(strings[8]);
  }

}
