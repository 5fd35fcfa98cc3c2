package com.quarelia.util;

import com.quarelia.bean.Bean;
import com.quarelia.bean.Provider;

public class DoubleVector implements Provider, IndexedValue, LineSink {
   
   private static final int INITIAL_CAPACITY = 8;
   private double[] data;
   private int size;
   
   public DoubleVector() {
      this(10);
   }
   
   public DoubleVector(final DoubleVector other) {
      this.size = other.size;
      this.data = other.data.clone();
   }
   
   public DoubleVector(final int n) {
      this.size = 0;
      this.data = new double[n];
   }
   
   public DoubleVector(final double[] data) {
      this.size = 0;
      this.data = data;
      this.size = data.length;
   }
   
   public DoubleVector(final int n, final double value) {
      this(n);
      this.add(value);
   }
   
   public DoubleVector(final int n, final double value, final double lastValue) {
      this(n + 1);
      this.appendRepeated(n + 1, value);
      this.data[this.size - 1] = lastValue;
   }
   
   @Override
   public void accept(final String namespace) {
      ObjectDumper.dump(namespace, labels[1], Integer.valueOf(this.size));
      ObjectDumper.dump(namespace, labels[4], this.data);
   }
   
   @Override
   public Provider get2() {
      return new DoubleVector(this);
   }
   
   @Override
   public String toString() {
      final Bean[] callbacks = IntList.getCallbacks();
      final StringBuilder b = new StringBuilder("");
      int i = 0;
      while (i < this.size) {
         if (i > 0) {
            b.append(labels[2]);
         }
         b.append(this.data[i]);
         ++i;
         if (callbacks == null) {
            break;
         }
      }
      b.append(']');
      final String result = b.toString();
      b.setLength(0);
      return result;
   }
   
   private void ensureCapacity(final int newCapacity) {
      if (this.data.length >= newCapacity) {
         return;
      }
      final int newSize = CapacityUtils.growCapacity(this.data.length, newCapacity, INITIAL_CAPACITY);
      final double[] newData = new double[newSize];
      System.arraycopy(this.data, 0, newData, 0, this.size);
      this.data = newData;
   }
   
   public void appendRepeated(final int capacity, final double value) {
      final Bean[] callbacks = IntList.getCallbacks();
      this.ensureCapacity(this.size + capacity);
      int i = 0;
      while (i < capacity) {
         this.data[this.size] = value;
         ++this.size;
         ++i;
         if (callbacks == null) {
            break;
         }
      }
   }
   
   public void addAll(final double[] array) {
      this.addAllRange(array, 0, array.length);
   }
   
   public void addAllRange(final double[] array, final int first, final int len) {
      this.ensureCapacity(this.size + len);
      System.arraycopy(array, first, this.data, this.size, len);
      this.size += len;
   }
   
   public boolean contains(final double v) {
      final Bean[] callbacks = IntList.getCallbacks();
      int i = 0;
      while (i < this.size) {
         if (this.data[i] == v) {
            return true;
         }
         ++i;
         if (callbacks == null) {
            break;
         }
      }
      return false;
   }
   
   public void add(final double value) {
      this.ensureCapacity(this.size + 1);
      this.data[this.size] = value;
      ++this.size;
   }
   
   public void set(final int index, final double value) {
      this.data[index] = value;
   }
   
   public void removeAt(final int row) {
      System.arraycopy(this.data, row + 1, this.data, row, this.size - row - 1);
      --this.size;
   }
   
   public void removeRange(final int first, final int len) {
      System.arraycopy(this.data, first + len, this.data, first, this.size - first - len);
      this.size -= len;
   }
   
   public void insert(final int index, final double value) {
      this.ensureCapacity(this.size + 1);
      System.arraycopy(this.data, index, this.data, index + 1, this.size - index);
      ++this.size;
      this.data[index] = value;
   }
   
   public void insertRepeated(final int startIndex, final int count, final double value) {
      final Bean[] callbacks = IntList.getCallbacks();
      this.ensureCapacity(this.size + count);
      System.arraycopy(this.data, startIndex, this.data, startIndex + count, this.size - startIndex);
      this.size += count;
      int i = 0;
      while (i < count) {
         this.data[startIndex + i] = value;
         ++i;
         if (callbacks == null) {
            break;
         }
      }
   }
   
   @Override
   public int getIndex() {
      return this.size;
   }
   
   /** The number of values held. */
   public int size() {
      return this.size;
   }

