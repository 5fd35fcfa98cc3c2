package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.ValueField;
import com.quarelia.util.ObjectDescriber;
import java.util.ArrayList;
import java.util.Iterator;

@TypeInfo("DeviceSettings")
public class DeviceSettings2 extends Bean<DeviceSettings2> {
   public Boolean isExpanded;
   public Boolean isFrozen;
   public Boolean showTitlebar;
   public String customTitleText;
   public Boolean sortByFreq;
   public Boolean showExcluded;
   @ValueField
   public Boolean showKeyboard;
   public Boolean showTextTools;
   @ValueField
   public String searchType;
   @ValueField
   public Boolean searchTypeAllRequired;
   public ArrayList<AdditionalVisibleItemState> additionalVisibleItemsSet;
   public Boolean markAdditionalVisibleItemsSetAsDirty;
   private static final String[] strings;

   public DeviceSettings2() {
      this.showKeyboard = false;
      this.showTextTools = false;
      this.searchType = ReportContext.TYPE_YES.getText();
      this.searchTypeAllRequired = true;
      this.markAdditionalVisibleItemsSetAsDirty = null;
   }

   public ArrayList<String> getVisibleItemNames() {
      String[] helperStrings = SettingsHelper.getStrings();
      ArrayList names = new ArrayList();
      String[] guard = helperStrings;
      if(this.additionalVisibleItemsSet == null) {
         return names;
      } else {
         Iterator<AdditionalVisibleItemState> iterator = this.additionalVisibleItemsSet.iterator();

         while(iterator.hasNext()) {
            AdditionalVisibleItemState item = iterator.next();
            if(item.visibleState) {
               names.add(item.fieldOrQueryName);
            }

            if(guard == null) {
               break;
            }
         }

         return names;
      }
   }

   @Override
   public String toString() {
      return strings[9] + this.isExpanded + strings[8] + this.isFrozen + strings[1] + this.showTitlebar + strings[5] + this.customTitleText + strings[6] + this.sortByFreq + strings[12] + this.showExcluded + strings[0] + this.showKeyboard + strings[7] + this.showTextTools + strings[2] + this.searchType + strings[4] + this.searchTypeAllRequired + strings[10] + ObjectDescriber.describeSafely(this.additionalVisibleItemsSet) + strings[3];
   }

   public void logState(DeviceRef device) {
      System.err.println(device + strings[11] + this);
   }

   @Override
   @MethodAnnotation
   public boolean isEquivalentToFiltered(Bean obj, NullResultPolicy filterForNested) {
      DeviceSettings2 other = (DeviceSettings2)obj;
      if(this.isExpanded != other.isExpanded && (this.isExpanded == null || other.isExpanded == null || !this.isExpanded.equals(other.isExpanded))) {
         return false;
      } else if(this.isFrozen != other.isFrozen && (this.isFrozen == null || other.isFrozen == null || !this.isFrozen.equals(other.isFrozen))) {
         return false;
      } else if(this.showTitlebar != other.showTitlebar && (this.showTitlebar == null || other.showTitlebar == null || !this.showTitlebar.equals(other.showTitlebar))) {
         return false;
      } else if(this.customTitleText != other.customTitleText && (this.customTitleText == null || other.customTitleText == null || !this.customTitleText.equals(other.customTitleText))) {
         return false;
      } else if(this.sortByFreq != other.sortByFreq && (this.sortByFreq == null || other.sortByFreq == null || !this.sortByFreq.equals(other.sortByFreq))) {
         return false;
      } else if(this.showExcluded != other.showExcluded && (this.showExcluded == null || other.showExcluded == null || !this.showExcluded.equals(other.showExcluded))) {
         return false;
      } else if(this.showKeyboard != other.showKeyboard && (this.showKeyboard == null || other.showKeyboard == null || !this.showKeyboard.equals(other.showKeyboard))) {
         return false;
      } else if(this.showTextTools != other.showTextTools && (this.showTextTools == null || other.showTextTools == null || !this.showTextTools.equals(other.showTextTools))) {
         return false;
      } else if(this.searchType != other.searchType && (this.searchType == null || other.searchType == null || !this.searchType.equals(other.searchType))) {
         return false;
      } else if(this.searchTypeAllRequired != other.searchTypeAllRequired && (this.searchTypeAllRequired == null || other.searchTypeAllRequired == null || !this.searchTypeAllRequired.equals(other.searchTypeAllRequired))) {
         return false;
      } else if(this.additionalVisibleItemsSet != other.additionalVisibleItemsSet && (this.additionalVisibleItemsSet == null || other.additionalVisibleItemsSet == null || this.additionalVisibleItemsSet.getClass() != other.additionalVisibleItemsSet.getClass() || !BeanUtils3.getField(this.additionalVisibleItemsSet, other.additionalVisibleItemsSet, filterForNested))) {
         return false;
      } else {
         return this.markAdditionalVisibleItemsSetAsDirty != other.markAdditionalVisibleItemsSetAsDirty && (this.markAdditionalVisibleItemsSetAsDirty == null || other.markAdditionalVisibleItemsSetAsDirty == null || !this.markAdditionalVisibleItemsSetAsDirty.equals(other.markAdditionalVisibleItemsSetAsDirty))?false:true;
      }
   }

