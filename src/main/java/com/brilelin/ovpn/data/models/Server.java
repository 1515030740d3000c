/*
 * Stores one server's connection and listing data; every field except ping is final and fixed by
 * the constructor. auto() builds the placeholder for automatic selection. The two methods that
 * take a context turn the country code into the flag and name shown for a server. A null code
 * yields the supplied default flag and the server_auto string.
 */
package com.brilelin.ovpn.data.models;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.nebulatech.voocvpnpro.R;

import java.io.Serializable;
import java.util.Locale;

/**
 * One VPN server as the API sends it and the `servers` table stores it. Ping is not part of the
 * constructor; it is set afterwards.
 */
@Entity(tableName = "servers")
public final class Server implements Serializable {
    /**
     * Rows in the `servers` table are unique by this id.
     */
    @PrimaryKey
    private final int id;
    private final String countryCode;
    private final int order;
    private final int freeConnectDuration;
    private final String ip;
    private final int port;
    private final String username;
    private final String password;
    private final String city;
    private final int connectedDevices;
    private final boolean useFile;
    private final String protocol;
    private final boolean isFree;
    /**
     * Starts at 0 and changes only through setPing.
     */
    private long ping;

    public Server(int id, String countryCode, int order, int freeConnectDuration, String ip, int port, String username, String password, String city, int connectedDevices, boolean useFile, String protocol, boolean isFree) {
        this.id = id;
        this.countryCode = countryCode;
        this.order = order;
        this.freeConnectDuration = freeConnectDuration;
        this.ip = ip;
        this.port = port;
        this.username = username;
        this.password = password;
        this.city = city;
        this.connectedDevices = connectedDevices;
        this.useFile = useFile;
        this.protocol = protocol;
        this.isFree = isFree;
    }

    /**
     * The automatic choice: no country, id -1 (the id stored when nothing was picked).
     */
    public static Server auto() {
        // Every reference field except city is null; city is empty rather than null, and the
        // server counts as free.
        return new Server(-1, null, 0, 0, null, 0, null, null, "", 0, false, null, true);
    }

    /**
     * The flag drawable named flag_<country code>, or the given default when there is none.
     */
    public Drawable getFlagDrawable(Context context, Drawable defaultFlag) {
        // Locale.ROOT keeps the lowercasing independent of the device locale, so the code "IT"
        // becomes flag_it even on a Turkish-locale device; getIdentifier returns 0 for a name with
        // no matching drawable.
        int resId = countryCode == null ? 0 : context.getResources().getIdentifier(
                "flag_" + countryCode.toLowerCase(Locale.ROOT), "drawable", context.getPackageName());
        return resId == 0 ? defaultFlag : ContextCompat.getDrawable(context, resId);
    }

    public CharSequence getLocationName(Context context) {
        // A code such as "DE" gives the country name in the device's default language, for example
        // Germany when that language is English.
        return countryCode == null
                ? context.getString(R.string.server_auto)
                : new Locale("", countryCode).getDisplayCountry();
    }

    public int getId() {
        return id;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public int getOrder() {
        return order;
    }

    public int getFreeConnectDuration() {
        return freeConnectDuration;
    }

    public String getIp() {
        return ip;
    }

    public int getPort() {
        return port;
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }

    public String getCity() {
        return city;
    }

    public int getConnectedDevices() {
        return connectedDevices;
    }

    public boolean getUseFile() {
        return useFile;
    }

    public String getProtocol() {
        return protocol;
    }

    public boolean isFree() {
        return isFree;
    }

    public long getPing() {
        return ping;
    }

    public void setPing(long ping) {
        this.ping = ping;
    }
}
