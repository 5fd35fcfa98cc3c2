/*
 * Builds a panel that puts a publish view, made by the model's publisher definition, in a scroll
 * pane above a strip of view, publish and status-link controls and, when a feature guard allows,
 * auto-publish checkboxes. createContent must run before the update methods, because updateButtons
 * and updatePublishState dereference the view and buttons it creates. refresh and updateView
 * re-run updateButtons, which syncs the model's publisher and shows error or success in the status
 * link. While a publish runs, updateButtons swaps the button strip for a task summary row.
 * actionPerformed routes each control to a handler, and the auto-publish handlers write model
 * flags back and fire a model change.
 */
package com.quarelia.dm._legacy;

import com.quarelia.ChangeSetProvider;
import com.quarelia.AbstractFileSelector;
import com.quarelia.RefreshApplyOption;
import com.quarelia.ChangeEvent2;
import com.quarelia.ColorPairConsumer;
import com.quarelia.ContentException;
import com.quarelia.LinkStyle;
import com.quarelia.Dialogs;
import com.quarelia.ExportTask;
import com.quarelia.FeatureGuard;
import com.quarelia.FlowLayout2;
import com.quarelia.FontAwareButton2;
import com.quarelia.PublishOptions;
import com.quarelia.PublishSettings;
import com.quarelia.ScrollBarOverlay;
import com.quarelia.ScrollPolicyPane;
import com.quarelia.StyledButton;
import com.quarelia.ThemedCheckBox;
import com.quarelia.UnsupportedProvider;
import com.quarelia.SortedValueSource;
import com.quarelia.pub.EditorFactory;
import com.quarelia.pub.WorkspacePanel;
import com.quarelia.util.CompletionListener;
import com.quarelia.util.ErrorInfo;
import com.quarelia.util.LocalizedException2;
import com.quarelia.util.Messages;
import com.quarelia.util.PublishException;
import com.quarelia.util.TaskNode;
import com.quarelia.util.TextUtils;
import com.quarelia.util.ValueUtils;
import com.quarelia.util.res.Resource;
import com.quarelia.util.res.ResourceUtils;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

/**
  * Panel showing the publish view together with its buttons, publish status and auto-publish options.
  */
public class PublishPanel extends AbstractResettableModel
{
  /**
   * Assigned in the static block, after the string table is decoded, since its message key comes
   * from that table.
   */
  public static final String publishTooltip;

  /**
   * Set true by showSuccess and false by showError; updateButtons copies it into the publish
   * button's enabled state.
   */
  private boolean hasError = false;
  
  private AbstractFileSelector publishView;
  
  private JPanel buttonPanel;
  /**
   * Holds either buttonPanel or the task summary row; updateButtons replaces its contents as
   * publishing starts and stops.
   */
  private final JPanel mainPanel = new JPanel(new BorderLayout());
  private FontAwareButton2 viewButton, publishButton, detailsButton;
  private StyledButton statusLink;
  private ThemedCheckBox autoPublishCheckBox;
  /**
   * Both checkboxes stay null unless FeatureGuard was enabled when initButtons ran; the code
   * null-checks autoPublishCheckBox before touching either.
   */
  private ThemedCheckBox autoPublishIfEmptyCheckBox;
  
  /**
   * Non-null only while the last updateButtons saw a running publish; bound to one task, and
   * rebuilt when the task changes.
   */
  private TaskSummaryPanel summaryPanel;

  /**
   * The completion whose details showStatusDetails opens; null after showSuccess or after a status
   * shown without a completion.
   */
  private CompletionListener lastError = null;

  /**
   * Filled once by the static block; its entries serve below as message keys and as layout
   * constraints.
   */
  private static final String[] STRINGS;

  // Decodes the class's string table at load time.
  static
  {
    // The two segments fill one array in turn: the count returned by the first call is the offset
    // for the second.
    String[] decoded = new String[33];
    int count = decodeSegment("", 4, 99, decoded, 0);
    decodeSegment("", 7, 6, decoded, count);
    STRINGS = decoded;
    publishTooltip = Messages.get(STRINGS[30]);
  }


