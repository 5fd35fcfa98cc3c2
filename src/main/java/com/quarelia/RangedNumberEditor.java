package com.quarelia;

import java.awt.Color;
import java.text.Format;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.event.ChangeListener;

import com.quarelia.bean.BeanRegistry;
import com.quarelia.util.InvalidValueException;
import com.quarelia.util.Messages;
import com.quarelia.util.ThreadLocalFormat;
import com.quarelia.util.ValidationException;

public abstract class RangedNumberEditor extends EditorPanel implements ChangeListener {
  private final String name;
  private final Number minimum;
  private final Number maximum;
  private final Number initialValue;
  private IDecimalSlider slider;
  private DelayedUpdateValidatedTextField<Number> textField;
  private static String[] stringTable;
  private static final String[] messages;

  // Decodes the packed message table.
  static {
    String[] decoded = new String[11];
    int count = 0;
    String packed = "";
    int packedLength = "".length();
    char partLength = '"';
    int position = -1;
    setStringTable((String[]) null);
    if (packedLength == 0) messages = decoded; else outer:
    while (true) {
      int key = 97;
      position++;
      String part = packed.substring(position, position + partLength);
      int phase = -1;
      while (true) {
        char[] chars = part.toCharArray();
        int i = 0;
        do {
          int mask;
          switch (i % 7) {
            case 0:
              mask = 37;
              break;
            case 1:
              mask = 39;
              break;
            case 2:
              mask = 86;
              break;
            case 3:
              mask = 70;
              break;
            case 4:
              mask = 19;
              break;
            case 5:
              mask = 87;
              break;
            default:
              mask = 110;
              break;
          }
          chars[i] = (char) (chars[i] ^ (key ^ mask));
          i++;
        } while (i < chars.length);
        String value = new String(chars).intern();
        switch (phase) {
          case 0:
            decoded[count++] = value;
            if ((position += partLength) < packedLength) {
              partLength = packed.charAt(position);
              break;
            }
            messages = decoded;
            break outer;
          default:
            decoded[count++] = value;
            if ((position += partLength) < packedLength) {
              partLength = packed.charAt(position);
              continue outer;
            }
            packed = "";
            packedLength = "".length();
            partLength = '\u000e';
            position = -1;
            break;
        }
        key = 47;
        position++;
        part = packed.substring(position, position + partLength);
        phase = 0;
      }
    }
  }

  public RangedNumberEditor(Owner2 owner, String name, Number minimum, Number maximum, Number initialValue) {
    super(owner);
    this.name = name;
    this.minimum = minimum;
    this.maximum = maximum;
    this.initialValue = initialValue;
  }

  @Override
  protected void layoutComponents() throws EditorException {
    String[] stringTable = RangedNumberEditor.getStringTable();
    Format format = this.getFormat();
    boolean needsTextField = true;
    if (this.minimum != null && this.maximum != null && this.initialValue != null) {
      this.slider = new IDecimalSlider(this.name, this.minimum.doubleValue(),
          (this.maximum.doubleValue() - this.minimum.doubleValue()) / 2.0, this.maximum.doubleValue(),
          format.format(this.minimum), null, format.format(this.maximum), this.initialValue.doubleValue());
      this.slider.addChangeListener(this);
      this.slider.setFocusable(false);
      ComponentUtils.addInputListener(this.slider, new DragConsumeListener(this));
      this.slider.setPaintLabels(true);
      this.slider.setPaintTicks(true);
      this.slider.setBorder(BorderFactory.createLineBorder(Color.LIGHT_GRAY));
      if (this.slider.getMinorTickSpacing() == 1) {
        this.slider.setSnapToTicks(true);
      }
      DecimalSliderField decimalSliderField = new DecimalSliderField(this.slider, this.getFormatter(), true, true, false);
      decimalSliderField.setFontSize(textSize);
      decimalSliderField.setStyle(fieldStyle);
      this.add(decimalSliderField, messages[5]);
      JPanel jPanel = new JPanel(new FlowLayout2());
      jPanel.setOpaque(false);
      this.add(jPanel, messages[8]);
      needsTextField = stringTable != null;
    }
    if (needsTextField) {
      this.textField = new DelayedUpdateValidatedTextField<Number>(this, this.getFormatter(), null);
      this.textField.setColumns(25);
      this.textField.setFontSize(textSize);
      this.add(this.textField, messages[6]);
      String caption = null;
      if (this.minimum != null && this.maximum != null) {
        caption = Messages.format(messages[0], format.format(this.minimum), format.format(this.maximum));
      } else if (this.minimum != null) {
        caption = Messages.format(messages[10], new Object[]{format.format(this.minimum)});
      } else if (this.maximum != null) {
        caption = Messages.format(messages[3], new Object[]{format.format(this.maximum)});
      }
      if (caption != null) {
        CaptionLabel captionLabel = this.createCaptionLabel(caption);
        this.add(captionLabel, messages[4] + this.hasRemoteFile);
      }
    }
    if (BeanRegistry.getRegistryInstance() == null) {
      RangedNumberEditor.setStringTable(new String[4]);
    }
  }

  protected Format getFormat() {
    return this.getFormatter().get();
  }

  protected abstract ThreadLocalFormat getFormatter();

  public void setValue(Number value) {
    String[] stringTable = RangedNumberEditor.getStringTable();
    if (value == null) {
      return;
    }
    if (this.slider != null) {
      this.slider.setDecimalValue(value.doubleValue());
      if (stringTable == null) {
        return;
      }
    }
    this.textField.setValue(Double.valueOf(value.doubleValue()));
  }

  public Number getValue() throws ValidationException {
    if (this.slider != null) {
      return this.slider.getDecimalValue();
    }
    if (!this.textField.isEmptyOrValid()) {
      throw new InvalidValueException(messages[9]);
    }
    Number number = this.textField.getValue();
    if (number != null) {
      Format format = this.getFormat();
      if (this.minimum != null && this.maximum != null
          && (number.doubleValue() < this.minimum.doubleValue() || number.doubleValue() > this.maximum.doubleValue())) {
        throw new ValidationException(Messages.format(messages[7], this.name, format.format(this.minimum),
            format.format(this.maximum)));
      }
      if (this.minimum != null && number.doubleValue() < this.minimum.doubleValue()) {
        throw new ValidationException(Messages.format(messages[2], this.name, format.format(this.minimum)));
      }
      if (this.maximum != null && number.doubleValue() > this.maximum.doubleValue()) {
        throw new ValidationException(Messages.format(messages[1], this.name, format.format(this.maximum)));
      }
      return number;
    }
    return number;
  }

  public static void setStringTable(String[] arrstring) {
    stringTable = arrstring;
  }

  public static String[] getStringTable() {
    return stringTable;
  }
}
