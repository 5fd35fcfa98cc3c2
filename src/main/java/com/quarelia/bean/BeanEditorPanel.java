package com.quarelia.bean;

import com.quarelia.util.ErrorReporter2;
import com.quarelia.util.TextUtil;
import com.quarelia.util.Locales;
import com.quarelia.util.Messages;
import com.quarelia.PlainButton;
import com.quarelia.Scaling;
import com.quarelia.Fonts;
import com.quarelia.ScrollPolicyPane;
import com.quarelia.CaptionLabel;
import com.quarelia.ScrollPolicy;
import com.quarelia.StringGridBagLayout;
import com.quarelia.DialogConstants;
import com.quarelia.Dialogs;
import com.quarelia.BaseAction2;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

/** Auto-constructed editor for instances of SomeBean classes. */
public class BeanEditorPanel extends JPanel {

  final Bean bean;
  private final LinkedHashMap<Field, FieldBinding> editors = new LinkedHashMap<Field, FieldBinding>();
  private final LinkedHashMap<String, LabelPanel> rows = new LinkedHashMap<String, LabelPanel>();
  private final BeanEditorPanel parent;
  private final ComponentEditor delegate;
  private final JComponent delegateComponent;
  private final BeanStub options;

  // Table of encoded strings used by this class, decoded once on load.
  private static final String[] STRINGS;

  static {
    String[] decoded = new String[39];
    int count = 0;
    String packed = "";
    int packedLength = "".length();
    char partLength = '\u0006';
    int pos = -1;
    int key = 87;
    boolean lastBlock = false;
    if (packedLength > 0) while (true) {
      pos++;
      char[] chars = packed.substring(pos, pos + partLength).toCharArray();
      int i = 0;
      do {
        int mask;
        switch (i % 7) {
          case 0: mask = 120; break;
          case 1: mask = 11; break;
          case 2: mask = 15; break;
          case 3: mask = 1; break;
          case 4: mask = 67; break;
          case 5: mask = 11; break;
          default: mask = 34; break;
        }
        chars[i] = (char) (chars[i] ^ (key ^ mask));
        i++;
      } while (i < chars.length);
      decoded[count++] = new String(chars).intern();
      pos += partLength;
      if (pos < packedLength) {
        partLength = packed.charAt(pos);
        continue;
      }
      if (lastBlock) break;
      packed = "";
      packedLength = "".length();
      partLength = '\u0012';
      pos = -1;
      key = 62;
      lastBlock = true;
    }
    STRINGS = decoded;
  }

  public BeanEditorPanel(Bean bean, BeanStub options, boolean showTitle) {
    this(bean, null, options, showTitle);
  }

  BeanEditorPanel(Bean bean, BeanEditorPanel parent, BeanStub options, boolean showTitle) {
    super(new StringGridBagLayout());
    this.bean = bean;
    this.parent = parent;
    this.options = options;

    if (bean instanceof ComponentEditor) {
      delegate = (ComponentEditor) bean;
      delegateComponent = delegate.createComponent();
    } else {
      delegate = null;
      delegateComponent = null;
    }


    setBackground(Color.white);

    String fieldName = null;
    Class beanClass = bean.getClass();

    try {
      if (showTitle) {
        String title = getClassTitle(beanClass);
        if (title != null) add(createStyledText(title, 11.0f), STRINGS[8]);
      }

      if (delegate != null) {
        add(delegate.createComponent());
        return;
      }

      Set<String> rowsSetInAlphabeticOrder = new TreeSet<String>(String.CASE_INSENSITIVE_ORDER);
      for (Field field : beanClass.getFields()) {

        // Sanity checks for consistency
        if (field.getAnnotation(FieldMarkerB.class) != null) continue;
        String title = getFieldTitle(field);
        if (title != null) {
          add(createStyledText(title, Scaling.scaleFloat(15f)), STRINGS[25]);
          continue;
        }
        fieldName = field.getName();
        int modifiers = field.getModifiers();
        if (Modifier.isTransient(modifiers)) continue;
        if (Modifier.isStatic(modifiers)) continue;
        if (!Modifier.isPublic(modifiers) || Modifier.isFinal(modifiers)) {
          System.err.println(STRINGS[9] + field + STRINGS[35] + beanClass);
          continue;
        }

        // Create the individual editor components
        FieldBinding binding = findFieldMeta(bean, field);
        if (binding.accepts(options)) continue;
        binding.bind(this, field);
        editors.put(field, binding);
        Object originalValue = field.get(bean);
        JComponent editor;
        if (binding.showLabel) {
          ValueEditor valueEditor = binding.binder;
          editor = valueEditor.getComponent2();
          valueEditor.setValue(originalValue);
        } else {
          editor = new CaptionLabel(binding.asText(originalValue));
        }

        // Label field and add it to the panel
        Component label;
        String translatedHelpText = binding.getLabelIfShown();
        if (translatedHelpText != null) {
          binding.label = new CaptionLabel(translatedHelpText);
          binding.label.setFont(binding.label.getFont().deriveFont(Font.BOLD));
          binding.label.setLabelFor(editor);
          label = binding.label;
        } else {
          label = Box.createGlue();
        }
        if (binding.helpText != null && !rowsSetInAlphabeticOrder.contains(binding.helpText)) {
          LabelPanel rowPanel = new LabelPanel(this, binding.helpText, binding.groupStyle);
          rows.put(binding.helpText, rowPanel);
          add(rowPanel.getComponent(), STRINGS[21]);
          rowsSetInAlphabeticOrder.add(binding.helpText);
        }

        // Tooltip and add it to the panel
        Component tooltip = null;
        if (binding.tooltip != null) tooltip = createText(binding.tooltip);
        LabelPanel rowPanel = rows.get(binding.helpText);
        if (rowPanel != null) {
          // We'll have filled in these fields before
          rowPanel.layoutRow(label, editor, tooltip);
        } else {
          boolean tallWidget = editor.getPreferredSize().height > (label.getPreferredSize().height * 2);
          add(label, STRINGS[17] + (tallWidget ? STRINGS[38] : "") + STRINGS[16]);
          add(editor, STRINGS[36]);
          if (tooltip != null) add(tooltip, STRINGS[7]);
        }
      }
      add(Box.createGlue(), STRINGS[18]);

    } catch (Exception e) {
      throw new RuntimeException(STRINGS[5] + beanClass + "" + fieldName, e);
    }
  }

