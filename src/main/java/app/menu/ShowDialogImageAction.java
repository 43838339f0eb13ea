/*
 * Shows the backdrop again once the rebuilt panel has slid back into place.
 */
package app.menu;

class ShowDialogImageAction implements Runnable {
    final DialogButtonAction action;
    
    ShowDialogImageAction(final DialogButtonAction action) {
        this.action = action;
    }

    @Override
    public void run() {
        this.action.listener.backdrop.setVisible(true);
    }
}
