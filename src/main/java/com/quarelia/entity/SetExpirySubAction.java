package com.quarelia.entity;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ApiInfo;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.FieldType2;
import com.quarelia.bean.restapi.LoadingMode;
import com.quarelia.bean.restapi.RestApiSpec;
import com.quarelia.bean.restapi.RestApiTypeDoc;
import com.quarelia.bean.restapi.RestMethodOptions;
import com.quarelia.bean.restapi.WidgetType;
import com.quarelia.ent.actions.files.SetExpiry;
import com.quarelia.util.MessageContext;
import com.quarelia.util.Messages;

/** UI facade for SetExpiry */
@RestApiSpec(
  @ApiInfo({
      @RestApiTypeDoc(params=@RestMethodOptions("actionName")),
      @RestApiTypeDoc(params=@RestMethodOptions("amount")),
      @RestApiTypeDoc(params=@RestMethodOptions("unit")),
      @RestApiTypeDoc(params=@RestMethodOptions("requireServerTime")),
      @RestApiTypeDoc(params=@RestMethodOptions("allowWithWarning")),
      @RestApiTypeDoc(params=@RestMethodOptions(value="message", readOnly=true))
  })
)
@TypeInfo(
    value="SchedulerFileSubAction_IOK_Expiry",
    group="WelcomeApp")
public class SetExpirySubAction extends NamedActionBase<SetExpiry> {

  @Override
  public Class<SetExpiry> getActionClass() {
    return SetExpiry.class;
  }

  @Override
  public String getTitle() {
    return Messages.getMessage(STRINGS[0], new MessageContext[]{MessageContext.CONTEXT_CLIENT_APP_WELCOME});
  }

  @Override
  public String getTypeName() {
    return STRINGS[1];
  }

  @Override
  public String getDescription() {
    return Messages.getMessage(STRINGS[2], new MessageContext[]{MessageContext.CONTEXT_CLIENT_APP_WELCOME});
  }

  @ColumnSpec(fieldType=FieldType2.NUMBER, label="Expires in...(amount)",
    help="E.g. to expire in 5 days, enter 5 here and choose 'days' below.")
  public int amount = 1;

  @ColumnSpec(label="Unit", fieldType=FieldType2.CHOICE, output=WidgetType.DROPDOWN, loading=LoadingMode.LIST)
  public TimeUnit2 unit = TimeUnit2.DAY_OF_YEAR;

  @ColumnSpec(fieldType=FieldType2.BOOLEAN, label="Requires server time check",
    help="Tick to require a time-check with an internet time server,  protecting against incorrect time settings on recipient PCs (requires the user to be online)")
  public boolean requireServerTime;

  @ColumnSpec(fieldType=FieldType2.BOOLEAN, label="Allow access with warning?",
    help="Tick to allow access to the expired file after showing a message. Un-tick to deny access to the expired file after showing a message.")
  public boolean allowWithWarning;

  @ColumnSpec(fieldType=FieldType2.TEXT, label="Expiry message",
    help="This text will be shown on opening the file after it has expired.")
  public String message = STRINGS[3];

  // Strings are stored XOR-encoded in length-prefixed chunks
  private static final String[] STRINGS;

  static {
    String[] decoded = new String[4];
    int count = 0;
    String[] data = {"", ""};
    char[] firstChunkLength = {'\u0006', '\u001a'};
    int[] seed = {1, 9};
    for(int part = 0; part < data.length; part++) {
      String encoded = data[part];
      int encodedLength = encoded.length();
      char chunkLength = firstChunkLength[part];
      int pos = -1;
      if(encodedLength > 0) while(true) {
        pos++;
        decoded[count++] = decodeChunk(encoded.substring(pos, pos + chunkLength), seed[part]);
        if((pos += chunkLength) >= encodedLength) break;
        chunkLength = encoded.charAt(pos);
      }
    }
    STRINGS = decoded;
  }

  private static String decodeChunk(String chunk, int seed) {
    char[] chars = chunk.toCharArray();
    int i = 0;
    do {
      int key;
      switch(i % 7) {
        case 0: key = 56; break;
        case 1: key = 17; break;
        case 2: key = 80; break;
        case 3: key = 45; break;
        case 4: key = 58; break;
        case 5: key = 125; break;
        default: key = 123; break;
      }
      chars[i] = (char) (chars[i] ^ (seed ^ key));
      i++;
    } while(i < chars.length);
    return new String(chars).intern();
  }

  public SetExpirySubAction() {
  }

  @Override
  protected void readFromPersistedBean(SetExpiry t, RefreshOwner refreshOwner) {
    this.amount = t.amount;
    this.requireServerTime = t.requireServerTime;
    this.allowWithWarning = t.allowWithWarning;
    this.message = t.message;

    readUnit(t);
  }

  @Override
  protected void writeToPersistedBean(SetExpiry t, RefreshOwner refreshOwner) {

    t.amount = this.amount;
    t.requireServerTime = this.requireServerTime;
    t.allowWithWarning = this.allowWithWarning;
    t.message = this.message;

    writeUnit(t);
  }

