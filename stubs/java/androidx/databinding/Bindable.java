// Stand-in for AndroidX Data Binding (not served by a registry): marks the bindable fields of the generated binding bases.
package androidx.databinding;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

@Target({ElementType.FIELD, ElementType.METHOD})
public @interface Bindable {
}
