// Stand-in for AndroidX ViewBinding (not served by a registry): the interface every generated binding implements.
package androidx.viewbinding;

import android.view.View;

public interface ViewBinding {
    View getRoot();
}
