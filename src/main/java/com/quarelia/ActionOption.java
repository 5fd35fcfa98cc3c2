package com.quarelia;

import java.awt.Component;

import javax.swing.Action;

import com.quarelia.bean.BeanSerializer;
import com.quarelia.bean.Marker;
import com.quarelia.bean.Matcher2;
import com.quarelia.bean.TypeAnnotation;
import com.quarelia.util.AppException;

@TypeAnnotation
@Marker
public interface ActionOption<T extends ActionOption> extends BeanSerializer, Matcher2, Comparable {
  /**
   * @return The data type Node.
   */
  Node3 getDataType();

  /**
   * Derive an object from the option.
   *
   * @param forEvaluation Whether the object is derived for evaluation
   * @return The derived Object.
   */
  Executable derive(boolean forEvaluation);

  /**
   * @return true if the option can be edited.
   */
  boolean isEditable();

  boolean isVisible();

  /**
   * @return true if the option is required
   */
  boolean isRequired();

  @Override
  String toString();

  /**
   * @return A label for the option.
   */
  String getLabel();

  String getFieldName();

  @Override
  int compareTo(Object obj);

  void validate() throws AppException;

  com.quarelia.util.res.Resource getPath();

  boolean isNullable();

  T editIn(Component frame) throws AppException;

  Action[] createActions(Component c);

}
