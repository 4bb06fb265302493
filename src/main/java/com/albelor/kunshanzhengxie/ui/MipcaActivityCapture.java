/*
 * The camera and the surface can become ready in either order, so each side checks the other.
 * onResume starts the preview only when hasSurface is set, and surfaceCreated starts it only when
 * camera is non-null. onPause gives the camera back on every pause. Each preview frame goes to
 * onPreviewFrame, which decodes its luminance and shows any text it finds.
 */
package com.albelor.kunshanzhengxie.ui;

import android.Manifest;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.IOException;

/**
 * Scans a QR code: each preview frame of the camera is decoded and the text shown.
 */
public class MipcaActivityCapture extends BaseActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {
	private ImageView back;
	private TextView result;
	private SurfaceHolder holder;
	private boolean hasSurface = false;
	private Camera camera;
	/**
	 * One reader is reused for every frame. Frames arrive on the main thread, where Camera.open
	 * ran, so onPreviewFrame may set the TextView directly.
	 */
	private QRCodeReader reader = new QRCodeReader();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mipca_activity_capture);
		init();
	}

	public void init() {
		back = (ImageView) findViewById(R.id.capture_back);
		result = (TextView) findViewById(R.id.capture_result);
		holder = ((SurfaceView) findViewById(R.id.capture_preview)).getHolder();
		holder.addCallback(this);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// From Android 6 on, the camera opens only once the user has granted it: ask, and open it
		// when onResume runs again after the dialog.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
				&& checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
			if (!isFinishing()) {
				requestPermissions(new String[] { Manifest.permission.CAMERA }, 0);
			}
			// Returns with camera still null, so surfaceCreated and onPause leave it alone until
			// permission is granted.
			return;
		}
		camera = Camera.open();
		camera.setPreviewCallback(this);
		if (hasSurface) {
			startPreview();
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// A refusal, or a cancelled dialog that gives empty results, closes the scanner. A grant
		// needs no action in this method.
		if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
			finish();
		}
	}

	@Override
	protected void onPause() {
		if (camera != null) {
			// The callback is cleared before release so no frame reaches a released camera. camera
			// is set to null so surfaceCreated and the next onPause skip it.
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
		super.onPause();
	}

	private void startPreview() {
		try {
			// If the surface cannot be used, the IOException is only logged and no preview runs.
			camera.setPreviewDisplay(holder);
			camera.startPreview();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		hasSurface = true;
		if (camera != null) {
			startPreview();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Cleared so a later onResume waits for surfaceCreated instead of starting a preview on a
		// surface that is gone.
		hasSurface = false;
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		Camera.Size size = camera.getParameters().getPreviewSize();
		// The whole frame is the scan area: left and top are 0, and width and height are the
		// preview size. The first width*height bytes of the frame are its luminance, so 640x480
		// uses 307200 bytes.
		PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height, 0, 0, size.width, size.height, false);
		try {
			// Each code found replaces the shown text, and scanning goes on after a hit.
			result.setText(reader.decode(new BinaryBitmap(new HybridBinarizer(source))).getText());
		} catch (ReaderException e) {
			// No code in this frame: wait for the next one.
		}
	}
}