  /**
   * Return the editor object for the named field.
   */
  public FieldBinding getEditor(String fieldName) {
    Class beanClass = bean.getClass();
    try {
      Field field = beanClass.getField(fieldName);
      FieldBinding editor = editors.get(field);
      return editor;
    } catch (Exception e) {
      throw new RuntimeException(STRINGS[24] + beanClass + "" + fieldName, e);
    }
  }

  public Bean copyBean() {
    Bean copy = bean.copy();
    updateBean(copy, true);
    return copy;
  }

  public Bean beanAt(int levelsAboveThis) {
    if (levelsAboveThis == 0) return copyBean();
    else return parent.beanAt(levelsAboveThis - 1);
  }

  public BeanEditorPanel getParentEditor() {
    return parent;
  }

  public static boolean hasEditableFields(Bean bean) {
    Class beanClass = bean.getClass();
    try {
      for (Field field : beanClass.getFields()) {
        int modifiers = field.getModifiers();
        if (Modifier.isTransient(modifiers)) continue;
        if (Modifier.isStatic(modifiers)) continue;
        if (!Modifier.isPublic(modifiers) || Modifier.isFinal(modifiers)) {
            continue;
        }
        FieldBinding binding = findFieldMeta(bean, field);
        if (binding.showLabel) return true;
      }
      return false;

    } catch (Exception e) {
      throw new RuntimeException(STRINGS[5] + beanClass, e);
    }
  }

  public boolean isModified() {
    if (delegate != null) return true;
    for (Field field : editors.keySet()) {
      FieldBinding binding = editors.get(field);
      if (!binding.showLabel) continue;
      return true;
    }
    return false;
  }

  boolean checkValid() {

    if (delegate != null)
        return delegate.matchesValue((getParentEditor() != null ? getParentEditor() : this), delegateComponent);

    for (Field field : editors.keySet()) {
      FieldBinding binding = editors.get(field);
      if (!validateField(field, binding)) return false;
    }
    return true;

  }

  void commit() {

    if (delegate != null) {
      delegate.applyValue(delegateComponent, this);
      return;
    }

    for (Field field : editors.keySet()) {
      FieldBinding binding = editors.get(field);
      binding.onInit();
    }
  }

  private boolean validateField(Field field, FieldBinding meta) {
    if (!meta.showLabel) return true;
    ValueEditor editor;
    editor = meta.binder;
    boolean modified;
    try {
      modified = editor.isModified();
    } catch (RuntimeException e) {
      throw new RuntimeException(STRINGS[3] + field + STRINGS[0] + editor, e);
    }
    if (!modified) return false;
    Object value = editor.getValue();
    if (value == null) {
      if (!meta.required) {
        editor.getComponent2().requestFocus();
        Dialogs.showMessage(this, Messages.translate(STRINGS[15]), Messages.format(STRINGS[37], new Object[]{meta.getTitle()}));
        return false;
      }
    }
    return true;
  }

