/*
 * A floor selector built on a SeekBar whose 0–100 range is split into equal steps, one per floor,
 * with a text showing the floor number and colors from the app theme. User drags snap to the
 * nearest step and report that floor to the listener. setCurrentLevel moves the bar silently,
 * while selectLevel moves it and notifies.
 */
package com.alsadex.modules.maphdm.views;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alsadex.button.theme.MapHdTile;
import com.alsadex.goomeo.R;

public class MapControlView extends RelativeLayout {

	/**
	 * The number of steps the bar is divided into; every step calculation divides by it.
	 */
	private int floorCount = 1;

	protected MapControlListener listener;

	private SeekBar seekBar;
	private TextView levelText;
	private ImageView levelIcon;
	private LinearLayout seekBarContainer;

	public MapControlView(Context context) {
		super(context);
		initView();
	}

	public MapControlView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public MapControlView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	private void initView() {
		setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		inflate(getContext(), R.layout.hdm_floor_control, this);
		seekBarContainer = (LinearLayout) findViewById(R.id.floor_seekbar_linearlayout);
		levelIcon = (ImageView) findViewById(R.id.floor_level_imageview);
		seekBar = (SeekBar) findViewById(R.id.floor_level_seekbar);
		seekBar.setOnSeekBarChangeListener(new ProgressChangeListener());
		levelText = (TextView) findViewById(R.id.floor_level_textview);

		applyColors();
	}

	/**
	 * Only floorCount and currentFloor are used; when floorCount is 0 or less, only the stored
	 * count changes.
	 */
	public void setFloors(boolean showFloorControl, boolean expandFloors, int floorCount, int currentFloor) {
		this.floorCount = floorCount;

		if (floorCount > 0) {
			seekBar.setMax(100);
			setCurrentLevel(currentFloor);
			levelText.setText(String.valueOf(currentFloor));
		}
	}

	public void setCurrentLevel(int floor) {
		if (levelText != null) {
			levelText.setText(String.valueOf(floor));
		}
		if (seekBar != null) {
			// Uses integer division: with 4 floors, floor 1 gives progress 25.
			seekBar.setProgress(floor * 100 / floorCount);
		}
	}

	public void selectLevel(int selectedLevel) {
		if (seekBarContainer != null && floorCount > 0) {
			// The division happens on ints before rounding, so with 3 floors the step is 33 and
			// level 2 gives 66.
			int newProgress = Math.round(seekBar.getMax() / floorCount) * selectedLevel;
			seekBar.setProgress(newProgress);
			levelText.setText(String.valueOf(selectedLevel));

			if (listener != null) {
				listener.onLevelChanged(selectedLevel);
			}
		}
	}

	public void setMapControlListener(MapControlListener listener) {
		this.listener = listener;
	}

	public interface MapControlListener {
		void onLevelChanged(int selectedLevel);
	}

	class ProgressChangeListener implements SeekBar.OnSeekBarChangeListener {

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			if (fromUser) {
				int maxProgress = seekBar.getMax();
				// Snaps to the nearest step: with 3 floors, progress 40 gives 40/33 ≈ 1.2, which
				// rounds to level 1 at progress 33. The setProgress call below reports fromUser
				// false, so it does not loop back through this branch.
				int progressValue = Math.round(maxProgress / floorCount);
				int levelNumber = Math.round((float) progress / progressValue);
				seekBar.setProgress(progressValue * levelNumber);
				levelText.setText(String.valueOf(levelNumber));
				if (listener != null) {
					listener.onLevelChanged(levelNumber);
				}
			}
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {}
	}

	private void applyColors() {
		MapHdTile mTheme = MapHdTile.getMapHdTile();
		int primaryColor = mTheme.getActionBarColor();
		levelIcon.setColorFilter(primaryColor, PorterDuff.Mode.MULTIPLY);

		// Progress tint lists need API 21; older versions tint the progress drawable instead.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			seekBar.setProgressTintList(ColorStateList.valueOf(primaryColor));
		} else {
			seekBar.getProgressDrawable().setColorFilter(primaryColor, PorterDuff.Mode.SRC_IN);
		}

		levelText.setTextColor(primaryColor);
	}
}
