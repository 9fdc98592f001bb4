/*
 * Stand-in for the scanner fragment of the ZXing fragment library (zxing.library.ZXingFragment,
 * not served by any registry). The camera is a device and is not rebuilt: frames come in through
 * decode(Bitmap) and are decoded with ZXing core. As in the library, a decoded code goes to the
 * DecodeCallback and scanning pauses until restartScanningIn is called.
 */
package zxing.library;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;

public class ZXingFragment extends Fragment {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable restart = new Runnable() {
        @Override
        public void run() {
            scanning = true;
        }
    };
    private DecodeCallback callback;
    private String decodeFormat;
    private String characterSet;
    private boolean scanning = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new FrameLayout(inflater.getContext());
    }

    public void setDecodeCallback(DecodeCallback callback) {
        this.callback = callback;
    }

    /**
     * "qrcode", "qrcode39" or "qrcode128" limits decoding to that format; anything else reads all.
     */
    public void setDecodeFormat(String decodeFormat) {
        this.decodeFormat = decodeFormat;
    }

    public void setCharacterSet(String characterSet) {
        this.characterSet = characterSet;
    }

    public void restartScanningIn(int millis) {
        handler.removeCallbacks(restart);
        handler.postDelayed(restart, millis);
    }

    /**
     * Decodes one camera frame. Returns true when a code was read and handed to the callback.
     */
    public boolean decode(Bitmap frame) {
        if (!scanning || frame == null) {
            return false;
        }
        int width = frame.getWidth();
        int height = frame.getHeight();
        int[] pixels = new int[width * height];
        frame.getPixels(pixels, 0, width, 0, 0, width, height);
        BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
        Result result;
        try {
            result = new MultiFormatReader().decode(bitmap, hints());
        } catch (NotFoundException e) {
            return false;
        }
        scanning = false;
        if (callback != null) {
            callback.handleBarcode(result, frame, 1f);
        }
        return true;
    }

    private Map<DecodeHintType, Object> hints() {
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        BarcodeFormat format = null;
        if ("qrcode".equals(decodeFormat)) {
            format = BarcodeFormat.QR_CODE;
        } else if ("qrcode39".equals(decodeFormat)) {
            format = BarcodeFormat.CODE_39;
        } else if ("qrcode128".equals(decodeFormat)) {
            format = BarcodeFormat.CODE_128;
        }
        if (format != null) {
            hints.put(DecodeHintType.POSSIBLE_FORMATS, Collections.singletonList(format));
        }
        if (!TextUtils.isEmpty(characterSet)) {
            hints.put(DecodeHintType.CHARACTER_SET, characterSet);
        }
        return hints;
    }
}