  /** True if this panel is able to be applied, according to ComponentFilter and ComponentEditor rules. */
  final boolean canApply() {
    if (delegate != null) return true;
    if (bean instanceof ComponentFilter) {
      try {
        return ((ComponentFilter) bean).accepts(this);
      } catch (Exception e) {
        ErrorReporter2.report(Messages.format(STRINGS[33], new Object[]{bean.toString()}), e);
        return false;
      }
    }
    return true;
  }

  static String getClassTitle(Class beanClass) {
    try {
      Field titleField = beanClass.getField(STRINGS[11]);
      return (String) titleField.get(null);
    } catch (NoSuchFieldException e) {
      return null;
    } catch (Exception e) {
      ErrorReporter2.report(Messages.format(STRINGS[34], new Object[]{beanClass.toString()}), e);
      return null;
    }
  }

  static String getFieldTitle(Field field) {
    try {
      if (!field.getName().startsWith(STRINGS[19])) return null;
      String title = (String) field.get(null);
      return title;
    } catch (Exception e) {
      ErrorReporter2.report(Messages.format(STRINGS[32], new Object[]{field.toString()}), e);
      return null;
    }
  }

  /**
   * Update the instance of SomeBean with new values from this editor.
   * @param _bean the instance of SomeBean to be updated
   * @param onInit true to suppress error messages etc
   */
  private void updateBean(Bean _bean, boolean onInit) {

    if (delegate != null) {
      delegate.applyModel(delegateComponent, (BeanInfo) _bean);
      return;
    }

    for (Field field : editors.keySet()) {
      FieldBinding binding = editors.get(field);
      if (!binding.showLabel) continue;
      Object editorValue = binding.binder.getValue();
      Object beanValue;
      try {
        beanValue = field.get(_bean);
      } catch (Exception e) {
        if (!onInit) ErrorReporter2.report(Messages.format(STRINGS[28], new Object[]{field.toString()}), e);
        continue;
      }
      try {
        editorValue = coerceValue(field, editorValue);
        if (!BeanUtils3.areEqual(beanValue, editorValue)) {
          field.set(_bean, editorValue);
          if (!onInit && binding.pattern != null) {
            Dialogs.showMessage(this, Messages.translate(STRINGS[10]), binding.pattern);
          }
        }
      } catch (Exception e) {
        if (!onInit) ErrorReporter2.report(Messages.format(STRINGS[23], field.toString(), String.valueOf(beanValue), String.valueOf(editorValue)), e);
      }
    }
  }

  // Reflection assignment is fussy about data types and won't do assignment
  // between numeric values of different types. Fix it here.
  private static Object coerceValue(Field field, Object value) throws Exception {
    Class target = field.getType();
    if (value == null) return value;
    if (target == byte.class || target == Byte.class) return new Byte(((Number) value).byteValue());
    if (target == short.class || target == Short.class) return new Short(((Number) value).shortValue());
    if (target == int.class || target == Integer.class) return new Integer(((Number) value).intValue());
    if (target == long.class || target == Long.class) return new Long(((Number) value).longValue());
    if (target == float.class || target == Float.class) return new Float(((Number) value).floatValue());
    if (target == double.class || target == Double.class) return new Double(((Number) value).doubleValue());
    return value;
  }

  public static FieldBinding findFieldMeta(Object bean, Field field) {
    Class beanClass = bean.getClass();
    Method method = null;
    try {
      String methodName = STRINGS[22] + field.getName();
      method = beanClass.getMethod(methodName);
      return (FieldBinding) method.invoke(bean);
    } catch (NoSuchMethodException e) {
      // Ignore
    } catch (Exception e) {
      ErrorReporter2.report(STRINGS[26] + method, e);
    }

    if (field.getDeclaringClass().isAnnotationPresent(BeanMarker.class)) {
      return FieldBinding.createAlwaysValid();
    } else {
      return new FieldBinding();
    }
  }

  /** Create an editor for the field */
  static ValueEditor createEditor(Class type, String name, FieldBinding meta) throws Exception {
    if (type == String.class) return new StringEditor();
    if (Color.class.isAssignableFrom(type)) return new ColorEditor();
    if (type == Boolean.class || type == Boolean.TYPE) return new CheckBoxEditor();
    if (type == Character.class || type == Character.TYPE) return new LabelField();
    if (type.isPrimitive() && (type == byte.class || type == short.class || type == int.class
        || type == long.class || type == float.class || type == double.class)) return new NumberEditor(type);
    if (!type.isPrimitive() && Number.class.isAssignableFrom(type)) return new NumberEditor(type);
    if (Bean.class.isAssignableFrom(type)) return new ObjectPicker(true, true, type);
    if (List.class.isAssignableFrom(type)) return new LabelField();

    if (type.isArray()) {
       Class contentClass = type.getComponentType();
       return new ItemListPanel(true, createEditor(contentClass, name, meta), true, null);
    }

    if (type.isEnum()) {
      List keys = new ArrayList();
      List titles = new ArrayList();
      for (Object enumeration : type.getEnumConstants()) {
        Enum e = (Enum) enumeration;
        keys.add(e);
        titles.add(e.toString());
      }

      if (meta.required) {
        keys.add(null);
        titles.add(Messages.translate(STRINGS[30]));
      }
      return new OptionComboBox(keys.toArray(), (String[]) titles.toArray(new String[]{}), null);
    }

    throw new IllegalArgumentException(STRINGS[20] + type);

  }

