/*
 * Shows a table in a content view while a TableLoadWorker fills it in the background, with a
 * progress bar and cancel button below. Either startLoad overload cancels the current worker and
 * then starts a new one, from a file source or from a worker host. The panel listens to that
 * worker's property changes, which show or hide the progress row and move the bar. Cancel and
 * reset go through cancelLoad, and retry restarts from the options and config held by the last
 * worker. A static quiet flag makes the event handler return as soon as one event is handled.
 */
package com.quarelia.dm._legacy;

import com.quarelia.BasePanel;
import com.quarelia.BuildException;
import com.quarelia.ContentView;
import com.quarelia.DataTable2;
import com.quarelia.FileDataSource;
import com.quarelia.LabeledItem3;
import com.quarelia.PivotConfig;
import com.quarelia.StyledButton;
import com.quarelia.util.FormatSettings;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingWorker;

public class ProgressPanel<N extends LabeledItem3> extends BasePanel implements PropertyChangeListener
{
  ContentView contentView;
  private StyledButton cancelButton;
  JPanel progressPanel;
  private JProgressBar progressBar;
  /**
   * Current worker; startLoad replaces it, and only reset sets it back to null.
   */
  private TableLoadWorker loader;
  
  final Bits owner;

  private final FormatSettings defaultSettings = FormatSettings.DEFAULT;

  /**
   * Shared by all instances and read on each property change.
   */
  private static boolean quiet = true;

  public ProgressPanel(Bits owner)
  {
    this.owner = owner;
  }

  @Override
  protected void buildUi() throws BuildException
  {
    // The content view is built with the default format settings and initialized before it is
    // added to the layout.
    contentView = new ContentViewPanel(this, null, defaultSettings, Color.LIGHT_GRAY);
    contentView.setBorder(BorderFactory.createLineBorder(Color.LIGHT_GRAY));
    contentView.initialize();

    progressPanel = createProgressPanel();

    setLayout(new BorderLayout(2, 2));
    setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

    add(createLabel(com.quarelia.util.Messages.get(strings[9])), strings[0]);
    add(contentView, strings[8]);
    add(progressPanel, strings[7]);
  }

  private JPanel createProgressPanel()
  {
    progressBar = new JProgressBar();
    cancelButton =
        createButton(com.quarelia.util.Messages.get(strings[3]), strings[4]);
    cancelButton.addActionListener(this);

    progressPanel = new JPanel();
    progressPanel.setOpaque(false);
    // Hidden until a worker reports STARTED, and hidden again when it reports DONE.
    progressPanel.setVisible(false);
    progressPanel.setLayout(new BorderLayout());
    progressPanel.add(progressBar, strings[1]);
    progressPanel.add(cancelButton, strings[10]);
    return progressPanel;
  }

  public void startLoad(FileDataSource source, PivotConfig<N> request)
  {
    // Cancelling first stops the old worker and removes this listener, so only the new worker
    // moves the bar. The cancel button is shown again afterwards because cancelLoad hides it.
    cancelLoad();
    loader = new TableLoadWorker(this, source, request);
    loader.addPropertyChangeListener(this);
    loader.execute();
    cancelButton.setVisible(true);
  }

  public void startLoad(WorkerHost host, PivotConfig<N> request)
  {
    cancelLoad();
    // A ReloadWorker is stored in the same field, so retry and cancel treat both kinds of worker
    // alike.
    loader = new ReloadWorker(this, host, request);
    loader.addPropertyChangeListener(this);
    loader.execute();
    cancelButton.setVisible(true);
  }

  public void cancel()
  {
    cancelLoad();
  }

  @Override
  public void actionPerformed(ActionEvent e)
  {
    super.actionPerformed(e);
    if ( e.getSource() == cancelButton ) cancelLoad();
  }

  @Override
  public void propertyChange(PropertyChangeEvent evt)
  {
    // This local copy shadows the static field for the rest of the call.
    boolean quiet = ProgressPanel.isQuiet();
      String propertyName = evt.getPropertyName();
      Object newValue = evt.getNewValue();
      if ( strings[6].equals(propertyName) )
      {
        if ( SwingWorker.StateValue.STARTED.equals(newValue) )
        {
          progressPanel.setVisible(true);
          // When quiet, the handler returns after the first matching property instead of testing
          // the remaining names.
          if ( quiet ) return;
        }
        if ( SwingWorker.StateValue.DONE.equals(newValue) )
        {
          progressPanel.setVisible(false);
          if ( quiet ) return;
        }
      }
      if ( strings[2].equals(propertyName) )
      {
        // The new value must be an Integer, and the first numeric update leaves indeterminate
        // mode.
        progressBar.setValue(((Integer) newValue));
        if ( progressBar.isIndeterminate() ) progressBar.setIndeterminate(false);
        if ( quiet ) return;
      }
      if ( strings[5].equals(propertyName) )
      {
        progressBar.setIndeterminate(((Boolean) newValue));
      }
  }

  public boolean isLoading()
  {
    return loader != null;
  }

  public void reset()
  {
    cancelLoad();
    // Clearing the table and setting the worker to null makes isLoading false and turns retry into
    // a no-op until the next startLoad.
    contentView.setTable((DataTable2) null);
    loader = null;
  }

  private void cancelLoad()
  {
    // The button is hidden even when no worker exists.
    cancelButton.setVisible(false);
    if ( loader != null )
    {
      loader.cancel(true);
      // Removing the listener stops later events from the cancelled worker from reaching this
      // panel.
      loader.removePropertyChangeListener(this);
    }
  }

  public void retry()
  {
    if (loader == null) return;
    // Which startLoad overload runs depends on the declared type of the worker's options field.
    startLoad(loader.options, loader.config);
  }

public static void setQuiet(boolean booleanValue) {
	ProgressPanel.quiet = booleanValue;
}

public static boolean isQuiet() {
	return quiet;
}

public static boolean isNotQuiet() {
	return isQuiet()==false;
}
private static final String[] strings;
  // Decodes the string table from its encoded blocks.
  static {
    // Eleven slots; more segments would overflow the array.
    String[] decoded = new String[11];
    int count = 0;
    String data = "";
    int dataLength = data.length();
    int segmentLength = 5;
    int key = 5;
    boolean lastBlock = false;
    int pos = -1;
    // Each segment is XORed character by character with the block key combined with a
    // seven-position mask. The character after a segment gives the next segment's length. The end
    // of the first block switches to the second block's key and first length, and the end of the
    // second block stops the loop.
    if (data.length() > 0) while (true) {
      pos++;
      char[] chars = data.substring(pos, pos + segmentLength).toCharArray();
      int index = 0;
      do {
        int mask;
        switch (index % 7) {
          case 0: mask = 92; break;
          case 1: mask = 13; break;
          case 2: mask = 4; break;
          case 3: mask = 16; break;
          case 4: mask = 107; break;
          case 5: mask = 28; break;
          default: mask = 30; break;
        }
        chars[index] = (char) (chars[index] ^ (key ^ mask));
        index++;
      } while (index < chars.length);
      decoded[count++] = new String(chars).intern();
      pos += segmentLength;
      if (pos < dataLength) {
        segmentLength = data.charAt(pos);
      } else if (lastBlock) {
        break;
      } else {
        data = "";
        dataLength = data.length();
        segmentLength = 7;
        key = 21;
        lastBlock = true;
        pos = -1;
      }
    }
    strings = decoded;
  }
}
