/*
 * loadData fetches the photobooth, and onDataLoaded fills the intro and a row of frame thumbnails,
 * selecting the first one. The button starts a camera or gallery pick. Its result, together with
 * the selected frame, is handed to PhotoboothProcessingService. The button stays disabled until
 * the service's result arrives, which either previews the framed photo or shows the error. The
 * selected frame and the camera output uri are the state kept between these steps.
 */
package com.alsadex.modules.photobooth;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.alsadex.button.theme.ButtonTheme;
import com.alsadex.data.PhotoboothModule;
import com.alsadex.goomeo.R;
import com.alsadex.models.Photobooth;
import com.alsadex.models.PhotoboothPicture;
import com.alsadex.modules.basic.BasicFragment;
import com.alsadex.services.PhotoboothProcessingService;
import com.alsadex.utils.BooleanUtils;
import com.alsadex.utils.IntentUtils;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * The photobooth: takes or picks a photo, frames it with the chosen frame
 * (PhotoboothProcessingService) and shows the framed photo, which is queued for upload.
 */
public class PhotoboothFragment extends BasicFragment<PhotoboothModule, ButtonTheme> {

    /**
     * Request code that onActivityResult matches to recognise the photo pick.
     */
    private static final int REQUEST_PHOTO = 4;

    private ImageView preview;
    private LinearLayout frames;
    private Button takePhoto;
    private TextView intro;

    /**
     * Output uri prepared by pickImage for the camera, used when the result intent carries no uri.
     */
    private Uri cameraUri;
    /**
     * Currently selected frame. It stays null when the photobooth has no frames, and the photo is
     * then sent without one.
     */
    private PhotoboothPicture frame;

    public static Fragment newInstance(String moduleId) {
        PhotoboothFragment fragment = new PhotoboothFragment();
        Bundle args = new Bundle();
        args.putString("ARGS_MODULE_ID", moduleId);
        fragment.setArguments(args);
        return fragment;
    }

    private String getModuleId() {
        // Null when the fragment was created without arguments.
        return getArguments() != null ? getArguments().getString("ARGS_MODULE_ID") : null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.module_photobooth;
    }

    @Override
    protected PhotoboothModule createModel() {
        return new PhotoboothModule(getEventId(), getModuleId());
    }

    @Override
    protected ButtonTheme createTheme() {
        return ButtonTheme.getInstance();
    }

    @Override
    protected void bindViews(View view) {
        super.bindViews(view);
        intro = (TextView) view.findViewById(R.id.textview);
        preview = (ImageView) view.findViewById(R.id.image_view);
        frames = (LinearLayout) view.findViewById(R.id.linearlayout_list);
        takePhoto = (Button) view.findViewById(R.id.button_validate);
        takePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Keeps the uri returned for the camera output; the pick itself comes back through
                // onActivityResult.
                cameraUri = IntentUtils.pickImage(PhotoboothFragment.this, REQUEST_PHOTO);
            }
        });
    }

    @Override
    protected Object loadData() {
        super.loadData();
        return getModel().getPhotobooth();
    }

    /**
     * Expects the Photobooth that loadData returns; null leaves the screen as it is.
     */
    @Override
    protected void onDataLoaded(Object data) {
        super.onDataLoaded(data);
        Photobooth photobooth = (Photobooth) data;
        if (photobooth == null) {
            return;
        }
        // The intro text is shown only when the intro flag is true, and cleared otherwise.
        intro.setText(BooleanUtils.isTrue(photobooth.getIntro()) ? photobooth.getIntroText() : null);
        List<PhotoboothPicture> pictures = photobooth.getTabPicture();
        // Cleared first so a repeated load does not duplicate the thumbnails.
        frames.removeAllViews();
        for (final PhotoboothPicture picture : pictures) {
            final ImageView thumb = new ImageView(getActivity());
            // Square thumbnails whose side equals the strip's layout height.
            thumb.setLayoutParams(new LinearLayout.LayoutParams(frames.getLayoutParams().height, frames.getLayoutParams().height));
            thumb.setBackgroundResource(R.drawable.photobooth_frame);
            if (picture.getTb() != null) {
                // When getTb is null, the thumbnail shows only the frame background.
                Picasso.with(getActivity()).load(picture.getTb()).into(thumb);
            }
            thumb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectFrame(picture, v);
                }
            });
            frames.addView(thumb);
            // The first frame is selected by default, and only when no frame was chosen before.
            if (frame == null) {
                selectFrame(picture, thumb);
            }
        }
    }

    private void selectFrame(PhotoboothPicture picture, View thumb) {
        frame = picture;
        // Marks the clicked thumbnail as selected and clears all the others, so exactly one shows
        // as selected.
        for (int i = 0; i < frames.getChildCount(); i++) {
            frames.getChildAt(i).setSelected(frames.getChildAt(i) == thumb);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_PHOTO || resultCode != Activity.RESULT_OK) {
            return;
        }
        // A gallery pick returns its uri; the camera writes to the file made for it.
        Uri photo = data != null && data.getData() != null ? data.getData() : cameraUri;
        if (photo == null) {
            return;
        }
        // Disabled so a second photo cannot be sent while this one is processed; the result
        // handler enables it again.
        takePhoto.setEnabled(false);
        // Without a selected frame, both the frame url and the layer id are null.
        PhotoboothProcessingService.startProcessing(getActivity(), new PhotoboothParams(getEventId(), getModuleId(), photo,
                frame != null ? frame.getUrl() : null, frame != null ? String.valueOf(frame.getId()) : null));
    }

    /**
     * Takes the processing result: success loads the framed file into the preview, and failure
     * shows the result's message in a long toast.
     */
    public void onEventMainThread(PhotoboothProcessingService.PhotoProcessingResult result) {
        takePhoto.setEnabled(true);
        if (result.success) {
            Picasso.with(getActivity()).load(result.photoUri).into(preview);
        } else {
            Toast.makeText(getActivity(), result.message, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected String getTitleText() {
        // Reads the photobooth from the model again rather than from the loaded data.
        Photobooth photobooth = getModel().getPhotobooth();
        return photobooth != null ? photobooth.getName() : null;
    }
}
