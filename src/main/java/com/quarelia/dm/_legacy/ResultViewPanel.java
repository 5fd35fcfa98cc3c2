package com.quarelia.dm._legacy;

import com.quarelia.BuildException;
import com.quarelia.LinkStyle;
import com.quarelia.LabeledItem3;
import com.quarelia.PivotConfig;
import com.quarelia.StyledButton;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.event.ChangeListener;

public class ResultViewPanel<M extends PivotConfig<N>, N extends LabeledItem3> extends SplitContainer implements ChangeListener {

    WorkerHost source;
    
    public ResultViewPanel(Bits<M,N> bits, WorkerHost source) {
        super(bits);
        this.source = source;
    }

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
    @Override
    protected Exporter createHeader(Bits bits) {
        return new DocumentLoadPanel(bits);
    }
    public void showResult(WorkerHost source, PivotConfig config) throws Exception {
        if (config == null) config = model.getConfig();
        try {
            resultSection.show(source, config);
            headerPanel.attach(source);
            if (config.hasItems()) {
                progressPanel.startLoad(source, config);
            }
        } catch (Exception e) {
            throw e;
        }
    }
    
}
