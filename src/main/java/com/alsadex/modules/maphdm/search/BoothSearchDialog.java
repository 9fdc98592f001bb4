/*
 * Shows a dialog listing one event's map points of interest, sorted by title, with sticky letter
 * headers and a live text filter. It reports the tapped entry to a listener. newInstance stores
 * the map view and event id in static fields that the adapter later reads, so every instance sees
 * whatever the last call set. Each time the dialog starts, LoadTask shows a progress dialog,
 * builds the adapter on a background thread, then attaches it on the UI thread. onStop cancels the
 * task and removes the progress dialog. Typing runs the adapter's filter, which swaps the list of
 * shown entries.
 */
package com.alsadex.modules.maphdm.search;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;
import com.alsadex.common.ui.progress.ProgressDialogBuilder;
import com.alsadex.data.MapModule2;
import com.alsadex.goomeo.R;
import com.alsadex.modules.maphdm.map.MapView;
import com.alsadex.modules.maphdm.map.database.model.MapPoi;
import com.alsadex.utils.DiacriticUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class BoothSearchDialog extends DialogFragment {
	
    /**
     * Created by LoadTask; kept as a field so onStop can dismiss it while loading is still under
     * way.
     */
    ProgressDialog loadingDialog;
    private LoadTask loadTask;
    private BoothAdapter adapter;
    private StickyListHeadersListView listView;
    private EditText filterInput;
    private ImageView sortIcon;
    private OnBoothSelectedListener listener;
    
    /**
     * Static and set by newInstance before the fragment exists; loadBooths reads mapView and
     * eventId when the adapter is built.
     */
    private static MapView mapView;
    private static long eventId;
    private static String searchText;
    private static boolean searchEnabled;
    

    
    /**
     * The returned fragment carries no arguments; everything it loads comes from the statics set
     * here.
     */
    public static BoothSearchDialog newInstance(MapView mapView, long eventId, String searchText, boolean searchEnabled) {
    	BoothSearchDialog.mapView = mapView;
    	BoothSearchDialog.eventId = eventId;
    	BoothSearchDialog.searchText = searchText;
    	BoothSearchDialog.searchEnabled = searchEnabled;
    	
        return new BoothSearchDialog();
    }
    
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
    	AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
    	// The content view is built here, so the list and filter box exist before onStart starts
    	// loading.
    	builder.setView(createContentView());
    	
    	Dialog dialog = builder.create();
    	dialog.getWindow();
    	dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

    	return dialog;
    }

    private TextWatcher filterWatcher = new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}
		
		@Override
		public void afterTextChanged(Editable s) {
			// Each edit reruns the filter with the whole current text over the full list.
			adapter.getFilter().filter(s.toString());
		}
	};
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        public void onItemClick(final AdapterView<?> parent, final View view, final int position,
                final long id) {
            if (listener != null) {
    	    	// Entries with an empty code are not reported, but the dialog still closes below.
    	    	MapPoi selected = (MapPoi) parent.getItemAtPosition(position);
    	    	if (!TextUtils.isEmpty(selected.getCode()))
    	    		listener.onBoothSelected(selected);
            }
            try {
                // Any exception thrown by dismiss is swallowed.
                BoothSearchDialog.this.dismiss();
            } catch(Exception e) {
                
            }
        }

    };

    private View createContentView() {
        View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_search_booth, null);
        
        listView = (StickyListHeadersListView) dialogView.findViewById(R.id.listview_dialog_search_booth);
        filterInput = (EditText) dialogView.findViewById(R.id.edittext_dialog_search_booth_filter);
        sortIcon = (ImageView) dialogView.findViewById(R.id.imageview_dialog_search_booth_sort);
        filterInput.addTextChangedListener(filterWatcher);

        listView.setOnItemClickListener(itemClickListener);
        // The list is always in title order, so the sort control stays hidden.
        sortIcon.setVisibility(View.GONE);
        
        return dialogView;
    }
    
    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        // getDialog can be null, for example when the fragment is not shown as a dialog; loading
        // starts only when a dialog exists.
        if (dialog != null) {
            // A transparent window lets only the inflated layout's own background show.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Runs on every start, so returning to the dialog rebuilds the adapter and reloads the
            // points.
            loadTask = new LoadTask();
            loadTask.execute();
        }
    }

    @Override
    public void onStop() {
        if (loadTask != null) {
            // cancel(false) lets a running doInBackground finish, but AsyncTask skips
            // onPostExecute for a cancelled task, so the adapter is not attached.
            loadTask.cancel(false);
            loadTask = null;
        }
        if (loadingDialog != null) {
            // The user cannot cancel the progress dialog, so besides onPostExecute this is the
            // only place that removes it.
            loadingDialog.dismiss();
        }
        super.onStop();
    }

    public void setListener(OnBoothSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (adapter == null) {
		}
    }
    
    public static interface OnBoothSelectedListener {
        public void onBoothSelected(MapPoi booth);
    }
    


	/**
	 * allBooths is the full sorted list and shownBooths the current filtered view; both start as
	 * the same list.
	 */
	class BoothAdapter extends BaseAdapter implements Filterable, StickyListHeadersAdapter {

        private Context context;
		private LayoutInflater inflater;
        private BoothFilter filter;
        private List<MapPoi> allBooths;
        private List<MapPoi> shownBooths; 
		
		public BoothAdapter(Context context) {
			this.context = context;
			inflater = LayoutInflater.from(context);
			// Loads and sorts on the calling thread, which is LoadTask's background thread.
			this.allBooths = loadBooths();
			shownBooths = allBooths;
			
			final Activity activity = (Activity) context;
			// Posted to the UI thread because android.widget.Filter delivers publishResults on the
			// thread that created it; getFilter returns null until this runnable has run.
			activity.runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					filter =  new BoothFilter();					
				}
			});
				
		}

		@Override
		public int getCount() {
            return shownBooths == null ? 0 : shownBooths.size();
		}

		@Override
		public Object getItem(int position) {
			return boothAt(position);
		}

		@Override
		public long getItemId(int position) {
			// The id is just the position, so it changes whenever the filter changes the shown
			// list.
			return position;
		}
		
		public List<MapPoi> loadBooths() {
			List<MapPoi> booths = MapModule2.forEvent(eventId).getMapPois(mapView);
			// Case-insensitive title order, e.g. "apple" before "Banana"; this order also keeps
			// entries with the same first letter together for the headers.
			Collections.sort(booths, new Comparator() {

                public int compare(Object o1, Object o2) {
                    return compareBooths((MapPoi) o1, (MapPoi) o2);
                }

                int compareBooths(MapPoi leftBooth, MapPoi rightBooth) {
                    String left = leftBooth.getTitle();
                    String right = rightBooth.getTitle();
                    return left.compareToIgnoreCase(right);
                }
            });
			
			return booths;
		}
		
		@Override
		public View getHeaderView(int position, View cachedView, ViewGroup parent) {
			HeaderHolder holder;
			// Views are recycled: the holder kept in the tag avoids repeating findViewById.
			if (cachedView == null) {
				cachedView = inflater.inflate(R.layout.list_separator_search_booth_dialog, null);
				holder = new HeaderHolder();
				holder.textView = (TextView) cachedView.findViewById(R.id.textView_list_separator);
				cachedView.setTag(holder);
				cachedView.setBackgroundColor(BoothSearchDialog.this.getResources().getColor(R.color.background_light));
			} else {
				holder = (HeaderHolder) cachedView.getTag();
			}
			
			// The label is the title's first character after DiacriticUtils.removeAccent, the same
			// value getHeaderId returns, so label and grouping agree; an empty title gets an empty
			// label.
			final String title = shownBooths.get(position).getTitle(); 
	        if (!TextUtils.isEmpty(title)) {
                holder.textView.setText(""+DiacriticUtils.removeAccent(title.charAt(0)));
            } else {
            	holder.textView.setText("");
            }
	        
			return cachedView;
		}

		@Override
		public long getHeaderId(int position) {
			final String title = shownBooths.get(position).getTitle();
			// Adjacent rows with the same id share one header; rows with empty titles group under
			// id 0.
			return TextUtils.isEmpty(title) ? 0 : DiacriticUtils.removeAccent(title.charAt(0));
		}

		public MapPoi boothAt(int position) {
			return shownBooths.get(position);
		}
		
		@Override
		public View getView(int position, View cachedView, ViewGroup parent) {
			MapPoi booth = boothAt(position);
			
			ViewHolder holder;
			if (cachedView == null) {
				holder = new ViewHolder();
				cachedView = inflater.inflate(R.layout.search_hdmbooth_dialog_list_item, parent, false);
				
				holder.titleView = (TextView) cachedView.findViewById(R.id.textview_searchbooth_dialog_list_item_title);
				holder.subtitleView = (TextView) cachedView.findViewById(R.id.textview_searchbooth_dialog_list_item_subtitle);
                holder.floorView = (TextView) cachedView.findViewById(R.id.textview_searchbooth_dialog_list_item_floor);
                
				
				cachedView.setTag(holder);
			} else {
				holder = (ViewHolder) cachedView.getTag();
			}
			
			// instanceof is false only for a null entry, which skips binding.
			if (booth instanceof MapPoi) {
				bindView(holder, booth);
			} 
			return cachedView;
		}
		
        private void bindView(ViewHolder holder, MapPoi booth) {
            holder.titleView.setText(booth.getTitle());
            holder.subtitleView.setText(booth.getSubtitle());

            // Visibility is set in both branches because a recycled row may carry the other state;
            // floor "2" shows as "Floor 2".
            if (TextUtils.isEmpty(booth.getFloor())) {
                holder.floorView.setVisibility(View.GONE);
            } else {
                holder.floorView.setVisibility(View.VISIBLE);
                holder.floorView.setText("Floor " + booth.getFloor());
            }
        }

        @Override
		public Filter getFilter() {
			return filter;
		}

		private class BoothFilter extends Filter {

			@Override
			protected FilterResults performFiltering(CharSequence criteria) {
				// Matches a case-insensitive substring of searchName, not the title: "hall" keeps
				// a searchName "Main Hall 3". Empty criteria keeps every entry, since any string
				// contains "".
				criteria = criteria.toString().toLowerCase();
				FilterResults result = new FilterResults();
				
				// Always filters from allBooths, so shortening the text brings entries back.
				List<MapPoi> all = allBooths;
				int count = all.size();
				final ArrayList<MapPoi> kept = new ArrayList<MapPoi>(count);
				
				for (int i = 0; i < count; i++) {
					if (all.get(i).searchName.toLowerCase().contains(criteria)) {
						kept.add(all.get(i));
					}
                }
								
				result.values = kept;
				result.count = kept.size();
				return result;
			}

			@Override
			protected void publishResults(CharSequence criteria, FilterResults results) {
				// Replaces only the shown list; allBooths is never changed.
				shownBooths = (ArrayList<MapPoi>) results.values;
				notifyDataSetChanged();
			}
			
		}
		
		class HeaderHolder {
			TextView textView;
		}

        class ViewHolder {
			TextView titleView;
			TextView subtitleView;
            TextView floorView;
		}
	}
	
	
	private class LoadTask extends AsyncTask<Void, Void, Void> {
    	/**
    	 * Captured on the UI thread because doInBackground needs it, and the adapter casts it to
    	 * Activity.
    	 */
    	private Activity activity;

    	@Override
    	protected void onPreExecute() {
    		super.onPreExecute();
    		// The progress dialog cannot be cancelled, so it stays up until onPostExecute has
    		// attached the adapter or the fragment stops.
    		activity = getActivity();
    		loadingDialog = new ProgressDialogBuilder(getActivity()).createDialog(); 
    		loadingDialog.setMessage(getActivity().getResources().getString(R.string.loading));
    		loadingDialog.setCancelable(false);
    		loadingDialog.show();
    	}

    	@Override
    	protected Void doInBackground(Void... params) {
    		// Runs off the UI thread. Until this assignment the adapter field is null, so the
    		// filter cannot run yet.
    		adapter = new BoothAdapter(activity);
    		return null;
    	}
    	
    	@Override
    	protected void onPostExecute(Void params) {
    		super.onPostExecute(params);
    		loadingDialog.dismiss();
    		// Attached on the UI thread; the list shows entries only from this point.
    		listView.setAdapter(adapter);
    	}
	}
}
