package com.quarelia;

import com.quarelia.util.ObjectDumper;

class EditorNode extends AbstractEditorNode implements Editor {

  private StringIndex session = null;

  EditorNode(AbstractNode binding, Editor owner, int[] indices, boolean flags) {
    super(binding, owner, indices, flags);
  }

  @Override
  public AbstractEditorNode newChild(AbstractNode binding, int[] indices, boolean flags) {
    return new EditorNode(binding, this, indices, flags);
  }

  @Override
  public boolean isModified() {
    return binding.getInput().isVisible();
  }

  @Override
  public void onReset() {
    super.onReset();
    session = null;
  }

  @Override
  public StringIndex getSheet() {
    if (!isModified()) {
      return null;
    }
    if (session == null) {
      session = ((Editor) owner).getSheet().createSession(binding.getGrandparent(), getDoubleValues(), indices, flag);
    }
    return session;
  }

  @Override
  public void clear() {
    System.err.println();
    super.clear();
    getSheet();
    if (session != null) {
      session.dump();
    }
  }

  @Override
  public void clearCacheIfAux() {
    super.clearCacheIfAux();
    onReset();
  }

  private static final String TAG;
  static {
    // XOR-encoded string
    char[] chars = "".toCharArray();
    int index = 0;
    if (chars.length != 0) do {
      int mask;
      switch (index % 7) {
        case 0:
          mask = 55;
          break;
        case 1:
          mask = 67;
          break;
        case 2:
          mask = 29;
          break;
        case 3:
          mask = 48;
          break;
        case 4:
          mask = 62;
          break;
        case 5:
          mask = 4;
          break;
        default:
          mask = 12;
          break;
      }
      chars[index] = (char) (chars[index] ^ (30 ^ mask));
      index++;
    } while (index < chars.length);
    TAG = new String(chars).intern();
  }

  @Override
  public NodeModel createModel() {
    return new EditorSheet(this);
  }

  @Override
  public void accept(String udpate) {
    super.accept(udpate);
    ObjectDumper.dump(udpate, TAG, session);
  }

}
