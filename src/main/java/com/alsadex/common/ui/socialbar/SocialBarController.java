/*
 * Runs the social bar inside a sliding-up panel: it builds action buttons from a visibility map,
 * shows a comment list, and reacts to request state changes by fading a progress bar, filling the
 * list, updating badges and showing errors. Likes, comment posts, comment likes and reports are
 * handed to services with the entity id, type and name given at construction. The comment input
 * row is a SocialBarHeader that calls back through onSend. Call applyTheme before rebuildActions
 * so the buttons get the right icons. Call rebuildActions before the first showComments, because
 * the adapter is built with the visibility map held at that moment.
 */
package com.alsadex.common.ui.socialbar;

import android.animation.ObjectAnimator;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.devspark.appmsg.AppMsg;
import com.alsadex.button.theme.ButtonTheme;
import com.alsadex.common.adapters.CommentAdapter;
import com.alsadex.common.adapters.FilterableAdapter;
import com.alsadex.common.data.task.RequestTask;
import com.alsadex.common.ui.views.imageviews.SocialBarImageView;
import com.alsadex.goomeo.R;
import com.alsadex.models.Comment;
import com.alsadex.services.social.LikeCommentService;
import com.alsadex.services.social.LikeEntityService;
import com.alsadex.services.social.PostCommentService;
import com.alsadex.services.social.ReportCommentService;
import com.alsadex.utils.AppMessageDialogs;
import com.alsadex.utils.ToastUtils;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SocialBarController implements View.OnClickListener,
        View.OnLongClickListener, CommentAdapter.CommentActionListener,
        SocialBarHeader.OnSendClickListener, SlidingUpPanelLayout.PanelSlideListener {
    /**
     * Held for the getString, getResources and support action bar calls, and passed as the context
     * to every service start.
     */
    private AppCompatActivity activity;
    private ButtonTheme theme;
    /**
     * Set only by rebuildActions and stays null until then; showComments hands it to the adapter
     * when it creates it.
     */
    private HashMap<String, Boolean> actionVisibility;

    private long entityId;
    private String entityType;
    private String entityName;

    private LayoutInflater inflater;

    private SlidingUpPanelLayout panelLayout;
    private ViewGroup socialBarContainer;
    private LinearLayout actionBar;
    private ListView commentList;
    private View emptyView;
    private SmoothProgressBar progressBar;

    private SocialBarHeader header;
    private ViewGroup listContainer;

    private ImageView expandCollapseButton;

    private SocialBarImageView likeButton;
    private SocialBarImageView photoButton;
    private SocialBarImageView checkinButton;
    private SocialBarImageView textButton;

    /**
     * Chooses between the light and dark icon sets; only applyTheme sets it, and only buttons
     * added afterwards use it.
     */
    private boolean lightTheme;

    /**
     * Created lazily on the first showComments; later calls reuse it and swap its items.
     */
    private FilterableAdapter<Comment> commentAdapter;

    /**
     * The root view must itself be the SlidingUpPanelLayout, and it must contain every id looked
     * up below, or the casts and listener wiring fail.
     */
    public SocialBarController(AppCompatActivity activity,
                               ButtonTheme theme,
                               View root,
                               long entityId,
                               String entityType,
                               String entityName) {
        this.activity = activity;
        this.theme = theme;
        this.entityId = entityId;
        this.entityType = entityType;
        this.entityName = entityName;

        inflater = LayoutInflater.from(activity);

        panelLayout = (SlidingUpPanelLayout) root;

        socialBarContainer = (ViewGroup) root.findViewById(R.id.socialbar_container);
        actionBar = (LinearLayout) root.findViewById(R.id.socialbar_bar);
        commentList = (ListView) root.findViewById(R.id.socialbar_list);
        emptyView = root.findViewById(R.id.socialbar_empty);
        progressBar = (SmoothProgressBar) root.findViewById(R.id.socialbar_smoothprogressbar);
        header = (SocialBarHeader) root.findViewById(R.id.socialbar_header);
        listContainer = (ViewGroup) root.findViewById(R.id.socialbar_list_container);

        expandCollapseButton = (ImageView) actionBar.findViewById(R.id.expand_collapse);

        header.setOnSendClickListener(this);
        panelLayout.addPanelSlideListener(this);

        // Toggles between expanded and collapsed; any state other than EXPANDED, including
        // anchored, leads to expanding.
        expandCollapseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (panelLayout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED) {
                    panelLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                } else {
                    panelLayout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
                }
            }
        });
    }

    public void stopLoading() {
        hideProgressBar();
    }

    public void refreshHeader() {
        if (header != null) {
            header.refreshState();
        }
    }

    /**
     * Only the bar background, the progress colour and the toggle icon change here; existing
     * action buttons keep their colours and icons until the next rebuildActions.
     */
    public void applyTheme(ButtonTheme theme, boolean light) {
        lightTheme = light;
        actionBar.setBackgroundColor(theme.getDefaultColor());
        progressBar.setSmoothProgressDrawableColor(theme.getAccentColor());

        expandCollapseButton.setImageResource(light ? R.drawable.ic_action_collapse_holo_light : R.drawable.ic_action_collapse_holo_dark);
    }

    /**
     * Keys other than the five listed are ignored, so an unknown entry in the visibility map adds
     * nothing.
     */
    private void addActionButton(String action) {
        if ("like".equals(action) ||
                "text".equals(action) ||
                "img".equals(action) ||
                "checkin".equals(action) ||
                "share".equals(action)) {
            SocialBarImageView imageView = (SocialBarImageView) inflater.inflate(R.layout.widget_socialbar_imageview, actionBar, false);
            // Colours come from the theme passed to the constructor, not from the one last given
            // to applyTheme.
            imageView.setColors(theme.getDefaultColor(), theme.getAccentColor(), theme.getDefaultColor());
            imageView.setOnClickListener(this);
            imageView.setOnLongClickListener(this);

            // Only like, text, photo and check-in get a field; updateCounts reaches the like and
            // text buttons through theirs.
            if ("like".equals(action)) {
                likeButton = imageView;

                imageView.setImageResource(lightTheme ? R.drawable.ic_action_like_holo_light : R.drawable.ic_action_like_holo_dark);
                // These ids are what onClick and onLongClick switch on, so each action's id must
                // stay unique within the bar.
                imageView.setId(R.id.socialbar_action_like);
            } else if ("text".equals(action)) {
                textButton = imageView;

                imageView.setImageResource(lightTheme ? R.drawable.ic_action_chat_holo_light : R.drawable.ic_action_chat_holo_dark);
                imageView.setId(R.id.socialbar_action_text);
            } else if ("img".equals(action)) {
                photoButton = imageView;

                imageView.setImageResource(lightTheme ? R.drawable.ic_action_camera_holo_light : R.drawable.ic_action_camera_holo_dark);
                imageView.setId(R.id.socialbar_action_photo);
            } else if ("checkin".equals(action)) {
                checkinButton = imageView;

                imageView.setImageResource(lightTheme ? R.drawable.ic_action_like_holo_light : R.drawable.ic_action_like_holo_dark);
                imageView.setId(R.id.socialbar_action_checkin);
            } else if ("share".equals(action)) {
                imageView.setImageResource(lightTheme ? R.drawable.ic_action_share_holo_light : R.drawable.ic_action_share_holo_dark);
                imageView.setId(R.id.socialbar_action_share);
            }

            // Inserting at childCount - 2 keeps new buttons ahead of the two fixed children at the
            // end. With three buttons already added (five children), the next one goes in at index
            // 3.
            actionBar.addView(imageView, actionBar.getChildCount() - 2);
        }
    }

    public void rebuildActions(HashMap<String, Boolean> actionVisibility) {
        this.actionVisibility = actionVisibility;
        // The last two children of the bar are fixed and are kept
        actionBar.removeViews(0, actionBar.getChildCount() - 2);

        // HashMap iteration order is unspecified, so the order of the buttons does not follow the
        // order in which keys were put into the map.
        for (Map.Entry<String, Boolean> entry : actionVisibility.entrySet()) {
            // Boolean.TRUE.equals treats a null value the same as false, so it never throws.
            if (Boolean.TRUE.equals(entry.getValue())) {
                addActionButton(entry.getKey());
            }
        }
    }

    public void showComments(List<Comment> comments) {
        if (commentAdapter == null) {
            commentAdapter = new CommentAdapter(commentList.getContext(), comments, actionVisibility, this, activity.getResources().getColor(R.color.social_comments_background));
            commentList.setEmptyView(emptyView);
            commentList.setAdapter(commentAdapter);
        } else {
            // Later loads replace the adapter's contents; the empty view and adapter set up in the
            // first branch stay attached.
            commentAdapter.setItems(comments, null);
        }
    }

    public void updateCounts(int likeCount, int commentCount) {
        // The like and text buttons exist only if their action was visible in the last
        // rebuildActions, so each badge update is skipped when its button is absent.
        if (likeButton != null) {
            likeButton.setBadgeCount(likeCount, true);
        }

        if (textButton != null) {
            textButton.setBadgeCount(commentCount, true);
        }
    }

    public void onStateChanged(RequestTask requestTask) {
        // Only STARTED, SUCCESS and ERROR act here; any other state changes nothing in this
        // switch.
        switch (requestTask.state) {
            case STARTED:
                startLoading();
                break;
            case SUCCESS:
                finishLoading();
                showComments(requestTask.comments);
                updateCounts(requestTask.page, requestTask.comments.size());
                break;
            case ERROR:
                finishLoading();
                showError(AppMsg.makeText(activity, requestTask.url, AppMsg.STYLE_ALERT));
                break;
        }

        // Only POST tasks report back to the header. It re-enables input on SUCCESS or ERROR, and
        // clears the text only on success; a STARTED post leaves the header as it is.
        switch (requestTask.type) {
            case POST:
                if (requestTask.state == RequestTask.RequestState.ERROR) {
                    header.onSendResult(false);
                } else if (requestTask.state == RequestTask.RequestState.SUCCESS) {
                    header.onSendResult(true);
                }
                break;
        }
    }

    /**
     * Used to unblock the header without waiting for a result: input is re-enabled whatever the
     * text length.
     */
    public void resetHeader() {
        finishLoading();
        header.updateButtonStates();
    }

    public void startLoading() {
        showProgressBar();
    }

    public void finishLoading() {
        hideProgressBar();
    }

    /**
     * Fades the alpha to zero over 100 ms instead of changing visibility, so the bar keeps its
     * space in the layout.
     */
    private void hideProgressBar() {
        if (progressBar == null) {
            return;
        }

        ObjectAnimator.ofFloat(progressBar, "alpha", 0.0f)
                .setDuration(100)
                .start();
    }

    private void showProgressBar() {
        if (progressBar == null) {
            return;
        }

        ObjectAnimator.ofFloat(progressBar, "alpha", 1.0f)
                .setDuration(100)
                .start();
    }

    public boolean isPanelExpanded() {
        return panelLayout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED;
    }

    /**
     * Returns true only when it actually collapsed an expanded panel, so a caller can tell whether
     * anything was closed.
     */
    public boolean collapsePanelIfOpen() {
        if (panelLayout != null && panelLayout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED) {
            panelLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);

            return true;
        }

        return false;
    }

    /**
     * The message is attached to the list container, so it shows over the comment area.
     */
    public void showError(AppMsg message) {
        message.setParent(listContainer);
        AppMessageDialogs.showMessage(message);
    }

    @Override
    public void onPanelSlide(View panel, float slideOffset) {
        // Rotates the toggle icon in step with the drag: an offset of 0.5 gives 90 degrees and a
        // fully open panel (1.0) gives 180.
        expandCollapseButton.setRotationX(180 * slideOffset);

        // The gap between 0.5 and 0.8 leaves the action bar as it is, so small drags around one
        // threshold do not make it flicker.
        if (slideOffset < 0.5f) {
            activity.getSupportActionBar().show();
        } else if (slideOffset > 0.8f) {
            activity.getSupportActionBar().hide();
        }
    }

    @Override
    public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState,
                                    SlidingUpPanelLayout.PanelState newState) {
        switch (newState) {
            case COLLAPSED:
                onPanelCollapsed(panel);
                break;
            case EXPANDED:
                onPanelExpanded(panel);
                break;
            case ANCHORED:
                onPanelAnchored(panel);
                break;
            case HIDDEN:
                onPanelHidden(panel);
                break;
            default:
                break;
        }
    }

    /**
     * Resets the rotation in case the slide callbacks stopped short of 0, and hides the keyboard
     * left over from typing in the expanded panel.
     */
    public void onPanelCollapsed(View panel) {
        expandCollapseButton.setRotationX(0f);

        header.hideKeyboard();
    }

    public void onPanelExpanded(View panel) {
        expandCollapseButton.setRotationX(180f);
    }

    public void onPanelAnchored(View panel) {

    }

    public void onPanelHidden(View panel) {

    }

    /**
     * By the time this runs, the header has already disabled its input. The input stays disabled
     * until onSendResult arrives through a POST task or resetHeader is called.
     */
    @Override
    public void onSend(String message) {
        PostCommentService.start(activity, entityId, entityType, entityName, message);
    }

    @Override
    public void onClick(View v) {
        // Views without one of the five action ids fall through and nothing happens.
        switch (v.getId()) {
            case R.id.socialbar_action_like:
                likeEntity();
                break;
            case R.id.socialbar_action_text:
                openComposer();
                break;
            case R.id.socialbar_action_photo:
                openPhotoPicker();
                break;
            case R.id.socialbar_action_checkin:
                openCheckIn();
                break;
            case R.id.socialbar_action_share:
                openShare();
                break;
        }
    }

    private void openShare() {
    }

    /**
     * Expands the panel before focusing, so the input field is visible when the keyboard opens.
     */
    private void openComposer() {
        panelLayout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
        header.focusInputWithKeyboard();
    }

    private void likeEntity() {
        LikeEntityService.start(activity, entityId, entityType, entityName);
    }

    private void openPhotoPicker() {
    }

    private void openCheckIn() {
    }

    /**
     * Returns true for the three comment actions it handles and false for any other id.
     */
    @Override
    public boolean onCommentAction(int actionId, Comment comment) {
        switch (actionId) {
            case R.id.socialbar_action_commentLike:
                LikeCommentService.start(activity, entityId, entityType, entityName, comment.getId());

                return true;
            case R.id.socialbar_action_commentReply:
                // Replaces the current draft with a mention of the comment's author rather than
                // adding to it.
                header.insertMention(comment.getAuthor());

                return true;
            case R.id.socialbar_action_commentReport:
                ReportCommentService.start(activity, entityId, entityType, entityName, comment.getId());

                return true;
        }

        return false;
    }

    @Override
    public boolean onLongClick(View v) {
        String toast = null;

        switch (v.getId()) {
            case R.id.socialbar_action_like:
                toast = activity.getString(R.string.action_like);
                break;
            case R.id.socialbar_action_text:
                toast = activity.getString(R.string.action_comment);
                break;
            case R.id.socialbar_action_photo:
                toast = activity.getString(R.string.pick_take_photo);
                break;
            case R.id.socialbar_action_checkin:
                toast = activity.getString(R.string.action_check_in);
                break;
            case R.id.socialbar_action_share:
                toast = activity.getString(R.string.share);
                break;
        }

        // The toast stays null for ids outside the five actions, so the method returns false and
        // the long click is not consumed.
        if (!TextUtils.isEmpty(toast)) {
            ToastUtils.showToastNearView(activity, toast, v);

            return true;
        }

        return false;
    }
}
