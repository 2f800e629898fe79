/*
 * Stand-in for Mozilla's GeckoView, a browser renderer that no registry here serves.
 */
package org.mozilla.geckoview;

import android.content.Context;
import android.widget.FrameLayout;

public class GeckoView extends FrameLayout {
    public GeckoView(Context context) {
        super(context);
    }
}
