/*
 * Shows an untitled result dialog after a payment attempt, choosing its layout from the static
 * result flag, which callers must set before starting the activity. A value of 1 shows the balance
 * passed in the intent; 2 and 3 reuse one alert layout to report a network failure, and 3 also
 * shows a phone number. Enter, Back and the success button set result code 4 before finishing,
 * while the failure buttons finish with the default result. Each dialog button switches its text
 * colour and background as it gains or loses focus, so key navigation shows which button is
 * selected.
 */
package com.ixsario.android.recommend.pay;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.android.applicationxc.R;

public class PaySucess extends Activity {

	// Selects the dialog: 1 payment success, 2 and 3 network failure variants
	public static int result = 0;
	Button btnExit;
	   
	    TextView  txtnum;
	    Handler handler;
	    LinearLayout l1,l2;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must run before the setContentView call inside ShowDialog, because window features
		// cannot be requested once content exists.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// For a result of 0, the initial value, no branch matches and no layout is set.
		ShowDialog();
	}

	/**
	 * The activity sees key events before its views do, so Enter closes every variant with code 4,
	 * including the failure dialogs.
	 */
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean back = false;
		int keyCode = event.getKeyCode();

		switch (keyCode) {
		case KeyEvent.KEYCODE_ENTER:
			this.setResult(4);
			this.finish();
			back = true;
			break;

		default:
			back = super.dispatchKeyEvent(event);
			break;
		}
		return back;
	}

	public void onBackPressed() {
		this.setResult(4);
		this.finish();
		
	}

	public void ShowDialog() {
		if (result == 1) {
			
			setContentView(R.layout.paysuccessdialog);
			txtnum = (TextView) findViewById(R.id.accountmoney);
			
			// The balance arrives as ready-made display text under the key "banlance", spelled as
			// shown.
			String ban=this.getIntent().getStringExtra("banlance");
			 
			txtnum.setText(ban);
			btnExit = (Button) findViewById(R.id.btnresultclose);
			// The button starts in the focused look, matching the focused branch of the listener
			// below.
			btnExit.setBackgroundResource(R.drawable.btnsbg3);
			btnExit.requestFocus();
			btnExit.setFocusableInTouchMode(true);
			btnExit.setOnClickListener(new OnClickListener() {

				public void onClick(View v) {
				    btnExit.setTextColor(Color.WHITE);
					btnExit.setBackgroundResource(R.drawable.btnsbg2);
					PaySucess.this.setResult(4);
					PaySucess.this.finish();
				}
			});
			btnExit.setOnFocusChangeListener(new OnFocusChangeListener() {

				public void onFocusChange(View v, boolean hasFocus) {
					if (!hasFocus) {

						btnExit
								.setTextColor(getResources().getColor(
										R.color.bulilight));
						btnExit.setBackgroundResource(R.drawable.btnsbg1);
					} else {
						btnExit.setTextColor(getResources().getColor(
								R.color.white));
						btnExit.setBackgroundResource(R.drawable.btnsbg3);

					}

				}
			});
			
			
		}
		

	  else if (result==3) {
			setContentView(R.layout.alert);		
			 // The alert layout holds two alternative panels: this variant hides lt1 and shows
			 // lt2, while variant 2 keeps the layout's own visibility and fills textbody and textb
			 // instead.
			 l1=(LinearLayout)this.findViewById(R.id.lt1);
			 l1.setVisibility(View.GONE);
			  l2=(LinearLayout)this.findViewById(R.id.lt2);
			  l2.setVisibility(View.VISIBLE);
			  final TextView message = (TextView) findViewById(R.id.textbody2);
			  message.setText(getString(R.string.netfail));
			  
			  TextView  mess = (TextView) findViewById(R.id.textb3);
			  mess.setText(getString(R.string.call));
			  TextView telNumber=(TextView)findViewById(R.id.tele);
			  telNumber.setText(getString(R.string.telNo));
				final Button button = (Button) findViewById(R.id.btnback);
				button.setBackgroundDrawable(getResources().getDrawable(R.drawable.btnsbg3));
				button.setFocusableInTouchMode(true);
			    button.requestFocus();
			    button.setSelected(true);
				
		
				button.setOnClickListener(new View.OnClickListener() {

					public void onClick(View view) {
						button.setBackgroundResource(R.drawable.imgbtnok);
						button.setTextColor(Color.WHITE);
						button.setBackgroundResource(R.drawable.btnsbg2);
						// No setResult is called here, so the caller receives the default
						// cancelled code rather than 4.
						PaySucess.this.finish();
					}
					
				});
				button.setOnFocusChangeListener(new View.OnFocusChangeListener() {
							
							public void onFocusChange(View v, boolean hasFocus) {	
								if (!hasFocus) {
									button
									.setTextColor(getResources().getColor(
											R.color.bulilight));
									button.setBackgroundResource(R.drawable.btnsbg1); 
								} else {
									button.setTextColor(getResources().getColor(
											R.color.white));
									button.setBackgroundResource(R.drawable.btnsbg3);

								}
								
							}
						});			
		}
		
		
		else if (result == 2) {
			// This variant shows only the failure text and an exit prompt, with no phone number.
			setContentView(R.layout.alert);
			
			  final TextView message = (TextView) findViewById(R.id.textbody);
			  message.setText(getString(R.string.netfail));
			  TextView  mess = (TextView) findViewById(R.id.textb);
			  mess.setText(getString(R.string.bexit));
				final Button button = (Button) findViewById(R.id.btnback);
				button.setBackgroundDrawable(getResources().getDrawable(R.drawable.btnsbg3));
				button.setFocusableInTouchMode(true);
			    button.requestFocus();
			    button.setSelected(true);
				
		
				button.setOnClickListener(new View.OnClickListener() {

					public void onClick(View view) {
						button.setBackgroundResource(R.drawable.imgbtnok);
						button.setTextColor(Color.WHITE);
						button.setBackgroundResource(R.drawable.btnsbg2);
						PaySucess.this.finish();
					}
				});
				button.setOnFocusChangeListener(new View.OnFocusChangeListener() {
							
							public void onFocusChange(View v, boolean hasFocus) {	
								if (!hasFocus) {
									button
									.setTextColor(getResources().getColor(
											R.color.bulilight));
									button.setBackgroundResource(R.drawable.btnsbg1); 
								} else {
									button.setTextColor(getResources().getColor(
											R.color.white));
									button.setBackgroundResource(R.drawable.btnsbg3);

								}
								
							}
						});					
		}

	}
	
}
