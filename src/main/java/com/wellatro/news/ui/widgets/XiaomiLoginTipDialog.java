/*
 * Reuses SimpleDialog with fixed 'later' and 'login' button texts and makes itself the listener.
 * The left button becomes onCancel and the right one becomes onLogin with the stored account name.
 * setAccountName must run before the dialog first shows, because it also builds the message that
 * onCreate reads.
 */
package com.wellatro.news.ui.widgets;

import android.app.Dialog;
import android.content.Context;

import com.wellatro.news.R;

/** Offers to log in with the Xiaomi account found on the phone: later, or log in. */
public class XiaomiLoginTipDialog extends SimpleDialog implements SimpleDialog.SimpleListener {

    private Listener tipListener;
    private String accountName;

    public XiaomiLoginTipDialog(Context context) {
        super(context);
        leftText = context.getString(R.string.login_tip_later);
        rightText = context.getString(R.string.login_tip_login);
        // Being its own listener routes both buttons through the methods below, which pass them on
        // to tipListener when one is set.
        listener = this;
    }

    public void setListener(Listener listener) {
        this.tipListener = listener;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
        message = getContext().getString(R.string.login_tip_text, accountName);
    }

    @Override
    public void onBtnLeftClick(Dialog dialog) {
        if (tipListener != null) {
            tipListener.onCancel();
        }
    }

    @Override
    public void onBtnRightClick(Dialog dialog) {
        if (tipListener != null) {
            tipListener.onLogin(accountName);
        }
    }

    public interface Listener {
        void onLogin(String accountName);

        void onCancel();
    }
}