   public boolean isEmpty() {
      return this.size == 0;
   }
   
   public double pop() {
      if (this.size <= 0) {
         throw new IllegalStateException();
      }
      return this.data[--this.size];
   }
   
   public void clear() {
      this.size = 0;
   }
   
   public void trimToSize() {
      if (this.size == this.data.length) {
         return;
      }
      final double[] newData = new double[this.size];
      System.arraycopy(this.data, 0, newData, 0, this.size);
      this.data = newData;
   }
   
   public double get(final int index) {
      if (index >= this.size) {
         throw new ArrayIndexOutOfBoundsException(labels[3] + index + labels[0] + this.size);
      }
      return this.data[index];
   }
   
   public double[] getArray() {
      this.trimToSize();
      return this.data;
   }
   
   public double[] toArray() {
      final double[] newData = new double[this.size];
      System.arraycopy(this.data, 0, newData, 0, this.size);
      return newData;
   }
   
   @Override
   public boolean equals(final Object other) {
      final Bean[] callbacks = IntList.getCallbacks();
      if (!(other instanceof DoubleVector)) {
         return false;
      }
      final DoubleVector that = (DoubleVector)other;
      if (this.size != that.size) {
         return false;
      }
      int i = 0;
      while (i < this.size) {
         if (this.data[i] != that.data[i]) {
            return false;
         }
         ++i;
         if (callbacks == null) {
            break;
         }
      }
      return true;
   }
   
   public int compareTo(final Object other) {
      final Bean[] callbacks = IntList.getCallbacks();
      if (!(other instanceof DoubleVector)) {
         return -1;
      }
      final DoubleVector that = (DoubleVector)other;
      if (that.size < this.size) {
         return -1;
      }
      if (that.size > this.size) {
         return 1;
      }
      int i = 0;
      while (i < this.size) {
         final int c = LongCompare.compare(this.data[i], that.data[i]);
         if (c != 0) {
            return c;
         }
         ++i;
         if (callbacks == null) {
            break;
         }
      }
      return 0;
   }
   
   @Override
   public Object getValue() {
      return this.getArray();
   }
   
   @Override
   public Object getKey() {
      return this.toArray();
   }
   
   @Override
   public void setValue(final Object value) {
      this.addAll((double[])value);
   }
   
   public void append(final DoubleVector value) {
      this.addAllRange(value.data, 0, value.size);
   }
   
   @Override
   public void setIndex(final int index) {
      this.appendRepeated(index, -1.7976931348623157E308);
   }
   
   public void reverse() {
      final Bean[] callbacks = IntList.getCallbacks();
      int i = 0;
      while (i < this.size / 2) {
         final int j = this.size - 1 - i;
         if (i == j) {
            break;
         }
         final double dummy = this.data[i];
         this.data[i] = this.data[j];
         this.data[j] = dummy;
         ++i;
         if (callbacks == null) {
            break;
         }
      }
   }
   
   private static final String[] labels;
   
   static {
      final String[] strings = new String[5];
      final int count = unpack("", ' ', 13, strings, 0);
      unpack("", '\u0006', 75, strings, count);
      labels = strings;
   }
   
   // Splits a packed string into decoded parts: the first part has the given length,
   // every later part is preceded by a char holding its length
   private static int unpack(final String packed, final int firstLength, final int key, final String[] out, int index) {
      if (packed.isEmpty()) return index;
      final int length = packed.length();
      int pos = 0;
      int partLength = firstLength;
      while (true) {
         out[index++] = decode(packed.substring(pos, pos + partLength), key);
         pos += partLength;
         if (pos >= length) {
            return index;
         }
         partLength = packed.charAt(pos);
         pos++;
      }
   }
   
   // Decodes an obfuscated string constant
   private static String decode(final String encoded, final int key) {
      final char[] chars = encoded.toCharArray();
      int i = 0;
      do {
         final int mask;
         switch (i % 7) {
            case 0:
               mask = 61;
               break;
            case 1:
               mask = 110;
               break;
            case 2:
               mask = 116;
               break;
            case 3:
               mask = 113;
               break;
            case 4:
               mask = 6;
               break;
            case 5:
               mask = 42;
               break;
            default:
               mask = 114;
               break;
         }
         chars[i] = (char) (chars[i] ^ (key ^ mask));
         i++;
      } while (i < chars.length);
      return new String(chars).intern();
   }
   
}
