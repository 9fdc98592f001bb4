/*
 * Binds HTML-valued fields into a read-only EditText. HtmlHelper parses the markup, stored
 * annotations are laid over it as highlight or note spans, and images referenced by the HTML are
 * fetched in the background. getView sizes the text view from the "more" layout's tag and attaches
 * an expand listener when the dispatcher reports more content. It then sets up long-press and
 * selection handling and picks a movement method according to whether the LnsBaseAdapter is in
 * annotation or stabilo mode. HtmlImageGetter hands HtmlHelper a WrapperDrawable placeholder at
 * once, and ImageLoadTask later swaps in the decoded image and re-sets the text so the view
 * redraws.
 */
package com.alsadex.modules.lns.details.adapters;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.InputType;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alsadex.common.html.HtmlHelper;
import com.alsadex.common.html.LnsFieldTagHandler;
import com.alsadex.common.ui.spans.AnnotationNoteSpan;
import com.alsadex.common.ui.spans.HighlightBackgroundSpan;
import com.alsadex.common.ui.views.selectableonlongclickviews.ClickableSpanMovementMethod;
import com.alsadex.libs.delegateadapter.AbstractViewHolder;
import com.alsadex.libs.delegateadapter.DelegateAdapter;
import com.alsadex.libs.delegateadapter.DelegateAdapterDispatcher;
import com.alsadex.libs.delegateadapter.DelegateAdapterType;
import com.alsadex.libs.delegateadapter.ViewType;
import com.alsadex.models.LnsField;
import com.alsadex.models.MvLnsAnnotationNote;
import com.alsadex.modules.lns.details.selection.TextSelectionCallback;
import com.alsadex.utils.DisplayUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.apache.http.impl.client.DefaultHttpClient;

/**
 * One adapter serves both the "html" and "htmli18n" field types, using the EDIT_TEXT holder.
 */
@DelegateAdapterType(
        type = {"html", "htmli18n"},
        viewType = ViewType.EDIT_TEXT
)
public class HtmlDelegateAdapter implements DelegateAdapter<LnsField> {

    // Overwritten on every getView call, so it refers to the most recently bound row.
    AbstractViewHolder.EditTextViewHolder holder;

    @Override
    public View getView(DelegateAdapterDispatcher data,
                        View result,
                        ViewGroup parent,
                        LayoutInflater inflater,
                        LnsField item,
                        String type,
                        int pos,
                        boolean editable,
                        Integer template) {
        // The data argument is later cast to LnsBaseAdapter, so this adapter only works with that
        // dispatcher.
        holder = (AbstractViewHolder.EditTextViewHolder) ViewType.EDIT_TEXT.getViewHolder(result);
        final EditText textView = holder.textView;
        textView.setHeight(0);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.textView.getLayoutParams();
        // Tag 0 on moreLayout means collapsed, and the text gets half the screen height (for
        // example 960 px on a 1920 px tall screen); a null tag or any other value means wrap
        // content.
        if (holder.moreLayout.getTag() != null && holder.moreLayout.getTag().equals(0)) {
            layoutParams.height = DisplayUtils.getScreenSize().y / 2;
        } else {
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        holder.textView.setLayoutParams(layoutParams);
        data.setLabelVisiblity(holder.label, item);
        // The watcher is detached before setText below so that the programmatic text change does
        // not reach it.
        holder.textView.removeTextChangedListener(holder.watcher);
        holder.textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        // An empty value clears text and hint and skips spans, the expand listener and long-press
        // setup; the movement method below is still applied.
        if (TextUtils.isEmpty(item.getStringValue())) {
            holder.textView.setText(null);
            holder.textView.setHint(null);
        } else {

            HtmlImageGetter imageGetter = new HtmlImageGetter(holder.textView, inflater.getContext());
            // The cast to Spannable is needed so that annotation spans can be added to the parsed
            // text in place.
            Spannable spannable = (Spannable) HtmlHelper.fromHtml(item.getStringValue(), imageGetter, new LnsFieldTagHandler(item));

            List<MvLnsAnnotationNote> annotationNotes = item.getAnnotations();
            if (annotationNotes != null && !annotationNotes.isEmpty()) {
                for (MvLnsAnnotationNote note : annotationNotes) {
                    int start = note.getOffsetStart();
                    int end = start + note.getLength();

                    // Annotations that fall outside the parsed text are skipped. Example: with a
                    // length of 10, start 8 and length 2 (end 10) is applied, while start 8 and
                    // length 3 (end 11) is ignored.
                    if (start < spannable.length() && end <= spannable.length()) {
                        // A stabilo flag of TRUE gives a plain background highlight; false or null
                        // gives an AnnotationNoteSpan that carries the note.
                        if (Boolean.TRUE.equals(note.getStabilo())) {
                            spannable.setSpan(new HighlightBackgroundSpan(), start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                        } else {
                            spannable.setSpan(new AnnotationNoteSpan(note), start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                        }
                    }
                }
            }

            holder.lnsField = item;
            // The spannable is set as both text and hint.
            holder.textView.setText(spannable);
            holder.textView.setHint(spannable);

            holder.textView.setClickable(false);
            holder.textView.setOnClickListener(null);
            // TYPE_NULL keeps the EditText from accepting keyboard input, so it behaves as a
            // display-only view.
            holder.textView.setInputType(InputType.TYPE_NULL);
            holder.textView.setSingleLine(false);


            int height = holder.textView.getMeasuredHeight();
            // The expand listener is attached only when more content exists and the row is not yet
            // marked expanded-or-hidden (tag null or 0).
            if (data.hasMore(item.getLnsEntity())
                    && (holder.moreLayout.getTag() == null
                    || holder.moreLayout.getTag().equals(0))) {
                TextView textMore = holder.textView;
                TextExpandLayoutListener listener = new TextExpandLayoutListener(pos, holder);
                textMore.getViewTreeObserver()
                        .addOnGlobalLayoutListener(listener);

            } else {
                // Tagging with View.GONE makes later binds skip both the half-height sizing and
                // the expand listener.
                holder.moreLayout.setVisibility(View.GONE);
                holder.moreLayout.setTag(View.GONE);
            }
            setupLongPress((LnsBaseAdapter) data, holder.textView, item, spannable);
        }

        result.setClickable(true);
        LnsBaseAdapter lnsBaseAdapter = (LnsBaseAdapter) data;
        // In annotation or stabilo mode, ClickableSpanMovementMethod handles touches on spans;
        // otherwise LinkMovementMethod handles ordinary links.
        if (lnsBaseAdapter.isAnnotation() || lnsBaseAdapter.isStabilo()) {
            holder.textView.setMovementMethod(ClickableSpanMovementMethod.getInstance());
        } else {
            holder.textView.setMovementMethod(LinkMovementMethod.getInstance());
        }
        return result;
    }


    /**
     * Set on TouchListener on the EditText and show the ActionMode if the
     * EditText is displaying an HTML
     */
    private void setupLongPress(LnsBaseAdapter lnsBaseAdapter, TextView textView, LnsField item, Spannable spannable) {
        // Text becomes selectable with the custom action mode only in annotation or stabilo mode;
        // the touch listener below is installed in every mode.
        if (lnsBaseAdapter.isAnnotation() || lnsBaseAdapter.isStabilo()) {
            setCustomSelectionActionModeCallbackICS(textView, item);
        }
        textView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The event is passed on to the view's own handling first, then the soft keyboard
                // is hidden; returning true stops any further dispatch of the event.
                v.onTouchEvent(event);
                final InputMethodManager imm = (InputMethodManager) v
                        .getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
                return true;
            }
        });

    }


