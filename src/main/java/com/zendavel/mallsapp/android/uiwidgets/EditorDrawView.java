/*
 * A touch-driven view that shows a photo centred in its bounds, lets the user draw freehand
 * strokes over it, and zooms and pans the whole scene. setBitmap loads the photo; on Android N and
 * later it also rotates the photo by its EXIF orientation and scales it to fit the given editor
 * size. onDraw paints the bitmap, every stored Path and a translucent band over the area outside
 * the bitmap. onTouchEvent routes gestures by mode: draw mode builds one Path per touch, while
 * zoom and drag modes feed the ScaleGestureDetector and move the pan offset that onDraw clamps.
 * getEditedBitmap crops the drawing cache to the bitmap's area.
 */
package com.zendavel.mallsapp.android.uiwidgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.media.ExifInterface;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.WindowManager;

import com.zendavel.mallsapp.android.R;

import java.io.IOException;
import java.io.InputStream;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;

public class EditorDrawView extends View implements ScaleGestureDetector.OnScaleGestureListener {
	private static final String TAG = EditorDrawView.class.getSimpleName();

	/**
	 * Minimum movement, in mapped canvas units on either axis, before touch_move extends the
	 * stroke; smaller jitters are skipped.
	 */
	private final static float TOUCH_TOLERANCE = 4;
	/**
	 * Bounds applied in onScale: 1 means no zoom, so the scene can never shrink below its normal
	 * size, and 6 caps magnification.
	 */
	private static final float MIN_SCALE_FACTOR = 1f;
	private static final float MAX_SCALE_FACTOR = 6f;

	/**
	 * Values for mode; ZOOM is the idle state in which pinches are handled, and DRAG is entered on
	 * ACTION_DOWN while not drawing and left again on ACTION_UP.
	 */
	public final static int EDIT_MODE_DRAW = 1001;
	public final static int EDIT_MODE_ZOOM = 1002;
	public final static int EDIT_MODE_DRAG = 1003;

	/**
	 * Strokes in draw order, so the last one is the one undo removes. setBitmap may replace this
	 * list with one passed in by the caller, and the caller then shares it with this view.
	 */
	private ArrayList<Path> paths;
	public Bitmap bitmap;
	private EditorDrawViewListener mListener = null;
	/**
	 * Shared by both gesture kinds: in draw mode the last point of the current stroke, in drag
	 * mode the touch point minus the pan offset at the start of the drag; changeMode zeroes both.
	 */
	private float mX, mY;
	private Path mPath;
	private Paint mPaint;

	private Canvas mCanvas;
	private Paint drawBitmapPaint;
	private Paint outsideRegionPaint;
	/**
	 * Top-left of the centred bitmap in view pixels, clamped to 0; onDraw computes it and
	 * getEditedBitmap reuses it to crop the drawing cache.
	 */
	private int bitmapLeft;
	private int bitmapTop;
	private Rect outsideRegionRect = new Rect(0,0,0,0);
	/**
	 * Source-only marker for the EDIT_MODE_ constants; it does no checking of its own.
	 */
	@Retention(RetentionPolicy.SOURCE)
	public @interface EditMode {}
	private @EditMode
	int mode = EDIT_MODE_ZOOM;

    private boolean dragged = false;

	// For Zoom mode
	private float scaleFactor = 1.0f;
	private ScaleGestureDetector scaleDetector;
	/**
	 * Current pan offset in screen pixels; onDraw keeps it between (1 - scaleFactor) times the
	 * canvas size and 0, so it is never positive.
	 */
	private float translateX = 0.0f;
	private float translateY = 0.0f;
	/**
	 * Pan offset at the end of the last drag, so the next drag continues from there instead of
	 * jumping back.
	 */
	private float previousTranslateX = 0.0f;
	private float previousTranslateY = 0.0f;
	private Context context;
	/**
	 * Display width from the window manager, used for the stroke width and as the right edge of
	 * the side shading.
	 */
	private int screenWidth;

