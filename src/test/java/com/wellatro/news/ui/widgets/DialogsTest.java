/*
 * Shows several custom dialogs on the application context and clicks their buttons, logging
 * listener callbacks as strings in heard. The tests then check which callbacks fired and in what
 * order. Where callbacks may be posted rather than called directly, the main looper is idled
 * before asserting.
 */
package com.wellatro.news.ui.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;

import com.wellatro.news.AppTest;
import com.wellatro.news.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

public class DialogsTest extends AppTest {

    /**
     * Callback log shared by every dialog in a test; it is cleared between phases when one test
     * shows several dialogs.
     */
    private final List<String> heard = new ArrayList<>();
    private android.content.Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
    }

    /**
     * Builds and shows a big-picture prompt with button text "See" and a listener that logs "show"
     * and "dismiss".
     */
    private BigPicPromptDialog bigPic() {
        BigPicPromptDialog dialog = new BigPicPromptDialog.Builder().setText("See").setListener(new BigPicPromptDialog.Listener() {
            public void onShow(Dialog d) { heard.add("show"); }
            public void onDismiss(Dialog d) { heard.add("dismiss"); }
        }).build(context);
        dialog.show();
        return dialog;
    }

    /**
     * Close logs only a dismiss, while open and seeBeauty each log show followed by dismiss.
     * seeBeauty also shows the text given to setText.
     */
    @Test
    public void bigPicButtonsReachItsListener() {
        bigPic().findViewById(R.id.close).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("dismiss"), heard);
        heard.clear();
        bigPic().findViewById(R.id.open).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("show", "dismiss"), heard);
        heard.clear();
        BigPicPromptDialog dialog = bigPic();
        assertEquals("See", ((android.widget.Button) dialog.findViewById(R.id.seeBeauty)).getText().toString());
        dialog.findViewById(R.id.seeBeauty).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("show", "dismiss"), heard);
    }

    /**
     * The beauty dialog's close and seeBeauty both reach its single click listener, giving
     * "beauty" twice. The group dialog's left button logs "group".
     */
    @Test
    public void beautyAndGroupDialogsShowAndTheirButtonsReachTheListener() {
        BeautyChannelPromptDialog beauty = new BeautyChannelPromptDialog(context, v -> heard.add("beauty"));
        beauty.show();
        beauty.findViewById(R.id.close).performClick();
        beauty.findViewById(R.id.seeBeauty).performClick();
        CreateChannelGroupDialog group = new CreateChannelGroupDialog(context, v -> heard.add("group"));
        group.show();
        group.findViewById(R.id.txv_left_btn).performClick();
        assertEquals(List.of("beauty", "beauty", "group"), heard);
    }

    private CreateShortcutPromptDialog shortcut() {
        CreateShortcutPromptDialog dialog = new CreateShortcutPromptDialog.Builder().setListener(new CreateShortcutPromptDialog.Listener() {
            public void onConfirm() { heard.add("confirm"); }
            public void onCancel() { heard.add("cancel"); }
        }).build(context);
        dialog.show();
        return dialog;
    }

    /**
     * Yes logs a confirm and dismisses the dialog; No and back each log a cancel on a freshly
     * shown dialog.
     */
    @Test
    public void shortcutPromptConfirmCancelAndBack() {
        CreateShortcutPromptDialog dialog = shortcut();
        dialog.findViewById(R.id.btnYes).performClick();
        assertFalse(dialog.isShowing());
        shortcut().findViewById(R.id.btnNo).performClick();
        shortcut().onBackPressed();
        assertEquals(List.of("confirm", "cancel", "cancel"), heard);
    }

    /**
     * Native graphics mode lets text layout give a real line count, so a two-word name can be
     * checked to fit on one line. An empty name and "news★" each get their own toast without
     * calling the listener. Clear empties the input and hides its button, and then "Reading"
     * confirms and dismisses the dialog.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void renameValidatesTheNameBeforeConfirming() {
        FavoriteFolderRenameDialog dialog = new FavoriteFolderRenameDialog(context).setListener(new FavoriteFolderRenameDialog.Listener() {
            public void onConfirm() { heard.add("confirm"); }
            public void onCancel() { heard.add("cancel"); }
        });
        dialog.show();
        ShadowLooper.idleMainLooper();
        dialog.nameInput.setText("Holiday plans");
        ShadowLooper.idleMainLooper();
        assertEquals("a two-word name on one line", 1, dialog.nameInput.getLineCount());
        dialog.nameInput.setText("");
        View yes = dialog.findViewById(R.id.btnYes);
        View clear = dialog.findViewById(R.id.imv_clear_input);

        yes.performClick();
        assertEquals(context.getString(R.string.favorite_folder_name_empty), ShadowToast.getTextOfLatestToast());
        // The clear button is visible once there is text, while the star makes the name invalid.
        dialog.nameInput.setText("news\u2605");
        assertEquals(View.VISIBLE, clear.getVisibility());
        yes.performClick();
        assertEquals(context.getString(R.string.favorite_folder_name_invalid), ShadowToast.getTextOfLatestToast());
        assertTrue(heard.isEmpty());

        clear.performClick();
        assertEquals("", dialog.getInputText());
        assertEquals(View.GONE, clear.getVisibility());
        dialog.nameInput.setText("Reading");
        yes.performClick();
        assertEquals(List.of("confirm"), heard);
        assertFalse(dialog.isShowing());
    }
}
