/*
 * Runs the activity's strobe loop, reached through the switch listener, on its background thread.
 */
package bravodex.ledflashlight;

class StrobeSwitchRunnable implements Runnable{
	
	final StrobeSwitchListener listener;
	
	StrobeSwitchRunnable(StrobeSwitchListener l){
		listener = l;
	}
	
	@Override
	public void run() {
		listener.activity.strobe();
	}
}
