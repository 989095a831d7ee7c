// Stand-in for the map engine's CoreRouteTrafficStatusColor value, which can't be had here.
package com.autonavi.ae.maps;

public class CoreRouteTrafficStatusColor {
}
