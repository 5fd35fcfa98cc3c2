package com.quarelia.dm._legacy;

import com.quarelia.ByteArrayOutput;
import com.quarelia.bean.Bean;

import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;

/**
 * Serializes/deserializes the fields of this object and its base classes by reflection. Supported
 * field types: [byte, short, int, long, FieldSerializer, Arrays of these types]
 */
public class FieldSerializer {

  private transient ObjectWriter writer;
  private static int[] options;
  private static final String[] strings;
  static {
    String[] decoded = new String[30];
    int count = 0;
    String data = "";
    int dataLength = "".length();
    char chunkLength = '\u001b';
    int position = -1;
    setOptions((int[]) null);
    if (data.length() == 0) strings = decoded;
    else outer: while (true) {
      int key = 18;
      position++;
      String chunk = data.substring(position, position + chunkLength);
      int stage = -1;
      while (true) {
        int currentStage = stage;
        char[] chars = chunk.toCharArray();
        int length = chars.length;
        int index = 0;
        int seed = key;
        int checkEnd;
        if (length <= 1) {
          checkEnd = 0;
        } else {
          checkEnd = 1;
        }
        while (true) {
          if (checkEnd != 0) {
            if (length <= index) {
              String value = new String(chars).intern();
              switch (currentStage) {
                case 0:
                  decoded[count++] = value;
                  if ((position += chunkLength) < dataLength) {
                    chunkLength = data.charAt(position);
                    break;
                  }
                  strings = decoded;
                  break outer;
                default:
                  decoded[count++] = value;
                  if ((position += chunkLength) < dataLength) {
                    chunkLength = data.charAt(position);
                    continue outer;
                  }
                  data = "";
                  dataLength = "".length();
                  chunkLength = '\u0003';
                  position = -1;
                  break;
              }
              key = 76;
              position++;
              chunk = data.substring(position, position + chunkLength);
              stage = 0;
              break;
            }
            checkEnd = 0;
            continue;
          }
          int mixSeed = seed;
          int target = index;
          while (true) {
            char c = chars[target];
            int mask;
            switch (index % 7) {
              case 0:
                mask = 81;
                break;
              case 1:
                mask = 1;
                break;
              case 2:
                mask = 17;
                break;
              case 3:
                mask = 66;
                break;
              case 4:
                mask = 37;
                break;
              case 5:
                mask = 17;
                break;
              default:
                mask = 41;
                break;
            }
            chars[target] = (char) (c ^ (mixSeed ^ mask));
            index++;
            if (seed != 0) {
              checkEnd = 1;
              break;
            }
            mixSeed = seed;
            target = seed;
          }
        }
      }
    }
  }

  public void readFrom(RangeReader in) throws IOException {
    readFields(in, getClass());
  }

  protected void readFields(RangeReader in, Class readFields) throws IOException {
    Field[] fields;
    int input;
    Field f;
    int[] op = getOptions();
    if (readFields != FieldSerializer.class) {
      // read fields of superclass first
      readFields(in, readFields.getSuperclass());
    }

    fields = readFields.getDeclaredFields();
    input = 0;
    while (input < fields.length) {
      f = fields[input];
      try {
        if (!Modifier.isStatic(f.getModifiers()) || op != null) {
          if (!Modifier.isTransient(f.getModifiers()) || op != null) {
            f.set(this, readField(in, f));
          }
        }
      } catch (IOException re) {
        throw re;
      } catch (RuntimeException re) {
        throw re;
      } catch (Exception e) {
        throw new RuntimeException(strings[25] + readFields + " " + f, e);
      }
      input++;
      if (op != null) {
        break;
      }
    }
  }

  public void writeTo(ObjectWriter out) throws IOException {
    writeFields(out, getClass());
  }

