// Stand-in for the map engine's padding value, which can't be had here.
package com.autonavi.ae.maps;

public class CoreMapViewPadding {
    public int paddingLeft;
    public int paddingTop;
    public int paddingRight;
    public int paddingBottom;
    public float widthProjectRatio;
    public float heightProjectRatio;
    public int screenWidth;
    public int screenHeight;

    @Override
    public String toString() {
        return "padding(" + paddingLeft + ", " + paddingTop + ", " + paddingRight + ", " + paddingBottom + ", "
                + widthProjectRatio + ", " + heightProjectRatio + ", " + screenWidth + ", " + screenHeight + ")";
    }
}
