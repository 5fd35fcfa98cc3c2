package com.quarelia.standardviews;

import com.quarelia.bean.Alias;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.FieldBinding;
import com.quarelia.bean.IntRangeEditor;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.TypeLabel;
import com.quarelia.util.Messages;

import java.awt.Color;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@TypeInfo("Guideline")
@TypeLabel("Guideline")
public class Guideline extends Bean
{

  public NamedFieldValue field;

  @Alias("abstractGuideline")
  public GuidelineProvider guidelinePosition;
  public GuidelineLabel guidelineLabel;
  public Color guidlineColour;
  public int lineThickness;

  public Guideline()
  {
    this.field = null;
    this.guidelinePosition = new FunctionValueGuideline();
    this.guidelineLabel = new GuidelineLabel();
    this.guidlineColour = new Color(47, 59, 106);
    this.lineThickness = 2;
  }

  public FieldBinding createEditorAccessory_field()
  {
    FieldBinding b = new FieldBinding();
    b.binder = new DataSetSelectorEditor();
    b.title = Messages.get(Guideline.strings[6]);
    b.required = false;
    b.tooltip = Messages.get(Guideline.strings[3]);
    return b;
  }

  public FieldBinding createEditorAccessory_guidelinePosition()
  {
    FieldBinding b = new FieldBinding();
    b.binder = new ClickableLayer(this);
    b.title = Messages.get(Guideline.strings[5]);
    b.required = false;
    b.tooltip = Messages.get(Guideline.strings[4]);
    return b;
  }

  public FieldBinding createEditorAccessory_guidelineLabel()
  {
    FieldBinding b = new FieldBinding();
    b.binder = new ViewTypeSelector();
    b.title = Messages.get(Guideline.strings[1]);
    b.required = false;
    return b;
  }

  public FieldBinding createEditorAccessory_guidlineColour()
  {
    FieldBinding b = new FieldBinding();
    b.title = Messages.get(Guideline.strings[0]);
    b.required = true;
    b.argument = this.guidlineColour;
    return b;
  }

  public FieldBinding createEditorAccessory_lineThickness()
  {
    FieldBinding b = new FieldBinding();
    b.binder = new IntRangeEditor(1, 7);
    b.title = Messages.get(Guideline.strings[8]);
    b.required = false;
    b.selectedIndex = 20;
    return b;
  }

  @Override
  public String toString()
  {
    String fieldName;
    if(this.field == null || this.field.name == null)
    {
      final String sAssignedVariable = DataSetSelectorEditor.placeholder.getLabel();
      final Pattern pattern = Pattern.compile(Guideline.strings[2]);
      final Matcher matcher = pattern.matcher(sAssignedVariable);
      if(matcher.find())
      {
        fieldName = matcher.group(1);
      }
      else
      {
        fieldName = (DataSetSelectorEditor.placeholder.getLabel());
      }
    }
    else
    {
      fieldName = (this.field.name);
    }
    String sGuidelinePositionValue = (this.guidelinePosition.toString());
    return fieldName + Guideline.strings[7] + sGuidelinePositionValue + "";
  }

  @Override
  @MethodAnnotation
  public boolean sameAs(Bean o, com.quarelia.bean.NullResultPolicy nest)
  {
    final Guideline that = (Guideline)o;
    if(this.field != that.field && (this.field == null || that.field == null || !BeanUtils3.valuesEqual(this.field, that.field, nest))) return false;
    if(this.guidelinePosition != that.guidelinePosition && (this.guidelinePosition == null || that.guidelinePosition == null || this.guidelinePosition.getClass() != that.guidelinePosition.getClass() || !BeanUtils3.valuesEqual(this.guidelinePosition, that.guidelinePosition, nest))) return false;
    if(this.guidelineLabel != that.guidelineLabel && (this.guidelineLabel == null || that.guidelineLabel == null || !BeanUtils3.valuesEqual(this.guidelineLabel, that.guidelineLabel, nest))) return false;
    if(this.guidlineColour != that.guidlineColour && (this.guidlineColour == null || that.guidlineColour == null || this.guidlineColour.getClass() != that.guidlineColour.getClass() || !this.guidlineColour.equals(that.guidlineColour))) return false;
    if(this.lineThickness != that.lineThickness) return false;
    return true;
  }

