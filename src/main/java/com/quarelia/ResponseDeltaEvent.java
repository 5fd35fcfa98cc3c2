package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;

public class ResponseDeltaEvent extends ResponseEvent
{
  public Integer content_index;

  public String delta;

  public String refusal;

  public String item_id;

  public Integer output_index;

  @Override
  public boolean isValid()
  {
    return this.delta!=null;
  }

  @Override
  public void print()
  {
    final String[] guard=ItemType.guardValues();
    if(this.delta!=null)
    {
      System.out.print(this.delta);
      if(guard==null)
        return;
    }
    System.out.println("\n"+this.type+LABELS[1]+this.output_index+LABELS[0]+this.content_index+"");
  }

  private static final String[] LABELS;

  static
  {
    // Decodes the encoded string table into LABELS
    String[] decoded=new String[2];
    int index=0;
    String encoded="";
    int encodedLength="".length();
    char chunkLength='\u0003';
    int position=-1;
    if (encodedLength == 0) LABELS = decoded; else outer:
    while(true)
    {
      position++;
      char[] chars=encoded.substring(position,position+chunkLength).toCharArray();
      int charCount=chars.length;
      int charIndex=0;
      int limit=charCount;
      char[] buffer=chars;
      int key=54;
      int state;
      if(charCount<=1)
        state=0;
      else
        state=1;
      while(true)
      {
        if(state==0)
        {
          int keyCopy=key;
          char[] bufferCopy=buffer;
          int indexCopy=charIndex;
          while(true)
          {
            char[] target=bufferCopy;
            int targetIndex=indexCopy;
            int keyValue=keyCopy;
            char current=bufferCopy[indexCopy];
            int mask;
            switch(charIndex%7)
            {
              case 0:
                mask=100;
                break;
              case 1:
                mask=24;
                break;
              case 2:
                mask=86;
                break;
              case 3:
                mask=55;
                break;
              case 4:
                mask=3;
                break;
              case 5:
                mask=59;
                break;
              default:
                mask=101;
                break;
            }
            target[targetIndex]=(char)(current^(keyValue^mask));
            charIndex++;
            if(key!=0)
              break;
            keyCopy=key;
            bufferCopy=buffer;
            indexCopy=key;
          }
          state=1;
          continue;
        }
        int limitCopy=limit;
        char[] bufferAlias=buffer;
        int keyAlias=key;
        limit=limitCopy;
        if(limitCopy<=charIndex)
        {
          String value=new String(buffer).intern();
          int limitAlias=limit;
          decoded[index++]=value;
          if((position+=chunkLength)<encodedLength)
          {
            chunkLength=encoded.charAt(position);
            break;
          }
          LABELS=decoded;
          break outer;
        }
        state=0;
      }
    }
  }

  public ResponseDeltaEvent()
  {
  }

  @MethodAnnotation
  @Override
  public boolean equalsNested(Bean aThat, NullResultPolicy filterForNested)
  {
    if(!super.equalsNested(aThat,filterForNested))
      return false;
    final ResponseDeltaEvent that=((ResponseDeltaEvent)aThat);
    if(this.content_index!=that.content_index && (this.content_index==null || that.content_index==null || !this.content_index.equals(that.content_index)))
      return false;
    if(this.delta!=that.delta && (this.delta==null || that.delta==null || !this.delta.equals(that.delta)))
      return false;
    if(this.refusal!=that.refusal && (this.refusal==null || that.refusal==null || !this.refusal.equals(that.refusal)))
      return false;
    if(this.item_id!=that.item_id && (this.item_id==null || that.item_id==null || !this.item_id.equals(that.item_id)))
      return false;
    if(this.output_index!=that.output_index && (this.output_index==null || that.output_index==null || !this.output_index.equals(that.output_index)))
      return false;
    return true;
  }

  @MethodAnnotation
  @Override
  public boolean equalsContent(Bean aThat)
  {
    if(!super.equalsContent(aThat))
      return false;
    final ResponseDeltaEvent that=((ResponseDeltaEvent)aThat);
    if(this.content_index!=that.content_index && (this.content_index==null || that.content_index==null || !this.content_index.equals(that.content_index)))
      return false;
    if(this.delta!=that.delta && (this.delta==null || that.delta==null || !this.delta.equals(that.delta)))
      return false;
    if(this.refusal!=that.refusal && (this.refusal==null || that.refusal==null || !this.refusal.equals(that.refusal)))
      return false;
    if(this.item_id!=that.item_id && (this.item_id==null || that.item_id==null || !this.item_id.equals(that.item_id)))
      return false;
    if(this.output_index!=that.output_index && (this.output_index==null || that.output_index==null || !this.output_index.equals(that.output_index)))
      return false;
    return true;
  }

  @MethodAnnotation
  @Override
  public int hashCode()
  {
    int hashCode=super.hashCode();
    hashCode=(31*hashCode)+(this.content_index==null ? 0 : this.content_index.hashCode());
    hashCode=(31*hashCode)+(this.delta==null ? 0 : this.delta.hashCode());
    hashCode=(31*hashCode)+(this.refusal==null ? 0 : this.refusal.hashCode());
    hashCode=(31*hashCode)+(this.item_id==null ? 0 : this.item_id.hashCode());
    hashCode=(31*hashCode)+(this.output_index==null ? 0 : this.output_index.hashCode());
    return hashCode;
  }

  public ResponseDeltaEvent(ResponseDeltaEvent copyFrom, ArgumentHolder argumentHolder)
  {
    super(copyFrom,null);
    this.content_index=copyFrom.content_index;
    this.delta=copyFrom.delta;
    this.refusal=copyFrom.refusal;
    this.item_id=copyFrom.item_id;
    this.output_index=copyFrom.output_index;
  }

  @MethodAnnotation
  protected void copyFieldsFrom(ResponseDeltaEvent copyFrom)
  {
    super.copyFieldsFrom(copyFrom);
    this.content_index=copyFrom.content_index;
    this.delta=copyFrom.delta;
    this.refusal=copyFrom.refusal;
    this.item_id=copyFrom.item_id;
    this.output_index=copyFrom.output_index;
  }

  @MethodAnnotation
  @Override
  public Bean copy()
  {
    return new ResponseDeltaEvent(this,null);
  }
}
