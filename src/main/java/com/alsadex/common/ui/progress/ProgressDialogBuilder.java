/*
 * Creates a separate ProgressDialog from the stored context instead of returning itself. It uses
 * the Material light dialog theme on Lollipop and later, and the default theme on older versions.
 */
package com.alsadex.common.ui.progress;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Build;

public class ProgressDialogBuilder extends ProgressDialog {
	
	private Context context;

	public ProgressDialogBuilder(Context context) {
		super(context);
		this.context=context;
	}

	public ProgressDialog createDialog() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			return new ProgressDialog(context, android.R.style.Theme_Material_Light_Dialog);
		}
		else {
			return new ProgressDialog(context);
		}
	}

}
