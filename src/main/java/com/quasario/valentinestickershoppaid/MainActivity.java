package com.quasario.valentinestickershoppaid;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * Splash screen that runs four frame animations, then opens ChooserActivity after four seconds.
 */
public class MainActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		ImageView imgHeart=(ImageView) findViewById(R.id.imageViewHeart);
		
		AnimationDrawable frameAnimation=(AnimationDrawable) imgHeart.getDrawable();
		// setCallback lets the drawable redraw through its ImageView, and setVisible(true, true)
		// restarts it from the first frame.
		frameAnimation.setCallback(imgHeart);
		frameAnimation.setVisible(true, true);
		
		ImageView imgText=(ImageView) findViewById(R.id.imageViewText);
		
		AnimationDrawable frameAnimationText=(AnimationDrawable) imgText.getDrawable();
		frameAnimationText.setCallback(imgText);
		frameAnimationText.setVisible(true, true);
		
		ImageView imgLight=(ImageView) findViewById(R.id.imageViewLight);
		
		AnimationDrawable frameAnimationLight=(AnimationDrawable) imgLight.getDrawable();
		frameAnimationLight.setCallback(imgLight);
		frameAnimationLight.setVisible(true, true);
		
		ImageView imgCycle=(ImageView) findViewById(R.id.imageViewCycle);
		
		AnimationDrawable frameAnimationCycle=(AnimationDrawable) imgCycle.getDrawable();
		frameAnimationCycle.setCallback(imgCycle);
		frameAnimationCycle.setVisible(true, true);
		

		frameAnimation.start();
		frameAnimationText.start();
		frameAnimationLight.start();
		frameAnimationCycle.start();
		

		// no-op translation used as a 4 second splash timer
		TranslateAnimation animation = new TranslateAnimation(0, 0, 0, 0);
		// The 4000 ms duration sets the splash length. The listener is attached after start but
		// still receives onAnimationEnd.
		animation.setDuration(4000);
		LinearLayout layout = (LinearLayout) findViewById(R.id.root);
		layout.startAnimation(animation);

		animation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {

				Intent intent = new Intent(MainActivity.this,
						ChooserActivity.class);
				// This is true only when the launch action contains MAIN. Otherwise the chooser
				// hands the image back instead of sharing it.
				intent.putExtra(
						"MainAction",
						getIntent().getAction().contains(
								Intent.ACTION_MAIN));
				// The request code is 0, and onActivityResult does not check it.
				startActivityForResult(intent, Constant.RESULT_CANCELED);

			}
		});

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// This runs for the chooser's Constant.RESULT_OK, and for result code 0, which pressing back
		// produces. If data is null, the lookup throws, and the catch just finishes.
		if (resultCode == Constant.RESULT_OK || resultCode == Constant.RESULT_CANCELED) {
			try {
			
			Intent intent= new Intent();
			
			// The chooser's EXTRA_STREAM uri becomes the data of the result passed on to this
			// activity's caller, under the platform's RESULT_OK, which other apps check for.
			Uri uri=(Uri)data.getParcelableExtra(Intent.EXTRA_STREAM);
			
			intent.setData(uri);
			
			setResult(Activity.RESULT_OK, intent);
			finish();
			
			
			}
			catch (Exception e) {
				finish(); 
			}

			if (resultCode == Constant.RESULT_OK) {
				finish();
			}

		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	

}
