/*
 * Registers one shared block definition for BulkFieldOrganiserOptions. It creates FieldListRoutine
 * readers from an execution context and supplies default options and requirements. Its title,
 * description, internal name and category come from a four-entry string table built in the static
 * initializer. Input validation adds no checks, and isValid accepts any options value.
 */
package com.quarelia.datamodel;

import com.quarelia.util.ValidationException;

public class SchemaValidateDataDefinition extends AbstractDataReader<BulkFieldOrganiserOptions> {
  
  /**
   * Assigned as the last step of the static block, after strings is filled, so the getters can
   * read the table from the moment INSTANCE exists.
   */
  public static final SchemaValidateDataDefinition INSTANCE;
  
  /**
   * Private, so INSTANCE is the only instance this class creates.
   */
  private SchemaValidateDataDefinition() {
    super();
  }

  @Override
  public AbstractReader<BulkFieldOrganiserOptions> create(ExecutionContext2<BulkFieldOrganiserOptions> executor) {
    // Each call builds a new reader bound to the given executor.
    return new FieldListRoutine(executor);
  }

  @Override
  public Class<BulkFieldOrganiserOptions> getParamsClass() {
    return BulkFieldOrganiserOptions.class;
  }


  private static final String[] strings;

  // Decodes the string table in two blocks, each with its own key; the instance is created afterwards.
  static {
    String[] decoded = new String[4];
    int count = 0;

    String data = "";
    int dataLength = data.length();
    // Length of the first segment only; each later length is read from the character that follows
    // the previous segment.
    char segmentLength = 18;
    int key = 68;
    int pos = -1;
    boolean secondBlock = false;

    while (dataLength > 0) {
      // pos starts at -1, so this step lands on the first segment; after that it steps over the
      // length character that was just read.
      pos++;
      char[] chars = data.substring(pos, pos + segmentLength).toCharArray();

      int index = 0;
      do {
        char mask;
        switch (index % 7) {
        case 0: mask = 41; break;
        case 1: mask = 15; break;
        case 2: mask = 90; break;
        case 3: mask = 111; break;
        case 4: mask = 59; break;
        case 5: mask = 114; break;
        default: mask = 115; break;
        }

        // XOR with key ^ mask, where the mask cycles through seven values by position modulo 7;
        // applying the same XOR twice restores the input.
        chars[index] = (char) (chars[index] ^ (key ^ mask));

        index++;
      } while (index < chars.length);

      // The table holds four entries, so the two blocks together must yield at most four segments,
      // or this store throws ArrayIndexOutOfBoundsException.
      decoded[count++] = new String(chars).intern();

      pos += segmentLength;
      // If characters remain, the one at pos gives the next segment length.
      if (pos < dataLength) {
        segmentLength = data.charAt(pos);
        continue;
      }
      if (secondBlock) {
        break;
      }

      // Second block: it has its own data, first-segment length and key, and the loop breaks once
      // it is exhausted.
      secondBlock = true;
      data = "";
      dataLength = data.length();
      segmentLength = 63;
      key = 123;
      pos = -1;
    }

    strings = decoded;
    INSTANCE = new SchemaValidateDataDefinition();
  }

  @Override
  public String getTitle() {
    // Indices 0 to 3 follow decoding order.
    return strings[0];
  }

  @Override
  public String getDescription() {
    return strings[1];
  }

  @Override
  public String getInternalName() {
    return strings[2];
  }

  @Override
  public String getCategory() {
    return strings[3];
  }

  /**
   * Empty, so no ValidationException is ever thrown here.
   */
  @Override
  protected void validateInputs(Block<BulkFieldOrganiserOptions> block) throws ValidationException {
  }

  @Override
  public BulkFieldOrganiserOptions createDefaultOptions() {
    return new BulkFieldOrganiserOptions();
  }

  @Override
  public boolean isValid(BulkFieldOrganiserOptions value) {
    return true;
  }

  @Override
  public ChartLayout createRequirements(Block<BulkFieldOrganiserOptions> editor) {
    return DateMappingStep.createDefaultBinding();
  }
  
  
}
