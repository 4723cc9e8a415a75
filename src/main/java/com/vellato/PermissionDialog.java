/*
 * Shows a non-cancelable permission prompt. Each of its cancel and OK buttons reports a stats
 * event, calls its own listener and then dismisses the dialog. The listeners come from
 * setCancelListener and setOkListener, and both must be set before the user can tap.
 */
package com.vellato;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.boluge.fetak.yop.R;

public class PermissionDialog extends Dialog implements View.OnClickListener {

	private Context context = null;

	private Handler handler = new Handler();

	public PermissionDialog(Context context) {
		super(context, R.style.sys_alert_dialog);
		this.context = context;
	}

	private void initButtons() {
		TextView cancelBtn = (TextView) findViewById(R.id.btn_cancel);
		TextView okBtn = (TextView) findViewById(R.id.btn_ok);
		cancelBtn.setOnClickListener(this);
		okBtn.setOnClickListener(this);
		// Turns off closing by back key and by outside touch, so the two buttons are the user's
		// only way out.
		setCancelable(false);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_cancel:
				// The second argument tells the two choices apart: "1" for cancel and "0" for OK.
				StatsReporter.report("2", "1");
				cancelListener.onCancel();
				this.dismiss();
				break;
			case R.id.btn_ok:
				StatsReporter.report("2", "0");
				okListener.onOk();
				this.dismiss();
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.dialog_style_permission);
		initButtons();
	}

	private final int requestCode = 77;

	private CancelListener cancelListener = null;

	private OkListener okListener = null;

	public interface CancelListener {
		void onCancel();
	}

	public interface OkListener {
		void onOk();
	}

	public void setCancelListener(CancelListener listener) {
		this.cancelListener = listener;
	}

	public void setOkListener(OkListener listener) {
		this.okListener = listener;
	}
}
