// Stand-in for Google+'s +1 button (a sign-in service, not rebuilt here): called members only. A
// plain button showing "+1"; a click opens the page it was initialized with.
package com.google.android.gms.plus;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.widget.Button;

public class PlusOneButton extends Button {
	private int size;
	private int annotation;

	public PlusOneButton(Context context) {
		super(context);
		setText("+1");
		setTextColor(Color.WHITE);
		setBackgroundColor(Color.rgb(200, 60, 40));
	}

	/**
	 * Size and annotation are stored but never change how this button looks, unlike the SDK's +1
	 * button, which is drawn from them.
	 */
	public void setSize(int size) {
		this.size = size;
	}

	public void setAnnotation(int annotation) {
		this.annotation = annotation;
	}

	public void initialize(String url, int activityRequestCode) {
		setOnClickListener(v -> ((Activity) getContext()).startActivityForResult(
				new Intent(Intent.ACTION_VIEW, Uri.parse(url)), activityRequestCode));
	}
}
