/*
 * Fades a Toolbar's background between fully transparent and opaque white as a sibling view moves
 * inside a CoordinatorLayout.
 */
package pro.xworld.app.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

/**
 * @描述：toolbar滑动监听
 */

public class ToolbarBehavior extends CoordinatorLayout.Behavior<Toolbar> {
    private int mToolbarHeight = 0;//toolbar高度
    
    public ToolbarBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, Toolbar child, View dependency) {
        // Returning true makes every sibling a dependency, so a change in any of them runs
        // onDependentViewChanged.
        return true;
    }
    
    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, Toolbar child, View dependency) {
        if (mToolbarHeight == 0) {
            // Measured lazily on the first change as twice the toolbar's bottom edge, for example
            // bottom 112px gives 224.
            mToolbarHeight = child.getBottom() * 2;
        }
        //根据滑动距离和toolbar高度的比例设置toolbar背景的透明度
        float rate = dependency.getY() / mToolbarHeight;
        if (rate >= 1) {
            rate =  1f;
        }
        // The ratio only picks between two values: below 0.1 the background is transparent,
        // otherwise alpha is 255. With 224, a dependency Y under 22.4px keeps it transparent.
        float alpha = rate < 0.1 ? 0 : 255 * 1;
        //通过比例获取ARGB中的A
        child.setBackgroundColor(Color.argb((int) alpha, 255, 255, 255));
        return true;
    }
}
