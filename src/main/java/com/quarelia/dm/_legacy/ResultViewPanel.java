/*
 * Split view of one model's requests, built from three parts: a header exporter, a result section
 * and a progress panel that loads the table. A hidden link sits between them. buildLayout creates
 * the parts and registers this panel as the result section's change listener, so the link appears
 * once the section holds a config. showResult pushes a source and config to each part in turn.
 */
package com.quarelia.dm._legacy;

import com.quarelia.BuildException;
import com.quarelia.LinkStyle;
import com.quarelia.LabeledItem3;
import com.quarelia.PivotConfig;
import com.quarelia.StyledButton;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class ResultViewPanel<M extends PivotConfig<N>, N extends LabeledItem3> extends SplitContainer implements ChangeListener {

    WorkerHost source;

    /** The model whose requests the view shows (the panel's bits). */
    final Bits<M, N> model = bits;
    ParentPanel resultSection;
    Exporter headerPanel;
    ProgressPanel<N> progressPanel;
    ChangeListener changeListener;
    StyledButton linkButton;
    final JPanel mainPanel = new JPanel(new BorderLayout());
    final ContentContainer container = new ContentContainer();
    
    public ResultViewPanel(Bits<M,N> bits, WorkerHost source) {
        super(bits);
        this.source = source;
    }

    /**
     * The parts must exist before registerChangeListener and finishLayout, which both dereference
     * them.
     */
    @Override
    protected void buildLayout() throws BuildException {

        resultSection = new ParentPanel(this, model);
        headerPanel = createHeader(model);
        progressPanel = new ProgressPanel<>(model);
        resultSection.setOwner((Component) this);
        headerPanel.prompt(this);
        progressPanel.setOwner((Component) this);

        changeListener = createChangeListener();
        registerChangeListener();

        linkButton = new StyledButton();
        linkButton.setContext(context);
        linkButton.setStyle(LinkStyle.LINK);
        linkButton.setForeground(ConnectorNode.LINK_COLOR);
        linkButton.addActionListener(this);
        linkButton.setVisible(false);

        setLayout(new BorderLayout());
        container.setContent(mainPanel,false);
        
        finishLayout();
    }
    /**
     * The header is a DocumentLoadPanel over the same bits.
     */
    @Override
    protected Exporter createHeader(Bits bits) {
        return new DocumentLoadPanel(bits);
    }
    private ChangeListener createChangeListener() {
        return this;
    }

    private void registerChangeListener() {
        resultSection.addChangeListener(changeListener);
    }

    /** Lays the parts out: header, result section and link above the table the progress panel loads. */
    private void finishLayout() {
        final JPanel top = new JPanel(new BorderLayout());
        top.setOpaque(false);
        top.add((Component) headerPanel, BorderLayout.NORTH);
        top.add(resultSection, BorderLayout.CENTER);
        top.add(linkButton, BorderLayout.SOUTH);
        mainPanel.add(top, BorderLayout.NORTH);
        mainPanel.add(progressPanel, BorderLayout.CENTER);
        add(container, BorderLayout.CENTER);
    }

    /** The result section shows another request: the link shows once there is one. */
    @Override
    public void stateChanged(ChangeEvent e) {
        linkButton.setVisible(resultSection.getConfig() != null);
    }

    /**
     * A null config falls back to the model's config. The given source is used for this call only
     * and does not replace the source field.
     */
    public void showResult(WorkerHost source, PivotConfig config) throws Exception {
        if (config == null) config = model.getConfig();
        try {
            resultSection.show(source, config);
            headerPanel.attach(source);
            // The progress panel starts loading only when the config has items. The result section
            // and the header are updated either way.
            if (config.hasItems()) {
                progressPanel.startLoad(source, config);
            }
        } catch (Exception e) {
            // Exceptions propagate unchanged to the caller.
            throw e;
        }
    }
    
}
