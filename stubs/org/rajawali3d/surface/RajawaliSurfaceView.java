/* Stand-in for the 3D engine's surface view: while resumed, runs its renderer's frames about 30
 * times a second on the main looper. No pixels are rendered. */
package org.rajawali3d.surface;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import org.rajawali3d.renderer.RajawaliRenderer;

public class RajawaliSurfaceView extends View {
	private final Handler handler = new Handler(Looper.getMainLooper());
	private RajawaliRenderer renderer;
	private final Runnable frame = new Runnable() {
		@Override
		public void run() {
			// Runs on the main looper rather than a GL thread, so looper idling drives the frames.
			handler.postDelayed(this, 33);
			renderer.frame();
		}
	};

	public RajawaliSurfaceView(Context context, AttributeSet attrs) { super(context, attrs); }

	public void setSurfaceRenderer(RajawaliRenderer renderer) { this.renderer = renderer; }

	public void onResume() {
		handler.removeCallbacks(frame);
		handler.post(frame);
	}

	public void onPause() { handler.removeCallbacks(frame); }
}
