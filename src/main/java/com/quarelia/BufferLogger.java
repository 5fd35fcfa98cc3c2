/*
 * Receives change messages. Severe ones are appended, each ended by a newline, to the StringBuffer
 * given at construction. Any message not kept only in that buffer is printed to standard error
 * after a fixed prefix.
 */
package com.quarelia;

class BufferLogger implements ChangeListener2 {

  public void onChanged(String msg, boolean severe) {
    String[] args = ScriptRunner2.getSharedArgs();
    if (severe) {
      buffer.append(msg).append('\n');
      // A severe message stays only in the buffer while ScriptRunner2 reports shared arguments;
      // when those are null, it is also printed to standard error.
      if (args != null)
        return;
    }
    System.err.println(MSG + msg);
  }

  BufferLogger(ScriptRunner2 b0, StringBuffer b1) {
    owner = b0;
    buffer = b1;
  }

  final ScriptRunner2 owner;

  final StringBuffer buffer;

  private static final String MSG = decode("");

  // Strings are stored XOR-encoded and decoded on class load.
  private static String decode(String encoded) {
    char[] chars = encoded.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int mask;
      switch (i % 7) {
      case 0:
        mask = 45;
        break;
      case 1:
        mask = 76;
        break;
      case 2:
        mask = 91;
        break;
      case 3:
        mask = 7;
        break;
      case 4:
        mask = 9;
        break;
      case 5:
        mask = 106;
        break;
      default:
        mask = 99;
        break;
      }
      // Each char is XORed with a fixed key combined with a mask that cycles every seven
      // positions, so running the same step twice gives back the input.
      chars[i] = (char) (chars[i] ^ (40 ^ mask));
    }
    return new String(chars).intern();
  }
}
