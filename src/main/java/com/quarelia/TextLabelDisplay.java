package com.quarelia;

public class TextLabelDisplay extends CheckBoxWidget implements com.quarelia.pub.TextLabel, java.awt.event.ActionListener
{
  public TextLabelDisplay(final String baseText, final String labelText, boolean labelIsFullText, final String iconName)
  {
    super(baseText, iconName);
    this.baseText=baseText;
    this.labelText=labelText;
    this.mergeFlag=labelIsFullText;
  
    setAltText(baseText);
  }
  
  public void configure(String baseText, final String labelText, boolean labelIsFullText, final String iconName)
  {
    setIconName(iconName);
    setBaseText(baseText);
    setLabel(labelText, labelIsFullText);
  }
  
  /** Shows the current value again: the label's text is composed anew; subclasses that show an option's value read it first. */
  public void refresh6()
  {
    refreshText();
  }
  
  /** An action of the selection that the label shows (its model's, as a combo box's): the label shows the current value again. */
  @Override
  public void actionPerformed(java.awt.event.ActionEvent e)
  {
    refresh6();
  }
  
  /** Shows whether the label's section is open: its arrow points down while open, and to the right while closed. */
  public void setExpanded(final boolean expanded)
  {
    setArrowStyle(expanded ? ArrowStyle.DROP_DOWN_TRIANGLE : ArrowStyle.DROP_RIGHT_TRIANGLE);
  }
  
  public void setRaised(final boolean enable)
  {
    if (raised==enable)
    {
      return;
    }
    raised=enable;
    applyState();
  }
  
  private void applyState()
  {
    setScale( raised ? -1000.0f : 1000.0f );
    setSuccessState(isAllowVisible()&&raised);
    updateLinkedButton();
  }
  
  public void setAllowVisible(final boolean allow)
  {
    if (allowVisible==allow)
    {
      return;
    }
    allowVisible=allow;
    applyState();
  }
  
  public void setUseDefaultText(boolean enable)
  {
    setTextProvider(enable? new com.quarelia.util.SortableName(resourceStrings[1]) : null);
  }
  
  public void setTextProvider(final com.quarelia.util.SortableName p)
  {
    if (com.quarelia.util.ValueUtils.equalObjects(textProvider, p))
    {
      return;
    }
    textProvider=p;
    refreshText();
  }
  
  public void setOverrideText(final String s)
  {
    overrideText=s;
    refreshText();
  }
  
  /**
   * Sets the text used instead of the override text in the linked button.
   * @param s
   */
  public void setAlternateText(final String s)
  {
    alternateText=s;
    updateLinkedButton();
  }
  
  /**
   * Sets the operation base text.
   * @param s
   */
  public void setBaseText(final String s)
  {
    baseText=s;
    if (!useFullText)
    {
      setAltText(baseText);
    }
    refreshText();
  }
  
  /**
   * Returns the operation base text.
   * @return the base text
   */
  public String getBaseText()
  {
    return baseText;
  }
  
  public void setTooltipOverride(final String s)
  {
    tooltipOverride2=s;
    refreshText();
  }
  
  public void setLabel(final String s, boolean labelIsFullText)
  {
    labelText=s;
    mergeFlag=labelIsFullText;
  }
  
  private void refreshText()
  {
    if (!updatesEnabled)
    {
      return;
    }
    final StyledButton view=this;
    String tooltip=tooltipOverride2!=null?tooltipOverride2:getBaseText();
    final String baseText=getBaseText();
    applyText(view, baseText, false, tooltip, false);
  }
  
  private void applyText(final StyledButton view, final String baseText, final boolean mergeFlag, String tooltip, final boolean completeBeforeD)
  {
    final String s=composeText(maxLength, baseText, mergeFlag, completeBeforeD);
    view.setText(s);
    final String t=composeText(Integer.MAX_VALUE, tooltip, false, completeBeforeD);
    if (s.equals(t))
    {
      view.clearTooltipOverride();
    }
    else
    {
      view.setToolTipText(t);
    }
  }

  /**
   * Composes the displayed text from the given base text and the current value text.
   * @param maxLength the maximum length of the value text
   * @param baseText the base text
   * @param mergeFlag if true, the base text is a format pattern taking the value text; otherwise a separator string is used between base and value text.
   * @param completeBeforeD if true, the alternate text is used when set
   * @return the composed text
   */
  protected String composeText(int maxLength, final String baseText, final boolean mergeFlag, final boolean completeBeforeD)
  {
    String s=overrideText;
    if (completeBeforeD && alternateText!=null)
    {
      s=alternateText;
    }
    if (textProvider!=null&&s==null)
    {
      s=textProvider.display();
    }
    if (s!=null && s.startsWith("") && s.endsWith(""))
    {
      // strip the enclosing characters
      s=s.substring(1, s.length()-1).trim();
    }
    
    if (s!=null && s.length()>maxLength)
    {
      s=com.quarelia.util.TextUtils.truncate(s, maxLength);
    }
    
    if (baseText==null||baseText.length()==0)
    {
      return s==null?"":s;
    }
    
    if (mergeFlag)
    {
      return com.quarelia.util.Messages.format(baseText, s==null?"":s);
    }
    else if (s==null)
    {
      return baseText;
    }
    return baseText+resourceStrings[0]+s;
  }
  
  @Override
  public boolean isAllowVisible()
  {
    return allowVisible;
  }

