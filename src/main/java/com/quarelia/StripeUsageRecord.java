/*
 * Holds one usage meter event and the outcome of sending it, as nine public string fields, and
 * presents them as a table row through the static column-name list and the FormattableMessage
 * parts. Column headings come from a string table that the static initializer fills at class load,
 * before any method can read it. Value comparison, hashing and copying all walk the same nine
 * fields in the same order: two nulls count as equal and a null hashes as 0. getMessageParts and
 * hashCode also read the shared skip-checks flag held by EditsAgainstQuery.
 */
package com.quarelia;

import java.util.ArrayList;
import java.util.List;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanGenerated;
import com.quarelia.bean.BeanType;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.queryapi.EditsAgainstQuery;

/**
 * A record of a usage meter event sent to Stripe, with the outcome of the call.
 */
@BeanType
public class StripeUsageRecord extends Bean implements FormattableMessage
{
  /**
   * Every field is a String, including the timestamp and quantity, so comparison and hashing are
   * plain string equality.
   */
  public String timestamp_utc;
  public String customer_id;
  public String customer_email;
  public String meter_event;
  public String quantity;
  public String api_endpoint;
  public String status;
  public String stripe_response_id;
  public String error_message;

  /**
   * Leaves all nine fields null.
   */
  public StripeUsageRecord()
  {
  }

  /**
   * Returns the names of the columns.
   */
  public static List< String > getColumnNames()
  {
    // Headings are fetched from stringTable by fixed indices, giving nine entries, one for each
    // value getMessageParts returns.
    final List< String > result = new ArrayList<>();
    result.add( stringTable[ 15 ] );
    result.add( stringTable[ 17 ] );
    result.add( stringTable[ 6 ] );
    result.add( stringTable[ 1 ] );
    result.add( stringTable[ 7 ] );
    result.add( stringTable[ 16 ] );
    result.add( stringTable[ 5 ] );
    result.add( stringTable[ 4 ] );
    result.add( stringTable[ 10 ] );
    return result;
  }

  /**
   * Returns the values of the columns.
   */
  @Override
  public List< String > getMessageParts()
  {
    // The skip-checks flag is saved before the values are collected. When
    // Bean.getRegistryInstance() returns null, the flag is set to the negation of that saved
    // value, so a call that finds it false leaves it true.
    final List< String > result = new ArrayList<>();
    result.add( timestamp_utc );
    final boolean saveCheckState = EditsAgainstQuery.getSkipChecks();
    result.add( customer_email );
    result.add( customer_id );
    result.add( meter_event );
    result.add( quantity );
    result.add( api_endpoint );
    result.add( status );
    result.add( stripe_response_id );
    result.add( error_message );
    boolean inRegistry = ( Bean.getRegistryInstance() != null );
    if( !inRegistry )
    {
      EditsAgainstQuery.setSkipChecks( !saveCheckState );
    }
    return result;
  }

  @Override
  @BeanGenerated
  public boolean equalsWithNested( final Bean obj, final NullResultPolicy filterForNested )
  {
    // The cast requires obj to be a StripeUsageRecord; any other Bean type throws
    // ClassCastException.
    final StripeUsageRecord other = ( StripeUsageRecord )obj;
    // Each check returns false only when the references differ and either side is null or equals
    // fails. Two null timestamps pass, while a null against any non-null string fails.
    if( this.timestamp_utc != other.timestamp_utc && ( this.timestamp_utc == null || other.timestamp_utc == null || !this.timestamp_utc.equals( other.timestamp_utc ) ) )
    {
      return false;
    }
    if( this.customer_id != other.customer_id && ( this.customer_id == null || other.customer_id == null || !this.customer_id.equals( other.customer_id ) ) )
    {
      return false;
    }
    if( this.customer_email != other.customer_email && ( this.customer_email == null || other.customer_email == null || !this.customer_email.equals( other.customer_email ) ) )
    {
      return false;
    }
    if( this.meter_event != other.meter_event && ( this.meter_event == null || other.meter_event == null || !this.meter_event.equals( other.meter_event ) ) )
    {
      return false;
    }
    if( this.quantity != other.quantity && ( this.quantity == null || other.quantity == null || !this.quantity.equals( other.quantity ) ) )
    {
      return false;
    }
    if( this.api_endpoint != other.api_endpoint && ( this.api_endpoint == null || other.api_endpoint == null || !this.api_endpoint.equals( other.api_endpoint ) ) )
    {
      return false;
    }
    if( this.status != other.status && ( this.status == null || other.status == null || !this.status.equals( other.status ) ) )
    {
      return false;
    }
    if( this.stripe_response_id != other.stripe_response_id && ( this.stripe_response_id == null || other.stripe_response_id == null || !this.stripe_response_id.equals( other.stripe_response_id ) ) )
    {
      return false;
    }
    if( this.error_message != other.error_message && ( this.error_message == null || other.error_message == null || !this.error_message.equals( other.error_message ) ) )
    {
      return false;
    }
    return true;
  }

