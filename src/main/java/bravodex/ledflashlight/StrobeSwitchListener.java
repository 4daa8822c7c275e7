package bravodex.ledflashlight;

import android.os.SystemClock;
import android.view.View;
import android.view.View.OnClickListener;

class StrobeSwitchListener implements OnClickListener{

	final MainActivity activity;
	
	StrobeSwitchListener(MainActivity a){
		activity = a;
	}
	
	@Override
	public void onClick(View v) {

		Thread t = new Thread(new StrobeSwitchRunnable(this));
		if (!activity.strobeSwitch.isChecked()){ // Check if checked
			activity.seekBar.setVisibility(View.INVISIBLE);
			activity.periodText.setVisibility(View.INVISIBLE);
			activity.strobeEnabled = false;
			if (activity.strobeRunning){
				activity.strobeRunning = false;
				// Blocks the UI thread until strobe() finishes its cycle, up to 2000 ms, then
				// relights the torch.
				while (!activity.lightOff){
					SystemClock.sleep(10);
				}
				activity.torchOn();
				activity.torchOn = true;
			}
		} else {
			activity.seekBar.setVisibility(View.VISIBLE);
			activity.periodText.setVisibility(View.VISIBLE);
			activity.strobeEnabled = true;
			// Strobe starts only if the torch was lit; strobe() then drives the flash.
			if (activity.torchOn){ // Check if working
				activity.strobeRunning = true;
				activity.strobeThread = t;
				t.start();
				activity.torchOn = false;
			}
		}
	}
}
