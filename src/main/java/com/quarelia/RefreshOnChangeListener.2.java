package com.quarelia;

class RefreshOnChangeListener implements ChangeListener {
    RefreshOnChangeListener(ItemPanel itemPanel) {
      itemPanelView = itemPanel;
    }

    @Override
    public void handle(ChangeEvent2 changeEvent2) {
      if (changeEvent2.isChanged())
        itemPanelView.updateButtons();
    }

    final ItemPanel itemPanelView;
  }