  /**
   * Splits data into chunks: the first has firstLength chars, and each later chunk's length is the
   * char code stored right after the previous chunk. pos starts at -1 so the pre-increment lands
   * on 0 for the first chunk and skips the length char for later ones. Each chunk is decoded with
   * key into target from offset on, and the next free index is returned.
   */
  private static int decodeSegment(String data, int firstLength, int key, String[] target, int offset)
  {
    int index = offset;
    int length = firstLength;
    int pos = -1;
    if (data.length() == 0) return index;
    while (true)
    {
      pos++;
      target[index++] = decode(data.substring(pos, pos + length), key);
      pos += length;
      if (pos >= data.length())
        return index;
      length = data.charAt(pos);
    }
  }


  /**
   * XORs each char with key ^ mask, where mask cycles through seven fixed values by position mod
   * 7; for example index 8 gives 8 % 7 = 1, so mask 77. The result is interned.
   */
  private static String decode(String chunk, int key)
  {
    char[] chars = chunk.toCharArray();
    int index = 0;
    do
    {
      int mask;
      switch (index % 7)
      {
        case 0: mask = 78; break;
        case 1: mask = 77; break;
        case 2: mask = 46; break;
        case 3: mask = 6; break;
        case 4: mask = 111; break;
        case 5: mask = 29; break;
        default: mask = 116; break;
      }
      chars[index] = (char) (chars[index] ^ (key ^ mask));
      index++;
    }
    while (index < chars.length);
    return new String(chars).intern();
  }
  
  
  public PublishPanel( ConnectorNode node )
  {
    super( node );
    // The matte border is one pixel on the left, bottom and right sides and zero on top.
    mainPanel.setBorder(BorderFactory.createMatteBorder(0, 1, 1, 1, ConnectorNode.BORDER_COLOR));
    mainPanel.setOpaque( false );
  }

  
  @Override
  protected Component createContent() throws ContentException
  {
    JPanel ret = new JPanel(new BorderLayout());
    ret.setOpaque(false);

    EditorFactory project = getProject();
    SortedValueSource formatter = getDataSource().getConfig().getFormatter();
    
    // The view is created before updatePublishState, which writes values into it; owner, session
    // and publisher are set after that.
    publishView = getModel().getPublisherDefinition().createController(this, project, formatter, true);
    updatePublishState();
    publishView.setOwner(this);
    publishView.setSession(getSession());
    publishView.setPublisher(getModel().publisher);
    
    ScrollPolicyPane sp = new ScrollPolicyPane(publishView);
    ScrollBarOverlay.markOverlay(sp, true, true);
    sp.setOpaque(false);
    sp.getViewport().setOpaque(false);
    ret.add(sp, STRINGS[23]);
    
    // Views that accept a color pair get the gray background and the context color and no scroll
    // border; other views get a line border in the connector border color.
    if (publishView instanceof ColorPairConsumer )
    {
      ((ColorPairConsumer)publishView).apply(DataPanel.BACKGROUND_GRAY, context.getColor());
      sp.setBorder(BorderFactory.createEmptyBorder() );
    }
    else
      sp.setBorder(BorderFactory.createLineBorder( ConnectorNode.BORDER_COLOR ) );
    
    // initButtons must come first: it creates buttonPanel, added next, and the buttons that
    // updateButtons(true) reads.
    initButtons();
    
    mainPanel.add( buttonPanel, STRINGS[23] );
    ret.add( mainPanel, STRINGS[22] );
    
    updateButtons( true );
    
    return ret;
  }

  
  private void initButtons()
  {
    buttonPanel = new JPanel( new FlowLayout2() );
    buttonPanel.setOpaque(false);
    {
      viewButton = createButton(publishView.getViewLabel());
      viewButton.addActionListener(this);
      buttonPanel.add( viewButton, STRINGS[11] + gap);
    }
    {
      publishButton = createButton(Messages.get(STRINGS[31]));
      publishButton.addActionListener(this);
      publishButton.setToolTipText(publishTooltip);
      buttonPanel.add( publishButton, STRINGS[17] + gap);
    }
    {
      statusLink = new StyledButton();
      statusLink.setFontSize(textSize);
      statusLink.setPreferredSize(new Dimension(1, 1));
      statusLink.setStyle( LinkStyle.LINK );
      statusLink.addActionListener(this);
      buttonPanel.add(statusLink, STRINGS[32]);
    }
    
    // The auto-publish checkboxes exist only when the guard is enabled at this point.
    if (FeatureGuard.isEnabled())
    {
      autoPublishCheckBox = createCheckBox(Messages.get(STRINGS[20]));
      autoPublishCheckBox.setToolTipText( Messages.get(STRINGS[19]) );
      autoPublishCheckBox.addActionListener(this);
      buttonPanel.add( autoPublishCheckBox, STRINGS[13] );
      
      autoPublishIfEmptyCheckBox = createCheckBox(Messages.get(STRINGS[21]));
      autoPublishIfEmptyCheckBox.setToolTipText(Messages.get(STRINGS[27]));
      autoPublishIfEmptyCheckBox.addActionListener(this);
      buttonPanel.add( autoPublishIfEmptyCheckBox, STRINGS[8] );
    }
  }

  
  /**
   * Only a single non-null input state counts. With zero or several states, or a status other than
   * VALID_DATA or WAS_VALID_DATA_NOW_FAILED, or a null summary, both view values are
   * UnsupportedProvider. A valid state gets a ReadyActionEntry change set; a now-failed one keeps
   * its summary document but gets a new UnsupportedProvider.
   */
  private void updatePublishState()
  {
    InputState[] states = getDataSource().getInputStates();
    
    InputState readyState = null;
    
    if( states.length == 1 )
      if( states[0] != null )
        readyState = states[0];
    
    boolean isReady = readyState != null && readyState.getStatus() == ConnectorStatus.VALID_DATA;
    boolean wasReady = readyState != null && readyState.getStatus() == ConnectorStatus.WAS_VALID_DATA_NOW_FAILED;
    
    if( !isReady && !wasReady )
      publishView.setValues(UnsupportedProvider.INSTANCE, UnsupportedProvider.INSTANCE);
    
    else
    {
      DataPreview summary = readyState.getSummary();
      
      if( summary == null )
      {
        publishView.setValues(UnsupportedProvider.INSTANCE, UnsupportedProvider.INSTANCE);
        return;
      }
      
      SummaryDocumentProvider wdp = new SummaryDocumentProvider(this, summary, readyState);
      
      ChangeSetProvider ds = null;
      if( isReady )
        ds = new ReadyActionEntry(this, readyState);
      else
        ds = new UnsupportedProvider();
      
      publishView.setValues(wdp, ds);
    }
  }

  
  /**
   * publishView is null if content was never created, so there is nothing to dispose then.
   */
  @Override
  public void onClose()
  {
    if (publishView != null)
      publishView.dispose();
  }

  
  @Override
  public void refresh()
  {
    super.refresh();
    // Buttons and the model's publisher are resynced before the view's values are rebuilt.
    updateButtons( true );
    updatePublishState();
  }

  
  @Override
  public void updateView()
  {
    super.updateView();
    // Passing false recreates the publisher only when the model has none.
    updateButtons( false );
  }

  
  /**
   * Clearing the stored hash and marking the data source dirty follow a full button resync.
   */
  @Override
  protected void resetBlueprint()
  {
    getModel().blueprintMd5OfInputAtLastProduction = null;
    updateButtons( true );
    getDataSource().markDirty();
  }

  
  private void updateButtons( boolean updateModel )
  {
    // Hidden unless the view has a resource; shown when that resource exists or when its existence
    // cannot be checked.
    viewButton.setVisible( false );
    
    Resource resource = publishView.getResource();
    if (resource != null)
    {
      if (resource.canCheckExists())
      {
        viewButton.setVisible( resource.exists() );
      }
      else
      {
        viewButton.setVisible( true );
      }
    }
      
    statusLink.setText("");

    // A new publisher replaces the model's one, with a change event, only if it differs; either
    // way it is made inactive and the data source error cleared. A LocalizedException2 or
    // PublishException is recorded on the data source instead.
    if (updateModel || getModel().publisher == null)
      try
      {
        ExportTask pub = publishView.createPublisher();
        if (!ValueUtils.equal(pub, getModel().publisher))
        {
          getModel().publisher = pub;
          getDataSource().fireModelChanged();
        }
        getModel().publisher.setActive(false);
        getDataSource().setError((CompletionListener) null);
      }
      catch (LocalizedException2 e)
      {
        getDataSource().setError(e);
      }
      catch (PublishException e)
      {
        getDataSource().setError(e);
      }
      
    // Precedence: publishError, then validationError, then published success; otherwise a
    // localized message shows as an error with no completion, so showStatusDetails shows only the
    // link text.
    if (getModel().publishError != null)
      showError(getModel().publishError, getModel().publishError.getMessage());

    else if (getModel().validationError != null)
      showError(getModel().validationError, getModel().validationError.getMessage());

    else if ( getDataSource().isPublished() )
      showSuccess();

    else
      showError( null, Messages.get(STRINGS[12]));

    // hasError is true only when showSuccess ran just above, so the publish button is enabled only
    // on a success status.
    publishButton.setEnabled(hasError);

    if (autoPublishCheckBox != null)
    {
      autoPublishCheckBox.setSelected(getModel().publishAutomatically);
      autoPublishIfEmptyCheckBox.setSelected(getModel().autoPublishIfEmpty);

      // The "if empty" option is visible only while auto-publish is selected.
      autoPublishIfEmptyCheckBox.setVisible(autoPublishCheckBox.isSelected());
    }
    
    // Status
    boolean published = isPublishEnabled();
    // When no publish runs but a summary is showing, the button strip comes back, the summary is
    // disposed and the view is restored.
    if( !published )
    {
      if( summaryPanel != null )
      {
        mainPanel.removeAll();
        mainPanel.add( buttonPanel, STRINGS[23] );
        mainPanel.revalidate();
        mainPanel.repaint();
        summaryPanel.dispose();
        summaryPanel = null;
        
        publishView.restoreView();
      }
    }
    
    else
    {
      // Looks up this data source's task from the workspace dispatcher; the row is rebuilt only
      // when there is no summary or the task changed, so repeated calls for the same task keep the
      // panel.
      TaskNode task = WorkspaceHost.forWorkspace(context.getContext().getWorkspace().getId()).dispatcher.getTask(getDataSource());
      if( summaryPanel == null || summaryPanel.task != task )
      {
        JPanel p = new JPanel( new FlowLayout2() );
        p.setOpaque( false );
        
        {
          // Created once and reused across rebuilds of the summary row.
          if( detailsButton == null )
          {
            detailsButton = createButton(Messages.get(STRINGS[28]));
            detailsButton.addActionListener(this);
          }
          p.add(detailsButton, STRINGS[1] + gap + STRINGS[16] + gap + STRINGS[9] + hasRemoteFile + STRINGS[24] + hasRemoteFile);
         
          // The old summary is disposed before a new one replaces it.
          if( summaryPanel != null )
            summaryPanel.dispose();
          summaryPanel = new TaskSummaryPanel(task);
          p.add(summaryPanel, STRINGS[6] + gap + STRINGS[0] + hasRemoteFile + STRINGS[5] + hasRemoteFile);
        }
        
        mainPanel.removeAll();
        mainPanel.add( p, STRINGS[7] );
        mainPanel.revalidate();
        mainPanel.repaint();
      }
    }
  }
  
  
  @Override
  public void actionPerformed(ActionEvent event)
  {
    if (event.getSource() == viewButton)
    {
      showResults();
      return;
    }
    
    if (event.getSource() == publishButton)
    {
      reset();
      return;
    }
    
    if (event.getSource() == statusLink)
    {
      showStatusDetails();
      return;
    }
    
    if (event.getSource() == autoPublishCheckBox)
    {
      updateAutoPublish();
      return;
    }

    if (event.getSource() == autoPublishIfEmptyCheckBox)
    {
      updateAutoPublish();
      return;
    }
    
    if (event.getSource() == detailsButton)
    {
      // The details button turns off auto-publish for this model.
      disableAutoPublish();
      return;
    }
    
    super.actionPerformed(event);
  }
  
  
  /**
   * The link shows the message abbreviated to 50 chars; the tooltip keeps the full text.
   */
  private void showError(CompletionListener completion, String msg)
  {
    lastError = completion;
    hasError = false;
    statusLink.setText( TextUtils.abbreviate(msg, 50));
    statusLink.setToolTipText(msg);
    statusLink.setForeground( ConnectorNode.ERROR_COLOR);
  }
  
  
  private void showSuccess()
  {
    lastError = null;
    hasError = true;
    String msg = Messages.get(STRINGS[25]);
    statusLink.setText(msg);
    statusLink.setToolTipText(msg);
    statusLink.setForeground( ConnectorNode.SUCCESS_COLOR);
  }
  
  
  /**
   * When auto-publish is checked and the workspace apply option is NOTIFY, asks to switch it to
   * RETRIEVE_AND_NOTIFY, storing and applying only if confirmed. The model flags are written
   * whatever the answer.
   */
  private void updateAutoPublish()
  {
    autoPublishIfEmptyCheckBox.setVisible(autoPublishCheckBox.isSelected());

    if (autoPublishCheckBox.isSelected())
    {
      WorkspacePanel panel = getPreferences().getFrame().getWorkspacePanel();
      PublishOptions publishSettings = PublishSettings.findSettings( panel.getDocument() );
      if( publishSettings.applyOption == RefreshApplyOption.NOTIFY )
      {
        String title = Messages.get(STRINGS[15]);
        String actions = Messages.get(STRINGS[18]);
        String opts = Messages.get(STRINGS[14]);
        String note = Messages.get(STRINGS[29]);
        String msg = actions + STRINGS[10] + opts + STRINGS[4] + note;
        
        boolean confirmed = 
          Dialogs.confirm(getDialogParent(), title, msg, Messages.get(STRINGS[2]), Messages.get(STRINGS[3]) );
        
        if( confirmed )
        {
          publishSettings.applyOption = RefreshApplyOption.RETRIEVE_AND_NOTIFY;
          PublishSettings.storeAndApply( panel, publishSettings );
        }
      }
    }

    getModel().publishAutomatically = autoPublishCheckBox.isSelected();
    // Reached only from checkbox events, so both checkboxes exist here.
    getModel().autoPublishIfEmpty = autoPublishIfEmptyCheckBox.isSelected();
    getDataSource().fireModelChanged();
  }


