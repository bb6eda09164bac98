/*
 * Keeps a float progress and two boolean flags read from layout attributes. j reads the attributes
 * after the superclass has handled them. Each setProgress call stores the value and then gathers
 * views from the parent.
 */
package motion;

import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.b_2;

public final class MotionHelper extends b_2 implements MotionHost.Listener {
    public float progress = 0;
    public View[] views;
    public boolean onShow;
    public boolean onHide;

    @Override
    public void j(AttributeSet attrs) {
        super.j(attrs);

        // Without attributes both flags keep their default false.
        if (attrs != null) {
            TypedArray array = getContext().obtainStyledAttributes(attrs, androidx.databinding.a_2.y);

            final int N = array.getIndexCount();
            for (int i = 0; i < N; i++) {
                int attr = array.getIndex(i);
                if (attr == 1) { // onShow
                    this.onShow = array.getBoolean(attr, this.onShow);
                } else if (attr == 0) { // onHide
                    this.onHide = array.getBoolean(attr, this.onHide);
                }
            }
            // The TypedArray is recycled once the loop ends and must not be read afterwards.
            array.recycle();
        }
    }

    @Override
    public void b() {
    }

    @Override
    public void a() {
    }

    public void setProgress(float progress) {
        this.progress = progress;
        // When d is positive, m is reallocated only if it is missing or its length differs from d.
        // It is then filled by looking up each id in c through layout.c, and views ends up
        // pointing at that same array.
        if (this.d > 0) {
            ConstraintLayout layout = ((ConstraintLayout) this.getParent());
            if (this.m == null || this.m.length != this.d) {
                this.m = new View[this.d];
            }
            for (int i = 0; i < this.d; i++) {
                int id = c[i];
                this.m[i] = layout.c(id);
            }
            this.views = this.m;
            for (int i = 0; i < this.d; i++) {
                View view = this.views[i];
            }
        } else {
            // Otherwise it walks every child of the parent ViewGroup and tests each for being a
            // MotionHelper.
            ViewGroup group = (ViewGroup) getParent();
            int N = group.getChildCount();
            for (int i = 0; i < N; i++) {
                View view = group.getChildAt(i);
                if (view instanceof MotionHelper) {
                }
            }
        }
    }

    public float getProgress() {
        return progress;
    }

    protected MotionHelper() {
        super(null);
    }
}
