/*
 * Rename dialog for a favorites folder. onCreate binds a name field, a clear icon and yes/no
 * buttons to helper listeners built with the dialog. Callers read the result through validateName
 * and getInputText.
 */
package com.wellatro.news.ui.widgets;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.wellatro.news.HipuApplication;
import com.wellatro.news.R;

import unnamed.FavoriteRenameCancelListener;
import unnamed.FavoriteRenameClearListener;
import unnamed.FavoriteRenameConfirmListener;
import unnamed.FavoriteRenameTextWatcher;

public class FavoriteFolderRenameDialog extends Dialog {

    public enum NameStatus{
        Success, Substandard, Duplcate, Default, EMPTY
    }

	public FavoriteFolderRenameDialog(Context context) {
		super(context, R.style.SimpleDialog);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (HipuApplication.getInstance().nightMode) {
            setContentView(R.layout.favourite_rename_dialog_nt);
        } else {
            setContentView(R.layout.favourite_rename_dialog);
		}
		
		View v_imv_clear_input = findViewById(R.id.imv_clear_input);
		nameInput = (CusEditText) findViewById(R.id.edt_name);

		findViewById(R.id.btnYes).setOnClickListener(new FavoriteRenameConfirmListener(this));
		// The text watcher and the clear listener are given the clear icon view as well as the
		// dialog.
		nameInput.addTextChangedListener(new FavoriteRenameTextWatcher(this,v_imv_clear_input));
        v_imv_clear_input.setOnClickListener(new FavoriteRenameClearListener(this,v_imv_clear_input));
        findViewById(R.id.btnNo).setOnClickListener(new FavoriteRenameCancelListener(this));
	}
	
	public CusEditText nameInput;

    public  Listener listener;



	// builder
	public static class Builder {

        Listener listener;

		/**
		 * The builder has no setter. Its listener field is package-private, and setListener on the
		 * dialog returns the dialog for chaining.
		 */
		public FavoriteFolderRenameDialog build(Context context) {
			FavoriteFolderRenameDialog dialog = new FavoriteFolderRenameDialog(context);
			dialog.listener = this.listener;
			return dialog;
		}
	}

    public FavoriteFolderRenameDialog setListener(Listener listener) {
        this.listener = listener;
        return this;
    }

    public static interface Listener {
        void onConfirm();

        void onCancel();
    }

	public NameStatus validateName(){
		// Before onCreate the field is null, so the result is Default rather than an exception.
		if(nameInput == null){
			return NameStatus.Default;
		}

		String name = nameInput.getText().toString();

		if (TextUtils.isEmpty(name)) {
            return NameStatus.EMPTY;
		} else if (containsInvalidChars(name)) {
            return NameStatus.Substandard;
		}
		return NameStatus.Success;
	}

	public boolean containsInvalidChars(String name) {
		boolean ret = false;
		int length = name.length();
		for (int i = 0; i < length; ++i) {
			char c = name.charAt(i);
            // Rejects any surrogate char, which covers every character outside the Basic
            // Multilingual Plane, and any OTHER_SYMBOL char. For example, "ab★" fails at ★, which
            // is OTHER_SYMBOL.
            if (Character.getType(c) == Character.SURROGATE
                    || Character.getType(c) == Character.OTHER_SYMBOL) {
                ret = true;
                break;
            }
		}
		return ret;
    }

	public String getInputText() {
		// Unlike validateName, this throws if called before onCreate, while nameInput is still
		// null.
		return nameInput.getText().toString();
	}
}
