/*
 * Shows an about screen with the app name, version and maker, and in the free package a banner ad.
 * onCreate compares the package name to choose between loading the ad and hiding the ad area plus
 * the buy and compare buttons. That same choice sets free, which openMessage later reads to pick
 * the store listing to open. When the ad view exists, it is resumed, paused and destroyed along
 * with the activity.
 */
package com.rensarix;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class Help extends Activity {

	/**
	 * True only when the package name matches the free package; set in onCreate before any dialog
	 * can read it.
	 */
	boolean free = false;
    AdView adView2;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.help);

    	if( getPackageName().compareTo("com.bakedspiderfree") == 0){
    		free = true;
        	adView2 = new AdView(this);
        	adView2.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
            LinearLayout layout_ad=(LinearLayout) findViewById( R.id.ID_ADMOB_ALARM_HELP2);
            layout_ad.addView(adView2);
            adView2.setAdSize(AdSize.BANNER);
            adView2.loadAd(new AdRequest.Builder().build());
    	}
    	else {
            LinearLayout layout_ad=(LinearLayout) findViewById( R.id.ID_ADMOB_ALARM_HELP2);
            layout_ad.setVisibility(View.GONE);
    		free = false;
    		// フリー版以外非表示
    		findViewById( R.id.HELP_BUY).setVisibility(View.GONE);
    		findViewById( R.id.HELP_COMPARE).setVisibility(View.GONE);
    	}
    	
    	DisplayText();
	}
	
	
	void DisplayText(){
		// Stays empty if the package lookup fails, so the line then reads Version : with nothing
		// after it.
		String versionName = "";
		PackageManager packageManager = getPackageManager();
		try {
			PackageInfo packageInfo = packageManager.getPackageInfo(getPackageName(), PackageManager.GET_ACTIVITIES);
			versionName = packageInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
		TextView textView = (TextView)findViewById(R.id.HELP_VERSION_ID); 
    	if( getPackageName().compareTo("com.rensarix") == 0){
    		textView.setText(R.string.APP_NAME);				// 正規版
    	}
    	else {
    		textView.setText(R.string.APP_NAME_FREE);			// フリー版
    		ImageView img = (ImageView)findViewById(R.id.ICON_ID); 
    		img.setImageResource(R.drawable.ic_launcher_free);
    	}
		// The TextView serves as scratch space to resolve two string resources: each setText is
		// read back before the final text replaces both with the name, a Version line and a (C)
		// maker line.
		String applicationname = (String)textView.getText();       	

		textView.setText(R.string.STR_MAKER_NAME);
		String makername = (String)textView.getText();       	
		
		textView.setText(applicationname +"\nVersion : "+ versionName +"\n(C) "+makername+"\n\n");

	}

	
	/**
	 * The ad view is created only in the free package, hence the null checks in these lifecycle
	 * methods.
	 */
	@Override
	protected void onResume() {
	    super.onResume();
	    if (adView2 != null) {
	      adView2.resume();
	    }
	  }

	  @Override
	  public void onPause() {
	    if (adView2 != null) {
	      adView2.pause();
	    }
	    super.onPause();
	  }

	  @Override
	  public void onDestroy() {
	    if (adView2 != null) {
	      adView2.destroy();
	    }
	    super.onDestroy();
	  }
	
	
	public void onHelp( View v ){

		openMessage( v.getContext(),R.string.STR_SEE_HELP_CONFIRM );
		Utility.animateButton( v  );

	}


	public void onBuy( View v ){
		Utility.openWeb( v.getContext(),"https://play.google.com/store/apps/details?id=com.rensarix" );
		Utility.animateButton( v  );
	}


	public void onSns( View v ){
		Utility.openWeb( v.getContext(),"https://twitter.com/example_account" );
		Utility.animateButton( v  );
	}
	
	
	
	/**
	 * The positive button opens the store listing of the free or full package according to free,
	 * and the negative button only closes the dialog; Utility.openConfirm receives the builder
	 * with STR_NOTIFY and the given message id.
	 */
	void openMessage( Context context,int text){

		// Final so the click listener can use the caller's context.
		final Context fcontext=context;
		
		AlertDialog.Builder on_click=new AlertDialog.Builder( this );
	    on_click.setPositiveButton(getString(R.string.STR_OPEN),new DialogInterface.OnClickListener() {
	        @Override
	        public void onClick(DialogInterface dialog, int which) {
	        	String str;
	        	if( free == true ){
	        		str  = "https://play.google.com/store/apps/details?id=com.bakedspiderfree";
	        	}
	        	else {
	        		str  = "https://play.google.com/store/apps/details?id=com.rensarix";
	        	}
	        	Utility.openWeb( fcontext,str);
	        }
	    });

	    on_click.setNegativeButton(R.string.STR_NOYIFY_CLOSE,new DialogInterface.OnClickListener() {
	        @Override
	        public void onClick(DialogInterface dialog, int which) {
	        }
	    });
		Utility.openConfirm(context, on_click, R.string.STR_NOTIFY, text );
	}
	
	
	
	
	
}