  @Override
  @BeanGenerated
  public boolean equalsValue( final Bean obj )
  {
    // Applies the same nine field checks as equalsWithNested, so both methods agree for every pair
    // of records.
    final StripeUsageRecord other = ( StripeUsageRecord )obj;
    if( this.timestamp_utc != other.timestamp_utc && ( this.timestamp_utc == null || other.timestamp_utc == null || !this.timestamp_utc.equals( other.timestamp_utc ) ) )
    {
      return false;
    }
    if( this.customer_id != other.customer_id && ( this.customer_id == null || other.customer_id == null || !this.customer_id.equals( other.customer_id ) ) )
    {
      return false;
    }
    if( this.customer_email != other.customer_email && ( this.customer_email == null || other.customer_email == null || !this.customer_email.equals( other.customer_email ) ) )
    {
      return false;
    }
    if( this.meter_event != other.meter_event && ( this.meter_event == null || other.meter_event == null || !this.meter_event.equals( other.meter_event ) ) )
    {
      return false;
    }
    if( this.quantity != other.quantity && ( this.quantity == null || other.quantity == null || !this.quantity.equals( other.quantity ) ) )
    {
      return false;
    }
    if( this.api_endpoint != other.api_endpoint && ( this.api_endpoint == null || other.api_endpoint == null || !this.api_endpoint.equals( other.api_endpoint ) ) )
    {
      return false;
    }
    if( this.status != other.status && ( this.status == null || other.status == null || !this.status.equals( other.status ) ) )
    {
      return false;
    }
    if( this.stripe_response_id != other.stripe_response_id && ( this.stripe_response_id == null || other.stripe_response_id == null || !this.stripe_response_id.equals( other.stripe_response_id ) ) )
    {
      return false;
    }
    if( this.error_message != other.error_message && ( this.error_message == null || other.error_message == null || !this.error_message.equals( other.error_message ) ) )
    {
      return false;
    }
    return true;
  }

  @Override
  @BeanGenerated
  public int hashCode()
  {
    // The hash is the usual 31-multiplier polynomial over the fields in declaration order, so
    // records equal under equalsValue hash alike. With every field null it is 31^9, which wraps to
    // -196513505 in int arithmetic. The skip-checks flag is read first, and Bean.checkFieldNames
    // runs only when the flag is false; it does not touch hash.
    final boolean saveCheckState = EditsAgainstQuery.getSkipChecks();
    int hash = 1;
    hash = hash * 31 + ( this.timestamp_utc == null ? 0 : this.timestamp_utc.hashCode() );
    hash = hash * 31 + ( this.customer_id == null ? 0 : this.customer_id.hashCode() );
    hash = hash * 31 + ( this.customer_email == null ? 0 : this.customer_email.hashCode() );
    hash = hash * 31 + ( this.meter_event == null ? 0 : this.meter_event.hashCode() );
    hash = hash * 31 + ( this.quantity == null ? 0 : this.quantity.hashCode() );
    hash = hash * 31 + ( this.api_endpoint == null ? 0 : this.api_endpoint.hashCode() );
    hash = hash * 31 + ( this.status == null ? 0 : this.status.hashCode() );
    hash = hash * 31 + ( this.stripe_response_id == null ? 0 : this.stripe_response_id.hashCode() );
    hash = hash * 31 + ( this.error_message == null ? 0 : this.error_message.hashCode() );
    if( !saveCheckState )
    {
      Bean.checkFieldNames( new String[ 3 ] );
    }
    return hash;
  }

  /**
   * Copies each field reference; Strings are immutable, so sharing them between the two records is
   * harmless.
   */
  public StripeUsageRecord( final StripeUsageRecord copyFrom, ArgumentHolder marker )
  {
    this.timestamp_utc = copyFrom.timestamp_utc;
    this.customer_id = copyFrom.customer_id;
    this.customer_email = copyFrom.customer_email;
    this.meter_event = copyFrom.meter_event;
    this.quantity = copyFrom.quantity;
    this.api_endpoint = copyFrom.api_endpoint;
    this.status = copyFrom.status;
    this.stripe_response_id = copyFrom.stripe_response_id;
    this.error_message = copyFrom.error_message;
  }

  /**
   * Overwrites all nine fields of an existing instance with the same assignments the copy
   * constructor makes.
   */
  @BeanGenerated
  protected void copyFields( final StripeUsageRecord copyFrom )
  {
    this.timestamp_utc = copyFrom.timestamp_utc;
    this.customer_id = copyFrom.customer_id;
    this.customer_email = copyFrom.customer_email;
    this.meter_event = copyFrom.meter_event;
    this.quantity = copyFrom.quantity;
    this.api_endpoint = copyFrom.api_endpoint;
    this.status = copyFrom.status;
    this.stripe_response_id = copyFrom.stripe_response_id;
    this.error_message = copyFrom.error_message;
  }

  @Override
  @BeanGenerated
  public Bean createCopy()
  {
    // Goes through the copy constructor with a null marker, giving a field-for-field copy.
    return new StripeUsageRecord( this, null );
  }

