/*
 * Selects table rows by a stored index selection, either by testing one row or by building a whole
 * bit set, and it can describe itself, write and read itself as XML, and merge several open-ended
 * long-interval nodes into one. A long-interval range is held in one form and written or described
 * in a form shifted by 1L; load shifts it back by -1L, so the two must stay paired. Most methods
 * dereference range, so a node built with the no-argument constructor needs load before any other
 * use.
 */
package com.quarelia;

import java.util.BitSet;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.jdom2.Element;

import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanSerializer;
import com.quarelia.bean.BeanXml;
import com.quarelia.bean.NamedElement;
import com.quarelia.bean.SerializerOptions;
import com.quarelia.util.CodedException;
import com.quarelia.util.Messages;
import com.quarelia.util.ObjectWriter;

public class RangeNode extends AbstractCachedBitSet {
   private static final String[] STRINGS;
   /**
    * The selection this node tests rows against; it is null until set by a constructor or by load.
    */
   private IndexSelection range;

   public RangeNode() {
   }

   /**
    * Copies the selection through its copy method, so the two nodes do not share it; other.range
    * must not be null.
    */
   public RangeNode(RangeNode other) {
      this.range = (IndexSelection)other.range.copy();
   }

   public RangeNode(IndexSelection range) {
      this.range = range;
   }

   @Override
   public boolean accept(ResolverBase resolver) throws FilterException {
      return false;
   }

   /**
    * Returns a new copy of this node by way of the copy constructor.
    */
   @Override
   public RangeNode get2() {
      return new RangeNode(this);
   }

   /**
    * Adds the constant 125 to the selection's hash, so nodes with equal selections hash alike; a
    * null range throws here.
    */
   @Override
   public final int hash() {
      return 125 + this.range.hashCode();
   }

   /**
    * A cached node counts as pure, and so does one whose selection is a long interval.
    */
   @Override
   public boolean isPure() {
      return this.isCached()?true:this.range instanceof LongInterval;
   }

   /**
    * Prepares the table, maps the row to its index and asks the selection whether it holds that
    * index.
    */
   @Override
   protected boolean testBitImpl(DataTable2 contextOnDate, int row) {
      this.prepareFor(contextOnDate);
      int index = contextOnDate.toIndex(row);
      return this.range.contains(index);
   }

   /**
    * Asks the selection for a bit set sized to the table's row count; when it returns null, the
    * superclass builds the bits instead.
    */
   @Override
   protected BitSet computeBitSet(DataTable2 contextOnDate) {
      this.prepareFor(contextOnDate);
      BitSet bits = this.range.getBits(contextOnDate.getRowCount());
      return bits != null?bits:super.computeBitSet(contextOnDate);
   }

   /**
    * Long intervals are described after a shift by 1L, the same form resolve writes; any other
    * selection uses its toString.
    */
   @Override
   public String describe(TextDecorator decorator) {
      if(this.range instanceof LongInterval) {
         LongInterval shifted = ((LongInterval)this.range).shift(1L);
         return decorator.decorateNode(this, Messages.format(STRINGS[2], new Object[]{shifted.formatWith(decorator)}));
      } else {
         return decorator.decorateNode(this, Messages.format(STRINGS[0], new Object[]{this.range.toString()}));
      }
   }

   /**
    * Casts without a type check, so callers must pass a RangeNode.
    */
   @Override
   protected boolean equalsChild(AbstractCachedBitSet other) {
      return ((RangeNode)other).range.equals(this.range);
   }

   /**
    * Calls compareTo on the other node's range with this range as argument, so the sign is that of
    * the other node compared to this one.
    */
   @Override
   protected int compareStructure(AbstractCachedBitSet other) {
      return ((RangeNode)other).range.compareTo(this.range);
   }

   /**
    * Writes a long interval shifted by 1L, matching the -1L shift in load; any other selection is
    * written unchanged.
    */
   @Override
   public NamedElement resolve(SerializerOptions options) {
      NamedElement element = new NamedElement(this, options);
      IndexSelection selection = this.range;
      if(selection instanceof LongInterval) {
         selection = ((LongInterval)selection).shift(1L);
      }

      element.addContent(selection.toXml(options));
      return element;
   }

   @Override
   public void load(SerializerOptions options, Element element) throws ClassNotFoundException, IllegalAccessException, InstantiationException {
      Bean[] providers = SelectionTreeNode.getProviders();
      List children = element.getChildren();
      if(children.size() != 1) {
         throw new CodedException(STRINGS[3]);
      } else {
         BeanSerializer bean = BeanXml.readBean(options, (Element)children.get(0));
         if(!(bean instanceof IndexSelection)) {
            throw new CodedException(STRINGS[1]);
         } else {
            this.range = (IndexSelection)bean;
            // Undoes the 1L shift that resolve applied, so the stored interval matches the one
            // before it was written.
            if(this.range instanceof LongInterval) {
               this.range = ((LongInterval)this.range).shift(-1L);
               if(providers != null) {
                  throw new CodedException(STRINGS[1]);
               }
            }

         }
      }
   }

   /**
    * Only the selection is written, and no superclass state.
    */
   @Override
   public void save(ObjectWriter writer) {
      writer.writeArray(this.range);
   }

   /**
    * Reports a match whenever a selection is set, whatever the table or flag.
    */
   @Override
   public boolean matches(DataTable2 context, boolean flag) {
      return this.range != null;
   }

   @Override
   protected void prepare(DataTable2 context, boolean flag) throws FilterException {
      throw new FilterException();
   }

   @Override
   protected void dumpBody(String prefix) {
      System.err.println(prefix + this.toString());
   }

