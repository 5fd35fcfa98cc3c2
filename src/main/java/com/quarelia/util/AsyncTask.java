/*
 * Records one asynchronous computation: the executor, a per-executor sequence id, the computation,
 * a name, an owning ticket and the thread that built it. It also carries completion fields (done,
 * result, error) that are set outside this class. toString joins the id and the name with two
 * literal pieces that the static initializer unpacks.
 */
package com.quarelia.util;

class AsyncTask<T,E extends Exception> {

  final WorkerThread4 executor;
  private final int id;
  final Task5<T,E> computation;
  private final String name;
  final EventTicket owner;
  final Thread thread;
  boolean done;
  Object result;
  Throwable error;

  AsyncTask(WorkerThread4 executor, Task5 computation, String name, EventTicket owner) {
    this.executor = executor;
    // Reads the executor's counter and then increments it, so ids from one executor follow
    // creation order: 0, 1, 2 and so on.
    this.id = executor.counter++;
    this.done = false;
    this.computation = computation;
    this.name = name;
    this.owner = owner;
    // Captures the thread that called the constructor.
    this.thread = Thread.currentThread();
  }

  @Override
  public String toString() {
    return messages[0] + id + messages[1] + name + "";
  }
  private static final String[] messages;
  static {
    // The literals are stored XOR-masked and packed, every segment after the
    // first preceded by its length; unmask them once at class load.
    String packed = "";
    String[] decoded = new String[2];
    int count = 0;
    int pos = 0;
    int segmentLength = 13;
    while (!packed.isEmpty()) {
      char[] chars = packed.substring(pos, pos + segmentLength).toCharArray();
      int i = 0;
      do {
        int mask;
        switch (i % 7) {
          case 0: mask = 28; break;
          case 1: mask = 82; break;
          case 2: mask = 93; break;
          case 3: mask = 32; break;
          case 4: mask = 6; break;
          case 5: mask = 126; break;
          default: mask = 21; break;
        }
        // Each char is XORed with 56 ^ mask, and mask cycles through seven values by position, so
        // position 7 reuses the mask of position 0.
        chars[i] = (char) (chars[i] ^ (56 ^ mask));
        i++;
      } while (i < chars.length);
      decoded[count++] = new String(chars).intern();
      pos += segmentLength;
      if (pos >= packed.length()) {
        break;
      }
      segmentLength = packed.charAt(pos);
      pos++;
    }
    messages = decoded;
  }
}
