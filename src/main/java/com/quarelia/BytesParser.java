package com.quarelia;

/**
 * Interface for products that support building a ParsedContent from a byte array
 *
 */
public interface BytesParser {

  ParsedContent parse(byte[] bytes) throws CodedException;

}