  protected void writeFields(ObjectWriter out, Class writeFields) throws IOException {
    Field[] fields;
    int input;
    Field f;
    int[] op = getOptions();
    if (writeFields != FieldSerializer.class) {
      writeFields(out, writeFields.getSuperclass());
    }

    fields = writeFields.getDeclaredFields();
    input = 0;
    while (input < fields.length) {
      f = fields[input];
      try {
        if (!Modifier.isStatic(f.getModifiers()) || op != null) {
          if (!Modifier.isTransient(f.getModifiers()) || op != null) {
            writeField(out, f);
          }
        }
      } catch (IOException re) {
        throw re;
      } catch (RuntimeException re) {
        throw re;
      } catch (Exception e) {
        throw new RuntimeException(strings[22] + writeFields + " " + f, e);
      }
      input++;
      if (op != null) {
        break;
      }
    }
  }

  public void dump(String prefix) {
    Class type0 = getClass();
    int[] op = getOptions();
    String className = type0.getName();
    int lastDot = className.lastIndexOf('.');
    if (lastDot >= 0) {
      className = className.substring(lastDot + 1);
    }
    System.err.println(prefix + className);
    Field[] fields = type0.getDeclaredFields();
    try {
      String indent = prefix + strings[9];
      int field = 0;
      do {
        if (field >= fields.length) {
          return;
        }
        Field f = fields[field];
        try {
          // a declared dump method for the field takes precedence
          Method m = f.getDeclaringClass().getMethod(strings[23] + f.getName(), new Class[] { String.class });
          m.invoke(this, new Object[] { indent });
        } catch (NoSuchMethodException ignore) {
          fieldDump: {
            if (Modifier.isStatic(f.getModifiers())) {
              break fieldDump;
            }
            if (Modifier.isTransient(f.getModifiers())) {
              break fieldDump;
            }
            Class type = f.getType();
            if (type.isArray()) {
              System.err.println(indent + f.getName() + strings[3] + Array.getLength(f.get(this)));
              if (op == null) {
                break fieldDump;
              }
              Bean.setArguments(new String[4]);
            }
            if (type == byte.class) {
              System.err.println(indent + f.getName() + strings[27] + f.getByte(this));
              if (op == null) {
                break fieldDump;
              }
            }
            if (type == boolean.class) {
              System.err.println(indent + f.getName() + strings[16] + f.getBoolean(this));
              if (op == null) {
                break fieldDump;
              }
            }
            if (type == short.class) {
              System.err.println(indent + f.getName() + strings[16] + f.getShort(this));
              if (op == null) {
                break fieldDump;
              }
            }
            if (type == int.class) {
              System.err.println(indent + f.getName() + strings[16] + f.getInt(this));
              if (op == null) {
                break fieldDump;
              }
            }
            if (type == long.class) {
              System.err.println(indent + f.getName() + strings[16] + f.getLong(this));
              if (op == null) {
                break fieldDump;
              }
            }
            if (type == String.class) {
              System.err.println(indent + f.getName() + strings[16] + String.valueOf(f.get(this)));
              if (op == null) {
                break fieldDump;
              }
            }
            if (FieldSerializer.class.isAssignableFrom(type)) {
              System.err.println(indent + f.getName() + "");
              ((FieldSerializer) f.get(this)).dump(indent + strings[24]);
              if (op == null) {
                break fieldDump;
              }
            }
            System.err.println(indent + f.getName() + "" + f.get(this));
          }
        }
        field++;
      } while (op == null);
      return;
    } catch (Exception e) {
      throw new RuntimeException(e);
    }
  }

