/*
 * Builds a non-cancelable dialog from the customdialog layout. AlertDialogBuilder collects the
 * title, message, button texts and listeners through chained setters. create() then inflates the
 * layout, fills in the title and message, and shows, hides or restyles each button depending on
 * which texts were set. Each button either forwards its click to the given
 * DialogInterface.OnClickListener with the dialog and the matching BUTTON_ constant or, when no
 * listener was given, dismisses the dialog.
 */
package com.jalretor.app.hpjr.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.jalretor.app.hpjr.R;

public class DialogFactory extends Dialog {


	public DialogFactory(Context context, int theme) {
		super(context, theme);
		// The back key cannot close the dialog, so it goes away only through a button or a dismiss
		// call from code.
		setCancelable(false);
	}

	public static class AlertDialogBuilder {
		private Context context;
		private String title;
		private String message;
		private String positiveText;
		private OnClickListener positiveListener;
		private OnClickListener negativeListener;
		private OnClickListener neutralListener;
		private String negativeText;
		private String neutralText;
		private View contentView;

		public AlertDialogBuilder(Context context) {
			this.context = context;
		}

		/**
		 * Resource overloads read the text from the builder's context at call time, while the
		 * String overloads store the value as given.
		 */
		public AlertDialogBuilder setMessage(int resId) {
			message = (String) context.getText(resId);
			return this;
		}

		public AlertDialogBuilder setPositiveButton(int resId,
													OnClickListener listener) {
			positiveText = (String) context.getText(resId);
			positiveListener = listener;
			return this;
		}

		public AlertDialogBuilder setMessage(String message) {
			this.message = message;
			return this;
		}

		public AlertDialogBuilder setPositiveButton(String positiveText,
				OnClickListener listener) {
			this.positiveText = positiveText;
			this.positiveListener = listener;
			return this;
		}

		/**
		 * Each call inflates a fresh layout and a new dialog, so one builder can produce several
		 * dialogs from its current fields.
		 */
		public DialogFactory create() {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			final DialogFactory dialog = new DialogFactory(context,
					R.style.mystyle);
			View layout = inflater.inflate(R.layout.customdialog, null);
			dialog.addContentView(layout, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			((TextView) layout.findViewById(R.id.title)).setText(title);// 标题加粗
			((TextView) layout.findViewById(R.id.title)).getPaint()
					.setFakeBoldText(true);
			// A null or blank title centers the message text instead.
			if (title == null || title.trim().length() == 0) {
				((TextView) layout.findViewById(R.id.message))
						.setGravity(Gravity.CENTER);
			}
			// The neutral button and its divider stay only when all three texts are set; in every
			// other case both are hidden.
			if (neutralText != null && positiveText != null
					&& negativeText != null)// 如果对话框是三个按钮
			{
				((Button) layout.findViewById(R.id.confirm_btn))
						.setText(positiveText);

				if (neutralListener != null) {
					((Button) layout.findViewById(R.id.neutral_btn))
							.setOnClickListener(new View.OnClickListener() {
								public void onClick(View v) {
									neutralListener.onClick(dialog,
											DialogInterface.BUTTON_NEUTRAL);
								}
							});
				} else {
					((Button) layout.findViewById(R.id.neutral_btn))
							.setOnClickListener(new View.OnClickListener() {
								public void onClick(View v) {
									dialog.dismiss();
								}
							});
				}
			} else {
				layout.findViewById(R.id.neutral_btn)
						.setVisibility(View.GONE);
				layout.findViewById(R.id.single_line).setVisibility(
						View.GONE);
			}
			// When a listener is given, the click does not dismiss the dialog; the listener
			// receives the dialog and BUTTON_POSITIVE and must dismiss it itself.
			if (positiveText != null)// 如果对话框的确认按钮可见
			{
				((Button) layout.findViewById(R.id.confirm_btn))
						.setText(positiveText);
				if (positiveListener != null) {
					((Button) layout.findViewById(R.id.confirm_btn))
							.setOnClickListener(new View.OnClickListener() {
								public void onClick(View v) {
									positiveListener.onClick(dialog,
											DialogInterface.BUTTON_POSITIVE);
								}
							});
				} else {
					((Button) layout.findViewById(R.id.confirm_btn))
							.setOnClickListener(new View.OnClickListener() {
								public void onClick(View v) {
									dialog.dismiss();
								}
							});
				}
			} else // 如果对话框的确认按钮不可见
			{
				// With no positive text, the confirm button and the divider are hidden and the
				// cancel button takes the single-button background. The negative branch below
				// mirrors this, so a dialog with neither text shows no buttons.
				layout.findViewById(R.id.confirm_btn)
						.setVisibility(View.GONE);
				layout.findViewById(R.id.second_line).setVisibility(
						View.GONE);
				layout.findViewById(R.id.cancel_btn)
						.setBackgroundResource(R.drawable.single_btn_select);
			}
			if (negativeText != null)// 如果对话框的取消按钮可见
			{
				((Button) layout.findViewById(R.id.cancel_btn))
						.setText(negativeText);
				if (negativeListener != null) {
					((Button) layout.findViewById(R.id.cancel_btn))
							.setOnClickListener(new View.OnClickListener() {
								public void onClick(View v) {
									negativeListener.onClick(dialog,
											DialogInterface.BUTTON_NEGATIVE);
								}
							});
				} else {
					((Button) layout.findViewById(R.id.cancel_btn))
							.setOnClickListener(new View.OnClickListener() {
								public void onClick(View v) {
									dialog.dismiss();
								}
							});
				}
			} else// 如果对话框的取消按钮不可见
			{
				layout.findViewById(R.id.cancel_btn)
						.setVisibility(View.GONE);
				layout.findViewById(R.id.second_line).setVisibility(
						View.GONE);
				layout.findViewById(R.id.confirm_btn)
						.setBackgroundResource(R.drawable.single_btn_select);
			}
			// Without a message, the message view keeps whatever text the layout gives it.
			if (message != null) {
				((TextView) layout.findViewById(R.id.message))
						.setText(message);
			} else if (contentView != null) {
			}
			dialog.setContentView(layout);
			return dialog;
		}

		public AlertDialogBuilder setTitle(int resId) {
			title = (String) context.getText(resId);
			return this;
		}

		public AlertDialogBuilder setNegativeButton(int resId,
				android.content.DialogInterface.OnClickListener listener) {
			negativeText = (String) context.getText(resId);
			negativeListener = listener;
			return this;
		}

		public AlertDialogBuilder setTitle(String title) {
			this.title = title;
			return this;
		}
	}
}
