/*
 * Stand-in for the MSA OAID SDK's entry point (no registry serves the SDK). InitCert accepts a
 * PEM certificate whose body names the app's package; InitSdk then answers the listener at once
 * with ids derived from the device (a name-based UUID of its make, model and Android id), and
 * refuses with 1008616 before a certificate is accepted.
 */
package com.bun.miitmdid.core;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IPermissionCallbackListener;
import com.bun.miitmdid.pojo.IdSupplierImpl;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.UUID;

public class MdidSdkHelper {
    private static final String BEGIN = "-----BEGIN CERTIFICATE-----";
    private static final String END = "-----END CERTIFICATE-----";

    private static String certifiedPackage;

    public static boolean InitCert(Context context, String pem) {
        int begin = pem.indexOf(BEGIN);
        int end = pem.indexOf(END);
        if (begin < 0 || end < begin) {
            return false;
        }
        try {
            String body = new String(Base64.getMimeDecoder().decode(pem.substring(begin + BEGIN.length(), end).trim()), StandardCharsets.UTF_8);
            if (!body.contains(context.getPackageName())) {
                return false;
            }
        } catch (IllegalArgumentException e) {
            return false;
        }
        certifiedPackage = context.getPackageName();
        return true;
    }

    public static int InitSdk(Context context, boolean isLog, boolean isGetOAID, boolean isGetVAID, boolean isGetAAID,
                              IIdentifierListener listener) {
        if (!context.getPackageName().equals(certifiedPackage)) {
            return 1008616;
        }
        String device = Build.MANUFACTURER + "/" + Build.MODEL + "/"
                + Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        String oaid = isGetOAID ? id("oaid", device) : "";
        String vaid = isGetVAID ? id("vaid:" + context.getPackageName(), device) : "";
        String aaid = isGetAAID ? id("aaid:" + context.getPackageName(), device) : "";
        listener.onSupport(new IdSupplierImpl(true, oaid, vaid, aaid));
        return 1008610;
    }

    private static String id(String kind, String device) {
        return UUID.nameUUIDFromBytes((kind + "/" + device).getBytes(StandardCharsets.UTF_8)).toString();
    }

    public static void requestOAIDPermission(Context context, IPermissionCallbackListener listener) {
        listener.onGranted(new String[]{"com.asus.msa.SupplementaryDID.ACCESS"});
    }
}
