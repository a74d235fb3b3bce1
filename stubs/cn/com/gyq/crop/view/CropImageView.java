package cn.com.gyq.crop.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Stand-in for the crop view library (not served by any registry): an image view whose cropped
 * image is the largest centred square of the picture it shows.
 */
public class CropImageView extends ImageView {

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Null while no picture is shown. */
    public Bitmap getCroppedImage() {
        Drawable drawable = getDrawable();
        if (drawable == null || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            return null;
        }
        Bitmap whole = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, whole.getWidth(), whole.getHeight());
        drawable.draw(new Canvas(whole));
        int side = Math.min(whole.getWidth(), whole.getHeight());
        return Bitmap.createBitmap(whole, (whole.getWidth() - side) / 2, (whole.getHeight() - side) / 2, side, side);
    }
}
