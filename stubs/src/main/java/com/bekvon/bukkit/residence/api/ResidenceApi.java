// Stand-in for the residence plug-in's API entry point: hands out the one residence manager.
package com.bekvon.bukkit.residence.api;

import com.bekvon.bukkit.residence.protection.ResidenceManager;

public class ResidenceApi {
    private static final ResidenceManager MANAGER = new ResidenceManager();

    public static ResidenceInterface getResidenceManager() {
        return MANAGER;
    }
}