   @Override
   @MethodAnnotation
   public boolean isEquivalentTo(Bean obj) {
      DeviceSettings2 other = (DeviceSettings2)obj;
      if(this.isExpanded != other.isExpanded && (this.isExpanded == null || other.isExpanded == null || !this.isExpanded.equals(other.isExpanded))) {
         return false;
      } else if(this.isFrozen != other.isFrozen && (this.isFrozen == null || other.isFrozen == null || !this.isFrozen.equals(other.isFrozen))) {
         return false;
      } else if(this.showTitlebar != other.showTitlebar && (this.showTitlebar == null || other.showTitlebar == null || !this.showTitlebar.equals(other.showTitlebar))) {
         return false;
      } else if(this.customTitleText != other.customTitleText && (this.customTitleText == null || other.customTitleText == null || !this.customTitleText.equals(other.customTitleText))) {
         return false;
      } else if(this.sortByFreq != other.sortByFreq && (this.sortByFreq == null || other.sortByFreq == null || !this.sortByFreq.equals(other.sortByFreq))) {
         return false;
      } else if(this.showExcluded != other.showExcluded && (this.showExcluded == null || other.showExcluded == null || !this.showExcluded.equals(other.showExcluded))) {
         return false;
      } else if(this.showKeyboard != other.showKeyboard && (this.showKeyboard == null || other.showKeyboard == null || !this.showKeyboard.equals(other.showKeyboard))) {
         return false;
      } else if(this.showTextTools != other.showTextTools && (this.showTextTools == null || other.showTextTools == null || !this.showTextTools.equals(other.showTextTools))) {
         return false;
      } else if(this.searchType != other.searchType && (this.searchType == null || other.searchType == null || !this.searchType.equals(other.searchType))) {
         return false;
      } else if(this.searchTypeAllRequired != other.searchTypeAllRequired && (this.searchTypeAllRequired == null || other.searchTypeAllRequired == null || !this.searchTypeAllRequired.equals(other.searchTypeAllRequired))) {
         return false;
      } else if(this.additionalVisibleItemsSet != other.additionalVisibleItemsSet && (this.additionalVisibleItemsSet == null || other.additionalVisibleItemsSet == null || this.additionalVisibleItemsSet.getClass() != other.additionalVisibleItemsSet.getClass() || !BeanUtils3.getField(this.additionalVisibleItemsSet, other.additionalVisibleItemsSet))) {
         return false;
      } else {
         return this.markAdditionalVisibleItemsSetAsDirty != other.markAdditionalVisibleItemsSetAsDirty && (this.markAdditionalVisibleItemsSetAsDirty == null || other.markAdditionalVisibleItemsSetAsDirty == null || !this.markAdditionalVisibleItemsSetAsDirty.equals(other.markAdditionalVisibleItemsSetAsDirty))?false:true;
      }
   }

   @Override
   @MethodAnnotation
   public int hashCode() {
      String[] helperStrings = SettingsHelper.getStrings();
      byte initial = 1;
      int result = 31 * initial + (this.isExpanded == null?0:this.isExpanded.hashCode());
      result = 31 * result + (this.isFrozen == null?0:this.isFrozen.hashCode());
      result = 31 * result + (this.showTitlebar == null?0:this.showTitlebar.hashCode());
      result = 31 * result + (this.customTitleText == null?0:this.customTitleText.hashCode());
      result = 31 * result + (this.sortByFreq == null?0:this.sortByFreq.hashCode());
      result = 31 * result + (this.showExcluded == null?0:this.showExcluded.hashCode());
      result = 31 * result + (this.showKeyboard == null?0:this.showKeyboard.hashCode());
      result = 31 * result + (this.showTextTools == null?0:this.showTextTools.hashCode());
      result = 31 * result + (this.searchType == null?0:this.searchType.hashCode());
      result = 31 * result + (this.searchTypeAllRequired == null?0:this.searchTypeAllRequired.hashCode());
      result = 31 * result + (this.additionalVisibleItemsSet == null?0:this.additionalVisibleItemsSet.hashCode());
      int hash = 31 * result + (this.markAdditionalVisibleItemsSetAsDirty == null?0:this.markAdditionalVisibleItemsSetAsDirty.hashCode());
      if(helperStrings == null) {
         Bean.init(new String[4]);
      }

      return hash;
   }

