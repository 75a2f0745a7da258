/*
 * Checks whether any certificate the app is signed with has a SHA-1 fingerprint equal to the
 * hst_app_sha1 string resource. sha1 renders each digest in keytool's colon form, so a
 * case-insensitive string compare is enough.
 */
package com.drabefen.fastmeetingcloud.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import com.drabefen.fastmeetingcloud.R;
import com.drabefen.log.Logger;

import java.security.MessageDigest;

/**
 * 签名校验
 */
public class SignatureUtils {

    private static final String TAG = "SignatureUtils";

    private SignatureUtils() {
    }

    /**
     * 应用签名证书的 SHA-1 是否等于资源 hst_app_sha1（keytool 的格式，如 "AB:CD:..."，不区分大小写）
     */
    public static boolean validApplicationSha1(Context context) {
        String expected = context.getString(R.string.hst_app_sha1);
        try {
            @SuppressWarnings("deprecation")
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    PackageManager.GET_SIGNATURES);
            // With no signatures there is nothing to match, so the result is false; any exception
            // is logged and also ends in false.
            if (info.signatures == null) {
                return false;
            }
            for (Signature signature : info.signatures) {
                if (expected.equalsIgnoreCase(sha1(signature.toByteArray()))) {
                    return true;
                }
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
        return false;
    }

    private static String sha1(byte[] cert) throws Exception {
        byte[] digest = MessageDigest.getInstance("SHA-1").digest(cert);
        StringBuilder sb = new StringBuilder();
        for (byte b : digest) {
            if (sb.length() > 0) {
                sb.append(':');
            }
            // %02X prints a byte's unsigned value as two uppercase hex digits, so byte -1 gives
            // FF; a 20-byte digest yields 40 digits plus 19 colons, 59 characters.
            sb.append(String.format("%02X", b));
        }
        return sb.toString();
    }
}
