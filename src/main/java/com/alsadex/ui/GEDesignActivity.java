/*
 * Base activity for screens themed by one event's design. attachBaseContext wraps the new context
 * in a DesignContextWrapper and then in ViewPump, so views are inflated through Calligraphy while
 * resources come from the design. The final onCreate loads the event design before the theme and
 * fonts are set, then hands control to subclasses through internalOnCreate. onDestroy unregisters
 * the wrapper from EventBus.
 */
package com.alsadex.ui;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;

import com.alsadex.Application;
import com.alsadex.goomeo.R;
import de.greenrobot.event.EventBus;

import io.github.inflationx.calligraphy3.CalligraphyConfig;
import io.github.inflationx.calligraphy3.CalligraphyInterceptor;
import io.github.inflationx.viewpump.ViewPump;
import io.github.inflationx.viewpump.ViewPumpContextWrapper;

public abstract class GEDesignActivity extends AppCompatActivity {

	private DesignContextWrapper mContextWrapper;

	@Override
	protected void attachBaseContext(Context newBase)
	{
		mContextWrapper = new DesignContextWrapper(newBase);
		// The design wrapper sits inside the ViewPump wrapper, so font interception and design
		// resources both apply to this activity.
		super.attachBaseContext(ViewPumpContextWrapper.wrap(mContextWrapper));
	}

	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		mContextWrapper.setEventId(getEventID());
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		setTheme(getReadyThemeId());
		installCalligraphy();
		super.onCreate(savedInstanceState);
		internalOnCreate(savedInstanceState);
	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(mContextWrapper);
		super.onDestroy();
	}

	private void installCalligraphy() {
		CalligraphyConfig.Builder builder = new CalligraphyConfig.Builder()
				.setFontAttrId(R.attr.fontPath);
		// Goes through getResources below into DesignResources.getText. The result is "" when the
		// design has no default font, and then Calligraphy keeps its own default.
		String defaultFontPath = getString(R.string.ge_font_default);
		if (!TextUtils.isEmpty(defaultFontPath)) {
			builder.setDefaultFontPath(defaultFontPath);
		}
		// ViewPump.init sets a static configuration, so each activity's onCreate replaces the one
		// set by the previous activity.
		ViewPump.init(ViewPump.builder()
				.addInterceptor(new CalligraphyInterceptor(builder.build()))
				.build());
	}

	protected abstract void internalOnCreate(Bundle savedInstanceState);

	public long getEventID() {
		// Uses the "key_event_id" intent extra when present, and otherwise the application's
		// current event id.
		return getIntent() == null ? Application.getInstance().getCurrentEventId() : getIntent().getLongExtra("key_event_id", Application.getInstance().getCurrentEventId());
	}

	@Override
	public Resources getResources()
	{
		// mContextWrapper is null until attachBaseContext runs, so early calls fall back to the
		// superclass resources.
		if (mContextWrapper != null && mContextWrapper.getResources() != null) {
			return mContextWrapper.getResources();
		}		
		return super.getResources();
	}

	protected abstract int getReadyThemeId();
}
