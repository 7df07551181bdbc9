/*
 * Stand-in for the GravityEngine SDK's OAID helper: keeps the OAID it is handed.
 */
package cn.gravity.android.oaid;

import android.content.Context;

public class OaidHelper {
    private static String oaid;

    public static void setOaid(Context context, String value) {
        oaid = value;
    }

    public static String getOaid() {
        return oaid;
    }
}