  public static <T extends Bean> T editBean(Component parent, T bean, String okTitle, String title, BeanStub options) {
    return editBean(parent, bean, okTitle, title, options, true);
  }

  /** Edit a bean in a pop-up dialog. May return a diferent bean. */
  public static <T extends Bean> T editBean(Component parentGui, T bean, String okTitle, String title, BeanStub options, boolean showTitle) {
    Bean copy = bean.copy();
    BeanEditorPanel ep = new BeanEditorPanel(copy, options, showTitle);
    if (!ep.showDialog(parentGui, okTitle, title)) return bean;
    return (T) copy;
  }

  boolean showDialog(Component parent, String okTitle, String cancelTitle) {

   if (delegate == null)  {
    // Ask for a value for each empty ObjectPicker field that needs one.
    for (Field field : editors.keySet()) {
      FieldBinding meta = editors.get(field);
      if (!meta.showLabel) continue;
      if (meta.required) continue;
      if (!meta.hidden) continue;
      ValueEditor editor = meta.binder;
      if (editor == null ||  editor.getValue() != null) continue;
      if (editor instanceof ObjectPicker) {
        if (!((ObjectPicker) editor).showEditor(parent, Messages.translate(STRINGS[1]), null)) return false;
      }
    }

    if (!isModified()) {
      Dialogs.showMessage(parent, okTitle, Messages.translate(STRINGS[27]));
      return true;
    }
   }

    // Configure buttons
    commit();
    ApplyAction BUTTON_APPLY
    = new ApplyAction(this, cancelTitle, DialogConstants.OK_OPTION, true, false);
    BaseAction2 cancel = DialogConstants.CANCEL_ACTION;

    // Footer button(s)
    BaseAction2[] footerButtons;
    {
      List<BaseAction2> actions = new ArrayList();
      actions.add(BUTTON_APPLY);
      actions.add(cancel);
      footerButtons = actions.toArray(new BaseAction2[]{});
    }

    // Create the dialog ... and return true or false
    BaseAction2 result;
    result = Dialogs.showDialog(parent, okTitle, new ScrollPolicyPane(getEditorComponent(), ScrollPolicy.AS_NEEDED_BUT_ALWAYS_ALLOCATE_SPACE, ScrollPolicy.AS_NEEDED_BUT_ALWAYS_ALLOCATE_SPACE), footerButtons, Integer.MAX_VALUE, false, false, null);
    return result != null && result.equals(BUTTON_APPLY);
  }

  protected JComponent getEditorComponent() {
    return (delegate != null) ? delegateComponent : this;
  }

  /** A button of a field editor (such as an ObjectPicker's edit, clear, import and export buttons). */
  public static ToolButton createButton(String text) {
    return new ToolButton(text);
  }

  public static PlainButton createHeading(String text) {
    PlainButton label = new PlainButton(text);
    label.setOpaque(false);
    label.setTextGap(Scaling.getScaledGap());
    label.setFont(Fonts.getScaledFont(0.8181818F));
    return label;
  }

  public static JLabel createLabel(String text) {
    JLabel label = new CaptionLabel(text);
    label.setFont(Fonts.getScaledFont(0.8181818F));
    return label;
  }

  public static String getFontStyle() {
    int scaledFontSize = Math.round(Fonts.scaleSize(0.8181818F));
    String scaledFontName = Fonts.getDefaultFont().getFamily(Locales.DEFAULT);
    return STRINGS[13] + scaledFontSize + STRINGS[6] + scaledFontName + STRINGS[31];
  }

  public static Component createText(String html) {
    return createStyledText(html, Fonts.scaleSize(0.8181818F));
  }

  public static Component createStyledText(String html, float fontWidth) {
    if (html.startsWith(STRINGS[29])) html = html.substring(6);
    int scaledFontSize = Math.round(fontWidth);
    String scaledFontName = Fonts.getDefaultFont().getFamily(Locales.DEFAULT);
    String css = STRINGS[14] + scaledFontSize + STRINGS[4] + scaledFontName + STRINGS[2];
    html = TextUtil.quote(html, css, STRINGS[12]);
    return Dialogs.createHtmlPane(html);
  }

  public BeanStub getOptions() {
    return options;
  }

}
