/*
 * Builds and shows a confirm dialog from a layout. Content text is required, the title appears
 * only when it is non-blank, and each button runs its optional callback and then dismisses the
 * dialog. Blank content returns a new dialog that is neither filled nor shown.
 */
package com.jalretor.app.hpjr.network;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.jalretor.app.hpjr.R;

/**
 * 描述：弹出提示的工具类<br>
 */
public class DialogUtils {
    public static Dialog showConfirmDialog(Context context, String title, String content, Boolean isCancelable, String positiveLabel, PositiveCallback positiveCallback, String negativeLabel, NegativeCallback negativeCallback) {
        final Dialog dialog = new Dialog(context, R.style.dialog);
        // For blank content the caller gets an empty dialog that was never shown.
        if (isBlank(content)) {
            return dialog;
        }
        View dialogBody = LayoutInflater.from(context).inflate(R.layout.dialog_question_1, null);
        Button positiveButton = (Button) dialogBody.findViewById(R.id.bt_yesSend);
        positiveButton.setText(positiveLabel);
        Button negativeButton = (Button) dialogBody.findViewById(R.id.bt_noSend);
        negativeButton.setText(negativeLabel);
        TextView tvContent = (TextView) dialogBody.findViewById(R.id.tv_context);
        TextView tvTitle = (TextView) dialogBody.findViewById(R.id.tv_title);
        // The title view is made visible only for a non-blank title; otherwise it keeps the
        // visibility set in the layout.
        if (!isBlank(title)) {
            tvTitle.setText(title);
            tvTitle.setVisibility(View.VISIBLE);
        }
        tvContent.setText(content);
        // 设置点击dialog外，dialog不消失
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(dialogBody);
        // null is treated like true, so the dialog stays cancelable.
        if (isCancelable == null) {
            dialog.setCancelable(true);
        } else if (isCancelable) {
            dialog.setCancelable(true);
        } else {
            dialog.setCancelable(false);
        }
        dialog.show();

        // Listeners are bound after show, and a null callback is skipped.
        bindButtons(dialog, positiveButton, negativeButton, positiveCallback, negativeCallback);

        return dialog;
    }

    private static void bindButtons(final Dialog dialog, Button positive,
                                    Button negative, final PositiveCallback positiveCallback, final NegativeCallback negativeCallback) {
        positive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback runs before the dismiss, so it still sees the dialog open.
                if (positiveCallback != null) {
                    positiveCallback.onAction();
                }
                dialog.dismiss();
            }
        });

        negative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (negativeCallback != null) {
                    negativeCallback.onAction();
                }
                dialog.dismiss();
            }
        });
    }

    /**
     * True for null, empty or all-whitespace text, such as three spaces.
     */
    public static boolean isBlank(String s) {
        if (s == null) {
            return true;
        }

        int count = s.length();
        if (count == 0) {
            return true;
        }

        for (int i = 0; i < count; i++) {
            if (!Character.isWhitespace(s.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * 回调接口，正面
     */
    public interface PositiveCallback {
        void onAction();
    }

    /**
     * 回调接口，反面
     */
    public interface NegativeCallback {
        void onAction();
    }
}
