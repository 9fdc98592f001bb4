/*
 * Turns image addresses into bitmaps, preferring drawables bundled in the app, then a per-address
 * cache file, then a download through GetRequester that is saved to that file. Splash and
 * background names get a width suffix from DensitySuffixes chosen by screen aspect ratio. All
 * decodes share one BitmapFactory.Options field. ensureAvailable() and refresh() prefetch,
 * re-download or delete cached files without decoding them.
 */
package com.alsadex.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.DisplayMetrics;

import com.alsadex.Application;
import com.alsadex.common.AddressUtils;
import com.alsadex.goomeo.R;
import com.alsadex.requesters.http.GetRequester;
import com.alsadex.utils.DensitySuffixes;
import com.alsadex.utils.DeviceUtils;
import com.alsadex.utils.DeviceUtils.Orientation;
import com.alsadex.utils.FileUtils;
import com.alsadex.utils.StreamUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import timber.log.Timber;

public class ImageLoader extends EventBoundSingleton {
	private static final Bitmap.Config PIXEL_CONFIG = Bitmap.Config.ALPHA_8;
	private Context context;
    private BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
    private float widthRatio;
    private float heightRatio;
    private ArrayList<String> pendingNames;
    private ArrayList<String> pendingFiles;
	private GetRequester downloader;
    private long eventId;
	private ImageType imageType;
	
	public static enum ImageType {
		Splash,
		Background,
		Icon,
		Map,
		Img,
		Adv
	}
	
	public ImageLoader(Context context, long eventId) {
		this(context, null, eventId);
	}
	
	/**
	 * type may be null, as the two-argument constructor passes; null matches none of the special
	 * cases.
	 */
	public ImageLoader(Context context, ImageType type, long eventId) {
		this.context = context;
		this.imageType = type;
		this.eventId = eventId;
		reset();
	}

	/**
	 * A bundled drawable wins. Otherwise, for Splash and Background the screen's width suffix goes
	 * between the base name and extension before the cache or download lookup. Returns null when
	 * neither yields a bitmap.
	 */
	public Bitmap getBitmap(String addr) {
		Bitmap bm = null;
		int idResource = getResourceId(addr, imageType);
		if (idResource > 0){
			return decodeResource(idResource, imageType);
		}
		else if (imageType == ImageType.Splash || imageType == ImageType.Background) { // splash image name and background image name
			DisplayMetrics dispM = DeviceUtils.getDisplayMetrics();
	    	float ratio = (float)dispM.widthPixels / dispM.heightPixels;
			String adr = FileUtils.removeExtension(addr);
			String ext = FileUtils.getExtension(addr);
			adr += DensitySuffixes.widthSuffix(ratio) + ext;
			bm = loadBitmap(adr, imageType);
		}
		else {
			bm = loadBitmap(addr, imageType);
		}
		return bm;
	}

	/**
	 * Returns -1 when lookup throws or the name is skipped, and 0 when no drawable has that name,
	 * so callers test > 0. The name is the file name without extension, lower-cased; all-digit
	 * names are skipped since matches() tests the whole string. For example, images/Hall_Big.png
	 * as Background looks up hall plus the size suffix.
	 */
	public int getResourceId(String addr, ImageType imageType) {
		int idResource = -1;
		if (addr.startsWith("file://")) {
			if (imageType == ImageType.Splash) {
				return getSizedResourceId("splash");
			}
			else if (imageType == ImageType.Icon) {
				return R.drawable.icon;
			}
		}
		try {
			Uri uri = Uri.parse(addr);
			File f = new File(uri + "");
			String fileName = FileUtils.removeExtension(f.getName()).toLowerCase();
			if (!fileName.matches("^[0-9]*")){
				if (imageType == ImageType.Splash || imageType == ImageType.Background) {
					idResource = getSizedResourceId(fileName.split("_")[0]);
				}
				else {
					idResource = context.getResources().getIdentifier(fileName, "drawable", Application.getInstance().getAppPackageName());
				}
			}
		}catch (Exception e) {
			Timber.e(e, "Error while getting file %s", addr);
		}
		return idResource;
    }
	
	/**
	 * With no suffix for the screen ratio, the bare name is looked up.
	 */
	private int getSizedResourceId(String type) {
		int idResource;
		DisplayMetrics dispM = DeviceUtils.getDisplayMetrics();
		float ratio = (float)dispM.widthPixels / dispM.heightPixels;
		String sizeSuffix = DensitySuffixes.widthSuffix(ratio);
		if (sizeSuffix != null){
			idResource = context.getResources().getIdentifier(type + sizeSuffix, "drawable", Application.getInstance().getAppPackageName());
		}
		else {
			idResource = context.getResources().getIdentifier(type, "drawable", Application.getInstance().getAppPackageName());
		}
		
		return idResource;
	}

