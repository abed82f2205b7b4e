/*
 * Sends a guardian request over the shared socket connection and then tells the dialog it is done.
 */
package com.lanletia.xiutv.presenter;

import com.lanletia.xiutv.api.SocketUtils;
import com.lanletia.xiutv.view.DialogOpenGuradView;

public class DialogOpenGuradPresent implements Presenter<DialogOpenGuradView> {
    private DialogOpenGuradView dialogOpenGuradView;

    @Override
    public void attachView(DialogOpenGuradView dialogOpenGuradView) {
        this.dialogOpenGuradView = dialogOpenGuradView;
    }

    @Override
    public void detachView() {
        this.dialogOpenGuradView = null;
    }

    public void openGuard(String data) {
        // Nothing here waits for a socket reply, so loading closes and openGurad runs as soon as
        // the message is handed off.
        dialogOpenGuradView.Loading_Open();
        SocketUtils.getInstance().sendMessage("Guardian", data);
        dialogOpenGuradView.Loading_Close();
        dialogOpenGuradView.openGurad();
    }
}
