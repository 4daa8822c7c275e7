/*
 * Drives the camera flash as a steady torch or a strobe, using one button, a strobe switch and a
 * period seek bar. onResume opens the camera and lights the torch. The button calls toggleFlash,
 * which either flips the torch or starts and stops a background thread that runs strobe(). The UI
 * thread and that thread share volatile flags: strobeRunning ends the loop, lightOff marks a
 * finished cycle, and progress sets the half-period, which is read again on every cycle. onStop
 * releases the camera and ends the process.
 */
package bravodex.ledflashlight;

import android.content.pm.PackageManager;
import android.graphics.Color;
import android.hardware.Camera;
import android.hardware.Camera.Parameters;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.Switch;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdRequest;

public class MainActivity extends AppCompatActivity implements OnSeekBarChangeListener {

	SeekBar seekBar;
	TextView periodText, messageText;
	Button flashButton;
	Switch strobeSwitch;
	
	/**
	 * strobeEnabled follows the switch, strobeRunning keeps the strobe loop going, torchOn tracks
	 * the steady torch, and lightOff is set once a strobe cycle ends with the flash off; all are
	 * volatile because the UI thread and the strobe thread both read them.
	 */
	volatile boolean strobeEnabled = false, strobeRunning = false,  torchOn = false, lightOff = false;

	public Camera camera;
	Thread strobeThread;
	/**
	 * The bounds are half-periods in ms, and progress is the seek bar percentage that scales
	 * between them.
	 */
	int P_min = 10, P_max = 1000, progress = 50; 
	
	/**
	 * Needs an opened camera; it sets the flash mode to off through the parameters and then stops
	 * the preview.
	 */
	void torchOff(){
		Parameters p = camera.getParameters();
		p.setFlashMode(Parameters.FLASH_MODE_OFF);
		camera.setParameters(p);
		camera.stopPreview();				
	}

	void torchOn(){
		Parameters p = camera.getParameters();
		p.setFlashMode(Parameters.FLASH_MODE_TORCH);
		camera.setParameters(p);
		camera.startPreview();
	}
	
	/**
	 * With the strobe switch off, this flips the steady torch; with it on, it starts or stops the
	 * strobe thread, and the button label shows the next action.
	 */
	void toggleFlash() {
		if(!strobeEnabled){
			if(!torchOn){
				torchOn();
				torchOn = true;
				flashButton.setText("OFF");
			}
			else {
				torchOff();
				torchOn = false;
				flashButton.setText("ON");
			}
		}
		else{
			Thread t = new Thread(new StrobeRunnable(this));
			// Stopping only clears strobeRunning; the running strobe() loop ends after its current
			// cycle, and starting again waits for that.
			if(!strobeRunning){
				while(strobeThread != null && strobeThread.isAlive()) SystemClock.sleep(10);
				// The flag is set before start so the new loop's first check passes; the thread is
				// kept so a later start can wait for it.
				strobeRunning = true;
				strobeThread = t;
				t.start();
				flashButton.setText("OFF");
			}
			else
			{
				t.interrupt();
				strobeRunning = false;
				flashButton.setText("ON");
			}
		}
	}
	
	/**
	 * The parameters are fetched once and reused, and only the flash mode changes between the
	 * phases.
	 */
	void strobe() {
		Parameters p = camera.getParameters();
		while(strobeRunning){
			lightOff = false;
			// progress 50 gives 50*990/100+10 = 505 ms for each phase; progress 0 gives 10 ms and
			// progress 100 gives 1000 ms.
			int P = progress * (P_max-P_min) / 100 + P_min;
			p.setFlashMode(Parameters.FLASH_MODE_TORCH);
			camera.setParameters(p);
			camera.startPreview();
			SystemClock.sleep(P);
			p.setFlashMode(Parameters.FLASH_MODE_OFF);
			camera.setParameters(p);
			camera.stopPreview();
			SystemClock.sleep(P);
			lightOff = true;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		
		AdView adView = findViewById(R.id.adView);
		adView.loadAd(new AdRequest.Builder()
				.build());
		
		seekBar = findViewById(R.id.seekBar1);
		periodText = findViewById(R.id.textView1);
		messageText = findViewById(R.id.textView2);
		flashButton = findViewById(R.id.button1);
		strobeSwitch = findViewById(R.id.switch1);

		flashButton.setText("OFF");
		seekBar.setOnSeekBarChangeListener(this);
		seekBar.setProgress(progress);
		seekBar.setVisibility(View.INVISIBLE);
		periodText.setVisibility(View.INVISIBLE);
		messageText.setVisibility(View.INVISIBLE);

		// At progress 50 this reads "Period 1010 ms".
		periodText.setText(String.format("Period %1$d ms", 2*(progress * (P_max-P_min) / 100 + P_min)));		
		
		messageText.setTextColor(Color.RED);
		messageText.setText("Sorry, you don't have accessible Camera Flash. If you think you have, try restarting application.");
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		if (fromUser){
			// strobe() picks up the new value at the start of its next cycle.
			this.progress = seekBar.getProgress();
			int P = this.progress * (P_max-P_min) / 100 + P_min;
			// the shown period covers both the on and the off phase
			periodText.setText(String.format("Period %1$d ms", 2*P));
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}
	
    @Override
    public void onResume() {
        super.onResume();
        // Nothing is released on pause, so a resume without a stop keeps the camera and its state.
        if (camera != null) return;
        
        PackageManager pm = getPackageManager();
        try {
            pm.hasSystemFeature(PackageManager.FEATURE_CAMERA);
            pm.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
            // A failure to open the camera or to light the torch lands in the catch, which shows
            // the message and disables both controls.
            camera = Camera.open();
            // The torch is lit at startup, which matches the initial "OFF" label on the button.
            torchOn();
    		torchOn = true;
        } catch (Exception e) {
        	messageText.setVisibility(View.VISIBLE);
        	flashButton.setEnabled(false);
        	strobeSwitch.setEnabled(false);
        }
        
        flashButton.setOnClickListener(new FlashToggleListener(this));        
        strobeSwitch.setOnClickListener(new StrobeSwitchListener(this));        
	}
	
	@Override
	public void onStart() {
		super.onStart();
		
	}	
	
	@Override
	public void onStop() {
		super.onStop();
		
		//closing camera and bye bye
		if (camera != null) {
			// The camera is released before the process exits.
			camera.release();
		}
		System.exit(0);
	}
}
