package com.alsadex.modules.map.search;

import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FilterQueryProvider;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cursoradapter.widget.CursorAdapter;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;
import com.alsadex.common.ui.dialogs.ConfigurableDialogFragment;
import com.alsadex.data.MapQueries;
import com.alsadex.goomeo.R;
import com.alsadex.models.GEBooth;
import com.alsadex.utils.DiacriticUtils;

public class BoothSearchDialog extends ConfigurableDialogFragment
{
    protected static final String KEY_MAP = "key_map";
    protected static final String KEY_MODULE = "key_module";
    protected static final String KEY_EVENT_ID = "key_event_id";
    public interface BoothSelectListener{
        public void onBoothSelected(GEBooth booth);
    }

    private StickyListHeadersListView boothList;
    private CursorAdapter boothAdapter;
    private EditText filterInput;
    private ImageView filterIcon;
    private String mapName;
    private String moduleName;
    private MapQueries dataSource;
	private BoothSelectListener listener;
	
	public static BoothSearchDialog newInstance(long eventId,String moduleId,String mapId){
		BoothSearchDialog dialog = new BoothSearchDialog();
		Bundle args = createArguments(2, null, -1, -1, null, false);
		args.putString(KEY_MAP,mapId);
		args.putString(KEY_MODULE,moduleId);
		args.putLong(KEY_EVENT_ID,eventId);
		dialog.setArguments(args);
		return dialog;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		long eventId = getArguments().getLong(KEY_EVENT_ID);
		dataSource = new MapQueries(eventId,getArguments().getString(KEY_MODULE));
	}

	public void setDismissListener(BoothSelectListener listener) {
		this.listener = listener;
	}

