/*
 * TextView that draws its text in the HelveticaNeue font loaded from the app's assets. The three
 * constructors cover creation from code, from XML, and from XML with a style. The onDraw and
 * setText overrides only delegate to TextView.
 */
package custom_widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

@SuppressLint("ResourceAsColor")
public class Widget_TextView extends TextView {
    /**
     * Set from the View's context during construction; the one-argument constructor then
     * overwrites it with its argument.
     */
    Context context = getContext();
    public Widget_TextView(Context context) {
        super(context);
        this.context = context;
        // A new Typeface is loaded for each instance; only the XML constructor skips this in the
        // layout editor.
        Typeface myTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/HelveticaNeue.ttf");
        setTypeface(myTypeface);
    }
    public Widget_TextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The layout editor cannot load asset fonts
        if(!isInEditMode()) {
            Typeface myTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/HelveticaNeue.ttf");
            setTypeface(myTypeface);
        }
    }
    public Widget_TextView(Context context, AttributeSet attrs, int defStyle) {
        super(context,attrs,defStyle);
        Typeface myTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/HelveticaNeue.ttf");
        setTypeface(myTypeface);
    }
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }
    @Override
    public void setText(final CharSequence text, final BufferType type) {
        super.setText(text, type);
    }
}