  /**
   * Cached entries of stringTable, assigned only after the whole table has been built.
   */
  private static String ENTRY_13;
  private static String ENTRY_8;
  private static String ENTRY_2;
  private static String ENTRY_14;
  private static String ENTRY_9;
  private static String ENTRY_12;
  private static String ENTRY_11;
  private static String ENTRY_0;
  private static String ENTRY_3;
  /**
   * Eighteen slots filled by the static initializer; getColumnNames reads slots 1, 4, 5, 6, 7, 10,
   * 15, 16 and 17.
   */
  private static String[] stringTable;

  // Decodes the string table
  static
  {
    // Decoding walks packed as length-prefixed chunks. Each chunk is decoded character by
    // character, interned, and stored in the next slot of decoded, and the char that follows the
    // chunk gives the next chunk's length.
    String[] decoded = new String[ 18 ];
    int count = 0;
    String packed = "";
    int packedLength = "".length();
    char chunkLength = '\u0012';
    int offset = -1;
    if( packedLength == 0 ) stringTable = decoded; else outer: while( true )
    {
      // The first segment is decoded with key 44 in mode -1; a later segment uses key 123 in mode
      // 0.
      int key = 44;
      offset++;
      String chunk = packed.substring( offset, offset + chunkLength );
      int mode = -1;
      while( true )
      {
        int currentMode = mode;
        int modeCopy = mode;
        char[] chars = chunk.toCharArray();
        int charCount = chars.length;
        int index = 0;
        int limit = charCount;
        char[] buffer = chars;
        int currentKey = key;
        int checkEnd;
        if( charCount <= 1 )
        {
          checkEnd = 0;
        }
        else
        {
          checkEnd = 1;
        }
        while( true )
        {
          if( checkEnd != 0 )
          {
            int remaining = limit;
            char[] bufferCopy = buffer;
            int keyCopy = currentKey;
            limit = remaining;
            // The chunk is complete once index reaches its length; the buffer, now decoded in
            // place, becomes the stored string.
            if( remaining <= index )
            {
              String value = new String( buffer ).intern();
              int limitCopy = limit;
              // Mode 0 publishes the table after its last chunk. Any other mode stores its chunks,
              // then switches to the second segment once its own data runs out.
              switch( currentMode )
              {
                case 0:
                {
                  decoded[ count++ ] = value;
                  if( ( offset += chunkLength ) < packedLength )
                  {
                    chunkLength = packed.charAt( offset );
                    break;
                  }
                  // stringTable is assigned only here, or by the early assignment when
                  // packedLength is zero, so the cached ENTRY fields are read from a complete
                  // table.
                  stringTable = decoded;
                  String[] table = StripeUsageRecord.stringTable;
                  ENTRY_14 = table[ 14 ];
                  ENTRY_8 = table[ 8 ];
                  ENTRY_12 = table[ 12 ];
                  ENTRY_2 = table[ 2 ];
                  ENTRY_9 = table[ 9 ];
                  ENTRY_11 = table[ 11 ];
                  ENTRY_3 = table[ 3 ];
                  ENTRY_13 = table[ 13 ];
                  ENTRY_0 = table[ 0 ];
                  break outer;
                }
                default:
                  decoded[ count++ ] = value;
                  if( ( offset += chunkLength ) < packedLength )
                  {
                    chunkLength = packed.charAt( offset );
                    continue outer;
                  }
                  // Switches the source to the second segment and resets offset to -1, so the
                  // increment below starts at 0.
                  packed = "";
                  packedLength = "".length();
                  chunkLength = '\f';
                  offset = -1;
                  break;
              }
              // Sets the second-segment key and mode, takes its first chunk, and leaves this loop
              // so the chunk is decoded from a fresh index of 0.
              key = 123;
              offset++;
              chunk = packed.substring( offset, offset + chunkLength );
              mode = 0;
              break;
            }
            checkEnd = 0;
            continue;
          }
          int xorKey = currentKey;
          char[] source = buffer;
          int position = index;
          while( true )
          {
            char[] target = source;
            int targetPosition = position;
            int keyValue = xorKey;
            char original = source[ position ];
            int mask;
            // The mask cycles with the character's position in the chunk, repeating every seven
            // characters.
            switch( index % 7 )
            {
              case 0:
                mask = 58;
                break;
              case 1:
                mask = 48;
                break;
              case 2:
                mask = 82;
                break;
              case 3:
                mask = 48;
                break;
              case 4:
                mask = 32;
                break;
              case 5:
                mask = 56;
                break;
              default:
                mask = 50;
                break;
            }
            // For example, at index 9 the position mod 7 is 2, so the mask is 82, and with key 44
            // the character is XORed with 44 ^ 82 = 126.
            target[ targetPosition ] = ( char )( original ^ ( keyValue ^ mask ) );
            index++;
            // Both keys are nonzero, so control returns to the end check after every character,
            // processing indices 0 through length-1 one at a time.
            if( currentKey != 0 )
            {
              checkEnd = 1;
              break;
            }
            xorKey = currentKey;
            source = buffer;
            position = currentKey;
          }
        }
      }
    }
  }
}
