/*
 * Feeds camera preview frames to the QR capture screen. A blank frame leaves the result empty, and
 * a frame with a generated QR code drawn into it shows the code's text. Pausing the screen must
 * release the camera.
 */
package com.albelor.kunshanzhengxie.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.hardware.Camera;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.lang.reflect.Field;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

public class ScanTest extends AppTestBase {

	@Test
	public void showsTextOfQrCodeInPreview() throws Exception {
		MainActivity menu = login("zhangsan", "123456");
		menu.findViewById(R.id.function_btn10).performClick();
		// Permission is granted before setup, so the screen can open the camera during it.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
		ActivityController<MipcaActivityCapture> controller = Robolectric
				.buildActivity(MipcaActivityCapture.class, shadowOf(menu).getNextStartedActivity()).setup();
		MipcaActivityCapture scan = controller.get();
		// Reads the private field camera by name through reflection.
		Field field = MipcaActivityCapture.class.getDeclaredField("camera");
		field.setAccessible(true);
		Camera camera = (Camera) field.get(scan);
		int w = 240, h = 160;
		camera.getParameters().setPreviewSize(w, h);

		// A 4:2:0 frame of 240 by 160: 38400 luma bytes plus 19200 chroma bytes, 57600 in all.
		byte[] frame = new byte[w * h * 3 / 2];
		// All luma at 255 is a white picture with no code in it.
		Arrays.fill(frame, (byte) 255);
		shadowOf(camera).invokePreviewCallback(frame);
		assertEquals("", text(scan.getWindow().getDecorView(), R.id.capture_result));

		BitMatrix code = new QRCodeWriter().encode("KSZX-2024-0042", BarcodeFormat.QR_CODE, 140, 140);
		for (int y = 0; y < code.getHeight(); y++) {
			for (int x = 0; x < code.getWidth(); x++) {
				// Writes only the luma plane, dark modules as 0 and light as 255, placed at x 50
				// and y 10, so the 140-pixel code ends at 190 of 240 and 150 of 160.
				frame[(y + 10) * w + x + 50] = (byte) (code.get(x, y) ? 0 : 255);
			}
		}
		shadowOf(camera).invokePreviewCallback(frame);
		assertEquals("KSZX-2024-0042", text(scan.getWindow().getDecorView(), R.id.capture_result));

		controller.pause();
		// Pausing must release the camera.
		assertTrue(shadowOf(camera).isReleased());
	}
}
