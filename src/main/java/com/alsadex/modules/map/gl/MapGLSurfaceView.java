/*
 * Draws an indoor plan with OpenGL ES 1.x and maps touches back to plan items. Each frame first
 * draws, with the perspective or 2D projection, the background tiles (detail level picked from
 * their size on screen), the extruded booth meshes, the route, the sprites and the location
 * marker. It then switches to the pixel-space ortho projection for POIs, selection flags, text
 * bubbles and the start marker. Booths are built on a shared single-thread executor, which posts a
 * PlanChangedEvent on EventBus. onEvent then queues reloadMap on the GL thread, which sets ready
 * and starts the booth growth animation. The camera's inverse is the view matrix; getMvp joins it
 * with the projection and the inverse ortho to reach pixel coordinates. setMap and setProvider
 * must come before the surface is created, because onSurfaceCreated loads the plan at once.
 */
package com.alsadex.modules.map.gl;

import android.animation.ValueAnimator;
import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.RectF;
import android.opengl.GLES10;
import android.opengl.GLES11;
import android.opengl.GLSurfaceView;
import android.opengl.Matrix;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.alsadex.Application;
import com.alsadex.common.animation.EaseOutInterpolator;
import com.alsadex.common.location.provider.LocationProvider;
import com.alsadex.data.MapQueries;
import com.alsadex.entities.PathFindingPoint;
import com.alsadex.entities.PathFindingStep;
import com.alsadex.goomeo.R;
import de.greenrobot.event.EventBus;
import com.alsadex.models.Booth;
import com.alsadex.models.LnsEntity;
import com.alsadex.models.MapLocation;
import com.alsadex.models.Plan;
import com.alsadex.models.Poi;
import com.alsadex.models.Wall;
import com.alsadex.modules.map.gl.MapGLSurfaceView.SelectableItem.SelectType;
import com.alsadex.modules.map.gl.draw.MapSprite;
import com.alsadex.modules.map.gl.draw.TextureManager;
import com.alsadex.modules.map.gl.draw.TransformMatrix;
import com.alsadex.modules.map.gl.font.GLText;
import com.alsadex.modules.map.gl.font.GLTextHolder;
import com.alsadex.modules.map.model.PathNode;
import com.alsadex.utils.BitmapUtils;
import com.alsadex.utils.BooleanUtils;
import com.alsadex.utils.CollectionUtils;
import com.alsadex.utils.DisplayUtils;
import com.alsadex.utils.GeometryUtils;
import com.alsadex.utils.NullableUtils;
import timber.log.Timber;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class MapGLSurfaceView extends GLSurfaceView implements GLSurfaceView.Renderer {

	/**
	 * Builds or refreshes the booth overlays away from the GL thread and posts a PlanChangedEvent
	 * when done. Every setting is captured when the loader is built, so later setColorPlan or
	 * setFromPreview calls do not reach a loader that is already queued.
	 */
	private class BoothLoader implements Runnable {

		private String planId;
		private String[] preselectedIds;
		private boolean useColorPlan;
		private MapLocation previewLocation;
		private boolean drawBooths;

		protected BoothLoader(String planId, boolean useColorPlan, String[] preselectedIds, MapLocation previewLocation, int colorPlanColor, boolean drawBooths) {

			this.planId = planId;
			this.useColorPlan = useColorPlan;
			this.preselectedIds = preselectedIds;
			this.previewLocation = previewLocation;
			// This writes the view's colorPlanColor, not a loader field, so the new value is visible
			// as soon as the loader is built.
			MapGLSurfaceView.this.colorPlanColor = colorPlanColor;
			this.drawBooths = drawBooths;

		}

		@Override
		public void run() {

			List<Booth> booths = plan.getBooths();

			if (booths != null) {

				// A true flag reuses the overlays that already exist and only pushes the new
				// color-plan settings into them. A false flag replaces every overlay and rebuilds
				// the mesh batches.
				if (drawBooths) {
					
					for (BoothOverlay booth : boothItems) {
						booth.updateParams(useColorPlan, preselectedIds, colorPlanColor);
					}
					drawBooths(isViewFlipped());
				}
				else {				
					
					// A copy-on-write list lets the GL thread iterate the booths while this thread
					// is still adding to them. The field is swapped for an empty list first, so
					// frames drawn during the load see only the booths added so far.
					boothItems = new CopyOnWriteArrayList<BoothOverlay>();
					Booth limitBooth = null;
					
					// This reads the view's drawBooths field (set by setDrawBooths), not the
					// loader's flag. When it is false, the list stays empty and no batches are
					// built.
					if (MapGLSurfaceView.this.drawBooths) {
						if (previewLocation != null) {
							limitBooth = boothProvider.findBooth(plan, previewLocation);
						}
						for (Booth booth : booths) {
							// ajouter dans le cadre uniquement
							boolean abort = false;
							// A booth is skipped only when both it and the preview booth have
							// centers and its center lies outside the preview center plus or minus
							// the booth limits. For example, with limits 100 by 80 around (500,
							// 400), a booth centered at (650, 420) is left out.
							if (limitBooth != null && limitBooth.getCenter() != null && booth.getCenter() != null) {
								if (booth.getCenter().x < limitBooth.getCenter().x - limitBooth.getXBoothLimit(plan, true) ||  booth.getCenter().x > limitBooth.getCenter().x + limitBooth.getXBoothLimit(plan, true)) {
									abort = true;
								}
								else if (booth.getCenter().y < limitBooth.getCenter().y - limitBooth.getYBoothLimit(plan, true) || booth.getCenter().y > limitBooth.getCenter().y + limitBooth.getYBoothLimit(plan, true)) {
									abort = true;
								}
							}
							if (!abort) {			
								BoothOverlay newBooth = new BoothOverlay(MapGLSurfaceView.this, booth, useColorPlan, preselectedIds, colorPlanColor);
								addBoothOverlay(booth, newBooth);						
							}
						}

					}

					// create one MarkerMeshBatch per 250 booths
					int count = (int) Math.ceil(boothItems.size() / 250.0f);
					boothGroups = new MarkerMeshBatch[count];

					int remaining = boothItems.size();
					for (int k = 0; k < count; k++) {
						boothGroups[k] = new MarkerMeshBatch();
						int chunkSize = Math.min(250, remaining);
						boothGroups[k].buildBuffers(
								boothItems.subList(k * 250, k * 250 + chunkSize)
								);
						remaining -= chunkSize;
					}

				}

			}

			// Posted in both modes and even when the plan has no booths, so onEvent always gets
			// the signal that makes the view ready.
			EventBus.getDefault().post(new PlanChangedEvent(planId));			

		}

	}

	public static class MapReloadEvent {
	}

	public static class PlanChangedEvent {
		public String planId;

		public PlanChangedEvent(String planId) {
			this.planId = planId;
		}
	}

	/**
	 * Something the user can pick on the map: a booth, a POI, or the current or start position.
	 * Its SelectType drives which flag is drawn and which taps are dispatched.
	 */
	public interface SelectableItem {

		public enum SelectType {
			NONE,
			SELECTED,
			START,
			DESTINATION,
			PREVIOUS,
			NEXT,
			COLORPLAN
		}

		public enum ItemType {
			POI,
			BOOTH,
			CURRENT_POS
		}

		public boolean contains(PointF point);
		public void setSelectType(SelectType type);
		public SelectType getSelectType();
		public String getMapId();
		public Object getRefId();
		public List<LnsEntity> getLnsList();
		public String getName();
		public ItemType getItemType();
		public String getTitle();
		public boolean isPathFindable();
		public String getPrincipalLnsName();
		public void drawFlag(TextureManager textureManager, boolean isFlipped);
		public float getX();
		public float getY();

		public List<Plan> getPlansWithoutCurrentMapId(String currentPlanId);
	}

	public interface SelectionListener {
		public void onSelectableItemSelected(SelectableItem item);
		public void onLnsSelected(LnsEntity lns);
		public void onSelectionCleared();
		public void onMapSelected(String plandId);
	}

	public interface MapMovedListener {
		public void onMapMoved();
	}

	public interface InitializeListener {
		public void onInitialized();
	}

	/**
	 * Shared by every instance of the view, so booth loads from all maps run one at a time, in the
	 * order they were submitted.
	 */
	private static final Executor executor = Executors.newSingleThreadExecutor();

	private static final PointF tmpPoint = new PointF();

	public static final int TEXT_PADDING = DisplayUtils.dpToPx(20);
	public static final int TEXT_OFFSET = DisplayUtils.dpToPx(0);

	private TextureManager mainRenderContext, secondaryRenderContext;

	private MapQueries boothProvider;

	/**
	 * Favorite state by POI id. Only favorite POIs react to taps in onTap; an unknown id reads as
	 * not favorite.
	 */
	private Map<String, Boolean> poiFavorites = new HashMap<>();
	private MapMovedListener onMapMovedListener;
	private int screenWidth;
	private int screenHeight;
	private boolean is3D;
	/**
	 * ready gates the drawing of booths, route, sprites, POIs and flags until reloadMap runs.
	 * sizeChanged stays true until the first onSurfaceChanged, which keeps setMode3D from
	 * refitting before a size is known.
	 */
	private boolean ready, drawBooths = true, sizeChanged;
	private MapTouchListener gestureListener;
	private LinkedList<PoiMarker> poiItems = new LinkedList<>();
	private Plan plan;
	private List<BoothOverlay> boothItems = new ArrayList<>();
	private MarkerMeshBatch[] boothGroups;
	private TransformMatrix camera;
	private List<MapSprite> overlays = new ArrayList<>();
	private GLText glText;
	private PathOverlay pathOverlay;
	private LocationMarker locationMarker;
	private CurrentPositionItem startMarker;
	private TextLabel tileLoader;
	/**
	 * Indexed [column][row]; one MapTile per 256-unit tile of the plan image.
	 */
	private MapTile[][] tileGrid;
	/**
	 * Tile counts per axis. gridCols and gridRows are one more than these, because they count the
	 * tile corners.
	 */
	private int tilesX, tilesY;
	private boolean paused;

	private boolean useColorPlan;
	private String[] preselectedIds;
	private int colorPlanColor;

	// Guarded by this view: drawn on the GL thread, changed and tapped on the UI thread.
	private List<TextBubble> textLabels = new ArrayList<>();

	private InitializeListener onInitializeEndListener;
	private CopyOnWriteArrayList<SelectableItem> selectedItems;
	private boolean highMemory;
	/**
	 * Set at the start of every frame and by invalidateMatrices. The next getMvp or getInverseMvp
	 * call then recomputes the combined matrices from the camera.
	 */
	private boolean matricesDirty;
	private float[] inverseMvp;
	private float[] mvpMatrix;
	private float[] projectionMatrix;
	private float[] orthoMatrix;
	/**
	 * Per-frame copies taken by snapshotMatrices on the GL thread. The frame loads these copies
	 * rather than the live projection arrays.
	 */
	private float[] drawProjection;
	private float[] drawOrtho;
	private float[] drawInverse;
	private float[] tempMatrix3dTo2d;
	private float scale;
	private MapLocation previewLocation;
	private int gridCols;
	private int gridRows;
	/**
	 * Booth height factor from 0 to 1, applied as a z scale in drawBooths. It is written only on
	 * the GL thread through queueEvent.
	 */
	private float animationProgress;
	private int displayRotation;
	private long lastFrameTime;
	private float currentSizeX;
	private float currentSizeY;
	private SelectionListener selectionListener;
	/**
	 * Per-frame scratch arrays for tile level of detail: the screen position of each tile corner,
	 * the lengths of the horizontal and vertical edges, and the shortest edge of each tile.
	 */
	private float[][][] gridVertices;
	private float[][] gridMinDist;
	private float[][] gridDistX;
	private float[][] gridDistY;
	/**
	 * World point that tilting rotates about. It is picked at the first setTilt after resetTilt
	 * and kept, so a tilt gesture pivots steadily.
	 */
	private PointF tiltAnchor;
	private float wallHeight;

    /**
     * Set when a render is requested and cleared when the frame starts, so repeated requests
     * before the frame runs cause one render.
     */
    private boolean renderPending;
    private boolean drawStartPosition;


	public MapGLSurfaceView(Context context) {
		super(context);

		initView();

	}

	public MapGLSurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);

		initView();

	}

	public void setProvider(MapQueries boothProvider) {
		this.boothProvider = boothProvider;
	}


    /**
     * Clears the text bubbles and frees every texture in both render contexts. The main context
     * holds tiles, booths and location bubbles; the secondary one holds POIs, flags, route,
     * sprites and markers.
     */
    public void resetRenderContexts() {
        clearLabels();
        mainRenderContext.releaseAll();
        secondaryRenderContext.releaseAll();
    }

    private void initView() {

		ActivityManager activityManager = (ActivityManager) getContext().getSystemService(Context.ACTIVITY_SERVICE);

		// getMemoryClass reports the per-app heap limit in megabytes, so this is true for a limit
		// of 48 MB or more.
		highMemory = activityManager.getMemoryClass() >= 48;

		this.paused = false;
		tiltAnchor = null;
		screenHeight = -1;
		screenWidth = -1;
		matricesDirty = true;
		poiFavorites.clear();
		// Maps a null POI id to false, so a POI without an id reads as not favorite.
		poiFavorites.put(null, false);

		ready = false;
		sizeChanged = true;

		camera = new TransformMatrix();
		projectionMatrix = new float[16];
		orthoMatrix = new float[16];
		selectedItems = new CopyOnWriteArrayList<>();
		mainRenderContext = new TextureManager(getContext(), this, true);
		secondaryRenderContext = new TextureManager(getContext(), this, false);

		gestureListener = new MapTouchListener(this);
		setOnTouchListener(gestureListener);

		setMode3D(false);

	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {

		lastFrameTime = System.currentTimeMillis();

		// The text renderer is rebuilt with each GL context and published through
		// GLTextHolder.glText for code that has no reference to this view.
		glText = new GLText(getContext().getAssets());
		// Set up the text renderer (padding + offsets)
		glText.load(null, TEXT_PADDING, TEXT_OFFSET, TEXT_OFFSET);
		GLTextHolder.glText = glText;

		GLES11.glShadeModel(GL10.GL_SMOOTH);

		// Dereferences the plan at once, so setMap must already have been called. Booth loading
		// only starts here; the view becomes ready later, through onEvent.
		loadPlan();

	}

	/**
	 * Runs on the GL thread from onEvent once booths are built. It enables the gated drawing
	 * passes and regrows the booths from zero height.
	 */
	public void reloadMap() {

		ready = true;
		if (onInitializeEndListener != null) {
			onInitializeEndListener.onInitialized();
		}

		this.animationProgress = 0.0f;
		startZoomAnimation();

		requestRedraw();

		EventBus.getDefault().post(new MapReloadEvent());

	}


	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {

		// A zero height would make the aspect ratio in fitToViewport divide by zero.
		if (height == 0) {
			height = 1;
		}

		// Counts as a size change when width or height differs; the same size only re-clamps the
		// camera.
		sizeChanged = screenWidth != width || screenHeight != height;
		screenWidth = width;
		screenHeight = height;

		// Set the viewport.
		GLES11.glViewport(0, 0, screenWidth, screenHeight);

		// A real size change resets the camera to the fitted view. The same size, as when the
		// surface is recreated, keeps the user's camera and only pulls the plan back into bounds.
		if (sizeChanged) {
			fitToViewport(screenWidth, screenHeight);
		}
		else {
			clampCamera();
		}

		sizeChanged = false;

	}

	public int getScreenWidth() {
		return screenWidth;
	}

	public int getScreenHeight() {
		return screenHeight;
	}

	/**
	 * Sets both projections and resets the camera to an initial view of the whole plan. The plan
	 * size used is the larger of the image size and any booth bounds already seen by
	 * addBoothOverlay. Nothing happens while either size is zero.
	 */
	public void fitToViewport(int width, int height) {

		currentSizeX = plan.getImageWidth() != null ? Math.max(plan.getImageWidth(), currentSizeX) : currentSizeX;
		currentSizeY = plan.getImageHeight() != null ? Math.max(plan.getImageHeight(), currentSizeY) : currentSizeY;

		if (currentSizeX != 0 && currentSizeY != 0) {

			// Fit factor, e.g. a 1080 by 1920 view and a 2000 by 1500 plan give min(0.54, 1.28) =
			// 0.54.
			scale = Math.min(width / currentSizeX, height / currentSizeY);

			final float ratio = width / (float) height;

			if (is3D) {

                final float nearPlanCoef = 50;

                // Near-plane half extent for a 30 degree angle at near distance 50: -50 * tan 30
                // degrees is about -28.87. The frustum spans that times the aspect ratio across
                // and this value up and down.
                final float left = -nearPlanCoef * (float) Math.tan(Math.toRadians(30));
                final float bottom = -left;

				Matrix.orthoM(orthoMatrix, 0, 0, width, height, 0, -7000.0f, 0);
                Matrix.frustumM(projectionMatrix, 0, left * ratio, -left * ratio, bottom, left, nearPlanCoef, 7000f);

			}
			else {
				Matrix.orthoM(orthoMatrix, 0, 0, width, height, 0, is3D ? 50 : 1, 7000.0f);
				// In 2D the projection is the ortho matrix itself, so getMvp's inverse ortho
				// cancels it and leaves camera-to-pixel mapping only.
				projectionMatrix = orthoMatrix.clone();
			}

			Matrix.setIdentityM(camera.getMatrix(), 0);
			if (is3D) {

				// initial transform
				final double angleX = 2 * Math.PI / 7;

				Matrix.translateM(camera.getMatrix(), 0, currentSizeX / 2, currentSizeY, 300.0f);
				Matrix.rotateM(camera.getMatrix(), 0, (float) Math.toDegrees(-angleX), 1, 0, 0);
				camera.invalidateInverse(true);

			}
			else {
				// Scaling the camera by 1/scale scales the view by scale, so in the example above
				// the plan is drawn at 0.54 pixels per unit. clampCamera then centers it.
				Matrix.scaleM(camera.getMatrix(), 0, 1 / scale, 1 / scale, 1);
				Matrix.translateM(camera.getMatrix(), 0, 0, 0, 3900);
				camera.invalidateInverse(true);
				clampCamera();
			}
			camera.invalidateInverse(true);
			requestRedraw();

			if (onMapMovedListener != null) {
				onMapMovedListener.onMapMoved();
			}

		}

	}

	@Override
	public void onDrawFrame(GL10 gl) {

		// Cleared before drawing, so a request made while this frame draws triggers another frame.
		renderPending = false;

		matricesDirty = true;
		lastFrameTime = System.currentTimeMillis();

		if (paused) {
			return;
		}
		
		// Must run before anything reads the draw matrices below. Because matricesDirty was just
		// set, this also recomputes mvp and its inverse for this frame.
		snapshotMatrices();

		if (plan != null) {

			// Clears the screen and depth buffer.
			GLES11.glClearColor(0, 0, 0, 0);
			GLES11.glClear(GLES11.GL_COLOR_BUFFER_BIT | GLES11.GL_DEPTH_BUFFER_BIT);

			GLES11.glMatrixMode(GL10.GL_PROJECTION);
			GLES11.glLoadMatrixf(drawProjection, 0);

			GLES11.glMatrixMode(GL10.GL_MODELVIEW);
			// The camera inverse is the view matrix; everything up to drawLocation is drawn in
			// plan coordinates.
			GLES11.glLoadMatrixf(camera.getInverse(), 0);

			if (is3D) {
				GLES11.glEnable(GLES11.GL_DEPTH_TEST);
			}

			boolean isFlipped = isViewFlipped();

			// tile drawing
			updateTileGrid();
			
			// booth drawing
			if (ready) {			
				drawBooths(isFlipped);
			}

			// path drawing
			if (ready) {
				drawPath(isFlipped);
			}

			// overlay drawing
			if (ready) {
				drawOverlays(isFlipped);
			}

			drawLocation();

			// Reinitializes the projection and view matrices.
			GLES11.glMatrixMode(GL10.GL_PROJECTION);
			GLES11.glLoadMatrixf(drawOrtho, 0);

			GLES11.glMatrixMode(GL10.GL_MODELVIEW);
			
			// POI drawing
			if (ready) {
				drawPois(isFlipped);
			}

			// selection flags drawing
			if (ready) {
				drawFlags(isFlipped);
			}

			// Labels drawing
			drawTextLabels();

			drawStartMarker();

			drawCurrentMarker();

			GLES11.glDisable(GL10.GL_DEPTH_TEST);

		}
	

	}

	/**
	 * Draws the thumbnail loader, then the tiles. Each tile's detail level comes from how large
	 * the tile's corners project on screen. Depth test is off while tiles draw and turned back on
	 * at the end, on both the early-return path and the normal one.
	 */
	private void updateTileGrid() {
		GLES11.glDisable(GLES11.GL_DEPTH_TEST);

		if (tileLoader != null) {
			TextLabel.beginDraw();
			tileLoader.draw(mainRenderContext);
			TextLabel.endDraw();
		}
		
		// Skipped until initTiles has built a grid, e.g. for a plan without an image URL or size.
		if (!(gridCols > 0 && gridRows > 0) || tileGrid == null) {
			GLES11.glEnable(GLES11.GL_DEPTH_TEST);
			return;
		}

		// Allocated with the grid size at the first draw after initTiles and reused every frame.
		if (gridVertices == null) {
			gridVertices = new float[gridCols][gridRows][3];
		}
		if (gridMinDist == null) {
			gridMinDist = new float[gridCols - 1][gridRows - 1];
		}
		if (gridDistX == null) {
			gridDistX = new float[gridCols][gridRows];
		}
		if (gridDistY == null) {
			gridDistY = new float[gridCols][gridRows];
		}

		for (int i = 0; i < gridCols; i++) {
			for (int j = 0; j < gridRows; j++) {
				// Tile corners sit every 256 plan units, matching the tile size in initTiles.
				gridVertices[i][j] = transformToScreen(new float[]{ i * 256, j * 256, 0 } );
			}
		}

		float dist;

		for (int i = 0; i < gridCols; i++) {
			for (int j = 0; j < gridRows; j++) {
				if (i < gridCols - 1) {
					PointF vect = new PointF(gridVertices[i][j][0] - gridVertices[i + 1][j][0], gridVertices[i][j][1] - gridVertices[i + 1][j][1]);
					dist = (float) Math.sqrt(vect.x * vect.x + vect.y * vect.y);
				}
				else {
					dist = 0;
				}
				gridDistX[i][j] = dist;

				if (j < gridRows - 1) {					
					PointF vect = new PointF(gridVertices[i][j][0] - gridVertices[i][j + 1][0], gridVertices[i][j][1] - gridVertices[i][j + 1][1]);
					dist = (float) Math.sqrt(vect.x * vect.x + vect.y * vect.y);
				}
				else {
					dist = 0;
				}
				gridDistY[i][j] = dist;
			}
		}

		// The shortest on-screen edge of each tile: its top and left edges plus the left edge of
		// the next column and the top edge of the next row. Only the first gridCols-1 by
		// gridRows-1 corners start a tile, so this array has exactly one entry per tile.
		for (int i = 0; i < gridCols - 1; i++) {
			for (int j = 0; j < gridRows - 1; j++) {
				float minDist = gridDistX[i][j];
				minDist = Math.min(minDist, gridDistY[i][j]);
				gridMinDist[i][j] = minDist;
				gridMinDist[i][j] = Math.min(gridMinDist[i][j], gridDistY[i + 1][j]);
				gridMinDist[i][j] = Math.min(gridMinDist[i][j], gridDistX[i][j + 1]);
			}
		}
		
		MapTile.enableClientStates();

		for (MapTile[] tileRow : tileGrid) {
			if (tileRow == null) {
				continue;
			}
			for (MapTile mapTile : tileRow) {
				// Level 0 is full detail when a 256-unit edge spans at least 128 pixels. For
				// example, a 64 pixel edge gives floor(128/64) = 2. A tile shrunk to 0 pixels
				// gives an infinite quotient, which the cast and min turn into lod-1, the coarsest
				// level.
				int level = Math.min(
						(int) Math.floor(128.0f / gridMinDist[mapTile.getTileX()][mapTile.getTileY()]),
						plan.getLod() - 1
						);
				mapTile.drawLevel(mainRenderContext, level);
			}
		}

		MapTile.disableClientStates();

		GLES11.glEnable(GLES11.GL_DEPTH_TEST);
	}

	/**
	 * The z scale by animationProgress grows the extruded booths from flat to full height during
	 * the zoom animation. Mesh batches are drawn first, then each overlay's textures.
	 */
	private void drawBooths(boolean isFlipped) {
		
		GLES10.glPushMatrix();
		GLES10.glScalef(1, 1, animationProgress);
		if (!CollectionUtils.isEmptyArray(boothGroups)) {
			MarkerMeshBatch.setupGlState();
			for (MarkerMeshBatch batch : boothGroups) {
				batch.draw(is3D, isFlipped);
			}
			MarkerMeshBatch.restoreGlState();
		}

		if (boothItems != null) {
			BoothOverlay.enableTextureState();
			for (BoothOverlay booth : boothItems) {
				booth.draw(mainRenderContext, isFlipped);
			}
			BoothOverlay.disableTextureState();
		}
		GLES10.glPopMatrix();
	}
	
	private void drawPois(boolean isFlipped) {

		if (!CollectionUtils.isEmptyCollection(poiItems)) {
			PoiMarker.setupGlState();
			for (PoiMarker poi : poiItems) {			
				poi.draw(secondaryRenderContext, isFlipped);
			}
			PoiMarker.restoreGlState(is3D);
		}
	}
	
	private void drawPath(boolean isFlipped) {
		if (pathOverlay != null) {
			PathOverlay.beginDraw();
			pathOverlay.draw(secondaryRenderContext);
			PathOverlay.endDraw(is3D);
		}
	}
	
	private void drawFlags(boolean isFlipped) {
		if (selectedItems != null && !selectedItems.isEmpty()) {
			enableTextureState();
			for (SelectableItem item : selectedItems) {
				item.drawFlag(secondaryRenderContext, isFlipped);
			}
			restoreState(is3D);
		}
	}
	
	/**
	 * Shared state for flag textures: client arrays, mipmapped filtering, alpha blending and a
	 * negative polygon offset that pulls the flags toward the viewer. Depth test is turned off,
	 * and restoreState turns it back on only in 3D.
	 */
	private static void enableTextureState() {

		GLES11.glEnableClientState(GLES11.GL_VERTEX_ARRAY);
		GLES11.glEnableClientState(GLES11.GL_TEXTURE_COORD_ARRAY);
		GLES11.glEnable(GLES11.GL_TEXTURE_2D);
		
		GLES11.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR_MIPMAP_LINEAR);
		GLES11.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR_MIPMAP_LINEAR);
		
		GLES11.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		GLES11.glEnable(GL10.GL_BLEND);
		
		GLES11.glEnable(GLES11.GL_POLYGON_OFFSET_FILL);
		GLES11.glPolygonOffset(-1, -1);
	
		GLES11.glDisable(GLES11.GL_DEPTH_TEST);
		
	}

	private static void restoreState(boolean is3D) {
		GLES11.glDisableClientState(GLES11.GL_TEXTURE_COORD_ARRAY);
		GLES11.glDisableClientState(GLES11.GL_VERTEX_ARRAY);
		GLES11.glDisable(GLES11.GL_TEXTURE_2D);
		
		GLES11.glDisable(GLES11.GL_BLEND);
		GLES11.glDisable(GLES11.GL_POLYGON_OFFSET_FILL);
		
		if (is3D) {
			GLES11.glEnable(GLES11.GL_DEPTH_TEST);
		}
	}
	
	private void drawOverlays(boolean isFlipped) {

		if (overlays != null && !overlays.isEmpty()) {

			if (is3D) {
				// In 3D, sprites are sorted by their own compareTo each frame before drawing.
				Collections.sort(overlays);
			}

			MapSprite.enableDrawState();

			for (MapSprite sprite : overlays) {
				sprite.draw(secondaryRenderContext, is3D);
			}

			MapSprite.disableDrawState();

		}

	}

	private void drawLocation() {

		if (locationMarker == null) {
			return;
		}

		locationMarker.draw(secondaryRenderContext, is3D, displayRotation);

	}

	private void drawStartMarker() {

		if (drawStartPosition) {
			startMarker.draw(secondaryRenderContext, is3D, isViewFlipped());
		}

	}

	private void drawCurrentMarker() {

		if (drawStartPosition) {
			startMarker.draw(secondaryRenderContext, is3D, isViewFlipped());
		}

	}

	public void setDrawStartPosition(boolean drawStartPosition) {
		this.drawStartPosition = drawStartPosition;
	}

	public boolean getDrawStartPosition() {
		return drawStartPosition;
	}
	
	/**
	 * Synchronized because the UI thread adds, clears and taps the same list. Sorting happens in
	 * place each frame, so the tap order in onTap follows the last draw order.
	 */
	private synchronized void drawTextLabels() {
		
		if (textLabels != null && !textLabels.isEmpty()) {
			Collections.sort(textLabels);
			TextBubble.setupGlState();
			for (TextBubble text : textLabels) {
				text.draw(getContext());
			}
			TextBubble.restoreGlState();
		}

	}

	public GLText getGLText() {
		return glText;
	}

	/**
	 * Switching mode refits the camera only after the first surface size is known. Entering 3D
	 * resets the booth height to 0 and animates it back to full.
	 */
	public void setMode3D(boolean mode3D) {

		if (this.is3D == mode3D) {
			return;
		}

		this.is3D = mode3D;
		gestureListener.setCanTilt(mode3D);

		if (is3D()) {
			animationProgress = 0.0f;
		}

		if (!sizeChanged) {
			fitToViewport(screenWidth, screenHeight);
		}

		if (is3D()) {
			startZoomAnimation();
		}
	}

	public boolean isFavorite(Poi poi) {
		return BooleanUtils.isTrue(poiFavorites.get(poi.getId()));
	}

	public void setFavorite(Poi poi, boolean favorite) {
		poiFavorites.put(poi.getId(), favorite);
		requestRedraw();
	}

	public float getCurrentSizeX() {
		return currentSizeX;
	}

	public float getCurrentSizeY() {
		return currentSizeY;
	}

	public void setCurrentSizeX(float currentSizeX) {
		this.currentSizeX = currentSizeX;
	}

	public void setCurrentSizeY(float currentSizeY) {
		this.currentSizeY = currentSizeY;
	}

	/**
	 * Only a different Plan instance updates the wall height; a missing height becomes 0. The new
	 * plan is not loaded here; loading happens in onSurfaceCreated.
	 */
	public void setMap(Plan plan) {
		if (plan != this.plan) {
			this.wallHeight = plan.getWallHeight() == null ? 0 : plan.getWallHeight().floatValue();
			this.plan = plan;
		}

	}

	public void setDisplayRotation(int rotation) {
		this.displayRotation = rotation;
	}

	public void clearMarkers() {
		if (locationMarker != null) {
			locationMarker = null;
		}
		if (startMarker != null) {
			drawStartPosition = false;
			startMarker = null;
		}
		requestRedraw();
	}


	/**
	 * The label is placed in the secondary texture context at height 0, unlike location bubbles,
	 * which use the main context and the wall height.
	 */
	public synchronized void addYouAreHere(PointF point) {

        //generate YouAreHere
		TextBubble newYouAreHere = new TextBubble(this, getContext(), getContext().getString(R.string.you_are_here), secondaryRenderContext, point.x, point.y, 0, screenWidth);
		if (textLabels == null) {
			textLabels = new ArrayList<TextBubble>();
		}
		textLabels.add(newYouAreHere);

		requestRedraw();
	}

	public void addLocations(List<MapLocation> locations) {

		if (CollectionUtils.isEmptyCollection(locations)) {
			return;
		}

		// Build list of TextBubble 
		for (MapLocation location : locations) {
			addLocation(location);
		}

	}

	/**
	 * Stored only; the next reloadBooths call captures these values.
	 */
	public void setColorPlan(boolean useColorPlan, String[] preselectedIds, int colorPlanColor) {
		this.useColorPlan = useColorPlan;
		this.preselectedIds = preselectedIds;
		this.colorPlanColor = colorPlanColor;
	}


	public void setFromPreview(MapLocation previewLocation) {
		this.previewLocation = previewLocation;
	}

	/**
	 * Adds a clickable bubble for a location with a target LNS. A zero x or y is replaced by the
	 * coordinates for the current event; a point still at zero on either axis is dropped. For
	 * example, x=0, y=150 with event coords (320, 480) gives (320, 150).
	 */
	public void addLocation(MapLocation location) {

		if (location == null) {
			return;
		}

		float x = location.getX();
		float y = location.getY();
		Point eventCoords = location.getCoords(Application.getInstance().getCurrentEventId());

		if (x == 0 && eventCoords != null) {
			x = eventCoords.x;
		}
		if (y == 0 && eventCoords != null) {
			y = eventCoords.y;
		}

		if (x == 0 || y == 0) {
			return;
		}

		final LnsEntity lns = location.getTargetLns();

		if (lns == null) {
			return;
		}

		String label = lns.getTitle();
		Booth bubbleBooth = boothProvider.findBoothByLink(location.getBoothId());
		// A linked booth adds the booth name on a second label line and, when it has a center,
		// overrides the position with it.
		if (bubbleBooth != null) {
			label += "\n" + bubbleBooth.getName();
			PointF center = bubbleBooth.getCenter();
			x = center != null ? center.x : x;
			y = center != null ? center.y : y;
		}

		TextBubble bubble = new TextBubble(this, getContext(), label, mainRenderContext, x, y, getWallHeight(), screenWidth);
		// The click handler calls selectionListener without a null check, so a listener must be
		// set before a bubble is tapped.
		bubble.setListener(new TextBubble.BubbleListener() {

			@Override
			public void onClick(TextBubble bubble) {
				selectionListener.onLnsSelected(lns);
			}
		});

		synchronized (this) {
			textLabels.add(bubble);
		}

	}

	public synchronized void clearLabels() {
		textLabels.clear();
	}

	/**
	 * Selects only the first overlay whose booth id matches, and notifies the listener. A null
	 * booth matches nothing.
	 */
	public void selectBooth(Booth booth) {
		if(!CollectionUtils.isEmptyCollection(boothItems)) {
			for(BoothOverlay boothItem : boothItems) {
				if (booth != null && boothItem.getBooth() != null && booth.getId().equals(boothItem.getBooth().getId())) {
					selectedItems.add(boothItem);
					selectionListener.onSelectableItemSelected(boothItem);
					boothItem.setSelectType(SelectType.SELECTED);
					break;
				}
			}
		}
	}
	
	/**
	 * Marks every POI or booth whose reference id equals the point's tag with the select type for
	 * the point's role (start, end, next or previous step). Each item is added to selectedItems at
	 * most once.
	 */
	private void setPathFindingStepPoint(PathFindingPoint point) {
		if (point.getPointKind() == PathFindingPoint.PointKind.POI) {
			for (PoiMarker itemTmp : poiItems) {
				if (itemTmp.getRefId().equals(point.getTag())) {
					if (!this.selectedItems.contains(itemTmp)) {
						this.selectedItems.add(itemTmp);
					}
					switch (point.getRole()) {
					case start:
						itemTmp.setSelectType(SelectableItem.SelectType.START);;
						break;
					case end:
						itemTmp.setSelectType(SelectableItem.SelectType.DESTINATION);;
						break;
					case nextStep:
						itemTmp.setSelectType(SelectableItem.SelectType.NEXT);;
						break;
					case prevStep:
						itemTmp.setSelectType(SelectableItem.SelectType.PREVIOUS);;
						break;
					}
				}
			}
		}
		
		else if (point.getPointKind() == PathFindingPoint.PointKind.BOOTH) {
			for (BoothOverlay itemTmp : boothItems) {
				if (itemTmp.getRefId().equals(point.getTag())) {
					if (!this.selectedItems.contains(itemTmp)) {
						this.selectedItems.add(itemTmp);
					}
					switch (point.getRole()) {
					case start:
						itemTmp.setSelectType(SelectableItem.SelectType.START);;
						break;
					case end:
						itemTmp.setSelectType(SelectableItem.SelectType.DESTINATION);;
						break;
					case nextStep:
						itemTmp.setSelectType(SelectableItem.SelectType.NEXT);;
						break;
					case prevStep:
						itemTmp.setSelectType(SelectableItem.SelectType.PREVIOUS);;
						break;
					}
				}
			}
		}
	}
	
	public void setPathFindingStep(PathFindingStep step) {
		setPathFindingStepPoint(step.getStart());
		setPathFindingStepPoint(step.getEnd());
	}
	
	
	/**
	 * Builds a new route overlay in pathfinding space, using the plan's offset and scale, and
	 * replaces any earlier one. measurePath also replaces the overlay but only measures the route.
	 */
	public void setPathFinding(ArrayList<PathNode> route) {

		pathOverlay = new PathOverlay(this, plan.getPathfindingX(), plan.getPathfindingY(), plan.getPathfindingScale());
		pathOverlay.setPoints(route);

	}

	public void measurePath(ArrayList<PathNode> route) {

		pathOverlay = new PathOverlay(this, plan.getPathfindingX(), plan.getPathfindingY(), plan.getPathfindingScale());
		pathOverlay.measureLength(route);

	}

	public float getPathLength() {
		return PathOverlay.getTotalLength();
	}

	/**
	 * Looks items up by reference id in the view's own lists, so the marked instances are the
	 * drawn ones, not the item passed in. A CURRENT_POS item uses startMarker and does nothing
	 * when no start marker exists.
	 */
	public void setStart(SelectableItem item) {
		if (item.getItemType() == SelectableItem.ItemType.BOOTH) {
			for (BoothOverlay itemTmp : boothItems) {
				if (itemTmp.getRefId().equals(item.getRefId())) {
					if (!this.selectedItems.contains(itemTmp)) {
						this.selectedItems.add(itemTmp);
					}
					itemTmp.setSelectType(SelectableItem.SelectType.START);
				}
			}
		}
		else if (item.getItemType().equals(SelectableItem.ItemType.POI)) {
			for (PoiMarker itemTmp : poiItems) {
				if (itemTmp.getRefId().equals(item.getRefId())) {
					if (!this.selectedItems.contains(itemTmp)) {
						this.selectedItems.add(itemTmp);
					}
					itemTmp.setSelectType(SelectableItem.SelectType.START);
				}				
			}
		}
		else if (item.getItemType() == SelectableItem.ItemType.CURRENT_POS) {
			if (startMarker != null) {
				if (!this.selectedItems.contains(startMarker)) {
					this.selectedItems.add(startMarker);
				}
				startMarker.setSelectType(SelectableItem.SelectType.START);
			}
		}
	}

	public void setDestination(SelectableItem item) {
		if (item.getItemType() == SelectableItem.ItemType.BOOTH) {
			for (BoothOverlay itemTmp : boothItems) {
				if (itemTmp.getRefId().equals(item.getRefId())) {
					if (!this.selectedItems.contains(itemTmp)) {
						this.selectedItems.add(itemTmp);
					}
					itemTmp.setSelectType(SelectableItem.SelectType.DESTINATION);
				}
			}
		}
		else if (item.getItemType() == SelectableItem.ItemType.POI) {
			for (PoiMarker itemTmp : poiItems) {
				if (itemTmp.getRefId().equals(item.getRefId())) {
					if (!this.selectedItems.contains(itemTmp)) {
						this.selectedItems.add(itemTmp);
					}
					itemTmp.setSelectType(SelectableItem.SelectType.DESTINATION);
				}			
			}
		}
	}


	/**
	 * Drops the start side of a route (previous, next and start flags) and the route overlay, and
	 * keeps the destination. clearDestinationSelection is the mirror and keeps the start.
	 */
	public void clearPreviousSelection() {
		for (SelectableItem item : selectedItems) {
			if (item.getSelectType() == SelectType.PREVIOUS || item.getSelectType() == SelectType.NEXT || item.getSelectType() == SelectType.START) {
				item.setSelectType(SelectType.NONE);
			}
		}

		pathOverlay = null;
	}

	public void clearDestinationSelection() {
		for (SelectableItem item : selectedItems) {
			if (item.getSelectType() == SelectType.PREVIOUS || item.getSelectType() == SelectType.NEXT || item.getSelectType() == SelectType.DESTINATION) {
				item.setSelectType(SelectType.NONE);
			}
		}

		pathOverlay = null;
	}

	/**
	 * Order matters: the tiles are set up before booth loading is queued. The queued load finishes
	 * by posting the event that sets ready again.
	 */
	private void loadPlan() {

		ready = false;

		initTiles();
		reloadBooths(false);
		loadLocations();


		requestRedraw();

	}

	/**
	 * A plan without an image URL or a positive image size keeps whatever grid it had.
	 */
	private void initTiles() {

		if (TextUtils.isEmpty(plan.getImageUrl()) || !NullableUtils.isPositive(plan.getImageWidth()) || !NullableUtils.isPositive(plan.getImageHeight())) {
			return;
		}

		final int planWidth = plan.getImageWidth();		
		final int planHeight = plan.getImageHeight();
		
		if (TextUtils.isEmpty(plan.getThumbUrl())) {
			tileLoader = null;
		}		

		if (planWidth > 0 && planHeight > 0) {

			final int tileSize = 256;
			
			// For example, a 600 by 300 image gives 3 by 2 tiles (1 + 599/256 and 1 + 299/256) and
			// 4 by 3 corners.
			gridCols = 2 + (planWidth - 1) / tileSize;
			gridRows = 2 + (planHeight - 1) / tileSize;
			// The next draw allocates the grid arrays at this size.
			gridVertices = null;
			gridMinDist = gridDistX = gridDistY = null;

			tilesX = 1 + (planWidth - 1) / tileSize;
			tilesY = 1 + (planHeight - 1) / tileSize;

			// The URL is split at its last dot into base and extension for the tile names. A URL
			// with no dot, or with the dot first, uses the whole URL as base and no extension.
			int ends = plan.getImageUrl().lastIndexOf(".");
			
			String base = plan.getImageUrl();
			String ext = "";
			if (ends > 0) {
				base = plan.getImageUrl().substring(0, ends);
				ext = plan.getImageUrl().substring(ends);
			}

			
			tileGrid = new MapTile[tilesX][tilesY];
			
			int lod = plan.getLod();
			
			for (int i = 0; i < tilesX; i++) {
				for (int j = 0; j < tilesY; j++) {
					MapTile tile = new MapTile(this, i, j, lod);
					
					String[] tileUrls = new String[lod];
					int zoom = 1;
					// Level k uses scale 1/2^k and the tile index divided by 2^k. For example,
					// with lod 3, tile 3 uses indices 3, 1 and 0.
					for (int k = 0; k < lod; k++) {
						tileUrls[k] = MapTile.buildTileUrl(base, ext, 1f / zoom, i / zoom, j / zoom);						
						zoom = zoom << 1;
					}
					tile.setTileUrls(tileUrls);
					
					tileGrid[i][j] = tile;
				}
			}
			
		}

	}

	public void reloadBooths(boolean drawBooths) {
		executor.execute(new BoothLoader(plan.getId(), useColorPlan, preselectedIds, previewLocation, colorPlanColor, drawBooths));
	}

	/**
	 * Builds a marker for each location with a target POI and both coordinates. When the plan has
	 * no locations, the previous list is kept.
	 */
	private void loadLocations() {

		List<MapLocation> mapsLocations = plan.getLocations();
		if (!CollectionUtils.isEmptyCollection(mapsLocations)) {
			poiItems = new LinkedList<>();
			for (MapLocation loc : mapsLocations) {
				Poi poi = loc.getTargetPoi();
				if (poi != null) {
					if (loc.getY() != null && loc.getX() != null) {
						PoiMarker newPoi = new PoiMarker(this);
						newPoi.load(poi, loc);
						poiItems.add(newPoi);
					}
					else {
						Timber.d("POI without location id %s", loc.getId());
					}
				}
			}
		}

	}

	public void onTouchMove(MotionEvent e) {

		requestRedraw();

	}

	/**
	 * Hit-tests a tap in priority order: text bubbles, topmost first; path-role items; favorite
	 * POIs, topmost first; then booth polygons. The first hit wins, and no hit notifies
	 * onSelectionCleared. Plain selections are reset at the start, while start, destination and
	 * step flags are kept.
	 */
	public void onTap(MotionEvent e) {

		PointF tapPoint = new PointF(e.getX(), e.getY());

		// Forces the matrices to be recomputed from the current camera, so the tap is unprojected
		// with this moment's view rather than the last frame's.
		invalidateMatrices();
		PointF planPoint = screenToWorld(tapPoint, getWallHeight());

		boolean done = false;

		clearSelection(false, false, false);

		// Labels
		synchronized (this) {
			if (textLabels != null && !textLabels.isEmpty()) {

				ListIterator<TextBubble> iterator = textLabels.listIterator(textLabels.size());
				while(iterator.hasPrevious()) {
					TextBubble bubble = iterator.previous();
					if (bubble.contains(tapPoint)) {
						bubble.notifyClick();
						done = true;
						break;
					}			
				}		
			}
		}

		if (!done && selectedItems != null) {
			for (SelectableItem item : selectedItems) {
				if (!(item.getSelectType() == SelectType.NONE ||  item.getSelectType() == SelectType.SELECTED)) {
					// POI markers are drawn in the ortho pass, so they are tested against the raw
					// screen point. Booths and markers are tested against the point projected onto
					// the wall-height plane.
					if (item instanceof PoiMarker) {
						if (item.contains(tapPoint)) {
							done = true;
							dispatchSelection(item);
							break;
						}
					}
					else {
						if (item.contains(planPoint)) { 
							done = true;
							dispatchSelection(item);
							break;
						}
					}
				}
			}
		}

		// Pois
		if (!done && !CollectionUtils.isEmptyCollection(poiItems)) {
			Iterator<PoiMarker> poiIterator = poiItems.descendingIterator();
			while (poiIterator.hasNext()) {
				PoiMarker poi = poiIterator.next();
				if (poi.contains(tapPoint)) {
					if (isFavorite(poi.getPoi())) {
						done = true;
						if (poi.getSelectType() == SelectType.NONE) {
							poi.setSelectType(SelectType.SELECTED);
						}
						this.selectedItems.add(poi);
						if (selectionListener != null) {
							selectionListener.onSelectableItemSelected(poi);
						}
						break;
					}
				}
			}
		}

		// Booths
		if (!done && boothItems != null) {
			for (BoothOverlay booth : boothItems) {

				// Booth shapes are parsed from their stored string on every tap; a booth without
				// shape is never hit.
				if (!TextUtils.isEmpty(booth.getBooth().getShapeValues()) && isInsidePolygon(planPoint, parsePointArray(booth.getBooth().getShapeValues()))) {				
					this.selectedItems.add(booth);
					if (booth.getSelectType() == SelectType.NONE) {
						booth.setSelectType(SelectType.SELECTED);
					}

					// On a global plan, a booth linked to exactly one map location also asks the
					// listener to open that location's map.
					if (plan.isGlobal()) {
						List<MapLocation> mapsLocations = booth.getBooth().getMapsLocationsList();
						if (!CollectionUtils.isEmptyCollection(mapsLocations) && mapsLocations.size() == 1) {
							final Plan targetPlan = mapsLocations.get(0).getTargetMap();
							if(targetPlan != null && selectionListener != null){
								selectionListener.onMapSelected(targetPlan.getId());
							}
						}
					}
					
					if (selectionListener != null) {
						selectionListener.onSelectableItemSelected(booth);
					}
					done = true;
					break;
				}

			}
		}

		// Nothing selected
		if (!done) {
			if (selectionListener != null) {
				selectionListener.onSelectionCleared();
			}
		}

		requestRedraw();

	}


	/**
	 * Only items carrying a path role are reported. Cases fall through to one notification; NONE,
	 * SELECTED and COLORPLAN do nothing.
	 */
	private void dispatchSelection(SelectableItem item) {
		switch (item.getSelectType()) {
		case PREVIOUS:
		case NEXT:
		case DESTINATION:
		case START:
			if (selectionListener != null) {
				selectionListener.onSelectableItemSelected(item);
			}			
		}
	}

	public void panBy(MotionEvent e, float distanceX, float distanceY) {

		// Both finger positions are projected onto the ground plane. Moving the camera by their
		// difference keeps the plan point under the finger fixed.
		PointF point = screenToWorld(new PointF(e.getX(), e.getY()), 0);
		PointF point2 = screenToWorld(new PointF(e.getX() - distanceX, e.getY() - distanceY), 0);

		float[] m = new float[16];
		Matrix.setIdentityM(m, 0);
		Matrix.translateM(m, 0, point.x - point2.x, point.y - point2.y, 0f);
		// Multiplying the translation on the left applies it in world space, whatever the camera's
		// rotation or tilt.
		Matrix.multiplyMM(camera.getMatrix(), 0, m, 0, camera.getMatrix().clone(), 0);

		camera.invalidateInverse(true);

		requestRedraw();

		if (onMapMovedListener != null) {
			onMapMovedListener.onMapMoved();
		}
	}

	/**
	 * Moves the camera's translation to center.x and to center.y plus a fraction of the plan
	 * height. For example, with a plan height of 1000, the camera y ends at center.y + 333.3 when
	 * not animated, or center.y + 100 when animated. An animated move also sets the camera z to
	 * 100.
	 */
	public void moveTo(PointF center, boolean animated) {
		float x = center.x - camera.getMatrix()[12];
		float y = center.y - (animated ? (currentSizeY * 9)/(10) : (currentSizeY * 2)/(3)) + (currentSizeY - camera.getMatrix()[13]);
		float z = (animated ? (100 - camera.getMatrix()[14]) : 0f);
		float[] m = new float[16];

		Matrix.setIdentityM(m, 0);
		Matrix.translateM(m, 0, x, y, z);
		Matrix.multiplyMM(camera.getMatrix(), 0, m, 0, camera.getMatrix().clone(), 0);

		camera.invalidateInverse(true);

		requestRedraw();
	}

	public void zoomAt(PointF mapCoord, float scaleFactor) {

		if (is3D) {
			// In 3D, zooming moves the camera along its own z axis. A factor of 2 gives -900 and a
			// factor of 0.5 gives +900, and clampCamera keeps the camera z at 100 or more.
			float z = (scaleFactor > 1 ? (1 - scaleFactor) * 900 : -(1 - (1 / scaleFactor)) * 900);
			Matrix.translateM(camera.getMatrix(), 0, 0, 0, z);			
			camera.invalidateInverse(true);
			clampCamera();
		}
		else {
			float[] m = camera.getMatrix().clone();
			// In 2D, scaling about the given point keeps that point where it is. A factor above 1
			// shrinks the camera and so magnifies the view.
			Matrix.translateM(camera.getMatrix(), 0, mapCoord.x, mapCoord.y, 0.0f);
			Matrix.scaleM(camera.getMatrix(), 0, 1 / scaleFactor, 1 / scaleFactor, 1);
			Matrix.translateM(camera.getMatrix(), 0, -mapCoord.x, -mapCoord.y, 0.0f);
			camera.invalidateInverse(true);
		}

		requestRedraw();

	}

	/**
	 * Rotates the camera about the plan's z axis through the ground point under the given screen
	 * point. The angle is in radians and negated.
	 */
	public void rotateAt(PointF screenMapCenter, double angle) {

		PointF point = screenToWorld(new PointF(screenMapCenter.x, screenMapCenter.y), 0);

		float[] m = new float[16];
		Matrix.setIdentityM(m, 0);

		Matrix.translateM(m, 0, point.x, point.y, 0.0f);

		Matrix.rotateM(m, 0, -(float) Math.toDegrees(angle), 0, 0, 1);

		Matrix.translateM(m, 0, -point.x, -point.y, 0.0f);

		Matrix.multiplyMM(camera.getMatrix(), 0, m, 0, camera.getMatrix().clone(), 0);

		camera.invalidateInverse(true);

		requestRedraw();

	}

	public void setTilt(float diffY) {

		float[] m = new float[16];

		Matrix.setIdentityM(m, 0);

		if (tiltAnchor == null) {
			tiltAnchor = screenToWorld(new PointF(screenWidth / 2f, screenHeight / 1.25f), 0);
		}

		float[] temp = camera.getMatrix().clone();

		// The drag is turned into degrees relative to the projected plan height. For example, 200
		// pixels over an 800 pixel tall plan give 0.125, i.e. 45 degrees about the camera's own x
		// axis through the anchor.
		float angle = diffY / getMapBounds().height() / 2f;

		Matrix.translateM(m, 0, tiltAnchor.x, tiltAnchor.y, 0.0f);

		Matrix.rotateM(m, 0, angle * 360f, camera.getMatrix()[0], camera.getMatrix()[1], camera.getMatrix()[2]);
		Matrix.translateM(m, 0, -tiltAnchor.x, -tiltAnchor.y, 0.0f);

		Matrix.multiplyMM(camera.getMatrix(), 0, m, 0, camera.getMatrix().clone(), 0);

		camera.invalidateInverse(true);

		// Rejects the tilt and restores the saved camera when the result tips past the bounds. If
		// the camera is rotated about its x axis only, element 10 is the cosine of the tilt, so
		// 0.45 to 1 keeps it between 0 and about 63 degrees.
		if (camera.getMatrix()[6] > 0 || camera.getMatrix()[10] > 1 || camera.getMatrix()[10] < 0.45f) {
			camera.setMatrix(temp);
			camera.invalidateInverse(true);
		}

		requestRedraw();

		if (onMapMovedListener != null) {
			onMapMovedListener.onMapMoved();
		}

	}

	/**
	 * Screen-space bounding box of the plan, or of the preview booth's limit box when a preview
	 * location resolves to a booth with an inner box (a center), as in BoothLoader.
	 */
	private RectF getMapBounds() {

		float[] topLeft;
		float[] topRight;
		float[] bottomLeft;
		float[] bottomRight;

		// The same limit box as BoothLoader, but it uses the limits with the false argument.
		Booth limitBooth = previewLocation != null ? boothProvider.findBooth(plan, previewLocation) : null;

		if (limitBooth != null && limitBooth.getCenter() != null) {

			float xLimit = limitBooth.getXBoothLimit(plan, false);
			float yLimit = limitBooth.getYBoothLimit(plan, false);

			float x = limitBooth.getCenter().x;
			float y = limitBooth.getCenter().y;

			topLeft = new float[] { x - xLimit, y - yLimit, 0 };
			topRight = new float[] { x + xLimit, y - yLimit, 0 };
			bottomLeft = new float[] { x - xLimit, y + yLimit, 0 };
			bottomRight = new float[] { x + xLimit, y + yLimit, 0 };

		}
		else {

			topLeft = new float[] { 0, 0, 0 };
			topRight = new float[] { currentSizeX, 0, 0 };
			bottomLeft = new float[] { 0, currentSizeY, 0 };
			bottomRight = new float[] { currentSizeX, currentSizeY, 0 };

		}

		float[] tlWorld = GeometryUtils.transform(getCameraMatrix(), topLeft);
		float[] trWorld = GeometryUtils.transform(getCameraMatrix(), topRight);
		float[] blWorld = GeometryUtils.transform(getCameraMatrix(), bottomLeft);
		float[] brWorld = GeometryUtils.transform(getCameraMatrix(), bottomRight);

		// Takes the min and max over all four corners, because after rotation any corner can be
		// the extreme on either axis.
		return new RectF(
				Math.min(Math.min(tlWorld[0], trWorld[0]), Math.min(blWorld[0], brWorld[0])),
				Math.min(Math.min(tlWorld[1], trWorld[1]), Math.min(blWorld[1], brWorld[1])),
				Math.max(Math.max(tlWorld[0], trWorld[0]), Math.max(blWorld[0], brWorld[0])),
				Math.max(Math.max(tlWorld[1], trWorld[1]), Math.max(blWorld[1], brWorld[1]))
				);

	}
	
	
    // Requests a render unless one is already pending; extra requests are
    // ignored until renderPending is reset at the start of onDrawFrame.
    public void requestRedraw() {
    	// While paused, no render is requested and renderPending stays unchanged.
    	if(paused) return;
        if (!renderPending) {
	    	renderPending = true;
            try {
            	requestRender();
            } catch (Exception e) {
			}
        }
    }


    @Override
    public void onResume() {
    	super.onResume();
    	// Registration here is what lets onEvent receive PlanChangedEvent. Without it, the view
    	// never becomes ready after a load.
    	EventBus.getDefault().register(this);
    }
    
    @Override
    public void onPause() {
    	super.onPause();
    	EventBus.getDefault().unregister(this);
    }
    
    /**
     * Frames still run but draw nothing, and redraw requests are dropped until resume.
     */
    public void pause() {
        paused = true;
    }

    public void resume() {
    	paused = false;
    	requestRedraw();
    }
  
    

	public void invalidateMatrices() {
		matricesDirty = true;
	}
	
	public void resetTilt() {
		tiltAnchor = null;
		clampCamera();
	}

	/**
	 * In 3D, only the camera z is clamped to at least 100. In 2D, a plan that fits inside the view
	 * with room to spare is magnified about the screen center until one axis fills the view. Then
	 * each axis is either centered, when the plan is narrower than the view, or shifted so no gap
	 * shows at an edge.
	 */
	public void clampCamera() {

		if (is3D) {

			if (camera.getMatrix()[14] < 100) {
				camera.getMatrix()[14] = 100;
			}

		}
		else {

			RectF mapBounds = getMapBounds();
			// For example, a 1080 by 1920 view and 540 by 800 bounds give min(2, 2.4) = 2. The
			// camera is scaled by 1/2, doubling the plan on screen.
			float gapRatio = Math.min(screenWidth / mapBounds.width(), screenHeight / mapBounds.height());

			if (gapRatio > 1) {

				float[] center = new float[] { screenWidth / 2f, screenHeight / 2f };

				Matrix.translateM(camera.getMatrix(), 0, center[0], center[1], 0.0f);
				Matrix.scaleM(camera.getMatrix(), 0, 1 / gapRatio, 1 / gapRatio, 1);
				Matrix.translateM(camera.getMatrix(), 0, -center[0], -center[1], 0.0f);

				camera.invalidateInverse(true);

				mapBounds = getMapBounds();
				scale = gapRatio;

			}

			if (mapBounds.width() < screenWidth) {
				camera.setMatrix(GeometryUtils.translateMatrix(camera.getMatrix(), new float[] { mapBounds.left - ((screenWidth - mapBounds.width()) / 2), 0, 0 } ));
			}
			else if (mapBounds.left > 0.000001f) {
				camera.setMatrix(GeometryUtils.translateMatrix(camera.getMatrix(), new float[] { mapBounds.left, 0, 0 } ));
			}
			else if (mapBounds.left + mapBounds.width() < screenWidth - 0.000001f) {
				camera.setMatrix(GeometryUtils.translateMatrix(camera.getMatrix(), new float[] { (mapBounds.left + mapBounds.width()) - screenWidth, 0, 0 } ));
			}
			if (mapBounds.height() < screenHeight) {
				camera.setMatrix(GeometryUtils.translateMatrix(camera.getMatrix(), new float[] { 0, mapBounds.top - ((screenHeight - mapBounds.height()) / 2), 0 } ));
			}
			else if (mapBounds.top > 0.000001f) {
				camera.setMatrix(GeometryUtils.translateMatrix(camera.getMatrix(), new float[] { 0, mapBounds.top, 0 } ));
			}
			else if (mapBounds.top + mapBounds.height() < screenHeight - 0.000001f) {
				camera.setMatrix(GeometryUtils.translateMatrix(camera.getMatrix(), new float[] { 0, (mapBounds.top + mapBounds.height()) - screenHeight, 0 } ));
			}

		}
		
		// Marks the combined matrices stale, so the next getMvp or getInverseMvp uses the clamped
		// camera.
		invalidateMatrices();

		camera.invalidateInverse(true);
		camera.getInverse();

		requestRedraw();

		if (onMapMovedListener != null) {
			onMapMovedListener.onMapMoved();
		}

	}

	/**
	 * Applies the view matrix to the plan's +y direction. The view counts as flipped when it
	 * points toward negative y, as after a 180 degree rotation.
	 */
	public boolean isViewFlipped() {

		float[] axis = new float[] { 0, 1, 0 };
		return GeometryUtils.transformVector(getCameraMatrix(), axis)[1] < 0;

	}

	public int getHoverColorFill() {
		return plan.getColorHoverFill();
	}

	public int getHoverColorStroke() {
		return plan.getColorHoverStroke();
	}

	public int getHoverColorText() {
		return plan.getColorHoverText();
	}
	
	public int getFavoriteColorFill() {
		return plan.getColorFavoriteFill();
	}

	public int getFavoriteColorStroke() {
		return plan.getColorFavoriteStroke();
	}

	public int getFavoriteColorText() {
		return plan.getColorFavoriteText();
	}

	public int getHighlightColorFill() {
		return plan.getColorHighlightFill();
	}

	public int getHighlightColorStroke() {
		return plan.getColorHighlightStroke();
	}

	public int getHighlightColorText() {
		return plan.getColorHighlightText();
	}	
	
	public int getGlobalColorFill() {
		return plan.getColorGlobalFill();
	}

	public int getGlobalColorStroke() {
		return plan.getColorGlobalStroke();
	}

	public int getGlobalColorText() {
		return plan.getColorGlobalText(); 
	}	
	
	public boolean is3D() {
		return is3D;
	}

	public Plan getMap() {
		return plan;
	}

	public float getWallHeight() {
		return wallHeight;
	}

	public void setWallHeight(float wallHeight) {
		this.wallHeight = wallHeight;
	}

	/**
	 * Clears plain selections always, every selection with clearAll, and next or previous steps
	 * only with forceClear. forceClear also drops the route. The listener is notified only with
	 * forceNotification.
	 */
	public void clearSelection(boolean forceNotification, boolean clearAll, boolean forceClear) {

		if (selectedItems != null) {
			for (SelectableItem item : selectedItems) {
				if (clearAll || (item.getSelectType() == SelectType.NONE || item.getSelectType() == SelectType.SELECTED) || ((item.getSelectType() == SelectType.NEXT || item.getSelectType() == SelectType.PREVIOUS) && forceClear)) {
					item.setSelectType(SelectType.NONE);
				}
			}
		}
		if (forceNotification && selectionListener != null) {
			selectionListener.onSelectionCleared();
		}

		if (forceClear) {
			pathOverlay = null;
		}

		requestRedraw();

	}

	public void refreshView() {
		clearSelection(true, true, true);
	}

	/**
	 * For example, a 3000 by 4000 plan gives 5000.
	 */
	public int getDiagonal() {
		return (int) Math.sqrt((this.currentSizeX * this.currentSizeX) + (this.currentSizeY * this.currentSizeY));
	}

	/**
	 * Requires a location marker, as created by getGLPosition; otherwise locationMarker is null
	 * here.
	 */
	public void setNewRelativePosition(LocationProvider.LocationPoint newPoint) {
		PointF position = scalePoint(newPoint.latitude, newPoint.longitude);
		locationMarker.setPosition(position);
		locationMarker.setMapScale(newPoint.accuracy);
		requestRedraw();
	}

	/**
	 * The fields are fractions of the plan size: latitude scales x and longitude scales y. For
	 * example, (0.5, 0.25) on a 2000 by 1600 plan is (1000, 400).
	 */
	private PointF scalePoint(double latitude, double longitude) {
		return new PointF((float) latitude * this.currentSizeX, (float) longitude * this.currentSizeY);
	}

	public void setNewLocationDirection(float newDirection) {
		if (locationMarker == null) {
			return;
		}

		locationMarker.setHeading(newDirection);
		requestRedraw();
	}

	public LocationMarker getGLPosition() {

		if (locationMarker == null) {
			locationMarker = new LocationMarker(this);
		}

		return locationMarker;
	}

	public PointF getGLPointPosition() {

		if (locationMarker == null) {
			return null;
		}

		return locationMarker.getPosition();
	}

	/**
	 * getGLStartPosition and getCurrentPositionItem share startMarker, so whichever runs first
	 * decides the marker's class. Later calls only move it.
	 */
	public SelectableItem getGLStartPosition() {

		if (startMarker == null) {			
			startMarker = new CurrentPositionItem(this, plan);
		}

		if (locationMarker != null) {
			startMarker.setPosition(locationMarker.getPosition());
		}

		return startMarker;
	}

	public SelectableItem getCurrentPositionItem(PointF position) {
		if (startMarker == null) {
			startMarker = new YouAreHere(this, plan);
		}
		startMarker.setPosition(new PointF(position.x, position.y));
		return startMarker;
	}

	private void snapshotMatrices() {
		// caution: created in the GL thread
		drawInverse = getInverseMvp().clone();
		// Safe to clone here only because getInverseMvp, called just before with the matrices
		// dirty, has gone through getMvp and allocated mvpMatrix.
		tempMatrix3dTo2d = mvpMatrix.clone();
		drawProjection = projectionMatrix.clone();
		drawOrtho = orthoMatrix.clone();
	}

	public float[] getTempMatrix3dTo2d(){
		return tempMatrix3dTo2d;
	}
	
	/**
	 * Recomputes only when dirty, and then through getMvp. getMvp clears the same flag, so calling
	 * getMvp on its own leaves this inverse as it was until the flag is set again.
	 */
	public float[] getInverseMvp() {

		if (matricesDirty || inverseMvp == null) {
			if (inverseMvp == null) {
				inverseMvp = new float[16];
			}
			Matrix.invertM(inverseMvp, 0, getMvp(), 0);
			matricesDirty = false;
		}

		return inverseMvp;

	}

	public float[] getMvp() {

		if (matricesDirty || mvpMatrix == null) {
			if (mvpMatrix == null) {
				mvpMatrix = new float[16];
			}
			// Projection times view maps plan points to clip space, and the inverse ortho takes
			// those to pixel coordinates. For the 2D case the inverse ortho and the projection
			// cancel, leaving only the view.
			Matrix.multiplyMM(mvpMatrix, 0, getInverseOrtho(), 0, getProjectionView(), 0);
			matricesDirty = false;
		}

		return mvpMatrix;

	}

	public float[] getInverseOrtho() {

		float[] newMatrix = new float[16];
		Matrix.invertM(newMatrix, 0, orthoMatrix, 0);
		return newMatrix;

	}

	public float[] getProjectionView() {

		float[] newMatrix = new float[16];
		Matrix.multiplyMM(newMatrix, 0, projectionMatrix, 0, getCameraMatrix(), 0);
		return newMatrix;

	}

	public float[] getCameraMatrix() {
		return camera.getInverse();
	}

	
	// Transforms a plan point with the combined view/projection matrix
	public float[] transformToScreen(float[] point) {
		return GeometryUtils.transform(getMvp(), point);
	}

	/**
	 * Unprojects the screen point at depths 50 and 7000 to get a ray, then takes the point where
	 * that ray crosses the plane z = wallHeight. p is the fraction of the ray from the near point
	 * to that plane.
	 */
	public PointF screenToWorld(PointF point, float wallHeight) {

		float[] a = new float[] { point.x, point.y, 50 };
		float[] v = new float[] { point.x, point.y, 7000 };
		float[] a2 = GeometryUtils.transform(getInverseMvp(), a);
		float[] v2 = GeometryUtils.transform(getInverseMvp(), v);

		v2[0] = (v2[0] - a2[0]);
		v2[1] = (v2[1] - a2[1]);
		v2[2] = (v2[2] - a2[2]);

		float p = (wallHeight - a2[2]) / v2[2];

		float x = (p * v2[0]) + a2[0];
		float y = (p * v2[1]) + a2[1];

		return new PointF(x, y);

	}

	/**
	 * ValueAnimator must start on a Looper thread, so it is posted to the main thread. Each value
	 * is handed back to the GL thread through queueEvent, where animationProgress is read during
	 * drawing.
	 */
	private void startZoomAnimation() {

		new Handler(Looper.getMainLooper()).post(new Runnable() {

			@Override
			public void run() {

				ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f).setDuration(750);
				animator.setInterpolator(new EaseOutInterpolator());
				animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

					@Override
					public void onAnimationUpdate(ValueAnimator animation) {

						final float progress = (Float) animation.getAnimatedValue();
						queueEvent(new Runnable() {

							@Override
							public void run() {
								animationProgress = progress;
								requestRedraw();
							}

						});

					}

				});
				animator.start();

			}

		});

	}

	public void setOnMapMovedListener(MapMovedListener onMapMovedListener) {
		this.onMapMovedListener = onMapMovedListener;
	}

	public void setOnSelectableItemSelectedListener(SelectionListener listener) {
		this.selectionListener = listener;
	}

	public void setOnInitializeEndListener(InitializeListener onInitializeEndListener) {
		this.onInitializeEndListener = onInitializeEndListener;
	}

	/**
	 * Rasterises obstacles for pathfinding: white means walkable, black means booths and walls, in
	 * pathfinding space (offset then scale). Booths on the route or containing the start or the
	 * destination stay open.
	 */
	public Bitmap createPathBitmap(PointF start, PointF destination) {

		// Plan points map to pixels as (p - offset) * scale. For example, a width of 1000 at scale
		// 0.5 gives 500 pixels, and (300, 200) with offset (100, 0) lands at (100, 100).
		PointF offset = new PointF(plan.getPathfindingX(), plan.getPathfindingY());
		float scale = plan.getPathfindingScale();
		int w = (int) (plan.getPathfindingWidth() * scale);
		int h = (int) (plan.getPathfindingHeight() * scale);

		if (scale == 0 || w == 0 || h == 0) {
			return null;
		}

		Bitmap newImage = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);
		Canvas pathCanvas = new Canvas(newImage);

		Path pathShape = new Path();
		Paint fill = new Paint();
		fill.setColor(Color.BLACK);

		pathCanvas.drawColor(Color.WHITE);

		// booths
		for (BoothOverlay boothItem : boothItems) {

			// Booths on the route, or containing the start or the destination, are left walkable,
			// so the route can enter and leave them.
			if (boothItem.getSelectType() == SelectType.DESTINATION || boothItem.getSelectType() == SelectType.START || boothItem.getSelectType() == SelectType.NEXT || boothItem.getSelectType() == SelectType.PREVIOUS || boothItem.contains(start) || boothItem.contains(destination)) {
				continue;
			}

			pathShape.reset();

			// Points
			PointF[] points = boothItem.getShapePoints();

			if (CollectionUtils.isEmptyArray(points)) {
				continue;
			}

			boolean first = true;
			for (PointF pt : points) {
				if (first) {
					pathShape.moveTo((pt.x - offset.x) * scale, (pt.y - offset.y) * scale);
					first = false;
				}
				else {
					pathShape.lineTo((pt.x - offset.x) * scale, (pt.y - offset.y) * scale);
				}
			}

			pathShape.close();

			pathCanvas.drawPath(pathShape, fill);

		}

		fill.setStrokeWidth(1);

		// walls
		List<Wall> walls = plan.getWalls();
		if (walls != null) {
			for (Wall wall : walls) {

				pathShape.reset();

				// Points
				PointF[] points = wall.getPoints();
				
				if (CollectionUtils.isEmptyArray(points)) {
					continue;
				}
				boolean first = true;
				for (PointF pt : points) {
					if (first) {
						pathShape.moveTo((pt.x - offset.x) * scale, (pt.y - offset.y) * scale);
						first = false;
					}
					else {
						pathShape.lineTo((pt.x - offset.x) * scale, (pt.y - offset.y) * scale);
					}
				}

				pathShape.close();
				pathCanvas.drawPath(pathShape, fill);

			}
		}

		BitmapUtils.saveBitmapAsPng(newImage, "/sdcard/pf.bmp");

		return newImage;

	}

	public void setDrawBooths(boolean draw) {
		this.drawBooths = draw;
	}

	/**
	 * Grows the plan size to cover each booth's bounds. Booths drawn beyond the image are then
	 * included in fitting and clamping.
	 */
	private void addBoothOverlay(Booth booth, BoothOverlay boothItem) {
		boothItems.add(boothItem);

		if (boothItem.getBounds() != null) {
			if (boothItem.getBounds().right > currentSizeX) {
				currentSizeX = boothItem.getBounds().right;
			}
			if (boothItem.getBounds().bottom > currentSizeY) {
				currentSizeY = boothItem.getBounds().bottom;
			}
		}
		else {
			Timber.d("Booth without tap box: %s", booth.getLink());
		}
	}

	public void onReady() {

	}

	/**
	 * Called by EventBus on the posting thread (the loader's thread). The reload is moved to the
	 * GL thread, and events for any other plan are ignored.
	 */
	public void onEvent(PlanChangedEvent e) {

		if (plan != null && plan.getId().equals(e.planId)) {
			queueEvent(new Runnable() {

				@Override
				public void run() {
					reloadMap();
				}
			});

		}

	}


	/**
	 * The string must hold two float fields split by the character with code 30. A missing field
	 * throws ArrayIndexOutOfBoundsException, and a bad number throws NumberFormatException.
	 */
	private PointF parsePoint(String pointStr) {

		final char s = (char) 30;
		String[] divided = pointStr.split(String.valueOf(s));
		final float x = Float.parseFloat(divided[0]);
		final float y = Float.parseFloat(divided[1]);
		
		return new PointF(x, y);

	}
	
	private PointF[] parsePoints(String[] pointStrs) {
		int pointCount = pointStrs.length;
		PointF[] points = new PointF[pointCount];
		
		for (int i = 0; i < pointCount; i++) {
			
			points[i] = parsePoint(pointStrs[i]);
			
		}
		
		return points;
	}
	
	private PointF[] parsePointArray(String pointString) {
		
		// Points are split by the character with code 29, and each point's coordinates by the
		// character with code 30.
		final char s = (char) 29;
		
		return parsePoints(pointString.split(String.valueOf(s)));
		
	}
	
	/**
	 * polygon must have at least one point. Points outside the bounding box are rejected first;
	 * then an even-odd ray test toggles result for each edge crossed to the right of the point.
	 * For example, the square (0,0), (10,0), (10,10), (0,10) with point (5,5): only the edge from
	 * (10,0) to (10,10) crosses at x=10 > 5, so the result is true.
	 */
	public boolean isInsidePolygon(PointF point, PointF[] polygon){
		
		int i;
        int j;
        boolean result = false;

		PointF first = polygon[0];

        float minX = first.x;
        float maxX = first.x;
        float minY = first.y;
        float maxY = first.y;
        for (i = 1; i < polygon.length; i++) {
        	PointF coords = polygon[i];
            minX = Math.min(coords.x, minX);
            maxX = Math.max(coords.x, maxX);
            minY = Math.min(coords.y, minY);
            maxY = Math.max(coords.y, maxY);
        }
        if (point.x < minX || point.x > maxX || point.y < minY || point.y > maxY) {
            return false;
        }

       
        j = polygon.length - 1;
        for (i = 0; i < polygon.length; i++) {
            // The first test keeps only edges that straddle the point's y, so the division that
            // follows never has a zero denominator.
            if ((polygon[i].y > point.y) != (polygon[j].y > point.y) &&
                (point.x < (polygon[j].x - polygon[i].x) * (point.y - polygon[i].y) / (polygon[j].y - polygon[i].y) + polygon[i].x)) {
                result = !result;
            }
            j = i;
        }

       return result;
		
	}

}
