/*
 * Hosts the consent flow in a full-screen activity with no title or action bar; the GDPR20 helper
 * built in onCreate runs its flow on every resume, and dismissing consent finishes the activity.
 */
package com.seltanor.sopadeletras;

import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

public class auxActivity extends AppCompatActivity{

	GDPR20 gdpr;

	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.setContentView(R.layout.activity_aux);
		ActionBar actionBar = this.getSupportActionBar(); 
		actionBar.hide();
		gdpr = new GDPR20(this);
		gdpr.setConsentListener(new GDPRConsentListener(){
			@Override
			void onDismissConsent(){
				super.onDismissConsent();
				auxActivity.this.finish();
			}
		});
	}

	@Override
	protected void onResume(){
		gdpr.googleFlow(true);
		super.onResume();
	}
}