	/**
	 * A cache file that fails to decode is downloaded again and overwritten; any download or write
	 * error returns null.
	 */
	private Bitmap loadBitmap(String imgAddr, ImageType imageType) {
		Timber.d("getBitmap %s", imgAddr);
        File cf = FileUtils.getImageCacheFile(context, imgAddr);
        if (cf.exists()) {
			Bitmap bm = decodeFile(cf, imageType);
			if (bm != null){
				return bm;
			}
        }
        try {
        	Timber.d("getting bitmap from the web: %s", imgAddr);
        	downloader = new GetRequester();
			InputStream is = downloader.fetch(eventId, imgAddr);
			
			OutputStream os = new FileOutputStream(cf);
			StreamUtils.copy(is, os);
			os.close();
			
			return decodeFile(cf, imageType);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	private Bitmap decodeFile(File imgFile, ImageType imageType) {
		Bitmap bm = null;
		
		try {
			FileInputStream fis = new FileInputStream(imgFile);

			// decodeOptions
			decodeOptions.inPurgeable = true;
			decodeOptions.inDither = false;
			decodeOptions.inInputShareable = true;
			decodeOptions.inScaled = true;
			decodeOptions.inPreferredConfig = PIXEL_CONFIG;
			
			// On heaps under 25,000,000 bytes, non-map images decode at half width and height;
			// ALPHA_8 stores one byte per pixel.
			if ((imageType != ImageType.Map) && (Runtime.getRuntime().maxMemory() < 25000000)) {
				decodeOptions.inSampleSize = 2;	
			}
			
			decodeOptions.inJustDecodeBounds = false;
			
			bm = BitmapFactory.decodeStream(fis, null, decodeOptions);
			
			fis.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return bm;
	}
	
	/**
	 * Same settings as decodeFile, reading a bundled resource instead of a cache file.
	 */
	private Bitmap decodeResource(int idResource, ImageType imageType) {
		Bitmap bm = null;
		
		try {
			InputStream fis = Application.getInstance().getResources().openRawResource(idResource);

			decodeOptions.inPurgeable = true;
			decodeOptions.inDither = false;
			decodeOptions.inInputShareable = true;
			decodeOptions.inScaled = true;
			decodeOptions.inPreferredConfig = PIXEL_CONFIG;
			
			if ((imageType != ImageType.Map) && (Runtime.getRuntime().maxMemory() < 25000000)) {
				decodeOptions.inSampleSize = 2;	
			}
			
			decodeOptions.inJustDecodeBounds = false;
			
			bm = BitmapFactory.decodeStream(fis, null, decodeOptions);
			
			fis.close();
		} catch (FileNotFoundException e1) {
			// should not get there, it has already been tested
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return bm;
	}
	
	/**
	 * widthRatio is width over height and heightRatio its inverse; refresh() picks between them to
	 * get a fixed orientation's ratio.
	 */
	public void reset() {
		DisplayMetrics m = DeviceUtils.getDisplayMetrics();
    	widthRatio = (float)m.widthPixels / m.heightPixels;
    	heightRatio = (float)m.heightPixels / m.widthPixels;
		if (pendingNames != null) {
			pendingNames.clear();
		}
		else {
			pendingNames = new ArrayList<String>();
		}
		if (pendingFiles != null) {
			pendingFiles.clear();
		}
		else {
			pendingFiles = new ArrayList<String>();
		}
	}
	
	/**
	 * @return true if the image is an embedded resource or is present in the cache
	 * (downloading it if needed), false if the download failed
	 */
	public boolean ensureAvailable(String addr) {
    	// true means bundled, already cached or just downloaded.
    	if (addr.contains("ratio=p") || addr.contains("ratio=l")) {
    		addr = AddressUtils.formatAddress(addr);
    	}
		if (getResourceId(addr, null) > 0) {
			return true;
		}
		return downloadFile(addr);
	}

	private boolean downloadFile(String addr) {
		File destFile = FileUtils.getImageCacheFile(context, addr);
		// An existing file is never re-fetched here.
		if (destFile.exists()) {
			return true;
		}

		InputStream is;
		try {
			downloader = new GetRequester();
			is = downloader.fetch(eventId, addr);
			OutputStream os = new FileOutputStream(destFile);
			StreamUtils.copy(is, os);
			os.close();
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}
	
	/**
	 * On a 1080x1920 screen held in portrait, widthRatio is 0.5625 and heightRatio about 1.78, so
	 * a landscape refresh uses 1.78 whichever way the device is held. A non-splash address that is
	 * not bundled has its cache file deleted, so the next load downloads it again.
	 */
	public void refresh(String addr) {
		ImageType curImgType = null;
		Orientation orientation = null;
    	if (addr.contains("ratio=p")) { // refresh portrait
    		curImgType = ImageType.Splash;
    		orientation = Orientation.Portrait;
    	}
    	else if (addr.contains("ratio=l")) { // refresh landscape
    		curImgType = ImageType.Splash;
    		orientation = Orientation.Landscape;
    	}
		if (getResourceId(addr, curImgType) > 0) {
			return;
		}
		String name = FileUtils.removeExtension(addr);
		String ext = FileUtils.getExtension(addr);
		
		if (curImgType == ImageType.Splash && orientation == Orientation.Portrait){
			// it's the splash and we are refreshing in portrait mode
			String sizeSuffix = null;
			if (DeviceUtils.getOrientation() == Orientation.Portrait) {
				sizeSuffix = DensitySuffixes.widthSuffix(widthRatio);
			}
			else {
				sizeSuffix = DensitySuffixes.widthSuffix(heightRatio);
			}
			if (sizeSuffix != null) {
				downloadFile(name + sizeSuffix + ext);
			}
		}
		else if (curImgType == ImageType.Splash && orientation == Orientation.Landscape){
			// it's the splash and we are refreshing in landscape mode
			String sizeSuffix = null;
			if (DeviceUtils.getOrientation() == Orientation.Landscape) {
				sizeSuffix = DensitySuffixes.widthSuffix(widthRatio);
			}
			else {
				sizeSuffix = DensitySuffixes.widthSuffix(heightRatio);
			}
			if (sizeSuffix != null) {
				downloadFile(name + sizeSuffix + ext);
			}
		}
    	else {
    		deleteFile(addr);
    	}
	}

	private void deleteFile(String addr) {
    	File cf = FileUtils.getImageCacheFile(context, addr);
    	Timber.d("deleting image %s", addr);
		try {
			if (cf.exists()) {
				cf.delete();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