  @Override
  public boolean shouldShow()
  {
    if (!isAllowVisible())
    {
      return false;
    }
    if (!isVisible())
    {
      return false;
    }
    
    if (visibilityRule==null)
    {
      return raised;
    }
    
    return visibilityRule.resolveShow(raised);
  }
  
  @Override
  public StyledButton createLabelView()
  {
    return getOrCreateLinkedButton();
  }
  
  @Override
  protected void copyStateTo(StyledButton linkedButton)
  {
    super.copyStateTo(linkedButton);
    
    final StyledButton view=linkedButton;
    String tooltip=tooltipOverride2!=null?tooltipOverride2:getBaseText();
    applyText(view, labelText, mergeFlag, tooltip, true);
    updateVisibility(view);
  }

  private void updateView()
  {
    final StyledButton linkedButton = getLinkedButton();
    if (linkedButton != null)
    {
      updateVisibility(linkedButton );
    }
  }
  
  private void updateVisibility(StyledButton linkedButton)
  {
    linkedButton.setVisible(shouldShow());
  }
  
  @Override
  public String getDisplayText()
  {
    return isAllowVisible()?getText():null;
  }
  
  /** The listener is told of the label's changes (its button's state changes). */
  public void setListener(javax.swing.event.ChangeListener listener)
  {
    addChangeListener(listener);
  }

  /** Shows the given value as the label's selected value, as a wrapped item shows its selection (FormPanel.wrapWidget). */
  public void setValueText(String text)
  {
    setCaption(text);
  }

  /**
   * Sets the given key text, labelled with the display name when full text is used, otherwise with the base text if it is not blank.
   * @param number
   */
  public void setPrimaryText(String number)
  {
    String backupText=useFullText?getDisplayName():getBaseText()!=null&&getBaseText().trim().length()!=0?getBaseText():null;
    setKeyAndLabel(number, backupText);
  }

  @Override
  public void setVisibilityRule(final com.quarelia.pub.VisibilityController controller)
  {
    if (com.quarelia.util.ValueUtils.equalBeans(visibilityRule, controller))
    {
      return;
    }
    visibilityRule = controller;
    updateView();
  }
  
  /** The key text set by {@link #setPrimaryText(String)} or {@link #setLabelText(String, String)}. */
  public String getPrimaryText()
  {
    return getKey();
  }

  /** Sets the key text and the label it is shown with. */
  public void setLabelText(String key, String label)
  {
    setKeyAndLabel(key, label);
  }

  /** Sets the key text and the label it is shown with, as {@link #setLabelText(String, String)}. */
  public void setTextFor(String key, String label)
  {
    setLabelText(key, label);
  }

  /** Shows the computed text again after it was replaced while updates were off. */
  public void restoreText()
  {
    String tooltip=tooltipOverride2!=null?tooltipOverride2:getBaseText();
    applyText(this, getBaseText(), false, tooltip, false);
  }

  public void setUseFullText(boolean b)
  {
    useFullText=b;
  }

  public void setUpdatesEnabled(final boolean updatesEnabled)
  {
    this.updatesEnabled = updatesEnabled;
  }
  
  /** The mode of the label's drop-down: 1 where it is enabled, 0 where not. */
  public int getMode()
  {
    return mode;
  }
  
  public void setMode(final int mode)
  {
    this.mode = mode;
  }
  
  public void setMaxLength(final int maxLength)
  {
    this.maxLength = maxLength;
    refreshText();
  }

  private String baseText;
  private String tooltipOverride2;   // if set, becomes displayed in tooltip only
  private String labelText;
  private boolean mergeFlag;  // true when the label text is a format pattern
  private String overrideText=null;       // if set, shown after the base text
  private String alternateText = null; // if set, used instead of overrideText in the linked button
  private boolean updatesEnabled = true;
  private boolean raised=false;
  private boolean allowVisible=true;
  private com.quarelia.util.SortableName textProvider=null;
  private int maxLength=1000;
  private int mode;
  private com.quarelia.pub.VisibilityController visibilityRule;
  private boolean useFullText=false;
  
  private static final String[] resourceStrings = decodeStrings();

  /**
   * Decodes consecutive length-prefixed strings; each character is combined with the key and a position mask.
   */
  private static String[] decodeStrings()
  {
    final String[] out=new String[2];
    final String data="";
    char length='\u0002';
    int index=0;
    int start=0;
    if (data.length() == 0) return out; else while (true)
    {
      final char[] chars=data.substring(start, start+length).toCharArray();
      for (int i=0;i<chars.length;i++)
      {
        chars[i]=(char)(chars[i]^(23^positionMask(i)));
      }
      out[index++]=new String(chars).intern();
      start+=length;
      if (start>=data.length())
      {
        return out;
      }
      length=data.charAt(start);
      start++;
    }
  }

  private static int positionMask(final int position)
  {
    switch (position%7)
    {
      case 0:
        return 58;
      case 1:
        return 97;
      case 2:
        return 41;
      case 3:
        return 122;
      case 4:
        return 80;
      case 5:
        return 39;
      default:
        return 121;
    }
  }
  
  public static void setStaticText(String staticText)
  {
    TextLabelDisplay.staticText = staticText;
  }
  
  public static String getStaticText()
  {
    return TextLabelDisplay.staticText;
  }
  
  private static String staticText = "";
}
