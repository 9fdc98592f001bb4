/*
 * Opens the QR code scanner module in GEMainActivity; the link takes no params.
 */
package com.alsadex.guri;

import android.content.Context;
import android.content.Intent;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.alsadex.modules.basic.GEMainActivity;

public class ScanQrCodeGuri extends DeepLinkAction<ScanQrCodeGuri.ScanQrCodeParams> {
    @JsonIgnoreProperties
    public static class ScanQrCodeParams {
        ScanQrCodeParams() {
        }
    }

    @Override
    protected ScanQrCodeParams parseParams(ObjectMapper jacksonMapper,
                                            JsonNode params) throws JsonProcessingException {
        return jacksonMapper.treeToValue(params, ScanQrCodeParams.class);
    }

    @Override
    public boolean launch(Context context) {
        Intent intent = new Intent(context, GEMainActivity.class);
        intent.setAction("key_dispatch_module");
        // The action and the extra share the key key_dispatch_module, and the extra value qrcode
        // names the module to open.
        intent.putExtra("key_dispatch_module", "qrcode");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Returns true as soon as startActivity returns; an exception thrown by it goes to the
        // caller, since nothing here catches it.
        context.startActivity(intent);

        return true;
    }

    public interface ScanQrCodeDispatcher {
        boolean dispatchScanQRCode();
    }

    @Override
    public boolean dispatch(DeepLinkDispatcher dispatcher) {
        // Dispatch carries no event id or params.
        return dispatcher.dispatchScanQRCode();
    }
}
