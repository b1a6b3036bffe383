package unnamed;

import android.content.Context;

import com.wellatro.news.ui.widgets.SimpleDialog;

/** SimpleDialog's builder under the article screen's names: the negative button is the left one, the positive the right. */
public class ConfirmDialogBuilder extends SimpleDialog.SimpleDialogBuilder {

    @Override
    public ConfirmDialogBuilder setMessage(String message) {
        super.setMessage(message);
        return this;
    }

    public ConfirmDialogBuilder setNegativeText(String text) {
        setLeftText(text);
        return this;
    }

    public ConfirmDialogBuilder setPositiveText(String text) {
        setRightText(text);
        return this;
    }

    @Override
    public ConfirmDialogBuilder setListener(SimpleDialog.SimpleListener listener) {
        super.setListener(listener);
        return this;
    }

    public SimpleDialog create(Context context) {
        return build(context);
    }
}
