/*
 * Builds GradientDrawable backgrounds with optional stroke, corner radius, size and view padding.
 * The constructors set up this object itself as a bottom-to-top gradient. The instance methods
 * ignore this object's state and each return a new top-to-bottom GradientDrawable with one color
 * repeated at all three stops, so it draws as a solid fill. Their shape comes from the static
 * roundShape and rectShape fields. The Rect helpers also set the padding of the view passed in
 * before returning; the caller still has to apply the returned drawable to a view.
 */
package com.obvovik.broking.Helper;

import android.graphics.drawable.GradientDrawable;
import android.view.View;

public class ShapeGenerator extends GradientDrawable {

    /**
     * These hold the GradientDrawable shapes that setShape expects. They are non-final, so
     * reassigning them changes every shape built afterwards.
     */
    public static int roundShape = GradientDrawable.OVAL;
    public static int rectShape = GradientDrawable.RECTANGLE;


    /**
     * Gradient runs from pStartColor at the bottom through pCenterColor to pEndColor at the top.
     * setShape is given the RECTANGLE constant directly, not rectShape, so reassigning the static
     * field does not change this constructor.
     */
    public ShapeGenerator(int pStartColor, int pCenterColor, int pEndColor, int pStrokeWidth, int pStrokeColor, float cornerRadius) {
        super(Orientation.BOTTOM_TOP, new int[]{pStartColor, pCenterColor, pEndColor});

        setStroke(pStrokeWidth, pStrokeColor);
        setShape(GradientDrawable.RECTANGLE);
        setCornerRadius(cornerRadius);
    }

    /**
     * The same color at all three stops gives a solid oval; OVAL is passed directly, so this
     * constructor also ignores roundShape.
     */
    public ShapeGenerator(int pStartColor) {
        super(Orientation.BOTTOM_TOP, new int[]{pStartColor, pStartColor, pStartColor});
        setShape(GradientDrawable.OVAL);

    }

    /**
     * mShape goes straight to setShape, so it must be one of the GradientDrawable shape constants
     * such as OVAL or RECTANGLE.
     */
    public ShapeGenerator(int pStartColor, int mShape) {
        super(Orientation.BOTTOM_TOP, new int[]{pStartColor, pStartColor, pStartColor});
        setShape(mShape);

    }

    /**
     * Leaves the drawable unconfigured. The helper methods below still work on such an object
     * because none of them read this object's own state.
     */
    public ShapeGenerator() {
    }

    public GradientDrawable RoundShape(int startcolor) {
        GradientDrawable gder = new GradientDrawable(Orientation.TOP_BOTTOM, new int[]{startcolor, startcolor, startcolor});
        gder.setShape(roundShape);
        return gder;
    }
    /**
     * l and b go to setSize as width then height in pixels, giving the drawable that intrinsic
     * size.
     */
    public GradientDrawable RoundShape(int startcolor, int l, int b) {
        GradientDrawable gder = new GradientDrawable(Orientation.TOP_BOTTOM, new int[]{startcolor, startcolor, startcolor});
        gder.setShape(roundShape);
        gder.setSize(l, b);
        return gder;
    }

    /**
     * setPadding takes pixels, so paddingdp must already be in pixels. The same value goes on all
     * four sides of the view.
     */
    public GradientDrawable RectShape(int startcolor, View view, int paddingdp, int roundradius) {
        GradientDrawable gder = new GradientDrawable(Orientation.TOP_BOTTOM, new int[]{startcolor, startcolor, startcolor});
        gder.setShape(rectShape);
        view.setPadding(paddingdp, paddingdp, paddingdp, paddingdp);
        gder.setCornerRadius(roundradius);
        return gder;
    }

    /**
     * Differs from RoundShape by its lowercase name and the added stroke, so Java treats the two
     * as separate methods. It also shares its name with the static field roundShape that it reads.
     */
    public GradientDrawable roundShape(int startcolor, int strokewidth, int strokecolor, int l, int b) {
        GradientDrawable gder = new GradientDrawable(Orientation.TOP_BOTTOM, new int[]{startcolor, startcolor, startcolor});
        gder.setShape(roundShape);
        gder.setSize(l, b);
        gder.setStroke(strokewidth, strokecolor);
        return gder;
    }

    /**
     * Parameters come as left, right, top, bottom, while setPadding takes left, top, right,
     * bottom; the call reorders them, so callers pass them in this method's order.
     */
    public GradientDrawable RectShape(int startcolor, View view, int left, int right, int top, int bottom, int roundradius) {
        GradientDrawable gder = new GradientDrawable(Orientation.TOP_BOTTOM, new int[]{startcolor, startcolor, startcolor});
        gder.setShape(rectShape);
        view.setPadding(left, top, right, bottom);
        gder.setCornerRadius(roundradius);
        return gder;

    }

    /**
     * Same padding order as the RectShape above, with a stroke of strokewidth pixels in
     * strokecolor added around the rounded rectangle.
     */
    public GradientDrawable RoundRectShape(int startcolor, View view, int left, int right, int top, int bottom, int roundradius, int strokewidth, int strokecolor) {
        GradientDrawable gder = new GradientDrawable(Orientation.TOP_BOTTOM, new int[]{startcolor, startcolor, startcolor});
        gder.setShape(rectShape);
        view.setPadding(left, top, right, bottom);
        gder.setCornerRadius(roundradius);
        gder.setStroke(strokewidth, strokecolor);
        return gder;

    }

    /**
     * Like the four-argument RectShape with one padding value on every side, plus a stroke border.
     */
    public GradientDrawable RectBorderShape(int startcolor, View view, int paddingdp, int roundradius, int strokewidth, int strokecolor) {
        GradientDrawable gder = new GradientDrawable(Orientation.TOP_BOTTOM, new int[]{startcolor, startcolor, startcolor});
        gder.setShape(rectShape);
        view.setPadding(paddingdp, paddingdp, paddingdp, paddingdp);

        gder.setCornerRadius(roundradius);
        gder.setStroke(strokewidth, strokecolor);
        return gder;

    }

}
