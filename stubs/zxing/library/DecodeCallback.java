/*
 * Stand-in for the callback of the ZXing fragment library (zxing.library, not served by any
 * registry): receives each barcode that ZXingFragment decodes.
 */
package zxing.library;

import android.graphics.Bitmap;

import com.google.zxing.Result;

public interface DecodeCallback {
    void handleBarcode(Result result, Bitmap barcode, float scaleFactor);
}