   public DeviceSettings2(DeviceSettings2 copyFrom, ArgumentHolder marker) {
      this.isExpanded = copyFrom.isExpanded;
      this.isFrozen = copyFrom.isFrozen;
      this.showTitlebar = copyFrom.showTitlebar;
      this.customTitleText = copyFrom.customTitleText;
      this.sortByFreq = copyFrom.sortByFreq;
      this.showExcluded = copyFrom.showExcluded;
      this.showKeyboard = copyFrom.showKeyboard;
      this.showTextTools = copyFrom.showTextTools;
      this.searchType = copyFrom.searchType;
      this.searchTypeAllRequired = copyFrom.searchTypeAllRequired;
      this.additionalVisibleItemsSet = copyFrom.additionalVisibleItemsSet == null?null:ListCopier.copy(copyFrom.additionalVisibleItemsSet);
      this.markAdditionalVisibleItemsSetAsDirty = copyFrom.markAdditionalVisibleItemsSetAsDirty;
   }

   @MethodAnnotation
   protected void copyFieldsFrom(DeviceSettings2 copyFrom) {
      this.isExpanded = copyFrom.isExpanded;
      this.isFrozen = copyFrom.isFrozen;
      this.showTitlebar = copyFrom.showTitlebar;
      this.customTitleText = copyFrom.customTitleText;
      this.sortByFreq = copyFrom.sortByFreq;
      this.showExcluded = copyFrom.showExcluded;
      this.showKeyboard = copyFrom.showKeyboard;
      this.showTextTools = copyFrom.showTextTools;
      this.searchType = copyFrom.searchType;
      this.searchTypeAllRequired = copyFrom.searchTypeAllRequired;
      this.additionalVisibleItemsSet = copyFrom.additionalVisibleItemsSet == null?null:ListCopier.copy(copyFrom.additionalVisibleItemsSet);
      this.markAdditionalVisibleItemsSetAsDirty = copyFrom.markAdditionalVisibleItemsSetAsDirty;
   }

   @Override
   @MethodAnnotation
   public Bean copy() {
      return new DeviceSettings2(this, null);
   }

   // Decodes the string table used by toString and logState.
   static {
      String[] decoded = new String[13];
      int count = 0;
      String encoded = "";
      int encodedLength = ""
            .length();
      char chunkLength = '\u0010';
      int position = -1;
      if (encoded.length() == 0) strings = decoded; else outer: while(true) {
         int seed = 54;
         position++;
         String chunk = encoded.substring(position, position + chunkLength);
         int mode = -1;
         while(true) {
            int currentMode = mode;
            int previousMode = mode;
            char[] chars = chunk.toCharArray();
            int charCount = chars.length;
            int index = 0;
            int limit = charCount;
            char[] buffer = chars;
            int key = seed;
            int decoding;
            if(charCount <= 1) {
               decoding = 0;
            } else {
               decoding = 1;
            }
            while(true) {
               if(decoding != 0) {
                  int currentLimit = limit;
                  char[] currentBuffer = buffer;
                  int currentKey = key;
                  limit = currentLimit;
                  if(currentLimit <= index) {
                     String value = new String(buffer).intern();
                     int finalLimit = limit;
                     switch(currentMode) {
                     case 0:
                        decoded[count++] = value;
                        if((position += chunkLength) < encodedLength) {
                           chunkLength = encoded.charAt(position);
                           break;
                        }
                        strings = decoded;
                        break outer;
                     default:
                        decoded[count++] = value;
                        if((position += chunkLength) < encodedLength) {
                           chunkLength = encoded.charAt(position);
                           continue outer;
                        }
                        encoded = "";
                        encodedLength = "".length();
                        chunkLength = '\u0004';
                        position = -1;
                        break;
                     }
                     seed = 64;
                     position++;
                     chunk = encoded.substring(position, position + chunkLength);
                     mode = 0;
                     break;
                  }
                  decoding = 0;
                  continue;
               }
               int xorKey = key;
               char[] target = buffer;
               int targetIndex = index;
               while(true) {
                  char[] targetChars = target;
                  int charIndex = targetIndex;
                  int charKey = xorKey;
                  char original = target[targetIndex];
                  int mask;
                  switch(index % 7) {
                  case 0:
                     mask = 102;
                     break;
                  case 1:
                     mask = 32;
                     break;
                  case 2:
                     mask = 44;
                     break;
                  case 3:
                     mask = 68;
                     break;
                  case 4:
                     mask = 46;
                     break;
                  case 5:
                     mask = 45;
                     break;
                  default:
                     mask = 86;
                     break;
                  }
                  targetChars[charIndex] = (char)(original ^ (charKey ^ mask));
                  index++;
                  if(key != 0) {
                     decoding = 1;
                     break;
                  }
                  xorKey = key;
                  target = buffer;
                  targetIndex = key;
               }
            }
         }
      }
   }
}
