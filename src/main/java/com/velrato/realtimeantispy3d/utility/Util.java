package com.velrato.realtimeantispy3d.utility;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Package look-ups for the app lists and the details screen.
 */
public class Util {

    /** Package names of known spyware apps. */
    private static final List<String> SPY_PACKAGES = Arrays.asList(
            "com.lsdroid.cerberus", "com.mspy.lite", "com.systemservice", "com.spappm_mondow.alarm");

    public static ArrayList<String> GetAllInstalledPackages(Context context) {
        ArrayList<String> packages = new ArrayList<>();
        for (ApplicationInfo info : context.getPackageManager().getInstalledApplications(0)) {
            packages.add(info.packageName);
        }
        return packages;
    }

    /** The installed packages whose names are on the known-spyware list. */
    public static ArrayList<String> GetAllInstalledSPYPackages(Context context) {
        ArrayList<String> packages = GetAllInstalledPackages(context);
        packages.retainAll(SPY_PACKAGES);
        return packages;
    }

    /** The package's ApplicationInfo, or null when it is not installed. */
    public static ApplicationInfo GetPackageInfoForPackage(Context context, String packageName) {
        try {
            return context.getPackageManager().getApplicationInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** The permissions that the package requests; empty when it requests none. */
    public static ArrayList<String> GetPermissionsForPackage(Context context, String packageName) {
        ArrayList<String> permissions = new ArrayList<>();
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_PERMISSIONS);
            if (info.requestedPermissions != null) {
                permissions.addAll(Arrays.asList(info.requestedPermissions));
            }
        } catch (PackageManager.NameNotFoundException e) {
        }
        return permissions;
    }

    /** Reading and receiving SMS, sent on over the internet. */
    public static ArrayList<String> GetSPYPermissionsA() {
        return permissions("android.permission.READ_SMS", "android.permission.RECEIVE_SMS");
    }

    /** Recording audio, sent on over the internet. */
    public static ArrayList<String> GetSPYPermissionsB() {
        return permissions("android.permission.RECORD_AUDIO");
    }

    /** Fine location, sent on over the internet. */
    public static ArrayList<String> GetSPYPermissionsC() {
        return permissions("android.permission.ACCESS_FINE_LOCATION");
    }

    /** The call log and phone state, sent on over the internet. */
    public static ArrayList<String> GetSPYPermissionsD() {
        return permissions("android.permission.READ_CALL_LOG", "android.permission.READ_PHONE_STATE");
    }

    /** The camera, sent on over the internet. */
    public static ArrayList<String> GetSPYPermissionsE() {
        return permissions("android.permission.CAMERA");
    }

    private static ArrayList<String> permissions(String... names) {
        ArrayList<String> permissions = new ArrayList<>(Arrays.asList(names));
        permissions.add("android.permission.INTERNET");
        return permissions;
    }

    /** "System App" for an app installed under /system, else "User App". */
    public static String getAppType(String sourceDir) {
        return sourceDir != null && sourceDir.startsWith("/system") ? "System App" : "User App";
    }

    /** The capital initials of the first two words: "Play Store" gives "PS". */
    public static String getInitialsFromString(String text) {
        StringBuilder initials = new StringBuilder();
        for (String word : text.trim().split("\\s+")) {
            if (!word.isEmpty() && initials.length() < 2) {
                initials.append(Character.toUpperCase(word.charAt(0)));
            }
        }
        return initials.toString();
    }
}