  protected Object readField(RangeReader in, Field f) throws Exception {
    int[] op = getOptions();
    try {
      String mName = strings[13] + f.getName();
      Method m = f.getDeclaringClass().getMethod(mName, new Class[] { RangeReader.class });
      return m.invoke(this, new Object[] { in });
    } catch (InvocationTargetException e) {
      if (e.getCause() instanceof Exception) {
        throw (Exception) e.getCause();
      }
    } catch (NoSuchMethodException e) {
      // no override method: use generic implementation below
    }
    // automatic size field detection
    Class valType = f.getType();
    if (valType.isArray()) {
      Class elemVal = valType.getComponentType();
      int size = getIntValue(f);
      if (size >= 0) {
        Object val = Array.newInstance(elemVal, size);
        int index = 0;
        while (index < size) {
          Array.set(val, index, readValue(in, elemVal));
          index++;
          if (op != null) {
            break;
          }
        }
        return val;
      } else {
        // read until EOF
        ArrayList elements = new ArrayList();
        while (true) {
          try {
            elements.add(readValue(in, elemVal));
          } catch (EOFException eof) {
            break;
          }
        }
        Object val = Array.newInstance(elemVal, elements.size());
        int index = 0;
        while (index < elements.size()) {
          Array.set(val, index, elements.get(index));
          index++;
          if (op != null) {
            break;
          }
        }
        return val;
      }
    } else {
      if (EmbeddedStreamRecord.class.isAssignableFrom(valType)) {
        EmbeddedStreamRecord record = new EmbeddedStreamRecord(in, this, f);
        return record;
      } else {
        try {
          return readValue(in, valType);
        } catch (Exception e) {
          System.err.println(strings[12] + f.getName());
          throw e;
        }
      }
    }
  }

  protected short getShortValue(Field f) {
    long val = getLongValue(f);
    if (val > Short.MAX_VALUE) { throw new UnsupportedOperationException(strings[4] + val); }
    return (short) val;
  }

  protected int getIntValue(Field f) {
    long val = getLongValue(f);
    if (val > Integer.MAX_VALUE) { throw new UnsupportedOperationException(strings[19] + val); }
    return (int) val;
  }

  protected long getLongValue(Field f) {
    try {
      Field sizeField = f.getDeclaringClass().getDeclaredField(strings[2] + f.getName());
      return ((Number) sizeField.get(this)).longValue();
    } catch (NoSuchFieldException e) {
      // no associated property: elements read up to eof
      return -1L;
    } catch (IllegalAccessException e) {
      throw new RuntimeException(strings[26] + f, e);
    }
  }

  protected void setIntegralValue(Field f, long size) {
    int[] op = getOptions();
    try {
      Field sizeField = f.getDeclaringClass().getDeclaredField(strings[5] + f.getName());
      if (sizeField.getType() == short.class) {
        if (size > Short.MAX_VALUE) { throw new UnsupportedOperationException(strings[6] + f); }
        sizeField.set(this, new Short((short) size));
        if (op == null) {
          return;
        }
      }
      if (sizeField.getType() == int.class) {
        if (size > Integer.MAX_VALUE) { throw new UnsupportedOperationException(strings[7] + f); }
        sizeField.set(this, new Integer((int) size));
        if (op == null) {
          return;
        }
      }
      sizeField.set(this, new Long(size));
    } catch (NoSuchFieldException e) {
      throw new UnsupportedOperationException(strings[1] + f);
    } catch (IllegalAccessException e) {
      throw new RuntimeException(strings[0] + f, e);
    }
  }

  protected Object readValue(RangeReader in, Class valType) throws Exception {
    if (valType == byte.class) { return new Byte(in.asDataInput().readByte()); }
    if (valType == short.class) { return new Short(in.asDataInput().readShort()); }
    if (valType == int.class) { return new Integer(in.asDataInput().readInt()); }
    if (valType == long.class) { return new Long(in.asDataInput().readLong()); }
    if (FieldSerializer.class.isAssignableFrom(valType)) {
      FieldSerializer elem = (FieldSerializer) valType.newInstance();
      elem.readFrom(in);
      return elem;
    } else {
      throw new RuntimeException(strings[15] + valType);
    }
  }

