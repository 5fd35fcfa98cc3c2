package com.quarelia.dm._legacy;

import com.quarelia.bean.Bean;

import java.util.Arrays;
import java.util.Objects;

/**
 * The value of a model parameter as published to the reports and views: its type and values, or the text of
 * the error that stopped them being worked out, and whether the parameter is published at all or publicly.
 */
public class PublishedValue extends Bean<PublishedValue> {

  public boolean publishedPublicly = false;
  public boolean publishedAtAll = false;
  public ValueType type = null;
  public Object[] values = null;
  public String exceptionText = null;

  public PublishedValue() {
  }

  public PublishedValue(String exceptionText) {
    this.exceptionText = exceptionText;
  }

  /**
   * @param requirePublish whether the parameter must be published publicly, not only published
   */
  public boolean isPublished(boolean requirePublish) {
    return requirePublish ? publishedPublicly : publishedAtAll;
  }

  @Override
  public boolean equals(Object other) {
    if (this == other)
      return true;
    if (!(other instanceof PublishedValue))
      return false;
    PublishedValue value = (PublishedValue) other;
    return publishedPublicly == value.publishedPublicly
        && publishedAtAll == value.publishedAtAll
        && type == value.type
        && Arrays.equals(values, value.values)
        && Objects.equals(exceptionText, value.exceptionText);
  }

  @Override
  public int hashCode() {
    int result = Objects.hash(publishedPublicly, publishedAtAll, type, exceptionText);
    return 31 * result + Arrays.hashCode(values);
  }
}
