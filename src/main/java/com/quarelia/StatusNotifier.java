package com.quarelia;

class StatusNotifier
implements Runnable {

    final String message;

    StatusNotifier(String message) {
        this.message = message;
    }

    @Override
    public void run() {
        String clientName = Accessibility.getClientName();
        for (InteractionHandler client : Accessibility.getListeners()) {
            client.setTooltip(this.message);
            if (clientName != null) {
                break;
            }
        }
    }
}