  @Override
  @MethodAnnotation
  public boolean sameAs(Bean o)
  {
    final Guideline that = (Guideline)o;
    if(this.field != that.field && (this.field == null || that.field == null || !this.field.sameAs((Bean)that.field))) return false;
    if(this.guidelinePosition != that.guidelinePosition && (this.guidelinePosition == null || that.guidelinePosition == null || this.guidelinePosition.getClass() != that.guidelinePosition.getClass() || !this.guidelinePosition.sameAs((Bean)that.guidelinePosition))) return false;
    if(this.guidelineLabel != that.guidelineLabel && (this.guidelineLabel == null || that.guidelineLabel == null || !this.guidelineLabel.sameAs((Bean)that.guidelineLabel))) return false;
    if(this.guidlineColour != that.guidlineColour && (this.guidlineColour == null || that.guidlineColour == null || this.guidlineColour.getClass() != that.guidlineColour.getClass() || !this.guidlineColour.equals(that.guidlineColour))) return false;
    if(this.lineThickness != that.lineThickness) return false;
    return true;
  }

  @Override
  @MethodAnnotation
  public int hashCode()
  {
    int hc = 1;
    hc = hc * 31 + (this.field == null ? 0 : this.field.hashCode());
    hc = hc * 31 + (this.guidelinePosition == null ? 0 : this.guidelinePosition.hashCode());
    hc = hc * 31 + (this.guidelineLabel == null ? 0 : this.guidelineLabel.hashCode());
    hc = hc * 31 + (this.guidlineColour == null ? 0 : this.guidlineColour.hashCode());
    hc = hc * 31 + this.lineThickness;
    return hc;
  }

  public Guideline(Guideline src, ArgumentHolder nest)
  {
    this.field = src.field == null ? null : new NamedFieldValue(src.field, null);
    this.guidelinePosition = (GuidelineProvider)(src.guidelinePosition == null ? null : src.guidelinePosition.copy());
    this.guidelineLabel = src.guidelineLabel == null ? null : new GuidelineLabel(src.guidelineLabel, null);
    this.guidlineColour = src.guidlineColour;
    this.lineThickness = src.lineThickness;
  }

  @MethodAnnotation
  protected void copyFields(Guideline src)
  {
    this.field = src.field == null ? null : new NamedFieldValue(src.field, null);
    this.guidelinePosition = (GuidelineProvider)(src.guidelinePosition == null ? null : src.guidelinePosition.copy());
    this.guidelineLabel = src.guidelineLabel == null ? null : new GuidelineLabel(src.guidelineLabel, null);
    this.guidlineColour = src.guidlineColour;
    this.lineThickness = src.lineThickness;
  }

  @Override
  @MethodAnnotation
  public Bean copy()
  {
    return new Guideline(this, null);
  }
  private static final String[] strings;
  // Decodes the encoded string table
  static
  {
    String[] decoded = new String[9];
    int stringIndex = 0;
    String encryptedString = "";
    int len = "".length();
    char stringLength = '\u0006';
    int offset = -1;
    if (encryptedString.length() != 0) outer:
    while(true)
    {
      int key = 18;
      offset++;
      String s = encryptedString.substring(offset, offset + stringLength);
      int mode = -1;
      while(true)
      {
        final char[] u = s.toCharArray();
        int k = 0;
        do
        {
          int n6;
          switch(k % 7)
          {
            case 0:
            {
              n6 = 125;
              break;
            }
            case 1:
            {
              n6 = 119;
              break;
            }
            case 2:
            {
              n6 = 17;
              break;
            }
            case 3:
            {
              n6 = 82;
              break;
            }
            case 4:
            {
              n6 = 36;
              break;
            }
            case 5:
            {
              n6 = 48;
              break;
            }
            default:
            {
              n6 = 89;
              break;
            }
          }
          u[k] = (char)(u[k] ^ (key ^ n6));
          k++;
        }
        while(k < u.length);
        final String s2 = new String(u).intern();
        switch(mode)
        {
          case 0:
          {
            decoded[stringIndex++] = s2;
            offset += stringLength;
            if(offset < len)
            {
              stringLength = encryptedString.charAt(offset);
              break;
            }
            break outer;
          }
          default:
          {
            decoded[stringIndex++] = s2;
            offset += stringLength;
            if(offset < len)
            {
              stringLength = encryptedString.charAt(offset);
              continue outer;
            }
            encryptedString = "";
            len = "".length();
            stringLength = '\u0002';
            offset = -1;
            break;
          }
        }
        key = 33;
        offset++;
        s = encryptedString.substring(offset, offset + stringLength);
        mode = 0;
      }
    }
    strings = decoded;
  }
}
