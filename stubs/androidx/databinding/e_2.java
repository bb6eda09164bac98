package androidx.databinding;

/**
 * Stand-in of the data-binding runtime's DataBindingComponent (the name the first commit's mapper calls it by): the
 * binding adapters a binding may be given; this program's bindings use none.
 */
public interface e_2 {
}
