/*
 * Shows a dialog with cancel and continue actions, sending each tap to the matching
 * InterruptListener method and then dismissing. The layout is inflated and wired in onCreate, the
 * listener comes from the chaining setListener, and touches outside the dialog do not close it.
 */
package com.vellato;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.boluge.fetak.yop.R;

public class InterruptDialog extends Dialog implements View.OnClickListener {

	private Context context;

	private View cancelView;

	private View continueView;

	InterruptListener listener;


	public InterruptDialog(Context context) {
		super(context, R.style.upgrade_dialog_style);
		this.context = context;
		this.setCanceledOnTouchOutside(false);
	}

	/**
	 * Both views are found inside the inflated parent, so this must run after inflation in
	 * onCreate.
	 */
	private void initViews(View parent) {
		cancelView = parent.findViewById(R.id.interrupt_cancel);
		continueView = parent.findViewById(R.id.interrupt_continue);
		cancelView.setOnClickListener(this);
		continueView.setOnClickListener(this);
	}

	@Override
	public void dismiss() {
		super.dismiss();
	}

	public InterruptDialog setListener(InterruptListener listener) {
		this.listener = listener;
		return this;
	}

	public interface InterruptListener {
		void onContinue();
		void onCancel();
	}

	@Override
	public void show() {
		super.show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.interrupt_cancel:
				// If no listener is set, neither action closes the dialog.
				if (listener!=null) {
					listener.onCancel();
					dismiss();
				}
				break;
			case R.id.interrupt_continue:
				if (listener!=null) {
					listener.onContinue();
					dismiss();
				}
				break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final View view = LayoutInflater.from(context).inflate(R.layout.dialog_interrupt, null);
		setContentView(view);
		initViews(view);
	}
}
