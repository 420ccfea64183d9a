package androidx.databinding;

/**
 * Small replacement for the unserved data-binding runtime: the marker type of the binding
 * component passed to the mappers and binding classes.
 */
public interface DataBindingComponent {
}
