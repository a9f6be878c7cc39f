// Stand-in for androidx.viewbinding:viewbinding (not served by any registry): the interface that
// the generated classes in databinding/ implement.
package androidx.viewbinding;

import android.view.View;

public interface ViewBinding {
    View getRoot();
}
