/*
 * Shows a single-action dialog from an inflated layout and calls the ContinueListener when its
 * continue area is tapped. The listener is supplied through the chaining setListener, and touches
 * outside the dialog do not close it.
 */
package com.vellato;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.boluge.fetak.yop.R;

public class ContinueDialog extends Dialog implements View.OnClickListener {

	private Context context;

	private View continueView;

	ContinueListener listener;


	public ContinueDialog(Context context) {
		super(context, R.style.upgrade_dialog_style);
		this.context = context;
		this.setCanceledOnTouchOutside(false);
	}

	private void initViews(View parent) {
		continueView = parent.findViewById(R.id.rl_continue);
		continueView.setOnClickListener(this);
	}

	/**
	 * Returns this so the call can be chained, e.g. new ContinueDialog(ctx).setListener(l).show().
	 */
	public ContinueDialog setListener(ContinueListener listener) {
		this.listener = listener;
		return this;
	}

	public interface ContinueListener {
		void onContinue();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.rl_continue:
				// With no listener set, the tap is ignored and the dialog stays open.
				if (listener != null) {
					listener.onContinue();
					dismiss();
				}
				break;

		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final View view = LayoutInflater.from(context).inflate(R.layout.dialog_enable_overlay_layout, null);
		setContentView(view);
		initViews(view);
	}
}