   /**
    * Leaves the decision to the event's own accept result.
    */
   @Override
   public boolean visit(ChangeEvent2 event) {
      return event.accept();
   }

   // Replaces the half-open long-interval range nodes of the collection by a single node;
   // with intersect the tighter bounds are kept, otherwise the wider ones.
   public static void mergeRanges(Collection<SelectionTreeNode> nodes, boolean intersect) {
      // When providers is null, each eligible node feeds both bound blocks and the loop goes on;
      // otherwise the loop stops after the first eligible node.
      Bean[] providers = SelectionTreeNode.getProviders();
      boolean hasLower = false;
      boolean hasUpper = false;
      long lower = 0L;
      long upper = 0L;
      Set<RangeNode> merged = null;

      for (SelectionTreeNode node : nodes) {
         if(!(node instanceof RangeNode)) {
            continue;
         }

         RangeNode rangeNode = (RangeNode)node;
         if(!(rangeNode.range instanceof LongInterval)) {
            continue;
         }

         LongInterval interval = (LongInterval)rangeNode.range;
         // With providers null, intervals bounded on both sides are left untouched and not merged.
         if(interval.hasLowerBound() && interval.hasUpperBound() && providers == null) {
            continue;
         }

         if(merged == null) {
            merged = new HashSet<>();
         }

         merged.add(rangeNode);

         // The first lower bound seeds the result; later ones take the max when intersecting, else
         // the min, so bounds 3 and 7 give 7 or 3.
         lowerBlock: {
            if(interval.hasLowerBound()) {
               long value = interval.lowerBound;
               if(!hasLower) {
                  lower = value;
                  hasLower = true;
                  if(providers == null) {
                     break lowerBlock;
                  }
               }

               if(intersect) {
                  lower = Math.max(lower, value);
                  if(providers == null) {
                     break lowerBlock;
                  }
               }

               lower = Math.min(lower, value);
            }
         }

         // Upper bounds mirror the lower ones: min when intersecting, max otherwise, so bounds 10
         // and 20 give 10 or 20.
         upperBlock: {
            if(interval.hasUpperBound()) {
               long value = interval.getUpperBound();
               if(!hasUpper) {
                  upper = value;
                  hasUpper = true;
                  if(providers == null) {
                     break upperBlock;
                  }
               }

               if(intersect) {
                  upper = Math.min(upper, value);
                  if(providers == null) {
                     break upperBlock;
                  }
               }

               upper = Math.max(upper, value);
            }
         }

         if(providers != null) {
            break;
         }
      }

      // Nothing eligible was found, so the collection stays unchanged.
      if(merged == null) {
         return;
      }

      if(!hasLower && !hasUpper) {
         return;
      }

      // The merged nodes are removed first and the single replacement added last; the replacement
      // is open on whichever side had no bound.
      nodes.removeAll(merged);
      LongInterval result;
      if(hasUpper && !hasLower) {
         result = LongInterval.atMost(upper);
      } else if(hasLower && !hasUpper) {
         result = LongInterval.atLeast(lower);
      } else {
         result = LongInterval.between(lower, upper);
      }

      nodes.add(new RangeNode(result));
   }

   // Decodes the string table used by this class.
   static {
      // The table has four entries, read at indexes 0 to 3 by describe and load.
      String[] decoded = new String[4];
      int count = 0;
      String encoded = "";
      int encodedLength = "".length();
      char chunkLength = '\u001d';
      int offset = -1;
      if (encodedLength > 0) decode: while (true) {
         int key = 67;
         offset++;
         String chunk = encoded.substring(offset, offset + chunkLength);
         int nextMode = -1;
         while (true) {
            int mode = nextMode;
            char[] chars = chunk.toCharArray();
            int charCount = chars.length;
            int pos = 0;
            int keyValue = key;
            int checkDone;
            if (charCount <= 1) {
               checkDone = 0;
            } else {
               checkDone = 1;
            }
            while (true) {
               if (checkDone != 0) {
                  if (charCount <= pos) {
                     String text = new String(chars).intern();
                     switch (mode) {
                        case 0:
                           decoded[count++] = text;
                           if ((offset += chunkLength) < encodedLength) {
                              chunkLength = encoded.charAt(offset);
                              break;
                           }
                           break decode;
                        default:
                           decoded[count++] = text;
                           if ((offset += chunkLength) < encodedLength) {
                              chunkLength = encoded.charAt(offset);
                              continue decode;
                           }
                           encoded = "";
                           encodedLength = "".length();
                           chunkLength = '\u001d';
                           offset = -1;
                           break;
                     }
                     key = 89;
                     offset++;
                     chunk = encoded.substring(offset, offset + chunkLength);
                     nextMode = 0;
                     break;
                  }
                  checkDone = 0;
                  continue;
               }
               int xorKey = keyValue;
               int index = pos;
               while (true) {
                  char original = chars[index];
                  int salt;
                  switch (pos % 7) {
                     case 0:
                        salt = 74;
                        break;
                     case 1:
                        salt = 106;
                        break;
                     case 2:
                        salt = 23;
                        break;
                     case 3:
                        salt = 8;
                        break;
                     case 4:
                        salt = 33;
                        break;
                     case 5:
                        salt = 37;
                        break;
                     default:
                        salt = 60;
                        break;
                  }
                  chars[index] = (char) (original ^ (xorKey ^ salt));
                  pos++;
                  if (keyValue != 0) {
                     checkDone = 1;
                     break;
                  }
                  xorKey = keyValue;
                  index = keyValue;
               }
            }
         }
      }

      STRINGS = decoded;
   }
}
