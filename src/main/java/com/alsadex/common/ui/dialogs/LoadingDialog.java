/*
 * Builds its content in code: a horizontal row holding an indeterminate ProgressBar and the
 * message. The row sits inside the configurable dialog base, whose arguments newInstance fills.
 */
package com.alsadex.common.ui.dialogs;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alsadex.utils.DisplayUtils;

/**
 * A dialog with a spinning progress and a message, shown while work runs.
 */
public class LoadingDialog extends ConfigurableDialogFragment {

    public static LoadingDialog newInstance(String title, String message) {
        // Cancelable unless the caller says otherwise.
        return newInstance(title, message, true);
    }

    public static LoadingDialog newInstance(String title, String message, boolean cancelable) {
        LoadingDialog dialog = new LoadingDialog();
        // The message is stored through createArguments and read back in createCustomView under
        // "key_content".
        Bundle args = createArguments(2, title, -1, -1, message, cancelable);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    protected View createCustomView() {
        // 16 dp of padding around the row, converted to pixels for the current density. The
        // message gets the same gap on its left to keep it off the spinner.
        int padding = DisplayUtils.dpToPx(16);
        LinearLayout layout = new LinearLayout(getActivity());
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        layout.setPadding(padding, padding, padding, padding);
        layout.addView(new ProgressBar(getActivity()));
        TextView messageView = new TextView(getActivity());
        messageView.setPadding(padding, 0, 0, 0);
        messageView.setText(getArguments().getString("key_content"));
        layout.addView(messageView);
        return layout;
    }
}