    /**
     * Set a custom callback when selecting text on the EditText
     */
    private void setCustomSelectionActionModeCallbackICS(TextView textView, LnsField item) {
        textView.setTextIsSelectable(true);
        textView.setCustomSelectionActionModeCallback(new TextSelectionCallback(textView, item));
    }

    // Placeholder handed to the HTML layout before the image exists; it draws nothing until its
    // inner drawable is assigned.
    public class WrapperDrawable extends BitmapDrawable {
        protected Drawable drawable;

        @Override
        public void draw(Canvas canvas) {
            if (drawable != null) {
                drawable.draw(canvas);
            }
        }
    }

    /**
     * Loads the images referenced by the HTML asynchronously
     */
    public class HtmlImageGetter implements HtmlHelper.ImageGetter {
        Context context;
        TextView textView;

        public HtmlImageGetter(TextView textView, Context context) {
            this.context = context;
            this.textView = textView;
        }

        @Override
        public Drawable getDrawable(String source) {
            // Returned synchronously with zero bounds, so the text first lays out without the
            // image.
            WrapperDrawable wrapper = new WrapperDrawable();
            // Each image source in the HTML starts its own background task.
            new ImageLoadTask(wrapper).execute(new String[]{source});
            return wrapper;
        }

        public class ImageLoadTask extends android.os.AsyncTask {
            WrapperDrawable target;

            public ImageLoadTask(WrapperDrawable target) {
                this.target = target;
            }

            @Override
            protected Drawable doInBackground(Object[] params) {
                // The raw Object array is cast to String array to match the single-element array
                // passed to execute.
                return fetchDrawable((String[]) params);
            }

            protected Drawable fetchDrawable(String... sources) {
                return decodeDrawable(sources[0]);
            }

            @Override
            protected void onPostExecute(Object result) {
                onImageLoaded((Drawable) result);
            }

            protected void onImageLoaded(Drawable drawable) {
                // A null result means decoding failed, and the placeholder stays empty.
                if (drawable == null) {
                    return;
                }

                // change the reference of the wrapper to the actual drawable
                // Set the correct bound according to the dpi
                target.setBounds(0, 0, 0 + drawable.getIntrinsicWidth(),
                        0 + drawable.getIntrinsicHeight());
                target.drawable = drawable;

                // Setting the same text again makes the TextView lay out and draw the now-sized
                // wrapper.
                CharSequence t = textView.getText();
                // forces a refresh to redraw the image
                textView.setText(t);
            }

            public Drawable decodeDrawable(String source) {
                // Any failure while fetching or decoding yields null. If decoding returns null,
                // the setBounds call throws and the catch also returns null.
                try {
                    InputStream stream = openStream(source);
                    String id = "src";
                    TypedValue value = new TypedValue();
                    value.density = 0; // default density
                    Drawable drawable = Drawable.createFromResourceStream(
                            context.getResources(), value, stream, id);
                    drawable.setBounds(0, 0, 0 + drawable.getIntrinsicWidth(),
                            0 + drawable.getIntrinsicHeight());
                    return drawable;
                } catch (Exception e) {
                    return null;
                }
            }

            private InputStream openStream(String source) throws IOException {
                // Each call issues its own HTTP GET and returns the response body stream for
                // decoding.
                return new DefaultHttpClient().execute(new org.apache.http.client.methods.HttpGet(source)).getEntity().getContent();
            }
        }

    }

}
