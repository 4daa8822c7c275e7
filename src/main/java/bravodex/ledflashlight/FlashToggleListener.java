/*
 * Forwards each click on the flash button to the activity's toggleFlash, which switches either the
 * torch or the strobe.
 */
package bravodex.ledflashlight;

import android.view.View;
import android.view.View.OnClickListener;

class FlashToggleListener implements OnClickListener{

	final MainActivity activity;
	
	FlashToggleListener(MainActivity a){
		activity = a;
	}
	
	@Override
	public void onClick(View v) {
		activity.toggleFlash();
	}

}
