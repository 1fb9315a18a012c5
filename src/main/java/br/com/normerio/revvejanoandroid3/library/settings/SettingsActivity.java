/*
 * Shows one checkbox tied to the tracker service's analytics setting. The box starts from the
 * service's current value, and each toggle writes straight back to the service.
 */
package br.com.normerio.revvejanoandroid3.library.settings;

import android.app.Activity;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import br.com.normerio.revvejanoandroid3.MainApplication;
import br.com.normerio.revvejanoandroid3.R;
import br.com.normerio.revvejanoandroid3.analytics.TrackerService;

import javax.inject.Inject;

/**
 * The reader's settings: whether analytics may be tracked.
 */
public class SettingsActivity extends Activity
{
	@Inject TrackerService _trackerService;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		((MainApplication) getApplication()).getApplicationGraph().inject(this);
		setContentView(R.layout.activity_settings);

		CheckBox analytics = findViewById(R.id.analytics);
		// The value is set before the listener is attached, so showing the stored value does not
		// call setTrackerEnabled. Attaching the listener first would write the same value back on
		// every create.
		analytics.setChecked(_trackerService.getTrackerEnabled());
		analytics.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(CompoundButton button, boolean isChecked)
			{
				_trackerService.setTrackerEnabled(isChecked);
			}
		});
	}
}