	/**
	 * Raised when reading the EXIF orientation fails; the private constructor means only this view
	 * creates it.
	 */
	public static class ImageProcessException extends Exception {
		private ImageProcessException(String msg, Throwable error) {
			super(msg, error);
		}
	}

	/**
	 * onEditorDraw fires when a new stroke begins, onRestoreView when undo removes the last
	 * remaining stroke.
	 */
	public interface EditorDrawViewListener {
		void onEditorDraw();
		void onRestoreView();
	}

	public EditorDrawView(Context c) {
		super(c);
		this.context = c;

		paths = new ArrayList<>();
		mPaint = new Paint();
		mPaint.setAntiAlias(true);
		mPaint.setDither(true);
		mPaint.setColor(getResources().getColor(android.R.color.black));
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeJoin(Paint.Join.ROUND);
		mPaint.setStrokeCap(Paint.Cap.ROUND);
		drawBitmapPaint = new Paint(Paint.DITHER_FLAG);

		// To shade the region outside the bitmap
		outsideRegionPaint = new Paint(Paint.DITHER_FLAG);
		outsideRegionPaint.setColor(getResources().getColor(R.color.black));
		// Alpha 127 is about half opacity, so the area outside the photo is dimmed rather than
		// hidden.
		outsideRegionPaint.setAlpha(127);

		// For Zoom mode
		scaleDetector = new ScaleGestureDetector(this.context, this);
		WindowManager wm = (WindowManager) c.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics displaymetrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(displaymetrics);
		screenWidth = displaymetrics.widthPixels;
		// Stroke width follows the screen: a 1080-pixel-wide display gives 1080 / 30 = 36 pixels.
		mPaint.setStrokeWidth(Math.round(screenWidth / 30.0f));
	}

	public void setEditorDrawViewListener(EditorDrawViewListener l) {
		mListener = l;
	}

