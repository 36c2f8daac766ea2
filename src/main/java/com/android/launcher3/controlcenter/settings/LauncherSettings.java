/*
 * Launcher settings screen whose rows are dispatched in onClick. The slide style is chosen from a
 * spinner whose position is stored in LauncherPrefs. The set-default row shows only while another
 * launcher is the default. Update checks go through the shared UpdateChecker with this activity,
 * whose dialogs are dismissed on state save and destroy.
 */
package com.android.launcher3.controlcenter.settings;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.launcher.download.install.ApkInstaller;
import com.android.launcher.download.update.UpdateChecker;
import com.android.launcher3.home.DefaultLauncherHelper;
import com.niuplay.launcher.R;
import com.dalnovex.launcher.util.LauncherPrefs;

public class LauncherSettings extends Activity implements View.OnClickListener{
	
	/**
	 * Also used as the log tag by SettingsHandler.
	 */
	static final String TAG = LauncherSettings.class.getName();
    private View backButton;
    private View defaultLauncherLayout;
    private View slideLayout;
    private View wallpaperBlurLayout;
    private View checkUpdateLayout;
    /**
     * 检查的版本号
     */
    private TextView versionCodeView;
    private View aboutLayout;
    private Spinner slideTypeSpinner;
    
    /**
     * Built during activity construction on the main thread, so posted tasks run there after
     * onClick returns.
     */
    private Handler updateHandler = new SettingsHandler(this);

    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.launcher_settings);
		getWindow().setBackgroundDrawable(null);
		initViews();
	}

	private void initViews(){
        backButton = findViewById(R.id.back);
        backButton.setOnClickListener(this);
        defaultLauncherLayout = findViewById(R.id.set_default_launcher_layout);
        defaultLauncherLayout.setOnClickListener(this);
        slideLayout = findViewById(R.id.slide_layout);
        slideLayout.setOnClickListener(this);
        wallpaperBlurLayout = findViewById(R.id.wallpaper_blur_layout);
        wallpaperBlurLayout.setOnClickListener(this);
        checkUpdateLayout = findViewById(R.id.check_update_layout);
        checkUpdateLayout.setOnClickListener(this);
        versionCodeView =(TextView) findViewById(R.id.tvVersionCode);
        aboutLayout = findViewById(R.id.about_layout);
        aboutLayout.setOnClickListener(this);
        slideTypeSpinner = (Spinner)findViewById(R.id.slide_type);
        String versionName = ApkInstaller.getVersionName(this);
        if(versionName!=null){
        	versionCodeView.setText(versionName);
        }
    	// Spinner positions double as stored animation types, so the array's order must match the
    	// values LauncherPrefs keeps.
    	String[] list = getResources().getStringArray(R.array.slide_style_list);
    	ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.slide_type_spinner_item, list);
    	adapter.setDropDownViewResource(R.layout.slide_type_spinner_dropdown_item);
    	slideTypeSpinner.setAdapter(adapter);
    	
    	slideTypeSpinner.setOnItemSelectedListener(new SlideSelectedListener(this));
    	// Selects the entry for the stored type; later choices are written back by
    	// SlideSelectedListener.
    	slideTypeSpinner.setSelection(LauncherPrefs.getScreenAnimType());
        updateDefaultLauncherVisibility();
	}
	
	private void updateDefaultLauncherVisibility(){
		if(DefaultLauncherHelper.isDefaultLauncher()){
		    defaultLauncherLayout.setVisibility(View.GONE);
		}else{
			defaultLauncherLayout.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Checked again on resume, because the default can change in the system chooser while this
		// screen is hidden.
		updateDefaultLauncherVisibility();
	}
	
	@Override 
	protected void onDestroy() { 
		// The update check was handed this activity, so whatever UpdateChecker shows is dismissed
		// before the activity is destroyed.
		UpdateChecker.getInstance().dismissAll();
		super.onDestroy(); 
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.back:
			onBackPressed();
			break;
		case R.id.set_default_launcher_layout:
			DefaultLauncherHelper.setAsDefaultLauncher(this);
			updateDefaultLauncherVisibility();
			break;
		case R.id.slide_layout:
			// Opens the spinner's dropdown, so the whole row acts as the spinner.
			slideTypeSpinner.performClick();
			
			break;
		case R.id.check_update_layout:
			// Posting defers the check to a later main-loop pass instead of running it inside the
			// click.
			updateHandler.post(new UpdateCheckTask(this));
			break;
		case R.id.about_layout:
			Intent intent = new Intent(this, AboutActivity.class);
			startActivity(intent);
			break;
		}
	}
	
    @Override
    protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Also dismissed here, since saving state can come before destruction on a configuration
		// change.
		UpdateChecker.getInstance().dismissAll();
    }
}
