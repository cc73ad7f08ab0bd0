// Stand-in for the residence plug-in's manager interface: finds the residence at a location.
package com.bekvon.bukkit.residence.api;

import com.bekvon.bukkit.residence.protection.ClaimedResidence;
import org.bukkit.Location;

public interface ResidenceInterface {
    ClaimedResidence getByLoc(Location loc);
}
