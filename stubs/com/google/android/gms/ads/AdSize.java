// Stand-in for Google mobile ads (an ad service, not rebuilt here): called members only; ads are
// served at once on the main thread and nothing leaves the machine.
package com.google.android.gms.ads;

public class AdSize {
	final int width;
	final int height;

	/** In dp. */
	public AdSize(int width, int height) {
		this.width = width;
		this.height = height;
	}
}
