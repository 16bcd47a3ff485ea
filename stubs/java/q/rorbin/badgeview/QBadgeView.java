/*
 * Stand-in for BadgeView's QBadgeView (a library that no registry serves): a red count badge drawn
 * in the top-right corner of its target, in the overlay of the target's parent. A count of 0
 * hides it; more than 99 shows "99+".
 */
package q.rorbin.badgeview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;

public class QBadgeView extends View implements Badge {

    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private final float density;
    private View target;
    private String text = "";

    public QBadgeView(Context context) {
        super(context);
        density = context.getResources().getDisplayMetrics().density;
        backgroundPaint.setColor(0xFFE84E40);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(10 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public Badge bindTarget(View targetView) {
        target = targetView;
        if (target.getParent() instanceof ViewGroup) {
            ((ViewGroup) target.getParent()).getOverlay().add(this);
        }
        target.addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> place());
        place();
        return this;
    }

    @Override
    public Badge setBadgeNumber(int badgeNumber) {
        // A negative count hides the badge here, as 0 does. In BadgeView a negative count shows a
        // plain dot with no number.
        text = badgeNumber <= 0 ? "" : badgeNumber > 99 ? "99+" : String.valueOf(badgeNumber);
        setVisibility(text.isEmpty() ? GONE : VISIBLE);
        place();
        invalidate();
        return this;
    }

    /** Puts the badge in the target's top-right corner. */
    private void place() {
        if (target == null) {
            return;
        }
        int height = (int) (16 * density);
        int width = Math.max(height, (int) (textPaint.measureText(text) + 8 * density));
        layout(target.getRight() - width, target.getTop(), target.getRight(), target.getTop() + height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (text.isEmpty()) {
            return;
        }
        rect.set(0, 0, getWidth(), getHeight());
        float radius = getHeight() / 2f;
        canvas.drawRoundRect(rect, radius, radius, backgroundPaint);
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        canvas.drawText(text, getWidth() / 2f, getHeight() / 2f - (metrics.ascent + metrics.descent) / 2, textPaint);
    }
}