  private void readUnit(SetExpiry t) {
    Bean[] beans = TimeUnit2.getBeans();
    if(t.unit.equals(SetExpiry.unitLongest)) {
      unit = TimeUnit2.MINUTE;
      if(beans!=null) return;
    }
    if(t.unit.equals(SetExpiry.unitLong)) {
      unit = TimeUnit2.HOUR_OF_DAY;
      if(beans!=null) return;
    }
    if(t.unit.equals(SetExpiry.unitDefault)) {
      unit = TimeUnit2.DAY_OF_YEAR;
      if(beans!=null) return;
    }
    if(t.unit.equals(SetExpiry.unitShort)) {
      unit = TimeUnit2.WEEK_OF_YEAR;
      if(beans!=null) return;
    }
    if(t.unit.equals(SetExpiry.unitShorter)) {
      unit = TimeUnit2.MONTH;
      if(beans!=null) return;
    }
    if(t.unit.equals(SetExpiry.unitShortest)) {
      unit = TimeUnit2.YEAR;
      if(beans!=null) return;
    }
    throw new UnsupportedOperationException();
  }

  private void writeUnit(SetExpiry t) {
    Bean[] beans = TimeUnit2.getBeans();
    if(unit==TimeUnit2.MINUTE) {
      t.unit = SetExpiry.unitLongest;
      if(beans!=null) return;
    }
    if(unit==TimeUnit2.HOUR_OF_DAY) {
      t.unit = SetExpiry.unitLong;
      if(beans!=null) return;
    }
    if(unit==TimeUnit2.DAY_OF_YEAR) {
      t.unit = SetExpiry.unitDefault;
      if(beans!=null) return;
    }
    if(unit==TimeUnit2.WEEK_OF_YEAR) {
      t.unit = SetExpiry.unitShort;
      if(beans!=null) return;
    }
    if(unit==TimeUnit2.MONTH) {
      t.unit = SetExpiry.unitShorter;
      if(beans!=null) return;
    }
    if(unit==TimeUnit2.YEAR) {
      t.unit = SetExpiry.unitShortest;
      if(beans!=null) return;
    }
    throw new UnsupportedOperationException();
  }

  @MethodAnnotation
  @Override public boolean equalsPersistentNested(Bean that0, NullResultPolicy policy) {
    if(!super.equalsPersistentNested(that0, policy)) return false;
    SetExpirySubAction that = (SetExpirySubAction)that0;

    if(this.amount !=that.amount) return false;
    if(this.unit !=that.unit) return false;
    if(this.requireServerTime !=that.requireServerTime) return false;
    if(this.allowWithWarning !=that.allowWithWarning) return false;
    if(this.message ==that.message);
    else if(this.message ==null) return false;
    else if(that.message ==null) return false;
        else if(!this.message.equals(that.message)) return false;


    return true;
  }

  @MethodAnnotation
  @Override public boolean equalsPersistent(Bean that0) {
    if(!super.equalsPersistent(that0)) return false;
    SetExpirySubAction that = (SetExpirySubAction)that0;

    if(this.amount !=that.amount) return false;
    if(this.unit !=that.unit) return false;
    if(this.requireServerTime !=that.requireServerTime) return false;
    if(this.allowWithWarning !=that.allowWithWarning) return false;
    if(this.message ==that.message);
    else if(this.message ==null) return false;
    else if(that.message ==null) return false;
        else if(!this.message.equals(that.message)) return false;


    return true;
  }

  @MethodAnnotation
  @Override public int hashCode() {
    Bean[] beans = com.quarelia.entity.TimeUnit2.getBeans();
  
        int hash = super.hashCode();
    hash = 31 * hash +    (int) amount;
    hash = 31 * hash + (unit ==null? 0: unit.ordinal());
    hash = 31 * hash + (requireServerTime ? 1231 : 1237);
    hash = 31 * hash + (allowWithWarning ? 1231 : 1237);
    hash = 31 * hash + (message ==null? 0: message.hashCode());
    
    if(beans==null) Bean.checkInit(new String[1]);
    return hash;
  }

  //
  // Copy constructor
  //
  public SetExpirySubAction(SetExpirySubAction that, ArgumentHolder ignore) {
        super(that, null);
    this.amount = that.amount ;
    this.unit = that.unit ;
    this.requireServerTime = that.requireServerTime ;
    this.allowWithWarning = that.allowWithWarning ;
    this.message = that.message ;
    
  }

  // Copies the fields of this class from a source.
  @MethodAnnotation
  protected void copyFieldsFrom(SetExpirySubAction from) {
    super.copyFieldsFrom(from);
        this.amount = from.amount ;
    this.unit = from.unit ;
    this.requireServerTime = from.requireServerTime ;
    this.allowWithWarning = from.allowWithWarning ;
    this.message = from.message ;
    
  }

  @Override
  @MethodAnnotation
  public Bean copy() {
    return new SetExpirySubAction(this, null);
  }

}
