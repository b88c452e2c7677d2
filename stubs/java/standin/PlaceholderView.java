/*
 * Shared by the ad SDK stand-ins in stubs/ (not a real SDK's class): the plain view that stands for
 * an ad network's banner or native view, a solid shape with the network's name on it.
 */
package standin;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class PlaceholderView extends FrameLayout {
    private final String network;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PlaceholderView(Context context, AttributeSet attrs, String network, int color, int minHeightDp) {
        super(context, attrs);
        this.network = network;
        float density = getResources().getDisplayMetrics().density;
        setBackgroundColor(color);
        setMinimumHeight((int) (minHeightDp * density));
        setWillNotDraw(false);
        paint.setColor(Color.WHITE);
        paint.setTextSize(14 * density);
    }

    /** Shows a banner once its load has answered, or hides it when the load failed. */
    public void showLoaded(String adId) {
        MainThread.post(() -> setVisibility(TextUtils.isEmpty(adId) ? GONE : VISIBLE));
    }

    /** Wide enough for the network's name. */
    @Override
    protected int getSuggestedMinimumWidth() {
        return Math.max(super.getSuggestedMinimumWidth(), (int) (paint.measureText(network) + paint.getTextSize()));
    }

    /** The name shows where no ad content covers the shape. */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (getChildCount() == 0) {
            canvas.drawText(network, paint.getTextSize() / 2, paint.getTextSize() * 1.25f, paint);
        }
    }
}
