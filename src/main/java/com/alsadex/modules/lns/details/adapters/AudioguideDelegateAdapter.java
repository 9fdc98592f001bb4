/*
 * Renders an audio-guide field as a vertical list of tappable rows, one per attached file. getView
 * reuses the view holder and rebuilds the rows only when the holder's remembered field id differs
 * from the item's id. setNewData clears the container, hides it for a null or empty file list, and
 * otherwise hands off to addViews, which builds each row with generateObjectView. Tapping a row
 * opens the audio dialog through launchAudioDialog when a wired headset is on. Otherwise it asks
 * LnsDetailsFragment2 to show a headphone hint with the same URL.
 */
package com.alsadex.modules.lns.details.adapters;

import android.app.Dialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.media.AudioManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsadex.goomeo.R;
import com.alsadex.Application;
import com.alsadex.common.ui.dialogs.ConfigurableDialogFragment;
import com.alsadex.common.ui.dialogs.audio.AudioGuideDialog;
import com.alsadex.button.theme.ButtonTheme;
import com.alsadex.libs.delegateadapter.AbstractViewHolder;
import com.alsadex.libs.delegateadapter.DelegateAdapter;
import com.alsadex.libs.delegateadapter.DelegateAdapterDispatcher;
import com.alsadex.libs.delegateadapter.DelegateAdapterType;
import com.alsadex.libs.delegateadapter.ViewType;
import com.alsadex.libs.jazzyviewpager.com.jfeinstein.jazzyviewpager.Util;
import com.alsadex.models.FileObject;
import com.alsadex.models.LnsField;
import com.alsadex.modules.lns.details.LnsDetailsFragment2;
import com.alsadex.utils.ColorUtils;
import com.alsadex.utils.DisplayUtils;
import com.alsadex.utils.NullableUtils;

import java.util.List;

/**
 * Used to display an audioguide
 */
@DelegateAdapterType(type = "audioguide",viewType = ViewType.AUDIOGUIDE )
public class AudioguideDelegateAdapter implements DelegateAdapter<LnsField> {

    @Override
    public View getView(final DelegateAdapterDispatcher data, View convertView, ViewGroup parent, final LayoutInflater inflater, final LnsField item, String module, final int position, boolean canEdit, Integer visibility) {


        //get the view
        AbstractViewHolder.AudioguideViewHolder audioguideViewHolder= (AbstractViewHolder.AudioguideViewHolder) ViewType.AUDIOGUIDE.getViewHolder(convertView);

        //check if the field is present, if view need to be refreshed
        if(audioguideViewHolder.lnsField!=null && NullableUtils.areEqual(audioguideViewHolder.lnsField.getId(),item.getId())) {
            // Same field id as the last bind: the rows already built are kept, and convertView is
            // returned without rebuilding or touching its clickable flag.
            return convertView;
        }
        else {
            // Remembering the item here is what lets the next bind with the same id take the early
            // return above.
            audioguideViewHolder.lnsField =item;
            setNewData(inflater,convertView, audioguideViewHolder.linearLayout, item, inflater.getContext(), audioguideViewHolder);
        }

        // Only the rows react to taps; the row container itself is made non-clickable.
        convertView.setClickable(false);
        return convertView;
    }

    private void setNewData(LayoutInflater inflater, View convertView, final LinearLayout linearLayout, LnsField item, Context context, AbstractViewHolder.AudioguideViewHolder audioguideViewHolder) {
        // Old rows are removed first, so a recycled holder never shows files from another field.
        linearLayout.removeAllViews();
        List<FileObject> listFileObject = item.getFileObjectList();

        if (listFileObject == null || listFileObject.isEmpty()) {
            linearLayout.setVisibility(View.GONE);
            return;
        }

        linearLayout.setVisibility(View.VISIBLE);

        addViews(inflater,linearLayout, context, listFileObject, audioguideViewHolder);
    }

    private void addViews(LayoutInflater inflater, LinearLayout linearLayout, Context context, List<FileObject> objects, AbstractViewHolder.AudioguideViewHolder audioguideViewHolder) {
        // The index i is passed to generateObjectView as position, but it does not change how a
        // row is built.
        int i = 0;
        for (FileObject fObject : objects) {
            linearLayout.addView(generateObjectView(context, inflater, linearLayout,  fObject, audioguideViewHolder, i));

            i++;
        }
    }

