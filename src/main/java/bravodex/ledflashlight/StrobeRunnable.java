/*
 * Runs the activity's strobe loop on a thread started by toggleFlash.
 */
package bravodex.ledflashlight;

class StrobeRunnable implements Runnable{

	final MainActivity activity;
	
	StrobeRunnable(MainActivity a){
		activity = a;
	}
	
	@Override
	public void run() {
		activity.strobe();
	}

}