  /**
   * Reports whether a publish is running, which is what updateButtons uses to choose between the
   * button strip and the summary row.
   */
  public boolean isPublishEnabled()
  {
    return getDataSource().isPublishRunning();
  }


  public void showResults()
  {
    // Does nothing when the view has no resource.
    Resource resource = publishView.getResource();
    if (resource == null)
      return;
    
    ResourceUtils.openResource(getDialogParent(), resource);
  }
  
  
  /**
   * Once autoPublishDisabled is set, later calls return early and fire no change.
   */
  public void disableAutoPublish()
  {
    if (getModel().autoPublishDisabled)
      return;
    
    getModel().autoPublishDisabled = true;
    getModel().publishAutomatically = false;
    
    getDataSource().fireModelChanged();
  }

  
  /**
   * With a stored completion, opens its error details; otherwise shows the current link text in a
   * message dialog.
   */
  public void showStatusDetails()
  {
    if (lastError != null)
    {
      ErrorInfo.show(getDialogParent(), lastError.getDetails());
      return;
    }
    
    Dialogs.showMessage(statusLink, Messages.get(STRINGS[26]), statusLink.getText());
  }

  
  @Override
  public void handleEvent( ChangeEvent2 event )
  {
    super.handleEvent( event );
    if( publishView != null )
      publishView.onEvent( event );
  }

}
