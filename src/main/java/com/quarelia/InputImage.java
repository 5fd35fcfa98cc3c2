/*
 * Describes an image input by detail level, a fixed item type, and an optional file id or image
 * URL. Equality checks the two enums by identity and the two strings null-safely, in declaration
 * order. The hash mixes the same four fields, and both copy paths assign them directly.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.Enumerated;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.restapi.AbstractEmptyBean;

public class InputImage extends AbstractEmptyBean
{
  /**
   * Defaults to AUTO, and type defaults to INPUT_IMAGE. The no-arg constructor keeps these, while
   * copies take the source's values, even null.
   */
  @FieldTagThree
  public ImageDetail detail=ImageDetail.AUTO;

  @Enumerated
  @FieldTagThree
  public ItemType type=ItemType.INPUT_IMAGE;

  /**
   * Neither this field nor image_url has a default or a FieldTagThree tag, so either may be null.
   * Equality counts two nulls as equal.
   */
  public String file_id;

  public String image_url;

  public InputImage()
  {
  }

  @MethodAnnotation
  @Override
  public boolean equalsNested(Bean aThat, NullResultPolicy filterForNested)
  {
    // The cast assumes an InputImage argument; any other type throws ClassCastException.
    final InputImage that=((InputImage)aThat);
    if(this.detail!=that.detail)
      return false;
    if(this.type!=that.type)
      return false;
    if(this.file_id!=that.file_id && (this.file_id==null || that.file_id==null || !this.file_id.equals(that.file_id)))
      return false;
    if(this.image_url!=that.image_url && (this.image_url==null || that.image_url==null || !this.image_url.equals(that.image_url)))
      return false;
    return true;
  }

  @MethodAnnotation
  @Override
  public boolean equalsContent(Bean aThat)
  {
    final InputImage that=((InputImage)aThat);
    if(this.detail!=that.detail)
      return false;
    if(this.type!=that.type)
      return false;
    if(this.file_id!=that.file_id && (this.file_id==null || that.file_id==null || !this.file_id.equals(that.file_id)))
      return false;
    if(this.image_url!=that.image_url && (this.image_url==null || that.image_url==null || !this.image_url.equals(that.image_url)))
      return false;
    return true;
  }

  @MethodAnnotation
  @Override
  public int hashCode()
  {
    int hashCode=1;
    // Starting from 1, each field adds its ordinal or string hash after a multiply by 31. With all
    // four fields null, the result is 31^4 = 923521.
    hashCode=(31*hashCode)+(this.detail==null ? 0 : this.detail.ordinal());
    hashCode=(31*hashCode)+(this.type==null ? 0 : this.type.ordinal());
    hashCode=(31*hashCode)+(this.file_id==null ? 0 : this.file_id.hashCode());
    hashCode=(31*hashCode)+(this.image_url==null ? 0 : this.image_url.hashCode());
    return hashCode;
  }

  public InputImage(InputImage copyFrom, ArgumentHolder argumentHolder)
  {
    super(copyFrom,null);
    this.detail=copyFrom.detail;
    this.type=copyFrom.type;
    this.file_id=copyFrom.file_id;
    this.image_url=copyFrom.image_url;
  }

  @MethodAnnotation
  protected void copyFieldsFrom(InputImage copyFrom)
  {
    // assignFrom fills base state before the four fields are copied across.
    super.assignFrom(copyFrom);
    this.detail=copyFrom.detail;
    this.type=copyFrom.type;
    this.file_id=copyFrom.file_id;
    this.image_url=copyFrom.image_url;
  }

  @MethodAnnotation
  @Override
  public Bean copy()
  {
    return new InputImage(this,null);
  }
}
