/*
 * Shows a details sheet for one running app: its icon, name, version, process ids, CPU time,
 * install date and size, plus actions to open the system app-details page or to start an
 * uninstall. The constructor sizes and inflates the layout, finds the views, then calls
 * bindProcessInfo, which fills them from a ProcessInfoBean and a CpuTimeProvider. When the bean
 * holds no size, the size is fetched asynchronously and written back into both the bean and the
 * view. Taps on the action rows launch system screens and then usually close the dialog.
 */
package com.vellato;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.boluge.fetak.yop.R;
import com.valbelix.sty.Iface.GetAppSizeListener;
import com.valbelix.sty.entity.ProcessInfoBean;

import app.core.base.AppContext;

import java.util.Locale;
import java.util.Set;

public class ProcessInfoDialog extends Dialog implements View.OnClickListener{
	private final PackageManager packageManager;
	private Context context;
	private ProcessInfoBean processInfo;
	private ImageView iconView;
	private TextView appNameView, versionView, sizeView, installTimeView, pidsView, cpuTimeView;
	private View stopAppView, uninstallView;
	private TextView cancelButton;
	private CpuTimeProvider cpuProvider;
	public ProcessInfoDialog(Context context, CpuTimeProvider cpuProvider, ProcessInfoBean info) {
		super(context, R.style.dialog_full_sceen_style);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		// The width is the screen width minus 16dp, capped at 339dp. On a 360dp screen 344dp is
		// allowed, so 339dp is used; on a 320dp screen the 304dp value stays.
		int width = (int) (dm.widthPixels - TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, dm));
		int neededWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 339, dm);
		if(neededWidth <= width) {
			width = neededWidth;
		}
		View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_process_info, null);
		this.setContentView(dialogView,new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT));
		this.context = context;
		this.processInfo = info;
		this.cpuProvider = cpuProvider;
		packageManager = this.context.getPackageManager();
		// The views can be found only after setContentView, and bindProcessInfo needs them, so
		// this order must hold.
		iconView = (ImageView) findViewById(R.id.iv_app_icon);
		appNameView = (TextView)findViewById(R.id.tv_app_name);
		versionView = (TextView)findViewById(R.id.tv_version);
		sizeView = (TextView)findViewById(R.id.tv_app_size);
		installTimeView = (TextView)findViewById(R.id.tv_app_install_time);
		stopAppView = findViewById(R.id.ll_stop_app);
		uninstallView = findViewById(R.id.ll_uninstall_app);
		cancelButton = (TextView) findViewById(R.id.btn_cancel);
		pidsView = (TextView)findViewById(R.id.network_established_count);
		cpuTimeView = (TextView)findViewById(R.id.network_listen_count);
		bindProcessInfo(info);
		stopAppView.setOnClickListener(this);
		uninstallView.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
	}
	/**
	 * Opens the system details page for packageName and returns whether the start succeeded.
	 * context must be an Activity, since it is cast before isFinishing is checked. Any exception
	 * from startActivity leaves the result false.
	 */
	public static boolean openAppDetails(Context context, String packageName, int type) {
		boolean result = false;
		Intent intent = new Intent();
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		final int apiLevel = Build.VERSION.SDK_INT;

		if(apiLevel >= 9) { // 2.3 and later
			intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
			Uri uri = Uri.fromParts("package", packageName, null);
			intent.setData(uri);
		} else { // before 2.3
			// On API 8 the package goes under the extra key "pkg"; on older levels it goes under
			// the longer settings key.
			final String appPkgName = (apiLevel == 8 ? "pkg"
					: "com.android.settings.ApplicationPkgName");
			intent.setAction(Intent.ACTION_VIEW);
			intent.setClassName("com.android.settings",
					"com.android.settings.InstalledAppDetails");
			intent.putExtra(appPkgName, packageName);
		}
		if (context != null && !((Activity)context).isFinishing()) {
			try {
				context.startActivity(intent);
				result = true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	public final void bindProcessInfo(final ProcessInfoBean info) {
		this.processInfo = info;
		// A null bean only clears the field and leaves the views as they were.
		if (processInfo == null) {
			return;
		}
		// On every bind the CPU time is fetched again from the provider for the bean's pid set,
		// replacing any value the bean held.
		processInfo.setCpuTime(cpuProvider.getCpuTime(processInfo.getPid()));
		ShareHelper.loadAppIcon(getContext(), processInfo.getpName(), packageManager, iconView);
		appNameView.setText(processInfo.getAppName());
		versionView.setText(processInfo.getVersion());
		Set<Integer> pids = processInfo.getPid();
		// Joins the pids with commas and no spaces, in the set's iteration order; e.g. {101, 205}
		// becomes "101,205", and an empty set gives an empty string.
		StringBuffer sb = new StringBuffer();
		for(int pid : pids) {
			if(sb.length() != 0) {
				sb.append(",");
			}
			sb.append(pid);
		}
		pidsView.setText(sb.toString());
		cpuTimeView.setText(Formatter.formatCpuTime(context, processInfo.getCpuTime()));
		installTimeView.setText(Formatter.formatDate(processInfo.getInstallTime(), "yyyy/MM/dd", Locale.ENGLISH));
		// A size of zero means the size is not yet known. The callback stores the result in the
		// bean, so a later bind skips the fetch, and posts the text update through sizeView so it
		// runs on that view's UI thread.
		if(processInfo.appSize == 0) {
			Formatter.getAppSize(processInfo.getpName(),  processInfo, context.getPackageManager(), new GetAppSizeListener() {
				@Override
				public final void onSuccess(final long size) {
					if(sizeView != null) {
						info.appSize = size;
						sizeView.post(new Runnable() {
							@Override
							public final void run() {
								sizeView.setText(Formatter.formatSize(AppContext.getInstance(), size));
							}
						});
					}

				}
			});
		} else {
			sizeView.setText(Formatter.formatSize(context, processInfo.appSize));
		}
	}

	@Override
	public final void onClick(View v) {
		// Defaults to closing; the dialog stays open for unknown view ids and when an action has
		// no bean to act on.
		boolean dismiss = true;
		switch(v.getId()) {
			case R.id.ll_stop_app:
				if(processInfo != null) {
					openAppDetails(context, processInfo.getpName(), 1);
				} else {
					dismiss = false;
				}
				break;
			case R.id.ll_uninstall_app:
				if(processInfo != null) {
					// ACTION_DELETE with a package: URI asks the system to start uninstalling that
					// package.
					Intent intent = new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + processInfo.getpName()));
					context.startActivity(intent);
				} else {
					dismiss = false;
				}
				break;
			// Cancel has no action of its own; it just reaches the dismiss below.
			case R.id.btn_cancel:
				break;
			default:
				dismiss = false;
				break;
		}
		if(dismiss) {
			dismiss();
		}
	}
}
