/*
 * Builds and shows a translucent full-screen warning dialog with an animated image and one of two
 * button sets. Callers set the two listeners with the chained setters before create(), because
 * create() reads them once when wiring the buttons. isCustom selects the done layout with the
 * caller's warning text instead of the default update layout.
 */
package com.lanrarex.breakingbadhabits.ui;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.AnimationDrawable;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lanrarex.breakingbadhabits.LatoRegularButton;
import com.lanrarex.breakingbadhabits.LatoRegularTextView;
import com.lanrarex.breakingbadhabits.R;

public class LowBatteryDialog {
	Dialog dialog;
	private AnimationDrawable anim;
	private String warningStr = "";
	private Activity context;
	private View.OnClickListener continueButtonListener;
	private View.OnClickListener primaryButtonListener;
	private boolean isCustom;

	/**
	 * warning is only displayed when isCustom is true.
	 */
	public LowBatteryDialog(Activity context, boolean isCustom, String warning) {
		this.context = context;
		this.isCustom = isCustom;
		this.warningStr = warning;
	}

	/**
	 * Returns false before create() has run, because dialog is still null then.
	 */
	public boolean isDialogShowing(){
        return dialog!=null && dialog.isShowing();
    }


	/**
	 * Dismisses the dialog if create() has run and otherwise only logs; it returns this for
	 * chaining either way.
	 */
	public LowBatteryDialog dismissDiaalog(){
		if(dialog!=null){
			dialog.dismiss();
		}else{
			Log.i("Progress","dialog is null");
		}
		return this;
	}

	/**
	 * Only stored here; create() attaches it to the continue button, so setting it after create()
	 * does not affect a dialog already shown.
	 */
	public LowBatteryDialog setContinueButton(View.OnClickListener continueButton){
		continueButtonListener = continueButton;
		return this;
	}

	public LowBatteryDialog setPrimaryButton( View.OnClickListener primaryButton){
		primaryButtonListener = primaryButton;
		return this;
	}

	public Dialog create(){
		dialog =  new Dialog(context,android.R.style.Theme_Translucent_NoTitleBar);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.low_battery_dialog);

		ImageView dancingImage = dialog.findViewById(R.id.dancingImage);
		RelativeLayout ok = dialog.findViewById(R.id.ok);
		RelativeLayout updateNow = dialog.findViewById(R.id.updateNow);
		LinearLayout update = dialog.findViewById(R.id.update);
		LinearLayout done = dialog.findViewById(R.id.doneLayout);
		LatoRegularButton doneBtn = dialog.findViewById(R.id.continueBtn);
		LatoRegularButton cancel = dialog.findViewById(R.id.cancelBtn);
		LatoRegularTextView warningText = dialog.findViewById(R.id.warning);

		// Custom mode hides the update block, shows the done block and replaces the warning text;
		// otherwise the layout's own content stays.
		if (isCustom) {
			update.setVisibility(View.GONE);
			done.setVisibility(View.VISIBLE);
			warningText.setText(warningStr);
		}

		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		// A null listener leaves this button with no click action; the same holds for updateNow
		// below.
		doneBtn.setOnClickListener(continueButtonListener);

		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		updateNow.setOnClickListener(primaryButtonListener);
		// The image's drawable must be an AnimationDrawable, or this cast throws
		// ClassCastException.
		anim = (AnimationDrawable) dancingImage.getDrawable();

		// Posting defers anim.start() until the view is attached and laid out; starting an
		// AnimationDrawable during setup may show only its first frame.
		dancingImage.post(run);
		dialog.show();

		return dialog;

	}


	Runnable run = new Runnable() {
		@Override
		public void run() {
			anim.start();
		}
	};

}