  protected void writeField(ObjectWriter out, Field f) throws Exception {
    int[] op = getOptions();
    try {
      String mName = strings[14] + f.getName();
      Method m = f.getDeclaringClass().getMethod(mName, new Class[] { ObjectWriter.class, Object.class });
      m.invoke(this, new Object[] { out, f.get(this) });
      return;
    } catch (InvocationTargetException e) {
      if (e.getCause() instanceof Exception) {
        throw (Exception) e.getCause();
      }
    } catch (NoSuchMethodException e) {
      // no override method: use generic implementation below
    }
    Class valType = f.getType();
    if (valType.isArray()) {
      Class elemVal = valType.getComponentType();
      Object val = f.get(this);
      int size = Array.getLength(val);
      int index = 0;
      while (index < size) {
        writeValue(out, elemVal, Array.get(val, index));
        index++;
        if (op != null) {
          break;
        }
      }
      if (op == null) {
        return;
      }
    }
    writeValue(out, valType, f.get(this));
  }

  private void writeValue(ObjectWriter out, Class valType, Object val) throws Exception {
    int[] op = getOptions();
    if (valType == byte.class) {
      out.out.writeByte(((Byte) val).byteValue());
      if (op == null) { return; }
    }

    if (valType == short.class) {
      out.out.writeShort(((Short) val).shortValue());
      if (op == null) { return; }
    }

    if (valType == int.class) {
      out.out.writeInt(((Integer) val).intValue());
      if (op == null) { return; }
    }

    if (valType == long.class) {
      out.out.writeLong(((Long) val).longValue());
      if (op == null) { return; }
    }

    if (FieldSerializer.class.isAssignableFrom(valType)) {
      // delegate to serializer
      FieldSerializer elem = (FieldSerializer) val;
      elem.writeTo(out);
      if (op == null) { return; }
    }
    String value = strings[17] + valType + strings[18] + val;
    throw new RuntimeException(value);
  }

  /**
   * @return the serialized size of the serialized object in bytes.
   */
  public short readShort2(RangeReader in) throws IOException {
    long size = readLong2(in);
    if (size > Short.MAX_VALUE) { throw new UnsupportedOperationException(
            strings[8] + this + strings[11] + size); }
    return (short) size;
  }

  public int readInt2(RangeReader in) throws IOException {
    long size = readLong2(in);
    if (size > Integer.MAX_VALUE) { throw new UnsupportedOperationException(strings[29] + this + strings[18]
            + size); }
    return (int) size;
  }

  public long readLong2(RangeReader in) throws IOException {
    ObjectWriter out = getWriter();
    out.source = in;
    ByteCounter outputStream = new ByteCounter();
    out.out =
      new DataOutputStream(outputStream);
    writeTo(out);
    out.getOutput().close();
    return outputStream.getCount();
  }

  private ObjectWriter getWriter() {
    if (writer == null) {
      writer = createWriter();
    }
    return writer;
  }

  protected ObjectWriter createWriter() {
    return new DiscardingWriter(this);
  }

  /**
   * @return the serialized form of this object.
   */
  @SuppressWarnings("resource")
  public byte[] toBytes(RangeReader in) throws IOException {
    ObjectWriter out = getWriter();
    out.source = in;
    ByteArrayOutput outputStream = new ByteArrayOutput(1024);
    out.out =
      new DataOutputStream(outputStream);
    writeTo(out);
    out.getOutput().close();
    outputStream.close();
    return outputStream.toByteArray();
  }

  protected static String formatByte(int b) {
    String hex = "" + Integer.toHexString(b);
    hex = hex.substring(hex.length() - 2);
    String bin = Integer.toBinaryString(b);
    bin = strings[10] + bin;
    bin = bin.substring(bin.length() - 8);
    return hex + strings[21] + bin + "";
  }

  public static String formatShort(int d) {
    String hex = Integer.toHexString(d);
    hex = strings[28] + hex;
    hex = hex.substring(hex.length() - 4);
    return strings[20] + hex;
  }

  public static void setOptions(int[] options) {
    FieldSerializer.options = options;
  }

  public static int[] getOptions() {
    return FieldSerializer.options;
  }
}
