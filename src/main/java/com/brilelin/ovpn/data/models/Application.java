package com.brilelin.ovpn.data.models;

import android.graphics.drawable.Drawable;

/**
 * One installed app in the allowed-apps list. Active apps go through the VPN; every app starts
 * active until the stored disabled set says otherwise.
 */
public class Application {
    private final String name;
    private final String packageName;
    private final Drawable icon;
    private boolean active = true;

    public Application(String name, String packageName, Drawable icon) {
        this.name = name;
        this.packageName = packageName;
        this.icon = icon;
    }

    public String getName() {
        return name;
    }

    public String getPackageName() {
        return packageName;
    }

    public Drawable getIcon() {
        return icon;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }
}