	@Override
	protected View createCustomView() {
		LayoutInflater inflater = LayoutInflater.from(getActivity());
		View popup_view = inflater.inflate(R.layout.dialog_search_booth, null);
		boothList = (StickyListHeadersListView)popup_view.findViewById(R.id.listview_dialog_search_booth);
		filterInput = (EditText)popup_view.findViewById(R.id.edittext_dialog_search_booth_filter);
		filterIcon = (ImageView)popup_view.findViewById(R.id.imageview_dialog_search_booth_sort);
		filterInput.addTextChangedListener(filterWatcher);
		filterIcon.setOnClickListener(sortClickListener);
		boothList.setOnItemClickListener(boothClickListener);
		
		mapName = getArguments().getString(KEY_MAP);
		moduleName = getArguments().getString(KEY_MODULE);
		boothAdapter = new BoothCursorAdapter(getActivity(), dataSource.searchBooths(filterInput.getText().toString()),mapName);
		boothList.setAdapter((BoothCursorAdapter)boothAdapter);
		
		return popup_view;
	}
	
	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);
		if(boothAdapter == null){
			return;
		}
		try{
			boothAdapter.getCursor().close();
        }catch(Exception e){
			
		}		
	}
	
	// Switches between the alphabetical list and the list grouped by map, closing the previous cursor
	private void switchSortOrder(){
		if(boothAdapter instanceof TextSearchAdapter){
			Cursor oldCursor = boothAdapter.getCursor();
			boothAdapter = new BoothCursorAdapter(getActivity(), dataSource.searchBooths(filterInput.getText().toString()),mapName);
			boothList.setAdapter((BoothCursorAdapter)boothAdapter);
			
			try{
	            if(!oldCursor.isClosed()) oldCursor.close();
			}catch(Exception e){
				
			}
		}else if(boothAdapter instanceof BoothCursorAdapter){
			Cursor oldCursor = boothAdapter.getCursor();
			boothAdapter = new TextSearchAdapter(getActivity(), dataSource.searchBoothsSorted(filterInput.getText().toString()),mapName);
			boothList.setAdapter((TextSearchAdapter)boothAdapter);
			
			try{
	            if(!oldCursor.isClosed()) oldCursor.close();
			}catch(Exception e){
				
			}
		}
		
	}


    class BoothCursorAdapter extends CursorAdapter implements Filterable,StickyListHeadersAdapter {

        private LayoutInflater inflater;
        private Context context;
        private String mapName;
        public BoothCursorAdapter(Context context, Cursor cursor,String mapName) {
            super(context, cursor, false);
            this.context = context;
            this.mapName = mapName;
            inflater= LayoutInflater.from(context);

            setFilterQueryProvider(new FilterQueryProvider() {
                @Override
                public Cursor runQuery(CharSequence constraint) {
                    return dataSource.searchBooths(constraint.toString());
                }
            });
        }

        @Override
        public Object getItem(int position) {
            return getBooth(position);
        }
        
        public GEBooth getBooth(int position){
        	Cursor c = (Cursor)super.getItem(position);
        	return new GEBooth(c.getLong(0), c.getString(1), c.getString(2), c.getString(3), c.getString(4));
        }

        @Override
        public View newView(Context context, Cursor cursor, ViewGroup parent) {
        	View view = inflater.inflate(R.layout.searchbooth_dialog_list_item, parent, false);
        	BoothRowHolder holder = new BoothRowHolder();
            holder.titleView = (TextView) view.findViewById(R.id.textview_searchbooth_dialog_list_item_title);
            holder.subtitleView = (TextView) view.findViewById(R.id.textview_searchbooth_dialog_list_item_subtitle);
            holder.mapNameView = (TextView) view.findViewById(R.id.textview_searchbooth_dialog_list_item_mapname);
            view.setTag(holder);
            bindRow(holder, cursor);
            return view;
        }

        @Override
        public void bindView(View row, Context context, Cursor cursor) {
            BoothRowHolder holder = (BoothRowHolder) row.getTag();
            bindRow(holder, cursor);
        }
        private void bindRow(BoothRowHolder holder, Cursor cursor) {
            holder.titleView.setText(cursor.getString(5));
            holder.subtitleView.setText(cursor.getString(2));
            holder.mapNameView.setText(cursor.getString(3));
            if (! mapName.equals(cursor.getString(1)))
            	holder.mapNameView.setTextColor(getResources().getColor(R.color.holo_red_light));
            else
            	holder.mapNameView.setTextColor(getResources().getColor(R.color.text_color_holo_light));
        }


		class BoothRowHolder{
			TextView titleView;
			TextView subtitleView;
			TextView mapNameView;
		}
        
        
        @Override
        public long getHeaderId(int position) {
			int oldPosition = this.getCursor().getPosition();
			this.getCursor().moveToPosition(position);
			String headerChar = this.getCursor().getString(5);
			char result = '\u0000';
			if(!TextUtils.isEmpty(headerChar)){
				result = DiacriticUtils.removeAccent(headerChar.charAt(0));
			}
			this.getCursor().moveToPosition(oldPosition);
			return result; 
        }

		@Override
		public View getHeaderView(int position, View convertView, ViewGroup parent) {
			BoothSectionHolder holder = null;
			if (convertView == null) {
                // Inflate the layout if any view is null
                convertView = inflater.inflate(R.layout.list_separator_search_booth_dialog, null);

                // 'Cache' sub views
                holder = new BoothSectionHolder();
                holder.headerView = (TextView) convertView.findViewById(R.id.textView_list_separator);
                convertView.setTag(holder);
                convertView.setBackgroundColor(getResources().getColor(R.color.background_light));
            } else {
            	holder = (BoothSectionHolder) convertView.getTag();
            }
			
			// get old position
			int oldPosition = this.getCursor().getPosition();
			
			// get searched position data
            this.getCursor().moveToPosition(position);
            String headerChar = this.getCursor().getString(5);
			
            if (TextUtils.isEmpty(headerChar)) {
                holder.headerView.setText("");
            } else {
            	char result = DiacriticUtils.removeAccent(headerChar.charAt(0));
            	holder.headerView.setText(result+"");
            }
            this.getCursor().moveToPosition(oldPosition);
            return convertView;
		}
		
		class BoothSectionHolder {
            TextView headerView;
        }
    }

    class TextSearchAdapter extends CursorAdapter implements StickyListHeadersAdapter {

        private LayoutInflater inflater;
        private Context context;
        private String mapName;
        public TextSearchAdapter(Context context, Cursor cursor,String mapName) {
            super(context, cursor, false);
            this.context = context;
            this.mapName = mapName;
            inflater= LayoutInflater.from(context);

            setFilterQueryProvider(new FilterQueryProvider() {
                @Override
                public Cursor runQuery(CharSequence constraint) {
                    return dataSource.searchBoothsSorted(constraint.toString());
                }
            });
        }

        @Override
        public Object getItem(int position) {
            return getBooth(position);
        }
        
        public GEBooth getBooth(int position){
        	Cursor c = (Cursor)super.getItem(position);
        	return new GEBooth(c.getLong(0), c.getString(1), c.getString(2), c.getString(3), c.getString(4));
        }

        @Override
        public View newView(Context context, Cursor cursor, ViewGroup parent) {
        	View view = inflater.inflate(R.layout.searchbooth_dialog_list_item, parent, false);
        	SearchRowHolder holder = new SearchRowHolder();
            holder.titleView = (TextView) view.findViewById(R.id.textview_searchbooth_dialog_list_item_title);
            holder.subtitleView = (TextView) view.findViewById(R.id.textview_searchbooth_dialog_list_item_subtitle);
            holder.mapNameView = (TextView) view.findViewById(R.id.textview_searchbooth_dialog_list_item_mapname);
            view.setTag(holder);
            bindRow(holder, cursor);
            return view;
        }

        @Override
        public void bindView(View row, Context context, Cursor cursor) {
            SearchRowHolder holder = (SearchRowHolder) row.getTag();
            bindRow(holder, cursor);
        }
        private void bindRow(SearchRowHolder holder, Cursor cursor) {
            holder.titleView.setText(cursor.getString(5));
            holder.subtitleView.setText(cursor.getString(2));
            holder.mapNameView.setText(cursor.getString(3));
            if (! mapName.equals(cursor.getString(1)))
            	holder.mapNameView.setTextColor(getResources().getColor(R.color.holo_red_light));
            else
            	holder.mapNameView.setTextColor(getResources().getColor(R.color.text_color_holo_light));
        }


		class SearchRowHolder{
			TextView titleView;
			TextView subtitleView;
			TextView mapNameView;
		}
        
        
        @Override
        public long getHeaderId(int position) {
			int oldPosition = this.getCursor().getPosition();
			this.getCursor().moveToPosition(position);
			String headerChar = this.getCursor().getString(1);
			long result = 0L;
			if(!TextUtils.isEmpty(headerChar)){
				result = headerChar.toUpperCase().hashCode() ;
			}
			this.getCursor().moveToPosition(oldPosition);
			return result; 
        }

		@Override
		public View getHeaderView(int position, View convertView, ViewGroup parent) {
			SearchSectionHolder holder = null;
			if (convertView == null) {
                // Inflate the layout if any view is null
                convertView = inflater.inflate(R.layout.list_separator_search_booth_dialog, null);

                // 'Cache' sub views
                holder = new SearchSectionHolder();
                holder.headerView = (TextView) convertView.findViewById(R.id.textView_list_separator);
                convertView.setTag(holder);
                convertView.setBackgroundColor(getResources().getColor(R.color.background_light));
            } else {
            	holder = (SearchSectionHolder) convertView.getTag();
            }
			
			// get old position
			int oldPosition = this.getCursor().getPosition();
			
			// get searched position data
            this.getCursor().moveToPosition(position);
            String headerChar = this.getCursor().getString(3);
			
            if (TextUtils.isEmpty(headerChar)) {
                holder.headerView.setText("");
            } else {
            	holder.headerView.setText(headerChar.toUpperCase());
            }
            this.getCursor().moveToPosition(oldPosition);
            return convertView;
		}
		
		class SearchSectionHolder {
            TextView headerView;
        }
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
			boothAdapter.getFilter().filter(s);
		}
	};
	
	
	private View.OnClickListener sortClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switchSortOrder();
		}
	};
	
	private AdapterView.OnItemClickListener boothClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			GEBooth booth = (GEBooth) parent.getItemAtPosition(position);
			if(listener != null){
				listener.onBoothSelected(booth);
				
			}
			try{
				BoothSearchDialog.this.dismiss();
			}catch(Exception e){
			}
		}
	};
	
	


}
