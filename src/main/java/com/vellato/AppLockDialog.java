/*
 * Shows a two-button confirmation dialog and forwards the user's choice to a ConfirmListener. The
 * OK button calls onOk, while both the cancel button and the back key call onCancel. The buttons
 * are wired in onCreate after the layout is set, and touches outside the dialog do not close it.
 */
package com.vellato;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.boluge.fetak.yop.R;

public class AppLockDialog extends Dialog implements View.OnClickListener {

	private Button okButton;

	private Button cancelButton;

	private Context context;

	private ConfirmListener listener;

	public AppLockDialog(Context context, ConfirmListener listener) {
		super(context, R.style.upgrade_dialog_style);
		this.listener = listener;
		this.context = context;
	}

	/**
	 * Must run after setContentView, because findViewById looks up the buttons in that layout. For
	 * German both buttons get the smaller text size; for Russian only the OK button does.
	 */
	private void initButtons() {
		okButton = (Button) findViewById(R.id.btn_ok);
		cancelButton = (Button) findViewById(R.id.btn_cancel);
		okButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		// Smaller button text for languages with longer labels
		if(ShareHelper.getLanguage(context).equals("de")) {
			okButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,context.getResources().getDimensionPixelSize(R.dimen.go_app_lock_dialog_btn_size));
			cancelButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,context.getResources().getDimensionPixelSize(R.dimen.go_app_lock_dialog_btn_size));
		} else if (ShareHelper.getLanguage(context).equals("ru")) {
			okButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,context.getResources().getDimensionPixelSize(R.dimen.go_app_lock_dialog_btn_size));
		}
	}

	@Override
	public void onClick(View v) {
		int i = v.getId();
		if (i == R.id.btn_ok) {
			listener.onOk();
			// The listener is called before dismiss, so its code runs while the dialog is still
			// showing.
			dismiss();

		} else if (i == R.id.btn_cancel) {
			listener.onCancel();
			dismiss();

		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_go_applock);
		initButtons();
		this.setCanceledOnTouchOutside(false);
	}

	public interface ConfirmListener {
		void onOk();
		void onCancel();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK){
			// The key event still goes to Dialog's default handling, so after onCancel the usual
			// back-key behaviour of the dialog also applies.
			listener.onCancel();

		}
		return super.onKeyDown(keyCode,event);
	}
}