	@Override
	protected void onDraw(Canvas canvas) {
        int w = this.getWidth();
        int h = this.getHeight();
        // The canvas is scaled first, so the later translate divides by scaleFactor to move the
        // scene by translateX screen pixels.
        canvas.save();
        canvas.scale(scaleFactor, scaleFactor);
        // Clamp the pan so zoomed content can't leave the view: at scaleFactor 2 on a 1000-pixel
        // canvas translateX must lie between -1000 and 0. The clamped value is written back, so
        // touch mapping uses it too.
        if (translateX * -1 < 0) {
            translateX = 0;
        }

        // Adjust edges of the image
        // when it is zoomed
        else if ((translateX * -1) > (scaleFactor - 1) * canvas.getWidth()) {
            translateX = (1 - scaleFactor) * canvas.getWidth();
        }

        if (translateY * -1 < 0) {
            translateY = 0;
        }

        // Adjust edges of the image
        // when it is zoomed
        else if ((translateY * -1) > (scaleFactor - 1) * canvas.getHeight()) {
            translateY = (1 - scaleFactor) * canvas.getHeight();
        }
        canvas.translate(translateX / scaleFactor, translateY / scaleFactor);

        setDrawingCacheEnabled(true);
        // Nothing is painted until a bitmap has been set.
        if (bitmap == null) return;

        // The offsets are clamped to 0 for cropping and shading, while drawBitmap below uses the
        // unclamped centre, so a bitmap larger than the view spills past both edges.
        bitmapLeft = (w - bitmap.getWidth())/2;
        if (bitmapLeft < 0){
            bitmapLeft = 0;
        }
        bitmapTop= (h - bitmap.getHeight())/2;
        if (bitmapTop < 0){
            bitmapTop = 0;
        }
        canvas.drawBitmap(bitmap, (w - bitmap.getWidth())/2.0f, (h - bitmap.getHeight())/2.0f, drawBitmapPaint);
        canvas.drawRect(mY,0,mY,0, drawBitmapPaint);
        // Strokes are drawn after the bitmap so they sit on top of it, in the same mapped
        // coordinates touch input produced.
        for (Path p : paths) {
            canvas.drawPath(p, mPaint);
        }
        // shade the region outside the bitmap
		if (bitmapTop != 0 ){
			// Top and bottom bands have equal heights because the bitmap is centred: a
			// 400-pixel-high bitmap in a 1000-pixel view gives two 300-pixel bands.
			outsideRegionRect.left = 0;
			outsideRegionRect.right = screenWidth;
			outsideRegionRect.top = 0;
			outsideRegionRect.bottom = bitmapTop;
			canvas.drawRect(outsideRegionRect, outsideRegionPaint);
			outsideRegionRect.top = h- bitmapTop;
			outsideRegionRect.bottom = h;
			canvas.drawRect(outsideRegionRect, outsideRegionPaint);
		}
		if (bitmapLeft != 0){
			// Left and right bands for horizontal margins, reusing the same Rect after the
			// vertical pass.
			outsideRegionRect.top = 0;
			outsideRegionRect.bottom = h;
			outsideRegionRect.left = 0;
			outsideRegionRect.right = bitmapLeft;
			canvas.drawRect(outsideRegionRect, outsideRegionPaint);
			outsideRegionRect.left = screenWidth - bitmapLeft;
			outsideRegionRect.right = screenWidth;
			canvas.drawRect(outsideRegionRect, outsideRegionPaint);
		}


        canvas.restore();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mode == EDIT_MODE_DRAW) {
            // Map the touch into the canvas space used by onDraw by undoing the pan and then the
            // zoom: a touch at x 500 with translateX -200 and scaleFactor 2 lands at (500 + 200) /
            // 2 = 350.
            float x = (event.getX() - translateX) / scaleFactor;
            float y = (event.getY() - translateY) / scaleFactor;
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // we set a new Path
                    mPath = new Path();
                    // The path joins the list at once, so it is drawn while still being built and
                    // undo can remove it.
                    paths.add(mPath);
                    touch_start(x, y);
                    invalidate();
                    if (mListener != null) mListener.onEditorDraw();
                    break;
                case MotionEvent.ACTION_MOVE:
                    touch_move(x, y);
                    invalidate();
                    break;
                case MotionEvent.ACTION_UP:
                    touch_up();
                    invalidate();
                    break;
            }
        }
		else if (mode == EDIT_MODE_ZOOM || mode == EDIT_MODE_DRAG) {

			int action = event.getAction();
			// Masking removes the pointer index bits, so a second finger's events match none of
			// these cases and only reach the scale detector.
			switch (action & MotionEvent.ACTION_MASK) {
				case MotionEvent.ACTION_DOWN:
					mode = EDIT_MODE_DRAG;
					// Store the finger position relative to the previous pan, so on move the new
					// offset is the current position minus this anchor and the pan continues
					// smoothly.
					mX = event.getX() - previousTranslateX;
					mY = event.getY() - previousTranslateY;
					break;
				case MotionEvent.ACTION_MOVE:
					// Panning happens only when zoomed in; at scale 1 the clamp in onDraw would
					// force the offset back to 0 anyway.
					if(scaleFactor != 1f){
						translateX = event.getX() - mX;
						translateY = event.getY() - mY;
                        // dragged is set once the finger has moved any distance from where this
                        // drag started.
                        if(Math.sqrt(Math.pow(event.getX() - (mX + previousTranslateX), 2) + Math.pow(event.getY() - (mY + previousTranslateY), 2)) > 0){
                            dragged = true;
                        }
					}
					break;
				case MotionEvent.ACTION_UP:
					mode = EDIT_MODE_ZOOM;
                    dragged = false;
					// Keep the final offset as the base for the next drag.
					previousTranslateX = translateX;
					previousTranslateY = translateY;
					break;

			}

			// Every event in these modes also goes to the scale detector, which calls onScale
			// during a pinch.
			scaleDetector.onTouchEvent(event);
            // Redraw while idle, or while dragging only when zoomed in and actually moved.
            if((mode == EDIT_MODE_DRAG &&  scaleFactor != 1f && dragged) || mode == EDIT_MODE_ZOOM) {
                invalidate();
            }

		}
		// Consuming every event keeps the rest of the gesture coming to this view.
		return true;
	}

	/**
	 * Decodes the image behind the URI and passes it to the other setBitmap. A null URI, an
	 * unopenable stream or an undecodable image each raise a plain Exception, and the stream is
	 * closed even when decoding throws.
	 */
	public void setBitmap(Uri selectedImageUri, ArrayList<Path> drawView_paths, int bitmapViewWidth, int bitmapViewHeight) throws ImageProcessException, Exception
	{
		if (selectedImageUri == null) {
			throw new Exception("Photo URI is null.");
		}
		InputStream inputStream = getContext().getContentResolver().openInputStream(selectedImageUri);
		if (inputStream == null) {
			throw new Exception("Photo could not be opened.");
		}
		Bitmap bm;
		try {
			bm = BitmapFactory.decodeStream(inputStream);
		} finally {
			inputStream.close();
		}
		// The field first holds the full-size decode; on Android N and later the overload below
		// replaces it with the resized copy.
		bitmap = bm;
		if (bitmap == null) {
			throw new Exception("Photo could not be decoded.");
		}
		setBitmap(bm, selectedImageUri, bitmapViewWidth, bitmapViewHeight, drawView_paths);
	}

	/**
	 * Installs the bitmap and an optional stroke list; a null list keeps the current strokes. Zoom
	 * resets to 1 whenever a bitmap ends up set.
	 */
	public void setBitmap(Bitmap bitmap, Uri selectedImageUri, int bitmapViewWidth, int bitmapViewHeight, ArrayList<Path> drawView_paths) throws ImageProcessException {
		if (drawView_paths != null) {
			this.paths = drawView_paths;
		}
		try {
			// The ExifInterface constructor that takes a stream exists only from API 24, which is
			// Android N.
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
				this.bitmap = getResizedBitmap(bitmap, selectedImageUri, bitmapViewWidth, bitmapViewHeight);
			} else {
				this.bitmap = bitmap;
			}
		} catch (IOException e) {
			throw new ImageProcessException("Could not rotate image", e);
		}
		if (this.bitmap != null) {
			mCanvas = new Canvas();
			scaleFactor = 1.0f;
			invalidate();
		}
	}

	/**
	 * Rotates by the EXIF orientation and scales by the smaller fit ratio so the image fits within
	 * editorW by editorH. For 90 or 270 degrees width and height swap first: a 4000 by 3000 photo
	 * rotated 90 into a 1000 by 1500 editor gives 1000/3000 and 1500/4000, so scale 0.333 and a
	 * 1000 by 1333 result.
	 */
	public Bitmap getResizedBitmap(Bitmap bm, Uri uri, int editorW, int editorH) throws IOException {
		int width = bm.getWidth();
		int height = bm.getHeight();
		Matrix matrix = new Matrix();

		InputStream in = getContext().getContentResolver().openInputStream(uri);
		ExifInterface exif;
		try {
			exif = new ExifInterface(in);
		} finally {
			if (in != null) {
				in.close();
			}
		}
		// Orientations other than these three rotations, flips included, get no rotation, only
		// scaling.
		int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
		switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_270:
				matrix.postRotate(270);
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				matrix.postRotate(180);
				break;
			case ExifInterface.ORIENTATION_ROTATE_90:
				matrix.postRotate(90);
				break;
		}
		boolean rotate = orientation == ExifInterface.ORIENTATION_ROTATE_90 || orientation == ExifInterface.ORIENTATION_ROTATE_270;
		float scaleWidth = ((float) editorW) / (rotate ? height : width);
		float scaleHeight = ((float) editorH) / (rotate ? width : height);
		float scale = scaleWidth < scaleHeight ? scaleWidth : scaleHeight;
		matrix.postScale(scale, scale);
		Bitmap resizedBitmap = Bitmap.createBitmap(bm, 0, 0, width, height, matrix, false);
		Log.d(TAG, "imgEditor getResizedBitmap: editorW:" + editorW + " editorH:" + editorH + " bm.w:" + width + " bm.h:" + height + " " + scaleWidth + " " + scaleHeight + " newS:" + scale + " rbm.w:" + resizedBitmap.getWidth() + " rbm.h:" + resizedBitmap.getHeight());
		return resizedBitmap;
	}

	/**
	 * Resets zoom, then crops the drawing cache to the bitmap's rectangle, so the result holds the
	 * photo with its strokes but not the shaded margins. If the bitmap overflows an axis, the
	 * whole cache extent is kept on that axis. A bitmap must have been set first.
	 */
	public Bitmap getEditedBitmap() {
		scaleFactor = 1.0f;
		invalidate();
		Log.d(TAG, "imgEditor getEditedBitmap:  c.w:" + getDrawingCache().getWidth() + " c.h:" + getDrawingCache().getHeight() + " bm.w:" + bitmap.getWidth() + " bm.h:" + bitmap.getHeight());
		int w = getDrawingCache().getWidth(), h = getDrawingCache().getHeight(), left = 0, top = 0;
		// With a 1080-wide cache and a 1000-wide bitmap at left 40, 40 + 1000 <= 1080, so the crop
		// starts at 40 and is 1000 wide.
		if (bitmapLeft + bitmap.getWidth() <= w) {
			w = bitmap.getWidth();
			left = bitmapLeft;
		}
		if (bitmapTop + bitmap.getHeight() <= h) {
			h = bitmap.getHeight();
			top = bitmapTop;
		}
		return Bitmap.createBitmap(getDrawingCache(), left, top, w, h);
	}

	/**
	 * Switching modes zeroes mX and mY, so a stroke's last point or a drag anchor isn't carried
	 * into the other mode.
	 */
	public void changeMode(@EditMode int m) {
		mode = m;
		mX = 0;
		mY = 0;
	}

	private void touch_start(float x, float y) {
		mPath.reset();
		mPath.moveTo(x, y);
		mX = x;
		mY = y;
	}

	/**
	 * Each step draws a quadratic curve with the last point as control and the midpoint to the new
	 * point as end. Moves under 4 units on both axes are skipped without updating mX and mY, so
	 * small moves add up until one passes the tolerance.
	 */
	private void touch_move(float x, float y) {
		float dx = Math.abs(x - mX);
		float dy = Math.abs(y - mY);
		if (dx >= TOUCH_TOLERANCE || dy >= TOUCH_TOLERANCE) {
			mPath.quadTo(mX, mY, (x + mX) / 2, (y + mY) / 2);
			mX = x;
			mY = y;
		}
	}

	/**
	 * A straight line to the last recorded point fills the gap left after the final midpoint
	 * curve.
	 */
	private void touch_up() {
		mPath.lineTo(mX, mY);
		// commit the path to our offscreen canvas
		mCanvas.drawPath(mPath, mPaint);
	}

	public boolean canUndo() {
		return paths.size() > 0;
	}

	/**
	 * Removes the newest stroke and, when none remain, calls onRestoreView; an empty list is left
	 * alone.
	 */
	public void undo() {
		if (paths.size() > 0) {
			paths.remove(paths.size() - 1);
			if (paths.size() == 0 && mListener != null) {
				mListener.onRestoreView();
			}
			invalidate();
		}
	}

	/**
	 * Drops all strokes at once without calling the listener.
	 */
	public void clear() {
		if (paths.size() > 0) {
			paths.clear();
			invalidate();
		}
	}

	// For zoom mode
	@Override
    public boolean onScale(ScaleGestureDetector detector) {
        // Pinch ratios multiply, so a ratio of 1.5 from a scale of 2 gives 3, and the result is
        // then clamped to between 1 and 6.
        scaleFactor *= detector.getScaleFactor();
        scaleFactor = Math.max(MIN_SCALE_FACTOR, Math.min(scaleFactor, MAX_SCALE_FACTOR));
        invalidate();
        return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        // Accepting every pinch lets the detector go on to call onScale.
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {

    }
}
