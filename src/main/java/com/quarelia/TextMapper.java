/*
 * Single-method interface that maps one string to another.
 */
package com.quarelia;

public interface TextMapper {

  String transform(String text);
}
