/*
 * Builds dialogs around a caller-supplied ConfirmView. create sets the message as the view's
 * title, removes the window title and background, and forwards dismissal to the view. bind
 * attaches click handlers that dismiss first and then report. showAlert makes both buttons report
 * positive and blocks cancelling; show splits the buttons between two listeners and sends the back
 * key to the cancel listener.
 */
package com.pc.android.core.util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;

import com.pc.android.core.view.ConfirmView;

/**
 * Shows a ConfirmView as a dialog. A button click dismisses the dialog and then calls its
 * listener with BUTTON_POSITIVE (confirm, id 3) or BUTTON_NEGATIVE (cancel, id 4).
 */
public class DialogUtil {

    /**
     * A message with a single button (the view's visible one); the dialog cannot be cancelled,
     * so the listener always hears about it.
     */
    public static Dialog showAlert(Context context, String message, ConfirmView view, DialogInterface.OnClickListener listener) {
        Dialog dialog = create(context, message, view);
        // The back key and outside touches are ignored, so the only way out is a button.
        dialog.setCancelable(false);
        bind(dialog, view.findViewById(3), listener, DialogInterface.BUTTON_POSITIVE);
        // Both ids report BUTTON_POSITIVE, so the listener sees the same code whichever button the
        // view shows.
        bind(dialog, view.findViewById(4), listener, DialogInterface.BUTTON_POSITIVE);
        dialog.show();
        return dialog;
    }

    /**
     * A question: cancel (or the back key) goes to cancelListener, confirm to confirmListener.
     */
    public static Dialog show(Context context, String message, ConfirmView view,
                              final DialogInterface.OnClickListener cancelListener, DialogInterface.OnClickListener confirmListener) {
        Dialog dialog = create(context, message, view);
        // Outside touches are ignored, but the back key still cancels and reaches cancelListener
        // with BUTTON_NEGATIVE.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                cancelListener.onClick(d, DialogInterface.BUTTON_NEGATIVE);
            }
        });
        bind(dialog, view.findViewById(3), confirmListener, DialogInterface.BUTTON_POSITIVE);
        // A button dismisses rather than cancels, so the cancel button calls cancelListener once
        // and does not also trigger the cancel listener above.
        bind(dialog, view.findViewById(4), cancelListener, DialogInterface.BUTTON_NEGATIVE);
        dialog.show();
        return dialog;
    }

    private static Dialog create(Context context, String message, final ConfirmView view) {
        Dialog dialog = new Dialog(context);
        // Must come before setContentView, because Android rejects window features requested after
        // the content is set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        view.setTitle(message);
        dialog.setContentView(view);
        // A transparent window background, so only the view's own drawing shows.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                // Runs on every dismissal, whether caused by a button or by the back key.
                view.onDismiss();
            }
        });
        return dialog;
    }

    private static void bind(final Dialog dialog, View button, final DialogInterface.OnClickListener listener, final int which) {
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first means the dismiss, and with it view.onDismiss, happens before
                // the caller's listener code runs.
                dialog.dismiss();
                // A null listener still lets the button close the dialog.
                if (listener != null) listener.onClick(dialog, which);
            }
        });
    }
}
