/*
 * List adapter for social-bar comments. Permissions read once in the constructor decide whether
 * likes and the Report menu entry are offered, while Reply and the overflow button are always
 * enabled. getView binds the author, message and relative date, and while a comment's status is
 * "waiting" it hides the actions and tints the row. Like taps and overflow menu choices go to the
 * CommentActionListener with the matching action id. setItems swaps the backing list and closes a
 * previous greenDAO LazyList.
 */
package com.alsadex.common.adapters;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.format.DateUtils;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alsadex.common.ui.views.ActionMenu;
import com.alsadex.common.ui.views.imageviews.SocialBarImageView;
import com.alsadex.goomeo.R;
import com.alsadex.models.Comment;

import de.greenrobot.dao.query.LazyList;

import java.util.HashMap;
import java.util.List;

public class CommentAdapter extends FilterableAdapter<Comment> {

    private Context context;
    private List<Comment> comments;
    private LayoutInflater inflater;
    private CommentActionListener listener;
    private boolean showReply;
    private boolean showLikes;
    private boolean showOverflow;
    private boolean showReport;
    private TextAppearanceSpan moderationSpan;
    private int likeBackgroundColor;

    /**
     * rolePermissions must be non-null; a key that is missing or mapped to anything other than
     * TRUE disables that action.
     */
    public CommentAdapter(Context context, List<Comment> comments, HashMap<String, Boolean> rolePermissions, CommentActionListener listener, int likeBackgroundColor) {
        this.context = context;
        this.comments = comments;
        inflater = LayoutInflater.from(context);
        this.listener = listener;
        // For example, {"commentLike": true, "commentReport": false} shows like badges but leaves
        // Report out of the menu.
        showLikes = rolePermissions.containsKey("commentLike") && Boolean.TRUE.equals(rolePermissions.get("commentLike"));
        showReport = rolePermissions.containsKey("commentReport") && Boolean.TRUE.equals(rolePermissions.get("commentReport"));
        showReply = true;
        showOverflow = true;
        // Built once and reused for the moderation suffix in every row.
        moderationSpan = new TextAppearanceSpan(this.context, R.style.TextView_Comment_Moderation);
        this.likeBackgroundColor = likeBackgroundColor;
    }

    @Override
    public void setItems(List<Comment> items, String filter) {
        // A LazyList keeps a database cursor open, so the old list is closed before its reference
        // is dropped; other list types are simply replaced.
        if (null != comments && comments instanceof LazyList) {
            ((LazyList) comments).close();
        }
        comments = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return comments == null ? 0 : comments.size();
    }

