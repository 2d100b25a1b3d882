// Stand-in for AndroidX Data Binding (not served by a registry): marker for the component handed to bindings.
package androidx.databinding;

public interface DataBindingComponent {
}
