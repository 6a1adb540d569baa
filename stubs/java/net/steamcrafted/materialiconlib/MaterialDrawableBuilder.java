/*
 * Stand-in for MaterialDrawableBuilder of the material icon library, which no package registry
 * serves. It holds only the members the app calls and draws a plain solid square of the chosen
 * colour at action-bar icon size instead of the icon's glyph.
 */
package net.steamcrafted.materialiconlib;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;

public class MaterialDrawableBuilder {

    /** The icons the app asks for. */
    public enum IconValue {
        ALERT
    }

    private final Context context;
    private int color;
    private int sizePx;

    private MaterialDrawableBuilder(Context context) {
        this.context = context;
    }

    public static MaterialDrawableBuilder with(Context context) {
        return new MaterialDrawableBuilder(context);
    }

    /** The glyph is not drawn, so the icon chosen changes nothing. */
    public MaterialDrawableBuilder setIcon(IconValue icon) {
        return this;
    }

    public MaterialDrawableBuilder setColor(int color) {
        this.color = color;
        return this;
    }

    /** Action-bar icons are 24dp square. */
    public MaterialDrawableBuilder setToActionbarSize() {
        this.sizePx = Math.round(24 * context.getResources().getDisplayMetrics().density);
        return this;
    }

    public Drawable build() {
        ShapeDrawable drawable = new ShapeDrawable(new RectShape());
        drawable.getPaint().setColor(color);
        drawable.setIntrinsicWidth(sizePx);
        drawable.setIntrinsicHeight(sizePx);
        return drawable;
    }
}