    @Override
    public Object getItem(int position) {
        return getComment(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public Comment getComment(int position) {
        return comments.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CommentViewHolder holder;
        // Setup that depends only on the constructor flags runs once per inflated row; state for
        // each comment is bound below on every call.
        if (convertView == null) {
            holder = new CommentViewHolder();
            convertView = inflater.inflate(R.layout.socialbar_comments_list_item, parent, false);

            holder.authorView = (TextView)convertView.findViewById(R.id.textview1);
            holder.messageView = (TextView)convertView.findViewById(R.id.textview2);
            holder.dateView = (TextView)convertView.findViewById(R.id.textview_date);
            holder.overflowView = (ImageView)convertView.findViewById(R.id.overflow);
            holder.likeView = (SocialBarImageView)convertView.findViewById(R.id.like);
            if (showLikes) {
                holder.likeView.setColors(likeBackgroundColor, 0xA0202020, 0xFFFFFFFF);
            }
            else {
                holder.likeView.setVisibility(View.GONE);
            }
            if (showOverflow) {
                holder.overflowView.setVisibility(View.VISIBLE);
            }
            else {
                holder.overflowView.setVisibility(View.GONE);
            }
            convertView.setTag(holder);
        }
        else {
            holder = (CommentViewHolder)convertView.getTag();
        }
        final Comment comment = getComment(position);
        // Only the exact status "waiting" counts as pending; a null status does not, because
        // equals is called on the literal.
        final boolean needsModeration = "waiting".equals(comment.getStatus());
        holder.authorView.setText(buildAuthorText(comment.getAuthor(), needsModeration));
        holder.messageView.setText(comment.getMessage());
        if (null != comment.getDate()) {
            // DateUtils formats the time relative to now, for example "5 minutes ago".
            holder.dateView.setText(DateUtils.getRelativeTimeSpanString(comment.getDate().getTime()));
        }

        // On moderation, needs to hide actions until the comment is really posted
        int visible = needsModeration ? View.GONE : View.VISIBLE;
        // When showLikes is false the like view stays hidden whatever the status; otherwise it
        // follows the moderation state.
        holder.likeView.setVisibility(showLikes ? visible : View.GONE);
        holder.overflowView.setVisibility(showOverflow ? visible : View.GONE);

        // Listeners are set only for visible actions, and they capture this call's comment,
        // replacing any listener left from an earlier binding of the recycled row.
        if (visible == View.VISIBLE) {
            if (showOverflow) {
                holder.overflowView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showCommentMenu(v, comment);
                    }
                });
            }
            if (showLikes) {
                // A null like count shows as 0. The second argument is true only when this
                // recycled row last showed the same comment id, which is stored at the end of
                // getView.
                holder.likeView.setBadgeCount(comment.getLikeCount() == null ? 0 : comment.getLikeCount(), holder.id != null && holder.id.equals(comment.getId()));
                holder.likeView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (null != listener) {
                            // With a null listener, like taps do nothing.
                            listener.onCommentAction(R.id.socialbar_action_commentLike, comment);
                        }
                    }
                });
            }
        }

        if (needsModeration) {
            // Pending rows get the moderation colour and all other rows have their background
            // cleared, because the same views are recycled between both states.
            convertView.setBackgroundColor(context.getResources().getColor(R.color.comment_item_background_moderation));
        }
        else {
            convertView.setBackgroundDrawable(null);
        }
        // Stored after binding so that the next call on this view can tell whether it is showing
        // the same comment again.
        holder.id = comment.getId();
        return convertView;
    }

    /**
     * Returns the author text unchanged for comments that are not pending. A pending comment by
     * "Author" becomes "Author (Waiting for moderation...)" with only the suffix styled; a null
     * author gives just the suffix.
     */
    private CharSequence buildAuthorText(CharSequence authorText, boolean needsModeration) {
        if (!needsModeration) {
            return authorText;
        }
        SpannableStringBuilder authorSpan = new SpannableStringBuilder();
        if (authorText != null) {
            authorSpan.append(authorText).append(' ');
        }
        int start = authorSpan.length();
        authorSpan.append("(Waiting for moderation...)");
        // With INCLUSIVE_EXCLUSIVE, text inserted at the start of the span takes on the style, but
        // text appended after it does not.
        authorSpan.setSpan(moderationSpan, start, authorSpan.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return authorSpan;
    }

    private void showCommentMenu(View view, Comment comment) {
        // The menu is rebuilt on every tap: Reply is always added and Report only with the
        // permission. Both items share group and order 0, so they appear in the order they are
        // added.
        ActionMenu menu = new ActionMenu(context, view);
        if (showReply) {
            menu.getMenu().add(0, R.id.socialbar_action_commentReply, 0, "Reply");
        }
        if (showReport) {
            menu.getMenu().add(0, R.id.socialbar_action_commentReport, 0, "Report");
        }
        menu.setItemListener(new CommentMenuListener(comment));
        menu.show();
    }

    /**
     * Receives the action id (like, reply or report) and the affected comment; for menu choices,
     * the returned boolean becomes the menu's handled result.
     */
    public interface CommentActionListener {
        boolean onCommentAction(int actionId, Comment comment);
    }

    /**
     * id holds the id of the comment last bound to this row.
     */
    public static class CommentViewHolder {
        TextView authorView;
        TextView messageView;
        TextView dateView;
        ImageView overflowView;
        SocialBarImageView likeView;
        public String id;
    }

    @Override
    public boolean isEmpty() {
        // Always reports non-empty, so an AdapterView never swaps in its empty view, even with
        // zero comments.
        return false;
    }

    class CommentMenuListener implements ActionMenu.ItemListener {
        private Comment comment;

        CommentMenuListener(Comment comment) {
            this.comment = comment;
        }

        @Override
        public boolean onMenuItemSelected(MenuItem item) {
            // Forwards the chosen item id and the comment captured when the menu opened; it needs
            // a non-null listener.
            return CommentAdapter.this.listener.onCommentAction(item.getItemId(), comment);
        }
    }

}