    private FrameLayout generateObjectView(Context context, final LayoutInflater inflater, ViewGroup parent, final FileObject fileObject, AbstractViewHolder.AudioguideViewHolder audioguideViewHolder, int position) {

        FrameLayout frameLayout = new FrameLayout(context);

        LinearLayout.LayoutParams linearL = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        frameLayout.setLayoutParams(linearL);

        // Set the background
        TypedArray a = context.obtainStyledAttributes(new int[]{R.attr.selectableItemBackground});
        // Reads the theme's selectableItemBackground so the row shows the standard touch feedback;
        // 0 is the fallback id if the attribute is missing.
        int attributeResourceId = a.getResourceId(0, 0);
        frameLayout.setBackgroundResource(attributeResourceId);
        // A TypedArray must be recycled once read; the resource id copied out of it stays valid.
        a.recycle();

        //Set the background FrameLayout
        ImageView background = new ImageView(context);

        LinearLayout.LayoutParams linearBackground = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        linearBackground.gravity = Gravity.CENTER;
        background.setLayoutParams(linearBackground);

        //set right ratio and position
        background.setAdjustViewBounds(true);
        // The background image is drawn at 10% opacity behind the row content and stretched with
        // FIT_XY to fill the frame.
        background.setAlpha(0.1F);

        background.setScaleType(ImageView.ScaleType.FIT_XY);
        background.setImageResource(com.alsadex.goomeo.R.drawable.audioguide_background);

        //add backgroup
        frameLayout.addView(background);

        LinearLayout containerLinearLayout = new LinearLayout(context);
        LinearLayout.LayoutParams linearLayoutContainer = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

        containerLinearLayout.setLayoutParams(linearLayoutContainer);
        linearLayoutContainer.gravity = Gravity.CENTER;
        containerLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
        containerLinearLayout.setPadding(10, 10, 10, 10);

        //add picto
        ImageView playButton=new ImageView(context);
        LinearLayout.LayoutParams linearLayoutPlay = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        linearLayoutPlay.gravity = Gravity.CENTER;
        linearLayoutPlay.setMargins(10,10,10,10);
        playButton.setLayoutParams(linearLayoutPlay);

        // Max width and height come from the same dimension, so the icon is bounded by a square;
        // setAdjustViewBounds keeps its aspect ratio within it.
        playButton.setMaxHeight((int)context.getResources().getDimension(com.alsadex.goomeo.R.dimen.audioguide_play_button_size));
        playButton.setMaxWidth((int)context.getResources().getDimension(com.alsadex.goomeo.R.dimen.audioguide_play_button_size));

        playButton.setAdjustViewBounds(true);
        playButton.setBackgroundResource(com.alsadex.goomeo.R.drawable.audioguide_play_button_circle);
        playButton.setImageResource(com.alsadex.goomeo.R.drawable.audioguide_play_button);

        //change background color to default theme color
        int color= ButtonTheme.getInstance().getDefaultColor();

        // The cast requires the audioguide_play_button_circle background to be a GradientDrawable.
        // That shape is recolored in code with a white stroke 1 dp wide.
        GradientDrawable bgShape = (GradientDrawable)playButton.getBackground();
        bgShape.setStroke(Util.dpToPx(Application.getInstance().getResources(),1), Color.WHITE);

        //if the button color is light color
        if(ColorUtils.luminance(color)>0.8) {
            bgShape.setColor(Color.BLACK);
        }
        else {
            bgShape.setColor(ButtonTheme.getInstance().getDefaultColor());
        }

        containerLinearLayout.addView(playButton);

        //add label
        final String label= fileObject.getLabel();

        TextView labelTextView=new TextView(context);
        LinearLayout.LayoutParams linearLayoutTextview = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        linearLayoutTextview.gravity = Gravity.CENTER;
        linearLayoutTextview.setMargins(20,10,10,10);

        labelTextView.setLayoutParams(linearLayoutTextview);
        labelTextView.setText(label);
        labelTextView.setTextColor(Color.BLACK);
        // The dimension resource is read in pixels, while setTextSize takes sp by default, so the
        // value is converted back with pxToSp.
        labelTextView.setTextSize(DisplayUtils.pxToSp(context.getResources().getDimension(com.alsadex.goomeo.R.dimen.audioguide_desc_textsize)));

        containerLinearLayout.addView(labelTextView);

        // The click reads the headset state at tap time, not when the row is built.
        frameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final AudioManager audioManager = (AudioManager) Application.getInstance().getApplicationContext().getSystemService(Context.AUDIO_SERVICE);


                //if headphone is plugged
                if (audioManager.isWiredHeadsetOn()) {
                    launchAudioDialog(fileObject.getUrl());
                }
                //need headphone
                else {
                    LnsDetailsFragment2.showHeadphoneHint(true,fileObject.getUrl());
                }
            }
        });

        frameLayout.addView(containerLinearLayout);

        return frameLayout;
    }

    public static void launchAudioDialog(final String audioLink) {

        // The file name is the last path segment of the link: "media/tours/room1.mp3" gives
        // "room1.mp3", and a link with no slash is used whole.
        String filename = audioLink.split("/")[audioLink.split("/").length - 1];

        final AudioGuideDialog audioGuideDialog =AudioGuideDialog.newInstance(Application.getInstance().getString(com.alsadex.goomeo.R.string.audio_note), filename, audioLink);
        // The back button first lets the dialog run its own negative-click handling, then
        // dismisses it.
        audioGuideDialog.setNegativeButton(Application.getInstance().getApplicationContext().getResources().getString(com.alsadex.goomeo.R.string.back), new ConfigurableDialogFragment.ButtonListener() {
            @Override
            public void onButtonClick(Dialog dialog) {
                audioGuideDialog.onNegativeClicked();
                dialog.dismiss();
            }
        });
        // Shown through the static fragment manager held by LnsDetailsFragment2, so that field
        // must already be set when any row is tapped.
        audioGuideDialog.show(LnsDetailsFragment2.fragmentManager, "audio_dialog");

    }
}
